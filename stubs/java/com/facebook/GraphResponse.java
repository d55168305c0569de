// Stand-in for the Facebook Android SDK's GraphResponse, passed along with a Graph request's answer.
package com.facebook;

public class GraphResponse {

    GraphResponse() {
    }
}
