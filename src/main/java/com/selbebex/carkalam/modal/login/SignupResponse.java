/*
 * Declares no members, so parsing keeps only the inherited error and message.
 */
package com.selbebex.carkalam.modal.login;

import com.selbebex.carkalam.modal.BaseResponse;

public class SignupResponse extends BaseResponse {

}
