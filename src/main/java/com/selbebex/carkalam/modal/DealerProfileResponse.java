/*
 * Wraps the dealer_details object of a reply as a DealerProfile, next to the BaseResponse fields;
 * it stays null when that key is missing.
 */
package com.selbebex.carkalam.modal;

import com.selbebex.carkalam.modal.dealerlogin.DealerProfile;
import com.google.gson.annotations.SerializedName;

public class DealerProfileResponse extends  BaseResponse {

    public DealerProfile getDealerProfile() {
        return dealerProfile;
    }

    public void setDealerProfile(DealerProfile dealerProfile) {
        this.dealerProfile = dealerProfile;
    }

    @SerializedName("dealer_details")
    private DealerProfile dealerProfile;

}
