/*
 * Gson-parsed profile of the logged-in dealer, Serializable so it can be stored and read back
 * later; it has no setters, so values come from parsing.
 */
package com.selbebex.carkalam.modal.dealerlogin;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The logged-in dealer, stored in preferences inside DealerInfo.
 */
public class DealerDetails implements Serializable {

    /**
     * Pins the serialized version; changing it makes copies serialized under the old value fail to
     * deserialize.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Text, compared with Car.getDealer_id() and Dealer.getId().
     */
    @SerializedName("dealer_id")
    private String dealerId;

    @SerializedName("company_name")
    private String companyName;

    @SerializedName("dealer_name")
    private String dealerName;

    @SerializedName("mobile_no")
    private String mobileNo;

    @SerializedName("office_address")
    private String officeAddress;

    /**
     * Relative path of the logo, or null.
     */
    @SerializedName("dealer_logo")
    private String dealerLogo;

    /**
     * Getters only: a stored dealer is replaced as a whole object rather than edited field by
     * field.
     */
    public String getDealerId() {
        return dealerId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getDealerName() {
        return dealerName;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public String getOfficeAddress() {
        return officeAddress;
    }

    public String getDealerLogo() {
        return dealerLogo;
    }
}
