/*
 * Holds the full detail of one platform course: identity, display text, two prices, counters, a
 * saved flag, the outline entries, the lecturers and the school object. It is filled through
 * setters and does no work itself, so every value stays as set. Lists stay null until set, and the
 * getters hand back the same list objects, so changes made through them are seen by every holder.
 */
package com.obvelio.post.business.purchase.bean;

import com.obvelio.post.business.home.bean.PlatLecture;
import com.obvelio.post.business.home.bean.PlatSchool;

import java.util.List;

/**
 * @功能描述:平台课程详情
 */
public class PlatCourseDetails {
    private String id;
    private String name;
    private String coverUrl;
    private String price;
    /**
     * price and discountPrice are separate strings with no link in this class; to compare them,
     * parse both first.
     */
    private String discountPrice;
    private int purchasesCount;//购买人数
    private String praiseRate;//好评率
    /**
     * Unset reads 0; only 1 has the listed meaning.
     */
    private int collectState;//1 已收藏
    /**
     * Elements are PlatCurriculum entries, whose equals and hashCode use only curriculumId, so a
     * set built from this list keeps one entry per id.
     */
    private List<PlatCurriculum> curriculumDataList;
    private List<PlatLecture> lecturerList;
    private PlatSchool onlineSchoolObject;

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

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getDiscountPrice() {
        return discountPrice;
    }

    public void setDiscountPrice(String discountPrice) {
        this.discountPrice = discountPrice;
    }

    public int getPurchasesCount() {
        return purchasesCount;
    }

    public void setPurchasesCount(int purchasesCount) {
        this.purchasesCount = purchasesCount;
    }

    public String getPraiseRate() {
        return praiseRate;
    }

    public void setPraiseRate(String praiseRate) {
        this.praiseRate = praiseRate;
    }

    public int getCollectState() {
        return collectState;
    }

    public void setCollectState(int collectState) {
        this.collectState = collectState;
    }

    public List<PlatCurriculum> getCurriculumDataList() {
        return curriculumDataList;
    }

    public void setCurriculumDataList(List<PlatCurriculum> curriculumDataList) {
        this.curriculumDataList = curriculumDataList;
    }

    public List<PlatLecture> getLecturerList() {
        return lecturerList;
    }

    public void setLecturerList(List<PlatLecture> lecturerList) {
        this.lecturerList = lecturerList;
    }

    public PlatSchool getOnlineSchoolObject() {
        return onlineSchoolObject;
    }

    public void setOnlineSchoolObject(PlatSchool onlineSchoolObject) {
        this.onlineSchoolObject = onlineSchoolObject;
    }
}
