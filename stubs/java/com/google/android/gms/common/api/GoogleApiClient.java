// Stand-in for Google Play services' GoogleApiClient: connects at once and never fails.
package com.google.android.gms.common.api;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

public class GoogleApiClient {

    public interface OnConnectionFailedListener {
        void onConnectionFailed(com.google.android.gms.common.ConnectionResult result);
    }

    private boolean connected;

    private GoogleApiClient() {
    }

    public void connect() {
        connected = true;
    }

    public boolean isConnected() {
        return connected;
    }

    public void disconnect() {
        connected = false;
    }

    public void stopAutoManage(FragmentActivity lifecycleActivity) {
    }

    public static final class Builder {

        public Builder(Context context) {
        }

        /**
         * Ignores its arguments: unlike Play services, nothing connects the client on activity
         * start, so isConnected stays false until connect.
         */
        public Builder enableAutoManage(FragmentActivity fragmentActivity,
                                        OnConnectionFailedListener unresolvedConnectionFailedListener) {
            return this;
        }

        public <O> Builder addApi(Api<O> api, O options) {
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient();
        }
    }
}
