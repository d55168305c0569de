/*
 * Collects a one-time code typed by the user and checks it with the server for the email and user
 * type passed in the launching intent, or asks the server to send a new code. onCreate reads the
 * intent extras and then wires the submit, resend and background taps. verifymobileno builds the
 * request, checks connectivity and uses isService so only one verification call runs at a time. A
 * successful check records a customer login in TinyDB, clears the guest and dealer flags, and
 * replaces this screen with HomeActivity. Back and Up navigation also land on HomeActivity.
 */
package com.selbebex.carkalam.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.framework.utils.DeviceManager;
import com.android.framework.utils.Utils;
import com.android.network.listener.ServiceResponseListener;
import com.android.theme.activity.BaseActivity;
import com.selbebex.carkalam.R;
import com.selbebex.carkalam.manager.ServiceManager;
import com.selbebex.carkalam.manager.TinyDB;
import com.selbebex.carkalam.modal.login.MobileVerificationResponse;
import com.selbebex.carkalam.utils.AppUtils;
import com.loopj.android.http.RequestParams;

/**
 * showAlert and mainCategoryHandler are not declared here, so they come from BaseActivity.
 */
public class VerifyOtpActivity extends BaseActivity implements View.OnClickListener {
    private Context context;
    private EditText optEditText;
    private Button submitButton;
    private TextView resendTextView;
    /**
     * userEmail and userType are filled from the intent extras and sent with both the verify
     * request and the resend request.
     */
    private String userEmail, userType, userPicture, secret;
    /**
     * Set to true while a verify request is in flight, and reset by both of its callbacks, so a
     * second submit tap sends no second request.
     */
    private boolean isService = false;
    private TinyDB mPrefDb;

    /**
     * Static handle to the most recently created instance, assigned in onCreate and cleared when
     * that activity is destroyed.
     */
    public static VerifyOtpActivity otpinstance;

    /**
     * Returns null before any instance has run onCreate, and again after that instance is
     * destroyed.
     */
    public static VerifyOtpActivity instance() {
        return otpinstance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_otp_forgot);
        setTitle(getString(R.string.otptitle));
        context = this;
        otpinstance = this;
        // context is assigned before getbundle runs, so the missing-extras toast has a context to
        // show in.
        getbundle();
        mPrefDb = new TinyDB(this);
        optEditText = (EditText) findViewById(R.id.input_otp);
        submitButton = (Button) findViewById(R.id.btn_submit);
        resendTextView = (TextView) findViewById(R.id.text_resend_otp);
        submitButton.setOnClickListener(this);
        resendTextView.setOnClickListener(this);
        // A tap on the background does nothing except hide the keyboard.
        findViewById(R.id.root_layout).setOnClickListener(this);
    }

    private void getbundle() {
        Bundle extras = getIntent().getExtras();
        // Only the email key is tested; the type and picture keys are read in the same branch and
        // must be spelled exactly as the sender wrote them.
        if (extras != null && extras.containsKey("signup_email_extra")) {
            userEmail = extras.getString("signup_email_extra");
            userType = extras.getString("singup_type_extra");
            userPicture = extras.getString("signup_image_extra");
        } else {
            Utils.displayToast(context, "Requeires filed missing", Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_submit:
                AppUtils.hideKeyboard(this);
                String otp_mob = optEditText.getText().toString();
                // An empty field shows an inline error and sends nothing. A string of spaces is
                // not empty and goes to the server.
                if (TextUtils.isEmpty(otp_mob)) {
                    optEditText.setError(getString(R.string.cannot_be_empty));
                } else {
                    verifymobileno(otp_mob);
                }
                break;
            case R.id.text_resend_otp:
                AppUtils.hideKeyboard(this);
                RequestParams params = new RequestParams();
                params.put("email_id", userEmail);
                params.put("user_type", userType);
                // The confirmation toast appears before the request is sent, whatever the outcome.
                Toast.makeText(context, "A new OTP has been sent to your mobile phone via sms.", Toast.LENGTH_LONG).show();
                // Both outcomes send 102 and a failure shows the server alert; the response body
                // is not read.
                ServiceManager.resendOTP(getApplicationContext(), params, new ServiceResponseListener<MobileVerificationResponse>() {
                    @Override
                    public void onSuccess(MobileVerificationResponse response) {
                        isService = false;
                        mainCategoryHandler.sendEmptyMessage(102);

                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        isService = false;
                        mainCategoryHandler.sendEmptyMessage(102);
                        showAlert(context, getResources().getString(R.string.server_failed), getResources().getString(R.string.server_unavailable), getResources().getString(R.string.ok), null, null, null);
                    }
                });
                break;
            case R.id.root_layout:
                AppUtils.hideKeyboard(this);
                break;
        }
    }


    private void verifymobileno(String otp) {
        RequestParams params = new RequestParams();
        params.put("email_id", userEmail);
        params.put("user_type", userType);
        params.put("mobile_otp", otp);
        // The offline check comes before any handler message, so no 101 is posted when the device
        // is offline.
        if (DeviceManager.isDeviceOffline(context)) {
            showAlert(context, getResources().getString(R.string.title_of_data_connection), getResources().getString(R.string.title_of_data_message), getResources().getString(R.string.ok), null, null, null);
            return;
        }
        // 101 is posted before the isService guard; each callback posts 102 when the request ends.
        mainCategoryHandler.sendEmptyMessage(101);
        if (!isService) {
            isService = true;
            ServiceManager.verifyMobileNo(getApplicationContext(), params, new ServiceResponseListener<MobileVerificationResponse>() {
                @Override
                public void onSuccess(MobileVerificationResponse response) {
                    isService = false;
                    mainCategoryHandler.sendEmptyMessage(102);
                    // An isError of false means the code was accepted, and the server message is
                    // shown as a plain toast.
                    if (!response.isError()) {
                        String errorMessage = response.getMessage();
                        Toast.makeText(getApplicationContext(), errorMessage, Toast.LENGTH_SHORT).show();
                        // Login state lives in TinyDB: the customer flag is set and the guest and
                        // dealer flags are removed, so only the customer state remains.
                        mPrefDb.putBoolean("isCustomerLoggedIn", true);
                        mPrefDb.remove("isUserAGuest");
                        mPrefDb.remove("isDealerLoggedIn");
                        // finish removes this screen from the back stack so HomeActivity opens in
                        // its place.
                        finish();
                        startActivity(new Intent(context, HomeActivity.class));
                    } else {
                        String errorMessage = response.getMessage();
                        Utils.displayToast(context, errorMessage, Toast.LENGTH_SHORT);
                    }
                }

                @Override
                public void onFailure(Throwable error, String content) {
                    isService = false;
                    mainCategoryHandler.sendEmptyMessage(102);
                    showAlert(context, getResources().getString(R.string.server_failed), getResources().getString(R.string.server_unavailable), getResources().getString(R.string.ok), null, null, null);
                }
            });
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The Up arrow goes through onBackPressed, so it also ends on HomeActivity.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        // After the default back handling and finish, HomeActivity is started, so Back never
        // returns to the screen before this one.
        startActivity(new Intent(context, HomeActivity.class));
    }

    @Override
    protected void onDestroy() {
        // The handle is cleared only if it still points here, so a newer instance created before
        // this one is destroyed keeps its handle.
        if (otpinstance == this) {
            otpinstance = null;
        }
        super.onDestroy();
    }
}
