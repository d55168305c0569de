// Stand-in for Google Play services' Auth: Google sign-in signs in, without any UI, the account
// named by -Dstub.google.email (with -Dstub.google.name and -Dstub.google.photo, a picture URL);
// with stub.google.email unset or empty the sign-in is cancelled (status 12501).
package com.google.android.gms.auth.api;

import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInApi;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;

public final class Auth {

    public static final Api<GoogleSignInOptions> GOOGLE_SIGN_IN_API = new Api<GoogleSignInOptions>();

    public static final GoogleSignInApi GoogleSignInApi = new GoogleSignInApi() {

        /** The intent to start for a result; the result's data is not looked at. */
        @Override
        public Intent getSignInIntent(GoogleApiClient client) {
            return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN");
        }

        @Override
        public GoogleSignInResult getSignInResultFromIntent(Intent data) {
            String email = System.getProperty("stub.google.email");
            if (email == null || email.isEmpty()) {
                return new GoogleSignInResult(null, new Status(12501));
            }
            String photo = System.getProperty("stub.google.photo");
            return new GoogleSignInResult(new GoogleSignInAccount(email,
                    System.getProperty("stub.google.name"), photo == null ? null : Uri.parse(photo)),
                    new Status(0));
        }

        @Override
        public PendingResult<Status> signOut(GoogleApiClient client) {
            return new PendingResult<Status>() {
                @Override
                public void setResultCallback(ResultCallback<? super Status> callback) {
                    callback.onResult(new Status(0));
                }
            };
        }
    };

    private Auth() {
    }
}
