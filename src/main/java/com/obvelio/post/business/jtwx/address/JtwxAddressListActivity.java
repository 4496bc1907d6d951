/*
 * Shows the logged-in user's saved addresses in a RecyclerView and lets each row be edited,
 * deleted or made the default. addressList is the shared state: getAddressList replaces it, while
 * setDefaultAddress and deleteAddress change it in place once the server accepts. AddressAdapter
 * reads it directly for counts and binding, so every change is followed by notifyDataSetChanged.
 * Adding and editing both open AddOrUpdateAddressActivity through addressLauncher, whose callback
 * fetches the whole list again.
 */
package com.obvelio.post.business.jtwx.address;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obvelio.post.MyApplication;
import com.obvelio.post.R;
import com.obvelio.post.customview.RecyclerViewDivider;
import com.obvelio.post.http.HttpApis;
import com.obvelio.post.http.ProgressDispose;
import com.obvelio.post.mvpbase.NormalActivity;
import com.obvelio.post.utils.DensityUtil;

import java.util.List;

public class JtwxAddressListActivity extends NormalActivity {

    RecyclerView rvContent;

    TextView tvEmptyView;

    private AddressAdapter adapter;

    private List<Address> addressList;

    // Registered up front: launchers may not be registered once the activity is started
    private final ActivityResultLauncher<Intent> addressLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
        @Override
        public void onActivityResult(ActivityResult result) {
            getAddressList();
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.layout_single_list);
        initView();
        getAddressList();
    }

    private void initView() {
        setToolbarTitle("地址管理");
        setToolbarRightVisible(View.VISIBLE);
        setToolbarRight("添加地址");
        setToolbarRightOnclickListen(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(JtwxAddressListActivity.this,AddOrUpdateAddressActivity.class);
                addressLauncher.launch(intent);
            }
        });
        rvContent = findViewById(R.id.rv_content);
        tvEmptyView = findViewById(R.id.tv_empty_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rvContent.setLayoutManager(layoutManager);
        // The divider is sized as 12 dp converted to pixels and drawn in the bg_f2f2f2 colour.
        rvContent.addItemDecoration(new RecyclerViewDivider(this, LinearLayoutManager.HORIZONTAL, DensityUtil.dip2px(this, 12), getResources().getColor(R.color.bg_f2f2f2)));
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void getAddressList(){
        AddressRequest request = new AddressRequest();
        request.setSuId(MyApplication.mApplication.getLoginResult().getSuId());
        HttpApis.httpPost(request, this, new ProgressDispose<List<Address>>(this,"数据请求中。。。") {
            @Override
            public void onNext(List<Address> data) {
                // The adapter reads this field, so it must be replaced before the adapter is
                // created or notified.
                addressList = data;
                // The first successful load attaches the adapter; later loads, such as after
                // returning from the form, only notify it.
                if (adapter == null) {
                    adapter = new AddressAdapter();
                    rvContent.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }
                // A null or empty response shows the empty view, and the adapter then reports zero
                // items.
                if (addressList == null || addressList.size() == 0) {
                    tvEmptyView.setVisibility(View.VISIBLE);
                } else {
                    tvEmptyView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }

    private void setDefaultAddress(Address address){
        SetDefaultAddressRequest request = new SetDefaultAddressRequest();
        request.setSuId(MyApplication.mApplication.getLoginResult().getSuId());
        request.setAddressId(address.getAddressId());
        HttpApis.httpPost(request, this, new ProgressDispose<Object>(this,"请求中。。。") {
            @Override
            public void onNext(Object data) {
                // Matching is by reference, so only the exact object passed in becomes default (1)
                // and every other entry is cleared to 0; this keeps a single default without
                // reloading.
                for(Address temp:addressList){
                    if(temp == address){
                        temp.setIsDefault(1);
                    }else{
                        temp.setIsDefault(0);
                    }
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // Rebinding on failure unticks the checkbox the user just ticked, since binding
                // sets it from the unchanged isDefault value.
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void deleteAddress(Address address){
        DeleteAddressRequest request = new DeleteAddressRequest();
        request.setSuId(MyApplication.mApplication.getLoginResult().getSuId());
        request.setAddressId(address.getAddressId());
        HttpApis.httpPost(request, this, new ProgressDispose<Object>(this,"请求中。。。") {
            @Override
            public void onNext(Object data) {
                // Removes the row locally after the server confirms instead of reloading; the
                // empty view is only shown here, never hidden, since deletion can only shrink the
                // list.
                addressList.remove(address);
                adapter.notifyDataSetChanged();
                if (addressList.size() == 0) {
                    tvEmptyView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Holds the views of one item_jtwx_address row so binding does not look them up again.
     */
    static class AddressViewHolder extends RecyclerView.ViewHolder{

        TextView tvContactName;

        TextView tvContactPhone;

        TextView tvAddress;

        TextView tvAddressDetails;

        CheckBox cbDefault;

        Button btnEdit;

        Button btnDelete;

        public AddressViewHolder(@NonNull View itemView) {
            super(itemView);
            tvContactName = itemView.findViewById(R.id.tv_contact_name);
            tvContactPhone = itemView.findViewById(R.id.tv_contact_phone);
            tvAddress = itemView.findViewById(R.id.tv_address);
            tvAddressDetails = itemView.findViewById(R.id.tv_address_details);
            cbDefault = itemView.findViewById(R.id.cb_default);
            btnEdit = itemView.findViewById(R.id.btn_edit_address);
            btnDelete = itemView.findViewById(R.id.btn_delete_address);
        }
    }

    class AddressAdapter extends RecyclerView.Adapter<AddressViewHolder>{

        @NonNull
        @Override
        public AddressViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(JtwxAddressListActivity.this).inflate(R.layout.item_jtwx_address,parent,false);

            return new AddressViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull AddressViewHolder holder, int position) {
            // The click handlers below look up addressList at the bound position when they fire,
            // so they act on whatever entry sits there at click time.
            holder.tvContactName.setText(addressList.get(position).getConsignee());
            holder.tvAddress.setText(addressList.get(position).getProvince() + addressList.get(position).getCity() + addressList.get(position).getArea());
            holder.tvContactPhone.setText(addressList.get(position).getMobilePhone());
            holder.tvAddressDetails.setText(addressList.get(position).getDetailedAddress());
            holder.btnDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    deleteAddress(addressList.get(position));
                }
            });
            holder.btnEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(JtwxAddressListActivity.this,AddOrUpdateAddressActivity.class);
                    intent.putExtra("jtwx_address",addressList.get(position));
                    addressLauncher.launch(intent);

                }
            });
            // Clearing the listener first stops setChecked on a recycled holder from firing the
            // previous row's listener and sending an unwanted set-default request.
            holder.cbDefault.setOnCheckedChangeListener(null);
            holder.cbDefault.setChecked(addressList.get(position).getIsDefault() == 1);
            // A non-default row (0) gets an enabled box whose listener reacts only to becoming
            // checked; the default row (1) is shown checked and disabled, so it cannot be
            // unchecked.
            if(addressList.get(position).getIsDefault() == 0) {
                holder.cbDefault.setEnabled(true);
                holder.cbDefault.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        if(b){
                            setDefaultAddress(addressList.get(position));
                        }
                    }
                });
            }else{
                holder.cbDefault.setEnabled(false);
            }
        }

        @Override
        public int getItemCount() {
            // Returns 0 before the first load, while addressList is still null.
            return addressList == null?0:addressList.size();
        }
    }
}
