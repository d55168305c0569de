/*
 * Shows one stock car, either passed in as a serialized Car extra or fetched by stock id. The
 * screen has an image pager with arrow buttons, the price, and two tabbed fragments that share the
 * launching bundle as their arguments. updateView compares the car's dealer id with the logged-in
 * dealer. The owner gets delete, sold and unsold actions plus an options menu; any other dealer
 * sees a disabled "Available" button, and a dealer enquiry is sent for them. Each action asks for
 * confirmation first. The network calls share one in-flight flag, and on success they broadcast
 * "Refresh_Stock_List" and finish the screen.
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
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.android.framework.utils.DeviceManager;
import com.android.framework.utils.Utils;
import com.android.network.listener.ServiceResponseListener;
import com.android.theme.activity.BaseActivity;
import com.selbebex.carkalam.R;
import com.selbebex.carkalam.adapter.MultipleCarViewPager;
import com.selbebex.carkalam.adapter.OrderListViewPagerAdapter;
import com.selbebex.carkalam.fragment.CarBasicInfoFragmentEdit;
import com.selbebex.carkalam.fragment.CarDetailsFragment;
import com.selbebex.carkalam.fragment.DealerDetailsFragment;
import com.selbebex.carkalam.manager.ImageLoader;
import com.selbebex.carkalam.manager.ServiceManager;
import com.selbebex.carkalam.manager.TinyDB;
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

public class StockDetailsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * viewPager holds the car's image slides; mViewPager, assigned later, holds the two detail
     * tabs.
     */
    private ViewPager viewPager, mviewPager;
    private Toolbar navigationToolbar;
    private Toolbar toolbar;
    private TextView toolbarTitle;
    private ImageView previousbutton, nextbutton, carImageView;
    /**
     * The car on screen. It stays null until the extra is read or the fetch succeeds, and
     * updateView, the menu and every action read it.
     */
    private Car cardetails = null;
    private String IMAGE_ENDPOINT_URL;
    private ImageLoader imageLoader;
    private RelativeLayout mainLayout;
    /**
     * Reassigned to the car's own image list in updateView. The arrow logic uses its size to
     * decide which arrows show.
     */
    private List<CarImageList> imageurls = new ArrayList<>();
    private MultipleCarViewPager carViewPagerAdapter;
    private TextView noResultFound, priceTextView;
    private LinearLayout progressbarLL;
    /**
     * Single in-flight guard shared by the fetch, delete, sold-out and enquiry calls. It is set
     * before a request and cleared in both callbacks; while it is true, a second call sends
     * nothing.
     */
    private boolean isService = false;
    private CollapsingToolbarLayout collapsingToolbarLayout = null;
    private ViewPager mViewPager;
    private TabLayout mTabLayout, tabLayout;
    private String title;
    private TinyDB mPrefDb;
    private Context context;
    private AppBarLayout appBarLayout;
    /**
     * Plain-text summary of the car, built in updateView; it is only appended to, never cleared
     * here.
     */
    private StringBuilder sharetext;
    private Button updateButton;
    private Button deleteButton;
    private Button soldoutButton;
    private Button soldButton;
    /**
     * Confirming "unsold" sends status "0" to the sold-out service; YES_SOLD below sends "1".
     */
    DialogInterface.OnClickListener YES_UNSOLD = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {

            soldeoutServiceCall("0");
            dialog.dismiss();

        }
    };
    DialogInterface.OnClickListener YES_SOLD = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {

            soldeoutServiceCall("1");
            dialog.dismiss();

        }
    };
    /**
     * Confirming delete sends status "1" to the delete service; YES_RESTORE below sends "0" to the
     * same service.
     */
    DialogInterface.OnClickListener YES_DELETE = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {

            deleteServiceCall("1");
            dialog.dismiss();

        }
    };
    /**
     * Confirming edit opens the edit form in this screen; no request is sent at this point.
     */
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
     * Negative-button listener with an empty body, so declining starts no request.
     */
    DialogInterface.OnClickListener No = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
        }
    };
    /**
     * The launching extras, kept so setViewPager can write the car into them and hand the same
     * object to both fragments.
     */
    Bundle bundle;
    /**
     * Edit-form model, separate from cardetails despite the similar name; EditServiceCall fills it
     * from the loaded car, and each edit reuses the same instance.
     */
    private SellCarDetails carDetails = new SellCarDetails();
    DealerInfo dealerInfo;

    /**
     * The order of steps matters: views must be bound, and the image URL, loader and sharetext
     * must exist, before getbundle, because getbundle can call updateView at once.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stockdetails);
        context = this;
        mPrefDb = new TinyDB(this);
        hideToolbar();
        initializeviews();
        IMAGE_ENDPOINT_URL = Utils.getBaseImageUrl(this);
        imageLoader = new ImageLoader(this, R.drawable.loading_image, R.drawable.noimage);
        sharetext=new StringBuilder();
        getbundle();
        collapsingToolbarLayout.setTitle(" ");
        // title is only set when the Car extra is present. When the car is loaded by id, this is
        // still null here, and the fetch sets it.
        toolbarTitle.setText(title);
        setSupportActionBar(navigationToolbar);
        ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar is non-null here because a toolbar was installed on the line above.
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.back_icon);
        // Shows "Details" as the collapsing title only while the app bar is fully collapsed, and a
        // blank title otherwise.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            boolean isShow = false;
            int scrollRange = -1;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // -1 marks "not measured yet", so the total scroll range is read once, on the
                // first callback.
                if (scrollRange == -1) {
                    scrollRange = appBarLayout.getTotalScrollRange();
                }
                // verticalOffset runs from 0 when expanded to minus the scroll range when
                // collapsed; with a range of 300 and an offset of -300 the sum is 0, so "Details"
                // shows. isShow makes the blank title get set once on leaving that state, not on
                // every callback.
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
     * Binds the views and routes the four action buttons to this activity's onClick.
     */
    private void initializeviews() {
        previousbutton = (ImageView) findViewById(R.id.prev_button);
        nextbutton = (ImageView) findViewById(R.id.next_button);
        viewPager = (ViewPager) findViewById(R.id.CarDetailsViewpager);
        navigationToolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbarTitle = (TextView) navigationToolbar.findViewById(R.id.toolbar_title);
        collapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        appBarLayout = (AppBarLayout) findViewById(R.id.appbar);
        priceTextView = (TextView) findViewById(R.id.car_price_textview);
        carImageView = (ImageView) findViewById(R.id.carimageView);
        updateButton = (Button) findViewById(R.id.editButton);
        deleteButton = (Button) findViewById(R.id.deleteButton);
        soldoutButton = (Button) findViewById(R.id.soldoutButton);
        soldButton = (Button) findViewById(R.id.soldButton);
        mainLayout = (RelativeLayout) findViewById(R.id.mainLayout);
        noResultFound = (TextView) findViewById(R.id.noResultFound);
        progressbarLL = (LinearLayout) findViewById(R.id.body);
        updateButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        soldoutButton.setOnClickListener(this);
        soldButton.setOnClickListener(this);

    }

    /**
     * Picks one of three cases. A Car extra wins over a Car id extra if both are present. With
     * neither, only a toast is shown and the screen keeps its layout defaults.
     */
    private void getbundle() {
        bundle = getIntent().getExtras();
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
            // Both fragments receive the launching bundle, including the Car extra, as their
            // arguments. A car loaded by id gets the same pager after the fetch.
            updateView();
            mViewPager = findViewById(R.id.view_pager);
            setViewPager(mViewPager, cardetails);
            mTabLayout = findViewById(R.id.tabs);
            // Links the tab strip to the detail pager so the tabs follow its pages.
            mTabLayout.setupWithViewPager(mViewPager);
        } else if (bundle != null && bundle.containsKey("Car_id_extra")) {
            // The id is read as an int and sent as a string; Bundle.getInt returns 0 when the
            // value is absent or not an int, and "0" is then requested.
            String carId = String.valueOf(bundle.getInt("Car_id_extra"));
            getDetails(carId);
        } else {
            Utils.displayToast(StockDetailsActivity.this.context, "Details not available", Toast.LENGTH_SHORT);
        }
    }

    /**
     * Writes the car into the shared bundle so both fragments find it under "Car_details_extra",
     * even when the car came from the fetch; pages are added as Car Details, then Dealer Details.
     */
    private void setViewPager(ViewPager viewPager, Car cardetails) {
        mPrefDb.getBoolean("isDealerLoggedIn");
        bundle.putSerializable("Car_details_extra", cardetails);
        Fragment carFragmentdetails = new CarDetailsFragment();
        carFragmentdetails.setArguments(bundle);
        Fragment dealerfragmentDetails = new DealerDetailsFragment();
        dealerfragmentDetails.setArguments(bundle);
        OrderListViewPagerAdapter viewPagerAdapter = new OrderListViewPagerAdapter(getSupportFragmentManager());
        viewPagerAdapter.addFragment(carFragmentdetails, "Car Details");
        viewPagerAdapter.addFragment(dealerfragmentDetails, "Dealer Details");
        viewPager.setAdapter(viewPagerAdapter);
    }


    /**
     * Does nothing while cardetails is null. It fills the header image, picks the owner or
     * non-owner controls, attaches the image pager and arrows, sets the price and appends to the
     * share text.
     */
    private void updateView() {
        if (cardetails != null) {
            // Falls back to the placeholder when the list is null or empty, or when the first
            // image has no name.
            if (cardetails.getCar_image_list() != null && cardetails.getCar_image_list().size() > 0 && cardetails.getCar_image_list().get(0).getImage_name() != null) {
                // The header URL is the base image URL with the first image's file name appended.
                String carimageUrl = IMAGE_ENDPOINT_URL + cardetails.getCar_image_list().get(0).getImage_name();
                imageLoader.displayImage(carimageUrl, carImageView);
            } else {
                carImageView.setImageDrawable(getResources().getDrawable(R.drawable.noimage));
            }
            imageurls = cardetails.getCar_image_list();
            // Only an empty, non-null list reaches this; a null list leaves the visibility as it
            // was.
            if (imageurls != null && imageurls.size() == 0) {
                carImageView.setVisibility(View.VISIBLE);
            }
            // The logged-in dealer, kept in a field because sendDealerEnquiry reads it. The
            // comparison below calls equals on the car's dealer id, so that id must be non-null.
            dealerInfo = AppUtils.getDealerInfo(getApplication());
            // For the owner, the sold button's label follows sold_status: an unsold car shows the
            // soldout string, a sold car the unsold string. onClick later matches on this same
            // label to pick the dialog.
            if (cardetails.getDealer_id().equals(dealerInfo.getDealerDetails().getDealerId())) {
                deleteButton.setVisibility(View.VISIBLE);
                soldoutButton.setVisibility(View.VISIBLE);
                soldButton.setVisibility(View.VISIBLE);
                if (cardetails.isSold_status() == false) {
                    soldButton.setText(getString(R.string.soldout));
                } else if (cardetails.isSold_status() == true) {
                    soldButton.setText(getString(R.string.unsold));
                }

            } else {
                deleteButton.setVisibility(View.GONE);
                soldoutButton.setVisibility(View.GONE);
                soldButton.setVisibility(View.VISIBLE);
                soldButton.setText("Available");
                soldButton.setEnabled(false);
                sendDealerEnquiry();
            }

            carViewPagerAdapter = new MultipleCarViewPager(this, cardetails);
            viewPager.setAdapter(carViewPagerAdapter);

            // onPageScrolled reports the leftmost visible page while dragging, so the arrows
            // update during a swipe as well as after it.
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float v, int i1) {
                    // Example with 3 images: at 0 only next shows, at 1 both show, at 2 only
                    // previous shows. With a single image, this first branch applies and both
                    // arrows stay hidden.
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
                public void onPageSelected(int position) {
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            // ViewPager clamps the target to the valid page range, so pressing previous on the
            // first page stays on it.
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
            // String concatenation turns a null field into the text "null" in the share text.
            String carName = cardetails.getCar() + " " + cardetails.getCar_model();
            String carLocaion = cardetails.getDealer_city() + " - " + cardetails.getDealer_area();
            String car_kms = cardetails.getKilometer();
            String car_insurance = cardetails.getInsurance();
            String car_fuel = cardetails.getFuel();
            String car_colour = cardetails.getColour();
            String car_no_of_owners = cardetails.getNo_of_owners();
            // The price is passed through the rupee formatter and prefixed with the currency
            // string resource.
            String car_price = getString(R.string.Rs) + " " + AppUtils.rupeeFormat(cardetails.getPrice());
            String car_transmission = cardetails.getTransmission();
            priceTextView.setText(car_price);
            String extraFeatures = cardetails.getExtra_feature_text();
            StringBuilder stringBuilder = new StringBuilder();
            // TextUtils.isEmpty covers both null and "". The features are split on commas, one per
            // line, so "ABS, Airbags" becomes "ABS\n Airbags\n" with the leading space kept.
            if (!TextUtils.isEmpty(extraFeatures)) {
                String[] featureArray = extraFeatures.split(",");
                for (int i = 0; i < featureArray.length; i++) {
                    stringBuilder.append(featureArray[i]);
                    stringBuilder.append("\n");
                }
            }
            // Appended, not replaced, so a second run of updateView adds another block after the
            // first.
            sharetext.append(carName + "\n" + carLocaion + "\n" + car_kms + "\n" + car_insurance + "\n" + car_fuel + "\n"
                    + car_colour + "\n" + car_no_of_owners + "\n" + car_price + "\n" + car_transmission + "\n" + stringBuilder);
        }
    }

    ///////////////////////////////Get Details/////////////////////////////////////////
    private void getDetails(String StockId) {
        // Fetches the car by stock_id. On success it repeats the same setup as the extra path in
        // getbundle.
        RequestParams params = new RequestParams();
        params.put("stock_id", StockId);
        // Offline: shows the no-data message, hides the main layout and makes no retry.
        if (DeviceManager.isDeviceOffline(context)) {
            noResultFound.setText(getString(R.string.title_of_data_message));
            noResultFound.setVisibility(View.VISIBLE);
            mainLayout.setVisibility(View.GONE);

        } else {
            progressbarLL.setVisibility(View.VISIBLE);
            if (isService == false) {
                isService = true;
                ServiceManager.getStockDetails(getApplicationContext(), params, new ServiceResponseListener<StockDetailsResponse>() {
                    @Override
                    public void onSuccess(StockDetailsResponse getdetailsResponse) {
                        Log.d("checkresponse", String.valueOf(getdetailsResponse));
                        isService = false;
                        progressbarLL.setVisibility(View.GONE);
                        // Success needs a non-null response, no error flag and a car. Anything
                        // else shows the no-result view.
                        if (getdetailsResponse != null && !getdetailsResponse.isError() && getdetailsResponse.getCar() != null) {
                            noResultFound.setVisibility(View.GONE);
                            mainLayout.setVisibility(View.VISIBLE);
                            cardetails = getdetailsResponse.getCar();
                            title = cardetails.getCar();
                            toolbarTitle.setText(title);
                            updateView();
                            mViewPager = findViewById(R.id.view_pager);
                            setViewPager(mViewPager, cardetails);
                            mTabLayout = findViewById(R.id.tabs);
                            mTabLayout.setupWithViewPager(mViewPager);
                            // Rebuilds the menu: the first onCreateOptionsMenu ran while
                            // cardetails was still null and inflated nothing.
                            supportInvalidateOptionsMenu();
                        } else {
                            mainLayout.setVisibility(View.GONE);
                            noResultFound.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onFailure(Throwable throwable, String errorResponse) {
                        isService = false;
                        progressbarLL.setVisibility(View.GONE);
                        mainLayout.setVisibility(View.GONE);
                        noResultFound.setVisibility(View.VISIBLE);
                        // Failure replaces the no-result text with a server message.
                        noResultFound.setText("Server unavailable");
                    }
                });

            }

        }
    }

    /**
     * Only the owning dealer gets items. A car that is not deleted gets stock_details_menu, and a
     * deleted car gets stock_details_menu1. Returning true still shows the menu when it is empty.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        DealerInfo dealerInfo = AppUtils.getDealerInfo(getApplication());
        // The null check comes first, so no menu is built before the car is known; the stored
        // dealer info must be non-null.
        if (cardetails != null && cardetails.getDealer_id().equals(dealerInfo.getDealerDetails().getDealerId())) {
            if (cardetails.isDelete_status() == false) {
                getMenuInflater().inflate(R.menu.stock_details_menu, menu);
            } else if (cardetails.isDelete_status() == true) {
                getMenuInflater().inflate(R.menu.stock_details_menu1, menu);
            }
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            //Respond to the action bar's Up/Home button
            case android.R.id.home:
                // On API 21 and later, supportFinishAfterTransition runs any exit transition
                // before the activity finishes.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    supportFinishAfterTransition();
                } else {
                    finish();
                }
                break;
            case R.id.action_delete:
                // Each menu action only opens a confirmation dialog; the matching YES listener
                // does the work.
                showAlert(this, getString(R.string.alert), getString(R.string.delete_alert), "YES", YES_DELETE, "No", No);
                break;
            case R.id.action_edit:
                showAlert(this, getString(R.string.alert), getString(R.string.edit_alert), "YES", YES_EDIT, "No", No);
                break;
            case R.id.action_restore:
                showAlert(this, getString(R.string.alert), getString(R.string.restore_alert), "YES", YES_RESTORE, "No", No);
                break;

        }
        // Handled items still fall through to the superclass, whose result is returned.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View view) {
        // deleteButton and soldoutButton always open fixed dialogs. soldButton picks its dialog
        // from its current label, so the "Available" label matches neither branch and does
        // nothing.
        switch (view.getId()) {
            case R.id.deleteButton:
                showAlert(this, getString(R.string.alert), getString(R.string.delete_alert), "YES", YES_DELETE, "No", No);
                break;
            case R.id.soldoutButton:
                showAlert(this, getString(R.string.alert), getString(R.string.sold_alert), "YES", YES_SOLD, "No", No);
                break;
            case R.id.soldButton:
                // Matches the label against the same string resources that updateView set.
                if (soldButton.getText().equals(getString(R.string.soldout))) {
                    showAlert(this, getString(R.string.alert), getString(R.string.sold_alert), "YES", YES_SOLD, "No", No);
                } else if (soldButton.getText().equals(getString(R.string.unsold))) {
                    showAlert(this, getString(R.string.alert), getString(R.string.unsold_alert), "YES", YES_UNSOLD, "No", No);
                }
                break;
        }
    }

    /**
     * status "1" deletes and "0" restores the car given by vehicle_id. Offline, only an OK alert
     * is shown. Message 101 is posted to mainCategoryHandler before the request, and message 102
     * in each callback.
     */
    private void deleteServiceCall(String delete_status) {
        if (DeviceManager.isDeviceOffline(context)) {
            showAlert(context, getResources().getString(R.string.title_of_data_connection), getResources().getString(R.string.title_of_data_message), getResources().getString(R.string.ok), null, null, null);
        } else {
            mainCategoryHandler.sendEmptyMessage(101);
            if (isService == false) {
                isService = true;
                RequestParams params = new RequestParams();
                params.put("vehicle_id", cardetails.getCar_id());
                params.put("status", delete_status);
                ServiceManager.deleteStock(getApplicationContext(), params, new ServiceResponseListener<DeleteResponse>() {
                    @Override
                    public void onSuccess(DeleteResponse deleteResponse) {
                        isService = false;
                        mainCategoryHandler.sendEmptyMessage(102);

                        // On success, the local "Refresh_Stock_List" broadcast lets registered
                        // receivers reload, then this screen closes. A null or error response
                        // leaves the screen open with no message.
                        if (deleteResponse != null && deleteResponse.isError() != true) {
                            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("Refresh_Stock_List"));
                            finish();

                        }
                    }

                    @Override
                    public void onFailure(Throwable throwable, String errorResponse) {
                        isService = false;
                        mainCategoryHandler.sendEmptyMessage(102);
                        // A failed request shows a server-unavailable alert and leaves the screen
                        // open.
                        showAlert(context, getResources().getString(R.string.server_failed), getResources().getString(R.string.server_unavailable), getResources().getString(R.string.ok), null, null, null);

                    }
                });

            }

        }
    }

    /**
     * Opens the edit form in place of the Edit_page container; no request is made here. The
     * offline check still blocks it.
     */
    private void EditServiceCall(String edit_status) {
        if (DeviceManager.isDeviceOffline(context)) {
            showAlert(context, getResources().getString(R.string.title_of_data_connection), getResources().getString(R.string.title_of_data_message), getResources().getString(R.string.ok), null, null, null);
        } else {
            Bundle args = new Bundle();
            args.putString("my_key", "My String");

            // The form gets the loaded car's values, as a stock car of this dealer.
            carDetails.setAddMystock(true);
            carDetails.setMakeName(cardetails.getCar());
            carDetails.setModelName(cardetails.getCar_model());
            carDetails.setVersion(cardetails.getVersion());
            carDetails.setYear(cardetails.getYear());
            carDetails.setPrice(cardetails.getPrice());
            carDetails.setDealerPrice(cardetails.getDealer_price());
            carDetails.setKmsDriven(cardetails.getKilometer());
            carDetails.setColor(cardetails.getColour());
            carDetails.setTransmission(cardetails.getTransmission());
            carDetails.setCarCondition(cardetails.getVehicle_condition());
            carDetails.setRegisterat(cardetails.getRegister_at());
            carDetails.setVehicleNo(cardetails.getVehicle_number());
            carDetails.setBoardType(cardetails.getBoard_type());
            carDetails.setBodyType(cardetails.getBody_type());
            carDetails.setInsurance(cardetails.getInsurance());
            carDetails.setFuelType(cardetails.getFuel());
            carDetails.setNoOfOwner(cardetails.getNo_of_owners());
            carDetails.setLoan(cardetails.getLoan());
            carDetails.setExtraFeature(cardetails.getExtra_feature_text());
            // carDetails must be filled before this call because it is passed to the factory. The
            // factory must set arguments, or getArguments() below is null.
            Fragment fragment = CarBasicInfoFragmentEdit.newinstance(carDetails);
            FragmentManager fragmentManager = getSupportFragmentManager();
            // Merges the extra "my_key" entry into the form's existing arguments, not replacing
            // them.
            fragment.getArguments().putAll(args);
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.Edit_page, fragment);
            fragmentTransaction.commit();
        }
    }

    /**
     * status "1" marks the car sold and "0" unsold. The flow matches deleteServiceCall: an alert
     * when offline, the same handler messages, and a broadcast and finish on success.
     */
    private void soldeoutServiceCall(String status) {
        if (DeviceManager.isDeviceOffline(context)) {
            showAlert(context, getResources().getString(R.string.title_of_data_connection), getResources().getString(R.string.title_of_data_message), getResources().getString(R.string.ok), null, null, null);
        } else {
            mainCategoryHandler.sendEmptyMessage(101);
            if (isService == false) {
                isService = true;
                RequestParams params = new RequestParams();
                params.put("vehicle_id", cardetails.getCar_id());
                params.put("status", status);
                ServiceManager.soldOut(getApplicationContext(), params, new ServiceResponseListener<SoldOutResponse>() {
                    @Override
                    public void onSuccess(SoldOutResponse soldOutResponse) {
                        isService = false;
                        mainCategoryHandler.sendEmptyMessage(102);

                        if (soldOutResponse != null && !soldOutResponse.isError()) {
                            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("Refresh_Stock_List"));
                            finish();

                        }
                    }

                    @Override
                    public void onFailure(Throwable throwable, String errorResponse) {
                        isService = false;
                        mainCategoryHandler.sendEmptyMessage(102);
                        showAlert(context, getResources().getString(R.string.server_failed), getResources().getString(R.string.server_unavailable), getResources().getString(R.string.ok), null, null, null);

                    }
                });

            }

        }
    }

    /**
     * Called only from updateView for another dealer's car, after dealerInfo is set there. It
     * sends the owning dealer, the vehicle and the viewing dealer as from_dealer_id.
     */
    private void sendDealerEnquiry() {
        if (DeviceManager.isDeviceOffline(context)) {
            // Offline, the alert appears as soon as the screen opens, because updateView triggers
            // this.
            showAlert(context, getResources().getString(R.string.title_of_data_connection), getResources().getString(R.string.title_of_data_message), getResources().getString(R.string.ok), null, null, null);
        } else {
            // While the enquiry is pending, a delete or sold-out request from this screen is
            // skipped because the flag is shared.
            if (isService == false) {
                isService = true;
                RequestParams params = new RequestParams();
                params.put("dealer_id", cardetails.getDealer_id());//dealer_id
                params.put("vehicle_id", cardetails.getCar_id());//vehicle_id
                params.put("from_dealer_id", dealerInfo.getDealerDetails().getDealerId());//from_dealer_id
                ServiceManager.dealerEnquiry(getApplicationContext(), params, new ServiceResponseListener<DealerEnquiry>() {
                    @Override
                    public void onSuccess(DealerEnquiry dealerEnquiry) {
                        // Only the shared flag is cleared; the response body does not change the
                        // screen.
                        isService = false;
                        dealerEnquiry.isError();
                    }

                    @Override
                    public void onFailure(Throwable throwable, String errorResponse) {
                        isService = false;
                    }
                });

            }

        }
    }
}
