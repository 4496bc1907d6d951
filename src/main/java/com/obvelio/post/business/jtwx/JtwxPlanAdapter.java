/*
 * Binds training plans into list rows that show a circular progress percentage, the plan name, its
 * date range, an organization name and up to three exam-related buttons. Tapping a row goes
 * through onPlanItemOnClick, which, depending on category, pay state, expiry and completion, shows
 * a message, asks to spend a study card via payForPlan, or calls directToLearn. payForPlan sends a
 * bind request and, on success, marks the plan paid and continues to directToLearn; on other
 * business codes it offers purchase through gotoGoodListActivity or shows an alert. Both learning
 * and formal exams first check that the logged-in user has a face template, sending the user to
 * the certificate upload screen when not.
 */
package com.obvelio.post.business.jtwx;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obvelio.post.MyApplication;
import com.obvelio.post.R;
import com.obvelio.post.business.jtwx.bean.request.BindLicenceRequest;
import com.obvelio.post.business.jtwx.bean.response.BindLicenceResult;
import com.obvelio.post.business.jtwx.bean.response.CompanyPlan;
import com.obvelio.post.business.jtwx.bean.response.IndustryPlan;
import com.obvelio.post.business.jtwx.certificate.JtwxCertificateActivity;
import com.obvelio.post.business.jtwx.order.GoodPackageListActivity;
import com.obvelio.post.business.jtwx.question.JtwxExamActivity;
import com.obvelio.post.business.jtwx.question.JtwxExciseActivity;
import com.obvelio.post.business.learn_course.LearnCourseActivity;
import com.obvelio.post.customview.CircularPercentView;
import com.obvelio.post.dialog.DialogUtils;
import com.obvelio.post.http.HttpApis;
import com.obvelio.post.http.JavaHttpResponse;
import com.obvelio.post.http.TypeToken;
import com.obvelio.post.mvpbase.BaseActivity;
import com.obvelio.post.utils.ConstantsUtil;
import com.obvelio.post.utils.ToastUtil;

import io.reactivex.functions.Consumer;

import java.util.List;

public class JtwxPlanAdapter extends RecyclerView.Adapter<JtwxPlanAdapter.JtwxPlanViewHolder> {
    private BaseActivity context;
    /**
     * Raw list; each element is cast to CompanyPlan when bound, and non-safety-education entries
     * are further cast to IndustryPlan.
     */
    private List companyPlans;

    public JtwxPlanAdapter(BaseActivity context, List companyPlans) {
        this.context = context;
        this.companyPlans = companyPlans;
    }

    @Override
    public JtwxPlanViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_jtwx_plan, parent, false);
        return new JtwxPlanViewHolder(view);
    }

    @Override
    public void onBindViewHolder(JtwxPlanViewHolder holder, int position) {
        // Declared final so the click listeners created below can use the plan bound to this row.
        final CompanyPlan plan = (CompanyPlan) companyPlans.get(position);
        float totalProgress;
        // Safety-education plans compare progress directly with training hours, e.g. 1800 / 3600 =
        // 0.5. Other plans divide by hours times creditHoursUnit times 60, e.g. 2700 / (1 × 45 ×
        // 60) = 1.0.
        if (ConstantsUtil.isAqjyCategory(plan.getTrainingCategoryId())) {
            totalProgress = ((float) plan.getCurrentProgress()) / plan.getTrainingHours();
            // Reads the static companyInfo from JtwxHomeActivity, so that must be set before a
            // safety-education plan is bound.
            holder.tvSoName.setText(JtwxHomeActivity.companyInfo.getOrganizationName());
        } else {
            IndustryPlan industryPlan = (IndustryPlan) plan;
            totalProgress = ((float) plan.getCurrentProgress()) / (plan.getTrainingHours() * industryPlan.getCreditHoursUnit() * 60);
            holder.tvSoName.setText(industryPlan.getOrganizationName());
        }
        // Converts the 0–1 ratio to a percentage, so 0.5 becomes 50.
        holder.cpvPlan.setProgress(totalProgress * 100f);

        holder.tvPlanName.setText(plan.getTrainingPlanName());
        // Keeps only the text before the first space of each time string, so a value carrying a
        // time part shows just its date part.
        holder.tvPlanDate.setText("培训时间： " + plan.getPlanBeginTime().split(" ")[0] + "至" + plan.getPlanEndTime().split(" ")[0]);
        // Industry plans always qualify for the buttons; other plans qualify only when payState is
        // 1, which is the same value payForPlan sets after a successful bind.
        if (ConstantsUtil.isIndustryCategory(plan.getTrainingCategoryId()) || plan.getPayState() == 1) {
            // The divider is shown only when at least one of the three buttons below will be
            // visible.
            if (plan.getHadExercise() == 1 || plan.getHadSimulateExam() == 1 || plan.getHadFormalExam() == 1) {
                holder.vItemPlanDivider.setVisibility(View.VISIBLE);
            } else {
                holder.vItemPlanDivider.setVisibility(View.GONE);
            }
            if (plan.getHadExercise() == 1) {
                holder.btnPlanExcise.setVisibility(View.VISIBLE);
            } else {
                holder.btnPlanExcise.setVisibility(View.GONE);
            }
            if (plan.getHadSimulateExam() == 1) {
                holder.btnPlanMockExam.setVisibility(View.VISIBLE);
            } else {
                holder.btnPlanMockExam.setVisibility(View.GONE);
            }
            if (plan.getHadFormalExam() == 1) {
                holder.btnPlanExam.setVisibility(View.VISIBLE);
            } else {
                holder.btnPlanExam.setVisibility(View.GONE);
            }
        } else {
            holder.vItemPlanDivider.setVisibility(View.GONE);
            holder.btnPlanExcise.setVisibility(View.GONE);
            holder.btnPlanMockExam.setVisibility(View.GONE);
            holder.btnPlanExam.setVisibility(View.GONE);
        }

        // Row taps are routed through onPlanItemOnClick, which checks pay, expiry and completion
        // before anything opens.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onPlanItemOnClick(plan);
            }
        });
        holder.btnPlanExcise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, JtwxExciseActivity.class);
                // The exercise screen tells plan kinds apart by exercise_type, 1 for safety
                // education and 2 otherwise, and each kind travels under its own extra key.
                if (ConstantsUtil.isAqjyCategory(plan.getTrainingCategoryId())) {
                    intent.putExtra("exercise_type", 1);
                    intent.putExtra("company_plan", plan);
                } else {
                    intent.putExtra("exercise_type", 2);
                    intent.putExtra("industry_plan", plan);
                }
                context.startActivity(intent);
            }
        });
        holder.btnPlanMockExam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, JtwxExamActivity.class);
                // Both branches put the plan under the "industry_plan" key; exam_type 1 here and 2
                // on the formal exam button tell JtwxExamActivity which exam to run.
                if (plan instanceof CompanyPlan) {
                    intent.putExtra("industry_plan", plan);
                } else {
                    IndustryPlan industryPlan = (IndustryPlan) plan;
                    intent.putExtra("industry_plan", industryPlan);
                }
                intent.putExtra("trainingCategoryId", plan.getTrainingCategoryId());
                intent.putExtra("exam_type", 1);
                context.startActivity(intent);
            }
        });
        holder.btnPlanExam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A formal exam needs a face template, hasFaceImageTemplate equal to 1; otherwise
                // the user goes to the certificate screen with certificate_type 4 to upload one.
                if (MyApplication.mApplication.getLoginResult().getHasFaceImageTemplate() != 1) {
                    ToastUtil.show(context, "您尚未上传人脸模板，前往上传界面。");
                    Intent intent = new Intent(context, JtwxCertificateActivity.class);
                    intent.putExtra("certificate_type", 4);
                    context.startActivity(intent);
                } else {
                    Intent intent = new Intent(context, JtwxExamActivity.class);
                    if (plan instanceof CompanyPlan) {
                        intent.putExtra("industry_plan", plan);
                    } else {
                        IndustryPlan industryPlan = (IndustryPlan) plan;
                        intent.putExtra("industry_plan", industryPlan);
                    }
                    intent.putExtra("trainingCategoryId", plan.getTrainingCategoryId());
                    intent.putExtra("exam_type", 2);
                    context.startActivity(intent);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty instead of failing.
        return companyPlans == null ? 0 : companyPlans.size();
    }

    static class JtwxPlanViewHolder extends RecyclerView.ViewHolder {
        TextView tvPlanName, tvPlanDate, tvSoName;
        View vItemPlanDivider;
        Button btnPlanExcise, btnPlanMockExam, btnPlanExam;
        CircularPercentView cpvPlan;

        public JtwxPlanViewHolder(View itemView) {
            super(itemView);
            tvPlanDate = itemView.findViewById(R.id.tv_plan_date);
            tvPlanName = itemView.findViewById(R.id.tv_plan_name);
            tvSoName = itemView.findViewById(R.id.tv_so_name);
            btnPlanExcise = itemView.findViewById(R.id.btn_plan_excise);
            btnPlanMockExam = itemView.findViewById(R.id.btn_plan_mock_exam);
            btnPlanExam = itemView.findViewById(R.id.btn_plan_exam);
            cpvPlan = itemView.findViewById(R.id.cpv_plan);
            vItemPlanDivider = itemView.findViewById(R.id.v_item_plan_divider);
        }
    }

    /**
     * For industry plans only completion matters: trainingState 1 shows a message, anything else
     * opens learning. Other plans with payState 2 first need a confirmed study-card spend.
     * Unpaid-state aside, expiry (isLearnTag 0) is checked before completion, so an expired,
     * completed plan reports expired.
     */
    private void onPlanItemOnClick(CompanyPlan companyPlan) {
        if (ConstantsUtil.isIndustryCategory(companyPlan.getTrainingCategoryId())) {
            if (companyPlan.getTrainingState() == 1) {
                ToastUtil.show(context, "培训计划已完成。");
            } else {
                directToLearn(companyPlan);
            }
        } else {
            if (companyPlan.getPayState() == 2) {
                DialogUtils.showAlert(context, "提示", "是否消耗1张学习卡来完成绑定计划？", true, "确定", "我再想想", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Payment runs only on the positive button; the negative button just
                        // closes the dialog.
                        payForPlan(companyPlan);
                        dialog.dismiss();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
            } else {
                if (companyPlan.getIsLearnTag() == 0) {
                    ToastUtil.show(context, "培训计划已过期。");
                } else if (companyPlan.getTrainingState() == 1) {
                    ToastUtil.show(context, "培训计划已完成。");
                } else {
                    directToLearn(companyPlan);
                }
            }
        }
    }


    /**
     * Binds the plan to the logged-in user's suId through the server and branches on the returned
     * business code.
     */
    private void payForPlan(final CompanyPlan companyPlan) {
        BindLicenceRequest bindLicenceRequest = new BindLicenceRequest();
        bindLicenceRequest.setSuId(MyApplication.mApplication.getLoginResult().getSuId());
        bindLicenceRequest.setPlanId(companyPlan.getTrainingPlanId());
        HttpApis.httpObservableReturnAll(bindLicenceRequest, TypeToken.get(BindLicenceResult.class))
                .subscribe(new Consumer<JavaHttpResponse<BindLicenceResult>>() {
                    @Override
                    public void accept(JavaHttpResponse<BindLicenceResult> bindLicenceResultJavaHttpResponse) throws Exception {
                        // Code 0 means the bind worked. Setting payState on the same object held
                        // in the list makes a later bind of this row treat it as paid, and the
                        // user goes straight on to learning.
                        if (bindLicenceResultJavaHttpResponse.getObject().getBusinessCode() == 0) {
                            companyPlan.setPayState(1);
                            directToLearn(companyPlan);
                        } else if (bindLicenceResultJavaHttpResponse.getObject().getBusinessCode() == 100) {
                            if (companyPlan.getSettleType() == 0) {
                                DialogUtils.showAlert(context, "提示", "您当前没有用于学习该计划的人次，是否前往购买?", false, "确定", "我再想想", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                                gotoGoodListActivity(companyPlan);
                                            }
                                        },
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        });
                            } else {
                                DialogUtils.showAlert(context, "请联系企业分配学习人次。");
                            }
                        } else {
                            DialogUtils.showAlert(context, "人次绑定失败，请联系企业负责人。");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Request failures only show the throwable's message; the plan's state is
                        // left unchanged.
                        ToastUtil.show(context, throwable.getMessage());
                    }
                });
    }

    /**
     * Every path starts an activity: either the face-template upload screen or LearnCourseActivity
     * carrying the plan's id, category and time extras.
     */
    private void directToLearn(CompanyPlan companyPlan) {
        Intent intent = new Intent();
        // Learning needs a face template just like the formal exam, so both flows share the same
        // redirect with certificate_type 4.
        if (MyApplication.mApplication.getLoginResult().getHasFaceImageTemplate() != 1) {
            ToastUtil.show(context, "您尚未上传人脸模板，前往上传界面。");
            intent.setClass(context, JtwxCertificateActivity.class);
            intent.putExtra("certificate_type", 4);
        } else {
            intent.setClass(context, LearnCourseActivity.class);
            intent.putExtra("system_type", 1);
            intent.putExtra("planId", companyPlan.getTrainingPlanId());
            intent.putExtra("trainingCategoryId", companyPlan.getTrainingCategoryId());
            if (companyPlan instanceof IndustryPlan) {
                IndustryPlan industryPlan = (IndustryPlan) companyPlan;
                // Industry plans scale total_second by creditHoursUnit and 60, and soId carries the
                // apply id.
                intent.putExtra("total_second", companyPlan.getTrainingHours() * industryPlan.getCreditHoursUnit() * 60);
                intent.putExtra("soId", industryPlan.getApplyId());
                intent.putExtra("cityManagementId", industryPlan.getCityManagementId());
                intent.putExtra("applyId", industryPlan.getApplyId());
            }else {
                // Non-industry plans pass training hours unscaled, and soId comes from the home
                // activity's static companyInfo, so that must be set here as well.
                intent.putExtra("total_second", companyPlan.getTrainingHours());
                intent.putExtra("soId", JtwxHomeActivity.companyInfo.getSoId());
            }
        }
        context.startActivity(intent);
    }

    /**
     * Opens the package list filtered by the plan's category and its goods id, reached only from
     * the no-seats dialog in payForPlan.
     */
    private void gotoGoodListActivity(CompanyPlan companyPlan) {
        Intent intent = new Intent(context, GoodPackageListActivity.class);
        intent.putExtra("trainingCategoryId", companyPlan.getTrainingCategoryId());
        intent.putExtra("product_id", companyPlan.getGoodsId());
        context.startActivity(intent);
    }
}
