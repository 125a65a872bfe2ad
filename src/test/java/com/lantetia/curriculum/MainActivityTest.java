/*
 * Robolectric tests of the first launch of MainActivity, where a privacy dialog appears. Accepting
 * closes it and leaves the activity running with working tabs, and a later launch shows no dialog.
 * Cancelling finishes the activity. Each of the two clickable spans in the dialog text starts
 * WebViewActivity with a local asset page and a title.
 */
package com.lantetia.curriculum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import com.lantetia.curriculum.fragment.FragmentCountdown;
import com.lantetia.curriculum.fragment.FragmentTable;
import com.lantetia.curriculum.tt.MainActivity;
import com.lantetia.curriculum.tt.WebViewActivity;
import com.lantetia.curriculum.view.PrivatePolicyDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Job 1: the first run asks for the privacy agreement, then the three tabs remain.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void agreeingIsRememberedAndLeavesTheThreeTabs() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PrivatePolicyDialog);
        dialog.findViewById(R.id.tv_ok).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        TextView countdownTab = activity.findViewById(R.id.tv_tab2);
        countdownTab.performClick();
        // Idling lets posted work, such as the fragment transaction, run before visibility is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(fragment(activity, FragmentCountdown.class).isVisible());
        assertFalse(fragment(activity, FragmentTable.class).isVisible());
        // The chosen tab's text takes the pink colour.
        assertEquals(activity.getColor(R.color.main_pink), countdownTab.getCurrentTextColor());

        // Clearing the recorded dialogs makes the null check mean the second launch opened none,
        // because the agreement was kept.
        ShadowDialog.reset();
        Robolectric.buildActivity(MainActivity.class).setup();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void decliningClosesTheApp() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void agreementLinksOpenTheirPages() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView content = ShadowDialog.getLatestDialog().findViewById(R.id.updata_content);
        // Exactly two spans are expected. They are compared with expected in the order getSpans
        // returns them: agreement page first, privacy page second.
        ClickableSpan[] links = ((Spanned) content.getText()).getSpans(0, content.getText().length(), ClickableSpan.class);
        assertEquals(2, links.length);
        String[][] expected = {{"file:///android_asset/webpage/protocol.html", "用户协议"},
                {"file:///android_asset/webpage/private_t.html", "隐私政策"}};
        for (int i = 0; i < links.length; i++) {
            // onClick is called on the span with its text view, as a tap on the link would. Each
            // call starts one activity, which next checks and builds.
            links[i].onClick(content);
            WebViewActivity page = TestSupport.next(activity, WebViewActivity.class);
            assertEquals(expected[i][0], shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
            assertEquals(expected[i][1], ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        }
    }

    /**
     * Returns the first fragment of the type, or fails the test with its simple name.
     */
    private static <T> T fragment(MainActivity activity, Class<T> type) {
        for (Object fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError(type.getSimpleName());
    }
}
