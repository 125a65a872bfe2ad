package com.lantetia.curriculum.tt;

import android.app.Application;
import android.content.Context;

import cn.bmob.v3.Bmob;

import com.lantetia.curriculum.HttpUtil;
import com.tencent.mmkv.MMKV;

public class MyApplication extends Application {
    /**
     * Privileged user: true once paid, kept in MMKV under "good".
     */
    public static boolean good = false;
    /**
     * Unlock price in yuan, replaced by the fetched one at start.
     */
    public static String price = "6.6";

    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, so getContext works for anything the later calls start.
        context = this;
        // Must run before the defaultMMKV read below.
        MMKV.initialize(this);
        Bmob.initialize(this, "YOUR_BMOB_APPLICATION_ID");
        // decodeBool gives false if "good" was never stored.
        good = MMKV.defaultMMKV().decodeBool("good");
        HttpUtil.getPrice();
    }

    public static Context getContext() {
        return context;
    }
}
