package com.selbebex.carkalam.modal.login;

import com.selbebex.carkalam.modal.BaseResponse;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Master data for the spinners (cities with areas, makes with models, colours). Stored in
 * preferences, so it and every list item are Serializable.
 */
public class AppInfo extends BaseResponse {

    private static final long serialVersionUID = 1L;

    @SerializedName("city_list")
    private List<CityList> cityList;

    @SerializedName("car_make_list")
    private List<CarMakeList> carMakeList;

    /**
     * Read without a null check wherever cities or makes are present.
     */
    @SerializedName("color_list")
    private List<CarColor> colorList;

    public List<CityList> getCityList() {
        return cityList;
    }

    public List<CarMakeList> getCarMakeList() {
        return carMakeList;
    }

    public List<CarColor> getColorList() {
        return colorList;
    }
}
