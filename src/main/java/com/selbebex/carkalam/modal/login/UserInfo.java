package com.selbebex.carkalam.modal.login;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The logged-in customer, stored in preferences.
 */
public class UserInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    @SerializedName("user_id")
    private int userId;

    @SerializedName("user_name")
    private String userName;

    @SerializedName("user_mobile")
    private String userMobile;

    @SerializedName("user_email")
    private String userEmail;

    /**
     * Set by the app from the Facebook or Google picture URL, not by the server.
     */
    @SerializedName("user_profile_pic")
    private String userProfilePic;

    public int getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserMobile() {
        return userMobile;
    }

    public String getUserEmail() {
        return userEmail;
    }

    public void setUserProfilePic(String userProfilePic) {
        this.userProfilePic = userProfilePic;
    }
}
