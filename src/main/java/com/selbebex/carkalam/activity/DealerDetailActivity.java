/*
 * Shows one dealer's profile, passed in through the launching intent: contact details, logo, city,
 * address and a horizontal strip of that dealer's cars. getbundle must run before any view is
 * filled, because every later step reads the dealer field it sets. When no dealer arrives, the
 * views keep their layout defaults and the logo shows a placeholder. A "view all" control opens
 * either the signed-in dealer's own stock screen or this dealer's stock screen.
 */
package com.selbebex.carkalam.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.framework.utils.Utils;
import com.android.theme.activity.BaseActivity;
import com.selbebex.carkalam.R;
import com.selbebex.carkalam.SpaceItemDecoration;
import com.selbebex.carkalam.adapter.StockAdapter;
import com.selbebex.carkalam.manager.ImageLoader;
import com.selbebex.carkalam.modal.Dealer;
import com.selbebex.carkalam.modal.dealerlogin.DealerInfo;
import com.selbebex.carkalam.utils.AppUtils;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

public class DealerDetailActivity extends BaseActivity {
    private ImageView dealerIcon;
    private LatLng dealerlocation;
    private TextView mobileTextView;
    private TextView emailTextView, companyTextView, addressTextView, noResultFound;
    private TextView websiteTextView, dealerLocation;
    private RecyclerView stockRecyclerView;
    private ImageLoader imageLoader;
    /**
     * Set only by getbundle from the Serializable intent extra. It stays null when that extra is
     * absent, which is why each use below checks it first.
     */
    private Dealer dealer;
    private double longitude;
    private double latitude;
    /**
     * Base image URL from Utils. The logo URL is this string with the dealer's logo path appended
     * directly, so any separator must already be part of one of the two parts.
     */
    private String IMAGE_ENDPOINT_URL;
    private LinearLayout websiteDealer;
    private Marker marker;
    private GoogleMap mMap;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dealerdetails);
        setTitle("Details");
        // Must come before the view setup below, since the logo, the click handler and the text
        // fields all read dealer.
        getbundle();
        imageLoader = new ImageLoader(this, R.drawable.loading_image, R.drawable.noimage);
        IMAGE_ENDPOINT_URL = Utils.getBaseImageUrl(this);

        emailTextView = findViewById(R.id.dealerEmail);
        websiteDealer = findViewById(R.id.websiteDealer);
        dealerIcon = findViewById(R.id.dealerIcon);
        mobileTextView = findViewById(R.id.dealerMobile);
        dealerLocation = findViewById(R.id.dealerLocation);
        websiteTextView = findViewById(R.id.dealerWebsite);
        addressTextView = findViewById(R.id.dealerAddress);
        stockRecyclerView = findViewById(R.id.stockRecyclerView);
        companyTextView = findViewById(R.id.companyName);
        noResultFound = findViewById(R.id.noResultFound);
        Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/OpenSans-Regular.ttf");
        companyTextView.setTypeface(tf, Typeface.BOLD);

        // Both a missing dealer and a dealer with no logo path show the bundled noimage drawable
        // instead of starting a network load.
        if (this.dealer != null && this.dealer.getDealerlogo() != null) {
            String logoUrl = IMAGE_ENDPOINT_URL + dealer.getDealerlogo();
            imageLoader.displayImage(logoUrl, dealerIcon);
        } else {
            dealerIcon.setImageDrawable(getResources().getDrawable(R.drawable.noimage));
        }

        // The car strip scrolls sideways, and nested scrolling is turned off so it does not take
        // part in the enclosing layout's vertical scrolling.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        stockRecyclerView.setLayoutManager(linearLayoutManager);
        stockRecyclerView.setNestedScrollingEnabled(false);
        stockRecyclerView.addItemDecoration(new SpaceItemDecoration(15));
        findViewById(R.id.viewall).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dealer == null) {
                    return;
                }
                DealerInfo dealerInfo = AppUtils.getDealerInfo(getApplication());
                // Compares this dealer's id with the signed-in dealer's id stored through
                // AppUtils. A match opens MyStockActivity with no extras. Otherwise
                // DealerStockActivity receives only the dealer id, under the same key this screen
                // uses for the whole Dealer object.
                if (dealer.getId().equals(dealerInfo.getDealerDetails().getDealerId())) {
                    startActivity(new Intent(DealerDetailActivity.this, MyStockActivity.class));
                } else {
                    Intent intent = new Intent(DealerDetailActivity.this, DealerStockActivity.class);
                    intent.putExtra("Dealer_details_extra", dealer.getId());
                    startActivity(intent);
                }
            }
        });
        if (dealer != null) {
            emailTextView.setText(dealer.getEmailId());

            mobileTextView.setText(dealer.getContactNo());
            // An empty website string hides the whole website row, but its text is still set just
            // below.
            if (dealer.getWebsite().length() == 0) {
                websiteDealer.setVisibility(View.GONE);
            } else {
                websiteDealer.setVisibility(View.VISIBLE);
            }
            websiteTextView.setText(dealer.getWebsite());
            companyTextView.setText(dealer.getCompanyName());
            dealerLocation.setText(dealer.getCityName());
            addressTextView.setText(dealer.getOfficeAddress());
            StockAdapter stockAdapter = new StockAdapter(this, dealer.getCarList());
            stockRecyclerView.setAdapter(stockAdapter);
            // The list view is made visible only when there is at least one car. With an empty
            // list, only the "no result" view is switched on.
            if (dealer.getCarList().size() > 0) {
                stockRecyclerView.setVisibility(View.VISIBLE);
                noResultFound.setVisibility(View.GONE);
            } else {
                noResultFound.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * Reads "Dealer_details_extra" as a Serializable Dealer. If there are no extras, or that key
     * is missing, dealer keeps its current value.
     */
    private void getbundle() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("Dealer_details_extra")) {
                dealer = (Dealer) bundle.getSerializable("Dealer_details_extra");
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action-bar up arrow closes this screen, and the item is still passed to the
        // superclass afterwards.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
