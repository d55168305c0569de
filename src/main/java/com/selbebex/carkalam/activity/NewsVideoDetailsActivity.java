/*
 * Shows one News item passed in as a serializable intent extra: its title, its description and a
 * thumbnail that opens the video in the YouTube standalone player when tapped. onCreate inflates
 * the layout, binds the views, reads the extra, and only when an item was found sets up the
 * toolbar, the text and the tap handler. Without the extra, only a toast appears and the layout
 * stays unfilled. The collapsing toolbar shows "Details" only while the app bar is fully
 * collapsed, and Up closes the screen.
 */
package com.selbebex.carkalam.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.android.framework.utils.Utils;
import com.android.theme.activity.BaseActivity;
import com.selbebex.carkalam.R;
import com.selbebex.carkalam.manager.ImageLoader;
import com.selbebex.carkalam.modal.News;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.youtube.player.YouTubeApiServiceUtil;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubeStandalonePlayer;

public class NewsVideoDetailsActivity extends BaseActivity{

    private News video;
    private TextView newstitle,newsdesc,toolbarTitle;
    private ImageView newsImage;
    private Context context;
    private ImageLoader imageLoader;
    private String IMAGE_ENDPOINT_URL;
    private AppBarLayout appBarLayout;
    private CollapsingToolbarLayout collapsingToolbarLayout = null;
    private Toolbar navigationToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_details);
        hideToolbar();
        // Views are bound before the extra is read because the branch below uses every one of
        // these fields.
        initializeViews();
        // context must be set before getBundle, which passes it to the "Details not available"
        // toast.
        context = NewsVideoDetailsActivity.this;
        getBundle();
        imageLoader = new ImageLoader(context, R.drawable.loading_image, R.drawable.noimage);
        if (video!=null)
        {
            toolbarTitle.setText("Details");
            // A single space keeps the large title blank while expanded; the offset listener below
            // puts "Details" in only once the bar is fully collapsed.
            collapsingToolbarLayout.setTitle(" ");
            setSupportActionBar(navigationToolbar);
            ActionBar actionBar = getSupportActionBar();
            // getSupportActionBar returns the Toolbar installed on the line above, so the Up arrow
            // and its custom icon apply to that Toolbar.
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.back_icon);

            appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
                boolean isShow = false;
                // -1 marks the range as not yet read; it is fetched on the first callback, when
                // the layout has been measured, and then reused.
                int scrollRange = -1;
                @Override
                public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                    if (scrollRange == -1) {
                        scrollRange = appBarLayout.getTotalScrollRange();
                    }
                    // verticalOffset is 0 when expanded and -range when fully collapsed, e.g.
                    // range 400 and offset -400 give 0 and show the title. isShow makes any later
                    // offset blank the title once, instead of on every scroll step.
                    if (scrollRange + verticalOffset == 0) {
                        collapsingToolbarLayout.setTitle("Details");
                        isShow = true;
                    } else if (isShow) {
                        collapsingToolbarLayout.setTitle(" ");
                        isShow = false;
                    }
                }
            });


            newstitle.setText(video.getNewsTitle());
            newsdesc.setText(video.getNewsDesc());

            // With no thumbnail URL, the noimage drawable is set directly and the loader is not
            // called.
            if (video.getVideoThumbnails() != null) {
                String videoThumbnails = video.getVideoThumbnails();
                imageLoader.displayImage(videoThumbnails, newsImage);
            }else {
                newsImage.setImageDrawable(getResources().getDrawable(R.drawable.noimage));
            }

            newsImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The player is launched only when the YouTube API service reports SUCCESS;
                    // any other result shows a toast instead.
                    if (YouTubeApiServiceUtil.isYouTubeApiServiceAvailable(NewsVideoDetailsActivity.this).equals(YouTubeInitializationResult.SUCCESS))
                    {
                        // Starts the item's video with the app's API key from resources, 100 ms
                        // into the clip, with autoplay on and lightbox mode off, so it plays full
                        // screen.
                        Intent startIntent = YouTubeStandalonePlayer.createVideoIntent(NewsVideoDetailsActivity.this, getString(R.string.youTubeKey), video.getVideoId(), 100,true, false);
                        startActivity(startIntent);
                    }
                    else
                        Toast.makeText(NewsVideoDetailsActivity.this, "Try after installation of YouTube App", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    private void getBundle(){
        Bundle mBundle = getIntent().getExtras();
        // The item is read under the "Car_details_extra" key; if the extras or the key are
        // missing, video stays null and onCreate skips all setup.
        if (mBundle != null && mBundle.containsKey("Car_details_extra")) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                video = (News) mBundle.getSerializable("Car_details_extra");
            } else {
                video = (News) mBundle.getSerializable("Car_details_extra");
            }

        } else {
            Utils.displayToast(context, "Details not available", Toast.LENGTH_SHORT);
        }
    }

    private void initializeViews(){
        collapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        newstitle = findViewById(R.id.newsTitle);
        newsdesc = findViewById(R.id.newsdesc);
        navigationToolbar = (Toolbar) findViewById(R.id.toolbar);
        appBarLayout = (AppBarLayout) findViewById(R.id.appbar);
        newsImage = (ImageView) findViewById(R.id.videoImageView);
        // The title TextView is looked up inside the Toolbar rather than in the whole layout.
        toolbarTitle = navigationToolbar.findViewById(R.id.toolbar_title);
    }

    @Override
//To Handle Menu Select
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Up finishes the screen, after its exit transition from Lollipop on. The call still falls
        // through to super, whose value is returned.
        if (id == android.R.id.home) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                supportFinishAfterTransition();
            } else {
                finish();
            }

        }

        return super.onOptionsItemSelected(item);
    }
}
