/*
 * Holds one lead as parsed by Gson, with no setters. createdDate uses the pattern that
 * AppUtils.getRecievedTime turns into relative text such as "5 minutes ago"; any other shape there
 * yields "".
 */
package com.selbebex.carkalam.modal;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One lead in DealerLeadBase.
 */
public class DealerLeadList {

    /**
     * "yyyy-MM-dd HH:mm:ss".
     */
    @SerializedName("created_date")
    @Expose
    private String createdDate;

    @SerializedName("mobile_no")
    @Expose
    private String mobileNo;

    @SerializedName("customer_email")
    @Expose
    private String customerEmail;

    @SerializedName("customer_name")
    @Expose
    private String customerName;

    /**
     * An int, because the car screen reads it back with Bundle.getInt.
     */
    @SerializedName("vehicle_id")
    @Expose
    private int vehicleId;

    public String getCreatedDate() {
        return createdDate;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public String getCustomerEmail() {
        return customerEmail;
    }

    public String getCustomerName() {
        return customerName;
    }

    /**
     * Returns 0 when the reply omits vehicle_id, since the field is a primitive.
     */
    public int getVehicleId() {
        return vehicleId;
    }
}
