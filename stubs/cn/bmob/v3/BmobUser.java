/*
 * Stand-in for the Bmob cloud SDK's user (cn.bmob.v3, server not to be had; sign-in is not
 * rebuilt): users are kept on the device, keyed by sign-in platform and uid; signing in makes
 * one the current user, and update writes it back. Callbacks come on the main thread.
 */
package cn.bmob.v3;

import android.os.Handler;
import android.os.Looper;

import cn.bmob.v3.listener.LogInListener;
import cn.bmob.v3.listener.UpdateListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class BmobUser {
    private static final String CURRENT = "current";
    private String key;
    private JSONObject data;

    public String getEmail() {
        return data.optString("email", null);
    }

    public void setEmail(String email) {
        try {
            data.put("email", email);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public void update(UpdateListener listener) {
        Bmob.store.edit().putString(key, data.toString()).apply();
        new Handler(Looper.getMainLooper()).post(() -> listener.done(null));
    }

    public static <T> T getCurrentUser(Class<T> clazz) {
        String key = Bmob.store.getString(CURRENT, null);
        if (key == null) {
            return null;
        }
        try {
            BmobUser user = (BmobUser) clazz.getDeclaredConstructor().newInstance();
            user.key = key;
            user.data = new JSONObject(Bmob.store.getString(key, "{}"));
            return clazz.cast(user);
        } catch (ReflectiveOperationException | JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Finds the user of this platform and uid, or registers a new one, stores the auth data and
     * makes it the current user; the listener gets the user's data.
     */
    public static void loginWithAuthData(BmobThirdUserAuth authData, LogInListener<JSONObject> listener) {
        String key = "user." + authData.snsType + "." + authData.userId;
        try {
            JSONObject user = new JSONObject(Bmob.store.getString(key, "{}"));
            if (!user.has("objectId")) {
                user.put("objectId", UUID.randomUUID().toString().replace("-", "").substring(0, 10));
                user.put("username", UUID.randomUUID().toString().replace("-", ""));
            }
            user.put("authData", new JSONObject().put(authData.snsType, new JSONObject()
                    .put("openid", authData.userId)
                    .put("access_token", authData.accessToken)
                    .put("expires_in", authData.expiresIn)));
            Bmob.store.edit().putString(key, user.toString()).putString(CURRENT, key).apply();
            new Handler(Looper.getMainLooper()).post(() -> listener.done(user, null));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public static class BmobThirdUserAuth {
        private final String snsType;
        private final String accessToken;
        private final String expiresIn;
        private final String userId;

        public BmobThirdUserAuth(String snsType, String accessToken, String expiresIn, String userId) {
            this.snsType = snsType;
            this.accessToken = accessToken;
            this.expiresIn = expiresIn;
            this.userId = userId;
        }
    }
}
