/*
 * Nothing added to BaseResponse; the subclass just names this reply.
 */
package com.selbebex.carkalam.modal;

public class SendEnquiry extends  BaseResponse {

}
