package com.android.network.manager;

import android.content.Context;
import android.os.Looper;

import com.android.network.beans.HttpVerb;
import com.android.network.beans.ServiceRequest;
import com.android.network.listener.ResponseListener;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpRequest;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.ResponseHandlerInterface;

import java.nio.charset.StandardCharsets;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.client.methods.HttpUriRequest;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;
import cz.msebera.android.httpclient.protocol.BasicHttpContext;
import cz.msebera.android.httpclient.protocol.HttpContext;

/**
 * Runs requests asynchronously with android-async-http and parses JSON replies with Gson.
 */
public class NetworkManager {

    /**
     * The library hands every request the client's one HttpContext, where a running request keeps
     * its connection; with two at once, one could read the other's, already released, and fail
     * with "Connection has been shut down". So each request gets its own context over that one.
     */
    private static final AsyncHttpClient client = new AsyncHttpClient() {
        @Override
        protected AsyncHttpRequest newAsyncHttpRequest(DefaultHttpClient client, HttpContext httpContext, HttpUriRequest uriRequest,
                                                       String contentType, ResponseHandlerInterface responseHandler, Context context) {
            return super.newAsyncHttpRequest(client, new BasicHttpContext(httpContext), uriRequest, contentType, responseHandler, context);
        }
    };

    /**
     * Starts the request and returns at once. POST parameters are sent as a form, or as multipart
     * when they hold files. The reply is parsed into type (or listener.getTargetType() when type
     * is null); with neither, the raw text goes to onSuccess(String). Callbacks run on the main
     * thread.
     */
    public static <T> void executeJsonAsync(Context context, ServiceRequest request, final Class<T> type, final ResponseListener<T> listener) {
        AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler(Looper.getMainLooper()) {
            @Override
            public void onStart() {
                listener.onStart();
            }

            @Override
            public void onFinish() {
                listener.onFinish();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String content = toText(responseBody);
                Class<T> targetType = type != null ? type : listener.getTargetType();
                if (targetType == null) {
                    listener.onSuccess(content);
                    return;
                }
                T result;
                try {
                    result = new Gson().fromJson(content, targetType);
                    if (result == null) {
                        throw new JsonParseException("Empty response");
                    }
                } catch (JsonParseException e) {
                    listener.onFailure(e, content);
                    return;
                }
                listener.onSuccess(result);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                listener.onFailure(error, toText(responseBody));
            }
        };

        if (request.getVerb() == HttpVerb.POST) {
            client.post(context, request.getUrl(), request.getRequestParams(), handler);
        } else {
            client.get(context, request.getUrl(), request.getRequestParams(), handler);
        }
    }

    private static String toText(byte[] body) {
        return body == null ? "" : new String(body, StandardCharsets.UTF_8);
    }
}
