/*
 * Gson reply of a login: inherited BaseResponse fields, a numeric error_code keyed by its field
 * name, and the customer under "user_info".
 */
package com.selbebex.carkalam.modal.login;

import com.selbebex.carkalam.modal.BaseResponse;
import com.google.gson.annotations.SerializedName;

public class LoginResponse extends BaseResponse {

    /**
     * With error true: 501 unknown user, 500 mobile not verified.
     */
    private int error_code;

    @SerializedName("user_info")
    private UserInfo userInfo;

    public int getError_code() {
        return error_code;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }
}
