// Stand-in for the Facebook Android SDK's FacebookException (the error FacebookCallback.onError gets).
package com.facebook;

public class FacebookException extends RuntimeException {
}
