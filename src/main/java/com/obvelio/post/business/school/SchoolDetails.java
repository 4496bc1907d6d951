/*
 * Plain mutable holder for one school's profile: an id, display name, icon, praise rate text,
 * introduction, about text, two counters, and three lists of customer-service contacts, courses
 * and lecturers. Each field is set and read only through its own unchecked setter and getter, so
 * object fields stay null and int fields stay zero until set. The list setters keep the caller's
 * list reference, so later changes to that list show through the getter.
 */
package com.obvelio.post.business.school;

import com.obvelio.post.business.home.bean.CustomerInfo;
import com.obvelio.post.business.home.bean.PlatCourse;
import com.obvelio.post.business.home.bean.PlatLecture;

import java.util.List;

public class SchoolDetails {

    private String soId;
    private String individualName;
    /**
     * Set separately from coursewareList; nothing here keeps it equal to that list's size.
     */
    private int coursewareCount;
    private String icon;
    /**
     * Held as text; nothing here parses it or checks it as a number.
     */
    private String praiseRate;
    /**
     * Like coursewareCount, a stored figure that no list in this class is checked against.
     */
    private int purchasesCount;
    private String introduction;
    private String aboutUs;
    private List<CustomerInfo> customerServiceList;
    private List<PlatCourse> coursewareList;
    private List<PlatLecture> lecturerList;

    public String getSoId() {

        return soId;
    }

    public void setSoId(String soId) {

        this.soId = soId;
    }

    public String getIndividualName() {

        return individualName;
    }

    public void setIndividualName(String individualName) {

        this.individualName = individualName;
    }

    public int getCoursewareCount() {

        return coursewareCount;
    }

    public void setCoursewareCount(int coursewareCount) {

        this.coursewareCount = coursewareCount;
    }

    public String getIcon() {

        return icon;
    }

    public void setIcon(String icon) {

        this.icon = icon;
    }

    public String getPraiseRate() {

        return praiseRate;
    }

    public void setPraiseRate(String praiseRate) {

        this.praiseRate = praiseRate;
    }

    public int getPurchasesCount() {

        return purchasesCount;
    }

    public void setPurchasesCount(int purchasesCount) {

        this.purchasesCount = purchasesCount;
    }

    public String getIntroduction() {

        return introduction;
    }

    public void setIntroduction(String introduction) {

        this.introduction = introduction;
    }

    public String getAboutUs() {

        return aboutUs;
    }

    public void setAboutUs(String aboutUs) {

        this.aboutUs = aboutUs;
    }

    public List<CustomerInfo> getCustomerServiceList() {

        return customerServiceList;
    }

    public void setCustomerServiceList(List<CustomerInfo> customerServiceList) {

        this.customerServiceList = customerServiceList;
    }

    public List<PlatCourse> getCoursewareList() {

        return coursewareList;
    }

    public void setCoursewareList(List<PlatCourse> coursewareList) {

        this.coursewareList = coursewareList;
    }

    public List<PlatLecture> getLecturerList() {

        return lecturerList;
    }

    public void setLecturerList(List<PlatLecture> lecturerList) {

        this.lecturerList = lecturerList;
    }
}
