/*
 * Shows a splash image fetched from a remote service, then opens the next screen picked by stored
 * login state. onCreate starts getSplashScreenImage, whose offline, failure, error and image-load
 * paths each end in startHomeActivity. That call posts a delayed message to splashHandler, whose
 * handleMessage runs showHomeScreen, and onDestroy removes any message still pending. The context
 * and image base URL fields must be set before the request starts, since its branches and
 * callbacks read them.
 */
package com.selbebex.carkalam.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.android.framework.utils.DeviceManager;
import com.android.framework.utils.Utils;
import com.android.network.listener.ServiceResponseListener;
import com.android.theme.activity.BaseActivity;
import com.selbebex.carkalam.R;
import com.selbebex.carkalam.manager.ServiceManager;
import com.selbebex.carkalam.manager.TinyDB;
import com.selbebex.carkalam.modal.SplashScreen;
import com.selbebex.carkalam.utils.AppUtils;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

public class SplashActivity extends BaseActivity {

    /**
     * Message code used both when posting the delayed message and when removing it in onDestroy,
     * so the two must stay equal.
     */
    private final static int NEXT_ACTIVITY = 0;
    private ImageView imageSplash;
    private TinyDB mPrefDb;
    private String IMAGE_ENDPOINT_URL;
    private RelativeLayout relativeLayout;
    private Context context;
    private ProgressBar progressBar;

    private static final int SPLASH_DELAY = 2000;
    /**
     * Created without an explicit Looper, so it binds to the thread that builds the activity, and
     * handleMessage runs showHomeScreen on that thread.
     */
    private final Handler splashHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            try {
                showHomeScreen();
            } catch (Exception e) {
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash);

        relativeLayout = findViewById(R.id.relative_splash);
        imageSplash = findViewById(R.id.img_splash);
        progressBar = findViewById(R.id.progress_wc_banner);

        hideToolbar();

        // Assigned before getSplashScreenImage, which passes it to the offline check and to the
        // alert.
        context = this;

        // Read later inside the service callback to build the full image address, so it has to be
        // assigned before the request on the next call.
        IMAGE_ENDPOINT_URL = Utils.getBaseImageUrl(this);

        getSplashScreenImage();

        mPrefDb = new TinyDB(this);
        AppUtils.printKeyHash(this);

        // A visitor without the customer login flag is marked as a guest; for a logged-in customer
        // the stored guest flag is left unchanged.
        if (!mPrefDb.getBoolean("isCustomerLoggedIn")) {
            mPrefDb.putBoolean("isUserAGuest", true);
        }
    }

    /**
     * The spinner stays visible until Picasso reports back. Success and error both hide it and
     * schedule the next screen, so a failed download still moves on, showing placeholderId in the
     * view instead.
     */
    public void setImageWithProgress(final String imageUrl,
                                     final ImageView imageView,
                                     final ProgressBar progressBar, final Context mContext, final int placeholderId) {
        progressBar.setVisibility(View.VISIBLE);
        Picasso.with(mContext).load(imageUrl).into(imageView, new Callback() {
            @Override
            public void onSuccess() {
                progressBar.setVisibility(View.GONE);
                startHomeActivity();
            }

            @Override
            public void onError() {
                progressBar.setVisibility(View.GONE);
                imageView.setImageDrawable(ContextCompat.getDrawable(mContext, placeholderId));
                startHomeActivity();
            }
        });
    }

    private void getSplashScreenImage() {
        // When offline, the alert shows and the delay starts at once; no request is made and the
        // layout's own image stays.
        if (DeviceManager.isDeviceOffline(context)) {
            showAlert(context, getResources().getString(R.string.title_of_data_connection),
                    getResources().getString(R.string.title_of_data_message),
                    getResources().getString(R.string.ok), null, null, null);
            startHomeActivity();
        } else {
            ServiceManager.getSplashScreen(getApplicationContext(), new ServiceResponseListener<SplashScreen>() {
                @Override
                public void onSuccess(SplashScreen response) {
                    // A null response, or one flagged as an error, falls back to the bundled
                    // splash drawable set as the view's background.
                    if (response != null && !response.getError()) {
                        // Only the first listed image is used, appended to the base URL. For
                        // example, base "B/" and image "s.png" load "B/s.png".
                        String imageUrl = IMAGE_ENDPOINT_URL + response.getImages().get(0);
                        setImageWithProgress(imageUrl, imageSplash, progressBar, getApplicationContext(), R.drawable.splash);
                    } else {
                        progressBar.setVisibility(View.GONE);
                        imageSplash.setBackgroundResource(R.drawable.splash);
                        startHomeActivity();
                    }
                }

                @Override
                public void onFailure(Throwable throwable, String reason) {
                    progressBar.setVisibility(View.GONE);
                    imageSplash.setBackgroundResource(R.drawable.splash);
                    startHomeActivity();
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void startHomeActivity() {
        // An image result that arrives after the user left (Back) opens nothing.
        if (isFinishing()) {
            return;
        }
        Message msg = new Message();
        msg.what = NEXT_ACTIVITY;
        // The next screen opens SPLASH_DELAY (2000 ms) after this call, counted from the image
        // result, or offline from the alert.
        splashHandler.sendMessageDelayed(msg, SPLASH_DELAY);

    }

    private void showHomeScreen() {
        // User info is checked before dealer info, so a session holding both opens HomeActivity,
        // and with neither HomeActivity opens too. Each branch calls finish, so Back does not
        // return to the splash.
        if (AppUtils.isAuthenticatedUserInfo(getApplication())) {
            startActivity(new Intent(this, HomeActivity.class));
            finish();
        } else if (AppUtils.isAuthenticatedDealerInfo(getApplication())) {
            startActivity(new Intent(this, DealerDashboardActivity.class));
            finish();
        } else {
            startActivity(new Intent(this, HomeActivity.class));
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // A screen that has gone, by Back or otherwise, opens no next screen.
        splashHandler.removeMessages(NEXT_ACTIVITY);
        super.onDestroy();
    }
}
