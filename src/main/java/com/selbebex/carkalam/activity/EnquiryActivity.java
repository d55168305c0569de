/*
 * Shows a dialog-style form that sends an enquiry about one car to its dealer. onCreate reads the
 * Car from the intent extras and prefills name, mobile and email from stored user info, or from
 * TinyDB for name and email. On tapping send it validates the fields. sendEnquiry then posts the
 * fields through ServiceManager and shows the server's message in a snackbar that stays until
 * closed. On success, closing the snackbar also closes the form; on an error reply, the form stays
 * open for another try.
 */
package com.selbebex.carkalam.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.framework.utils.DeviceManager;
import com.android.network.listener.ServiceResponseListener;
import com.android.theme.activity.DialogActivity;
import com.selbebex.carkalam.R;
import com.selbebex.carkalam.manager.ServiceManager;
import com.selbebex.carkalam.manager.TinyDB;
import com.selbebex.carkalam.modal.Car;
import com.selbebex.carkalam.modal.SendEnquiry;
import com.selbebex.carkalam.modal.login.UserInfo;
import com.selbebex.carkalam.utils.AppUtils;
import com.google.android.material.snackbar.Snackbar;
import com.loopj.android.http.RequestParams;

public class EnquiryActivity extends DialogActivity {
    private EditText nameEditText, mobileEditText, emailEditText;
    private View parentLayout;
    private Button sendButton;
    private TinyDB mPrefDb;
    private Context context;
    /**
     * Car passed in under "Contact_Seller_extra"; its car and dealer ids are read only when send
     * is tapped.
     */
    private Car cardetail;
    /**
     * Set while an enquiry is pending, so repeated taps on send start no second request until a
     * callback clears it.
     */
    private boolean isService = false;
    private UserInfo userInfo;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enquiry);
        context = this;
        getbundle();

        mPrefDb = new TinyDB(this);

        nameEditText = findViewById(R.id.usernameEditText);
        mobileEditText = findViewById(R.id.mobileEditText);
        emailEditText = findViewById(R.id.emailEditText);

        parentLayout = findViewById(android.R.id.content);

        sendButton = findViewById(R.id.sendButton);

        userInfo  = AppUtils.getUserInfo(getApplication());

        findViewById(R.id.closeButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EnquiryActivity.this.finish();
            }
        });


        // The hints are parsed as HTML so each required field shows a red asterisk after its
        // label.
        String myNameHint = getString(R.string.username) + "<font color='red'>  *</font>";
        String mymobilenoHint = getString(R.string.mobile) + "<font color='red'>  *</font>";
        String myemailHint = getString(R.string.email) + "<font color='red'>  *</font>";
        nameEditText.setHint(Html.fromHtml(myNameHint));
        mobileEditText.setHint(Html.fromHtml(mymobilenoHint));
        emailEditText.setHint(Html.fromHtml(myemailHint));

        // Without stored user info, name and email come from TinyDB and the mobile field is left
        // empty.
        if (userInfo!=null) {

            nameEditText.setText(userInfo.getUserName());
            mobileEditText.setText(userInfo.getUserMobile());
            emailEditText.setText(userInfo.getUserEmail());
        }else {
            nameEditText.setText(mPrefDb.getString("UserName"));
            emailEditText.setText(mPrefDb.getString("UserEmail"));
        }



        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                String car_id = cardetail.getCar_id();
                String dealer_id = cardetail.getDealer_id();
                String username = nameEditText.getText().toString();
                String email = emailEditText.getText().toString();
                String mobile_no = mobileEditText.getText().toString();

                // Checks run in this order: name, email present, email format, mobile present,
                // mobile length. Only the first failing field gets an error, and nothing is sent.
                // Length counts characters, not digits, so "98765 43210" with its space is 11
                // characters and is rejected.
                if (TextUtils.isEmpty(username)) {
                    nameEditText.setError(getString(R.string.cannot_be_empty));
                } else if (TextUtils.isEmpty(email)) {
                    emailEditText.setError(getString(R.string.cannot_be_empty));
                } else if (!isValidEmail(email)) {
                    emailEditText.setError(getString(R.string.invalid_email_id));
                } else if (TextUtils.isEmpty(mobile_no)) {
                    mobileEditText.setError(getString(R.string.cannot_be_empty));
                } else if (mobile_no.length() > 10 || mobile_no.length() < 10) {
                    mobileEditText.setError(getString(R.string.invalid_mobile_no));
                } else {
                    RequestParams params = new RequestParams();
                    params.put("vehicle_id", car_id);
                    params.put("dealer_id", dealer_id);
                    params.put("username", username);
                    params.put("email_id", email);
                    params.put("mobile_no", mobile_no);

                    sendEnquiry(params);
                }
            }

        });

    }

    /**
     * cardetail is left unset when there are no extras or the key is absent.
     */
    private void getbundle() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("Contact_Seller_extra")) {
                cardetail = (Car) bundle.getSerializable("Contact_Seller_extra");

            }
        }
    }

    private void sendEnquiry(RequestParams params) {
        // When offline the method alerts and returns before showing the loader or setting
        // isService.
        if (DeviceManager.isDeviceOffline(context)) {
            showAlert(context,
                    getResources().getString(R.string.title_of_data_connection),
                    getResources().getString(R.string.title_of_data_message),
                    getResources().getString(R.string.ok), null, null,
                    null);
            return;
        }
        // 101 shows the loader
        mainCategoryHandler.sendEmptyMessage(101);

        if (!isService) {
            isService = true;
            ServiceManager.sendEnquiry(getApplicationContext(), params, new ServiceResponseListener<SendEnquiry>() {
                @Override
                public void onSuccess(final SendEnquiry sendEnquiryResponse) {
                    isService = false;
                    // 102 hides the loader
                    mainCategoryHandler.sendEmptyMessage(102);
                    // On success the green snackbar stays until Close is tapped, which dismisses
                    // it and finishes the activity.
                    if (!sendEnquiryResponse.isError()) {
                        String message = sendEnquiryResponse.getMessage();
                        final Snackbar snackbar = Snackbar.make(parentLayout, message, Snackbar
                                .LENGTH_INDEFINITE);
                        snackbar.setAction("Close", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                snackbar.dismiss();
                                EnquiryActivity.this.finish();
                            }
                        });

                        snackbar.setActionTextColor(getResources().getColor(R.color.white));
                        View sbView = snackbar.getView();
                        sbView.setBackgroundColor(getResources().getColor(R.color.green_light));
                        // The snackbar's own text view is recoloured white to stand out against
                        // the coloured background.
                        TextView textView = sbView.findViewById(R.id.snackbar_text);
                        textView.setTextColor(getResources().getColor(R.color.white));
                        snackbar.show();
                    } else if (sendEnquiryResponse.isError()) {
                        String message = sendEnquiryResponse.getMessage();
                        final Snackbar snackbar = Snackbar.make(parentLayout, message, Snackbar
                                .LENGTH_INDEFINITE);
                        snackbar.setAction("Close", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                snackbar.dismiss();
                            }
                        });

                        snackbar.setActionTextColor(getResources().getColor(R.color.white));
                        View sbView = snackbar.getView();
                        sbView.setBackgroundColor(getResources().getColor(R.color.soldoutfinished));
                        TextView textView = sbView.findViewById(R.id.snackbar_text);
                        textView.setTextColor(getResources().getColor(R.color.white));
                        snackbar.show();
                    }


                }

                @Override
                public void onFailure(Throwable error, String content) {
                    // Clearing the flag first lets the user retry once the alert is dismissed.
                    isService = false;
                    mainCategoryHandler.sendEmptyMessage(102);
                    DialogActivity.showAlert(context,
                            EnquiryActivity.this.getResources().getString(R.string.server_failed),
                            getResources().getString(R.string.server_unavailable),
                            getResources().getString(R.string.ok), null, null,
                            null);
                }
            });
        }
    }

    /**
     * Accepts only a non-empty string that fully matches Android's built-in email pattern.
     */
    private static boolean isValidEmail(String email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

}
