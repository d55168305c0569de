/*
 * Shows one news item taken from the intent extra "Car_details_extra": its title, description and
 * image, under a collapsing toolbar. The toolbar's title reads "Details" only while the bar is
 * fully collapsed. onCreate runs getbundle before filling the views. Without the extra, a toast is
 * shown and the views keep their layout defaults.
 */
package com.selbebex.carkalam.activity;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.android.framework.utils.Utils;
import com.android.theme.activity.BaseActivity;
import com.selbebex.carkalam.R;
import com.selbebex.carkalam.manager.ImageLoader;
import com.selbebex.carkalam.modal.News;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

public class NewsDetailsActivity extends BaseActivity {

    private CollapsingToolbarLayout collapsingToolbarLayout = null;
    private AppBarLayout appBarLayout;
    private Toolbar navigationToolbar;
    private TextView newstitle, newsdesc,toolbarTitle;
    private News newsdeatils = null;
    private Context context;
    private ImageView newsImage;
    private ImageLoader imageLoader;
    /**
     * Base image address; the item's image path is appended to it to form the full URL.
     */
    private String IMAGE_ENDPOINT_URL;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newsdetails);
        context = this;
        hideToolbar();
        initializeviews();
        IMAGE_ENDPOINT_URL = Utils.getBaseImageUrl(this);
        // The loader is built with a loading placeholder and a fallback drawable.
        imageLoader = new ImageLoader(this, R.drawable.loading_image, R.drawable.noimage);

        // Must run before the views are filled at the end of onCreate, which read newsdeatils.
        getbundle();
        toolbarTitle.setText("Details");
        // Starts with a blank title; the offset listener below sets "Details" once the bar is
        // collapsed.
        collapsingToolbarLayout.setTitle(" ");
        setSupportActionBar(navigationToolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.back_icon);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            boolean isShow = false;
            // A value of -1 means the range has not been read yet; it is measured once, on the
            // first offset callback.
            int scrollRange = -1;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (scrollRange == -1) {
                    scrollRange = appBarLayout.getTotalScrollRange();
                }
                // verticalOffset runs from 0 when expanded to minus the scroll range when
                // collapsed. For example, a range of 300 and an offset of -300 sum to 0, which
                // means collapsed. isShow makes the blank title return only once, when the bar
                // leaves the collapsed state.
                if (scrollRange + verticalOffset == 0) {
                    collapsingToolbarLayout.setTitle("Details");
                    isShow = true;
                } else if (isShow) {
                    collapsingToolbarLayout.setTitle(" ");
                    isShow = false;
                }
            }
        });


        if (newsdeatils != null) {
            newstitle.setText(newsdeatils.getNewsTitle());
            newsdesc.setText(newsdeatils.getNewsDesc());
            // A null image path shows the fallback drawable; otherwise the image is loaded from
            // the base URL plus that path.
            if (newsdeatils.getNewsImage() != null){
                String imageUrl = IMAGE_ENDPOINT_URL + newsdeatils.getNewsImage();
                imageLoader.displayImage(imageUrl, newsImage);
            }else {
                newsImage.setImageDrawable(getResources().getDrawable(R.drawable.noimage));
            }
        }

    }

    private void getbundle() {
        Bundle bundle = getIntent().getExtras();
        // Reads the News object as a Serializable. Without the extra, newsdeatils stays null and
        // onCreate leaves the views empty.
        if (bundle != null && bundle.containsKey("Car_details_extra")) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                newsdeatils = (News) bundle.getSerializable("Car_details_extra");
            } else {
                newsdeatils = (News) bundle.getSerializable("Car_details_extra");
            }
        } else {
            Utils.displayToast(context, "Details not available", Toast.LENGTH_SHORT);
        }
    }

    private void initializeviews() {
        collapsingToolbarLayout = findViewById(R.id.collapsing_toolbar);
        newstitle = findViewById(R.id.newsTitle);
        newsdesc = findViewById(R.id.newsdesc);
        navigationToolbar = findViewById(R.id.toolbar);
        appBarLayout = findViewById(R.id.appbar);
        newsImage = findViewById(R.id.newsimageView);
        // The title view is looked up inside the toolbar rather than in the whole layout.
        toolbarTitle = (TextView) navigationToolbar.findViewById(R.id.toolbar_title);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // From Lollipop on, supportFinishAfterTransition plays any shared-element return
            // transition before closing; older versions just finish.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                supportFinishAfterTransition();
            }else {
                finish();
            }
        }
        return super.onOptionsItemSelected(item);
    }
}
