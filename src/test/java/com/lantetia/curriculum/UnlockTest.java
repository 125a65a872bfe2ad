/*
 * Robolectric tests of the paid unlock. A LocalSite serves the price page, and iv_tag2 on the add
 * form opens the unlock dialog. Its ok button signs in and starts an order behind a loading
 * dialog, and payResult then delivers a WeChat pay result to WXPayEntryActivity. Privilege is read
 * and written in two places: the static MyApplication.good and the MMKV key "good". The tests
 * check that only a paid result sets it, that a restarted application restores it, and that
 * signing in again recovers it.
 */
package com.lantetia.curriculum;

import static com.lantetia.curriculum.TestSupport.click;
import static com.lantetia.curriculum.TestSupport.dialog;
import static com.lantetia.curriculum.TestSupport.idle;
import static com.lantetia.curriculum.TestSupport.next;
import static com.lantetia.curriculum.TestSupport.startMain;
import static com.lantetia.curriculum.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.lantetia.curriculum.tt.AddCLActivity;
import com.lantetia.curriculum.tt.MainActivity;
import com.lantetia.curriculum.tt.MyApplication;
import com.lantetia.curriculum.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mmkv.MMKV;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Job 9: the unlock dialog with the fetched price, sign-in, order and the payment result.
 */
@RunWith(RobolectricTestRunner.class)
public class UnlockTest {
    /**
     * Static and started once for the whole class, so every test here shares the same served price
     * page.
     */
    private static LocalSite site;

    @BeforeClass
    public static void startSite() throws Exception {
        site = new LocalSite();
        // The body has a leading space and a trailing newline, yet the test expects the price
        // "8.80", so the app must trim what it fetches.
        site.pages.put("/kechengbiao/zhifu.html", " 8.80\n");
    }

    @AfterClass
    public static void stopSite() {
        site.close();
    }

    @Test
    public void onlyAPaidResultMakesTheUserPrivileged() throws Exception {
        // The price arrives asynchronously. Waiting for it first makes sure the dialog title below
        // already holds the fetched value.
        waitFor(() -> "8.80".equals(MyApplication.price));
        AddCLActivity form = openForm();
        form.findViewById(R.id.iv_tag2).performClick();
        // The title embeds the fetched price: "限时" + "8.80" + "元解锁全部功能".
        assertEquals("限时8.80元解锁全部功能", ((TextView) dialog().findViewById(R.id.title)).getText().toString());
        // Ok starts the sign-in, whose callback comes on the main thread and shows this toast
        // before the loading dialog appears.
        click(dialog(), R.id.tv_ok);
        assertEquals("登录成功,正在启用微信支付...", ShadowToast.getTextOfLatestToast());
        Dialog loading = dialog();
        assertTrue(loading.isShowing());
        // The loading dialog must close by itself once the order step ends, and the user is still
        // not privileged: starting a payment grants nothing.
        waitFor(() -> !loading.isShowing());
        assertFalse(MyApplication.good);

        // Error code 0 is the SDK's success code, ERR_OK.
        WXPayEntryActivity result = payResult(0);
        assertTrue(result.isFinishing());
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertTrue(MyApplication.good);
        MyApplication.good = false;
        // With the static cleared, running the application's onCreate again must restore the flag
        // from storage rather than from memory.
        RuntimeEnvironment.getApplication().onCreate();
        assertTrue(MyApplication.good);

        MyApplication.good = false;
        // Memory and MMKV are both cleared here, so the privilege can only come back from the
        // signed-in user's record, which is kept on the device.
        MMKV.defaultMMKV().encode("good", false);
        form.findViewById(R.id.iv_tag2).performClick();
        click(dialog(), R.id.tv_ok);
        assertEquals("欢迎回来，尊敬的特权用户", ShadowToast.getTextOfLatestToast());
        assertTrue(MyApplication.good);
        assertTrue(MMKV.defaultMMKV().decodeBool("good"));
    }

    @Test
    public void failedPaymentOnlyCloses() {
        // A user cancel stands for any non-zero result. The entry activity still closes, but
        // neither privilege flag is set.
        WXPayEntryActivity result = payResult(BaseResp.ErrCode.ERR_USER_CANCEL);
        assertTrue(result.isFinishing());
        assertFalse(MyApplication.good);
        // decodeBool gives false for a key that was never written, so this also passes when
        // nothing was stored.
        assertFalse(MMKV.defaultMMKV().decodeBool("good"));
    }

    @Test
    public void closeControlClosesTheUnlockDialog() {
        AddCLActivity form = openForm();
        form.findViewById(R.id.iv_tag2).performClick();
        Dialog unlock = dialog();
        // Closing the dialog must neither start sign-in nor grant the privilege.
        click(unlock, R.id.tv_close);
        assertFalse(unlock.isShowing());
        assertFalse(MyApplication.good);
    }

    /**
     * Opens the main screen and taps tv_add. The activity that started next is built and returned
     * as the form.
     */
    private static AddCLActivity openForm() {
        MainActivity main = startMain();
        main.findViewById(R.id.tv_add).performClick();
        return next(main, AddCLActivity.class);
    }

    /**
     * The pay result as WeChat hands it to the app, with the SDK's own message channel.
     */
    private static WXPayEntryActivity payResult(int errCode) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        Bundle bundle = new Bundle();
        // Writes the response's fields, such as errCode, into the bundle under the SDK's own keys.
        resp.toBundle(bundle);
        // The SDK checks this token to tell whether an intent comes from WeChat before it reads
        // the response from the bundle.
        bundle.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        Application app = RuntimeEnvironment.getApplication();
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = WXPayEntryActivity.class.getName();
        args.content = "weixin://pay";
        args.launchMode = 0;
        args.bundle = bundle;
        // send builds an explicit intent to the entry activity and starts it on the application.
        // Robolectric records it but does not launch it.
        MMessageActV2.send(app, args);
        Intent intent = shadowOf(app).getNextStartedActivity();
        // Builds the recorded intent into a running activity. idle then runs the work it posted,
        // such as the toast and finish.
        WXPayEntryActivity activity = Robolectric.buildActivity(WXPayEntryActivity.class, intent).setup().get();
        idle();
        return activity;
    }
}
