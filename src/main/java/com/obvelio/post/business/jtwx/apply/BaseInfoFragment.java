/*
 * Collects an applicant's basic details on a form screen and keeps them in the host
 * JtwxApplyActivity's shared applyInfo record. Typing an 18-character ID number that passes
 * PublicUtils.IDCardValidate posts a lookup request. The reply either starts a fresh record
 * through the host or replaces applyInfo and refills the form. The sex, nation and birthday
 * pickers write straight into applyInfo. Typed text reaches the record only when validateMsg runs.
 * applyInfo must already be non-null when the view is built, because initView reads it without a
 * null check.
 */
package com.obvelio.post.business.jtwx.apply;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bumptech.glide.Glide;
import com.obvelio.post.R;
import com.obvelio.post.business.jtwx.apply.requst.UserApplyInfoRequest;
import com.obvelio.post.business.jtwx.apply.response.UserApplyInfo;
import com.obvelio.post.fragment.BaseFragment;
import com.obvelio.post.http.HttpApis;
import com.obvelio.post.http.ProgressDispose;
import com.obvelio.post.utils.DateUtil;
import com.obvelio.post.utils.PickerUtils;
import com.obvelio.post.utils.PublicUtils;
import com.obvelio.post.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 报名-基本信息录入
 */
public class BaseInfoFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Row views whose clicks open the sex, nation and birthday pickers in onClick.
     */
    RelativeLayout rlSex, rlNation, rlBirthDay;
    ImageView imgHead;

    TextView tvSex, tvNation, tvBirthDay;
    EditText etIdCard, etName, etPhone, etIdCardAddress;
    /**
     * Host activity, which owns applyInfo; the fragment reads and replaces that record rather than
     * keeping its own copy.
     */
    JtwxApplyActivity applyActivity;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return LayoutInflater.from(getContext()).inflate(R.layout.frag_apply_base_info, null);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The host must be a JtwxApplyActivity, or this cast throws ClassCastException.
        applyActivity = (JtwxApplyActivity) getActivity();
        initView(view);
    }

    private void initView(View view) {
        rlSex = view.findViewById(R.id.rl_sex);
        rlSex.setOnClickListener(this);
        rlNation = view.findViewById(R.id.rl_nation);
        rlNation.setOnClickListener(this);
        rlBirthDay = view.findViewById(R.id.rl_birthday);
        rlBirthDay.setOnClickListener(this);
        tvSex = view.findViewById(R.id.tv_sex);
        // Sex is stored as an int: 0 means not chosen and leaves the layout's default text, 1
        // shows 男, and any other value shows 女.
        if (applyActivity.applyInfo.getAdminSysUserPO() != null && applyActivity.applyInfo.getAdminSysUserPO().getSex() != 0)
            tvSex.setText(applyActivity.applyInfo.getAdminSysUserPO().getSex() == 1 ? "男" : "女");
        tvNation = view.findViewById(R.id.tv_nation);
        if (applyActivity.applyInfo.getNation() != null) tvNation.setText(applyActivity.applyInfo.getNation());
        tvBirthDay = view.findViewById(R.id.tv_birthday);
        if (applyActivity.applyInfo.getBirthday() != null) tvBirthDay.setText(applyActivity.applyInfo.getBirthday());
        etName = view.findViewById(R.id.et_name);
        etIdCard = view.findViewById(R.id.et_id_card);
        etIdCard.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String idCard = s.toString();
                // Only a value of exactly 18 characters is checked. Each edit that leaves 18
                // characters, such as replacing one digit, sends a new lookup; shorter or longer
                // input does nothing here.
                if (idCard.length() == 18) {
                    if (PublicUtils.IDCardValidate(idCard)) {
                        getApplyInfoByIdCard(idCard);
                    } else {
                        ToastUtil.show(getContext(), "请输入正确的身份证号。");
                    }
                }
            }
        });
        etIdCard.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // On losing focus the ID is validated whatever its length, so a value the text
                // watcher skipped still gets a warning toast.
                if (!hasFocus) {
                    String idCard = etIdCard.getText().toString();
                    if (!PublicUtils.IDCardValidate(idCard)) {
                        ToastUtil.show(getContext(), "请输入正确的身份证号。");
                    }
                }
            }
        });
        etPhone = view.findViewById(R.id.et_phone);
        etIdCardAddress = view.findViewById(R.id.et_id_card_address);
        imgHead = view.findViewById(R.id.img_head);
        // Restores a face image already stored in the record, for example when the view is
        // rebuilt.
        if (applyActivity.applyInfo.getFaceImageMaterialsPath() != null)
            showFacePic();
        imgHead.setOnClickListener(this);
    }

    /**
     * 根据输入的身份证号获取申报用户信息
     *
     * @param idCard 身份证号
     */
    private void getApplyInfoByIdCard(String idCard) {
        UserApplyInfoRequest request = new UserApplyInfoRequest();
        request.setIdCardNumber(idCard);
        HttpApis.httpPost(request, this, new ProgressDispose<UserApplyInfo>(this, "数据请求中。。") {
            @Override
            public void onNext(UserApplyInfo applyUserInfo) {
                // When the reply has no user account, the host builds a new record and only the
                // typed ID is copied into it; the other on-screen fields keep their current text.
                if (applyUserInfo.getAdminSysUserPO() == null) {
                    //没有在该平台（机构）注册新账户
                    applyActivity.createNewApplyUserInfo();
                    applyActivity.applyInfo.getAdminSysUserPO().setIdCardNumber(idCard);
                    return;
                }
                // For example, a reply listing three qualifications is cut down to a list holding
                // just the first.
                if (applyUserInfo.getUserDetailsQualificationList() != null && applyUserInfo.getUserDetailsQualificationList().size() > 1) {
                    //只保留第一条从业资格证
                    List qualifications = new ArrayList<>();
                    qualifications.add(applyUserInfo.getUserDetailsQualificationList().get(0));
                    applyUserInfo.setUserDetailsQualificationList(qualifications);
                }
                // soId is copied from the current record before it is replaced on the next lines;
                // otherwise the record would carry whatever soId the reply held.
                applyUserInfo.setSoId(applyActivity.applyInfo.getSoId());
                applyActivity.applyInfo.clearFieldsValue();
                applyActivity.applyInfo = applyUserInfo;
                // A null user name becomes an empty field; the "" + prefix turns the value into a
                // String.
                etName.setText(applyUserInfo.getAdminSysUserPO().getUserName() == null ? "" : "" + applyUserInfo.getAdminSysUserPO().getUserName());

                // Same display rules as initView. Sex, nation and birthday are only written when
                // the new record has them, so otherwise these labels keep their earlier text.
                if (applyActivity.applyInfo.getAdminSysUserPO() != null && applyActivity.applyInfo.getAdminSysUserPO().getSex() != 0)
                    tvSex.setText(applyActivity.applyInfo.getAdminSysUserPO().getSex() == 1 ? "男" : "女");
                if (applyActivity.applyInfo.getNation() != null) tvNation.setText(applyActivity.applyInfo.getNation());
                if (applyActivity.applyInfo.getBirthday() != null) tvBirthDay.setText(applyActivity.applyInfo.getBirthday());
                if (applyActivity.applyInfo.getFaceImageMaterialsPath() != null) showFacePic();
                etPhone.setText(applyUserInfo.getAdminSysUserPO().getTelephone() == null ? "" : "" + applyUserInfo.getAdminSysUserPO().getTelephone());
                etIdCardAddress.setText(applyUserInfo.getIdCardAddress() == null ? "" : "" + applyUserInfo.getIdCardAddress());
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // super.onError runs the ProgressDispose error handling first, then this toast is
                // shown on the host activity.
                ToastUtil.show(applyActivity, "创建用户信息失败，请联系客服");
            }
        });
    }

    /**
     * Loads the record's face image path into imgHead and shows the launcher icon if loading
     * fails.
     */
    public void showFacePic() {
        Glide.with(getContext())
                .load(applyActivity.applyInfo.getFaceImageMaterialsPath())
                .error(R.mipmap.ic_launcher)
                .into(imgHead);
    }

    /**
     * 验证页面输入内容
     *
     * @return 是否合法
     */
    public boolean validateMsg() {
        // Checks run in a fixed order: ID, name, sex, nation, phone, address, birthday, face. The
        // first failure shows its toast and returns false. Text values are written into applyInfo
        // as each check passes, so a failed run can still leave earlier fields updated.
        if (applyActivity.applyInfo == null) {
            ToastUtil.show(applyActivity, "请输入正确的身份证号");
            return false;
        }
        // The ID text is copied as typed, without validation.
        applyActivity.applyInfo.getAdminSysUserPO().setIdCardNumber(etIdCard.getText().toString());
        String name = etName.getText().toString();
        if (name.isEmpty()) {
            ToastUtil.show(applyActivity, "请输入姓名");
            return false;
        }
        applyActivity.applyInfo.getAdminSysUserPO().setUserName(name);
        // 0 means no sex was chosen; the picker only ever stores 1 or 2.
        if (applyActivity.applyInfo.getAdminSysUserPO().getSex() == 0) {
            ToastUtil.show(applyActivity, "请选择性别");
            return false;
        }
        if (applyActivity.applyInfo.getNation() == null) {
            ToastUtil.show(applyActivity, "请选择民族");
            return false;
        }
        String phone = etPhone.getText().toString();
        if (phone == null || phone.isEmpty()) {
            ToastUtil.show(applyActivity, "请输入手机号");
            return false;
        } else if (!PublicUtils.isMobileNO(phone)) {
            ToastUtil.show(applyActivity, "请输入正确的手机号");
            return false;
        } else {
            applyActivity.applyInfo.getAdminSysUserPO().setTelephone(phone);
        }
        String idCardAddress = etIdCardAddress.getText().toString();
        if (idCardAddress.isEmpty()) {
            ToastUtil.show(applyActivity, "请输入身份证住址");
            return false;
        }
        applyActivity.applyInfo.setIdCardAddress(idCardAddress);
        if (applyActivity.applyInfo.getBirthday() == null) {
            ToastUtil.show(applyActivity, "请选择出生日期");
            return false;
        }
        // This checks the face image id, while showFacePic displays the image path, so a visible
        // picture alone does not pass this check.
        if (applyActivity.applyInfo.getFaceImageMaterialsId() == null) {
            ToastUtil.show(applyActivity, "请上传人脸模板");
            return false;
        }

        return true;
    }


    @Override
    public void onClick(View view) {
        // Hides the keyboard before any picker opens. With no record yet, every action stops here
        // until an ID lookup or the host has created one.
        applyActivity.hideKeyboard();
        if (applyActivity.applyInfo == null) {
            ToastUtil.show(getContext(), "请输入正确的身份证号");
            return;
        }
        if (view.getId() == R.id.rl_sex) {
            new PickerUtils(getContext()).showSexPicker(new PickerUtils.OnSingleStringPickListener() {
                @Override
                public void onStringPick(String picker) {
                    tvSex.setText(picker);
                    // Stores 1 for 男 and 2 for anything else, matching the display rule in
                    // initView.
                    applyActivity.applyInfo.getAdminSysUserPO().setSex(picker.equals("男") ? 1 : 2);
                }
            });
        } else if (view.getId() == R.id.rl_nation) {
            new PickerUtils(getContext()).showNationPicker(new PickerUtils.OnSingleStringPickListener() {
                @Override
                public void onStringPick(String nationName) {
                    tvNation.setText(nationName);
                    applyActivity.applyInfo.setNation(nationName);
                }
            });
        } else if (view.getId() == R.id.rl_birthday) {
            new PickerUtils(getContext()).showDatePick(new OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {
                    // The same formatted string is both shown and stored, so the birthday label
                    // and the record stay in step.
                    tvBirthDay.setText(DateUtil.formatDate(date));
                    applyActivity.applyInfo.setBirthday(DateUtil.formatDate(date));
                }
            });
        } else if (view.getId() == R.id.img_head) {
            // The host handles picking or capturing the image and putting it into imgHead.
            applyActivity.showPickOrTakeDialog(imgHead, 1);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
