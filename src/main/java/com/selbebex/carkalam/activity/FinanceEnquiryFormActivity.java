/*
 * Collects a finance enquiry (name, contact details, PAN and Aadhaar numbers, a four-part
 * registration number, and the car's make, brand, year and city) and posts it to the server.
 * onCreate fills the city and make spinners from the cached AppInfo and starts an asynchronous
 * provider load; the provider spinner stays hidden unless that load returns at least one item.
 * Each spinner's first item is a placeholder, so the listeners map a selected position p to list
 * item p - 1 and store that item's id in a field that validateData later sends. Submitting runs
 * validateData, which stops at the first failing field and otherwise builds RequestParams for
 * sendFinanceEnquiry. The protected hooks loadProviderList and sendEnquiry choose which services
 * are called, and mainCategoryHandler gets message 101 before an enquiry is sent and 102 when a
 * response callback runs.
 */
package com.selbebex.carkalam.activity;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.framework.utils.DeviceManager;
import com.android.network.listener.ServiceResponseListener;
import com.android.theme.activity.BaseActivity;
import com.selbebex.carkalam.R;
import com.selbebex.carkalam.manager.ServiceManager;
import com.selbebex.carkalam.modal.InsuranceProviderList;
import com.selbebex.carkalam.modal.InsuranceProviderListItem;
import com.selbebex.carkalam.modal.SellCarDetails;
import com.selbebex.carkalam.modal.SendEnquiry;
import com.selbebex.carkalam.modal.dealerlogin.DealerInfo;
import com.selbebex.carkalam.modal.login.AppInfo;
import com.selbebex.carkalam.modal.login.CarMakeList;
import com.selbebex.carkalam.modal.login.CityList;
import com.selbebex.carkalam.modal.login.Modallist;
import com.selbebex.carkalam.utils.AppUtils;
import com.google.android.material.snackbar.Snackbar;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * showAlert and mainCategoryHandler are not declared here, so they come from BaseActivity or one
 * of its ancestors.
 */
public class FinanceEnquiryFormActivity extends BaseActivity  {

    private EditText usernameEditText, mobileEditText,emailEditText, subjectEditText,
            pan_EditText,ed_aadhar_no,EnquiryYear;
    private Spinner modelSpinner,makeSpinner, citySpinner;
    private Button submitButton;
    /**
     * makestring holds the selected make's id as text and cityId the selected city's id; both stay
     * null until a non-placeholder item is picked, and validateData sends whatever they hold.
     */
    private String makestring, model,make, year, city, cityId, makeId, modelId;
    private Context context;

    private List<CityList> cityList;
    String emailPattern = "[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)+";

    /**
     * Checked before an enquiry is sent, and set back to false in each response callback.
     */
    private boolean isService = false;
    /**
     * Kept in AppInfo order, so make spinner position p corresponds to carMakeList.get(p - 1).
     */
    private List<CarMakeList> carMakeList;
    /**
     * Brands of the currently chosen make; modalListener and getmodalPos both index into it, and
     * it is replaced whenever a make is selected.
     */
    private List<Modallist> brandlist;
    private String modalstringId;
    /**
     * Request code passed with every CALL_PHONE permission request made here.
     */
    private final int MY_REQUEST_PERMISSION = 777;
    private Snackbar snackbar;
    private SellCarDetails carDetails;
    private View parentLayout;
    private EditText stateEditText, areaEditText, serialEditText, serialNoEditText;
    private Spinner providerSpinner;
    private LinearLayout providerSpinnerLinear;

    /**
     * Backing lists for the spinners; each gets its placeholder at index 0 before any names, which
     * is what the pos - 1 lookups rely on.
     */
    List<String> cityArrayList = new ArrayList<>();
    List<String> makeArrayList1 =new ArrayList<>();
    List<String> makeBrandArrayList =new ArrayList<>();
    List<String> modalArrayList1 =new ArrayList<>();
    /**
     * 1-based spinner position of a brand, set by getmodalPos.
     */
    private int modalpos=0;
    DealerInfo dealerInfo;
    List<String> providerArrayList = new ArrayList<>();
    private String providerId;
    /**
     * Stays null until the provider list loads; validateData only requires a provider when this
     * list holds at least one item.
     */
    private List<InsuranceProviderListItem> insuranceProviderItemList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finance_enquiry_form);
        context=this;
        setTitle("Finance Enquiry Form");
        usernameEditText = (EditText) findViewById(R.id.usernameEditText);
        mobileEditText = (EditText) findViewById(R.id.mobileEditText);
        EnquiryYear = (EditText) findViewById(R.id.EnquiryYear);
        emailEditText = (EditText) findViewById(R.id.emailEditText);
        subjectEditText = (EditText) findViewById(R.id.subjectEditText);
        pan_EditText=(EditText)findViewById(R.id.pan_EditText);
        ed_aadhar_no=(EditText)findViewById(R.id.ed_aadhar_no);
        makeSpinner = (Spinner) findViewById(R.id.makeSpinner);
        parentLayout = findViewById(android.R.id.content);
        modelSpinner = (Spinner) findViewById(R.id.modelSpinner);
        citySpinner = (Spinner) findViewById(R.id.citySpinner);
        submitButton = (Button) findViewById(R.id.submitButton);
        stateEditText = (EditText) findViewById(R.id.stateCode);
        areaEditText = (EditText) findViewById(R.id.areaCode);
        serialEditText = (EditText) findViewById(R.id.serialText);
        serialNoEditText = (EditText) findViewById(R.id.serialNo);
        providerSpinner = (Spinner) findViewById(R.id.providerSpinner);
        providerSpinnerLinear= (LinearLayout)findViewById(R.id.providerSpinnerLinear);

        // May be null; validateData adds created_by only when it is not.
        dealerInfo = AppUtils.getDealerInfo(getApplication());

        // The custom font is applied only in each adapter's getView, so it affects the closed
        // spinner view and not the dropdown rows.
        final Typeface font = Typeface.createFromAsset(getAssets(), "fonts/OpenSans-Regular.ttf");
        AppInfo appInfo = AppUtils.getAppInfo(getApplication());
        // When AppInfo or its city list is missing, cityArrayList stays empty, without even the
        // placeholder.
        if (appInfo != null && appInfo.getCityList() != null) {
            cityList = appInfo.getCityList();
            cityArrayList.add("Choose city");
            for (CityList data : cityList) {
                cityArrayList.add(data.getCityName());
            }
        }
        providerSpinnerLinear.setVisibility(View.GONE);//hidden until providers are loaded


        // Hints are built as HTML and passed through Html.fromHtml so the trailing asterisk
        // renders in red next to the plain label.
        String nameText = getString(R.string.name) + "<font color='red'>" + "  *" + "</font>";
        String phoneNo=getString(R.string.phone) + "<font color='red'>" + "  *" + "</font>";
        String emailText=getString(R.string.email) + "<font color='red'>" + "  *" + "</font>";

        usernameEditText.setHint(Html.fromHtml(nameText));
        mobileEditText.setHint(Html.fromHtml(phoneNo));
        emailEditText.setHint(Html.fromHtml(emailText));
        EnquiryYear.setHint(Html.fromHtml("Year "+"<font color='red'>" + "  *" + "</font>"));

        // The provider request runs asynchronously; its callback fills providerArrayList and sets
        // up the provider spinner, possibly after the rest of onCreate has finished.
        providerApiCallback();

        // Accepts only input made entirely of uppercase letters and spaces: typing "a" is dropped
        // by returning "", pasting "A1" is dropped as a whole, and an empty source passes so
        // deletions work; LengthFilter(2) then caps the field at two characters.
        serialEditText.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                if (source.equals("")) { // for backspace
                    return source;
                }
                if (source.toString().matches("[A-Z ]+")) {
                    return source;
                }
                return "";
            }
        }, new InputFilter.LengthFilter(2)});


        // The watchers chain focus across the registration parts: once a field holds two or more
        // characters, focus moves on, state to area to serial to serial number.
        stateEditText.addTextChangedListener(stateWatcher);
        areaEditText.addTextChangedListener(areaWataher);
        serialEditText.addTextChangedListener(serialWatcher);

        ArrayAdapter<String> cityAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_dropdown_item_1line, cityArrayList) {
            public View getView(int position, View convertView, ViewGroup parent) {
                View v = super.getView(position, convertView, parent);
                TextView tv = (TextView) v.findViewById(android.R.id.text1);

                /** Changing Spinner Font */
                tv.setTypeface(font);
                tv.setTextSize(16);
                return v;
            }
        };
        citySpinner.setAdapter(cityAdapter); // Set The Adapter for city list
        // Positions are mapped into cityList with an offset of one for the "Choose city"
        // placeholder.
        citySpinner.setOnItemSelectedListener(cityListener); // City Selection Listener
        if (appInfo != null && appInfo.getCarMakeList() != null) {
            carMakeList = appInfo.getCarMakeList();
            // validateData compares the make spinner text with this exact placeholder, so the two
            // strings must stay identical.
            makeArrayList1.add("Choose Makes");
            for (CarMakeList data : carMakeList) {
                makeArrayList1.add(data.getMakeName());
            }
        }
        // Until a make is chosen, the brand spinner shows only its placeholder.
        makeBrandArrayList.add("Choose Brands");
        ArrayAdapter <String>makeAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, makeArrayList1) {
            public View getView(int position, View convertView, ViewGroup parent) {
                View v = super.getView(position, convertView, parent);
                TextView tv = (TextView) v.findViewById(android.R.id.text1);

                /** Changing Spinner Font */
                tv.setTypeface(font);
                tv.setTextSize(16);
                return v;
            }
        };
        makeSpinner.setAdapter(makeAdapter); // Set The Adapter for make list
        makeSpinner.setOnItemSelectedListener(makeListener); // Make Selection Listener

        // makeBrandArrayList is shared: BrandSpin and makeListener clear and refill this same
        // list.
        ArrayAdapter<String> brandAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, makeBrandArrayList) {
            public View getView(int position, View convertView, ViewGroup parent) {
                View v = super.getView(position, convertView, parent);
                TextView tv = (TextView) v.findViewById(android.R.id.text1);

                /** Changing Spinner Font */
                tv.setTypeface(font);
                tv.setTextSize(16);
                return v;
            }
        };
        modelSpinner.setAdapter(brandAdapter); // Set The Adapter for brand list
        modelSpinner.setOnItemSelectedListener(modalListener); // Brand Selection Listener




        /*
         * Button Click Listener
		 * */

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every submit goes through validation; nothing is sent unless all checks pass.
                validateData();

            }
        });


    }

    /**
     * Rebuilds makeBrandArrayList as the placeholder plus the brand names of carMakeList.get(pos);
     * pos is a list index, not a spinner position, so no minus-one offset is applied, and
     * brandlist is replaced so modalListener reads the new brands.
     */
    private void BrandSpin(int pos) {
        makeBrandArrayList.clear();
        makeBrandArrayList.add("Choose Brands");
        brandlist = carMakeList.get(pos).getBrandlist();
        for (Modallist data : brandlist) {
            makeBrandArrayList.add(data.getBrandName());
        }

    }

    /**
     * City Spinner Item Selection Listener
     */
    public AdapterView.OnItemSelectedListener cityListener = new AdapterView.OnItemSelectedListener() {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
            // Position 0 is "Choose city"; picking it leaves cityId at its previous value, and
            // submission is blocked instead by the spinner-text check in validateData. For
            // example, pos 3 stores the id of cityList.get(2).
            if (pos != 0) {
                cityId = String.valueOf(cityList.get(pos - 1).getCityId());
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    /*
     * Make Selection Listener, fills the brand spinner
     * */
    public AdapterView.OnItemSelectedListener makeListener = new AdapterView.OnItemSelectedListener() {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
            if (pos != 0) {
                // The make id is stored as text, e.g. pos 2 stores the id of carMakeList.get(1).
                makestring = String.valueOf(carMakeList.get(pos - 1).getId());

                makeBrandArrayList.clear();
                makeBrandArrayList.add("Choose Brands");
               // For the same selection this equals pos - 1, read back from the spinner itself.
               int makePos = makeSpinner.getSelectedItemPosition() - 1;

                //add brands modal in spinner
                brandlist = carMakeList.get(makePos).getBrandlist();
                // A new brand adapter is set for every make, holding only the placeholder when the
                // make has no brands; this adapter uses the default font rather than the one set in
                // onCreate.
                if (brandlist != null && brandlist.size() > 0) {
                    for (Modallist data : brandlist) {
                        makeBrandArrayList.add(data.getBrandName());
                    }
                }
                // Replacing the adapter and selecting position 0 puts the brand spinner back on
                // "Choose Brands", so a brand from the previous make cannot pass the brand-text
                // check in validateData.
                ArrayAdapter<String> modal = new ArrayAdapter<String>(FinanceEnquiryFormActivity.this, android.R.layout.simple_dropdown_item_1line, makeBrandArrayList);
                modelSpinner.setAdapter(modal);
                modelSpinner.setSelection(0);
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };


    /*
     * Call Adapter for Provider
     * */
    private void callSpinnerProvider() {

        // Called only after a provider load that returned at least one item, so providerArrayList
        // already holds the placeholder and the names.
        final Typeface font = Typeface.createFromAsset(getAssets(), "fonts/OpenSans-Regular.ttf");
        ArrayAdapter<String> provider = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, providerArrayList) {
            public View getView(int position, View convertView, ViewGroup parent) {
                View v = super.getView(position, convertView, parent);
                TextView tv = (TextView) v.findViewById(android.R.id.text1);

                /** Changing Spinner Font */
                tv.setTypeface(font);
                tv.setTextSize(16);
                return v;
            }
        };

        providerSpinner.setAdapter(provider);
        providerSpinner.setOnItemSelectedListener(providerListener);

    }

    public AdapterView.OnItemSelectedListener providerListener = new AdapterView.OnItemSelectedListener() {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
            // Unlike the other listeners, choosing the placeholder clears providerId to "" instead
            // of keeping the last id; pos 2 stores the id of insuranceProviderItemList.get(1).
            if (pos != 0) {
                providerId = String.valueOf(insuranceProviderItemList.get(pos - 1).getId());

            } else {
                providerId = "";
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };


    /*
     * Brand Selection Listener
     * */
    public AdapterView.OnItemSelectedListener modalListener = new AdapterView.OnItemSelectedListener() {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
            if (pos != 0) {
                // Indexes the brand list of the currently chosen make; pos 2 stores the id of
                // brandlist.get(1).
                modalstringId = String.valueOf(brandlist.get(pos - 1).getId());
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };


    private void providerApiCallback() {

        loadProviderList(new ServiceResponseListener<InsuranceProviderList>() {

            @Override
            public void onSuccess(InsuranceProviderList dataObject) {
                // A response, success or failure, sends message 102 and resets isService, the same
                // as the enquiry callbacks do.
                isService = false;
                mainCategoryHandler.sendEmptyMessage(102);
                // Kept so that providerListener can map spinner positions back to provider ids and
                // validateData can tell whether a provider is required.
                insuranceProviderItemList = dataObject.getList();
                // The placeholder goes in first so that spinner position p matches list item p -
                // 1.
                providerArrayList.add("Choose Provider");
                for (InsuranceProviderListItem data : dataObject.getList()) {
                    providerArrayList.add(data.getProvider());
                }
                // With an empty list the section stays hidden; insuranceProviderItemList is then
                // empty, so validateData does not ask for a provider.
                if (dataObject.getList().size() >= 1) {
                    providerSpinnerLinear.setVisibility(View.VISIBLE);
                    callSpinnerProvider();
                } else
                    providerSpinnerLinear.setVisibility(View.GONE);//no providers, keep hidden

            }

            @Override
            public void onFailure(Throwable e, String errorResponse) {
                // On failure insuranceProviderItemList stays null, so the form can still be
                // submitted without a provider.
                isService = false;
                mainCategoryHandler.sendEmptyMessage(102);
                showAlert(context, getResources().getString(R.string.server_failed), getResources().getString(R.string.server_unavailable),
                        getResources().getString(R.string.ok), null, null, null);
            }
        });
    }

    TextWatcher stateWatcher = new TextWatcher() {
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {

            // Length above one means two characters, matching the two-character limit placed on
            // the serial field.
            if (s.length() > 1)
                areaEditText.requestFocus();
        }

        public void afterTextChanged(Editable s) {
        }
    };

    TextWatcher areaWataher = new TextWatcher() {
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s.length() > 1)
                serialEditText.requestFocus();
        }

        public void afterTextChanged(Editable s) {
        }
    };

    TextWatcher serialWatcher = new TextWatcher() {
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s.length() > 1)
                serialNoEditText.requestFocus();
        }

        public void afterTextChanged(Editable s) {
        }

    };




    /**
     * Positive button of the rationale dialog: asks the system for CALL_PHONE again with the same
     * request code.
     */
    DialogInterface.OnClickListener Try = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            ActivityCompat.requestPermissions(FinanceEnquiryFormActivity.this,
                    new String[]{Manifest.permission.CALL_PHONE},
                    MY_REQUEST_PERMISSION);

        }
    };
    /**
     * Negative button of the rationale dialog; it only lets the dialog close.
     */
    DialogInterface.OnClickListener No = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
        }
    };

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        switch (id) {
            case android.R.id.home: {
                // The home button closes the form without saving anything.
                finish();
                break;
            }

            case R.id.action_call: {
                // From Android 6.0 (API 23) CALL_PHONE is granted at runtime, so the dealer is
                // contacted directly only when it is already granted; earlier versions grant it at
                // install and skip the check.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                        AppUtils.ContactDealer(this);
                    } else {
                        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                            // When the system says a rationale should be shown, the user gets the
                            // explanation dialog first; otherwise the permission is requested
                            // straight away.
                            if (ActivityCompat.shouldShowRequestPermissionRationale(FinanceEnquiryFormActivity.this, Manifest.permission.CALL_PHONE)) {
                                showAlert(this, getString(R.string.callpermission), getString(R.string.callpermissiondes), "Try", Try, "No", No);
                            } else {
                                ActivityCompat.requestPermissions(FinanceEnquiryFormActivity.this, new String[]{Manifest.permission.CALL_PHONE}, MY_REQUEST_PERMISSION);
                            }
                        }
                    }
                } else
                    AppUtils.ContactDealer(this);
                break;
            }

            default: {
                break;
            }
        }
        // super is called for every item, including those already handled above.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Validate the user entered data.
     */
    private void validateData() {
        String name = usernameEditText.getText().toString();
        String userMobile = mobileEditText.getText().toString();
        String years = EnquiryYear.getText().toString();
        String userEmail = emailEditText.getText().toString();
        String pan = pan_EditText.getText().toString();
        String aadhar = ed_aadhar_no.getText().toString();

        // The selected spinner text, not the stored ids, is what the validation below checks
        // against the placeholders.
        String city = citySpinner.getSelectedItem().toString();
        String make= makeSpinner.getSelectedItem().toString();
        String model = modelSpinner.getSelectedItem().toString();
        // the provider spinner has no adapter until the provider list is loaded
        Object providerItem = providerSpinner.getSelectedItem();
        String provider = providerItem != null ? providerItem.toString() : "";

        String stateString = stateEditText.getText().toString();
        String areatString = areaEditText.getText().toString();
        String serialString = serialEditText.getText().toString();
        String serialNogString = serialNoEditText.getText().toString();
        // Each empty registration part becomes "no", so regNo always has four slash-separated
        // parts, e.g. state "KL", area "07" and empty serial fields give "KL/07/no/no".
        stateString = (stateString.equalsIgnoreCase("") ? "no" : stateString);
        areatString = (areatString.equalsIgnoreCase("") ? "no" : areatString);
        serialString = (serialString.equalsIgnoreCase("") ? "no" : serialString);
        serialNogString = (serialNogString.equalsIgnoreCase("") ? "no" : serialNogString);
        String regNo = stateString + "/" + areatString + "/" + serialString + "/" + serialNogString;


        boolean showProviderToast = false;
        // A provider is required only when the provider load returned items; the toast is shown
        // and nothing else is checked in that case.
        if (insuranceProviderItemList != null && insuranceProviderItemList.size() >= 1) {
            if (provider.equals("Choose Provider") || TextUtils.isEmpty(provider)) {
                Toast.makeText(context, "Select Provider", Toast.LENGTH_SHORT).show();
                showProviderToast = true;
            }
        }
        // The chain reports only the first failing field, in this order: name, email, mobile,
        // Aadhaar, make, brand, year, city.
        if (!showProviderToast) {
            //Name validation
            if (TextUtils.isEmpty(name)) {
                usernameEditText.setError(getString(R.string.enterYourName));
                usernameEditText.requestFocusFromTouch();
                // Email address validation
            } else if (TextUtils.isEmpty(userEmail) || !userEmail.matches(emailPattern)) {
                emailEditText.setError(getString(R.string.enterYourEmailAddress));
                emailEditText.requestFocusFromTouch();
                // Mobile validation
            } else if (TextUtils.isEmpty(userMobile) ||
                    userMobile.trim().length() != 10) {
                mobileEditText.setError(getString(R.string.enterYourMobileNo));
                mobileEditText.requestFocusFromTouch();
            } else if (aadhar.trim().length() > 0 && aadhar.trim().length() != 12) {
                ed_aadhar_no.setError(getString(R.string.enteraadhar));
                ed_aadhar_no.requestFocusFromTouch();
            }
            //Make Validation
            else if (make == null || make.equals("Choose Makes") || TextUtils.isEmpty(make)) {
                Toast.makeText(context, getString(R.string.entermake), Toast.LENGTH_SHORT).show();
            }
            //Model Validation
            else if (model == null || model.equals("Choose Brands") || TextUtils.isEmpty(model)) {

                Toast.makeText(context, getString(R.string.entermodel), Toast.LENGTH_SHORT).show();
            }
            //Year validation
            else if (TextUtils.isEmpty(years) || years.trim().length() != 4) {
                EnquiryYear.setError(getString(R.string.enteryear));
                EnquiryYear.requestFocusFromTouch();
            }  // City Validation
            else if (city == null || city.equals("Choose city") || TextUtils.isEmpty(city)) {

                Toast.makeText(context, getString(R.string.entercity), Toast.LENGTH_SHORT).show();
            } else {
                // The ids sent come from the fields set by the spinner listeners, not from the
                // spinner text checked above.
                final RequestParams requestParams = new RequestParams();
                //Dealer Details
                if (dealerInfo != null)
                    requestParams.put("created_by", dealerInfo.getDealerDetails().getDealerId());
                requestParams.put("username", name);
                requestParams.put("email_id", userEmail);
                requestParams.put("mobile_no", userMobile);
                requestParams.put("reg_no", regNo);
                requestParams.put("pan", pan);
                requestParams.put("aadhaar_no", aadhar);
                // make and brand carry ids stored by makeListener and modalListener, not the names
                // shown in the spinners.
                requestParams.put("make", makestring);
                requestParams.put("brand", modalstringId);
                requestParams.put("model_year", years);
                requestParams.put("city", cityId);
                requestParams.put("provider", providerId);


                // Sending still checks the connection and isService before any request goes out.
                sendFinanceEnquiry(requestParams);
            }
        }


    }

    /**
     * Finds the brand in brandlist whose id equals s parsed as an integer and sets modalpos to its
     * index plus one, i.e. its spinner position after the placeholder; the last match wins, no
     * match leaves modalpos unchanged, and a non-numeric s makes Integer.valueOf throw
     * NumberFormatException.
     */
    private void getmodalPos(String s) {
        for(int i=0;i< brandlist.size();i++) {
            if(brandlist.get(i).getId()==Integer.valueOf(s)){
                modalpos=i+1;
            }
        }

    }

    /**
     * Service Call for sending the finance enquiry
     */
    private void sendFinanceEnquiry(RequestParams requestParams) {
        // When the device is offline, an alert is shown and no request is made.
        if (DeviceManager.isDeviceOffline(context)) {
            showAlert(context, getResources().getString(R.string.title_of_data_connection), getResources().getString(R.string.title_of_data_message),
                    getResources().getString(R.string.ok), null, null, null);
        } else {

            // 101 is sent before the isService check and the request; each callback answers it
            // with 102.
            mainCategoryHandler.sendEmptyMessage(101);
            if (!isService) {
                sendEnquiry(requestParams, new ServiceResponseListener<SendEnquiry>() {

                    @Override
                    public void onSuccess(SendEnquiry dataObject) {
                        isService = false;
                        mainCategoryHandler.sendEmptyMessage(102);
                        // On success an indefinite green snackbar shows the server message, and
                        // its Close action also finishes the activity.
                        if (!dataObject.isError())  {
                            String message = dataObject.getMessage();
                            final Snackbar snackbar = Snackbar
                                    .make(parentLayout, message, Snackbar.LENGTH_INDEFINITE);

                            snackbar.setAction("Close", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    snackbar.dismiss();
                                    finish();
                                }
                            });

                            snackbar.setActionTextColor(getResources().getColor(R.color.white));

                            View sbView = snackbar.getView();
                            sbView.setBackgroundColor(getResources().getColor(R.color.green_light));

                            // snackbar_text is the id of the message TextView inside the Material
                            // Snackbar layout, used here to make the text white.
                            TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
                            textView.setTextColor(getResources().getColor(R.color.white));
                            snackbar.show();


                        } else {
                            // On a server-reported error the snackbar uses a different colour and
                            // Close only dismisses it, so the user stays on the form and can
                            // correct it and resubmit.
                            String message = dataObject.getMessage();
                            final Snackbar snackbar = Snackbar
                                    .make(parentLayout, message, Snackbar.LENGTH_INDEFINITE);

                            snackbar.setAction("Close", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    snackbar.dismiss();
                                }
                            });

                            snackbar.setActionTextColor(getResources().getColor(R.color.white));

                            View sbView = snackbar.getView();
                            sbView.setBackgroundColor(getResources().getColor(R.color.soldoutfinished));

                            TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
                            textView.setTextColor(getResources().getColor(R.color.white));
                            snackbar.show();

                        }
                    }

                    @Override
                    public void onFailure(Throwable e, String errorResponse) {
                        // On a transport failure the form stays filled in, so the user can submit
                        // again after the alert.
                        isService = false;
                        mainCategoryHandler.sendEmptyMessage(102);
                        showAlert(context, getResources().getString(R.string.server_failed), getResources().getString(R.string.server_unavailable),
                                getResources().getString(R.string.ok), null, null, null);

                    }
                });
            }
        }
    }

    /** The provider list this form offers; InsuranceActivity asks for the insurance providers. */
    protected void loadProviderList(ServiceResponseListener<InsuranceProviderList> listener) {
        ServiceManager.getFinanceProviderList(getApplicationContext(), listener);
    }

    /** Sends the filled form; InsuranceActivity sends it as an insurance enquiry. */
    protected void sendEnquiry(RequestParams requestParams, ServiceResponseListener<SendEnquiry> listener) {
        ServiceManager.sendFinanceEnquiry(getApplicationContext(), requestParams, listener);
    }
}
