/*
 * A page of the dealer directory parsed by Gson, with BaseResponse's error and message.
 */
package com.selbebex.carkalam.modal;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DealerList extends BaseResponse {

    @SerializedName("dealer_list")
    private List<Dealer> dealerList;

    private int total_count;

    private int page_count;

    public List<Dealer> getDealerList() {
        return dealerList;
    }

    public int getTotal_count() {
        return total_count;
    }

    public int getPage_count() {
        return page_count;
    }
}
