/*
 * Bundles the answers of an exam attempt with the ids that identify it, for upload on the industry
 * path. CompanyPlanUploadExamRecordRequest extends it and changes only method(), so both carry the
 * same fields.
 */
package com.obvelio.post.business.jtwx.question.request;

import com.obvelio.post.business.sgpx.question.bean.SubmitExamPaperRequest;
import com.obvelio.post.http.JavaRequestBean;

import java.util.List;

/**
 * 上传考试题目答案请求
 */
public class JtwxUploadExamRecordRequest extends JavaRequestBean {
    private String applyId;
    private String suId;
    private String testPaperId;
    private String trainingPlanId;
    private int testCount;

    /**
     * Declared without an access modifier, so classes in this package can also reach it directly.
     * The setter stores the caller's list itself rather than a copy, so later changes to that list
     * show up here, and the field stays null until set.
     */
    List<SubmitExamPaperRequest.Dtj> exeamAnswerList;

    public String getTrainingPlanId() {
        return trainingPlanId;
    }

    public void setTrainingPlanId(String trainingPlanId) {
        this.trainingPlanId = trainingPlanId;
    }

    public String getTestPaperId() {
        return testPaperId;
    }

    public void setTestPaperId(String testPaperId) {
        this.testPaperId = testPaperId;
    }

    public String getApplyId() {
        return applyId;
    }

    public void setApplyId(String applyId) {
        this.applyId = applyId;
    }

    public String getSuId() {
        return suId;
    }

    public void setSuId(String suId) {
        this.suId = suId;
    }

    public int getTestCount() {
        return testCount;
    }

    public void setTestCount(int testCount) {
        this.testCount = testCount;
    }

    public List<SubmitExamPaperRequest.Dtj> getExeamAnswerList() {
        return exeamAnswerList;
    }

    public void setExeamAnswerList(List<SubmitExamPaperRequest.Dtj> exeamAnswerList) {
        this.exeamAnswerList = exeamAnswerList;
    }

    @Override
    public String method() {
        return "/exam/industry/answer/update.do";
    }

    @Override
    public int system() {
        return 1;
    }
}
