/*
 * Builds a vertical list of four fixed rows separated by dividers; each row shows a label with a
 * small leading icon and an arrow, and tapping a row opens the matching screen. The row position
 * alone selects the label, the icon and the target activity. The branches in onBindViewHolder and
 * in the click listener therefore have to stay in step with getItemCount.
 */
package com.obvelio.post.business.sgpx.mine;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obvelio.post.R;
import com.obvelio.post.business.sgpx.network_hall.NetWorkHallActivity;
import com.obvelio.post.business.sgpx.order.OrderActivity;
import com.obvelio.post.business.sgpx.question.ExamRecordsActivity;
import com.obvelio.post.customview.RecyclerViewDivider;
import com.obvelio.post.mvpbase.NormalActivity;
import com.obvelio.post.utils.DensityUtil;

/**
 * Personal centre: certificates, exam records, orders and the network hall.
 */
public class SgpxPersonCenterActivity extends NormalActivity {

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
        // The divider between rows is 1.3dp converted to pixels, drawn in the bg_f2f2f2 colour.
        rvContent.addItemDecoration(new RecyclerViewDivider(this, 0, DensityUtil.dip2px(this, 1.3f), this.getResources().getColor(R.color.bg_f2f2f2)));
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
     * Rows carry no data; each row's content comes only from its position, 0 to 3.
     */
    class PersonalInfoAdapter extends RecyclerView.Adapter<PersonalInfoViewHolder> {

        @NonNull
        @Override
        public PersonalInfoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflated with no parent, so the root is not attached here; RecyclerView attaches it
            // when the row is laid out.
            View view = LayoutInflater.from(SgpxPersonCenterActivity.this).inflate(R.layout.item_personal_info, null);
            return new PersonalInfoViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull PersonalInfoViewHolder holder, int position) {
            // The row layout also holds a head image and a value text. Their visibility and the
            // arrow's are reset on every bind, so a recycled view cannot keep a different state.
            holder.imgHead.setVisibility(View.GONE);
            holder.imgArrow.setVisibility(View.VISIBLE);
            holder.tvItemValue.setVisibility(View.GONE);

            // Sets an 8dp gap between the icon and the label text.
            holder.tvItemName.setCompoundDrawablePadding(DensityUtil.dip2px(SgpxPersonCenterActivity.this, 8));

            Drawable drawable = null;
            // Every position below getItemCount has a branch, so drawable is always set before
            // setBounds below.
            if (position == 0) {
                holder.tvItemName.setText("我的结业证");
                drawable = getDrawable(R.mipmap.icon_account);
            } else if (position == 1) {
                holder.tvItemName.setText("在线考试记录");
                drawable = getDrawable(R.mipmap.icon_certificate);
            } else if (position == 2) {
                holder.tvItemName.setText("我的订单");
                drawable = getDrawable(R.mipmap.icon_mine_order);
            } else if (position == 3) {
                holder.tvItemName.setText("网络会堂");
                drawable = getDrawable(R.mipmap.icon_company);
            }

            // setCompoundDrawables draws with the drawable's current bounds, which start out
            // empty, so they are set here to 16 by 16 dp; without this the icon would have zero
            // size.
            drawable.setBounds(0, 0, DensityUtil.dip2px(SgpxPersonCenterActivity.this, 16), DensityUtil.dip2px(SgpxPersonCenterActivity.this, 16));
            holder.tvItemName.setCompoundDrawables(drawable, null, null, null);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is captured at bind time; with fixed rows it cannot shift.
                    if (position == 0) {
                        startActivity(new Intent(SgpxPersonCenterActivity.this, CertificatesActivity.class));
                    } else if (position == 1) {
                        startActivity(new Intent(SgpxPersonCenterActivity.this, ExamRecordsActivity.class));
                    } else if (position == 2) {
                        startActivity(new Intent(SgpxPersonCenterActivity.this, OrderActivity.class));
                    } else if (position == 3) {
                        startActivity(new Intent(SgpxPersonCenterActivity.this, NetWorkHallActivity.class));
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // Fixed at four. Raising it without adding a branch above leaves drawable null for the
            // new row when setBounds is called.
            return 4;
        }
    }

    /**
     * Holds the four child views, looked up once when a row is inflated, so binding does no view
     * searches.
     */
    static class PersonalInfoViewHolder extends RecyclerView.ViewHolder {

        TextView tvItemName;
        ImageView imgArrow;
        ImageView imgHead;
        TextView tvItemValue;

        public PersonalInfoViewHolder(@NonNull View itemView) {
            super(itemView);
            tvItemName = itemView.findViewById(R.id.tv_item_name);
            imgArrow = itemView.findViewById(R.id.img_info_arrow);
            imgHead = itemView.findViewById(R.id.img_info_head);
            tvItemValue = itemView.findViewById(R.id.tv_item_value);
        }
    }
}
