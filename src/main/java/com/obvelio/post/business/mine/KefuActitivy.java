/*
 * Customer-service contact screen. initData builds one entry per number in QQs, then a hotline
 * entry and a WeChat entry from string resources. The entries are shown in a RecyclerView with
 * white dividers. A tap is dispatched by list position. The hotline asks for CALL_PHONE through
 * RxPermissions and then opens the dialler, WeChat opens WeiXinGuideActivity, and a QQ entry opens
 * a QQ chat URI. The position rule holds only while initData adds the hotline and WeChat entries
 * last.
 */
package com.obvelio.post.business.mine;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obvelio.post.R;
import com.obvelio.post.customview.RecyclerViewDivider;
import com.obvelio.post.mvpbase.NormalActivity;
import com.obvelio.post.utils.DensityUtil;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class KefuActitivy extends NormalActivity {
    RecyclerView recyclerView;
    /**
     * Filled once in onCreate by initData; the adapter reads this same list, so entry order
     * decides what each tap does.
     */
    List<Title> mlist = new ArrayList<>();
    /**
     * Each number becomes one QQ entry ahead of the hotline and WeChat entries. Adding numbers
     * here keeps those two at the end.
     */
    String[] QQs = {
            "10000001",
            "10000002"
    };

    /**
     * Appends without clearing, so it must run only once per activity; a second call would add
     * duplicate entries.
     */
    private void initData() {
        for (int i = 0; i < QQs.length; i++) mlist.add(new Title("QQ 客服", QQs[i], R.mipmap.ic_qq));
        mlist.add(new Title("服务热线", getString(R.string.phone_kefu), R.mipmap.kefu_phone));
        mlist.add(new Title("微信客服", getString(R.string.weixin_kefu), R.mipmap.wechat));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.kefu_fragment);
        setToolbarTitle("联系客服");
        initData();
        recyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        // Divider height comes from 10 dip passed through DensityUtil.dip2px, drawn in the white
        // color resource.
        recyclerView.addItemDecoration(new RecyclerViewDivider(this, 0, DensityUtil.dip2px(this, 10f), getResources().getColor(R.color.white)));
        // The list does not change after onCreate, so a fixed size holds.
        recyclerView.setHasFixedSize(true);
        MyAdapter adapter = new MyAdapter(mlist);
        recyclerView.setAdapter(adapter);
    }

    /**
     * One row: a title, a description that holds the QQ number, phone or WeChat text shown under
     * it, and an icon resource id.
     */
    static class Title {
        private String title;
        private String descre;
        private int icon;

        public Title(String title, String descre, int icon) {
            this.title = title;
            this.descre = descre;
            this.icon = icon;
        }

        public Title() {
        }

        public String getDescre() {
            return descre;
        }

        public void setDescre(String descre) {
            this.descre = descre;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getIcon() {
            return icon;
        }

        public void setIcon(int icon) {
            this.icon = icon;
        }
    }

    /**
     * Keeps the list reference it is given, which is the activity's mlist.
     */
    class MyAdapter extends RecyclerView.Adapter<KefuViewHolder> {
        List<Title> mlist;

        public MyAdapter(List<Title> mlist) {
            this.mlist = mlist;
        }

        @Override
        public KefuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            KefuViewHolder holder = new KefuViewHolder(LayoutInflater.from(KefuActitivy.this).inflate(R.layout.kefu_item, null));
            return holder;
        }

        @Override
        public void onBindViewHolder(KefuViewHolder holder, int position) {
            View itemView = holder.itemView;
            holder.tvItemMine.setText(mlist.get(position).getTitle());
            // The icon resource is applied as the view background, not as its image source.
            holder.imgKefuIcon.setBackgroundResource(mlist.get(position).getIcon());
            holder.number.setText(mlist.get(position).getDescre());
            // A new listener is set on every bind. It captures that bind's position, which the
            // size-based checks below compare against.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Second to last item is the hotline, last item is WeChat, the rest are QQ
                    if (position == mlist.size() - 2) {
                        callPhone(KefuActitivy.this, mlist.get(position).getDescre());
                    } else if (position == mlist.size() - 1) {
                        startActivity(new Intent(KefuActitivy.this, WeiXinGuideActivity.class));
                    } else {
                        try {
                            // The entry's description is appended as the uin parameter, so the
                            // number "10000001" ends the URI with uin=10000001.
                            String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + mlist.get(position).getDescre();
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        } catch (Exception e) {
                            Toast.makeText(KefuActitivy.this, "自动打开QQ失败，请确认已安装QQ", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // Returns 0 when no list was given.
            return mlist == null ? 0 : mlist.size();
        }
    }

    static class KefuViewHolder extends RecyclerView.ViewHolder {
        TextView tvItemMine;
        TextView number;
        ImageView imgKefuIcon;

        public KefuViewHolder(View view) {
            super(view);
            tvItemMine = view.findViewById(R.id.tv_item_mine);
            number = view.findViewById(R.id.number);
            imgKefuIcon = view.findViewById(R.id.img_kefu_icon);
        }
    }

    /**
     * timer(0) emits once right away. ensure then requests CALL_PHONE and emits true only if it is
     * granted. observeOn runs accept on the main thread. On true, ACTION_DIAL opens the dialler
     * with the number filled in, without placing the call. On false nothing happens.
     */
    private static void callPhone(FragmentActivity activity, String phone) {

        RxPermissions rxPermissions = new RxPermissions(activity);
        Observable<Boolean> ensure = Observable.timer(0, TimeUnit.SECONDS).compose(rxPermissions.ensure(Manifest.permission.CALL_PHONE));
        ensure
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                            activity.startActivity(intent);
                        }
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
