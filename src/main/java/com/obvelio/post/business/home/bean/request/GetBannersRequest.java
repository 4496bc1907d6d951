/*
 * Request bean for the banner list endpoint, carrying an int soId and a platformType.
 */
package com.obvelio.post.business.home.bean.request;

import com.obvelio.post.http.JavaRequestBean;

public class GetBannersRequest extends JavaRequestBean {
   /**
    * Starts at -1, and platformType at 1, so a request with no setter calls carries -1 and 1
    * rather than Java's default 0.
    */
   private int soId = -1 ;
   private int platformType = 1;

    public int getSoId() {
        return soId;
    }

    public void setSoId(int soId) {
        this.soId = soId;
    }

    public int getPlatformType() {
        return platformType;
    }

    public void setPlatformType(int platformType) {
        this.platformType = platformType;
    }

    @Override
    public String method() {
        return "/business/organization/onlineSchool/banner/getBannerList";
    }
}
