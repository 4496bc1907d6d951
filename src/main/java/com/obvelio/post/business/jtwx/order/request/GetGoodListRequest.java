/*
 * Request bean that carries one suId and names the goods-list path through method(), with system()
 * fixed at 1.
 */
package com.obvelio.post.business.jtwx.order.request;

import com.obvelio.post.http.JavaRequestBean;

public class GetGoodListRequest extends JavaRequestBean {
    private   String suId;

    public String getSuId() {
        return suId;
    }

    public void setSuId(String suId) {
        this.suId = suId;
    }

    @Override
    public String method() {
        return "/api/goods/getListByCompanyContract.do";
    }

    @Override
    public int system() {
        return 1;
    }
}
