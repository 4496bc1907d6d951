/*
 * Lists the outlets of one training category in a city the user picks and, only for category 3,
 * lets a row open JtwxApplyActivity. The category id comes from the launching intent and is shared
 * by the request, the row rendering and the row click. Picking a province and city in the area
 * picker sends an HTTP request whose result replaces outletList, which the inner adapter reads on
 * every bind. Until the first response arrives the list is null and the adapter reports zero rows.
 */
package com.obvelio.post.business.jtwx.apply;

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

import com.obvelio.post.R;
import com.obvelio.post.business.jtwx.apply.requst.OutletRequest;
import com.obvelio.post.business.jtwx.apply.response.Outlet;
import com.obvelio.post.customview.RecyclerViewDivider;
import com.obvelio.post.http.HttpApis;
import com.obvelio.post.http.ProgressDispose;
import com.obvelio.post.mvpbase.NormalActivity;
import com.obvelio.post.utils.DensityUtil;
import com.obvelio.post.utils.PickerUtils;

import java.util.List;

public class OrganizationListActivity extends NormalActivity implements View.OnClickListener{
    TextView tvChoiceAddress;
    RecyclerView rvOutlet;
    /**
     * Null until the first successful response; each later query replaces it as a whole rather
     * than merging into it.
     */
    private List<Outlet> outletList;
    private OutletAdapter adapter;
    /**
     * Defaults to 0 when the launcher omits the extra; only the value 3 shows the arrow and makes
     * rows open the apply screen.
     */
    private int systemCategoryId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.activity_orgnazations);
        Intent intent = getIntent();
        systemCategoryId = intent.getIntExtra("trainingCategoryId", 0);
        setToolbarTitle("报名网点");
        // initView has to run after setBaseContentView so that findViewById can resolve the views
        // of that layout.
        initView();
    }

    private void initView() {
        tvChoiceAddress = findViewById(R.id.tv_choice_address);
        tvChoiceAddress.setOnClickListener(this);
        rvOutlet = findViewById(R.id.rv_outlet);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        rvOutlet.setLayoutManager(manager);
        // The 2dp divider height is converted to pixels for this device and drawn in the bg_f2f2f2
        // color.
        rvOutlet.addItemDecoration(new RecyclerViewDivider(this, 0, DensityUtil.dip2px(this, 2.0F), getResources().getColor(R.color.bg_f2f2f2)));
        // On a fresh activity the adapter is null here, so it is created with no data and the list
        // stays empty until an area is picked.
        if (adapter == null) {
            adapter = new OutletAdapter();
            rvOutlet.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    class OutletAdapter extends RecyclerView.Adapter<OutletViewHolder> {

        @Override
        public OutletViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(OrganizationListActivity.this).inflate(R.layout.item_outlet, parent, false);
            OutletViewHolder holder = new OutletViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull OutletViewHolder holder, int position) {
            // position indexes outletList directly, and getItemCount keeps it within the list's
            // size.
            holder.tvOutletName.setText(outletList.get(position).getOrganizationName());
            holder.tvOutLetPhone.setText(outletList.get(position).getStudentApplyAdvisoryTelephone());
            holder.tvOutletAddress.setText(outletList.get(position).getAddress());
            // The arrow marks rows that respond to a tap, so it follows the same category-3 check
            // as the click handler below.
            if (systemCategoryId == 3) {
                holder.imgArrowRight.setVisibility(View.VISIBLE);
            } else {
                holder.imgArrowRight.setVisibility(View.GONE);
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Rows of other categories still get a listener, but it does nothing.
                    if (systemCategoryId == 3) {
                        Intent intent = new Intent(OrganizationListActivity.this, JtwxApplyActivity.class);
                        // soId tells the apply screen which outlet was chosen, and the category id
                        // is forwarded so that screen gets the same value this one received.
                        intent.putExtra("soId", outletList.get(position).getSoId());
                        intent.putExtra("trainingCategoryId", systemCategoryId);
                        startActivity(intent);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // Null-safe so the RecyclerView can lay out before any data has arrived.
            return outletList == null ? 0 : outletList.size();
        }
    }

    static class OutletViewHolder extends RecyclerView.ViewHolder {
        TextView tvOutletName;
        TextView tvOutLetPhone;
        TextView tvOutletAddress;
        ImageView imgArrowRight;

        public OutletViewHolder(@NonNull View itemView) {
            super(itemView);
            tvOutletName = itemView.findViewById(R.id.tv_outlet_name);
            tvOutLetPhone = itemView.findViewById(R.id.tv_outlet_phone);
            tvOutletAddress = itemView.findViewById(R.id.tv_outlet_address);
            imgArrowRight = itemView.findViewById(R.id.img_arrow_right);
        }
    }

    /**
     * Queries outlets for the given province and city codes, filtered by the current category,
     * while ProgressDispose shows its progress message.
     */
    private void getOutLets(String provinceCode, String cityCode) {
        OutletRequest request = new OutletRequest();
        request.setProvinceCode(provinceCode);
        request.setCityCode(cityCode);
        request.setTrainingCategoryId(systemCategoryId);
        HttpApis.httpPost(request, this, new ProgressDispose<List<Outlet>>(OrganizationListActivity.this, "数据请求中。。。") {
            @Override
            public void onNext(List<Outlet> outlets) {
                outletList = outlets;
                // initView has already set the adapter, so this normally takes the notify branch;
                // the create branch only covers an adapter that was never set.
                if (adapter == null) {
                    adapter = new OutletAdapter();
                    rvOutlet.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Throwable e) {
                // Failures are left to ProgressDispose, and outletList keeps whatever it held
                // before.
                super.onError(e);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // In this class only the address label is registered with this listener.
        if (v.getId() == R.id.tv_choice_address) {
            PickerUtils areaPickUtils = new PickerUtils(this);
            areaPickUtils.showCityPicker(new PickerUtils.OnAreaPickListener() {
                @Override
                public void onAreaPick(PickerUtils.AreaBean province, PickerUtils.AreaBean city, PickerUtils.AreaBean county) {
                    // The label joins the province and city names with no separator; the county is
                    // ignored.
                    tvChoiceAddress.setText(province.name + city.name);
                    // The server receives the area codes, not the displayed names.
                    getOutLets(province.code, city.code);
                }
            }, 2);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
