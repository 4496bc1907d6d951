/*
 * Shows a fixed four-row profile screen. Three rows display the name, sex and mobile phone from
 * the application-wide login result, and a fourth row opens QypxOrderListActivity. The adapter
 * holds no data of its own, so each row's content is chosen by its position alone.
 */
package com.obvelio.post.business.qypx;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obvelio.post.MyApplication;
import com.obvelio.post.R;
import com.obvelio.post.customview.RecyclerViewDivider;
import com.obvelio.post.mvpbase.NormalActivity;
import com.obvelio.post.utils.DensityUtil;

/**
 * 企业培训个人中心
 */
public class QypxPersonalCenterActivity extends NormalActivity {

    private PersonalInfoAdapter adapter;
    RecyclerView rvContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.layout_single_list);
        initView();
        setToolbarTitle("个人资料");
    }

    private void initView() {
        rvContent = findViewById(R.id.rv_content);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rvContent.setLayoutManager(layoutManager);
        rvContent.addItemDecoration(new RecyclerViewDivider(this, LinearLayoutManager.HORIZONTAL,
                DensityUtil.dip2px(this, 1), getResources().getColor(R.color.divider_f8f8f8)));
        adapter = new PersonalInfoAdapter();
        rvContent.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    class PersonalInfoAdapter extends RecyclerView.Adapter<PersonalInfoViewHolder> {
        @NonNull
        @Override
        public PersonalInfoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View rootView = LayoutInflater.from(QypxPersonalCenterActivity.this).inflate(R.layout.item_personal_info, null);
            return new PersonalInfoViewHolder(rootView);
        }

        @Override
        public void onBindViewHolder(@NonNull PersonalInfoViewHolder holder, final int position) {
            // Every optional view is reset on each bind because holders are recycled between rows.
            // Each case then turns back on only the views it uses, which keeps a value or arrow
            // from one row from showing up on another.
            holder.imgHead.setVisibility(View.GONE);
            holder.imgArrow.setVisibility(View.INVISIBLE);
            holder.tvItemValue.setVisibility(View.GONE);
            holder.tvItemName.setCompoundDrawablePadding(DensityUtil.dip2px(QypxPersonalCenterActivity.this, 8));
            switch (position) {
                case 0: {
                    holder.tvItemValue.setVisibility(View.VISIBLE);
                    holder.tvItemValue.setText(MyApplication.mApplication.getLoginResult().getUserName());
                    holder.tvItemName.setText("姓名");
                    break;
                }
                case 1: {
                    holder.tvItemValue.setVisibility(View.VISIBLE);
                    // Sex value 1 is shown as male, and any other value, including 0 or unknown
                    // codes, is shown as female.
                    holder.tvItemValue.setText(MyApplication.mApplication.getLoginResult().getSex() == 1 ? "男" : "女");
                    holder.tvItemName.setText("性别");
                    break;
                }
                case 2: {
                    holder.tvItemValue.setVisibility(View.VISIBLE);
                    holder.tvItemValue.setText(MyApplication.mApplication.getLoginResult().getMobilePhone());
                    holder.tvItemName.setText("手机号");
                    break;
                }
                // This row shows no value. Its visible arrow marks it as the only row that can be
                // tapped to go somewhere.
                case 3: {
                    holder.imgArrow.setVisibility(View.VISIBLE);
                    holder.tvItemName.setText("我的订单");
                    break;
                }
            }

            // A listener is attached to every row, but it acts only for position 3. Taps on the
            // first three rows do nothing.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (position == 3) {
                        Intent intent = new Intent(QypxPersonalCenterActivity.this, QypxOrderListActivity.class);
                        startActivity(intent);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // This count must stay in step with the switch cases above; a fifth row would bind
            // with all optional views hidden and no name text.
            return 4;
        }
    }

    static class PersonalInfoViewHolder extends RecyclerView.ViewHolder {

        ImageView imgHead;
        TextView tvItemName;
        TextView tvItemValue;
        ImageView imgArrow;

        public PersonalInfoViewHolder(View itemView) {
            super(itemView);

            tvItemName = itemView.findViewById(R.id.tv_item_name);
            imgArrow = itemView.findViewById(R.id.img_info_arrow);
            imgHead = itemView.findViewById(R.id.img_info_head);
            tvItemValue = itemView.findViewById(R.id.tv_item_value);
        }
    }
}
