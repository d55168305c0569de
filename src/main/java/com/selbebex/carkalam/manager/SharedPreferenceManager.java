package com.selbebex.carkalam.manager;

import android.app.Application;
import android.preference.PreferenceManager;
import android.util.Log;

import java.io.IOException;
import java.io.Serializable;

/**
 * Stores Serializable objects in the default SharedPreferences as ObjectSerializer strings.
 */
public class SharedPreferenceManager {

    private static final String TAG = "SharedPreferenceManager";

    /**
     * Returns null when nothing (or an empty value) is stored under key, or when it can't be read.
     */
    public static Object getPreferenceObject(Application application, String key) {
        String value = PreferenceManager.getDefaultSharedPreferences(application).getString(key, null);
        try {
            return ObjectSerializer.deserialize(value);
        } catch (IOException | ClassNotFoundException e) {
            Log.e(TAG, "Cannot read " + key, e);
            return null;
        }
    }

    /**
     * value must be Serializable; null stores an empty value, which reads back as null.
     */
    public static void setPreferenceObject(Application application, String key, Object value) {
        try {
            PreferenceManager.getDefaultSharedPreferences(application).edit()
                    .putString(key, ObjectSerializer.serialize((Serializable) value)).apply();
        } catch (IOException e) {
            Log.e(TAG, "Cannot store " + key, e);
        }
    }
}
