/*
 * Request bean for one page of meeting history. suId, page and limit choose the page,
 * multipleCondition carries the search text, method() names the path and system() returns 3.
 */
package com.obvelio.post.business.sgpx.network_hall.bean;

import com.obvelio.post.http.JavaRequestBean;

/**
 * @功能描述:历史会议记录
 */
public class MeetingRecordsRequest extends JavaRequestBean {
    private String suId;
    /**
     * page and limit are 0 until set, and nothing here checks their range.
     */
    private int page;
    private int limit;
    private String multipleCondition;//搜索条件

    public String getSuId() {
        return suId;
    }

    public void setSuId(String suId) {
        this.suId = suId;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public String getMultipleCondition() {
        return multipleCondition;
    }

    public void setMultipleCondition(String multipleCondition) {
        this.multipleCondition = multipleCondition;
    }

    @Override
    public String method() {
        return "/live/meeting/getMeetingRecordList";
    }

    @Override
    public int system() {
        return 3;
    }
}
