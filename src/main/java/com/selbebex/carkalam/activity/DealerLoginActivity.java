/*
 * Signs a dealer in. onCreate wires the views and a show-password checkbox, and onClick routes
 * taps. A login tap with both fields filled calls loginServiceCall, which posts the username and
 * password through ServiceManager.dealerLogin. The isService flag is set before each request and
 * cleared in both callbacks, so taps made while a request is pending send nothing. A successful,
 * non-error reply is stored through AppUtils, notifications are registered, and the dealer
 * dashboard replaces this screen; error replies show a toast and transport failures show an alert.
 */
package com.selbebex.carkalam.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.Toolbar;

import com.android.framework.utils.DeviceManager;
import com.android.network.listener.ServiceResponseListener;
import com.android.theme.activity.BaseActivity;
import com.selbebex.carkalam.R;
import com.selbebex.carkalam.manager.ServiceManager;
import com.selbebex.carkalam.manager.TinyDB;
import com.selbebex.carkalam.modal.dealerlogin.DealerInfo;
import com.selbebex.carkalam.utils.AppUtils;
import com.loopj.android.http.RequestParams;

public class DealerLoginActivity extends BaseActivity implements View.OnClickListener {

    private AppCompatCheckBox checkbox;
    private LinearLayout forgotPassword;
    private TextView signUp;
    private Button loginButton;

    private EditText userNameEditText;
    private EditText passwordEditText;
    private TinyDB mPrefDb;

    /**
     * True from the moment a login request is sent until either callback runs; loginServiceCall
     * sends no new request while it is set.
     */
    private boolean isService = false;

    private Context context;
    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fullscreen is requested only on versions newer than JELLY_BEAN; older devices keep their
        // normal window flags.
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.JELLY_BEAN) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        setContentView(R.layout.activity_dealer_login);
        hideToolbar();

        context = this;
        mPrefDb = new TinyDB(this);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The back control lives inside the toolbar, so it is looked up from the toolbar view and
        // routed to onClick like the other clickable views.
        View loginback = toolbar.findViewById(R.id.loginback);
        loginback.setOnClickListener(this);

        userNameEditText = (EditText) findViewById(R.id.usernameEditText);
        passwordEditText = (EditText) findViewById(R.id.passwordEditText);
        forgotPassword = (LinearLayout) findViewById(R.id.forgotPassword);
        signUp = (TextView) findViewById(R.id.signUp);
        checkbox = (AppCompatCheckBox) findViewById(R.id.checkbox);
        loginButton = (Button) findViewById(R.id.loginButton);

        // Only the sign-up text gets the bundled font, and it is drawn bold.
        Typeface custom_font = Typeface.createFromAsset(this.getAssets(), "fonts/OpenSans-Regular.ttf");
        signUp.setTypeface(custom_font, Typeface.BOLD);

        loginButton.setOnClickListener(this);
        signUp.setOnClickListener(this);
        // Taps on the root layout itself are caught so that touching outside the fields hides the
        // keyboard.
        findViewById(R.id.root_layout).setOnClickListener(this);
        findViewById(R.id.forgotPassword).setOnClickListener(this);

        // Toggle password visibility
        checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // HideReturnsTransformationMethod leaves the characters readable, and
                // PasswordTransformationMethod masks them again when the box is unchecked.
                if (isChecked) {
                    passwordEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    passwordEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // One listener serves all five clickable views; an id with no case here does nothing.
        switch (v.getId()) {
            case R.id.loginButton:
                AppUtils.hideKeyboard(this);
                String username = userNameEditText.getText().toString();
                String password = passwordEditText.getText().toString();

                // Username is checked first, so with both fields empty only the username error
                // appears. Only a length of zero is rejected, so a value of spaces passes.
                if (TextUtils.isEmpty(username)) {
                    userNameEditText.setError("Enter Username");
                } else if (TextUtils.isEmpty(password)) {
                    passwordEditText.setError("Enter Password");
                } else {
                    loginServiceCall(username, password);

                }

                break;
            case R.id.forgotPassword:
                startActivity(new Intent(DealerLoginActivity.this, ForgotPasswordActivity.class));
                break;
            case R.id.signUp:
                startActivity(new Intent(DealerLoginActivity.this, DealerSignUpActivity.class));
                break;
            case R.id.root_layout:
                AppUtils.hideKeyboard(this);
                break;
            case R.id.loginback:
                onBackPressed();
                break;
        }
    }

    private void loginServiceCall(String username, String password) {
        // Offline devices get an alert and no request. isService is not touched, so a later tap
        // can still log in.
        if (DeviceManager.isDeviceOffline(context)) {
            showAlert(context, getResources().getString(
                    R.string.title_of_data_connection),
                    getResources().getString(R.string.title_of_data_message),
                    getResources().getString(R.string.ok), null, null, null);
            return;
        }
        // Message 101 is sent to the shared handler here, and message 102 is sent from each
        // callback when the request ends.
        mainCategoryHandler.sendEmptyMessage(101);
        if (!isService) {
            isService = true;
            RequestParams params = new RequestParams();
            params.put("username", username);
            params.put("password", password);

            ServiceManager.dealerLogin(getApplicationContext(), params,
                    new ServiceResponseListener<DealerInfo>() {

                        @Override
                        public void onSuccess(DealerInfo info) {
                            // The guest key is removed on any reply that reaches onSuccess, even
                            // one marked as an error.
                            mPrefDb.remove("isUserAGuest");
                            isService = false;
                            mainCategoryHandler.sendEmptyMessage(102);
                            if (info != null && !info.isError()) {
                                // The dealer info is saved before notification registration and
                                // the dashboard start. finish() takes login off the back stack, so
                                // Back from the dashboard does not return to this form.
                                AppUtils.setDealerInfo(info, getApplication());
                                AppUtils.registerNotification(DealerLoginActivity.this);
                                startActivity(new Intent(context, DealerDashboardActivity.class));
                                DealerLoginActivity.this.finish();
                            } else {
                                // Error responses show the server's own message; an empty reply
                                // shows the unavailable text.
                                Toast.makeText(context, info != null ? info.getMessage() : getString(R.string.server_unavailable), Toast.LENGTH_SHORT).show();
                            }

                        }

                        @Override
                        public void onFailure(Throwable error, String content) {
                            // Clearing the flag on a transport failure lets the dealer tap login
                            // again and retry.
                            isService = false;
                            mainCategoryHandler.sendEmptyMessage(102);
                            showAlert(context,
                                    getResources()
                                            .getString(R.string.server_failed),
                                    getResources().getString(
                                            R.string.server_unavailable), getResources()
                                            .getString(R.string.ok), null, null, null);
                        }
                    });

        }

    }

}
