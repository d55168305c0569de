package com.selbebex.carkalam.modal.login;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of the Google sign-in check: the Google profile, and whether that email is a registered
 * customer.
 */
public class GmailLogin {

    @SerializedName("name")
    private String name;

    @SerializedName("email")
    private String email;

    @SerializedName("picture")
    private String picture;

    /**
     * Primitives, so a missing key reads as false.
     */
    @SerializedName("verified_email")
    private boolean verifiedEmail;

    @SerializedName("user")
    private boolean user;

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getPicture() {
        return picture;
    }

    public boolean getVerifiedEmail() {
        return verifiedEmail;
    }

    public boolean getUser() {
        return user;
    }
}
