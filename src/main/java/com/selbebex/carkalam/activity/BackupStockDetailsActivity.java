/*
 * Shows one car stock listing in a collapsing-toolbar screen with an image pager, and lets the
 * dealer who owns the listing mark it sold or unsold, delete it or restore it. The car comes
 * either as a serialized Car in the intent extras or is fetched by id through
 * ServiceManager.getStockDetails. Either way updateView fills the views and compares the car's
 * dealer id with the logged-in dealer's id to choose between showing the owner actions and sending
 * a dealer enquiry. Each action goes through a confirmation dialog whose YES listener calls
 * deleteServiceCall or soldeoutServiceCall. On success these broadcast "Refresh_Stock_List" and
 * finish the screen. One isService flag is shared by every network call, so while a request is
 * running any new request is skipped.
 */
package com.selbebex.carkalam.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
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
import com.selbebex.carkalam.modal.DealerEnquiry;
import com.selbebex.carkalam.modal.DeleteResponse;
import com.selbebex.carkalam.modal.SellCarDetails;
import com.selbebex.carkalam.modal.SoldOutResponse;
import com.selbebex.carkalam.modal.StockDetailsResponse;
import com.selbebex.carkalam.modal.dealerlogin.DealerInfo;
import com.selbebex.carkalam.utils.AppUtils;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements View.OnClickListener so the four action buttons share one onClick, which dispatches
 * on the view id.
 */
public class BackupStockDetailsActivity extends BaseActivity implements View.OnClickListener {

    private Toolbar navigationToolbar;

    private ViewPager viewPager;

    private MultipleCarViewPager carViewPagerAdapter;

    private SellCarDetails carDetails = new SellCarDetails();

    private CollapsingToolbarLayout collapsingToolbarLayout = null;

    private Toolbar toolbar;

    private AppBarLayout appBarLayout;

    private TextView carNameTextView, carlocationTextView, kmsTextView, insuranceTextView, petrolTextView, colorTextView,
            yearTextView, ownersTextView, priceTextView, toolbarTitle, transmissionTextView, boardTextView, bodyTextView,
            loanTextView, noResultFound, sellerTextView, modelTextView, versionTextView, nameTextView, emailTextView, mobileTextView,
            carConditionTextView, featureTextView;

    private TabLayout tabLayout;

    private ImageView carImageView, nextbutton, previousbutton;

    private Button updateButton, deleteButton, soldoutButton, soldButton;

    private Context context;

    private ImageLoader imageLoader;

    /**
     * The car being displayed. It stays null until getbundle reads it from the extras or
     * getDetails receives it, and updateView and onCreateOptionsMenu do nothing with it while it
     * is null.
     */
    private Car cardetails = null;

    private RelativeLayout mainLayout;

    private LinearLayout contactLayout, progressbarLL;

    private ViewPager mviewPager;

    private String title;

    private String IMAGE_ENDPOINT_URL;

    /**
     * Starts as an empty list and is replaced by the car's image list in updateView. The pager's
     * scroll listener reads its size to decide which arrow buttons to show.
     */
    private List<CarImageList> imageurls = new ArrayList<>();

    /**
     * updateView appends a plain-text summary to this builder and never clears it, so each call to
     * updateView adds another block.
     */
    private StringBuilder sharetext;

    /**
     * In-flight guard shared by getDetails, deleteServiceCall, soldeoutServiceCall and
     * sendDealerEnquiry. It is set just before a request and cleared in both the success and
     * failure callbacks. While it is true, a new request is silently not sent.
     */
    private boolean isService = false;

    /**
     * The logged-in dealer, loaded in updateView. sendDealerEnquiry reads it for from_dealer_id,
     * so it must be loaded before that call, which updateView does.
     */
    DealerInfo dealerInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stockdetails);
        context = this;
        hideToolbar();
        initializeviews();

        // The image base URL and the loader are set up before getbundle because getbundle may call
        // updateView at once, and updateView builds the header image URL from them.
        IMAGE_ENDPOINT_URL = Utils.getBaseImageUrl(BackupStockDetailsActivity.this);
        imageLoader = new ImageLoader(this, R.drawable.loading_image, R.drawable.noimage);
        sharetext = new StringBuilder();
        getbundle();
        // A single space stops the collapsing layout from showing its own title while expanded.
        // The car name is shown in toolbarTitle instead.
        collapsingToolbarLayout.setTitle(" ");
        toolbarTitle.setText(title);
        setSupportActionBar(navigationToolbar);
        final ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setHomeAsUpIndicator(R.drawable.back_icon);
        // verticalOffset runs from 0 (expanded) down to minus the total scroll range (collapsed),
        // and the range is cached on the first callback. For example, with a range of 300 an
        // offset of -300 sums to 0, so the title becomes "Details". isShow makes sure the title is
        // reset to a blank only once, on the first offset after collapse, rather than on every
        // scroll event.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            boolean isShow = false;
            int scrollRange = -1;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (scrollRange == -1) {
                    scrollRange = appBarLayout.getTotalScrollRange();
                }
                if (scrollRange + verticalOffset == 0) {
                    collapsingToolbarLayout.setTitle("Details");
                    isShow = true;
                } else if (isShow) {
                    collapsingToolbarLayout.setTitle(" ");
                    isShow = false;
                }
            }
        });
    }

    /**
     * Binds every view by id. toolbarTitle is looked up inside navigationToolbar, so the toolbar
     * must be found first. The four action buttons are wired to this activity's onClick.
     */
    private void initializeviews() {
        previousbutton = findViewById(R.id.prev_button);
        nextbutton = findViewById(R.id.next_button);
        viewPager = findViewById(R.id.CarDetailsViewpager);
        navigationToolbar = findViewById(R.id.toolbar);
        toolbarTitle = navigationToolbar.findViewById(R.id.toolbar_title);
        collapsingToolbarLayout = findViewById(R.id.collapsing_toolbar);
        appBarLayout = findViewById(R.id.appbar);
        carNameTextView = findViewById(R.id.carnam_textview);
        carlocationTextView = findViewById(R.id.car_location_textview);
        kmsTextView = findViewById(R.id.kmsTextView);
        insuranceTextView = findViewById(R.id.insuranceTextView);
        petrolTextView = findViewById(R.id.fuelTextView);
        colorTextView = findViewById(R.id.colortextview);
        ownersTextView = findViewById(R.id.ownersTextView);
        yearTextView = findViewById(R.id.yearTextView);
        transmissionTextView = findViewById(R.id.tranmissionTextView);
        priceTextView = findViewById(R.id.car_price_textview);
        carImageView = findViewById(R.id.carimageView);
        updateButton = findViewById(R.id.editButton);
        deleteButton = findViewById(R.id.deleteButton);
        soldoutButton = findViewById(R.id.soldoutButton);
        soldButton = findViewById(R.id.soldButton);
        boardTextView = findViewById(R.id.car_board_textview);
        bodyTextView = findViewById(R.id.car_body_textview);
        loanTextView = findViewById(R.id.car_loan_textview);
        sellerTextView = findViewById(R.id.car_sell_type_textview);
        modelTextView = findViewById(R.id.carModel);
        versionTextView = findViewById(R.id.version_textview);
        nameTextView = findViewById(R.id.dealernametextview);
        emailTextView = findViewById(R.id.dealeremailtextview);
        mobileTextView = findViewById(R.id.dealermobiletextview);
        contactLayout = findViewById(R.id.contactlayout);
        carConditionTextView = findViewById(R.id.carConditionTextView);
        featureTextView = findViewById(R.id.featureTextView);
        mainLayout = findViewById(R.id.mainLayout);
        noResultFound = findViewById(R.id.noResultFound);
        progressbarLL = findViewById(R.id.body);
        updateButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        soldoutButton.setOnClickListener(this);
        soldButton.setOnClickListener(this);
    }

    /**
     * Handles three cases. A full Car extra is displayed immediately. A Car_id_extra starts an
     * asynchronous fetch. With neither, only a toast is shown and the views stay empty. If both
     * extras are present, the Car extra wins because it is checked first.
     */
    private void getbundle() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey("Car_details_extra")) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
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
            int carId = bundle.getInt("Car_id_extra");
            getDetails(String.valueOf(carId));
        } else {
            Utils.displayToast(context, "Details not available", Toast.LENGTH_SHORT);
        }
    }

    /**
     * Fills every view from cardetails, sets owner or visitor visibility, and wires the image
     * pager and its arrow buttons.
     */
    private void updateView() {
        if (cardetails != null) {
            List<CarImageList> carImageList = cardetails.getCar_image_list();
            // The list must be non-null and non-empty, and its first image name non-null, before
            // the URL is built. Otherwise the noimage drawable is shown. The base URL and the
            // image name are joined directly, with no separator added.
            if (carImageList != null && cardetails.getCar_image_list().size() > 0 && cardetails.getCar_image_list().get(0).getImage_name() != null) {
                String url = IMAGE_ENDPOINT_URL + cardetails.getCar_image_list().get(0).getImage_name();
                imageLoader.displayImage(url, carImageView);
            } else {
                carImageView.setImageDrawable(getResources().getDrawable(R.drawable.noimage));
            }
            imageurls = cardetails.getCar_image_list();
            // When the car has no images, the static header image is made visible in place of the
            // pager content.
            if (imageurls != null && imageurls.size() == 0) {
                carImageView.setVisibility(View.VISIBLE);
            }
            dealerInfo = AppUtils.getDealerInfo(getApplication());
            // Ownership is decided by String.equals between the car's dealer id and the logged-in
            // dealer's id. The owner gets the delete and sold buttons. Anyone else gets no buttons
            // and triggers a dealer enquiry each time this runs. The contact layout is hidden in
            // both cases.
            if (cardetails.getDealer_id().equals(dealerInfo.getDealerDetails().getDealerId())) {
                deleteButton.setVisibility(View.VISIBLE);
                soldoutButton.setVisibility(View.VISIBLE);
                contactLayout.setVisibility(View.GONE);
                soldButton.setVisibility(View.VISIBLE);

                // The sold button's label mirrors the current sold status. onClick compares this
                // label text to choose between the sold and unsold actions, so both places rely on
                // the same string resources.
                if (!cardetails.isSold_status()) {
                    soldButton.setText(getString(R.string.soldout));
                } else if (cardetails.isSold_status()) {
                    soldButton.setText(getString(R.string.unsold));
                }
            } else {
                deleteButton.setVisibility(View.GONE);
                soldoutButton.setVisibility(View.GONE);
                contactLayout.setVisibility(View.GONE);
                soldButton.setVisibility(View.GONE);

                sendDealerEnquiry();
            }
            carViewPagerAdapter = new MultipleCarViewPager(BackupStockDetailsActivity.this, cardetails);
            viewPager.setAdapter(carViewPagerAdapter);
            // Arrow visibility is recomputed in onPageScrolled, which also fires while a page
            // settles. With three images: position 0 hides previous and shows next, position 2
            // shows previous and hides next, and position 1 shows both. With one image, position 0
            // hides both arrows, because the size check fails and the last-page branch is never
            // reached.
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                }

                @Override
                public void onPageScrolled(int position, float v, int i1) {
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
                public void onPageScrollStateChanged(int state) {
                }
            });
            // The arrows move the pager one page back or forward. ViewPager clamps the requested
            // index to the adapter's range, so pressing at either end does not leave the pages.
            previousbutton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
                }
            });
            nextbutton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                }
            });
            String car_name = cardetails.getCar() + " " + cardetails.getCar_model();
            String location = cardetails.getDealer_city() + " - " + cardetails.getDealer_area();
            String kms = cardetails.getKilometer();
            String insurance = cardetails.getInsurance();
            String petrol = cardetails.getFuel();
            String color = cardetails.getColour();
            String owner = cardetails.getNo_of_owners();
            // The price is the currency string, a space, and the amount formatted by
            // AppUtils.rupeeFormat.
            String price = getString(R.string.Rs) + " " + AppUtils.rupeeFormat(cardetails.getPrice());
            String tranmission = cardetails.getTransmission();
            carNameTextView.setText(car_name);
            carlocationTextView.setText(location);
            kmsTextView.setText(kms);
            insuranceTextView.setText(insurance);
            petrolTextView.setText(petrol);
            colorTextView.setText(color);
            ownersTextView.setText(owner);
            priceTextView.setText(price);
            boardTextView.setText(cardetails.getBoard_type());
            bodyTextView.setText(cardetails.getBody_type());
            loanTextView.setText(cardetails.getLoan());
            yearTextView.setText(cardetails.getYear());
            modelTextView.setText(cardetails.getCar_model());
            versionTextView.setText(cardetails.getVersion());
            nameTextView.setText(cardetails.getDealer_name());
            emailTextView.setText(cardetails.getDealer_email());
            mobileTextView.setText(cardetails.getDealer_phoneno());
            transmissionTextView.setText(tranmission);
            // Turns the comma-separated feature text into one feature per line. For example,
            // "ABS,Airbags" becomes "ABS\nAirbags\n". Pieces are not trimmed, so "ABS, Airbags"
            // keeps the leading space before Airbags.
            String features = cardetails.getExtra_feature_text();
            StringBuilder newFeature = new StringBuilder();
            if (!TextUtils.isEmpty(features)) {
                String[] featureArray = features.split(",");
                for (int i = 0; i < featureArray.length; i++) {
                    newFeature.append(featureArray[i]);
                    newFeature.append("\n");
                }
            }
            carConditionTextView.setText(cardetails.getVehicle_condition());
            featureTextView.setText(newFeature);
            // The share summary repeats the main fields in display order, one per line, followed
            // by the feature lines.
            sharetext.append(car_name + "\n" + location + "\n" + kms + "\n" + insurance + "\n" + petrol + "\n" + color + "\n" + owner + "\n" + price + "\n" + tranmission + "\n" + newFeature);
        }
    }

    /**
     * Loads a car by stock id. When offline, it shows the no-data message, hides the main layout
     * and sends nothing.
     */
    private void getDetails(String stock_id) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("stock_id", stock_id);
        if (DeviceManager.isDeviceOffline(context)) {
            noResultFound.setText(getString(R.string.title_of_data_message));
            noResultFound.setVisibility(View.VISIBLE);
            mainLayout.setVisibility(View.GONE);
        } else {
            // The progress bar is shown before the isService check. If a call is already running,
            // it stays visible until that call ends.
            progressbarLL.setVisibility(View.VISIBLE);
            if (!isService) {
                isService = true;
                ServiceManager.getStockDetails(getApplicationContext(), requestParams, new ServiceResponseListener<StockDetailsResponse>() {
                    @Override
                    public void onSuccess(StockDetailsResponse response) {
                        Log.d("checkresponse", String.valueOf(response));
                        isService = false;
                        progressbarLL.setVisibility(View.GONE);
                        if (response != null && !response.isError()) {
                            if (response.getCar() != null) {
                                noResultFound.setVisibility(View.GONE);
                                mainLayout.setVisibility(View.VISIBLE);
                                cardetails = response.getCar();
                                updateView();
                                // The options menu was first built while cardetails was null, so
                                // it held no items. Invalidating it makes onCreateOptionsMenu run
                                // again now that the car and its owner are known.
                                supportInvalidateOptionsMenu();
                            } else {
                                // A null car or an error response shows the no-result view with
                                // whatever text it already had. Only a transport failure sets
                                // "Server unavailable".
                                mainLayout.setVisibility(View.GONE);
                                noResultFound.setVisibility(View.VISIBLE);
                            }
                        } else {
                            mainLayout.setVisibility(View.GONE);
                            noResultFound.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onFailure(Throwable e, String errorResponse) {
                        isService = false;
                        progressbarLL.setVisibility(View.GONE);
                        mainLayout.setVisibility(View.GONE);
                        noResultFound.setVisibility(View.VISIBLE);
                        noResultFound.setText("Server unavailable");
                    }
                });
            }
        }
    }

    /**
     * Only the owning dealer gets a menu: stock_details_menu when the car is not delete-flagged,
     * and stock_details_menu1 when it is. The method returns true even when nothing was inflated.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        DealerInfo dealerInfo = AppUtils.getDealerInfo(getApplication());
        if (cardetails != null && cardetails.getDealer_id().equals(dealerInfo.getDealerDetails().getDealerId())) {
            if (!cardetails.isDelete_status()) {
                getMenuInflater().inflate(R.menu.stock_details_menu, menu);
            } else if (cardetails.isDelete_status())
                getMenuInflater().inflate(R.menu.stock_details_menu1, menu);
        }
        return true;
    }

    /**
     * Home closes the screen, using supportFinishAfterTransition on Lollipop and later so any
     * return transition can play. Edit, restore and delete each open a YES/No confirmation. Every
     * item then falls through to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    supportFinishAfterTransition();
                } else {
                    finish();
                }
                break;
            case R.id.action_edit:
                showAlert(this, getString(R.string.alert), getString(R.string.edit_alert), "YES", YES_EDIT, "No", No);
                break;
            case R.id.action_restore:
                showAlert(BackupStockDetailsActivity.this, getString(R.string.alert), getString(R.string.restore_alert), "YES", YES_RESTORE, "No", No);
                break;
            case R.id.action_delete:
                showAlert(BackupStockDetailsActivity.this, getString(R.string.alert), getString(R.string.delete_alert), "YES", YES_DELETE, "No", No);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The delete and sold-out buttons go straight to their confirmations. soldButton decides
     * between sold and unsold by its current label, which updateView set from the car's sold
     * status.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.deleteButton:
                showAlert(BackupStockDetailsActivity.this, getString(R.string.alert), getString(R.string.delete_alert), "YES", YES_DELETE, "No", No);
                break;
            case R.id.soldoutButton:
                showAlert(BackupStockDetailsActivity.this, getString(R.string.alert), getString(R.string.sold_alert), "YES", YES_SOLD, "No", No);
                break;
            case R.id.soldButton:
                if (soldButton.getText().equals(getString(R.string.soldout))) {
                    showAlert(BackupStockDetailsActivity.this, getString(R.string.alert), getString(R.string.sold_alert), "YES", YES_SOLD, "No", No);
                } else if (soldButton.getText().equals(getString(R.string.unsold))) {
                    showAlert(BackupStockDetailsActivity.this, getString(R.string.alert), getString(R.string.unsold_alert), "YES", YES_UNSOLD, "No", No);
                }
                break;
        }
    }

    /**
     * Dialog listeners held as fields, so they exist before any showAlert call uses them.
     * YES_UNSOLD sends status "0" to the sold-out call.
     */
    DialogInterface.OnClickListener YES_UNSOLD = new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            soldeoutServiceCall("0");
            dialog.dismiss();
        }
    };

    /**
     * Sends status "1" to the same sold-out call that YES_UNSOLD uses.
     */
    DialogInterface.OnClickListener YES_SOLD = new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            soldeoutServiceCall("1");
            dialog.dismiss();
        }
    };

    /**
     * YES_DELETE and YES_RESTORE both go to deleteServiceCall, with status "1" for delete and "0"
     * for restore.
     */
    DialogInterface.OnClickListener YES_DELETE = new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            deleteServiceCall("1");
            dialog.dismiss();
        }
    };

    DialogInterface.OnClickListener YES_EDIT = new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            EditServiceCall("1");
        }
    };

    DialogInterface.OnClickListener YES_RESTORE = new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            deleteServiceCall("0");
            dialog.dismiss();
        }
    };

    /**
     * Negative-button listener that does nothing on its own.
     */
    DialogInterface.OnClickListener No = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {

        }
    };

    /**
     * Sends vehicle_id and status to ServiceManager.deleteStock. The handler gets message 101
     * before the isService check and 102 in both callbacks. If a call is already running, 101 is
     * still sent, and the matching 102 only arrives when the earlier call finishes.
     */
    private void deleteServiceCall(String status) {
        if (DeviceManager.isDeviceOffline(context)) {
            showAlert(context, getResources().getString(R.string.title_of_data_connection), getResources().getString(R.string.title_of_data_message), getResources().getString(R.string.ok), null, null, null);
        } else {
            mainCategoryHandler.sendEmptyMessage(101);
            if (!isService) {
                isService = true;
                RequestParams requestParams = new RequestParams();
                requestParams.put("vehicle_id", cardetails.getCar_id());
                requestParams.put("status", status);
                ServiceManager.deleteStock(getApplicationContext(), requestParams, new ServiceResponseListener<DeleteResponse>() {
                    @Override
                    public void onSuccess(DeleteResponse deleteResponse) {
                        isService = false;
                        mainCategoryHandler.sendEmptyMessage(102);
                        // On success, a local broadcast tells any receiver registered for
                        // "Refresh_Stock_List" to reload, and then this screen closes. An error
                        // response does nothing, and the screen stays as it is.
                        if (deleteResponse != null && !deleteResponse.isError()) {
                            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("Refresh_Stock_List"));
                            finish();
                        }
                    }

                    @Override
                    public void onFailure(Throwable e, String errorResponse) {
                        isService = false;
                        mainCategoryHandler.sendEmptyMessage(102);
                        showAlert(context, getResources().getString(R.string.server_failed), getResources().getString(R.string.server_unavailable), getResources().getString(R.string.ok), null, null, null);
                    }
                });
            }
        }
    }

    private void EditServiceCall(String status) {
        if (DeviceManager.isDeviceOffline(context)) {
            showAlert(context, getResources().getString(R.string.title_of_data_connection), getResources().getString(R.string.title_of_data_message), getResources().getString(R.string.ok), null, null, null);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("my_key", "My String");
        }
    }


    /**
     * Same flow as deleteServiceCall, including the 101/102 handler messages, the shared isService
     * guard, and the broadcast and finish on success, but it calls ServiceManager.soldOut.
     */
    private void soldeoutServiceCall(String status) {
        if (DeviceManager.isDeviceOffline(context)) {
            showAlert(context, getResources().getString(R.string.title_of_data_connection), getResources().getString(R.string.title_of_data_message), getResources().getString(R.string.ok), null, null, null);
        } else {
            mainCategoryHandler.sendEmptyMessage(101);
            if (!isService) {
                isService = true;
                RequestParams requestParams = new RequestParams();
                requestParams.put("vehicle_id", cardetails.getCar_id());
                requestParams.put("status", status);
                ServiceManager.soldOut(getApplicationContext(), requestParams, new ServiceResponseListener<SoldOutResponse>() {
                    @Override
                    public void onSuccess(SoldOutResponse sellResponse) {
                        isService = false;
                        mainCategoryHandler.sendEmptyMessage(102);
                        if (sellResponse != null && !sellResponse.isError()) {
                            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("Refresh_Stock_List"));
                            finish();
                        }
                    }

                    @Override
                    public void onFailure(Throwable e, String errorResponse) {
                        isService = false;
                        mainCategoryHandler.sendEmptyMessage(102);
                        showAlert(context, getResources().getString(R.string.server_failed), getResources().getString(R.string.server_unavailable), getResources().getString(R.string.ok), null, null, null);
                    }
                });
            }
        }
    }

    /**
     * Records that the logged-in dealer viewed another dealer's car by sending the owner's id, the
     * vehicle id and the viewer's id. It runs from updateView after dealerInfo is loaded. Its
     * result is never shown, and the callbacks only clear isService. When offline, the
     * no-connection alert appears each time updateView runs for a car the dealer does not own.
     */
    private void sendDealerEnquiry() {
        if (DeviceManager.isDeviceOffline(context)) {
            showAlert(context, getResources().getString(R.string.title_of_data_connection), getResources().getString(R.string.title_of_data_message), getResources().getString(R.string.ok), null, null, null);
        } else {
            if (!isService) {
                isService = true;
                RequestParams requestParams = new RequestParams();
                requestParams.put("dealer_id", cardetails.getDealer_id());
                requestParams.put("vehicle_id", cardetails.getCar_id());
                requestParams.put("from_dealer_id", dealerInfo.getDealerDetails().getDealerId());
                ServiceManager.dealerEnquiry(getApplicationContext(), requestParams, new ServiceResponseListener<DealerEnquiry>() {
                    @Override
                    public void onSuccess(DealerEnquiry dealerEnquiry) {
                        isService = false;
                        dealerEnquiry.isError();
                    }

                    @Override
                    public void onFailure(Throwable e, String errorResponse) {
                        isService = false;
                    }
                });
            }
        }
    }
}
