/*
 * Looks up the app's launcher activity from the package manager instead of naming it, and starts
 * it with that intent at a fixed phone size under native graphics. It then accepts the privacy
 * dialog. The seven date labels are checked against WeekUtils.getWeekDay, and the decor view is
 * rendered into a 720 by 1280 bitmap saved as a PNG.
 */
package com.lantetia.curriculum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import com.lantetia.curriculum.util.WeekUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * Starts the app as the launcher does, agrees to the privacy dialog and writes what the screen
 * shows to target/screen.png: the timetable tab with this week's dates.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartAppTest {

    @Test
    public void launcherOpensThisWeeksTimetable() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(BuildConfig.APPLICATION_ID);
        // The component's class name is loaded and narrowed to Activity so Robolectric can build
        // it.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();

        List<WeekUtils.WeekDay> week = WeekUtils.getWeekDay();
        int[] dates = {R.id.tv_date1, R.id.tv_date2, R.id.tv_date3, R.id.tv_date4, R.id.tv_date5, R.id.tv_date6, R.id.tv_date7};
        // Label i must show the day of entry i, so the header and the helper agree on where the
        // week starts.
        for (int i = 0; i < dates.length; i++) {
            assertEquals(week.get(i).day, ((TextView) activity.findViewById(dates[i])).getText().toString());
        }

        View screen = activity.getWindow().getDecorView();
        // 360 by 640 dp at xhdpi (2x) is 720 by 1280 pixels, so the view is measured and laid out
        // to fill the bitmap exactly.
        screen.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 720, 1280);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // compress returns false if encoding fails, which fails the test; FileOutputStream
            // throws if the target directory does not exist.
            assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, out));
        }
    }
}
