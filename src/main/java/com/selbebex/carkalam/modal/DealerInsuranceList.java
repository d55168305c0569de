/*
 * Page of dealer insurance entries parsed by Gson from the list, leads, total_count and page_count
 * keys, alongside whatever BaseResponse declares.
 */
package com.selbebex.carkalam.modal;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DealerInsuranceList extends BaseResponse {


 @SerializedName("leads")
    @Expose
    private String leads;
    @SerializedName("list")
    @Expose
    private List<DealerInsurance> dealerInsurances = null;
    @SerializedName("total_count")
    @Expose
    private Integer totalCount;
    @SerializedName("page_count")
    @Expose
    private Integer pageCount;

    public String getLeads() {
        return leads;
    }

    public void setLeads(String leads) {
        this.leads = leads;
    }

    public List<DealerInsurance> getList() {
        return dealerInsurances;
    }

    public void setList(List<DealerInsurance> dealerInsurances) {
        this.dealerInsurances = dealerInsurances;
    }

    public Integer getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(Integer totalCount) {
        this.totalCount = totalCount;
    }

    public Integer getPageCount() {
        return pageCount;
    }

    public void setPageCount(Integer pageCount) {
        this.pageCount = pageCount;
    }



}
