/*
 * A car make parsed by Gson, carrying its models under the "brandlist" key; Serializable so
 * AppInfo can be stored, which needs each nested Modallist to be Serializable too.
 */
package com.selbebex.carkalam.modal.login;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * A car make with its models.
 */
public class CarMakeList implements Serializable {

    private static final long serialVersionUID = 1L;

    @SerializedName("id")
    private int id;

    @SerializedName("make_name")
    private String makeName;

    @SerializedName("brandlist")
    private List<Modallist> brandlist;

    public int getId() {
        return id;
    }

    public String getMakeName() {
        return makeName;
    }

    public List<Modallist> getBrandlist() {
        return brandlist;
    }
}
