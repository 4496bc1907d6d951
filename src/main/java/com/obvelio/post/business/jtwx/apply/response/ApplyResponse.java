/*
 * Holds the ids and settings returned for an application, together with a return code and a
 * data-saved flag. Its suId, soId, settleType, goodsId and trainingCategoryId match the request
 * fields of GetGoodPackageById by name and type.
 */
package com.obvelio.post.business.jtwx.apply.response;

public class ApplyResponse{
    private String suId;
    private String soId;
    private int settleType;
    private String goodsId;
    private int trainingCategoryId;
    /**
     * returnCode and isDataSave are bare ints that are 0 when never set, and this class neither
     * checks nor interprets them.
     */
    private int returnCode;
    private int isDataSave;

    public int getReturnCode() {
        return returnCode;
    }

    public void setReturnCode(int returnCode) {
        this.returnCode = returnCode;
    }

    public int getIsDataSave() {
        return isDataSave;
    }

    public void setIsDataSave(int isDataSave) {
        this.isDataSave = isDataSave;
    }

    public String getSuId() {
        return suId;
    }

    public void setSuId(String suId) {
        this.suId = suId;
    }

    public String getSoId() {
        return soId;
    }

    public void setSoId(String soId) {
        this.soId = soId;
    }

    public int getSettleType() {
        return settleType;
    }

    public void setSettleType(int settleType) {
        this.settleType = settleType;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public int getTrainingCategoryId() {
        return trainingCategoryId;
    }

    public void setTrainingCategoryId(int trainingCategoryId) {
        this.trainingCategoryId = trainingCategoryId;
    }
}
