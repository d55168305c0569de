package com.selbebex.carkalam.modal;

import java.io.Serializable;

/**
 * Fields every reply carries. Serializable because subclasses such as DealerInfo and AppInfo are
 * stored in preferences through Java serialization.
 */
public class BaseResponse implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * A primitive, so a reply without the key reads as success.
     */
    private boolean error;

    private String message;

    public boolean isError() {
        return error;
    }

    public String getMessage() {
        return message;
    }
}
