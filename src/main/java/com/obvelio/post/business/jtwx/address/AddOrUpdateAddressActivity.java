/*
 * Edits an existing delivery address or creates a new one, depending on whether the launching
 * intent carries an Address under "jtwx_address". onCreate sets operateType from that extra, and
 * initView then prefills the form and title for an edit. The region picker writes provinceStr,
 * cityStr and areaStr, while the text fields hold the rest. The submit button runs
 * addOrEditAddress, which validates, builds the request and posts it; on success the screen
 * finishes so the caller's result callback can reload.
 */
package com.obvelio.post.business.jtwx.address;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvelio.post.MyApplication;
import com.obvelio.post.R;
import com.obvelio.post.http.HttpApis;
import com.obvelio.post.http.ProgressDispose;
import com.obvelio.post.mvpbase.NormalActivity;
import com.obvelio.post.utils.PickerUtils;

public class AddOrUpdateAddressActivity extends NormalActivity implements View.OnClickListener {


    RelativeLayout rlPickAddress;

    TextView tvPickAddress;

    EditText etContactName;

    EditText etContactPhone;

    EditText etAddressDetails;

    Button btnSubmit;

    /**
     * Filled either from the edited address in initView or by the region picker; a null value
     * means no region has been chosen yet, and that blocks submission.
     */
    String provinceStr;
    String cityStr;
    String areaStr;

    private Address address;

    /**
     * 1修改，2新增
     */
    private int operateType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.activity_add_or_update_addres);
        address = (Address) getIntent().getSerializableExtra("jtwx_address");
        // Must be set before any submit, since the request reports operateType and the success
        // toast picks its wording from it.
        operateType = address != null ? 1 : 2;
        initView();
    }

    private void initView() {
        rlPickAddress = findViewById(R.id.rl_pick_address);
        rlPickAddress.setOnClickListener(this);
        tvPickAddress = findViewById(R.id.tv_pick_address);
        etContactName = findViewById(R.id.et_contact_name);
        etContactPhone = findViewById(R.id.et_contact_phone);
        etAddressDetails = findViewById(R.id.et_address_details);
        btnSubmit = findViewById(R.id.btn_submit);
        btnSubmit.setOnClickListener(this);

        if (address != null) {
            setToolbarTitle("编辑地址");
            provinceStr = address.getProvince();
            cityStr = address.getCity();
            areaStr = address.getArea();
            etContactName.setText(address.getConsignee());
            etContactPhone.setText(address.getMobilePhone());
            etAddressDetails.setText(address.getDetailedAddress());
            // Names are joined without a separator, e.g. province "A", city "B", area "C" show as
            // "ABC"; the picker callback uses the same concatenation.
            tvPickAddress.setText(provinceStr + cityStr + areaStr);
        } else {
            setToolbarTitle("添加地址");
        }


    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    private void addOrEditAddress() {
        // The anonymous subclass hands operateType to the request through addOrUpdate, so one
        // request class serves both add and edit.
        AddOrUpdateAddressRequest request = new AddOrUpdateAddressRequest() {
            @Override
            public int addOrUpdate() {
                return operateType;
            }
        };
        // For an edit, fields the form does not show (id, default flag, postcode, telephone) are
        // copied from the original so they are sent back unchanged.
        if (address != null) {
            request.setAddressId(address.getAddressId());
            request.setIsDefault(address.getIsDefault());
            request.setPostcode(address.getPostcode());
            request.setTelephone(address.getTelephone());
        }
        request.setSuId(MyApplication.mApplication.getLoginResult().getSuId());
        // Checks run in a fixed order (name, the three region parts, phone, detailed address) and
        // stop at the first failure with a toast, so nothing is posted until all are present;
        // whitespace-only text passes the isEmpty checks.
        if (etContactName.getText().toString().isEmpty()) {
            toastMsg("请输入收件人姓名。");
            return;
        }
        if (provinceStr == null) {
            toastMsg("请选择联系地址。");
            return;
        }
        if (cityStr == null) {
            toastMsg("请选择联系地址。");
            return;
        }
        if (areaStr == null) {
            toastMsg("请选择联系地址。");
            return;
        }
        if (etContactPhone.getText().toString().isEmpty()) {
            toastMsg("请输入联系电话。");
            return;
        }
        if (etAddressDetails.getText().toString().isEmpty()) {
            toastMsg("请输入详细地址。");
            return;
        }
        request.setConsignee(etContactName.getText().toString());
        request.setProvince(provinceStr);
        request.setCity(cityStr);
        request.setArea(areaStr);
        request.setDetailedAddress(etAddressDetails.getText().toString());
        request.setMobilePhone(etContactPhone.getText().toString());
        // Success toasts an add or edit message and finishes; errors only reach the base handler,
        // leaving the form open for another attempt.
        HttpApis.httpPost(request, this, new ProgressDispose<Object>() {
            @Override
            public void onNext(Object data) {
                toastMsg(operateType == 1 ? "编辑地址成功。" : "添加地址成功。");
                finish();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.rl_pick_address) {
            hideKeyboard();
            PickerUtils pickerUtils = new PickerUtils(this);
            // The callback overwrites all three region parts at once and refreshes the label; the
            // 3 is passed to showCityPicker as is.
            pickerUtils.showCityPicker(new PickerUtils.OnAreaPickListener() {
                @Override
                public void onAreaPick(PickerUtils.AreaBean province, PickerUtils.AreaBean city, PickerUtils.AreaBean area) {
                    provinceStr = province.name;
                    cityStr = city.name;
                    areaStr = area.name;
                    tvPickAddress.setText(provinceStr + cityStr + areaStr);
                }
            }, 3);
        } else if (view.getId() == R.id.btn_submit) {
            hideKeyboard();
            addOrEditAddress();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
