/*
 * Gson-parsed reply giving a provider string and a list of InsuranceProviderListItem entries under
 * the list key, on top of BaseResponse.
 */
package com.selbebex.carkalam.modal;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class InsuranceProviderList extends BaseResponse {

    @SerializedName("list")
    @Expose
    private List<InsuranceProviderListItem> list = null;

    @SerializedName("provider")
    @Expose
    private String provider;

    public String getProvider() {
        return provider;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public List<InsuranceProviderListItem> getList() {
        return list;
    }

    public void setList(List<InsuranceProviderListItem> list) {
        this.list = list;
    }

}
