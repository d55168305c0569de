/*
 * Maps the dealer_details key to a String field beside BaseResponse fields.
 */
package com.selbebex.carkalam.modal;

import com.google.gson.annotations.SerializedName;

public class ProfileUpdateResponse extends  BaseResponse {

    @SerializedName("dealer_details")
    private String Dealerdetails;

}
