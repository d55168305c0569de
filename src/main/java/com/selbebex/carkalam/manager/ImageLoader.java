/*
 * Wraps the shared Universal Image Loader singleton. Each instance builds one set of display
 * options from a loading placeholder and a failure image, and displayImage uses those options.
 * getBitmap loads without them and reports through an ImageDownloaderListener. pause, resume, stop
 * and clearCache act on the singleton, and therefore on every wrapper.
 */
package com.selbebex.carkalam.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class ImageLoader {

    private final DisplayImageOptions options;
    private final com.nostra13.universalimageloader.core.ImageLoader imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();

    public ImageLoader(Context context, int imageFileOnLoadingID, int imageFileOnFailureID) {
        super();
        // The failure image also covers null or empty URIs. Images are cached in memory and on
        // disk, rotated according to EXIF data and decoded as ARGB_8888.
        options = new DisplayImageOptions.Builder().showImageOnLoading(imageFileOnLoadingID).showImageForEmptyUri(imageFileOnFailureID).showImageOnFail(imageFileOnFailureID).cacheInMemory(true).cacheOnDisc(true).considerExifParams(true).bitmapConfig(Bitmap.Config.ARGB_8888).build();

    }

    public void displayImage(String urlString, ImageView imageView) {
        imageLoader.displayImage(urlString, imageView, options);

    }

    public void getBitmap(String urlString, final ImageDownloaderListener
            imageDownloaderListener) {
        // No options are passed here, so the library's default display options apply rather than
        // this instance's.
        imageLoader.loadImage(urlString, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                if (imageDownloaderListener != null)
                    imageDownloaderListener.imageDownloadFailed();
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                if (imageDownloaderListener != null)
                    imageDownloaderListener.imageDownloadComplete(loadedImage);
            }

            // Cancellation is reported as a failure, so callers need to handle only two outcomes.
            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                if (imageDownloaderListener != null)
                    imageDownloaderListener.imageDownloadFailed();
            }
        });
    }

    public void pause() {
        imageLoader.pause();
    }

    public void resume() {
        imageLoader.resume();
    }

    public void clearCache() {
        imageLoader.clearDiscCache();
        imageLoader.clearMemoryCache();
    }

    public void stop() {
        imageLoader.stop();
    }

}
