/*
 * Request that uploads one application material to the staffIndustry materials path. It carries
 * the file together with the suId it belongs to, a numeric materials type and a text result type,
 * using the same fixed system and type values as ApplyGoodRequest.
 */
package com.obvelio.post.business.jtwx.apply.requst;

import com.obvelio.post.http.JavaRequestBean;

public class UploadApplyPicRequest extends JavaRequestBean {
    private String suId;
    /**
     * An int that is 0 when never set, whereas resultType is free text.
     */
    private int materialsType;
    private String resultType;
    /**
     * The file is carried as a String rather than a stream or byte array, so its content has to be
     * in text form before it is set.
     */
    private String file;

    public String getSuId() {
        return suId;
    }

    public void setSuId(String suId) {
        this.suId = suId;
    }

    public int getMaterialsType() {
        return materialsType;
    }

    public void setMaterialsType(int materialsType) {
        this.materialsType = materialsType;
    }

    public String getResultType() {
        return resultType;
    }

    public void setResultType(String resultType) {
        this.resultType = resultType;
    }

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }

    @Override
    public int system() {
        return 1;
    }

    @Override
    public String method() {
        return "/staffIndustry/uploadMaterials.do";
    }

    @Override
    public int type() {
        return 3;
    }
}
