/*
 * Gson fills the three fields from the snake_case keys named in @SerializedName, and there are no
 * setters, so values come only from parsing.
 */
package com.selbebex.carkalam.modal;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One insurance or finance enquiry in DealerInsuranceList.
 */
public class DealerInsurance {

    @SerializedName("customer_name")
    @Expose
    private String customerName;

    @SerializedName("customer_email")
    @Expose
    private String customerEmail;

    /**
     * Kept as text, so a leading zero or plus sign in the number survives.
     */
    @SerializedName("mobile_no")
    @Expose
    private String mobileNo;

    public String getCustomerName() {
        return customerName;
    }

    public String getCustomerEmail() {
        return customerEmail;
    }

    public String getMobileNo() {
        return mobileNo;
    }
}
