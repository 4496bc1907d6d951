/*
 * Lets the applicant pick a training product and stores that product's details in the host
 * JtwxApplyActivity's shared applyInfo record. Tapping the row fetches the products for the
 * record's soId and the host's trainingCategoryId, then shows them in a single-column wheel
 * picker. A selection clears the stored details, requests the chosen product's details, and on
 * success stores them and fills the info labels. validateMsg passes only after such details, with
 * a goodsId, are stored.
 */
package com.obvelio.post.business.jtwx.apply;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.obvelio.post.R;
import com.obvelio.post.business.jtwx.apply.requst.ApplyGoodDetailsRequest;
import com.obvelio.post.business.jtwx.apply.requst.ApplyGoodRequest;
import com.obvelio.post.business.jtwx.apply.response.ApplyGood;
import com.obvelio.post.business.jtwx.apply.response.UserApplyInfo;
import com.obvelio.post.fragment.BaseFragment;
import com.obvelio.post.http.HttpApis;
import com.obvelio.post.http.ProgressDispose;
import com.obvelio.post.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择报名产品
 */
public class ChooseGoodFragment extends BaseFragment implements View.OnClickListener {
    JtwxApplyActivity applyActivity;
    RelativeLayout rlChooseGood;
    TextView tvGoodName, tvCategory, tvPeriod, tvNeedYears, tvHourNum, tvHourUnit;
    /**
     * Replaced on each fetch; the picker's selected index is read back against this list, so the
     * list must not change while a picker is open.
     */
    private List<ApplyGood> goodList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return LayoutInflater.from(getContext()).inflate(R.layout.frag_apply_choose_good, null);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        applyActivity = (JtwxApplyActivity) getActivity();
        initView(view);
    }

    private void initView(View view) {
        rlChooseGood = view.findViewById(R.id.rl_choose_good);
        rlChooseGood.setOnClickListener(this);
        tvGoodName = view.findViewById(R.id.tv_good_name);
        tvCategory = view.findViewById(R.id.tv_category);
        tvPeriod = view.findViewById(R.id.tv_period);
        tvNeedYears = view.findViewById(R.id.tv_need_years);
        tvHourNum = view.findViewById(R.id.tv_hours_num);
        tvHourUnit = view.findViewById(R.id.tv_hours_unit);
    }

    private void getGoodList() {
        ApplyGoodRequest request = new ApplyGoodRequest();
        request.setSoId(applyActivity.applyInfo.getSoId());
        request.setTrainingCategoryId(applyActivity.trainingCategoryId);
        HttpApis.httpPost(request, this, new ProgressDispose<List<ApplyGood>>(this, "数据请求中。。。") {
            @Override
            public void onNext(List<ApplyGood> goods) {
                goodList = goods;
                // An empty reply shows a toast and opens no picker.
                if (goodList.size() > 0) {
                    showApplyGoodPicker();
                } else {
                    ToastUtil.show(applyActivity, "没有查询到可以报名的产品");
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }

    private void showApplyGoodPicker() {
        OptionsPickerView pvOptions = new OptionsPickerBuilder(getContext(), new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // The earlier product's details are dropped before the new request, so they cannot
                // pass validation for a different choice.
                applyActivity.applyInfo.setGoodsIndustry(null);
                getApplyGoodDetails(goodList.get(options1));
                // The name appears at once, before the details reply arrives.
                tvGoodName.setText(goodList.get(options1).getGoodsName());
            }
        }).setTitleText("培训产品选择").setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(20) //设置滚轮文字大小
                .build();
        // Names are added in goodList order so the picker's options1 index points at the matching
        // product.
        List<String> goods = new ArrayList<>();
        for (ApplyGood good : goodList) {
            goods.add(good.getGoodsName());
        }
        pvOptions.setPicker(goods);
        pvOptions.show();
    }

    private void getApplyGoodDetails(ApplyGood good) {
        ApplyGoodDetailsRequest request = new ApplyGoodDetailsRequest();
        request.setSoId(applyActivity.applyInfo.getSoId());
        request.setGoodsId(good.getGoodsId());
        HttpApis.httpPost(request, this, new ProgressDispose<UserApplyInfo.GoodsIndustry>(this, "数据请求中。。。") {
            @Override
            public void onNext(UserApplyInfo.GoodsIndustry industry) {
                // Selection counts for validateMsg only from this point. If the details request
                // fails, no GoodsIndustry is stored for the new selection.
                applyActivity.applyInfo.setGoodsIndustry(industry);
                // Each label gets a fixed prefix; for example creditHoursNums 32 shows "学时：32学时".
                tvCategory.setText("培训类型："+industry.getTrainingCategoryName());
                tvPeriod.setText("培训周期："+industry.getPeriodName());
                tvNeedYears.setText("完成时间："+industry.getFinishTimeName());
                tvHourNum.setText("学时："+industry.getCreditHoursNums()+"学时");
                tvHourUnit.setText("学时单位："+industry.getCreditHoursMinutes());
            }

            @Override
            public void onError(Throwable e) {
                // On failure the labels keep the previous product's text, while the product name
                // already shows the new choice.
                super.onError(e);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View view) {
        // Every tap sends a fresh list request rather than reusing goodList.
        if (view.getId() == R.id.rl_choose_good) {
            getGoodList();
        }
    }

    /**
     * Passes once a product's details (with its goodsId) have been stored. The displayed product
     * name is not checked.
     */
    public boolean validateMsg() {
        if (applyActivity.applyInfo.getGoodsIndustry() == null || applyActivity.applyInfo.getGoodsIndustry().getGoodsId() == null){
            ToastUtil.show(getContext(),"请选择报名产品");
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
