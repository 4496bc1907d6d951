/*
 * Collects driving-licence details for an application held in the host JtwxApplyActivity's shared
 * applyInfo object. When the view is created, initView fills three text fields and four picker
 * rows from any non-null values already in applyInfo, so returning to this page shows what was
 * entered before. Picker rows write to applyInfo as soon as a value is chosen, but typed text
 * reaches applyInfo only when validateMsg runs. validateMsg must therefore be called before
 * applyInfo is read for the typed fields, and it stops at the first missing item.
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
import com.obvelio.post.fragment.BaseFragment;
import com.obvelio.post.utils.DateUtil;
import com.obvelio.post.utils.PickerUtils;
import com.obvelio.post.utils.ToastUtil;

import java.util.Date;

/**
 * Clicks on the four selector rows are routed to onClick through this listener, registered in
 * initView.
 */
public class DrivingCardFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Typed values, copied into applyInfo only by validateMsg.
     */
    EditText etDrivingCard, etAgent, etDocument;
    RelativeLayout rlType, rlFirstDate, rlStartDate, rlEndDate;
    /**
     * Display-only labels; the values behind them are kept in applyInfo, which is what validateMsg
     * checks.
     */
    TextView tvType, tvFirstDate, tvStartDate, tvEndDate;

    /**
     * Host activity, cast so its applyInfo, hideKeyboard and picker context can be used; a host of
     * any other type throws ClassCastException here.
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

        // Inflated without a parent; the returned view is attached by the fragment framework.
        return LayoutInflater.from(getContext()).inflate(R.layout.frag_apply_driving_card, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Reassigned from getActivity() so initView can reach applyInfo even if the attach path
        // was skipped.
        applyActivity = (JtwxApplyActivity) getActivity();
        initView(view);
    }

    private void initView(View view) {
        etDrivingCard = view.findViewById(R.id.et_driving_card);
        etAgent = view.findViewById(R.id.et_agent);
        etDocument = view.findViewById(R.id.et_document);
        rlType = view.findViewById(R.id.rl_type);
        rlType.setOnClickListener(this);
        rlFirstDate = view.findViewById(R.id.rl_first_date);
        rlFirstDate.setOnClickListener(this);
        rlStartDate = view.findViewById(R.id.rl_start_date);
        rlStartDate.setOnClickListener(this);
        rlEndDate = view.findViewById(R.id.rl_end_date);
        rlEndDate.setOnClickListener(this);

        tvType = view.findViewById(R.id.tv_type);
        // A null value leaves the layout's default text in place, so an untouched field keeps its
        // hint.
        if (applyActivity.applyInfo.getDrivingLicenseNumber() != null) {
            etDrivingCard.setText(applyActivity.applyInfo.getDrivingLicenseNumber());
        }
        if (applyActivity.applyInfo.getArchivesNumber() != null) {
            etDocument.setText(applyActivity.applyInfo.getArchivesNumber());
        }
        if (applyActivity.applyInfo.getDrivingAuthority() != null) {
            etAgent.setText(applyActivity.applyInfo.getDrivingAuthority());
        }
        if (applyActivity.applyInfo.getDrivingPermitType() != null) {
            tvType.setText(applyActivity.applyInfo.getDrivingPermitType());
        }

        tvFirstDate = view.findViewById(R.id.tv_first_date);
        if (applyActivity.applyInfo.getDrivingReceiveDate() != null) {
            tvFirstDate.setText(applyActivity.applyInfo.getDrivingReceiveDate());
        }

        tvStartDate = view.findViewById(R.id.tv_start_date);
        if (applyActivity.applyInfo.getEffectiveDate() != null) {
            tvStartDate.setText(applyActivity.applyInfo.getEffectiveDate());
        }

        tvEndDate = view.findViewById(R.id.tv_end_date);
        if (applyActivity.applyInfo.getExpirationDate() != null) {
            tvEndDate.setText(applyActivity.applyInfo.getExpirationDate());
        }

    }

    /**
     * Checks items in a fixed order and returns false at the first missing one after showing a
     * toast. Non-empty text is saved to applyInfo as the check passes. For example, with the
     * licence number filled and the archive number empty, the number is saved, the archive-number
     * prompt is shown, and the authority text is not copied.
     */
    public boolean validateMsg() {
        if (etDrivingCard.getText().toString().isEmpty()) {
            ToastUtil.show(getContext(), "请输入驾驶证号");
            return false;
        } else {
            // Saving happens here and not on each keystroke, so applyInfo holds stale text until
            // the next validation.
            applyActivity.applyInfo.setDrivingLicenseNumber(etDrivingCard.getText().toString());
        }

        if (etDocument.getText().toString().isEmpty()) {
            ToastUtil.show(getContext(), "请输入档案编号");
            return false;
        } else {
            applyActivity.applyInfo.setArchivesNumber(etDocument.getText().toString());
        }

        if (etAgent.getText().toString().isEmpty()) {
            ToastUtil.show(getContext(), "请输入发证机关");
            return false;
        } else {
            applyActivity.applyInfo.setDrivingAuthority(etAgent.getText().toString());
        }

        // Picker-backed values are checked in applyInfo rather than in the labels, because onClick
        // stores them there on selection.
        if (applyActivity.applyInfo.getDrivingPermitType() == null) {
            ToastUtil.show(getContext(), "请选择准驾车型");
            return false;
        }
        if (applyActivity.applyInfo.getDrivingReceiveDate() == null) {
            ToastUtil.show(getContext(), "请选择领证日期");
            return false;
        }
        if (applyActivity.applyInfo.getEffectiveDate() == null) {
            ToastUtil.show(getContext(), "请输入起始日期");
            return false;
        }
        if (applyActivity.applyInfo.getExpirationDate() == null) {
            ToastUtil.show(getContext(), "请输入截止日期");
            return false;
        }


        return true;
    }


    @Override
    public void onClick(View v) {
        // Hides the soft keyboard first so it does not cover the picker that opens next.
        applyActivity.hideKeyboard();
        if (v.getId() == R.id.rl_type) {
            // A fresh PickerUtils is built on each click; the callback updates both the label and
            // applyInfo.
            PickerUtils pickerUtils = new PickerUtils(getContext());
            pickerUtils.showCarTypePicker(new PickerUtils.OnSingleStringPickListener() {
                @Override
                public void onStringPick(String value) {
                    tvType.setText(value);
                    applyActivity.applyInfo.setDrivingPermitType(value);
                }
            });
        } else if (v.getId() == R.id.rl_first_date) {
            PickerUtils pickerUtils = new PickerUtils(getContext());
            pickerUtils.showDatePick(new OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {
                    // The same formatted string goes to the label and to applyInfo, so the restore
                    // in initView shows exactly what was picked.
                    tvFirstDate.setText(DateUtil.formatDate(date));
                    applyActivity.applyInfo.setDrivingReceiveDate(DateUtil.formatDate(date));

                }
            });
        } else if (v.getId() == R.id.rl_start_date) {
            PickerUtils pickerUtils = new PickerUtils(getContext());
            pickerUtils.showDatePick(new OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {
                    tvStartDate.setText(DateUtil.formatDate(date));
                    applyActivity.applyInfo.setEffectiveDate(DateUtil.formatDate(date));

                }
            });
        } else if (v.getId() == R.id.rl_end_date) {
            PickerUtils pickerUtils = new PickerUtils(getContext());
            pickerUtils.showDatePick(new OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {
                    tvEndDate.setText(DateUtil.formatDate(date));
                    applyActivity.applyInfo.setExpirationDate(DateUtil.formatDate(date));

                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
