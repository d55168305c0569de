/*
 * A city parsed by Gson with its areas under "area_list"; Serializable, like its nested AreaList
 * items, so AppInfo can be stored as one object graph.
 */
package com.selbebex.carkalam.modal.login;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * A city with its areas.
 */
public class CityList implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * A primitive, compared with == against DealerProfile.getCity().
     */
    @SerializedName("city_id")
    private int cityId;

    @SerializedName("city_name")
    private String cityName;

    /**
     * Null if the reply lacks "area_list", since Gson leaves missing fields unset.
     */
    @SerializedName("area_list")
    private List<AreaList> areaList;

    public int getCityId() {
        return cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public List<AreaList> getAreaList() {
        return areaList;
    }
}
