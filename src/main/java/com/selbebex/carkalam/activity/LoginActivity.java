/*
 * Runs the sign-in screen. Users can log in with Facebook or Google, or skip as a guest, and there
 * are links to dealer login, dealer sign-up and a privacy page. onCreate wires the buttons, builds
 * an auto-managed Google API client and registers a Facebook callback, and both providers return
 * their results through onActivityResult. The Facebook path reads the profile with a Graph request
 * and passes email and provider type to LoginManager.doLogin, whose outcome reaches
 * uiUpdateListener. The Google path gets an OAuth token on a background task and sends it to
 * ServiceManager.gmailLogin. Both paths write login flags into TinyDB preferences, then open
 * HomeActivity or route an unregistered user to a sign-up screen.
 */
package com.selbebex.carkalam.activity;

import android.accounts.Account;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.framework.utils.ServiceConstants;
import com.android.network.listener.ServiceResponseListener;
import com.android.theme.activity.BaseActivity;
import com.selbebex.carkalam.R;
import com.selbebex.carkalam.listener.UiUpdateListener;
import com.selbebex.carkalam.manager.LoginManager;
import com.selbebex.carkalam.manager.ServiceManager;
import com.selbebex.carkalam.manager.TinyDB;
import com.selbebex.carkalam.modal.login.GmailLogin;
import com.selbebex.carkalam.modal.login.LoginResponse;
import com.selbebex.carkalam.utils.AppUtils;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.UserRecoverableAuthException;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.loopj.android.http.RequestParams;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements GoogleApiClient.OnConnectionFailedListener {

    private TextView signUp;
    /**
     * Request code for the Google sign-in intent; onActivityResult parses a Google result only
     * when the returned code equals this value.
     */
    private static final int RC_SIGN_IN = 9001;
    /**
     * Receives the results forwarded from onActivityResult, so the Facebook SDK can deliver the
     * login outcome to the callback registered in onCreate.
     */
    CallbackManager callbackManager;
    /**
     * Assigned in handleSignInResult and read by RetrieveTokenTask through its weak reference, so
     * it must be set before that task starts.
     */
    private GoogleSignInAccount account;
    private TinyDB mPrefDB;
    private TextView skip;
    private Context context;
    private boolean isService = false;
    /**
     * These profile strings hold whichever provider answered last; uiUpdateListener copies them
     * into the extras of the sign-up and OTP screens, so they must be filled before the login
     * request returns.
     */
    private String USERTYPE_Str;
    private String EMAILID_Str;
    private String USERPICTURE_Str;
    private String USERNAME_Str;
    /**
     * Tied to this activity's lifecycle by enableAutoManage; RetrieveTokenTask signs out and
     * disconnects it once the token has been handed on.
     */
    private GoogleApiClient mGoogleApiClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // The Facebook SDK has to be initialised before setContentView inflates its LoginButton.
        FacebookSdk.sdkInitialize(this);

        setContentView(R.layout.activity_login);
        hideToolbar();
        context = this;

        mPrefDB = new TinyDB(this);
        // Each visit to this screen starts as a guest; the flag is removed only after a successful
        // login.
        mPrefDB.putBoolean("isUserAGuest",true);

        // The stock Facebook button styling (icon, padding, text) is stripped so that only the
        // custom background drawable shows.
        LoginButton facebook_login_btn = (LoginButton) findViewById(R.id.facebook_login_btn);
        facebook_login_btn.setOnClickListener(onClickListener);
        facebook_login_btn.setBackgroundResource(R.drawable.fb);
        facebook_login_btn.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        facebook_login_btn.setCompoundDrawablePadding(0);
        facebook_login_btn.setPadding(0, 0, 0, 0);
        facebook_login_btn.setText("");

        findViewById(R.id.google_login_btn).setOnClickListener(onClickListener);

        Button dealerLoginButton = (Button)findViewById(R.id.ButtonDealerLogin);
        dealerLoginButton.setOnClickListener(onClickListener);

        signUp = (TextView) findViewById(R.id.signUp);

        // Clears just the underline bit from the dealer button's paint flags and keeps the others.
        dealerLoginButton.setPaintFlags(dealerLoginButton.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);

        findViewById(R.id.privacy_policy).setOnClickListener(onClickListener);

        skip = (TextView) findViewById(R.id.btn_skip);
        skip.setVisibility(View.VISIBLE);
        skip.setOnClickListener(onClickListener);
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/OpenSans-Regular.ttf");
        signUp.setTypeface(typeface, Typeface.BOLD);

        signUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent signUpIntent = new Intent(context, DealerSignUpActivity.class);

                startActivity(signUpIntent);
            }
        });

           // Asks Google sign-in for an ID token, a server auth code, the email and the basic
           // profile; handleSignInResult reads back the email, name and photo.
           GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                                .requestIdToken("YOUR_GOOGLE_WEB_CLIENT_ID")
                                .requestServerAuthCode("YOUR_GOOGLE_WEB_CLIENT_ID")
                                .requestEmail()
                                .requestProfile()
                                .build();

        // enableAutoManage connects and disconnects the client with this activity and reports
        // unresolved connection errors to onConnectionFailed.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this, this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();

        mGoogleApiClient.connect();

        callbackManager = CallbackManager.Factory.create();
        // The Facebook LoginManager calls this callback after the dialog opened by fbSignInClick
        // returns through callbackManager.
        com.facebook.login.LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        // Asks the Graph API for the user's own profile with the granted token;
                        // the fields requested are set in the Bundle built below.
                        GraphRequest request = GraphRequest.newMeRequest(
                                loginResult.getAccessToken(),
                                new GraphRequest.GraphJSONObjectCallback() {
                                    @Override
                                    public void onCompleted(
                                            JSONObject object,
                                            GraphResponse response) {
                                        // A failed profile request answers no object.
                                        if (object == null) {
                                            loginFailure();
                                            return;
                                        }
                                        try {
                                            // getString throws JSONException when a key is absent,
                                            // for example an email the user did not share, so the
                                            // catch below ends the attempt without a login call or
                                            // a toast.
                                            String id = object
                                                    .getString("id");
                                            URL url = null;
                                            try {
                                                // Builds the public large profile-picture address
                                                // from the Facebook user id.
                                                url = new URL(
                                                        "http://graph.facebook.com/"
                                                                + id
                                                                + "/picture?type=large");
                                            } catch (MalformedURLException e) {
                                                e.printStackTrace();
                                            }

                                            USERPICTURE_Str = url.toString();
                                            USERNAME_Str = object.getString("name");
                                            EMAILID_Str = object
                                                    .getString("email");
                                            if (object.getString("email") != null) {
                                                USERTYPE_Str = "Facebook";

                                                // The login service receives only the email and the
                                                // provider name; the picture address is passed to
                                                // doLogin beside them.
                                                RequestParams params = new RequestParams();
                                                params.put("email_id", EMAILID_Str);
                                                params.put("user_type", USERTYPE_Str);

                                                // Sends message 101 to the inherited handler before
                                                // the request; uiUpdateListener sends 102 when
                                                // either outcome arrives.
                                                mainCategoryHandler.sendEmptyMessage(101);
                                                LoginManager.doLogin(getApplicationContext(), params,USERPICTURE_Str , uiUpdateListener);

                                            } else if (object.getString("name") == null) {
                                                loginFailure();
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                        Bundle parameters = new Bundle();
                        parameters
                                .putString(
                                        "fields",
                                        "id,name,email,gender, birthday");

                        request.setParameters(parameters);
                        // Runs the request asynchronously; onCompleted above is called once the
                        // response arrives.
                        request.executeAsync();

                    }

                    @Override
                    public void onCancel() {
                        // A cancelled dialog is reported the same way as an SDK error.
                        loginFailure();
                    }

                    @Override
                    public void onError(FacebookException exception) {
                        loginFailure();
                    }
                });

    }

    /**
     * One shared listener dispatches the buttons by view id; the sign-up link has its own listener
     * in onCreate.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.btn_skip:

                        // Skipping wipes every stored customer detail so that HomeActivity sees no
                        // earlier login, then marks the user as a guest again.
                        mPrefDB.remove("UserName");
                        mPrefDB.remove("UserEmail");
                        mPrefDB.remove("IsEmailVerified");
                        mPrefDB.remove("isCustomerLoggedIn");
                        mPrefDB.remove("CustomerProPic");
                        mPrefDB.putBoolean("isUserAGuest", true);

                    Intent i = new Intent(LoginActivity.this, HomeActivity.class);
                    startActivity(i);
                    // finish takes this screen off the back stack, so Back from HomeActivity does
                    // not return to it.
                    finish();

                    break;

                case R.id.ButtonDealerLogin:
                    Intent dealerLoginScreen = new Intent(LoginActivity.this, DealerLoginActivity.class);
                    startActivity(dealerLoginScreen);
                    // The dealer flow replaces this screen in the same way, by finishing it.
                    finish();
                    break;
                case R.id.google_login_btn:
                    googleSignInclick();
                    break;
                case R.id.facebook_login_btn:
                    fbSignInClick();
                    break;
                case R.id.privacy_policy:
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.app.example/privacy_policy.html"));
                    startActivity(browserIntent);
                    break;
            }
        }
    };

    private void googleSignInclick() {
        signIn();
    }

    private void fbSignInClick() {
        // Asks for the email permission along with the public profile because the Graph callback
        // reads the email field.
        com.facebook.login.LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile", "email", "user_friends"));
    }

    private void signIn() {
        // The chooser's result comes back to onActivityResult under RC_SIGN_IN.
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Forwarded for every request code, because the Facebook SDK picks out its own codes
        // itself.
        callbackManager.onActivityResult(requestCode, resultCode, data);

        // Result returned from launching the Intent from GoogleSignInApi.getSignInIntent(...);
        if (requestCode == RC_SIGN_IN) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            handleSignInResult(result);
        }
    }

    /**
     * Returns true only when Play services report SUCCESS; otherwise, if the user can fix the
     * problem, shows the platform error dialog with request code 2404 before returning false.
     */
    public boolean isGooglePlayServicesAvailable(Activity activity) {
        GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        int status = googleApiAvailability.isGooglePlayServicesAvailable(activity);
        if(status != ConnectionResult.SUCCESS) {
            if(googleApiAvailability.isUserResolvableError(status)) {
                googleApiAvailability.getErrorDialog(activity, status, 2404).show();
            }
            return false;
        }
        return true;
    }

    /**
     * On success, records provider type, email, display name and photo and starts the token task;
     * on failure, shows the shared error toast.
     */
    private void handleSignInResult(GoogleSignInResult result) {

        if(result.isSuccess()) {

            USERTYPE_Str = "Google";

            account = result.getSignInAccount();

            EMAILID_Str = account.getEmail();
            USERNAME_Str = account.getDisplayName();

            Uri picUrl = account.getPhotoUrl();

            // With no photo, or an empty Uri, USERPICTURE_Str keeps whatever value it held before.
            if (picUrl != null) {
                if (!Uri.EMPTY.equals(picUrl)) {
                    USERPICTURE_Str = picUrl.toString();
                }
            }

            // Getting the token needs Play services; when they are missing, no server login is
            // started from here.
            if(account!=null && isGooglePlayServicesAvailable(this)) {
                RetrieveTokenTask task = new RetrieveTokenTask(this);
                task.execute(String.valueOf(account));
            }

            RequestParams params = new RequestParams();
            params.put("email_id", EMAILID_Str);
            params.put("user_type", USERTYPE_Str);

        } else {
            loginFailure();
        }
    }
    /**
     * Gets an OAuth access token for the signed-in Google account off the main thread and hands it
     * to callGoogleLoginApi. The activity is held weakly so that it can still be collected if it
     * is destroyed while getToken blocks.
     */
    private class RetrieveTokenTask extends AsyncTask<String, Void, String> {

        static final String SCOPES = "https://www.googleapis.com/auth/userinfo.profile";
        private final WeakReference<LoginActivity> mActivityRef;
        public RetrieveTokenTask(LoginActivity activity) {
            mActivityRef = new WeakReference<LoginActivity>(activity);
        }
        @Override
        protected String doInBackground(String... input) {
            String token = null;

            // GoogleAuthUtil expects "oauth2:" followed by the scopes; here there is a single
            // profile scope.
            String scopes = "oauth2:" + SCOPES;

            try {
                //get Google Account
                Account googleAccount = mActivityRef.get().account.getAccount();
                // Checks the account and the application context before making the blocking
                // getToken call.
                if(mActivityRef.get().account.getAccount()!=null &&
                        mActivityRef.get().getApplicationContext()!=null) {
                    if (googleAccount != null && mActivityRef.get().getApplicationContext() != null) {
                        //get Token
                        token = GoogleAuthUtil.getToken(mActivityRef.get().getApplicationContext(), googleAccount, scopes);
                    }
                }
            } catch (IOException e) {
            } catch (UserRecoverableAuthException e) {
                // Let the user resolve the problem through the supplied intent
                Intent intent = e.getIntent();
                // A recoverable error, such as consent still being needed, carries an intent; it
                // is started for result 777, which onActivityResult does not match, and the token
                // stays null.
                if (mActivityRef.get()!=null) {
                    mActivityRef.get().startActivityForResult(intent, 777);
                }
            } catch (GoogleAuthException e) {
                e.printStackTrace();
            }
            // Null after any failure; onPostExecute still forwards it to callGoogleLoginApi.
            return token;
        }
        @Override
        protected void onPostExecute(String token) {
            // Logs only whether a token arrived, never the token itself.
            Log.i("TOKENNN", "Access token retrieved:" + (token != null));
            // Runs on the main thread and hands the token to the server before the local Google
            // session is ended below.
            mActivityRef.get().callGoogleLoginApi(token);
            if (mActivityRef.get().mGoogleApiClient != null && mActivityRef.get().mGoogleApiClient.isConnected()) {
                // Ends the Google session after the hand-off: signs out, detaches the client from
                // this activity's lifecycle, then disconnects it.
                Auth.GoogleSignInApi.signOut(mActivityRef.get().mGoogleApiClient).setResultCallback(
                        new ResultCallback<com.google.android.gms.common.api.Status>() {
                            @Override
                            public void onResult(com.google.android.gms.common.api.Status status) {

                            }
                        });
                mActivityRef.get().mGoogleApiClient.stopAutoManage(mActivityRef.get());
                mActivityRef.get().mGoogleApiClient.disconnect();
            }

        }
    }

    /**
     * The shared toast used by every provider failure path.
     */
    private void loginFailure() {
        Toast.makeText(this, "Something went wrong!", Toast.LENGTH_LONG).show();
    }

    /**
     * Receives the outcome of LoginManager.doLogin on the Facebook path; the service-failure path
     * reports through OnFailure instead.
     */
    private final UiUpdateListener uiUpdateListener = new UiUpdateListener() {

        @Override
        public void OnUpdateUI(Object... params) {
            isService = false;
            // The first argument must be a LoginResponse; any other type throws ClassCastException
            // here.
            LoginResponse loginResponse = (LoginResponse) params[0];
            mainCategoryHandler.sendEmptyMessage(102);
            // Success marks the customer as logged in, drops the guest and dealer flags, registers
            // for notifications and opens home.
            if (!loginResponse.isError()) {
                mPrefDB.putBoolean("isCustomerLoggedIn",true);
                mPrefDB.remove("isUserAGuest");
                mPrefDB.remove("isDealerLoggedIn");
                finish();
                AppUtils.registerNotification(LoginActivity.this);
                startActivity(new Intent(context, HomeActivity.class));

            } else if (loginResponse.isError()) {
                String message = loginResponse.getMessage();
                // ServiceConstants.LoginInvalid opens SignupActivity pre-filled from the provider
                // profile, code 500 opens VerifyOtpActivity, and any other error shows the
                // server's message; the extra keys are spelled as the target screens read them.
                if (loginResponse.getError_code() == ServiceConstants.LoginInvalid) {
                    finish();
                    startActivity(new Intent(context, SignupActivity.class).
                            putExtra("signup name extra", USERNAME_Str).
                            putExtra("signup_email_extra", EMAILID_Str).
                            putExtra("singup_type_extra", USERTYPE_Str).
                            putExtra("signup_image_extra", USERPICTURE_Str));
                } else if (loginResponse.getError_code() == 500) {
                    finish();
                    startActivity(new Intent(context, VerifyOtpActivity.class).
                            putExtra("signup_email_extra", EMAILID_Str).
                            putExtra("singup_type_extra", USERTYPE_Str).
                            putExtra("signup_image_extra", USERPICTURE_Str));
                } else {
                    showAlert(context, getResources().getString(R.string.alert), message,
                            getResources().getString(R.string.ok), null,
                            null, null);
                }
            }
        }

        @Override
        public void OnFailure(String string) {
            // A failed request shows a fixed server-unavailable alert instead of any message from
            // the response.
            isService = false;
            mainCategoryHandler.sendEmptyMessage(102);
            showAlert(context, getResources().getString(R.string.server_failed),
                    getResources().getString(R.string.server_unavailable),
                    getResources().getString(R.string.ok), null,
                    null, null);
        }
    };

    /**
     * The Google path's server login: sends the access token, which may be null, to
     * ServiceManager.gmailLogin and acts on the profile it returns.
     */
    private  void callGoogleLoginApi(String accesstoken)
    {
        RequestParams params = new RequestParams();
        params.put("accesstoken", accesstoken);
        ServiceManager.gmailLogin(getApplicationContext(), params, new ServiceResponseListener<GmailLogin>() {
            @Override
            public void onSuccess(GmailLogin model) {

                // The profile is stored before the registration check, so it stays saved even when
                // the user is sent to sign-up.
                mPrefDB.putString("UserName",model.getName());
                mPrefDB.putString("UserEmail",model.getEmail());
                mPrefDB.putString("CustomerProPic", model.getPicture());
                mPrefDB.putBoolean("IsEmailVerified",model.getVerifiedEmail());

                // A registered user gets the same preference flags as the Facebook success path
                // and then goes home.
                if(model.getUser())
                {
                    mPrefDB.putBoolean("isCustomerLoggedIn",true);
                    mPrefDB.remove("isUserAGuest");
                    mPrefDB.remove("isDealerLoggedIn");

                    finish();
                    startActivity(new Intent(context, HomeActivity.class));
                }else
                {
                    // This screen is not finished here, so Back from sign-up returns to it.
                    startActivity(new Intent(context, SignupActivity.class).
                            putExtra("signup name extra", model.getName()).
                            putExtra("signup_email_extra", model.getEmail()).
                            putExtra("singup_type_extra", USERTYPE_Str).
                            putExtra("signup_image_extra", model.getPicture()));
                }
            }

            @Override
            public void onFailure(Throwable throwable, String s) {
                Log.d("LoginResponse  EEEEE", String.valueOf(s));
                Toast.makeText(LoginActivity.this, "Something went wrong!", Toast.LENGTH_LONG).show();

            }
        });
    }
    /**
     * Required by enableAutoManage; connection failures are left unhandled.
     */
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }
}
