package com.selbebex.carkalam.modal;

/**
 * No member of its own is read yet; only the BaseResponse fields.
 */
public class ForgotPasswordDealerModal extends BaseResponse {

}
