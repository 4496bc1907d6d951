/*
 * Holds one applicant's registration data: identity details, driving-licence details, uploaded
 * material IDs and paths, the chosen industry, basic user info and a list of qualification
 * certificates. It extends JavaRequestBean, and method() names the fixed path it is bound for. The
 * qualification getter never returns null or an empty list, so callers can fill in the first entry
 * straight away. clearFieldsValue wipes the personal and document data but keeps the same nested
 * objects and list. It leaves soId and applyWay untouched, so one instance can be reused for a new
 * applicant.
 */
package com.obvelio.post.business.jtwx.apply.response;

import com.obvelio.post.http.JavaRequestBean;

import java.util.ArrayList;
import java.util.List;

public class UserApplyInfo extends JavaRequestBean
{
    /**
     * Not reset by clearFieldsValue, so it carries over when the form is cleared for reuse.
     */
    String soId;
    String idCardAddress;
    String birthday;
    /* 人像 */
    String faceImageMaterialsId;
    /* 身份证 正面 */
    String idCardMaterialsId;
    /* 身份证 反面 */
    String idCardBackMaterialsId;
    /* 驾驶证 */
    String drivingLicenseMaterialsId;
    String drivingLicenseNumber;
    String archivesNumber;
    /**
     * The dates are kept as plain Strings, and nothing here parses or checks them, so their format
     * is whatever the caller stores.
     */
    String drivingReceiveDate;
    String effectiveDate;
    String expirationDate;
    String drivingPermitType;
    String drivingAuthority;

    String nation;
    /**
     * Each Path field sits beside a MaterialsId field above it. Both are nulled by
     * clearFieldsValue, but nothing here keeps a pair consistent when only one is set.
     */
    String faceImageMaterialsPath;
    String idCardMaterialsPath;
    String idCardBackMaterialsPath;
    String drivingLicenseMaterialsPath;


    /* 行业信息 */
    GoodsIndustry goodsIndustry;

    /* 用户信息 */
    AdminSysUserPO adminSysUserPO;

    /* 资质证照 */
    List<Qualification> userDetailsQualificationList;

    /*  申请行业培训的途径 2:自己申请  1:安全员代报 */
    int applyWay = 2;

    public String getSoId() {
        return soId;
    }

    public void setSoId(String soId) {
        this.soId = soId;
    }

    public String getNation() {
        return nation;
    }

    public void setNation(String nation) {
        this.nation = nation;
    }

    public String getIdCardAddress() {
        return idCardAddress;
    }

    public void setIdCardAddress(String idCardAddress) {
        this.idCardAddress = idCardAddress;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getFaceImageMaterialsId() {
        return faceImageMaterialsId;
    }

    public void setFaceImageMaterialsId(String faceImageMaterialsId) {
        this.faceImageMaterialsId = faceImageMaterialsId;
    }

    public String getIdCardMaterialsId() {
        return idCardMaterialsId;
    }

    public void setIdCardMaterialsId(String idCardMaterialsId) {
        this.idCardMaterialsId = idCardMaterialsId;
    }

    public String getIdCardBackMaterialsId() {
        return idCardBackMaterialsId;
    }

    public void setIdCardBackMaterialsId(String idCardBackMaterialsId) {
        this.idCardBackMaterialsId = idCardBackMaterialsId;
    }

    public String getDrivingLicenseMaterialsId() {
        return drivingLicenseMaterialsId;
    }

    public void setDrivingLicenseMaterialsId(String drivingLicenseMaterialsId) {
        this.drivingLicenseMaterialsId = drivingLicenseMaterialsId;
    }

    public String getDrivingLicenseNumber() {
        return drivingLicenseNumber;
    }

    public void setDrivingLicenseNumber(String drivingLicenseNumber) {
        this.drivingLicenseNumber = drivingLicenseNumber;
    }

    public String getArchivesNumber() {
        return archivesNumber;
    }

    public void setArchivesNumber(String archivesNumber) {
        this.archivesNumber = archivesNumber;
    }

    public String getDrivingReceiveDate() {
        return drivingReceiveDate;
    }

    public void setDrivingReceiveDate(String drivingReceiveDate) {
        this.drivingReceiveDate = drivingReceiveDate;
    }

    public String getEffectiveDate() {
        return effectiveDate;
    }

    public void setEffectiveDate(String effectiveDate) {
        this.effectiveDate = effectiveDate;
    }

    public String getExpirationDate() {
        return expirationDate;
    }

    public void setExpirationDate(String expirationDate) {
        this.expirationDate = expirationDate;
    }

    public String getDrivingPermitType() {
        return drivingPermitType;
    }

    public void setDrivingPermitType(String drivingPermitType) {
        this.drivingPermitType = drivingPermitType;
    }

    public String getDrivingAuthority() {
        return drivingAuthority;
    }

    public void setDrivingAuthority(String drivingAuthority) {
        this.drivingAuthority = drivingAuthority;
    }

    public String getFaceImageMaterialsPath() {
        return faceImageMaterialsPath;
    }

    public void setFaceImageMaterialsPath(String faceImageMaterialsPath) {
        this.faceImageMaterialsPath = faceImageMaterialsPath;
    }

    public String getIdCardMaterialsPath() {
        return idCardMaterialsPath;
    }

    public void setIdCardMaterialsPath(String idCardMaterialsPath) {
        this.idCardMaterialsPath = idCardMaterialsPath;
    }

    public String getIdCardBackMaterialsPath() {
        return idCardBackMaterialsPath;
    }

    public void setIdCardBackMaterialsPath(String idCardBackMaterialsPath) {
        this.idCardBackMaterialsPath = idCardBackMaterialsPath;
    }

    public String getDrivingLicenseMaterialsPath() {
        return drivingLicenseMaterialsPath;
    }

    public void setDrivingLicenseMaterialsPath(String drivingLicenseMaterialsPath) {
        this.drivingLicenseMaterialsPath = drivingLicenseMaterialsPath;
    }

    public GoodsIndustry getGoodsIndustry() {
        return goodsIndustry;
    }

    public void setGoodsIndustry(GoodsIndustry goodsIndustry) {
        this.goodsIndustry = goodsIndustry;
    }

    public AdminSysUserPO getAdminSysUserPO() {
        return adminSysUserPO;
    }

    public void setAdminSysUserPO(AdminSysUserPO adminSysUserPO) {
        this.adminSysUserPO = adminSysUserPO;
    }

    /**
     * Reads and lazily repairs the list. If it is null or empty, it is replaced by a new ArrayList
     * holding one blank Qualification, so the result always has size ≥ 1. For example, setting an
     * empty list and then calling get gives a new list of size 1, and the caller's empty list is
     * dropped. The live list is returned, so changes made through it change this bean.
     */
    public List<Qualification> getUserDetailsQualificationList() {
        // 数组为空时初始化
        if(userDetailsQualificationList == null || userDetailsQualificationList.size() == 0){
            userDetailsQualificationList = new ArrayList<>();
            //只初始化一个证书
            Qualification qualification = new Qualification();
            userDetailsQualificationList.add(qualification);
        }
        return userDetailsQualificationList;
    }

    /**
     * Stores the reference as given; null or empty is accepted here and only filled in on the next
     * get.
     */
    public void setUserDetailsQualificationList(List<Qualification> userDetailsQualificationList) {
        this.userDetailsQualificationList = userDetailsQualificationList;
    }

    /**
     * Starts at 2 and is not touched by clearFieldsValue, so a value set for one applicant
     * survives a clear.
     */
    public int getApplyWay() {
        return applyWay;
    }

    public void setApplyWay(int applyWay) {
        this.applyWay = applyWay;
    }

    /**
     * Nulls all 18 top-level String fields and clears the nested holders in place rather than
     * replacing them. Any reference a caller holds to goodsIndustry, adminSysUserPO or the list
     * therefore sees the cleared values.
     */
    public void  clearFieldsValue(){
        this.nation = null;
        this.idCardAddress = null;
        this.birthday = null;
        this.faceImageMaterialsId = null;
        this.idCardMaterialsId = null;
        this.idCardBackMaterialsId = null;
        this.drivingLicenseMaterialsId = null;
        this.drivingLicenseNumber = null;
        this.archivesNumber = null;
        this.drivingReceiveDate = null;
        this.effectiveDate = null;
        this.expirationDate = null;
        this.drivingPermitType = null;
        this.drivingAuthority = null;
        this.faceImageMaterialsPath = null;
        this.idCardMaterialsPath = null;
        this.idCardBackMaterialsPath = null;
        this.drivingLicenseMaterialsPath = null;
        // The nested holders exist only if a setter assigned them; when absent, nothing is created
        // and the clear is skipped.
        if(this.adminSysUserPO != null)
            this.adminSysUserPO.clear();

        // Reads the field directly instead of calling the getter, so no default entry is created
        // here. Only the element at index 0 is cleared, and any later entries keep their values.
        if(this.userDetailsQualificationList != null && this.userDetailsQualificationList.size() > 0)
            this.userDetailsQualificationList.get(0).clear();

        if(this.goodsIndustry != null)
            this.goodsIndustry.clear();

    }

    /**
     * Returns the same fixed path on every call, whatever the field values.
     */
    @Override
    public String method() {
        return "/staffIndustry/remoteRegister.do";
    }

    /**
     * Returns the constant 1, as every request bean in this document does.
     */
    @Override
    public int system() {
        return 1;
    }

    /**
     * Industry selection for the application. Even the hour and minute counts are Strings, so no
     * arithmetic or range check happens on them here.
     */
    public static class GoodsIndustry{
        // 申领的行业ID
        String goodsId;
        // 申领的行业名字
        String goodsName;
        // 申领的行业培训ID
        String cityManagementGoodsId;
        // 申领的行业 培训类别：例如 专取 复审 取证 叉车 
        String trainingCategoryName;
        // 行业有效期
        String periodName;
        // 行业最低时长
        String creditHoursNums;
        // 行业持证期限
        String finishTimeName;
        // 行业最低课时
        String creditHoursMinutes;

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

        public String getCityManagementGoodsId() {
            return cityManagementGoodsId;
        }

        public void setCityManagementGoodsId(String cityManagementGoodsId) {
            this.cityManagementGoodsId = cityManagementGoodsId;
        }

        public String getTrainingCategoryName() {
            return trainingCategoryName;
        }

        public void setTrainingCategoryName(String trainingCategoryName) {
            this.trainingCategoryName = trainingCategoryName;
        }

        public String getPeriodName() {
            return periodName;
        }

        public void setPeriodName(String periodName) {
            this.periodName = periodName;
        }

        public String getCreditHoursNums() {
            return creditHoursNums;
        }

        public void setCreditHoursNums(String creditHoursNums) {
            this.creditHoursNums = creditHoursNums;
        }

        public String getFinishTimeName() {
            return finishTimeName;
        }

        public void setFinishTimeName(String finishTimeName) {
            this.finishTimeName = finishTimeName;
        }

        public String getCreditHoursMinutes() {
            return creditHoursMinutes;
        }

        public void setCreditHoursMinutes(String creditHoursMinutes) {
            this.creditHoursMinutes = creditHoursMinutes;
        }

        /**
         * Package-private, reached through clearFieldsValue. It nulls all eight fields while the
         * instance stays attached to the outer bean.
         */
        void clear(){
            this.goodsId = null;
            this.goodsName = null;
            this.cityManagementGoodsId = null;
            this.trainingCategoryName = null;
            this.periodName = null;
            this.creditHoursNums = null;
            this.finishTimeName = null;
            this.creditHoursMinutes = null;

        }
    }

    public static class AdminSysUserPO{
        String userName;
        /**
         * A primitive int, so an unset value reads as 0 and cannot be told apart from an explicit
         * 0.
         */
        int sex;
        String suId;
        String telephone;
        String idCardNumber;

        public String getSuId() {
            return suId;
        }

        public void setSuId(String suId) {
            this.suId = suId;
        }

        public int getSex() {
            return sex;
        }

        public void setSex(int sex) {
            this.sex = sex;
        }

        public String getIdCardNumber() {
            return idCardNumber;
        }

        public void setIdCardNumber(String idCardNumber) {
            this.idCardNumber = idCardNumber;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getTelephone() {
            return telephone;
        }

        public void setTelephone(String telephone) {
            this.telephone = telephone;
        }

        /**
         * sex goes back to its default 0. idCardNumber is cleared with the other fields.
         */
        void clear() {
            this.userName = null;
            this.sex = 0 ;
            this.suId = null;
            this.telephone = null;
            this.idCardNumber = null;
        }
    }

    /**
     * One certificate entry; the outer getter creates a blank instance when the list is missing or
     * empty.
     */
    public static class Qualification{
        String qualificationType;
        String qualificationNumber;
        String qualificationNewLicenseDate;
        String qualificationEffectiveDate;
        String qualificationExpirationDate;
        String qualificationIssuingAuthority;
        String qualificationCertificatePath;

        public String getQualificationType() {
            return qualificationType;
        }

        public void setQualificationType(String qualificationType) {
            this.qualificationType = qualificationType;
        }

        public String getQualificationNumber() {
            return qualificationNumber;
        }

        public void setQualificationNumber(String qualificationNumber) {
            this.qualificationNumber = qualificationNumber;
        }

        public String getQualificationNewLicenseDate() {
            return qualificationNewLicenseDate;
        }

        public void setQualificationNewLicenseDate(String qualificationNewLicenseDate) {
            this.qualificationNewLicenseDate = qualificationNewLicenseDate;
        }

        public String getQualificationEffectiveDate() {
            return qualificationEffectiveDate;
        }

        public void setQualificationEffectiveDate(String qualificationEffectiveDate) {
            this.qualificationEffectiveDate = qualificationEffectiveDate;
        }

        public String getQualificationExpirationDate() {
            return qualificationExpirationDate;
        }

        public void setQualificationExpirationDate(String qualificationExpirationDate) {
            this.qualificationExpirationDate = qualificationExpirationDate;
        }

        public String getQualificationIssuingAuthority() {
            return qualificationIssuingAuthority;
        }

        public void setQualificationIssuingAuthority(String qualificationIssuingAuthority) {
            this.qualificationIssuingAuthority = qualificationIssuingAuthority;
        }

        public String getQualificationCertificatePath() {
            return qualificationCertificatePath;
        }

        public void setQualificationCertificatePath(String qualificationCertificatePath) {
            this.qualificationCertificatePath = qualificationCertificatePath;
        }

        /**
         * Nulls all seven fields. clearFieldsValue calls it only on the first list element.
         */
        void clear() {
            this.qualificationType = null;
            this.qualificationNumber = null;
            this.qualificationNewLicenseDate = null;
            this.qualificationEffectiveDate = null;
            this.qualificationExpirationDate = null;
            this.qualificationIssuingAuthority = null;
            this.qualificationCertificatePath = null;

        }
    }
}
