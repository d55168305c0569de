/*
 * Reply carrying data_id and dealer_id as boxed Integers beside the BaseResponse fields; either
 * stays null when its key is absent, so unboxing it to int throws NullPointerException.
 */
package com.selbebex.carkalam.modal;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OtpResponseList  extends  BaseResponse {

    @SerializedName("data_id")
    @Expose
    private Integer dataId;

    @SerializedName("dealer_id")
    @Expose
    private Integer dealerId;


    public Integer getDataId() {
        return dataId;
    }

    public void setDataId(Integer dataId) {
        this.dataId = dataId;
    }

    public Integer getDealerId() {
        return dealerId;
    }

    public void setDealerId(Integer dealerId) {
        this.dealerId = dealerId;
    }
}
