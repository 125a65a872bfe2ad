/*
 * Stand-in for the Umeng share SDK's third-party sign-in (com.umeng.socialize, not served here;
 * a sign-in service is not rebuilt). It answers with a local account kept on the device, one per
 * platform: a name, a uid, an access token and its expiry.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Unlike the Umeng SDK, which signs in through the chosen platform, getPlatformInfo here reads a
 * local per-platform account from SharedPreferences: the uid is made once, the token is renewed
 * after its 90-day expiry, and onComplete is posted to the main looper.
 */
public class UMShareAPI {
    private static final int ACTION_INFO = 2;
    private static final long EXPIRES_IN_MILLIS = 90L * 24 * 60 * 60 * 1000;
    private final SharedPreferences accounts;

    private UMShareAPI(Context context) {
        accounts = context.getSharedPreferences("umeng_accounts", Context.MODE_PRIVATE);
    }

    public static UMShareAPI get(Context context) {
        return new UMShareAPI(context.getApplicationContext());
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onStart(platform);
        String prefix = platform.name() + ".";
        if (!accounts.contains(prefix + "uid")) {
            accounts.edit()
                    .putString(prefix + "uid", UUID.randomUUID().toString().replace("-", ""))
                    .putString(prefix + "name", "本机用户")
                    .apply();
        }
        long now = System.currentTimeMillis();
        if (accounts.getLong(prefix + "expiration", 0) <= now) {
            accounts.edit()
                    .putString(prefix + "accessToken", UUID.randomUUID().toString().replace("-", ""))
                    .putLong(prefix + "expiration", now + EXPIRES_IN_MILLIS)
                    .apply();
        }
        Map<String, String> data = new HashMap<>();
        data.put("uid", accounts.getString(prefix + "uid", null));
        data.put("name", accounts.getString(prefix + "name", null));
        data.put("iconurl", "");
        data.put("accessToken", accounts.getString(prefix + "accessToken", null));
        data.put("expiration", String.valueOf(accounts.getLong(prefix + "expiration", 0)));
        new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(platform, ACTION_INFO, data));
    }
}
