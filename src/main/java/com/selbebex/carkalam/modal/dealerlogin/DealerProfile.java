package com.selbebex.carkalam.modal.dealerlogin;

import com.google.gson.annotations.SerializedName;

/**
 * The dealer profile as fetched for editing; its keys match the profile update request.
 */
public class DealerProfile {

    @SerializedName("company_name")
    private String companyName;

    @SerializedName("dealer_name")
    private String dealerName;

    @SerializedName("mobile_no")
    private String mobileNo;

    @SerializedName("address")
    private String address;

    /**
     * City and area ids (CityList.getCityId(), AreaList.getAreaId()); 0 means none.
     */
    @SerializedName("city")
    private int city;

    @SerializedName("area")
    private int area;

    /**
     * Relative path of the image, or null.
     */
    @SerializedName("profile_image")
    private String profileImage;

    public String getCompanyName() {
        return companyName;
    }

    public String getDealerName() {
        return dealerName;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public String getAddress() {
        return address;
    }

    public int getCity() {
        return city;
    }

    public int getArea() {
        return area;
    }

    public String getProfileImage() {
        return profileImage;
    }
}
