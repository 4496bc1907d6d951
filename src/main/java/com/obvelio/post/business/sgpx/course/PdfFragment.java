/*
 * Shows a PDF courseware file in a WebView through bundled HTML viewers and tracks the remaining
 * study time for it. A progress dialog stays up until the page first reports full progress, and
 * after that the presenter's learned-seconds counter is started. Countdown ticks arrive as
 * EventBus events with code 10011 and update the title. The next button posts code 10007 only when
 * the course no longer needs timing or no time is left, and the back button posts 10004. The
 * fragment listens on EventBus only between onResume and onPause.
 */
package com.obvelio.post.business.sgpx.course;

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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obvelio.post.R;
import com.obvelio.post.business.sgpx.course.bean.LearnCourseEvent;
import com.obvelio.post.dialog.DialogUtils;
import com.obvelio.post.fragment.BaseFragment;
import com.obvelio.post.utils.PublicUtils;
import com.obvelio.post.utils.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PdfFragment extends BaseFragment implements View.OnClickListener {

    WebView pdfWebview;
    ImageView imgBack;
    TextView tvPdfTitle;
    private String url;
    Button btnTitlePdfNext;

    AlertDialog progressDialog;

    /**
     * Reset to 0 by each loadPfd. While it is still 0 the page counts as loading.
     */
    private int fullProgressTimes = 0; // 加载进度达到100%的次数

    /**
     * Seconds still to study for this document. A value of 0 is what unlocks the next button when
     * timing applies.
     */
    private int leftLearnedSeconds;

    private LearnSuitPostCoursePresenter presenter;

    public PdfFragment(int leftLearnedSeconds, LearnSuitPostCoursePresenter presenter) {
        this.leftLearnedSeconds = leftLearnedSeconds;
        this.presenter = presenter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected View inflateView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.frag_pdf, null);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        View progressView = View.inflate(getActivity(), R.layout.procrss_layout, null);
        progressDialog = DialogUtils.showDialog(progressView.getContext(), progressView);

        pdfWebview = view.findViewById(R.id.pdfview);
        initWebview();
        imgBack = view.findViewById(R.id.img_pdf_title_back);
        imgBack.setOnClickListener(this);
        tvPdfTitle = view.findViewById(R.id.tv_pdf_title);
        // Timing does not apply when the course has graduated (1), the course training state is 1
        // or the playing lesson's state is 2. The same three-way check appears in loadPfd and
        // onClick.
        if (presenter.getGraduate() == 1 || presenter.getCourseTrainingState() == 1 || presenter.getPlayingCurriculumTrainingState() == 2) {
            tvPdfTitle.setVisibility(View.INVISIBLE);
        } else {
            if (leftLearnedSeconds == 0) {
                tvPdfTitle.setVisibility(View.INVISIBLE);
            } else {
                tvPdfTitle.setText(PublicUtils.secondsToHHmmss(leftLearnedSeconds));
            }
        }

        btnTitlePdfNext = view.findViewById(R.id.btn_title_pdf_next);
        btnTitlePdfNext.setOnClickListener(this);
    }

    private void initWebview() {
        pdfWebview.getSettings().setJavaScriptEnabled(true);
        pdfWebview.getSettings().setAllowFileAccess(true);
        pdfWebview.getSettings().setAllowFileAccessFromFileURLs(true);
        pdfWebview.getSettings().setAllowUniversalAccessFromFileURLs(true);

        pdfWebview.getSettings().setSupportZoom(true);
        pdfWebview.getSettings().setBuiltInZoomControls(true);
        pdfWebview.getSettings().setDisplayZoomControls(true);


        pdfWebview.getSettings().setUseWideViewPort(true);
        pdfWebview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        pdfWebview.getSettings().setLoadWithOverviewMode(true);

        pdfWebview.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                Log.i("PdfFragment", "网页加载进度：" + newProgress);
                // Full progress can be reported more than once. Once the count reaches 1, the
                // dialog is dismissed and startCountCurriculumLearnedSecond is called again on
                // every later progress callback.
                if (newProgress >= 100) {
                    fullProgressTimes++;
                }

                if (fullProgressTimes < 1) {// 表示网页还在加载中
                    if (!progressDialog.isShowing()) {
                        progressDialog.show();
                    }
                } else {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }

                    // 开始计时
                    presenter.startCountCurriculumLearnedSecond();
                }
            }
        });
        pdfWebview.setWebViewClient(new WebViewClient() {


            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Returning false from both overloads lets the WebView load every navigation
                // itself instead of passing it to another app.
                return false;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }
        });

    }

    /**
     * Needs the view to exist already, because tvPdfTitle and pdfWebview are used directly.
     */
    public void loadPfd(String url, int leftSeconds) {
        this.url = url;
        this.leftLearnedSeconds = leftSeconds;
        if (presenter.getGraduate() == 1 || presenter.getCourseTrainingState() == 1 || presenter.getPlayingCurriculumTrainingState() == 2) {
            tvPdfTitle.setVisibility(View.INVISIBLE);
        } else {
            if (leftSeconds > 0) {
                tvPdfTitle.setVisibility(View.VISIBLE);
                tvPdfTitle.setText(PublicUtils.secondsToHHmmss(leftSeconds));
            } else {
                tvPdfTitle.setVisibility(View.INVISIBLE);
            }
        }

        // Resetting the count makes the loading dialog show again for the new document.
        fullProgressTimes = 0;
        // API levels above 26 use the pdf.js viewer, with the document URL encoded as its file
        // parameter (a space becomes %20). Older levels append the raw URL as the query of
        // pdf.html.
        if (Build.VERSION.SDK_INT > 26) {
            url = "file:///android_asset/pdf_js/web/viewer.html?file=" + Uri.encode(url);
            pdfWebview.loadUrl(url);
        } else {
            url = "file:///android_asset/pdf.html?" + url;
            pdfWebview.loadUrl(url);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(LearnCourseEvent event) {
        // Code 10011 is a countdown tick, and a negative value is stored but not shown. Every tick
        // that carries 0 posts 10007, so the lesson-end event may be posted more than once.
        if (event.getCode() == 10011) {
            leftLearnedSeconds = event.getCurriculumLeftLearnedSeconds();
            if (leftLearnedSeconds >= 0) {
                tvPdfTitle.setText(PublicUtils.secondsToHHmmss(event.getCurriculumLeftLearnedSeconds()));
            }
            if (leftLearnedSeconds == 0) {
                LearnCourseEvent event1 = new LearnCourseEvent(10007, "课件学习结束");
                EventBus.getDefault().post(event1);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_title_pdf_next) {
            // Without timing, "next" always ends the courseware. With timing, it ends it only at 0
            // seconds left, and otherwise the user gets a toast.
            if (presenter.getGraduate() == 1 || presenter.getCourseTrainingState() == 1 || presenter.getPlayingCurriculumTrainingState() == 2) {
                LearnCourseEvent event = new LearnCourseEvent(10007, "课件学习结束");
                EventBus.getDefault().post(event);
            } else {

                if (leftLearnedSeconds == 0) {
                    LearnCourseEvent event = new LearnCourseEvent(10007, "课件学习结束");
                    EventBus.getDefault().post(event);
                } else {
                    ToastUtil.show(getContext(), "学习中，不能进入下一节。");
                }
            }
        } else if (v.getId() == R.id.img_pdf_title_back) {
            LearnCourseEvent learnCourseEvent = new LearnCourseEvent(10004, "隐藏pdf课件。");
            EventBus.getDefault().post(learnCourseEvent);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration is tied to onResume and onPause, so countdown ticks update the title only
        // while the fragment is in the foreground.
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
        if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
        EventBus.getDefault().unregister(this);
    }
}
