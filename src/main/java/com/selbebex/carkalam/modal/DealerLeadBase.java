/*
 * A page of dealer leads: the error and message come from BaseResponse, list holds the entries and
 * the two counts describe the paging.
 */
package com.selbebex.carkalam.modal;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DealerLeadBase extends BaseResponse {

    /**
     * Null when the reply has no list key, so check it before iterating.
     */
    @SerializedName("list")
    @Expose
    private List<DealerLeadList> list;

    /**
     * Primitive counts: callers assign them to int.
     */
    @SerializedName("total_count")
    @Expose
    private int totalCount;

    @SerializedName("page_count")
    @Expose
    private int pageCount;

    public List<DealerLeadList> getList() {
        return list;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public int getPageCount() {
        return pageCount;
    }
}
