/*
 * Gson fills id and provider from the reply, and with getters only, the item is read-only after
 * parsing.
 */
package com.selbebex.carkalam.modal;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One insurance or finance provider in InsuranceProviderList.
 */
public class InsuranceProviderListItem {

    /**
     * Reads 0 when the key is absent.
     */
    @SerializedName("id")
    @Expose
    private int id;

    @SerializedName("provider")
    @Expose
    private String provider;

    public int getId() {
        return id;
    }

    public String getProvider() {
        return provider;
    }
}
