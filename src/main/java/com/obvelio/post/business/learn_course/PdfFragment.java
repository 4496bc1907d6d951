/*
 * Shows one course item, either a web page or a PDF, in a WebView under a title bar that counts
 * down the item's remaining study seconds, and drives the LearnCoursePresenter. After the view is
 * created, loadHtml or loadPfd sets the countdown label and starts a load. The WebChromeClient
 * shows a progress dialog until loading first reaches 100, then hides it and asks the presenter to
 * start counting. While the fragment is resumed, countdown values arrive as EventBus events, and a
 * value of zero posts an end-of-item event. The next button and the back icon return control to
 * the presenter.
 */
package com.obvelio.post.business.learn_course;

import android.app.AlertDialog;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvelio.post.R;
import com.obvelio.post.business.sgpx.course.bean.LearnCourseEvent;
import com.obvelio.post.dialog.DialogUtils;
import com.obvelio.post.fragment.BaseFragment;
import com.obvelio.post.utils.ConstantsUtil;
import com.obvelio.post.utils.PublicUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PdfFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Created in onViewCreated, shown and hidden by the progress callback, and dismissed in
     * onDestroy.
     */
    AlertDialog progressDialog;
    WebView pdfWebview;

    ImageView imgBack;

    TextView tvPdfTitle;

    Button btnTitlePdfNext;


    /**
     * Starts as the constructor value and is then replaced by each countdown event. Zero hides the
     * label, and for non-platform courses the next button is allowed only once this value is zero
     * or less.
     */
    private int leftLearnedSeconds;
    private LearnCoursePresenter presenter;
    private String url;

    public PdfFragment(int leftLearnedSeconds, LearnCoursePresenter presenter) {
        this.leftLearnedSeconds = leftLearnedSeconds;
        this.presenter = presenter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected View inflateView() {
        return LayoutInflater.from(getContext()).inflate(R.layout.frag_pdf, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The dialog is built before initWebview because the chrome client it installs calls
        // progressDialog on every progress update.
        View modelView = View.inflate(getActivity(), R.layout.procrss_layout, null);
        progressDialog = DialogUtils.showDialog(modelView.getContext(), modelView);


        pdfWebview = view.findViewById(R.id.pdfview);
        initWebview();

        imgBack = view.findViewById(R.id.img_pdf_title_back);
        imgBack.setOnClickListener(this);
        tvPdfTitle = view.findViewById(R.id.tv_pdf_title);
        // INVISIBLE rather than GONE keeps the label's space in the title bar, so the layout does
        // not shift when a later load shows it again.
        if (leftLearnedSeconds == 0) {
            tvPdfTitle.setVisibility(View.INVISIBLE);
        } else {
            tvPdfTitle.setText(PublicUtils.secondsToHHmmss(leftLearnedSeconds));
        }

        btnTitlePdfNext = view.findViewById(R.id.btn_title_pdf_next);
        btnTitlePdfNext.setOnClickListener(this);

    }

    /**
     * Counts the progress callbacks at 100 or more since the last load. loadHtml and loadPfd reset
     * it, so each new item shows the dialog again.
     */
    private int fullProgressTimes = 0;

    private void initWebview() {
        pdfWebview.getSettings().setJavaScriptEnabled(true);
        pdfWebview.getSettings().setAllowFileAccess(true);
        pdfWebview.getSettings().setAllowFileAccessFromFileURLs(true);
        pdfWebview.getSettings().setAllowUniversalAccessFromFileURLs(true);
        pdfWebview.getSettings().setSupportZoom(true);
        pdfWebview.getSettings().setBuiltInZoomControls(true);
        pdfWebview.getSettings().setDisplayZoomControls(true);
        pdfWebview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        pdfWebview.getSettings().setUseWideViewPort(true);
        pdfWebview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        pdfWebview.getSettings().setLoadWithOverviewMode(true);
        pdfWebview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                Log.i("PdfFragment", "网页加载进度：" + newProgress);

                // Example: progress 30 leaves the count at 0, so the dialog is shown; progress 100
                // makes it 1, so the dialog is dismissed and counting starts.
                if (newProgress >= 100) {
                    fullProgressTimes++;
                }
                if (fullProgressTimes < 1) {
                    if (!progressDialog.isShowing()) progressDialog.show();
                } else {
                    if (progressDialog.isShowing()) progressDialog.dismiss();
                    // After the first full load, every further progress callback also takes this
                    // branch, even one below 100, so the presenter may be asked to start counting
                    // more than once per item.
                    presenter.startTrainingCategoryCounting();
                }

            }
        });
        pdfWebview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return false;
            }

        });
    }

    /**
     * Must be called after onViewCreated, because it uses tvPdfTitle and pdfWebview. A positive
     * value shows the label; zero or a negative value hides it.
     */
    public void loadHtml(String url, int curriculumLeftLearnedSeconds) {
        this.url = url;

        if (curriculumLeftLearnedSeconds > 0) {
            tvPdfTitle.setVisibility(View.VISIBLE);
            tvPdfTitle.setText(PublicUtils.secondsToHHmmss(curriculumLeftLearnedSeconds));
        } else {
            tvPdfTitle.setVisibility(View.INVISIBLE);
        }

        fullProgressTimes = 0;
        pdfWebview.loadUrl(url);
    }


    /**
     * Same label and counter handling as loadHtml; only the page that is loaded differs.
     */
    public void loadPfd(String curriculumLink, int curriculumLeftLearnedSeconds) {
        this.url = curriculumLink;

        if (curriculumLeftLearnedSeconds > 0) {
            tvPdfTitle.setVisibility(View.VISIBLE);
            tvPdfTitle.setText(PublicUtils.secondsToHHmmss(curriculumLeftLearnedSeconds));
        } else {
            tvPdfTitle.setVisibility(View.INVISIBLE);
        }

        fullProgressTimes = 0;
        // Newer systems use the bundled pdf.js viewer, older ones the simple pdf.html page
        if (Build.VERSION.SDK_INT > 26) {
            // Uri.encode keeps the link's own ? and & from splitting the viewer's file parameter.
            // The older branch appends the link unencoded after ?.
            pdfWebview.loadUrl("file:///android_asset/pdf_js/web/viewer.html?file=" + Uri.encode(curriculumLink));
        } else {
            pdfWebview.loadUrl("file:///android_asset/pdf.html?" + curriculumLink);
        }
    }


    /**
     * MAIN thread mode is needed because the handler updates tvPdfTitle.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(LearnCourseEvent event) {
        //返回进度
        if (event.getCode() == 10011) {
            leftLearnedSeconds = event.getCurriculumLeftLearnedSeconds();

            // A negative value is still stored, but it leaves the label text unchanged.
            if (leftLearnedSeconds >= 0) {
                tvPdfTitle.setText(PublicUtils.secondsToHHmmss(event.getCurriculumLeftLearnedSeconds()));
            }


            // Only an exact zero posts the end event, and every code 10011 event that carries zero
            // posts it again.
            if (leftLearnedSeconds == 0) {
                //收到进度完成事件
                LearnCourseEvent progressEvent = new LearnCourseEvent(10007, "课件学习结束");
                EventBus.getDefault().post(progressEvent);
            }
        }

    }


    @Override
    public void onClick(View v) {
        // For platform courses the next button ends the item whatever time remains.
        if (v.getId() == R.id.btn_title_pdf_next) {
            //播放完毕。开始下一个课件
            if (ConstantsUtil.isPlatCourse(presenter.getSystemSystemCategoryId())) {
                presenter.onCurriculumPlayEnd();
            } else {
                // Example: with 45 seconds left the user only gets a toast; at 0, or with a
                // negative value, the presenter ends the item.
                if (leftLearnedSeconds > 0) {
                    toastMsg("当前课件未学完。。");
                } else {
                    //执行完毕结束播放
                    presenter.onCurriculumPlayEnd();
                }
            }
        } else if (v.getId() == R.id.img_pdf_title_back) {
            //返回，退出学习
            presenter.quitLearnWebCurriculum();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering here and unregistering in onPause means countdown events are delivered only
        // while the fragment is resumed. Events sent during a pause are missed, and
        // leftLearnedSeconds keeps its last value until the next event arrives.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The dialog is dismissed so it is not left showing after the fragment is destroyed.
        if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
        EventBus.getDefault().unregister(this);
    }
}
