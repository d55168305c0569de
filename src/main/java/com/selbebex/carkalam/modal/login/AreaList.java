/*
 * One area inside a city's area list, parsed by Gson and Serializable so it can be stored with
 * AppInfo; a missing "area_id" reads as 0.
 */
package com.selbebex.carkalam.modal.login;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AreaList implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * A primitive, compared with == against DealerProfile.getArea().
     */
    @SerializedName("area_id")
    private int areaId;

    @SerializedName("area_name")
    private String areaName;

    public int getAreaId() {
        return areaId;
    }

    public String getAreaName() {
        return areaName;
    }
}
