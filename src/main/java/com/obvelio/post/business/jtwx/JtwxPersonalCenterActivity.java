/*
 * Shows a fixed five-row personal-center menu in a list and opens a different screen for each
 * tapped row. The activity builds the list once in onCreate, and the inner adapter binds every row
 * from its position alone, with no data behind it. The first row opens the account screen only
 * when the home activity's static companyInfo is set; otherwise it shows a toast. The fourth row
 * binds a label and icon but its tap does nothing.
 */
package com.obvelio.post.business.jtwx;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obvelio.post.R;
import com.obvelio.post.business.jtwx.address.JtwxAddressListActivity;
import com.obvelio.post.business.jtwx.certificate.JtwxCertificateManagerActivity;
import com.obvelio.post.business.jtwx.order.JtwxOrderActivity;
import com.obvelio.post.business.jtwx.order.MyAccountActivity;
import com.obvelio.post.customview.RecyclerViewDivider;
import com.obvelio.post.mvpbase.NormalActivity;
import com.obvelio.post.utils.DensityUtil;

public class JtwxPersonalCenterActivity extends NormalActivity {
    RecyclerView rvContent;
    private PersonalInfoAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.layout_single_list);
        initView();
        setToolbarTitle("个人中心");
    }

    private void initView() {
        rvContent = findViewById(R.id.rv_content);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rvContent.setLayoutManager(linearLayoutManager);
        // Rows are split by a 1.3dp divider, converted to pixels for this screen's density and
        // drawn in the light grey background colour.
        rvContent.addItemDecoration(new RecyclerViewDivider(this, LinearLayoutManager.HORIZONTAL, DensityUtil.dip2px(this, 1.3f), getResources().getColor(R.color.bg_f2f2f2)));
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

    /**
     * Has no backing data: the label, icon and tap target of each row all come from the adapter
     * position.
     */
    class PersonalInfoAdapter extends RecyclerView.Adapter<PersonalInfoViewHolder> {

        @Override
        public PersonalInfoViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return new PersonalInfoViewHolder(LayoutInflater.from(JtwxPersonalCenterActivity.this).inflate(R.layout.item_personal_info, null));
        }

        @Override
        public void onBindViewHolder(PersonalInfoViewHolder viewHolder, final int position) {
            // Holders are recycled, so every bind resets the head image, arrow and value views
            // instead of relying on what a previous row left behind.
            viewHolder.imgHead.setVisibility(View.GONE);
            viewHolder.imgArrow.setVisibility(View.VISIBLE);
            viewHolder.tvItemValue.setVisibility(View.GONE);
            viewHolder.tvItemName.setCompoundDrawablePadding(DensityUtil.dip2px(JtwxPersonalCenterActivity.this, 8f));
            Drawable drawable = null;
            // Positions run only from 0 to 4 because getItemCount returns 5, so each reachable
            // position sets the drawable used below.
            switch (position) {
                case 0:
                    viewHolder.tvItemName.setText("我的账户");
                    drawable = getDrawable(R.mipmap.icon_account);
                    break;
                case 1:
                    viewHolder.tvItemName.setText("我的订单");
                    drawable = getDrawable(R.mipmap.icon_mine_order);
                    break;
                case 2:
                    viewHolder.tvItemName.setText("我的证件");
                    drawable = getDrawable(R.mipmap.icon_certificate);
                    break;
                case 3:
                    viewHolder.tvItemName.setText("我的企业");
                    drawable = getDrawable(R.mipmap.icon_company);
                    break;
                case 4:
                    viewHolder.tvItemName.setText("我的地址");
                    drawable = getDrawable(R.mipmap.icon_address);
                    break;

            }
            // setCompoundDrawables draws with the drawable's own bounds, so without this 16dp
            // square the icon would get no size and would not appear.
            drawable.setBounds(0, 0, DensityUtil.dip2px(JtwxPersonalCenterActivity.this, 16f), DensityUtil.dip2px(JtwxPersonalCenterActivity.this, 16f));
            viewHolder.tvItemName.setCompoundDrawables(drawable, null, null, null);
            // A new listener is attached on every bind so a recycled holder opens the screen for
            // its current position, which the listener captures.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    switch (position) {
                        case 0:
                            // Shared static state owned by JtwxHomeActivity decides whether the
                            // account screen can open; when it is null the user sees a toast
                            // saying no safety-education course is joined.
                            if (JtwxHomeActivity.companyInfo != null) {
                                startActivity(new Intent(JtwxPersonalCenterActivity.this, MyAccountActivity.class));
                            } else {
                                toastMsg("当前没有参加安全教育");
                            }
                            break;
                        case 1:
                            startActivity(new Intent(JtwxPersonalCenterActivity.this, JtwxOrderActivity.class));
                            break;
                        case 2:
                            startActivity(new Intent(JtwxPersonalCenterActivity.this, JtwxCertificateManagerActivity.class));
                            break;
                        case 3:
                            break;
                        case 4:
                            Intent intent = new Intent(JtwxPersonalCenterActivity.this, JtwxAddressListActivity.class);
                            startActivity(intent);
                            break;

                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // Must stay in step with the cases in onBindViewHolder.
            return 5;
        }
    }

    static class PersonalInfoViewHolder extends RecyclerView.ViewHolder {
        TextView tvItemName, tvItemValue;
        ImageView imgHead, imgArrow;

        public PersonalInfoViewHolder(View itemView) {
            super(itemView);
            tvItemName = itemView.findViewById(R.id.tv_item_name);
            imgArrow = itemView.findViewById(R.id.img_info_arrow);
            imgHead = itemView.findViewById(R.id.img_info_head);
            tvItemValue = itemView.findViewById(R.id.tv_item_value);
        }
    }

}
