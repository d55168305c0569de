/*
 * The two request methods NetworkManager chooses between; anything but POST goes out as GET.
 */
package com.android.network.beans;

public enum HttpVerb {
    GET,
    POST
}
