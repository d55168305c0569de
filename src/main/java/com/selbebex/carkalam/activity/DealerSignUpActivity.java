/*
 * Collects a dealer's registration form, checks it field by field on each submit tap, and posts it
 * through ServiceManager.sendDealerRegistration. The city and area spinners are built from the
 * AppInfo stored through AppUtils. The city listener rebuilds the area spinner and reassigns
 * areaList, and the submit handler later indexes areaList with the area spinner's position.
 * Because each spinner starts with an inserted placeholder, spinner position p maps to list index
 * p - 1. sendRegistration returns early when the device is offline; otherwise it sends handler
 * message 101 before the request and 102 in both callbacks.
 */
package com.selbebex.carkalam.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.android.framework.utils.DeviceManager;
import com.android.framework.utils.Utils;
import com.android.network.listener.ServiceResponseListener;
import com.android.theme.activity.BaseActivity;
import com.selbebex.carkalam.R;
import com.selbebex.carkalam.manager.ServiceManager;
import com.selbebex.carkalam.modal.SendEnquiry;
import com.selbebex.carkalam.modal.login.AppInfo;
import com.selbebex.carkalam.modal.login.AreaList;
import com.selbebex.carkalam.modal.login.CityList;
import com.selbebex.carkalam.utils.AppUtils;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * A dealer's registration: the fields of DealerProfileActivity plus email and password (the email is
 * the login name). City and area choose from the stored AppInfo; position 0 of each spinner is the
 * "Choose ..." placeholder. On success the server's message is toasted and the screen closes.
 */
public class DealerSignUpActivity extends BaseActivity {

    /**
     * The activity itself, kept so the anonymous listeners and callbacks can build adapters,
     * toasts and alerts.
     */
    private Context context;
    private EditText companynameEditText, dealerEditText, mobileEditText, emailEditText, passwordEditText, addressEditText;
    private Spinner citySpinner, areaSpinner;
    /**
     * Starts empty, so the city spinner still works and shows only its placeholder when no cities
     * are stored; onCreate swaps in the stored list.
     */
    private List<CityList> cityList = new ArrayList<CityList>();
    /**
     * Reassigned on every city selection, so it holds the entries of the area spinner currently
     * shown, which is what submit indexes into.
     */
    private List<AreaList> areaList = new ArrayList<AreaList>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dealer_signup);
        setTitle(getString(R.string.dealer_signup_title));
        context = this;
        companynameEditText = (EditText) findViewById(R.id.companynameEditText);
        dealerEditText = (EditText) findViewById(R.id.dealerEditText);
        mobileEditText = (EditText) findViewById(R.id.mobileEditText);
        emailEditText = (EditText) findViewById(R.id.emailEditText);
        passwordEditText = (EditText) findViewById(R.id.passwordEditText);
        addressEditText = (EditText) findViewById(R.id.addressEditText);
        citySpinner = (Spinner) findViewById(R.id.citySpinner);
        areaSpinner = (Spinner) findViewById(R.id.areaSpinner);

        // HomeActivity's getAppInfo stores this. If nothing is stored yet, or the stored info has
        // no city list, cityList stays empty and the user can only pick the placeholder, so submit
        // stops at "Select city".
        AppInfo appInfo = AppUtils.getAppInfo(getApplication());
        if (appInfo != null && appInfo.getCityList() != null) {
            cityList = appInfo.getCityList();
        }
        List<String> cityNames = new ArrayList<String>();
        cityNames.add("Choose city");
        for (CityList c : cityList) {
            cityNames.add(c.getCityName());
        }
        citySpinner.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_dropdown_item_1line, cityNames));
        // Each city choice refills the area spinner with that city's areas.
        citySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Worked example: choosing spinner position 3 reads cityList.get(2). Position 0,
                // or a city whose area list is null, gives an empty list, so the area spinner
                // shows only "Choose area".
                areaList = position == 0 || cityList.get(position - 1).getAreaList() == null
                        ? new ArrayList<AreaList>() : cityList.get(position - 1).getAreaList();
                List<String> areaNames = new ArrayList<String>();
                areaNames.add("Choose area");
                for (AreaList a : areaList) {
                    areaNames.add(a.getAreaName());
                }
                // A fresh adapter replaces the previous city's areas, so an area position always
                // refers to the current areaList.
                areaSpinner.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_dropdown_item_1line, areaNames));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        findViewById(R.id.submitButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils.hideKeyboard(DealerSignUpActivity.this);
                String companyname = companynameEditText.getText().toString();
                String dealer = dealerEditText.getText().toString();
                String mobile = mobileEditText.getText().toString();
                // Only the email is trimmed. The other fields are checked and sent as typed, so a
                // value of only spaces passes the emptiness checks.
                String email = emailEditText.getText().toString().trim();
                String password = passwordEditText.getText().toString();
                String address = addressEditText.getText().toString();
                // getSelectedItemPosition gives -1 when nothing is selected. The later <= 0 checks
                // treat that case the same as the placeholder at 0.
                int cityPos = citySpinner.getSelectedItemPosition();
                int areaPos = areaSpinner.getSelectedItemPosition();
                // Only the first failing field is reported per tap.
                if (TextUtils.isEmpty(companyname)) {
                    companynameEditText.setError(getString(R.string.enterNameEr));
                } else if (TextUtils.isEmpty(dealer)) {
                    dealerEditText.setError(getString(R.string.enterDealerEr));
                } else if (TextUtils.isEmpty(mobile)) {
                    mobileEditText.setError(getString(R.string.cannot_be_empty));
                } else if (mobile.length() != 10) {
                    mobileEditText.setError(getString(R.string.invalid_mobile_no));
                } else if (TextUtils.isEmpty(email)) {
                    emailEditText.setError(getString(R.string.cannot_be_empty));
                } else if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                    emailEditText.setError(getString(R.string.invalid_email_id));
                } else if (TextUtils.isEmpty(password)) {
                    passwordEditText.setError(getString(R.string.cannot_be_empty));
                } else if (TextUtils.isEmpty(address)) {
                    addressEditText.setError(getString(R.string.enterAddressEr));
                } else if (cityPos <= 0) {
                    // Spinners have no setError, so the city and area choices are reported with a
                    // toast instead.
                    Toast.makeText(context, "Select city", Toast.LENGTH_SHORT).show();
                } else if (areaPos <= 0) {
                    Toast.makeText(context, "Select area", Toast.LENGTH_SHORT).show();
                } else {
                    RequestParams params = new RequestParams();
                    params.put("company_name", companyname);
                    params.put("dealer_name", dealer);
                    params.put("mobile_no", mobile);
                    params.put("email_id", email);
                    params.put("password", password);
                    params.put("address", address);
                    // Example: city position 1 sends the id of cityList.get(0). Both ids go into
                    // the request as strings.
                    params.put("city", String.valueOf(cityList.get(cityPos - 1).getCityId()));
                    // Valid only because areaList was rebuilt for the city now selected; areaPos
                    // is at least 1 here.
                    params.put("area", String.valueOf(areaList.get(areaPos - 1).getAreaId()));
                    sendRegistration(params);
                }
            }
        });
    }

    private void sendRegistration(RequestParams params) {
        // The offline check comes before message 101, so no matching 102 is needed when it returns
        // early.
        if (DeviceManager.isDeviceOffline(context)) {
            showAlert(context, getString(R.string.title_of_data_connection), getString(R.string.title_of_data_message),
                    getString(R.string.ok), null, null, null);
            return;
        }
        mainCategoryHandler.sendEmptyMessage(101);
        ServiceManager.sendDealerRegistration(getApplicationContext(), params, new ServiceResponseListener<SendEnquiry>() {
            @Override
            public void onSuccess(SendEnquiry response) {
                mainCategoryHandler.sendEmptyMessage(102);
                // A null response sends 102 but shows nothing, and the form stays open.
                if (response != null) {
                    Utils.displayToast(context, response.getMessage(), Toast.LENGTH_LONG);
                    // An error response keeps the form open after its message is toasted, so the
                    // user can correct fields and resubmit.
                    if (!response.isError()) {
                        finish();
                    }
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                // On transport failure the form is kept and an alert is shown; nothing is retried
                // automatically.
                mainCategoryHandler.sendEmptyMessage(102);
                showAlert(context, getString(R.string.server_failed), getString(R.string.server_unavailable),
                        getString(R.string.ok), null, null, null);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes the screen like back; every other item goes to BaseActivity.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
