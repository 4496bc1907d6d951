/*
 * Holds the result of checking for enterprise and suitable-post training: two int flags and one
 * OrganizationInfo for each kind, giving an introduction page and customer service contacts.
 * Unlike GetFirstPageCourseResult it does not extend JavaHttpResponse. The flags and the info
 * objects are set independently, so a flag can say training exists while its OrganizationInfo is
 * still null, and readers should check both.
 */
package com.obvelio.post.business.home.bean.response;

import com.obvelio.post.business.home.bean.CustomerInfo;

import java.util.List;

/**
 * @功能描述:获取适岗培训信息和是否含有企业培训方案
 */
public class GetCourseTrainsInfoResult {
    //是否含有企业培训
    private int hasEnterpriseTrainning;

    //是否含有适岗培训
    private int hasSuitableTrainning;
    /**
     * Null until setEnterpriseInfo is called; the same holds for suitableInfo below.
     */
    private OrganizationInfo enterpriseInfo;//企业培训信息
    private OrganizationInfo suitableInfo;//适岗培训信息

    public int getHasEnterpriseTrainning() {
        return hasEnterpriseTrainning;
    }

    public void setHasEnterpriseTrainning(int hasEnterpriseTrainning) {
        this.hasEnterpriseTrainning = hasEnterpriseTrainning;
    }

    public int getHasSuitableTrainning() {
        return hasSuitableTrainning;
    }

    public void setHasSuitableTrainning(int hasSuitableTrainning) {
        this.hasSuitableTrainning = hasSuitableTrainning;
    }

    public OrganizationInfo getEnterpriseInfo() {
        return enterpriseInfo;
    }

    public void setEnterpriseInfo(OrganizationInfo enterpriseInfo) {
        this.enterpriseInfo = enterpriseInfo;
    }

    public OrganizationInfo getSuitableInfo() {
        return suitableInfo;
    }

    public void setSuitableInfo(OrganizationInfo suitableInfo) {
        this.suitableInfo = suitableInfo;
    }

    /**
     * Static nested, so it can be created without a GetCourseTrainsInfoResult instance; its
     * contacts are CustomerInfo objects, not the CustomerService type PlatSchool uses.
     */
    public static class OrganizationInfo {
        private String introductionPage;//介绍页
        private List<CustomerInfo> customerServiceList;

        public String getIntroductionPage() {
            return introductionPage;
        }

        public void setIntroductionPage(String introductionPage) {
            this.introductionPage = introductionPage;
        }

        public List<CustomerInfo> getCustomerServiceList() {
            return customerServiceList;
        }

        public void setCustomerServiceList(List<CustomerInfo> customerServiceList) {
            this.customerServiceList = customerServiceList;
        }
    }
}
