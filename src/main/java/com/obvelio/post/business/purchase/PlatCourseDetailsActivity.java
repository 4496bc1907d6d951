/*
 * Runs a platform course's detail page: a video or document preview area at the top, course,
 * lecturer and school info, a curriculum list and appraisals, with collect, consult and buy
 * actions at the bottom. The presenter is built from the "course_id" extra and fetches the data,
 * then calls back into the show and direct methods here, while taps are passed on to it. Video and
 * document previews share the top area: playVideo hides the cover and the document fragment, and
 * playHtml pauses the video and shows the cover and the fragment. Login and checkout screens open
 * through result launchers whose callbacks query the presenter again or go on to the learn page,
 * and pendingPayParams carries the course id across the checkout round trip.
 */
package com.obvelio.post.business.purchase;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.danikula.videocache.HttpProxyCacheServer;
import com.obvelio.post.MyApplication;
import com.obvelio.post.R;
import com.obvelio.post.business.home.bean.PlatLecture;
import com.obvelio.post.business.home.bean.PlatSchool;
import com.obvelio.post.business.learn_course.LearnCourseActivity;
import com.obvelio.post.business.lecture.LectureActivity;
import com.obvelio.post.business.login.LoginActivity;
import com.obvelio.post.business.order.PayParams;
import com.obvelio.post.business.purchase.bean.PlatCourseDetails;
import com.obvelio.post.customview.EllipsizeTextView;
import com.obvelio.post.dialog.DialogUtils;
import com.obvelio.post.http.NetworkUtils;
import com.obvelio.post.mvpbase.BaseMvpActivity;
import com.obvelio.post.utils.DensityUtil;
import com.obvelio.post.utils.PublicUtils;
import com.obvelio.xapp.base_ijk.config.DecodeMode;
import com.obvelio.xapp.base_ijk.config.HttpCacheSetting;
import com.obvelio.xapp.base_ijk.config.ViewType;
import com.obvelio.xapp.base_ijk.inter.OnErrorListener;
import com.obvelio.xapp.base_ijk.inter.OnPlayerEventListener;
import com.obvelio.xapp.base_ijk.widget.XPlayer;

import java.util.List;

public class PlatCourseDetailsActivity extends BaseMvpActivity<PlatCoursePresenter> implements NestedScrollView.OnScrollChangeListener, RadioGroup.OnCheckedChangeListener, PlatCourseContact.IPlatCourseView, View.OnClickListener, OnPlayerEventListener, OnErrorListener {

    private static final String TAG = "PlatCourseDetails";

    TextView tvPlatCourseName;//课程名称
    TextView tvPrice;// 课程价格
    TextView tvSaleNumber;// 购买数量
    TextView tvApprise;// 好评度
    TextView tvType;

    NestedScrollView nsvAll;
    RadioGroup rgInfoCategory;// 信息分类
    RadioButton rbDetails;// 详情
    RadioButton rbAppraise;// 评价
    RadioButton rbList;// 目录
    ImageView imgSchoolHeadPortrait;// 校区LOGO
    TextView tvSellCourseName;// 校区名称

    TextView tvSchoolApprise;// 校区好评度
    TextView tvSchoolCourseNumber;// 校区课程数量
    TextView tvSchoolSaleAmount;// 校区销量

    Button btnShowMoreAppraise;// 显示更多评价按钮
    Button btnShowAllList;// 显示全部目录

    LinearLayout llLectures;// 讲师列表父布局
    RecyclerView rvList;
    RecyclerView rvApprise;
    TextView tvConsult;
    TextView tvCollect;
    Button btnBuy;

    // 视频布局相关
    FrameLayout llPlayControl;

    XPlayer mXPlayer;//播放器

    ImageView playerCover;// 播放器封面
    /**
     * Only switchScreenSize flips this flag; the player's back key and full-screen button both
     * read it to decide whether to shrink the player or close the page.
     */
    boolean ifFullScreen = false;// 标记是否是全屏
    /**
     * Set to true when playHtml creates or shows the document fragment, and to false when hidePdf
     * hides it.
     */
    boolean isPdfShowing = false;// pdf是否显示

    private boolean isPlaying;

    /**
     * Stays null until the first playHtml call creates it, which is why playHtml and hidePdf check
     * it first.
     */
    PlatPdfFragment pdfFragment;

    // 等待支付结果的订单参数
    PayParams pendingPayParams;

    // 结果回调需在页面启动前注册
    private final ActivityResultLauncher<Intent> loginForBuyLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    // The result code is ignored and the app-wide login result decides: after a
                    // login, the buy request that needed it is sent again; if the user backed out,
                    // nothing happens.
                    if (MyApplication.mApplication.getLoginResult() != null) {
                        presenter.getCourseTrainsInfo(PlatCourseDetailsActivity.this);
                    }

                }
            });

    private final ActivityResultLauncher<Intent> loginForCollectLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    if (MyApplication.mApplication.getLoginResult() != null) {
                        // After a login, the whole course details are reloaded rather than the
                        // collect request being sent again, so the user taps collect a second
                        // time.
                        presenter.getPlatCourseDetails(PlatCourseDetailsActivity.this);
                    }

                }
            });

    private final ActivityResultLauncher<Intent> checkOrderLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    // Only result code 1 counts as paid; any other code, a back press included,
                    // leaves this page as it is.
                    if (result.getResultCode() == 1) {
                        // 支付成功后进入学习页面
                        finish();
                        // pendingPayParams was stored in directToCheckOrder just before the
                        // launch; finish() only schedules the close, so the learn page still
                        // starts.
                        directToLearnPage(pendingPayParams.getCourseId());

                    }

                }
            });

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The trial document page gets the presenter only through its constructor, so nothing is
        // restored and the screen opens it again when asked.
        super.onCreate(null);

        setContentView(R.layout.activity_plat_course_details);

        initView();

        // Details and appraisals are requested one after the other without waiting, and their
        // callbacks can arrive in either order.
        presenter.getPlatCourseDetails(this);

        presenter.getCourseAppraises(this);

    }

    @Override
    protected PlatCoursePresenter createPresenter() {
        Intent intent = getIntent();
        String courseId = intent.getStringExtra("course_id");
        // A missing extra gives a null course id, which is passed on unchecked.
        return new PlatCoursePresenter(courseId);
    }

    private void initView() {
        tvPlatCourseName = findViewById(R.id.tv_plat_course_name);
        tvPrice = findViewById(R.id.tv_price);
        tvSaleNumber = findViewById(R.id.tv_sale_number);
        tvApprise = findViewById(R.id.tv_apprise);
        tvType = findViewById(R.id.tv_type);

        // 滚动层
        nsvAll = findViewById(R.id.nsv_all);

        llPlayControl = findViewById(R.id.ll_play_control);
        mXPlayer = findViewById(R.id.player);

        initPlayer();

        playerCover = findViewById(R.id.img_video_cover);

        // 设置滚动层滚动监听
        nsvAll.setOnScrollChangeListener(this);

        // 信息分类
        rgInfoCategory = findViewById(R.id.rg_info_category);
        // Checking a tab scrolls nsvAll to that section; see onCheckedChanged.
        rgInfoCategory.setOnCheckedChangeListener(this);
        rbDetails = findViewById(R.id.rb_plat_details);
        rbAppraise = findViewById(R.id.rb_plat_appraise);
        rbList = findViewById(R.id.rb_plat_list);

        imgSchoolHeadPortrait = findViewById(R.id.img_school_head_portrait);
        tvSellCourseName = findViewById(R.id.tv_sell_course_name);

        tvSchoolApprise = findViewById(R.id.tv_school_apprise);
        tvSchoolCourseNumber = findViewById(R.id.tv_school_course_number);
        tvSchoolSaleAmount = findViewById(R.id.tv_school_sale_amount);

        btnShowMoreAppraise = findViewById(R.id.btn_show_more_appraise);
        btnShowMoreAppraise.setOnClickListener(this);

        btnShowAllList = findViewById(R.id.btn_show_all_list);
        btnShowAllList.setOnClickListener(this);

        llLectures = findViewById(R.id.ll_lectures);

        rvList = findViewById(R.id.rv_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rvList.setLayoutManager(linearLayoutManager);

        rvApprise = findViewById(R.id.rv_apprise);
        LinearLayoutManager apprise = new LinearLayoutManager(this);
        rvApprise.setLayoutManager(apprise);

        tvConsult = findViewById(R.id.tv_consult);
        tvConsult.setOnClickListener(this);
        tvCollect = findViewById(R.id.tv_collect);
        tvCollect.setOnClickListener(this);
        btnBuy = findViewById(R.id.btn_buy);
        btnBuy.setOnClickListener(this);
    }


    private void initPlayer() {
        mXPlayer = findViewById(R.id.player);
        mXPlayer.setForward(false);

        mXPlayer.setDecodeMode(DecodeMode.SOFT);
        mXPlayer.setViewType(ViewType.SURFACEVIEW);

        //事件监听
        mXPlayer.setOnPlayerEventListener(this);
        //错误监听
        mXPlayer.setOnErrorListener(this);
        //返回键
        mXPlayer.setOnBackPressed(new XPlayer.OnBackPressed() {

            @Override
            public void back() {
                // In full screen the back key first restores the inline size instead of closing
                // the page.
                if (ifFullScreen) {
                    switchScreenSize();
                } else {
                    finish();
                }
            }
        });

        //全屏监听
        mXPlayer.setFullScreenClick(new XPlayer.OnFullScreenClick() {
            @Override
            public void fullScreen() {
                switchScreenSize();
            }
        });

        // 页面默认隐藏表格控制第一行参数布局
        mXPlayer.setTableLayoutState(false);

        // 只支持点击切换暂停和继续播放，不支持双击暂停和继续播放
        mXPlayer.setGestureDoubleTap(false);

        mXPlayer.setVideoInfosState(false);
    }

    private void switchScreenSize() {
        // The cast requires llPlayControl's parent to be a RelativeLayout; any other parent throws
        // ClassCastException here.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) llPlayControl.getLayoutParams();

        if (!ifFullScreen) {
            // 改为全屏显示
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            llPlayControl.setLayoutParams(layoutParams);
            llPlayControl.invalidate();
            mXPlayer.setFullScreen(true);
            mXPlayer.toggleFullScreen();
            ifFullScreen = true;
        } else {
            // 改为原始尺寸
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            // The inline height is fixed at 210 dp here, whatever height the layout file first
            // gave it.
            int height = DensityUtil.dip2px(this, 210);
            layoutParams.height = height;
            llPlayControl.setLayoutParams(layoutParams);
            llPlayControl.invalidate();
            mXPlayer.setFullScreen(false);
            mXPlayer.toggleFullScreen();
            ifFullScreen = false;

        }

    }

    @Override
    public void showBaseInfo(PlatCourseDetails info) {
        // If the cover fails to load, the default head image is shown instead.
        Glide.with(this).load(info.getCoverUrl()).error(R.mipmap.head_deafult).into(playerCover);

        tvPlatCourseName.setText(info.getName());

        // 优惠价格如果不为空，显示优惠价，如果为空，显示原价
        if (info.getDiscountPrice() != null && !info.getDiscountPrice().isEmpty()) {
            tvPrice.setText("￥" + PublicUtils.StringScaleTwo(info.getDiscountPrice()));
        } else {
            tvPrice.setText("￥" + PublicUtils.StringScaleTwo(info.getPrice()));
        }

        tvSaleNumber.setText(info.getPurchasesCount() + "人购买");

        tvApprise.setText("好评度" + info.getPraiseRate());

        // The type label is cleared each time details arrive.
        tvType.setText("");
    }

    @Override
    public void showLectureList(List<PlatLecture> lectures) {

        // Clearing first keeps repeated calls from stacking duplicate cards; a null or empty list
        // leaves the container empty.
        llLectures.removeAllViews();

        if (lectures == null || lectures.size() == 0) {
            return;
        }

        DisplayMetrics dm = getResources().getDisplayMetrics();
        float density = dm.density; // 密度
        // Each card is the screen width less 50 dp: on a screen 1080 px wide where 50 dp comes to
        // 150 px, a card is 930 px wide, with 10 dp on every side.
        int width = dm.widthPixels - DensityUtil.dip2px(this, 50);
        int margins = DensityUtil.dip2px(this, 10);
        for (int i = 0; i < lectures.size(); i++) {
            View inflate = LayoutInflater.from(this).inflate(R.layout.item_saled_course_3, llLectures, false);

            ImageView imgLectureHeadPortrait = inflate.findViewById(R.id.img_lecture_head_portrait);
            TextView tvCourseName = inflate.findViewById(R.id.tv_course_name);
            EllipsizeTextView tvLectureIntro = inflate.findViewById(R.id.tv_lecture_name);

            Glide.with(this).load(lectures.get(i).getHeadPortrait()).circleCrop().error(R.mipmap.head_deafult).into(imgLectureHeadPortrait);


            tvCourseName.setText(lectures.get(i).getUserName());
            tvLectureIntro.setTextEllipsize(lectures.get(i).getIndividualResume());

            FrameLayout.LayoutParams rlp = new FrameLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
            rlp.setMargins(margins, margins, margins, margins);
            inflate.setLayoutParams(rlp);

            // The anonymous listener can only capture effectively final locals, so the index is
            // copied; each card then opens the lecturer page with its own id.
            int finalI = i;
            inflate.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(PlatCourseDetailsActivity.this, LectureActivity.class);
                    intent.putExtra("lecture_id", lectures.get(finalI).getId());
                    startActivity(intent);
                }
            });

            llLectures.addView(inflate);
        }
    }

    @Override
    public void showSchoolInfo(PlatSchool school) {
        // A null school leaves the previous school views untouched.
        if (school == null) {
            return;
        }
        Glide.with(this).load(school.getIcon()).error(R.mipmap.ic_course_cover_default).into(imgSchoolHeadPortrait);
        tvSellCourseName.setText(school.getIndividualName());
        tvSchoolApprise.setText("好评度" + school.getPraiseRate());
        tvSchoolCourseNumber.setText("课程数" + school.getCoursewareCount());
        tvSchoolSaleAmount.setText(school.getPurchasesCount() + "人购买");
    }

    @Override
    public void showPlatCurriculumList(PlatCurrculumsAdapter adapter, boolean more) {
        // The first call attaches the adapter and later calls only notify it, so the presenter
        // must pass the same adapter instance each time or the list keeps showing the first one.
        if (rvList.getAdapter() == null) {
            rvList.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        // The "show all" button stays visible only while the presenter reports more items.
        btnShowAllList.setVisibility(more ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showAppraise(AppraiseAdapter adapter) {
        // The adapter is swapped on every call, and the button text is reset in case
        // showNoAppraise changed it earlier.
        rvApprise.setAdapter(adapter);
        btnShowMoreAppraise.setText("更多评论");
    }

    @Override
    public void showNoAppraise() {
        btnShowMoreAppraise.setText("没有评论");
    }

    @Override
    public void showCollectState(boolean isCollect) {
        Drawable drawable = isCollect ? getResources().getDrawable(R.mipmap.ic_collect_star) : getResources().getDrawable(R.mipmap.ic_no_collect_star);
        // setCompoundDrawables draws with the drawable's own bounds, which are empty until set, so
        // without this the star would not appear.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tvCollect.setCompoundDrawables(drawable, null, null, null);
    }

    @Override
    public void changeCollectState(boolean isCollect) {
        Drawable drawable;
        if (isCollect) {
            drawable = getResources().getDrawable(R.mipmap.ic_collect_star);
            toastMsg("收藏成功。");
        } else {
            drawable = getResources().getDrawable(R.mipmap.ic_no_collect_star);
            toastMsg("已取消收藏。");
        }
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tvCollect.setCompoundDrawables(drawable, null, null, null);
    }

    @Override
    public void showUIByLoginState(String operateText) {
        btnBuy.setText(operateText);
    }

    @Override
    public void directToLearnPage(String courseId) {
        Intent intent = new Intent(this, LearnCourseActivity.class);
        intent.putExtra("course_id", courseId);
        startActivity(intent);
    }

    @Override
    public void directToLoginForBuy() {
        Intent loginIntent = new Intent(this, LoginActivity.class);
        loginForBuyLauncher.launch(loginIntent);
    }

    @Override
    public void directToLoginForCollect() {
        Intent loginIntent = new Intent(this, LoginActivity.class);
        loginForCollectLauncher.launch(loginIntent);
    }

    @Override
    public void showError(int code, String errorMessage) {
        toastMsg(errorMessage);
    }

    @Override
    public void directToCheckOrder(PayParams payParams) {
        Intent intent = new Intent(this, CheckOrderActivity.class);
        intent.putExtra("pay_params", payParams);
        // Kept so the checkout result callback can read the course id after the order screen
        // returns.
        pendingPayParams = payParams;
        checkOrderLauncher.launch(intent);
    }

    @Override
    public void playVideo(String ulr) {
        // Off Wi-Fi the user must confirm first; the cancel button only closes the dialog, leaving
        // the cover and any document as they were.
        if (!NetworkUtils.isWifi(this)) {
            DialogUtils.showAlert(this, "提示", "当前不是wifi环境，确定播放视频吗？", true, "确定", "取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            playVideoTrue(ulr);
                        }
                    },
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                        }
                    });
        } else {
            playVideoTrue(ulr);
        }
    }

    private void playVideoTrue(String ulr) {
        playerCover.setVisibility(View.GONE);
        // Video and document share the preview area, so the document fragment is hidden before
        // playback.
        hidePdf();

        String videoUrl = ulr;

        HttpProxyCacheServer httpProxyCacheServer = HttpCacheSetting.getHttpProxyCacheServer();
        // With a cache server, playback goes through its proxy URL; without one, the raw URL is
        // played.
        if (httpProxyCacheServer != null) {
            videoUrl = httpProxyCacheServer.getProxyUrl(ulr);
        }
        Log.i("videoUrl", videoUrl);

        // The current playback is stopped and released before the new source is set, so a second
        // video replaces the first rather than overlapping it.
        mXPlayer.stop();
        mXPlayer.destroy();
        mXPlayer.setData(videoUrl);
        mXPlayer.setForward(true);
        mXPlayer.start();
        mXPlayer.setTopStatusBarState(true);
        mXPlayer.setPlayControlState(true);

        mXPlayer.delayHiddenPlayControl();
    }

    @Override
    public void playHtml(String url, String contentType) {

        // The cover comes back while a document is shown, and a running video is paused rather
        // than stopped.
        playerCover.setVisibility(View.VISIBLE);

        if (mXPlayer.isPlaying()) {
            mXPlayer.pause();
        }

        if (pdfFragment == null) {
            initPdfFragment();
            isPdfShowing = true;

        } else {
            if (pdfFragment.isHidden()) {
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.show(pdfFragment);
                ft.commit();
            }
            isPdfShowing = true;
        }

        // FragmentTransaction.commit runs later on the main thread, so loading is delayed 50 ms to
        // give the fragment time to attach; rvList only serves as the handler for the post.
        rvList.postDelayed(new Runnable() {
            @Override
            public void run() {
                pdfFragment.loadPfd(url, contentType);
            }
        }, 50);
    }

    private void initPdfFragment() {
        // The fragment gets the presenter through its constructor, the only way it receives one.
        pdfFragment = new PlatPdfFragment(this.presenter);

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // replace removes any fragment already in the container before adding this one.
        transaction.replace(R.id.fl_fragment_pdf, pdfFragment);

        transaction.commit();
    }

    private void hidePdf() {
        // Only a visible fragment is hidden; a null or already hidden fragment makes this a no-op.
        if (pdfFragment != null && !pdfFragment.isHidden()) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.hide(pdfFragment);
            ft.commit();
            isPdfShowing = false;
        }
    }

    @Override
    public void onScrollChange(@NonNull NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        Log.i(TAG, "scrollY= " + scrollY + "   oldScrollY = " + oldScrollY);

        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) rgInfoCategory.getLayoutParams();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // This is the default target, so an unmatched id scrolls to the sale info block; getTop is
        // measured from each view's own parent.
        int scrollHeight = this.findViewById(R.id.rl_sale_info).getTop();
        if (checkedId == R.id.rb_plat_details) {
            scrollHeight = this.findViewById(R.id.rl_sale_info).getTop();
        } else if (checkedId == R.id.rb_plat_list) {
            scrollHeight = rvList.getTop();
        } else if (checkedId == R.id.rb_plat_appraise) {
            scrollHeight = rvApprise.getTop();
        }
        // scrollTo jumps at once, without animation.
        nsvAll.scrollTo(0, scrollHeight);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_show_all_list) {
            presenter.showAllPlatCurriculumList(this);
            // The button is hidden at once; showPlatCurriculumList decides later from the "more"
            // flag whether it comes back.
            btnShowAllList.setVisibility(View.GONE);
        } else if (v.getId() == R.id.btn_show_more_appraise) {
            // Each press asks the presenter for appraisals again, as onCreate does on first load.
            presenter.getCourseAppraises(this);
        } else if (v.getId() == R.id.tv_collect) {
            presenter.collectCourse(this);
        } else if (v.getId() == R.id.tv_consult) {
            presenter.showCustomerDialog(this);
        } else if (v.getId() == R.id.btn_buy) {
            // This is the same request that the login-for-buy callback repeats after a successful
            // login.
            presenter.getCourseTrainsInfo(this);
        }
    }

    @Override
    public void onPlayerEvent(int i) {

    }

    @Override
    public void onError(int i) {

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onDestroy() {
        // The player is released before the base class tears down the activity.
        if (mXPlayer != null) {
            mXPlayer.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected boolean isFullScreen() {
        return false;
    }
}
