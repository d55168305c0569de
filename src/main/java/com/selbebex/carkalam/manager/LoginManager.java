/*
 * Keeps the app, user and dealer session objects in memory and in shared preferences under the
 * keys "APPINFO", "USERINFO" and "LOGINDETAILS", and exposes them through a lazily created
 * singleton. Setters write the preference first and then the cached field. Getters return the
 * cached field and read the preference only while the field is null. doLogin is a separate static
 * entry point: it sends the login request and, on a user login, stores the user and registers for
 * push notifications.
 */
package com.selbebex.carkalam.manager;

import android.app.Application;
import android.content.Context;

import com.android.network.listener.ServiceResponseListener;
import com.selbebex.carkalam.listener.UiUpdateListener;
import com.selbebex.carkalam.modal.dealerlogin.DealerInfo;
import com.selbebex.carkalam.modal.login.AppInfo;
import com.selbebex.carkalam.modal.login.LoginResponse;
import com.selbebex.carkalam.modal.login.UserInfo;
import com.selbebex.carkalam.utils.AppUtils;
import com.loopj.android.http.RequestParams;

import java.io.Serializable;

public class LoginManager implements Serializable {

    private static final long serialVersionUID = 1L;
    private static LoginManager loginManager;
    private AppInfo appInfo;
    private UserInfo userInfo;
    private DealerInfo dealerInfo;

    /**
     * Created on the first call and returned unchanged afterwards.
     */
    public static LoginManager getInstance() {
        if (loginManager == null) {
            loginManager = new LoginManager();
        }
        return loginManager;
    }

    public boolean isAuthenticated(Application mApp) {
        // Unlike getAppInfo, this always re-reads the preference and refreshes the cached field,
        // so it reflects changes made outside this instance.
        appInfo = (AppInfo) SharedPreferenceManager.getPreferenceObject(mApp, "APPINFO");
        return appInfo != null;
    }

    /**
     * Has the same effect as setDealerInfo, since both write the same key and the same field.
     */
    public void setLoginDetails(DealerInfo dealerInfo, Application mApp) {
        SharedPreferenceManager.setPreferenceObject(mApp, "LOGINDETAILS", dealerInfo);
        this.dealerInfo = dealerInfo;
    }

    public void setLogoutDetails(Application mApp) {
        // Logging out stores null under the key and clears the cache, so the next getDealerInfo
        // reads the preference again.
        SharedPreferenceManager.setPreferenceObject(mApp, "LOGINDETAILS", null);
        dealerInfo = null;
    }

    public void setUserLogout(Application mApp) {
        SharedPreferenceManager.setPreferenceObject(mApp, "USERINFO", null);
        userInfo = null;
    }

    public void setDealerInfo(DealerInfo dealerinfo, Application mApp) {
        SharedPreferenceManager.setPreferenceObject(mApp, "LOGINDETAILS", dealerinfo);
        this.dealerInfo = dealerinfo;
    }

    public DealerInfo getDealerInfo(Application mApp) {
        if (dealerInfo == null) {
            dealerInfo = (DealerInfo) SharedPreferenceManager.getPreferenceObject(mApp, "LOGINDETAILS");
        }
        return dealerInfo;
    }

    public void setUserInfo(UserInfo userinfo, Application mApp) {
        SharedPreferenceManager.setPreferenceObject(mApp, "USERINFO", userinfo);
        this.userInfo = userinfo;
    }

    public UserInfo getUserInfo(Application mApp) {
        if (userInfo == null) {
            userInfo = (UserInfo) SharedPreferenceManager.getPreferenceObject(mApp, "USERINFO");
        }
        return userInfo;
    }

    public AppInfo getAppInfo(Application mApp) {
        if (appInfo == null) {
            appInfo = (AppInfo) SharedPreferenceManager.getPreferenceObject(mApp, "APPINFO");
        }
        return appInfo;
    }

    public void setAppInfo(AppInfo appinfo, Application mApp) {
        SharedPreferenceManager.setPreferenceObject(mApp, "APPINFO", appinfo);
        this.appInfo = appinfo;
    }

    /**
     * context must be the Application, because the user-login path casts it; imageurl replaces the
     * profile picture returned by the server.
     */
    public static void doLogin(final Context context, RequestParams params, final String imageurl, final UiUpdateListener uiUpdateListener) {
        ServiceManager.login(context, params, new ServiceResponseListener<LoginResponse>() {
            @Override
            public void onSuccess(LoginResponse loginResponse) {
                if (!loginResponse.isError()) {
                    if (loginResponse.getUserInfo() != null) {
                        UserInfo user = loginResponse.getUserInfo();
                        user.setUserProfilePic(imageurl);
                        // The user is saved before the listener runs, and notification
                        // registration follows it. This path calls the listener without a null
                        // check.
                        AppUtils.setUserInfo(user, (Application) context);
                        uiUpdateListener.OnUpdateUI(loginResponse);
                        AppUtils.registerNotification((Application) context);
                    } else {
                        if (uiUpdateListener != null) {
                            uiUpdateListener.OnUpdateUI(loginResponse);
                        }
                    }
                } else {
                    // Every server response, error or not, reaches OnUpdateUI as the whole
                    // LoginResponse; only transport failures go to OnFailure, with the raw
                    // content.
                    if (loginResponse.isError() && uiUpdateListener != null) {
                        uiUpdateListener.OnUpdateUI(loginResponse);
                    }
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                if (uiUpdateListener != null)
                    uiUpdateListener.OnFailure(content);
            }
        });
    }
}
