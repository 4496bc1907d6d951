/*
 * Holds two stock lists, one of per-goods license stock and one of goods-package stock, plus
 * nested record classes for each list and for two kinds of bill line. Every member is a plain
 * field with a getter and setter, and no method validates, copies or computes anything. The list
 * setters keep the exact list reference they receive and the getters return that same reference. A
 * list changed through one is therefore seen through the other, and an unset list reads as null
 * rather than empty.
 */
package com.obvelio.post.business.jtwx.order.response;

import java.io.Serializable;
import java.util.List;

/**
 * Fields have package access, so classes in this package can read and write them directly,
 * bypassing the accessors.
 */
public class StockResponse {
    /**
     * Items of per-goods license stock. It is null until setLicenseStockList is called, so callers
     * must check for null before iterating.
     */
    List<NormalGoodStockBean> licenseStockList;
    /**
     * Items of goods-package stock. Like licenseStockList, it starts as null and holds whatever
     * reference is set.
     */
    List<PackageGoodStockBean> goodsPackageStockList;

    public List<NormalGoodStockBean> getLicenseStockList() {
        return licenseStockList;
    }

    public void setLicenseStockList(List<NormalGoodStockBean> licenseStockList) {
        this.licenseStockList = licenseStockList;
    }

    public List<PackageGoodStockBean> getGoodsPackageStockList() {
        return goodsPackageStockList;
    }

    public void setGoodsPackageStockList(List<PackageGoodStockBean> goodsPackageStockList) {
        this.goodsPackageStockList = goodsPackageStockList;
    }

    /**
     * One goods entry with its remaining license count, credit hours and training category. It
     * implements Serializable, as PackageGoodStockBean does, while the outer StockResponse and
     * both bill item classes do not.
     */
    public static class NormalGoodStockBean implements Serializable {

        String goodsId;
        String goodsName;
        /**
         * Stored as received from the setter, with no lower bound, so a zero or negative value is
         * kept as is.
         */
        int surplusLicenseCount;
        /**
         * A double, so fractional hours such as 1.5 are kept without rounding.
         */
        double creditHours;
        /**
         * Held as an int here, whereas StockRequest and GoodPackageRequest take trainingCategoryId
         * as a String. Moving a value between them needs a conversion in the calling code.
         */
        int trainingCategoryId;

        public int getTrainingCategoryId() {
            return trainingCategoryId;
        }

        public void setTrainingCategoryId(int trainingCategoryId) {
            this.trainingCategoryId = trainingCategoryId;
        }

        public String getGoodsId() {
            return goodsId;
        }

        public void setGoodsId(String goodsId) {
            this.goodsId = goodsId;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }

        public int getSurplusLicenseCount() {
            return surplusLicenseCount;
        }

        public void setSurplusLicenseCount(int surplusLicenseCount) {
            this.surplusLicenseCount = surplusLicenseCount;
        }

        public double getCreditHours() {
            return creditHours;
        }

        public void setCreditHours(double creditHours) {
            this.creditHours = creditHours;
        }
    }

    /**
     * One goods package in stock, carrying its order-form package id, goods and package ids,
     * package name, stock type, dates, use flag, used and total license counts, and training
     * category.
     */
    public static class PackageGoodStockBean implements Serializable {
        String orderFormGoodsPackageId;
        String goodsId;
        String goodsPackageId;
        String goodsPackageName;
        int inStockType;
        /**
         * All three dates are plain Strings, stored and returned without parsing or format checks.
         */
        String inStockDate;
        String beginUseDate;
        String endUseDate;
        /**
         * Held as a raw int with no constants or checks attached, so any value set here is
         * returned as is.
         */
        int useFlag;
        /**
         * Both counts are stored separately and nothing here derives one from the other or checks
         * that the used count stays within licenseCount.
         */
        int usedLicenseCount;
        int licenseCount;
        int trainingCategoryId;

        public int getTrainingCategoryId() {
            return trainingCategoryId;
        }

        public void setTrainingCategoryId(int trainingCategoryId) {
            this.trainingCategoryId = trainingCategoryId;
        }

        public String getOrderFormGoodsPackageId() {
            return orderFormGoodsPackageId;
        }

        public void setOrderFormGoodsPackageId(String orderFormGoodsPackageId) {
            this.orderFormGoodsPackageId = orderFormGoodsPackageId;
        }

        public String getGoodsId() {
            return goodsId;
        }

        public void setGoodsId(String goodsId) {
            this.goodsId = goodsId;
        }

        public String getGoodsPackageId() {
            return goodsPackageId;
        }

        public void setGoodsPackageId(String goodsPackageId) {
            this.goodsPackageId = goodsPackageId;
        }

        public String getGoodsPackageName() {
            return goodsPackageName;
        }

        public void setGoodsPackageName(String goodsPackageName) {
            this.goodsPackageName = goodsPackageName;
        }

        public int getInStockType() {
            return inStockType;
        }

        public void setInStockType(int inStockType) {
            this.inStockType = inStockType;
        }

        public String getInStockDate() {
            return inStockDate;
        }

        public void setInStockDate(String inStockDate) {
            this.inStockDate = inStockDate;
        }

        public String getBeginUseDate() {
            return beginUseDate;
        }

        public void setBeginUseDate(String beginUseDate) {
            this.beginUseDate = beginUseDate;
        }

        public String getEndUseDate() {
            return endUseDate;
        }

        public void setEndUseDate(String endUseDate) {
            this.endUseDate = endUseDate;
        }

        public int getUseFlag() {
            return useFlag;
        }

        public void setUseFlag(int useFlag) {
            this.useFlag = useFlag;
        }

        public int getUsedLicenseCount() {
            return usedLicenseCount;
        }

        public void setUsedLicenseCount(int usedLicenseCount) {
            this.usedLicenseCount = usedLicenseCount;
        }

        public int getLicenseCount() {
            return licenseCount;
        }

        public void setLicenseCount(int licenseCount) {
            this.licenseCount = licenseCount;
        }
    }
    /**
     * A bill line for a single goods item, with order id, organization name, workflow count, date
     * and type, and training plan id and name. StockResponse has no field of this type.
     */
    public static class NormalGoodBillItem{

        String soId;
        String organizationName;
        String goodsId;
        /**
         * A primitive int, so it reads 0 until set. Its date is a String stored without parsing.
         */
        int workflowCount;
        String workflowDate;
        int workflowType;
        String trainingPlanId;
        String trainingPlanName;

        public String getWorkflowDate() {
            return workflowDate;
        }

        public void setWorkflowDate(String workflowDate) {
            this.workflowDate = workflowDate;
        }

        public int getWorkflowType() {
            return workflowType;
        }

        public void setWorkflowType(int workflowType) {
            this.workflowType = workflowType;
        }

        public int getWorkflowCount() {
            return workflowCount;
        }

        public void setWorkflowCount(int workflowCount) {
            this.workflowCount = workflowCount;
        }

        public String getTrainingPlanId() {
            return trainingPlanId;
        }

        public void setTrainingPlanId(String trainingPlanId) {
            this.trainingPlanId = trainingPlanId;
        }

        public String getTrainingPlanName() {
            return trainingPlanName;
        }

        public void setTrainingPlanName(String trainingPlanName) {
            this.trainingPlanName = trainingPlanName;
        }

        public String getSoId() {
            return soId;
        }

        public void setSoId(String soId) {
            this.soId = soId;
        }

        public String getOrganizationName() {
            return organizationName;
        }

        public void setOrganizationName(String organizationName) {
            this.organizationName = organizationName;
        }

        public String getGoodsId() {
            return goodsId;
        }

        public void setGoodsId(String goodsId) {
            this.goodsId = goodsId;
        }
    }
    /**
     * A smaller bill line holding only a used license count and a workflow date String.
     * StockResponse has no field of this type either.
     */
    public static class PackageGoodBillItem{

        int usedLicense;
        String workflowDate;

        public int getUsedLicense() {
            return usedLicense;
        }

        public void setUsedLicense(int usedLicense) {
            this.usedLicense = usedLicense;
        }

        public String getWorkflowDate() {
            return workflowDate;
        }

        public void setWorkflowDate(String workflowDate) {
            this.workflowDate = workflowDate;
        }
    }
}
