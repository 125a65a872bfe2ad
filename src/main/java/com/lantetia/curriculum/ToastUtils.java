package com.lantetia.curriculum;

import com.lantetia.curriculum.tt.MyApplication;

/**
 * Toasts from code that holds no context; hands on to util.ToastUtils with the app's context.
 */
public class ToastUtils {

    /**
     * Needs MyApplication.onCreate to have run, because the context is set there.
     */
    public static void show(String msg) {
        com.lantetia.curriculum.util.ToastUtils.show(MyApplication.getContext(), msg);
    }
}
