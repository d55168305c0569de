/*
 * Collects a mobile number to finish signing up a user whose name, email, type and picture arrive
 * as intent extras. The number is checked for length and then posted with the name, email and
 * type. On success the flow moves to VerifyOtpActivity, passing the email, type and picture on. On
 * failure a toast or alert is shown. Every back navigation closes this screen and starts
 * HomeActivity.
 */
package com.selbebex.carkalam.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.framework.utils.DeviceManager;
import com.android.network.listener.ServiceResponseListener;
import com.android.theme.activity.BaseActivity;
import com.selbebex.carkalam.R;
import com.selbebex.carkalam.manager.ServiceManager;
import com.selbebex.carkalam.modal.login.SignupResponse;
import com.selbebex.carkalam.utils.AppUtils;
import com.loopj.android.http.RequestParams;

public class SignupActivity extends BaseActivity {

    private EditText mobilnoEditText;
    private Button submitButton;
    /**
     * Set by getbundle only when the email extra is present; otherwise they stay null and are sent
     * that way.
     */
    private String userName,userEmail,userType,userPicture;
    private Context context;
    /**
     * True while the registration request is pending, so further taps send no second request.
     */
    private boolean isService = false;
    private final int SMS_REQUEST_PERMISSION = 746;
    private int REQUEST_PERMISSION_SETTING = 303;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup);
        context = SignupActivity.this;
        setTitle(getString(R.string.singnuptitle));
        getbundle();
        mobilnoEditText = (EditText) findViewById(R.id.mobileSignUpEditText);
        submitButton = (Button) findViewById(R.id.submitSignUpButton);

        // Tapping the background hides the soft keyboard.
        findViewById(R.id.root_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils.hideKeyboard(SignupActivity.this);
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils.hideKeyboard(SignupActivity.this);
                String mobileNo = mobilnoEditText.getText().toString();
                // Empty input sets a "cannot be empty" error. Only a length of exactly 10 is
                // accepted, e.g. "98765" with 5 characters gets the invalid-number error. Only the
                // character count is checked.
                if (TextUtils.isEmpty(mobileNo)){
                    mobilnoEditText.setError(getString(R.string.cannot_be_empty));
                }else if (mobileNo.length() <= 10 && mobileNo.length() >= 10){
                    registerMobileNo(mobileNo);
                }else {
                    mobilnoEditText.setError(getString(R.string.invalid_mobile_no));
                }

            }
        });
    }

    private void getbundle(){
        Bundle bundle = getIntent().getExtras();
        // The email key gates all four reads; the name is read under the "signup name extra" key
        // as it stands.
        if (bundle != null && bundle.containsKey("signup_email_extra")){
            userName = bundle.getString("signup name extra");
            userEmail = bundle.getString("signup_email_extra");
            userType = bundle.getString("singup_type_extra");
            userPicture = bundle.getString("signup_image_extra");
        }
    }

    private void registerMobileNo(String mobileNo) {

        RequestParams params = new RequestParams();
        params.put("username",userName);
        params.put("email_id", userEmail);
        params.put("mobile_no", mobileNo);
        params.put("user_type",userType);
        Log.d("params",String.valueOf(params));
        // The offline check comes after the parameters are built but before the loading message,
        // so an offline tap shows only the alert.
        if (DeviceManager.isDeviceOffline(context)) {
            showAlert(context, getResources().getString(R.string.title_of_data_connection)
                    , getResources().getString(R.string.title_of_data_message), getResources().getString(R.string.ok), null, null, null);

            return;
        }
        // Message 101 goes out before the request, and both callbacks send 102 when it completes.
        mainCategoryHandler.sendEmptyMessage(101);
        if (!isService) {
            isService = true;
            ServiceManager.registerMobileNo(getApplicationContext(), params
                    , new ServiceResponseListener<SignupResponse>() {

                        @Override
                        public void onSuccess(SignupResponse signupResponse) {
                            isService = false;
                            mainCategoryHandler.sendEmptyMessage(102);
                            String message = "";
                            // Success means a non-null response whose error flag is false. The
                            // mobile number and name are not passed on, and this screen is
                            // finished so it is not left behind the OTP screen.
                            if (signupResponse != null && !signupResponse.isError()) {
                                finish();
                                Intent intent = new Intent(context,VerifyOtpActivity.class);
                                intent.putExtra("signup_email_extra",userEmail);
                                intent.putExtra("singup_type_extra",userType);
                                intent.putExtra("signup_image_extra",userPicture);
                                startActivity(intent);
                            } else {
                                // A null response gives an empty toast; otherwise the server's
                                // message is shown.
                                message = (signupResponse != null ? signupResponse.getMessage() : "");
                                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailure(Throwable error, String content) {

                            isService = false;
                            mainCategoryHandler.sendEmptyMessage(102);
                            // A transport failure shows the "server unavailable" alert and keeps
                            // the entered number for a retry.
                            BaseActivity.showAlert(context
                                    , getResources().getString(R.string.server_failed), getResources().getString(R.string.server_unavailable), getResources().getString(R.string.ok), null, null, null);
                        }

                    });

        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Up goes through onBackPressed, so it also lands on HomeActivity; the call then falls
        // through to super.
        if (id == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Whether from the Back key or Up, this screen closes and HomeActivity is started.
        super.onBackPressed();
        finish();
        startActivity(new Intent(context,HomeActivity.class));
    }
}
