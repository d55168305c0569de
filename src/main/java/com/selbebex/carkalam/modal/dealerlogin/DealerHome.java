/*
 * Gson fills a list of Car objects from car_list and three stock figures from their own keys, each
 * Car being mapped by its field names. The figures differ in type: current and sold-out counts are
 * Strings, while the total is an int.
 */
package com.selbebex.carkalam.modal.dealerlogin;

import com.selbebex.carkalam.modal.BaseResponse;
import com.selbebex.carkalam.modal.Car;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DealerHome extends BaseResponse {


    @SerializedName("car_list")
    private List<Car> carList;

    @SerializedName("current_stocks")
    private String currentStockCount;

    @SerializedName("sold_out_cars")
    private String soldOutCount;

    @SerializedName("total_stocks")
    private int totalStockCount;

    public List<Car> getCarList() {
        return carList;
    }

    public void setCarList(List<Car> carList) {
        this.carList = carList;
    }

    public String getCurrentStockCount() {
        return currentStockCount;
    }

    public void setCurrentStockCount(String currentStockCount) {
        this.currentStockCount = currentStockCount;
    }

    public String getSoldOutCount() {
        return soldOutCount;
    }

    public void setSoldOutCount(String soldOutCount) {
        this.soldOutCount = soldOutCount;
    }

    public int getTotalStockCount() {
        return totalStockCount;
    }

    public void setTotalStockCount(int totalStockCount) {
        this.totalStockCount = totalStockCount;
    }
}
