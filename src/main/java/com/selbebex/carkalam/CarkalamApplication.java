package com.selbebex.carkalam;

import android.app.Application;

import com.android.framework.utils.Utils;
import com.facebook.FacebookSdk;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.selbebex.carkalam.manager.SHA256FileNameGenerator;

/**
 * Loads the service table and initialises Universal Image Loader and the Facebook SDK before any
 * screen or service runs.
 */
public class CarkalamApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Utils.init(this);
        FacebookSdk.sdkInitialize(this);
        ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(this)
                .diskCacheFileNameGenerator(new SHA256FileNameGenerator())
                .build();
        ImageLoader.getInstance().init(configuration);
    }
}
