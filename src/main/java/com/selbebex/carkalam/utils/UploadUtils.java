package com.selbebex.carkalam.utils;

import com.android.framework.utils.Utils;

import java.io.File;

/**
 * Cleans up the car images written for an upload.
 */
public class UploadUtils {

    /**
     * Deletes the folder Utils.getFileFromBitmapSellCar writes into, with the images in it.
     */
    public static void deleteFolder() {
        File folder = Utils.getUploadFolder();
        File[] files = folder.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
        folder.delete();
    }
}
