/*
 * Adds nothing to BaseResponse; gives this reply its own type.
 */
package com.selbebex.carkalam.modal;

public class DealerEnquiry extends  BaseResponse {

}
