/*
 * Request bean whose method() gives the endpoint path for the paid course list, carrying a user id
 * plus course type and course state filters.
 */
package com.obvelio.post.business.home.bean.request;

import com.obvelio.post.http.JavaRequestBean;

/**
 * @功能描述:获取已经购买的课程
 */
public class BoughtCourseRequest extends JavaRequestBean {
    private String suId;

    /**
     * Both int filters stay 0 when their setters are not called.
     */
    private int courseType;//课程的类型

    private int courseStates;//课程状态


    public String getSuId() {
        return suId;
    }

    public void setSuId(String suId) {
        this.suId = suId;
    }

    public int getCourseType() {
        return courseType;
    }

    public void setCourseType(int courseType) {
        this.courseType = courseType;
    }

    public int getCourseStates() {
        return courseStates;
    }

    public void setCourseStates(int courseStates) {
        this.courseStates = courseStates;
    }

    @Override
    public String method() {
        return "/business/platform/course/getPayCoursewareInfoList";
    }
}
