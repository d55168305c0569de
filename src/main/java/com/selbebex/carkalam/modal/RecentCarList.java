package com.selbebex.carkalam.modal;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of Recent_Car_List: the latest cars, without paging.
 */
public class RecentCarList extends BaseResponse {

    @SerializedName("car_list")
    private List<Car> carList;

    public List<Car> getCarList() {
        return carList;
    }
}
