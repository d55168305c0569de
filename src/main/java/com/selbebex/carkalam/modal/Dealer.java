package com.selbebex.carkalam.modal;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * One entry of the dealer directory. Passed between screens as an Intent extra.
 */
public class Dealer implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Text, compared with DealerDetails.getDealerId() and read back with Bundle.getString.
     */
    @SerializedName("id")
    private String id;

    @SerializedName("company_name")
    private String companyName;

    @SerializedName("email_id")
    private String emailId;

    @SerializedName("contact_no")
    private String contactNo;

    /**
     * Callers call length() on it, so the reply sends "" when there is none.
     */
    @SerializedName("website")
    private String website;

    @SerializedName("city_name")
    private String cityName;

    /**
     * Relative path of the logo.
     */
    @SerializedName("dealerlogo")
    private String dealerlogo;

    @SerializedName("office_address")
    private String officeAddress;

    @SerializedName("car_list")
    private List<Car> carList;

    public String getId() {
        return id;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getEmailId() {
        return emailId;
    }

    public String getContactNo() {
        return contactNo;
    }

    public String getWebsite() {
        return website;
    }

    public String getCityName() {
        return cityName;
    }

    public String getDealerlogo() {
        return dealerlogo;
    }

    public String getOfficeAddress() {
        return officeAddress;
    }

    public List<Car> getCarList() {
        return carList;
    }
}
