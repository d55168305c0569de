/*
 * Gson reply with one page of NotificationItem entries under "item_list", plus total and page
 * counts.
 */
package com.selbebex.carkalam.modal;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of both the user and the dealer notification lists.
 */
public class NotificationList extends BaseResponse {

    @SerializedName("item_list")
    private List<NotificationItem> itemList;

    /**
     * Like page_count, it has no annotation, so Gson reads the key spelled exactly as the field.
     */
    private int total_count;

    private int page_count;

    public List<NotificationItem> getItemList() {
        return itemList;
    }

    public int getTotal_count() {
        return total_count;
    }

    public int getPage_count() {
        return page_count;
    }
}
