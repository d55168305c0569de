/*
 * Gson reply wrapping one car under the JSON key "car".
 */
package com.selbebex.carkalam.modal;

public class StockDetailsResponse extends BaseResponse {

    private Car car;

    public Car getCar() {
        return car;
    }
}
