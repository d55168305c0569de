/*
 * Callback that receives a downloaded Bitmap or a signal that the download failed.
 */
package com.selbebex.carkalam.manager;

import android.graphics.Bitmap;

public interface ImageDownloaderListener {

    void imageDownloadComplete(Bitmap result);

    void imageDownloadFailed();

}
