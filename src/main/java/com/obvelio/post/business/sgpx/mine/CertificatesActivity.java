/*
 * Shows the logged-in user's completion certificates as images and lets the selected one be
 * downloaded. onCreate wires the toolbar download action, then posts a certificate request keyed
 * by the login suId. When the list of image URLs arrives, the first URL is loaded into the large
 * image, and a horizontal strip of thumbnails is built from the same list. Tapping a thumbnail
 * shows it large and records its position in currentCertificateIndex, which the download action
 * reads.
 */
package com.obvelio.post.business.sgpx.mine;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.obvelio.post.MyApplication;
import com.obvelio.post.R;
import com.obvelio.post.dialog.DialogUtils;
import com.obvelio.post.http.FileDownLoad;
import com.obvelio.post.http.HttpApis;
import com.obvelio.post.http.ProgressDispose;
import com.obvelio.post.http.RequestBean;
import com.obvelio.post.mvpbase.NormalActivity;
import com.obvelio.post.utils.ToastUtil;

import java.util.List;

public class CertificatesActivity extends NormalActivity {

    ImageView imgCertificate;
    RecyclerView recyclerView;
    /**
     * Position in certificateList of the certificate shown large. It stays -1 until one is shown,
     * and while it is -1 the download button does nothing.
     */
    private int currentCertificateIndex = -1;

    /**
     * Image URLs from the server. Null until the request succeeds; the large image, the thumbnail
     * adapter and the download all read it.
     */
    private List<String> certificateList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.activity_certificate);
        initTitleBar();
        getMyCertificates();
    }

    private void initTitleBar() {
        setToolbarTitle("我的结业证");
        setToolbarRightVisible(View.VISIBLE);
        setToolbarRight("下载");
        setToolbarRightOnclickListen(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentCertificateIndex >= 0) {
                    downLoadCertificate();
                }
            }
        });
    }

    private void initCertificateImg() {
        imgCertificate = findViewById(R.id.img_certificate);
        // The index becomes 0 only when the first URL is non-null. An empty or null list, or a
        // null first entry, only shows a toast, though the thumbnail strip is still built
        // afterwards.
        if (certificateList != null && certificateList.size() > 0 && certificateList.get(0) != null) {
            currentCertificateIndex = 0;
            Glide.with(this).load(certificateList.get(0))
                    .error(R.mipmap.ic_course_cover_default)
                    .into(imgCertificate);
        } else {
            ToastUtil.show(this, "没有查询到结业证。。");
        }
    }

    private void initRecyclerView() {
        recyclerView = findViewById(R.id.rv_certificate);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(new RecyclerView.Adapter() {

            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                // Passing the parent with false gives the row the RecyclerView's layout params
                // without attaching it, since RecyclerView attaches rows itself.
                View view = LayoutInflater.from(getBaseContext()).inflate(R.layout.item_certificate_small, parent, false);
                return new RecyclerView.ViewHolder(view) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                Glide.with(CertificatesActivity.this).load(certificateList.get(position))
                        .error(R.mipmap.ic_course_cover_default)
                        .into((ImageView) holder.itemView.findViewById(R.id.img_certificate_small));

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Selecting a thumbnail moves the download target to this position as well
                        // as swapping the large image.
                        currentCertificateIndex = position;
                        Glide.with(CertificatesActivity.this).load(certificateList.get(position))
                                .error(R.mipmap.ic_course_cover_default)
                                .into(imgCertificate);
                    }
                });
            }

            @Override
            public int getItemCount() {
                return certificateList == null ? 0 : certificateList.size();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void getMyCertificates() {
        HttpApis.httpPost(
                new GetCertificateRequest(MyApplication.mApplication.getLoginResult().getSuId()),
                this,
                new ProgressDispose<List<String>>() {
                    @Override
                    public void onNext(List<String> list) {
                        // The list must be stored before both init calls, since each of them reads
                        // it.
                        certificateList = list;
                        initCertificateImg();
                        initRecyclerView();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }

    private void downLoadCertificate() {
        String url = certificateList.get(currentCertificateIndex);
        if (url == null || url.isEmpty()) return;
        // The URL is split at its last slash. For x/y/c.png, last_ is 3, fileName is c.png and
        // baseUrl is x/y/. With no slash, last_ is -1, so fileName is the whole URL and baseUrl is
        // empty.
        int last_ = url.lastIndexOf("/");
        final String fileName = url.substring(last_ + 1);
        if (fileName == null) return;
        final String baseUrl = url.substring(0, last_ + 1);
        if (baseUrl == null) return;
        // The request uses the directory part as its base URL and the file name as its method, and
        // fileName is also passed to the download call as its last argument.
        HttpApis.httpObservableDownload(new RequestBean() {
            @Override
            public String method() {
                return fileName;
            }

            @Override
            public String baseUrl() {
                return baseUrl;
            }

            @Override
            public int system() {
                return 3;
            }

        }, new FileDownLoad(this, true, new FileDownLoad.OnDownloadDone() {
            @Override
            public void onDownDone(Context mContext, String filePath) {
                // When FileDownLoad reports completion, the local path it gives is shown in an
                // alert with a single confirm button.
                DialogUtils.showAlert(CertificatesActivity.this, "下载地址", "下载完成，路径：" + filePath, true, "确定", null);
            }
        })
                , fileName);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
