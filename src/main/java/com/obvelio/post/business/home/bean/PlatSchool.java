/*
 * Describes one online school as a Serializable bean: id, icon, name, praise rate, courseware and
 * purchase counts, introduction, domain and a list of customer service contacts. Only
 * getIndividualName and getIntroduction turn a null field into an empty string, so those two can
 * be shown without null checks; every other reference getter can return null. Because the class is
 * Serializable, a non-empty customerServiceList must hold serializable CustomerService elements
 * for a PlatSchool to be written out.
 */
package com.obvelio.post.business.home.bean;

import com.obvelio.post.business.purchase.bean.CustomerService;

import java.io.Serializable;
import java.util.List;

public class PlatSchool implements Serializable {
    /**
     * Held as a String here, unlike the int soId of GetBannersRequest.
     */
    private String soId;//网校id
    private String icon;//网校图标
    private String individualName;//网校名称
    /**
     * Kept as text, not a number, so this class does no arithmetic or formatting on it.
     */
    private String praiseRate;//好评率
    private int coursewareCount;//课程数量
    private int purchasesCount;//参训人数
    private List<CustomerService> customerServiceList;
    private String introduction;//网校简介
    private String domainName;//网校域名

    public String getSoId() {
        return soId;
    }

    public void setSoId(String soId) {
        this.soId = soId;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getIndividualName() {
        if (individualName == null) return "";
        return individualName;
    }

    public void setIndividualName(String individualName) {
        this.individualName = individualName;
    }

    public String getPraiseRate() {
        return praiseRate;
    }

    public void setPraiseRate(String praiseRate) {
        this.praiseRate = praiseRate;
    }

    public int getCoursewareCount() {
        return coursewareCount;
    }

    public void setCoursewareCount(int coursewareCount) {
        this.coursewareCount = coursewareCount;
    }

    public int getPurchasesCount() {
        return purchasesCount;
    }

    public void setPurchasesCount(int purchasesCount) {
        this.purchasesCount = purchasesCount;
    }

    public String getIntroduction() {
        if (introduction == null) return "";
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getDomainName() {
        return domainName;
    }

    public void setDomainName(String domainName) {
        this.domainName = domainName;
    }

    public List<CustomerService> getCustomerServiceList() {
        return customerServiceList;
    }

    /**
     * Stores the given list reference itself, so later changes to that list show through
     * getCustomerServiceList.
     */
    public void setCustomerServiceList(List<CustomerService> customerServiceList) {
        this.customerServiceList = customerServiceList;
    }
}
