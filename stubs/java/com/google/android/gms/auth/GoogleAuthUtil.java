// Stand-in for Google Play services' GoogleAuthUtil: the token of an account is
// "stub-token:<account email>". It holds nothing secret; the stub server reads the account from it.
package com.google.android.gms.auth;

import android.accounts.Account;
import android.content.Context;

import java.io.IOException;

public final class GoogleAuthUtil {

    private GoogleAuthUtil() {
    }

    public static String getToken(Context context, Account account, String scope)
            throws IOException, UserRecoverableAuthException, GoogleAuthException {
        return "stub-token:" + account.name;
    }
}
