// Stand-in for the Facebook Android SDK's LoginManager: a login signs in, at once and without any
// UI, the account named by -Dstub.facebook.email; with that property unset or empty the login is
// cancelled (FacebookCallback.onCancel).
package com.facebook.login;

import android.app.Activity;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;

public class LoginManager {

    private static final LoginManager INSTANCE = new LoginManager();

    private FacebookCallback<LoginResult> callback;

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        if (callback == null) {
            return;
        }
        String email = System.getProperty("stub.facebook.email");
        if (email == null || email.isEmpty()) {
            callback.onCancel();
        } else {
            callback.onSuccess(new LoginResult(new AccessToken("stub-token:" + email)));
        }
    }
}
