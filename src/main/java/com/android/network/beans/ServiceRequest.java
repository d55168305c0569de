/*
 * An immutable request assembled in steps: the Builder collects the address, verb and parameters,
 * and build copies them into final fields that NetworkManager.executeJsonAsync reads to choose
 * between post and get.
 */
package com.android.network.beans;

import com.loopj.android.http.RequestParams;

/**
 * One HTTP request for NetworkManager: address, verb and optional parameters.
 */
public class ServiceRequest {

    private final String url;
    private final HttpVerb verb;
    private final RequestParams requestParams;

    private ServiceRequest(Builder builder) {
        url = builder.url;
        verb = builder.verb;
        requestParams = builder.requestParams;
    }

    public String getUrl() {
        return url;
    }

    public HttpVerb getVerb() {
        return verb;
    }

    /**
     * May be null when the request carries no parameters.
     */
    public RequestParams getRequestParams() {
        return requestParams;
    }

    public static class Builder {
        private final String url;
        /**
         * GET unless verb() is called, so a builder given only a URL makes a GET request.
         */
        private HttpVerb verb = HttpVerb.GET;
        private RequestParams requestParams;

        public Builder(String url) {
            this.url = url;
        }

        public Builder verb(HttpVerb verb) {
            this.verb = verb;
            return this;
        }

        /**
         * Replaces any params set earlier instead of merging them; left unset, getRequestParams
         * returns null.
         */
        public Builder addRequestParams(RequestParams requestParams) {
            this.requestParams = requestParams;
            return this;
        }

        public ServiceRequest build() {
            return new ServiceRequest(this);
        }
    }
}
