/*
 * Carries one home-screen event: an event code, the index of the tab page to show, a course sort
 * order and an optional search keyword. The constructor fills the three ints, while filter stays
 * null until setFilter is called.
 */
package com.obvelio.post.business.home.bean;

/**
 功能描述:主页事件
 */
public class MainActivityEvent {
    //切换页面
    public static final int SWITCH_INDEX = 1;
    //退出登录
    public static final int QUIT_LOGIN = 2;
    private int eventCode;//事件类型
    private int showedPageIndex;//下面tab需要展示的页面
    private int sellCourseOrder;//销售的课程的排序
    private String filter;//课程或网校搜索框搜索的关键字


    /**
     * eventCode is stored exactly as passed; the class does not compare it with SWITCH_INDEX or
     * QUIT_LOGIN, so any int is accepted, and the same holds for the page index and sort order.
     */
    public MainActivityEvent(int eventCode, int showedPageIndex, int sellCourseOrder) {
        this.eventCode = eventCode;
        this.showedPageIndex = showedPageIndex;
        this.sellCourseOrder = sellCourseOrder;
    }

    public int getEventCode() {
        return eventCode;
    }

    public void setEventCode(int eventCode) {
        this.eventCode = eventCode;
    }

    public int getShowedPageIndex() {
        return showedPageIndex;
    }

    public void setShowedPageIndex(int showedPageIndex) {
        this.showedPageIndex = showedPageIndex;
    }

    public int getSellCourseOrder() {
        return sellCourseOrder;
    }

    public void setSellCourseOrder(int sellCourseOrder) {
        this.sellCourseOrder = sellCourseOrder;
    }

    public String getFilter() {
        return filter;
    }

    public void setFilter(String filter) {
        this.filter = filter;
    }
}
