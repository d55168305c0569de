package com.selbebex.carkalam.modal.login;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A car model of a make.
 */
public class Modallist implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * A primitive: callers compare it with == and assign it to int.
     */
    @SerializedName("id")
    private int id;

    @SerializedName("brand_name")
    private String brandName;

    public int getId() {
        return id;
    }

    public String getBrandName() {
        return brandName;
    }
}
