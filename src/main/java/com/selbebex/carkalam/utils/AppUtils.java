package com.selbebex.carkalam.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.text.format.DateUtils;
import android.util.Base64;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;

import com.selbebex.carkalam.R;
import com.selbebex.carkalam.listener.RegistrationIntentService;
import com.selbebex.carkalam.manager.LoginManager;
import com.selbebex.carkalam.modal.dealerlogin.DealerInfo;
import com.selbebex.carkalam.modal.login.AppInfo;
import com.selbebex.carkalam.modal.login.UserInfo;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Static helpers shared by screens. Login state is held by LoginManager; these methods hand on to
 * it.
 */
public class AppUtils {

    private static final String TAG = "AppUtils";

    public static DealerInfo getDealerInfo(Application application) {
        return LoginManager.getInstance().getDealerInfo(application);
    }

    public static void setDealerInfo(DealerInfo dealerInfo, Application application) {
        LoginManager.getInstance().setDealerInfo(dealerInfo, application);
    }

    public static UserInfo getUserInfo(Application application) {
        return LoginManager.getInstance().getUserInfo(application);
    }

    public static void setUserInfo(UserInfo userInfo, Application application) {
        LoginManager.getInstance().setUserInfo(userInfo, application);
    }

    public static AppInfo getAppInfo(Application application) {
        return LoginManager.getInstance().getAppInfo(application);
    }

    public static void setAppInfo(AppInfo appInfo, Application application) {
        LoginManager.getInstance().setAppInfo(appInfo, application);
    }

    public static boolean isAuthenticatedUserInfo(Application application) {
        return getUserInfo(application) != null;
    }

    public static boolean isAuthenticatedDealerInfo(Application application) {
        return getDealerInfo(application) != null;
    }

    /**
     * Clears the stored dealer (LOGINDETAILS).
     */
    public static void setLogoutDeatails(Application application) {
        LoginManager.getInstance().setLogoutDetails(application);
    }

    /**
     * Clears the stored user (USERINFO).
     */
    public static void setLogoutUser(Application application) {
        LoginManager.getInstance().setUserLogout(application);
    }

    public static void hideKeyboard(Activity activity) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
    }

    /**
     * Groups the whole part of a number the Indian way, e.g. "1234567" gives "12,34,567" and
     * "123456.50" gives "1,23,456.50". Existing commas are dropped first.
     */
    public static String rupeeFormat(String value) {
        value = value.replace(",", "");
        int dot = value.indexOf('.');
        String whole = dot < 0 ? value : value.substring(0, dot);
        String fraction = dot < 0 ? "" : value.substring(dot);
        if (whole.length() <= 3) {
            return value;
        }
        String head = whole.substring(0, whole.length() - 3);
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < head.length(); i++) {
            // Commas go before every pair of digits counted from the right of the head.
            if (i > 0 && (head.length() - i) % 2 == 0) {
                result.append(',');
            }
            result.append(head.charAt(i));
        }
        return result.append(',').append(whole.substring(whole.length() - 3)).append(fraction).toString();
    }

    /**
     * Parses "yyyy-MM-dd HH:mm:ss" into relative text at minute resolution, e.g. "5 minutes ago".
     * A ParseException returns "".
     */
    public static CharSequence getRecievedTime(String date) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date posted = formatter.parse(date);
            return DateUtils.getRelativeTimeSpanString(posted.getTime(), Calendar.getInstance().getTimeInMillis(), DateUtils.MINUTE_IN_MILLIS);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Starts RegistrationIntentService, which gets the push token and sends it to the backend.
     */
    public static void registerNotification(Context context) {
        context.startService(new Intent(context, RegistrationIntentService.class));
    }

    /**
     * Calls the number in the string resource contact_number. The caller must hold CALL_PHONE.
     */
    public static void ContactDealer(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + activity.getString(R.string.contact_number)));
        activity.startActivity(intent);
    }

    /**
     * Logs the Base64 SHA hash of each signature of this package (the key hash Facebook login
     * asks for).
     */
    public static void printKeyHash(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            // A device always lists the signatures; Robolectric leaves them null.
            if (info.signatures == null) {
                return;
            }
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.d("KeyHash", Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException e) {
            Log.e(TAG, "Cannot read the key hash", e);
        }
    }
}
