/*
 * Asks the server to reset a dealer's password, using one username-or-email field that must not be
 * blank. onClick serves both the submit button and the root layout. Both hide the keyboard, but
 * only the submit button leads to a request. sendForgotPassword checks connectivity first, then
 * sends handler message 101 before the request and 102 in whichever callback runs.
 */
package com.selbebex.carkalam.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.android.framework.utils.DeviceManager;
import com.android.framework.utils.Utils;
import com.android.network.listener.ServiceResponseListener;
import com.android.theme.activity.BaseActivity;
import com.selbebex.carkalam.R;
import com.selbebex.carkalam.manager.ServiceManager;
import com.selbebex.carkalam.modal.ForgotPasswordDealerModal;
import com.selbebex.carkalam.utils.AppUtils;
import com.loopj.android.http.RequestParams;

/**
 * A dealer asks for a password reset by username or email. The server's message is toasted; on
 * success the screen closes, back to the login.
 */
public class ForgotPasswordActivity extends BaseActivity implements View.OnClickListener {

    private Context context;
    private EditText userNameEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        setTitle(getString(R.string.forgot_password_title));
        context = this;
        userNameEditText = (EditText) findViewById(R.id.usernameEditText);
        findViewById(R.id.submitButton).setOnClickListener(this);
        // A tap on the background also reaches onClick, which hides the keyboard and then ignores
        // the tap because the id is not the submit button's.
        findViewById(R.id.root_layout).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        AppUtils.hideKeyboard(this);
        if (v.getId() == R.id.submitButton) {
            // Trimming makes an input of only spaces count as empty, so it gets cannot_be_empty
            // instead of being sent.
            String username = userNameEditText.getText().toString().trim();
            if (TextUtils.isEmpty(username)) {
                userNameEditText.setError(getString(R.string.cannot_be_empty));
            } else {
                sendForgotPassword(username);
            }
        }
    }

    private void sendForgotPassword(String username) {
        // Returning here, before message 101, leaves no pending 102 to send.
        if (DeviceManager.isDeviceOffline(context)) {
            showAlert(context, getString(R.string.title_of_data_connection), getString(R.string.title_of_data_message),
                    getString(R.string.ok), null, null, null);
            return;
        }
        mainCategoryHandler.sendEmptyMessage(101);
        RequestParams params = new RequestParams();
        // The value is sent under "username" whether the user typed a username or an email.
        params.put("username", username);
        ServiceManager.sendForgotPasswordDealer(getApplicationContext(), params, new ServiceResponseListener<ForgotPasswordDealerModal>() {
            @Override
            public void onSuccess(ForgotPasswordDealerModal response) {
                mainCategoryHandler.sendEmptyMessage(102);
                // A null response sends 102 but shows nothing, and the screen stays open.
                if (response != null) {
                    Utils.displayToast(context, response.getMessage(), Toast.LENGTH_LONG);
                    // On an error response the message is toasted and the field stays editable for
                    // another try.
                    if (!response.isError()) {
                        finish();
                    }
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                // 102 goes out on failure too, so every 101 sent above is followed by a 102.
                mainCategoryHandler.sendEmptyMessage(102);
                showAlert(context, getString(R.string.server_failed), getString(R.string.server_unavailable),
                        getString(R.string.ok), null, null, null);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes the screen; other items fall through to BaseActivity.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
