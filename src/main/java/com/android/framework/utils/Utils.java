package com.android.framework.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.provider.Settings;
import android.widget.Toast;

import com.android.framework.R;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Static helpers: toasts, bitmap files for uploads, device and app ids, and the service table read
 * from the local API file in assets.
 */
public class Utils {

    private static Context appContext;
    private static ConfigResponse response;

    /**
     * Keeps the application context and reads the service table from the asset named by
     * R.string.local_api_file_name. Called once from the Application's onCreate, before any
     * screen or service asks for a URL.
     */
    public static void init(Context context) {
        appContext = context.getApplicationContext();
        String fileName = appContext.getString(R.string.local_api_file_name);
        try (Reader reader = new InputStreamReader(appContext.getAssets().open(fileName), StandardCharsets.UTF_8)) {
            response = new Gson().fromJson(reader, ConfigResponse.class);
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read asset " + fileName, e);
        }
    }

    /**
     * The service table loaded by init.
     */
    public static ConfigResponse getResponse() {
        return response;
    }

    /**
     * Server address plus the image endpoint; callers append the image's relative path.
     */
    public static String getBaseImageUrl(Context context) {
        Map<String, Object> apiservice = getResponse().getdata().getApiservice();
        return (String) apiservice.get(ServiceConstants.SERVER_URL_KEY) + (String) apiservice.get(ServiceConstants.IMAGE_URL_ENDPOINT);
    }

    public static void displayToast(Context context, String message, int duration) {
        Toast.makeText(context, message, duration).show();
    }

    /**
     * The folder getFileFromBitmapSellCar writes into (in the app's cache). UploadUtils.deleteFolder
     * deletes it after a successful upload.
     */
    public static File getUploadFolder() {
        return new File(appContext.getCacheDir(), "upload");
    }

    /**
     * Writes the profile image to a file in the cache for a multipart upload.
     */
    public static File getFileFromBitmap(Context context, Bitmap bitmap) throws FileNotFoundException {
        return writeBitmap(bitmap, new File(context.getCacheDir(), "profile_image.jpg"));
    }

    /**
     * Writes car image number index into the upload folder; the same index overwrites the same file.
     */
    public static File getFileFromBitmapSellCar(Context context, Bitmap bitmap, int index) throws FileNotFoundException {
        File folder = getUploadFolder();
        folder.mkdirs();
        return writeBitmap(bitmap, new File(folder, "car_image_" + index + ".jpg"));
    }

    /**
     * A file that could not be written completely is reported as FileNotFoundException, which
     * callers catch.
     */
    private static File writeBitmap(Bitmap bitmap, File file) throws FileNotFoundException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                throw new FileNotFoundException("Cannot write " + file);
            }
        } catch (FileNotFoundException e) {
            throw e;
        } catch (IOException e) {
            throw new FileNotFoundException("Cannot write " + file + ": " + e.getMessage());
        }
        return file;
    }

    public static String getAndroidSecureId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * The versionCode of the installed app.
     */
    public static int getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // The app's own package is always installed.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Root of the local API file: {"data": {"apiservice": {"serviceUrl": ..., "apiEnpoint": ..., key: path, ...}}}.
     */
    public static class ConfigResponse {
        private ConfigData data;

        public ConfigData getdata() {
            return data;
        }
    }

    public static class ConfigData {
        private Map<String, Object> apiservice;

        public Map<String, Object> getApiservice() {
            return apiservice;
        }
    }
}
