/*
 * Gson reply carrying a page of cars under "car_list" with total and page counts; fields without
 * annotation map to keys named like the fields.
 */
package com.selbebex.carkalam.modal;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of the DealerStock, MyStock, DeletedCars and SoldCars lists.
 */
public class Stock extends BaseResponse {

    @SerializedName("car_list")
    private List<Car> carList;

    private int total_count;

    private int page_count;

    public List<Car> getCarList() {
        return carList;
    }

    public int getTotal_count() {
        return total_count;
    }

    public int getPage_count() {
        return page_count;
    }
}
