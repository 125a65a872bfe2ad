/*
 * Stand-in for the Bmob cloud SDK (cn.bmob.v3); its server is not to be had and its sign-in is
 * not rebuilt. Users are kept on the device; the server time is this device's clock.
 */
package cn.bmob.v3;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import cn.bmob.v3.listener.QueryListener;

public class Bmob {
    static SharedPreferences store;

    public static void initialize(Context context, String applicationId) {
        store = context.getSharedPreferences("bmob_" + applicationId, Context.MODE_PRIVATE);
    }

    /**
     * Answers on the main thread with the time in seconds.
     */
    public static void getServerTime(QueryListener<Long> listener) {
        long seconds = System.currentTimeMillis() / 1000;
        new Handler(Looper.getMainLooper()).post(() -> listener.done(seconds, null));
    }
}
