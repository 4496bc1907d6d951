/*
 * Shows a PDF or a web page in a WebView, with a loading dialog kept up until a page reports full
 * progress. loadPfd chooses the content: PDFs go through an HTML viewer bundled in the app's
 * assets, with file-URL access turned on only for that case, while other types load the url
 * directly. The WebView is found in onViewCreated, so loadPfd can be called only after the view
 * exists.
 */
package com.obvelio.post.business.purchase;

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
import com.obvelio.post.dialog.DialogUtils;
import com.obvelio.post.fragment.BaseFragment;

public class PlatPdfFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Number of times progress has reached 100 since the last loadPfd; while it is 0, the loading
     * dialog is kept up.
     */
    private int fullProgressTimes = 0;
    WebView pdfWebview;
    AlertDialog progressDialog;
    ImageView imgBack;
    TextView tvPdfTitle;
    Button btnTitlePdfNext;

    private String url;
    private PlatCoursePresenter presenter;
    public PlatPdfFragment(PlatCoursePresenter presenter){
        this.presenter = presenter;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected View inflateView() {
        return LayoutInflater.from(getContext()).inflate(R.layout.frag_pdf,null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        View progressView = View.inflate(getActivity(), R.layout.procrss_layout, null);//loading
        // The dialog is built from the inflated loading layout and kept so the progress callback
        // can show and dismiss it.
        progressDialog = DialogUtils.showDialog(progressView.getContext(), progressView);
        pdfWebview = view.findViewById(R.id.pdfview);
        initWebview();

        //隐藏标题栏部分控件
        imgBack = view.findViewById(R.id.img_pdf_title_back);
        imgBack.setVisibility(View.INVISIBLE);
        tvPdfTitle = view.findViewById(R.id.tv_pdf_title);

        btnTitlePdfNext = view.findViewById(R.id.btn_title_pdf_next);
        btnTitlePdfNext.setVisibility(View.INVISIBLE);
    }

    private void initWebview() {
        // File-URL access starts off; loadPfd turns it on only while a PDF viewer page is loaded.
        pdfWebview.getSettings().setJavaScriptEnabled(true);
        pdfWebview.getSettings().setAllowFileAccess(true);
        pdfWebview.getSettings().setAllowFileAccessFromFileURLs(false);
        pdfWebview.getSettings().setAllowUniversalAccessFromFileURLs(false);

        // 用于设置webview放大，如果不设置，html里面的东西会很小
        pdfWebview.getSettings().setSupportZoom(true);//是否支持放大缩小
        pdfWebview.getSettings().setBuiltInZoomControls(true);//设置是否出现缩放工具
        pdfWebview.getSettings().setDisplayZoomControls(true);//设置是否隐藏缩放工具
        pdfWebview.getSettings().setUseWideViewPort(true);//扩大比例的缩放
        pdfWebview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);//自适应屏幕
        pdfWebview.getSettings().setLoadWithOverviewMode(true);

        pdfWebview.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {

                Log.i("PdfFragment","网页加载进度："+newProgress);
                // Once 100 is seen, the dialog is dismissed, and later progress events don't bring
                // it back until loadPfd resets the count. Example: 10, 60, 100 shows, keeps, then
                // dismisses; a later 30 from a followed link leaves the count at 1, so no dialog
                // appears.
                if(newProgress >= 100){
                    fullProgressTimes ++;
                }
                if(fullProgressTimes < 1){
                    if(!progressDialog.isShowing()){
                        progressDialog.show();
                    }
                } else {
                    if(progressDialog.isShowing()){
                        progressDialog.dismiss();
                    }
                }
            }
        });
        // Returning false from both overloads keeps every navigation inside this WebView instead
        // of handing it to another app.
        pdfWebview.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return false;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }
        });
    }

    public void loadPfd(String url,String type){
        this.url = url;
        //重置加载完成次数，为下次进入pdf页面判断
        fullProgressTimes = 0;
        // type is compared with equals, so it must not be null; only the exact string pdf takes
        // the viewer path.
        boolean isPdf = type.equals("pdf");
        //仅本地pdf阅读器页面需要从file页面访问文件及远程资源
        pdfWebview.getSettings().setAllowFileAccessFromFileURLs(isPdf);
        pdfWebview.getSettings().setAllowUniversalAccessFromFileURLs(isPdf);
        if(isPdf){
            //加载pdf文件
            if (Build.VERSION.SDK_INT > 26) {
                // Above API 26, the pdf.js viewer gets the url as its file parameter, encoded so
                // that characters such as ? or & in the url stay inside that parameter; older
                // versions append the raw url to a simpler asset page.
                String filepaths = "file:///android_asset/pdf_js/web/viewer.html?file=" + Uri.encode(url);
                pdfWebview.loadUrl(filepaths);
            } else {
                pdfWebview.loadUrl("file:///android_asset/pdf.html?" + url);
            }
        } else {
            //加载html网页
            pdfWebview.loadUrl(url);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.img_pdf_title_back:
                break;
            case R.id.btn_title_pdf_next:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissed here so the dialog isn't left showing after the fragment is destroyed.
        if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
    }
}
