/*
 * Each call fetches the same private SharedPreferences file named "curriculum". Writes use apply.
 * The constants are the keys shared by the activities.
 */
package com.lantetia.curriculum.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored data: one SharedPreferences file, read and written by key.
 */
public class PreferencesUtils {
    public static final String ALLData = "ALLData";
    /**
     * Holds ClassTime data as JSON.
     */
    public static final String TimeData = "TimeData";
    public static final String ShowSat = "ShowSat";
    public static final String ShowSun = "ShowSun";
    /**
     * MorIndex, AMIndex, PMIndex and NGIndex hold lesson counts per section. SetActivity reads
     * them with defaults of 1, 4, 3 and 2.
     */
    public static final String MorIndex = "MorIndex";
    public static final String AMIndex = "AMIndex";
    public static final String PMIndex = "PMIndex";
    public static final String NGIndex = "NGIndex";
    /**
     * Holds the total of the four section counts, recomputed by SetActivity on each change.
     */
    public static final String classIndex = "classIndex";
    public static final String CountDown = "CountDown";
    /**
     * CountDown and ENDCountDown each hold a JSON list of CountDownModel; ENDCountDown is the list
     * of finished ones.
     */
    public static final String ENDCountDown = "ENDCountDown";
    /**
     * Holds a JSON list of RemarkModel, newest first.
     */
    public static final String Remark = "Remark";

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("curriculum", Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defValue) {
        return preferences(context).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        // apply updates the in-memory value at once and writes to disk in the background, so a
        // read right after sees the new value.
        preferences(context).edit().putString(key, value).apply();
    }

    public static int getInt(Context context, String key, int defValue) {
        return preferences(context).getInt(key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        preferences(context).edit().putInt(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return preferences(context).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        preferences(context).edit().putBoolean(key, value).apply();
    }
}
