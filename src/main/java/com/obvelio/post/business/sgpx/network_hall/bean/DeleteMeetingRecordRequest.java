/*
 * Request bean for deleting meeting records, carrying suId and a list of record ids with setters.
 * method() gives the endpoint path and system() returns 3.
 */
package com.obvelio.post.business.sgpx.network_hall.bean;

import com.obvelio.post.http.JavaRequestBean;

import java.util.List;

/**
 * @功能描述:删除会议记录
 */
public class DeleteMeetingRecordRequest extends JavaRequestBean {
    private String suId;
    /**
     * Keeps the caller's list object itself, not a copy, so later changes to that list show
     * through getListId.
     */
    private List<String> listId;

    public String getSuId() {
        return suId;
    }

    public void setSuId(String suId) {
        this.suId = suId;
    }

    public List<String> getListId() {
        return listId;
    }

    public void setListId(List<String> listId) {
        this.listId = listId;
    }

    @Override
    public String method() {
        return "/live/meeting/deleteMeetingRecord";
    }

    @Override
    public int system() {
        return 3;
    }
}
