package com.lantetia.curriculum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.lantetia.curriculum.tt.MainActivity;
import com.tencent.mmkv.MMKV;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Drives the app's screens as a user would under Robolectric.
 */
final class TestSupport {

    private TestSupport() {
    }

    /**
     * The main screen of a user who agreed to the privacy dialog on an earlier run.
     */
    static MainActivity startMain() {
        return startMainController().get();
    }

    static ActivityController<MainActivity> startMainController() {
        // Stores the agreement before the activity is built, so the privacy dialog does not open.
        MMKV.defaultMMKV().encode("agree", true);
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    /**
     * Lays the screen out tall enough to hold every list row.
     */
    static void layout(Activity activity) {
        // Drains posted updates first, so the measure sees the latest data.
        idle();
        View screen = activity.getWindow().getDecorView();
        // A 4000 px height lets every row be created and laid out. On a shorter screen, lists
        // would leave rows out and views() would miss them.
        screen.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 320, 4000);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper until the condition holds, for work that comes back from a thread.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Tries at most 500 times with 20 ms sleeps, about 10 s, before the final assert fails.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Starts the screen that the activity asked for, as the system would.
     */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        // Each call takes one started intent, so repeated calls walk through starts in order. With
        // none left, it returns null and the next line throws.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Built from the same intent, so extras reach the new activity.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static View fragmentView(MainActivity activity, Class<? extends Fragment> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        throw new AssertionError(type.getSimpleName());
    }

    /**
     * Every view under root with this id, in layout order.
     */
    static List<View> views(View root, int id) {
        List<View> found = new ArrayList<>();
        // The root itself counts. Children are walked depth-first in child order.
        if (root.getId() == id) {
            found.add(root);
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                found.addAll(views(group.getChildAt(i), id));
            }
        }
        return found;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static Dialog dialog() {
        // The last dialog created, which may already be dismissed.
        return ShadowDialog.getLatestDialog();
    }

    static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        // Drains the looper so work posted by the click listener is done on return.
        idle();
    }
}
