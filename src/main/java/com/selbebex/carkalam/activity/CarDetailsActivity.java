/*
 * Shows the details of one car. The car either comes ready-made in the intent or is fetched from
 * the server by its stock id. onCreate binds the views and prepares the image URL prefix and the
 * image loader before getbundle chooses the source. This order matters because both routes end in
 * updateView, which writes to those views and uses the prefix and the loader. updateView fills the
 * text fields, the image pager with its previous and next arrows, and the share text. The activity
 * also handles the result of a phone-call permission request, sending the user to the app settings
 * screen when the permission is not granted.
 */
package com.selbebex.carkalam.activity;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.viewpager.widget.ViewPager;

import com.android.framework.utils.DeviceManager;
import com.android.framework.utils.Utils;
import com.android.network.listener.ServiceResponseListener;
import com.android.theme.activity.BaseActivity;
import com.selbebex.carkalam.R;
import com.selbebex.carkalam.adapter.MultipleCarViewPager;
import com.selbebex.carkalam.manager.ImageLoader;
import com.selbebex.carkalam.manager.ServiceManager;
import com.selbebex.carkalam.modal.Car;
import com.selbebex.carkalam.modal.CarImageList;
import com.selbebex.carkalam.modal.StockDetailsResponse;
import com.selbebex.carkalam.utils.AppUtils;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class CarDetailsActivity extends BaseActivity {

    private Car cardetails = null;
    private ViewPager viewPager;
    private Toolbar navigationToolbar;
    private TextView toolbarTitle;
    /**
     * Prefix that is joined directly to each image name to form the full image URL.
     */
    private String IMAGE_ENDPOINT_URL;
    private TextView carNameTextView, carlocationTextView, kmsTextView, insuranceTextView, petrolTextView, colorTextView, ownersTextView,
            priceTextView, boardTextView, bodyTextView, loanTextView, modelTextView, versionTextView, sellerTextView, intrestButton, nameTextView,
            emailTextView, mobileTextView, transmissionTextView, featureTextView, carConditionTextView, yearTextView,noResultFound;
    private ImageView carImageView, previousbutton, nextbutton;
    private MultipleCarViewPager carViewPagerAdapter;
    /**
     * Starts empty and is replaced by the car's image list in updateView. Its size drives which
     * arrows are visible.
     */
    private List<CarImageList> imageurls = new ArrayList<>();
    private ImageLoader imageLoader;
    private String title;
    private RelativeLayout mainLayout;
    private LinearLayout progressbarLL;
    /**
     * The detail request is sent only while this is false. Both callbacks set it back to false.
     */
    private boolean isService;
    /**
     * Created once in onCreate. Every call to updateView appends another block of details to it.
     */
    private StringBuilder sharetext;
    private Context context;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_details);
        context = CarDetailsActivity.this;
        hideToolbar();
        // Must run before getbundle, because getbundle and updateView write to these views.
        initializeviews();
        IMAGE_ENDPOINT_URL = Utils.getBaseImageUrl(CarDetailsActivity.this);
        // The two drawables are passed to ImageLoader along with the context.
        imageLoader = new ImageLoader(this, R.drawable.loading_image, R.drawable.noimage);
        sharetext=new StringBuilder();
        getbundle();
        // The dealer contact section is always hidden on this screen, even though updateView still
        // fills in its fields.
        findViewById(R.id.contactlayout).setVisibility(View.GONE);
        // In the stock id route, title is still null at this point. It is set once the server
        // response arrives.
        toolbarTitle.setText(title);
        setSupportActionBar(navigationToolbar);
        // getSupportActionBar returns the toolbar that was just installed, so it is not null here.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back_icon);


        intrestButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CarDetailsActivity.this, EnquiryActivity.class);
                // Sends the car that is current when the button is clicked, under the key that
                // EnquiryActivity reads.
                intent.putExtra("Contact_Seller_extra", cardetails);
                startActivity(intent);
            }
        });

    }

    private void updateView() {

        if (cardetails != null) {

            {
                List<CarImageList> carImageLists = cardetails.getCar_image_list();
                // Uses the first image as the still picture when it has a name. Otherwise, a
                // missing list, an empty list or a null first name all show the placeholder.
                if (carImageLists != null && cardetails.getCar_image_list().size() > 0 && cardetails.getCar_image_list().get(0).getImage_name() != null) {
                    String imgeurl = IMAGE_ENDPOINT_URL + cardetails.getCar_image_list().get(0).getImage_name();
                    imageLoader.displayImage(imgeurl, carImageView);
                } else {
                    carImageView.setImageDrawable(getResources().getDrawable(R.drawable.noimage));
                }
                imageurls = cardetails.getCar_image_list();
                if (imageurls != null) {
                    // With no images, the still image is made visible in place of the pager
                    // content.
                    if (imageurls.size() == 0) {
                        carImageView.setVisibility(View.VISIBLE);

                    }
                }
                // The adapter gets the whole car object, not just the image list.
                carViewPagerAdapter = new MultipleCarViewPager(CarDetailsActivity.this, cardetails);
                viewPager.setAdapter(carViewPagerAdapter);

                viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    // Runs repeatedly during a drag, with position set to the leftmost visible
                    // page, so the arrows change while the user is swiping. For example, with 3
                    // images, page 0 shows only next, page 1 shows both and page 2 shows only
                    // previous.
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                        // Arrow rules: the first page hides previous and shows next only when
                        // there is more than one image. The last page shows previous and hides
                        // next. Any other page shows both.
                        if (position == 0) {
                            previousbutton.setVisibility(View.INVISIBLE);
                            if (imageurls.size() > 1) {
                                nextbutton.setVisibility(View.VISIBLE);
                            } else {
                                nextbutton.setVisibility(View.INVISIBLE);
                            }

                        } else if (position == imageurls.size() - 1) {
                            previousbutton.setVisibility(View.VISIBLE);
                            nextbutton.setVisibility(View.INVISIBLE);

                        } else {
                            previousbutton.setVisibility(View.VISIBLE);
                            nextbutton.setVisibility(View.VISIBLE);

                        }
                    }

                    @Override
                    public void onPageSelected(int i) {

                    }

                    @Override
                    public void onPageScrollStateChanged(int i) {

                    }
                });
                previousbutton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
                    }
                });

                nextbutton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                    }
                });

                // Java string concatenation turns a null part into the text "null", for example in
                // the name or the city line.
                String carname = cardetails.getCar() + " " + cardetails.getCar_model();
                String dealercity = cardetails.getDealer_city() + " - " + cardetails.getDealer_area();
                String kms = cardetails.getKilometer();
                String insurance = cardetails.getInsurance();
                String fuel = cardetails.getFuel();
                String colour = cardetails.getColour();
                String ownerstype = cardetails.getNo_of_owners();
                // The price shows as "0" when it is missing. Otherwise it is the currency label
                // followed by the result of AppUtils.rupeeFormat.
                String price = "0";
                if (cardetails.getPrice() != null) {
                    price = getString(R.string.Rs) + " " + AppUtils.rupeeFormat(cardetails.getPrice());
                }

                String transmission = cardetails.getTransmission();
                carNameTextView.setText(carname);
                carlocationTextView.setText(dealercity);
                kmsTextView.setText(kms);
                insuranceTextView.setText(insurance);
                petrolTextView.setText(fuel);
                colorTextView.setText(colour);
                ownersTextView.setText(ownerstype);
                priceTextView.setText(price);
                boardTextView.setText(cardetails.getBoard_type());
                bodyTextView.setText(cardetails.getBody_type());
                loanTextView.setText(cardetails.getLoan());
                modelTextView.setText(cardetails.getCar_model());
                versionTextView.setText(cardetails.getVersion());
                nameTextView.setText(cardetails.getDealer_name());
                emailTextView.setText(cardetails.getDealer_email());
                mobileTextView.setText(cardetails.getDealer_phoneno());
                transmissionTextView.setText(transmission);
                String feature = cardetails.getExtra_feature_text();
                StringBuilder features = new StringBuilder();

                if (!TextUtils.isEmpty(feature)) {
                    // Each comma-separated feature goes on its own line, and every line ends with
                    // a newline. For example, "AC, ABS" becomes "AC\n ABS\n", keeping the space
                    // that followed the comma.
                    String[] featurelist = feature.split(",");
                    for (int i = 0; i < featurelist.length; i++) {
                        features.append(featurelist[i]);
                        features.append("\n");
                    }
                }
                carConditionTextView.setText(cardetails.getVehicle_condition());
                yearTextView.setText(cardetails.getYear());
                featureTextView.setText(features);

                // Builds a plain-text summary with one field per line. The summary is appended
                // each time, not replaced.
                sharetext.append(carname+"\n"+dealercity+"\n"+kms+"\n"+insurance+"\n"+fuel+"\n"+colour+"\n"+ownerstype+"\n"+price+"\n"+transmission+"\n"+features);
            }


        }
    }

    private void initializeviews() {
        previousbutton = (ImageView) findViewById(R.id.prev_button);
        nextbutton = (ImageView) findViewById(R.id.next_button);
        viewPager = (ViewPager) findViewById(R.id.CarDetailsViewpager);
        navigationToolbar = (Toolbar) findViewById(R.id.toolbar);
        // The title view is looked up inside the toolbar rather than in the whole layout.
        toolbarTitle = (TextView) navigationToolbar.findViewById(R.id.toolbar_title);
        carNameTextView = (TextView) findViewById(R.id.carnam_textview);
        carlocationTextView = (TextView) findViewById(R.id.car_location_textview);
        kmsTextView = (TextView) findViewById(R.id.kmsTextView);
        insuranceTextView = (TextView) findViewById(R.id.insuranceTextView);
        petrolTextView = (TextView) findViewById(R.id.fuelTextView);
        colorTextView = (TextView) findViewById(R.id.colortextview);
        ownersTextView = (TextView) findViewById(R.id.ownersTextView);
        transmissionTextView = (TextView) findViewById(R.id.tranmissionTextView);
        priceTextView = (TextView) findViewById(R.id.car_price_textview);
        carImageView = (ImageView) findViewById(R.id.carimageView);
        intrestButton = (TextView) findViewById(R.id.contact_seller_btn);
        boardTextView = (TextView) findViewById(R.id.car_board_textview);
        bodyTextView = (TextView) findViewById(R.id.car_body_textview);
        loanTextView = (TextView) findViewById(R.id.car_loan_textview);
        sellerTextView = (TextView) findViewById(R.id.car_sell_type_textview);
        modelTextView = (TextView) findViewById(R.id.carModel);
        versionTextView = (TextView) findViewById(R.id.version_textview);
        nameTextView = (TextView) findViewById(R.id.dealernametextview);
        emailTextView = (TextView) findViewById(R.id.dealeremailtextview);
        mobileTextView = (TextView) findViewById(R.id.dealermobiletextview);
        carConditionTextView = (TextView) findViewById(R.id.carConditionTextView);
        featureTextView = (TextView) findViewById(R.id.featureTextView);
        yearTextView = (TextView) findViewById(R.id.yearTextView);
        mainLayout=(RelativeLayout)findViewById(R.id.mainLayout);
        noResultFound=(TextView)findViewById(R.id.noResultFound);
        // This layout is used as the loading indicator while the details request runs.
        progressbarLL=(LinearLayout)findViewById(R.id.body);

    }

    private void getbundle() {

        Bundle bundle = getIntent().getExtras();
        // A full car object in the extras takes priority over a car id.
        if (bundle != null && bundle.containsKey("Car_details_extra")) {
            if (Build.VERSION.SDK_INT >= 21) {
                cardetails = (Car) bundle.getSerializable("Car_details_extra");
                title = cardetails.getCar();
                toolbarTitle.setText(title);
            } else {
                cardetails = (Car) bundle.getSerializable("Car_details_extra");
                title = cardetails.getCar();
                toolbarTitle.setText(title);
            }
            updateView();
        } else if (bundle != null && bundle.containsKey("Car_id_extra")) {

            String carId = String.valueOf(bundle.getInt("Car_id_extra"));
            // The id and the flag are read as ints and compared as strings. A missing flag reads
            // as 0, which keeps the contact button visible, and only 1 hides it.
            String isEnq = String.valueOf(bundle.getInt("should_enquiry_needed_extra"));
            if (isEnq.equals("1")) {
                intrestButton.setVisibility(View.GONE);
            } else {
                intrestButton.setVisibility(View.VISIBLE);
            }
            getDetails(carId);

        } else {
            // With neither key present, nothing is loaded and only the toast tells the user.
            Utils.displayToast(context, "Details not available", Toast.LENGTH_SHORT);
        }

    }

    /**
     * The stock id is sent as the request parameter "stock_id".
     */
    private void getDetails(String carId) {
        RequestParams params = new RequestParams();
        params.put("stock_id", carId);
        //Checking internet availability
        if (DeviceManager.isDeviceOffline(CarDetailsActivity.this)) {

            // When offline, no request is sent. The main layout is hidden and the message view is
            // shown instead.
            noResultFound.setText(getString(R.string.title_of_data_message));
            noResultFound.setVisibility(View.VISIBLE);
            mainLayout.setVisibility(View.GONE);

        } else {
            progressbarLL.setVisibility(View.VISIBLE);
            if (!isService) {
                ServiceManager.getStockDetails(getApplicationContext(), params,
                        new ServiceResponseListener<StockDetailsResponse>() {
                            @Override
                            public void onSuccess(StockDetailsResponse response) {

                                isService = false;
                                progressbarLL.setVisibility(View.GONE);
                                // Data is used only when the response exists, is not flagged as an
                                // error and contains a car. Otherwise the message view is shown
                                // with whatever text it already holds.
                                if (response != null && !response.isError() && response.getCar() != null) {
                                    noResultFound.setVisibility(View.GONE);
                                    mainLayout.setVisibility(View.VISIBLE);

                                    cardetails = response.getCar();
                                    title = cardetails.getCar();
                                    toolbarTitle.setText(title);
                                    updateView();



                                } else {
                                    mainLayout.setVisibility(View.GONE);
                                    noResultFound.setVisibility(View.VISIBLE);

                                }
                            }

                            @Override
                            public void onFailure(Throwable error, String content) {
                                isService = false;
                                progressbarLL.setVisibility(View.GONE);
                                mainLayout.setVisibility(View.GONE);
                                noResultFound.setVisibility(View.VISIBLE);
                                // A failed request replaces the message text so that it reports
                                // the server as unavailable.
                                noResultFound.setText("Server unavailable");

                            }
                        }
                );
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                // From API 21 on, supportFinishAfterTransition lets any shared-element return
                // transition run before the screen closes. On older versions the activity simply
                // finishes.
                if (Build.VERSION.SDK_INT >= 21) {
                    supportFinishAfterTransition();
                } else {
                    finish();
                }
                break;
        }

        // The home case falls through to the superclass result instead of returning true itself.
        return super.onOptionsItemSelected(item);
    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Returning true lets the menu be displayed, but nothing is inflated, so it has no items.
        return true;
    }

    /**
     * Request code that links the CALL_PHONE request in the Try listener to its result in
     * onRequestPermissionsResult.
     */
    private final int MY_REQUEST_PERMISSION = 777;

    /**
     * Button action that asks for CALL_PHONE. The system reports the outcome through
     * onRequestPermissionsResult.
     */
    DialogInterface.OnClickListener Try = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
            ActivityCompat.requestPermissions(CarDetailsActivity.this,
                    new String[]{Manifest.permission.CALL_PHONE}, MY_REQUEST_PERMISSION);
        }
    };
    /**
     * Button action that does nothing.
     */
    DialogInterface.OnClickListener No = new DialogInterface.OnClickListener() {

        @Override

        public void onClick(DialogInterface arg0, int arg1) {


        }
    };

    /**
     * Request code passed when the app settings screen is opened.
     */
    private int REQUEST_PERMISSION_SETTING = 302;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        switch (requestCode) {

            case MY_REQUEST_PERMISSION: {
                // An empty result array, which is what a cancelled request returns, is treated the
                // same as a denial and leads to the settings screen. A granted result does
                // nothing.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                } else {
                    // Permission denied: send the user to the app's settings screen
                    Intent intent = new Intent(
                            Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package",
                            getPackageName(), null);
                    intent.setData(uri);
                    startActivityForResult(intent, REQUEST_PERMISSION_SETTING);
                }
                break;
            }

        }
    }

}
