/*
 * Collects the occupational qualification certificate details, stored in the first entry of the
 * qualification list inside the host activity's shared applyInfo. initView copies any stored
 * values into two text fields and four picker rows. onClick makes sure the list exists with at
 * least one entry before any picker opens, and picker callbacks write straight into that entry.
 * The typed number and issuing authority reach the entry only in validateMsg, which stops with a
 * toast at the first missing item. Restoring and validation both read index 0, so the list needs
 * an entry before they run.
 */
package com.obvelio.post.business.jtwx.apply;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.obvelio.post.R;
import com.obvelio.post.business.jtwx.apply.response.UserApplyInfo;
import com.obvelio.post.fragment.BaseFragment;
import com.obvelio.post.utils.DateUtil;
import com.obvelio.post.utils.PickerUtils;
import com.obvelio.post.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Shares its layout ids with the driving-licence page but stores into a qualification entry
 * instead of top-level applyInfo fields.
 */
public class JobCardFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Typed values, copied into qualification entry 0 only by validateMsg.
     */
    EditText etJobCard, etAgent;
    RelativeLayout rlType, rlFirstDate, rlStartDate, rlEndDate;
    TextView tvType, tvFirstDate, tvStartDate, tvEndDate;

    /**
     * Host activity giving access to the shared applyInfo; set on attach and again in
     * onViewCreated.
     */
    JtwxApplyActivity applyActivity;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        applyActivity = (JtwxApplyActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated without a parent; the fragment framework attaches the returned view.
        return LayoutInflater.from(getContext()).inflate(R.layout.frag_apply_job_card, null);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The cast needs a JtwxApplyActivity host; any other host throws ClassCastException.
        applyActivity = (JtwxApplyActivity) getActivity();
        initView(view);
    }

    private void initView(View view) {
        etJobCard = view.findViewById(R.id.et_job_card);
        etAgent = view.findViewById(R.id.et_agent);
        rlType = view.findViewById(R.id.rl_type);
        rlType.setOnClickListener(this);
        rlFirstDate = view.findViewById(R.id.rl_first_date);
        rlFirstDate.setOnClickListener(this);
        rlStartDate = view.findViewById(R.id.rl_start_date);
        rlStartDate.setOnClickListener(this);
        rlEndDate = view.findViewById(R.id.rl_end_date);
        rlEndDate.setOnClickListener(this);

        tvType = view.findViewById(R.id.tv_type);

        // Restoring is skipped when the list is null, for example on a new application; a non-null
        // list must hold an entry, or get(0) throws.
        if (applyActivity.applyInfo.getUserDetailsQualificationList() != null&&
                applyActivity.applyInfo.getUserDetailsQualificationList().get(0)!=null&&
            applyActivity.applyInfo.getUserDetailsQualificationList().get(0).getQualificationNumber() != null) {
            etJobCard.setText(applyActivity.applyInfo.getUserDetailsQualificationList().get(0).getQualificationNumber());
        }
        if (applyActivity.applyInfo.getUserDetailsQualificationList() != null&&
                applyActivity.applyInfo.getUserDetailsQualificationList().get(0)!=null&&
            applyActivity.applyInfo.getUserDetailsQualificationList().get(0).getQualificationIssuingAuthority() != null) {
            etAgent.setText(applyActivity.applyInfo.getUserDetailsQualificationList().get(0).getQualificationIssuingAuthority());
        }
        // These later restores check only that the list is non-null, relying on entry 0 existing.
        if (applyActivity.applyInfo.getUserDetailsQualificationList() != null&&
                applyActivity.applyInfo.getUserDetailsQualificationList().get(0).getQualificationType() != null) {
            tvType.setText(applyActivity.applyInfo.getUserDetailsQualificationList().get(0).getQualificationType());
        }
        tvFirstDate = view.findViewById(R.id.tv_first_date);
        if (applyActivity.applyInfo.getUserDetailsQualificationList() != null&&
                applyActivity.applyInfo.getUserDetailsQualificationList().get(0).getQualificationNewLicenseDate() != null) {
            tvFirstDate.setText(applyActivity.applyInfo.getUserDetailsQualificationList().get(0).getQualificationNewLicenseDate());

        }

        tvStartDate = view.findViewById(R.id.tv_start_date);
        if (applyActivity.applyInfo.getUserDetailsQualificationList() != null&&
                applyActivity.applyInfo.getUserDetailsQualificationList().get(0).getQualificationEffectiveDate() != null) {
            tvStartDate.setText(applyActivity.applyInfo.getUserDetailsQualificationList().get(0).getQualificationEffectiveDate());
        }

        tvEndDate = view.findViewById(R.id.tv_end_date);
        if (applyActivity.applyInfo.getUserDetailsQualificationList() != null&&
                applyActivity.applyInfo.getUserDetailsQualificationList().get(0).getQualificationExpirationDate() != null) {
            tvEndDate.setText(applyActivity.applyInfo.getUserDetailsQualificationList().get(0).getQualificationExpirationDate());
        }

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Stops at the first missing item, shows its toast and returns false; text that passes is
     * saved into entry 0 as it goes. For example, with the number filled and the authority empty,
     * the number is saved, the authority prompt is shown and the type is not checked. Entry 0 must
     * already exist, which onClick guarantees once any selector row has been tapped.
     */
    public boolean validateMsg() {
        if (etJobCard.getText().toString().isEmpty()) {
            ToastUtil.show(getContext(), "请输入资格证号");
            return false;
        } else {
            applyActivity.applyInfo.getUserDetailsQualificationList().get(0).setQualificationNumber(etJobCard.getText().toString());
        }
        if (etAgent.getText().toString().isEmpty()) {
            ToastUtil.show(getContext(), "请输入发证机关");
            return false;
        } else {
            applyActivity.applyInfo.getUserDetailsQualificationList().get(0).setQualificationIssuingAuthority(etAgent.getText().toString());
        }
        // The picked fields are checked in the entry rather than the labels, because onClick's
        // callbacks store them there on selection.
        if (applyActivity.applyInfo.getUserDetailsQualificationList().get(0).getQualificationType() == null) {
            ToastUtil.show(getContext(), "请选择证件类型");
            return false;
        }
        if (applyActivity.applyInfo.getUserDetailsQualificationList().get(0).getQualificationNewLicenseDate() == null) {
            ToastUtil.show(getContext(), "请选择领证日期");
            return false;
        }
        if (applyActivity.applyInfo.getUserDetailsQualificationList().get(0).getQualificationEffectiveDate() == null) {
            ToastUtil.show(getContext(), "请输入起始日期");
            return false;
        }
        if (applyActivity.applyInfo.getUserDetailsQualificationList().get(0).getQualificationExpirationDate() == null) {
            ToastUtil.show(getContext(), "请输入截止日期");
            return false;
        }


        return true;
    }


    @Override
    public void onClick(View v) {
        // Hides the soft keyboard first so it does not cover the picker.
        applyActivity.hideKeyboard();
        // Runs on every click before dispatch. A null list is replaced by a new list with one
        // empty entry, an empty list gets one entry added, and a list that already has entries is
        // left as it is. Entry 0 is then always present for the line below.
        if (applyActivity.applyInfo.getUserDetailsQualificationList() == null) {
            List<UserApplyInfo.Qualification> list = new ArrayList<>();
            list.add(new UserApplyInfo.Qualification());
            applyActivity.applyInfo.setUserDetailsQualificationList(list);
        }
        if (applyActivity.applyInfo.getUserDetailsQualificationList() != null
                &&applyActivity.applyInfo.getUserDetailsQualificationList().size()==0) {
            UserApplyInfo.Qualification qualification = new UserApplyInfo.Qualification();
            applyActivity.applyInfo.getUserDetailsQualificationList().add(qualification);
        }
        // Captured once for the callbacks; a picker closed later still writes into this object,
        // even if the list is replaced in between.
        UserApplyInfo.Qualification qualification = applyActivity.applyInfo.getUserDetailsQualificationList().get(0);

        if (v.getId() == R.id.rl_type) {
            // A fresh PickerUtils is built for each click; the chosen value updates both the label
            // and the entry.
            PickerUtils pickerUtils = new PickerUtils(getContext());
            pickerUtils.showJobTypePicker(new PickerUtils.OnSingleStringPickListener() {
                @Override
                public void onStringPick(String value) {
                    tvType.setText(value);
                    qualification.setQualificationType(value);
                }
            });
        } else if (v.getId() == R.id.rl_first_date) {
            PickerUtils pickerUtils = new PickerUtils(getContext());
            pickerUtils.showDatePick(new OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {
                    // The same formatted string goes to the label and to the entry, so initView
                    // later restores exactly what was picked.
                    tvFirstDate.setText(DateUtil.formatDate(date));
                    qualification.setQualificationNewLicenseDate(DateUtil.formatDate(date));

                }
            });
        } else if (v.getId() == R.id.rl_start_date) {
            PickerUtils pickerUtils = new PickerUtils(getContext());
            pickerUtils.showDatePick(new OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {
                    tvStartDate.setText(DateUtil.formatDate(date));
                    qualification.setQualificationEffectiveDate(DateUtil.formatDate(date));

                }
            });
        } else if (v.getId() == R.id.rl_end_date) {
            PickerUtils pickerUtils = new PickerUtils(getContext());
            pickerUtils.showDatePick(new OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {
                    tvEndDate.setText(DateUtil.formatDate(date));
                    qualification.setQualificationExpirationDate(DateUtil.formatDate(date));

                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
