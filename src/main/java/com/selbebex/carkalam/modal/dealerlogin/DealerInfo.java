/*
 * Maps dealer_details into a DealerDetails object, the same key DealerProfileResponse reads into a
 * DealerProfile instead; null when absent.
 */
package com.selbebex.carkalam.modal.dealerlogin;

import com.selbebex.carkalam.modal.BaseResponse;
import com.google.gson.annotations.SerializedName;

public class DealerInfo extends BaseResponse {

    @SerializedName("dealer_details")
    private  DealerDetails dealerDetails;

    public DealerDetails getDealerDetails() {
        return dealerDetails;
    }

    public void setDealerDetails(DealerDetails dealerDetails) {
        this.dealerDetails = dealerDetails;
    }
}
