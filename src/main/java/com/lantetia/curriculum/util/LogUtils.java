/*
 * Writes debug text to the Android log at error level under one fixed tag.
 */
package com.lantetia.curriculum.util;

import android.util.Log;

public class LogUtils {
    public final static String Tag = "Drink";
    public static boolean isDebug = true;

    public static void showLog(String msg) {
        Log.e(Tag, msg);
    }
}
