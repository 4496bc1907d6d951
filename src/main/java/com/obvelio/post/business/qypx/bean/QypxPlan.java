/*
 * Holds one company training plan: its ids, name, the company, paid amount, a pay state and the
 * courses it includes, with no logic of its own. Being Serializable, it can be written only if
 * coursewareList and each MyCourse inside it are serializable as well.
 */
package com.obvelio.post.business.qypx.bean;

import com.obvelio.post.business.home.bean.MyCourse;

import java.io.Serializable;
import java.util.List;

/**
 * @功能描述:企业培训方案
 */
public class QypxPlan implements Serializable {
    private String id;
    private String name;
    /**
     * orderId and payState are stored separately, and this class does not keep them consistent.
     */
    private String orderId;
    private String trainingCompanySoId;
    private String trainingCompanyName;
    /**
     * A string, so amounts keep their exact text, such as "80.50".
     */
    private String paidAmount;
    /**
     * Unset reads 0, which is neither listed value; only 1 and 2 have a meaning.
     */
    private int payState;//1 未支付 2 已支付
    private List<MyCourse> coursewareList;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getTrainingCompanySoId() {
        return trainingCompanySoId;
    }

    public void setTrainingCompanySoId(String trainingCompanySoId) {
        this.trainingCompanySoId = trainingCompanySoId;
    }

    public String getTrainingCompanyName() {
        return trainingCompanyName;
    }

    public void setTrainingCompanyName(String trainingCompanyName) {
        this.trainingCompanyName = trainingCompanyName;
    }

    public String getPaidAmount() {
        return paidAmount;
    }

    public void setPaidAmount(String paidAmount) {
        this.paidAmount = paidAmount;
    }

    public int getPayState() {
        return payState;
    }

    public void setPayState(int payState) {
        this.payState = payState;
    }

    public List<MyCourse> getCoursewareList() {
        return coursewareList;
    }

    public void setCoursewareList(List<MyCourse> coursewareList) {
        this.coursewareList = coursewareList;
    }
}
