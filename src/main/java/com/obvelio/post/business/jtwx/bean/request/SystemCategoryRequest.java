/*
 * Request bean whose method() picks between two category list paths depending on whether suId has
 * been set; system() returns the constant 1.
 */
package com.obvelio.post.business.jtwx.bean.request;

import com.obvelio.post.http.JavaRequestBean;

public class SystemCategoryRequest  extends JavaRequestBean
{
    /* 安全员出现才有，为获取以发布工种 */
    private String suId ;

    private boolean paging = false;

    public String getSuId() {
        return suId;
    }

    public void setSuId(String suId) {
        this.suId = suId;
    }

    @Override
    public String method() {
        // Only null selects the general list; any non-null suId, even an empty string, selects
        // getSoIdList.do.
        if(suId == null)
        {
            return "/api/training/category/getList.do";
        }
        /* 以发布的工种获取，*/
        return "/api/training/category/getSoIdList.do";
    }

    @Override
    public int system() {
        return 1;
    }

}
