/*
 * Shows and edits the signed-in dealer's profile. On create it fills the city spinner from cached
 * app info, puts a placeholder in the area spinner and requests the profile from the server. A
 * successful response fills the text fields, stores the saved area id and selects the matching
 * city; the city listener then rebuilds the area list and, once, preselects the saved area. An
 * error response falls back to the cached dealer details instead. The selected city and area are
 * kept as string ids in cityId and areaId, which the submit handler checks and submitProfile sends
 * along with the text fields and, if one was picked, the cropped image. Tapping the profile image
 * checks storage permission before launching the cropper activity, and isService stops a second
 * request from starting while one is in flight.
 */
package com.selbebex.carkalam.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.framework.utils.DeviceManager;
import com.android.framework.utils.Utils;
import com.android.network.listener.ServiceResponseListener;
import com.android.theme.activity.BaseActivity;
import com.selbebex.carkalam.R;
import com.selbebex.carkalam.manager.ImageLoader;
import com.selbebex.carkalam.manager.ServiceManager;
import com.selbebex.carkalam.modal.DealerProfileResponse;
import com.selbebex.carkalam.modal.ProfileUpdateResponse;
import com.selbebex.carkalam.modal.dealerlogin.DealerDetails;
import com.selbebex.carkalam.modal.dealerlogin.DealerProfile;
import com.selbebex.carkalam.modal.login.AppInfo;
import com.selbebex.carkalam.modal.login.AreaList;
import com.selbebex.carkalam.modal.login.CityList;
import com.selbebex.carkalam.utils.AppUtils;
import com.loopj.android.http.RequestParams;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

public class DealerProfileActivity extends BaseActivity {
    private Context context;
    private ImageLoader imageLoader;
    private EditText companynameEditText, dealerEditText, mobileEditText, addressEditText;
    private Spinner citySpinner, areaSpinner;
    private Button submitButton;
    /**
     * Ids of the current city and area selections, set only by the spinner listeners; an empty or
     * null value means nothing is chosen, and the submit handler refuses to send in that case.
     */
    private String cityId, areaId;
    private ImageView profileImageView,editImageView;
    /**
     * Cropped image picked in this session; it stays null until one is picked, and while null the
     * profile is submitted without an image.
     */
    private Bitmap bitmap;
    /**
     * Request code that tags the cropper launch so onActivityResult can recognise its result.
     */
    private final int IMAGE_REQ_CODE = 123;
    /**
     * savedAreaId holds the area id from the loaded profile, where 0 means none. cityPos and
     * areaPos are spinner positions computed by getCityPos and getAreaPos, one more than the list
     * index because of the placeholder row.
     */
    private int savedAreaId, cityPos, areaPos;
    /**
     * True while a profile load or submit request is outstanding; both success and failure
     * callbacks reset it.
     */
    private boolean isService;
    private LinearLayout mainLayout;
    /**
     * Request codes that tag the two storage permission requests.
     */
    private final int STORAGE_REQ_CODE = 124;
    private final int PERMISSION_SETTING_REQ_CODE = 125;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dealer_profile);
        setTitle(getString(R.string.myprofile));
        context = DealerProfileActivity.this;
        // Loaded once and shared by both spinner adapters' getView overrides.
        final Typeface font = Typeface.createFromAsset(getAssets(), "fonts/OpenSans-Regular.ttf");
        companynameEditText = (EditText) findViewById(R.id.companynameEditText);
        dealerEditText = (EditText) findViewById(R.id.dealerEditText);
        mobileEditText = (EditText) findViewById(R.id.mobileEditText);
        addressEditText = (EditText) findViewById(R.id.addressEditText);
        citySpinner = (Spinner) findViewById(R.id.citySpinner);
        areaSpinner = (Spinner) findViewById(R.id.areaSpinner);
        submitButton = (Button) findViewById(R.id.submitButton);
        editImageView = (ImageView) findViewById(R.id.editImageView);
        profileImageView = findViewById(R.id.profileImage);
        imageLoader = new ImageLoader(context, R.drawable.loading_image, R.drawable.noimage);

        // If the app info or its city list is null, cityList stays null and the city spinner is
        // left empty with no placeholder.
        AppInfo appInfo = AppUtils.getAppInfo(getApplication());
        if (appInfo != null && appInfo.getCityList() != null) {
            cityList = appInfo.getCityList();
            // Placeholder at position 0, so spinner position p maps to cityList index p-1.
            cityArrayList.add("Choose city");
            for (CityList c : cityList) {
                cityArrayList.add(c.getCityName());
            }
        }
        // Only getView is overridden, so the font and size 16 apply to the closed spinner view;
        // the dropdown rows keep the default look.
        ArrayAdapter citySpinnerArrayAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_dropdown_item_1line, cityArrayList) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                TextView tv = (TextView) view.findViewById(android.R.id.text1);
                tv.setTypeface(font);
                tv.setTextSize(16);
                return view;
            }
        };

        citySpinner.setAdapter(citySpinnerArrayAdapter);
        citySpinner.setOnItemSelectedListener(cityListener);

        // Until a city is chosen the area spinner holds only this placeholder.
        areaArrayList.add("Choose area");
        ArrayAdapter areaSpinnerArrayAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_dropdown_item_1line, areaArrayList) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                TextView tv = (TextView) view.findViewById(android.R.id.text1);
                tv.setTypeface(font);
                tv.setTextSize(16);
                return view;
            }
        };

        areaSpinner.setAdapter(areaSpinnerArrayAdapter);
        areaSpinner.setOnItemSelectedListener(areaListener);
        // Runs after both listeners are attached, so the city selection made from the response
        // fires cityListener and fills the areas.
        getProfileDetails();


        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils.hideKeyboard(DealerProfileActivity.this);
                String companyname = companynameEditText.getText().toString();
                String dealer = dealerEditText.getText().toString();
                String mobile = mobileEditText.getText().toString();
                String address = addressEditText.getText().toString();
                // Checks run in order and stop at the first failure, which gets an inline error or
                // a toast; nothing is sent until every check passes.
                if (TextUtils.isEmpty(mobile)) {
                    mobileEditText.setError(getString(R.string.cannot_be_empty));
                } else if (mobile.length() > 10 || mobile.length() < 10) {
                    mobileEditText.setError(getString(R.string.invalid_mobile_no));
                } else if (TextUtils.isEmpty(companyname)) {
                    companynameEditText.setError(getString(R.string.enterNameEr));
                } else if (TextUtils.isEmpty(dealer)) {
                    dealerEditText.setError(getString(R.string.enterDealerEr));
                } else if (TextUtils.isEmpty(cityId)) {
                    Toast.makeText(context, "Select city", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(areaId)) {
                    Toast.makeText(context, "Select area", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(address)) {
                    addressEditText.setError(getString(R.string.enterAddressEr));
                } else {
                    RequestParams requestParams = new RequestParams();
                    requestParams.put("company_name", companyname);
                    requestParams.put("dealer_name", dealer);
                    requestParams.put("mobile_no", mobile);
                    requestParams.put("address", address);
                    // The image is optional; if writing the bitmap to a file throws
                    // FileNotFoundException, the trace is printed and the profile is still
                    // submitted without it.
                    if (bitmap != null) {
                        try {
                            requestParams.put("files_1", Utils.getFileFromBitmap(context, bitmap));
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }


                    }
                    // submitProfile adds dealer_id, city and area before sending.
                    submitProfile(requestParams);
                }
            }
        });

        profileImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkPermission();
            }
        });
    }


    private void checkPermission() {
        // Runtime permission checks apply only from API 23; below that the permission is granted
        // at install time, so the image is picked directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //Storage Permission
            if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                pickImage();
            } else if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                // When a rationale should be shown, the dialog's Try button asks again; otherwise
                // the permission is requested straight away.
                if (shouldShowRequestPermissionRationale(android.Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    showAlert(context, getString(R.string.storagepermission), getString(R.string.storagepermissiondesc), "Try", Try, "No", No);
                } else {
                    requestPermissions(new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, STORAGE_REQ_CODE);
                }
            }

        } else {
            pickImage();
        }

    }


    private void pickImage() {
        // The cropper runs for a result, which onActivityResult picks up using IMAGE_REQ_CODE.
        Intent intent = new Intent(context, ImageCropperActivity.class);
        startActivityForResult(intent, IMAGE_REQ_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only a grant of the first result for STORAGE_REQ_CODE opens the picker; a denial does
        // nothing.
        if (requestCode == STORAGE_REQ_CODE && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            pickImage();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == IMAGE_REQ_CODE && resultCode == RESULT_OK) {
            // The cropped image is read from the cropper's static field rather than from the
            // Intent, then kept for the next submit.
            bitmap = ImageCropperActivity.bitmap;
            profileImageView.setImageBitmap(bitmap);
        }
    }


    /**
     * Cities from app info, in the same order as cityArrayList minus its placeholder; null when
     * the app info had none.
     */
    private List<CityList> cityList;
    private List<String> cityArrayList = new ArrayList<String>();
    /**
     * Backing list for the area spinner, cleared and refilled on each city change.
     */
    List<String> areaArrayList = new ArrayList<String>();
    /**
     * Areas of the currently selected city; index i corresponds to area spinner position i+1.
     */
    private List<AreaList> arealist;
    /**
     * Limits preselection of the saved area to the first area list built after the profile
     * arrives.
     */
    private boolean isFirstArea = true;
    public AdapterView.OnItemSelectedListener cityListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {
            // Position 0 is the placeholder and carries no city.
            if (position != 0) {
                // For example, position 3 maps to cityList index 2. The local variable shadows the
                // field until the assignment at the end of this branch.
                String cityId = String.valueOf(cityList.get(position - 1).getCityId());

                // Clearing the list and areaId before rebuilding stops an area from the previous
                // city from being submitted with the new one.
                areaArrayList.clear();
                areaId = "";
                ((ArrayAdapter) areaSpinner.getAdapter()).notifyDataSetChanged();

                // Gives the same index as position - 1, since this listener fires for the
                // spinner's current selection.
                int selectedCityPos = citySpinner.getSelectedItemPosition() - 1;

                arealist = cityList.get(selectedCityPos).getAreaList();
                if (arealist != null) {
                    if (arealist.size() > 0) {
                        areaArrayList.add("Choose area");
                        for (AreaList a : arealist) {
                            areaArrayList.add(a.getAreaName());
                        }
                        // A new plain adapter is set on the same list, so the area spinner loses
                        // the custom font after the first city change.
                        ArrayAdapter areaSpinnerArrayAdapter = new ArrayAdapter(context, android.R.layout.simple_dropdown_item_1line, areaArrayList);
                        areaSpinner.setAdapter(areaSpinnerArrayAdapter);

                        // Only on the first area load after the profile arrives is the saved area
                        // preselected. Later city changes leave the area at the placeholder.
                        // savedAreaId 0 means the profile had no area.
                        if (isFirstArea && savedAreaId != 0) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // getAreaPos leaves areaPos unchanged when the saved id is
                                    // absent, so the selection falls back to the earlier value, 0
                                    // (the placeholder) at first. With area ids [5, 9, 12] and
                                    // savedAreaId 9, areaPos becomes 2.
                                    getAreaPos(savedAreaId);
                                    isFirstArea = false;
                                    areaSpinner.setSelection(areaPos);
                                }
                            });
                        }
                    }
                }
                // Stores the id on the activity only after the area list is rebuilt; an empty or
                // null area list leaves the area spinner unchanged.
                DealerProfileActivity.this.cityId = cityId;

            } else {
                // No local is in scope here, so this clears the activity's cityId field.
                cityId = "";
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> arg0) {
        }
    };

    public AdapterView.OnItemSelectedListener areaListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {
            if (position != 0) {
                // Position p maps to arealist index p-1; position 2 with areas [5, 9, 12] gives
                // areaId "9".
                String areaId = String.valueOf(arealist.get(position - 1).getAreaId());
                DealerProfileActivity.this.areaId = areaId;

            } else {
                // Clears the activity's areaId field when the placeholder is chosen.
                areaId = "";
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> arg0) {
        }
    };


    /**
     * Loads the profile for the cached dealer id. When offline it shows an alert and sends no
     * request.
     */
    private void getProfileDetails() {
        RequestParams requestParams = new RequestParams();
        requestParams.put("dealer_id", AppUtils.getDealerInfo(getApplication()).getDealerDetails().getDealerId());
        if (DeviceManager.isDeviceOffline(context)) {
            showAlert(context, getResources().getString(R.string.title_of_data_connection), getResources().getString(R.string.title_of_data_message),
                    getResources().getString(R.string.ok), null, null, null);
            return;
        }
        mainCategoryHandler.sendEmptyMessage(101);
        // A load already in flight is not repeated.
        if (isService) {
            return;
        }
        mainCategoryHandler.sendEmptyMessage(101);
        isService = true;
        ServiceManager.getProfileDetails(context, requestParams, new ServiceResponseListener<DealerProfileResponse>() {
            @Override
            public void onSuccess(DealerProfileResponse profileResponse) {
                // Both callbacks reset isService and send 102 before handling the outcome.
                isService = false;
                mainCategoryHandler.sendEmptyMessage(102);
                // A null response matches neither branch, so the form stays as it is.
                if (profileResponse != null && !profileResponse.isError()) {
                    DealerProfile dealerProfile = profileResponse.getDealerProfile();
                    companynameEditText.setText(dealerProfile.getCompanyName());
                    dealerEditText.setText(dealerProfile.getDealerName());
                    mobileEditText.setText(dealerProfile.getMobileNo());
                    addressEditText.setText(dealerProfile.getAddress());
                    // Stored before selecting the city, because the city selection fills the area
                    // list and reads savedAreaId to preselect the area.
                    savedAreaId = dealerProfile.getArea();
                    // getCityPos sets cityPos; if the profile's city is not in the cached list,
                    // cityPos keeps its old value, 0 at first, which selects the placeholder and
                    // loads no areas.
                    getCityPos(profileResponse.getDealerProfile().getCity());
                    // Selecting the city fires cityListener, which builds the area list and
                    // preselects savedAreaId.
                    citySpinner.setSelection(cityPos);


                    if (dealerProfile.getProfileImage() != null) {
                        // The profile returns a path that is appended to the base image URL.
                        String imageUrl=Utils.getBaseImageUrl(context) + dealerProfile.getProfileImage();
                        imageLoader.displayImage(imageUrl, profileImageView);
                    } else {
                        profileImageView.setImageDrawable(getResources().getDrawable(R.drawable.noimage));
                    }
                } else if (profileResponse != null && profileResponse.isError()) {
                    // An error response fills the text fields and image from the cached dealer
                    // details; the spinners and savedAreaId stay untouched.
                    getDetailsFromDealerInfo();
                }
            }

            @Override
            public void onFailure(Throwable e, String errorResponse) {
                isService = false;
                mainCategoryHandler.sendEmptyMessage(102);
                showAlert(context, getResources().getString(R.string.server_failed), getResources().getString(R.string.server_unavailable),
                        getResources().getString(R.string.ok), null, null, null);

            }
        });
    }


    /**
     * Linear scan that adds one for the placeholder: with city ids [4, 7, 11] and id 7, cityPos
     * becomes 2. If ids repeat, the last match wins; with no match, cityPos is unchanged.
     */
    private void getCityPos(int id) {
        for (int i = 0; cityList != null && i < cityList.size(); i++) {
            if (cityList.get(i).getCityId() == id) {
                cityPos = i + 1;
            }
        }
    }

    /**
     * Expects arealist to be non-null; it is called only from cityListener after arealist has been
     * filled.
     */
    private void getAreaPos(int id) {
        for (int i = 0; i < arealist.size(); i++) {
            if (arealist.get(i).getAreaId() == id) {
                areaPos = i + 1;
            }
        }
    }

    /**
     * Uses the office address and logo from the cached login details in place of the profile's
     * address and image.
     */
    private void getDetailsFromDealerInfo() {
        DealerDetails dealerDetails = AppUtils.getDealerInfo(getApplication()).getDealerDetails();

        companynameEditText.setText(dealerDetails.getCompanyName());
        dealerEditText.setText(dealerDetails.getDealerName());
        mobileEditText.setText(dealerDetails.getMobileNo());
        addressEditText.setText(dealerDetails.getOfficeAddress());
        if (dealerDetails.getDealerLogo() != null) {
            String imageUrl=Utils.getBaseImageUrl(context) + dealerDetails.getDealerLogo();
            imageLoader.displayImage(imageUrl, profileImageView);
        } else {
            profileImageView.setImageDrawable(getResources().getDrawable(R.drawable.noimage));
        }
    }


    /**
     * Completes the params built by the submit handler with the dealer id and the selected city
     * and area ids. When offline it shows an alert and sends nothing.
     */
    private void submitProfile(RequestParams requestParams) {
        requestParams.put("dealer_id", AppUtils.getDealerInfo(getApplication()).getDealerDetails().getDealerId());
        requestParams.put("city", cityId);
        requestParams.put("area", areaId);

        if (DeviceManager.isDeviceOffline(context)) {
            showAlert(context, getResources().getString(R.string.title_of_data_connection), getResources().getString(R.string.title_of_data_message),
                    getResources().getString(R.string.ok), null, null, null);
            return;
        }
        mainCategoryHandler.sendEmptyMessage(101);
        // A submit while another request is outstanding returns without sending.
        if (isService) {
            return;
        }
        isService = true;
        ServiceManager.submitProfile(getApplicationContext(), requestParams, new ServiceResponseListener<ProfileUpdateResponse>() {
            @Override
            public void onSuccess(ProfileUpdateResponse profileUpdateResponse) {
                isService = false;
                mainCategoryHandler.sendEmptyMessage(102);
                // Success and error responses both show the server's message as a toast; a null
                // response shows nothing.
                if (profileUpdateResponse != null && !profileUpdateResponse.isError()) {
                    String message = profileUpdateResponse.getMessage();
                    Utils.displayToast(context, message, Toast.LENGTH_SHORT);
                } else if (profileUpdateResponse != null && profileUpdateResponse.isError()) {
                    String message = profileUpdateResponse.getMessage();
                    Utils.displayToast(context, message, Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onFailure(Throwable e, String errorResponse) {
                isService = false;
                mainCategoryHandler.sendEmptyMessage(102);
                showAlert(context, getResources().getString(R.string.server_failed), getResources().getString(R.string.server_unavailable),
                        getResources().getString(R.string.ok), null, null, null);
            }
        });
    }


    /**
     * Closes the rationale dialog without requesting anything.
     */
    DialogInterface.OnClickListener No = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialogInterface, int i) {

        }
    };


    /**
     * Requests the storage permission again under PERMISSION_SETTING_REQ_CODE.
     */
    DialogInterface.OnClickListener Try = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
            ActivityCompat.requestPermissions(DealerProfileActivity.this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_SETTING_REQ_CODE);
        }
    };

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's home button closes this screen.
            case android.R.id.home:
                finish();
                return true;

        }

        return super.onOptionsItemSelected(item);
    }
}
