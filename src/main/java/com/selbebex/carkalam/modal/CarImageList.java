package com.selbebex.carkalam.modal;

import java.io.Serializable;

public class CarImageList implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Relative path, appended to the base image URL.
     */
    private String image_name;

    public String getImage_name() {
        return image_name;
    }
}
