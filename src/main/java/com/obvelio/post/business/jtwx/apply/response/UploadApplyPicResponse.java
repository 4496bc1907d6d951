/*
 * Pairs a materials id with a materials path, both Strings, and has no other logic.
 */
package com.obvelio.post.business.jtwx.apply.response;

public class UploadApplyPicResponse {
    private String materialsId;
    private String materialsPath;

    public String getMaterialsId() {
        return materialsId;
    }

    public void setMaterialsId(String materialsId) {
        this.materialsId = materialsId;
    }

    public String getMaterialsPath() {
        return materialsPath;
    }

    public void setMaterialsPath(String materialsPath) {
        this.materialsPath = materialsPath;
    }
}
