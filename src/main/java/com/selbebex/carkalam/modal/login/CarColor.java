/*
 * One colour option from AppInfo's colour list, parsed by Gson; Serializable so it can be stored
 * with the rest of the master data.
 */
package com.selbebex.carkalam.modal.login;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CarColor implements Serializable {

    private static final long serialVersionUID = 1L;

    @SerializedName("color_id")
    private int colorId;

    @SerializedName("color_name")
    private String colorName;

    public int getColorId() {
        return colorId;
    }

    public String getColorName() {
        return colorName;
    }
}
