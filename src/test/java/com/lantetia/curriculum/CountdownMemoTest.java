/*
 * Robolectric tests that drive the countdown and memo tabs of the main screen by clicking views,
 * then check the rows shown and the JSON kept in preferences. Each test starts MainActivity
 * through TestSupport and opens add or edit screens with next. It returns with back, which pauses
 * and resumes the main activity. Helpers read titles from the laid-out fragment views and parse
 * stored countdowns with Gson.
 */
package com.lantetia.curriculum;

import static com.lantetia.curriculum.TestSupport.click;
import static com.lantetia.curriculum.TestSupport.dialog;
import static com.lantetia.curriculum.TestSupport.fragmentView;
import static com.lantetia.curriculum.TestSupport.layout;
import static com.lantetia.curriculum.TestSupport.next;
import static com.lantetia.curriculum.TestSupport.startMainController;
import static com.lantetia.curriculum.TestSupport.text;
import static com.lantetia.curriculum.TestSupport.views;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lantetia.curriculum.entity.CountDownModel;
import com.lantetia.curriculum.fragment.FragmentCountdown;
import com.lantetia.curriculum.fragment.FragmentMemo;
import com.lantetia.curriculum.tt.AddCountdownActivity;
import com.lantetia.curriculum.tt.AddMemoActivity;
import com.lantetia.curriculum.tt.CountdownEndActivity;
import com.lantetia.curriculum.tt.MainActivity;
import com.lantetia.curriculum.util.PreferencesUtils;
import com.lantetia.curriculum.view.CustomDatePicker;
import com.lantetia.curriculum.view.PickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * Jobs 11 to 13: countdowns, ended countdowns and memos.
 */
@RunWith(RobolectricTestRunner.class)
public class CountdownMemoTest {
    /**
     * One day in milliseconds, used to place countdown ends relative to now; 2 * DAY is 172800000.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;

    @Test
    public void countdownsShowNearestFirstAndEditOnlyTheOneChosen() {
        ActivityController<MainActivity> main = startMainController();
        main.get().findViewById(R.id.tv_tab2).performClick();
        View page = fragmentView(main.get(), FragmentCountdown.class);

        page.findViewById(R.id.iv_add).performClick();
        AddCountdownActivity form = next(main.get(), AddCountdownActivity.class);
        // The empty form is saved twice, once with no title and once with a title but no time, and
        // each attempt must show its own toast.
        form.findViewById(R.id.tv_save).performClick();
        assertEquals("请输入事件名称", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.et_txt1)).setText("期中考试");
        form.findViewById(R.id.tv_save).performClick();
        assertEquals("请选择事件时间", ShadowToast.getTextOfLatestToast());
        // The same form is then completed two days ahead; the second countdown goes through a
        // fresh add screen five days ahead.
        saveCountdown(form, "期中考试", 2 * DAY);
        addCountdown(main, "期末考试", 5 * DAY);
        back(main);

        // The nearer event, two days off, is the first title. Index 0 is drawn in the top block:
        // ll_top is visible and hcl_content is gone.
        assertEquals(Arrays.asList("期中考试", "期末考试"), countdownTitles(main.get()));
        assertEquals(View.VISIBLE, views(page, R.id.ll_top).get(0).getVisibility());
        assertEquals(View.GONE, views(page, R.id.hcl_content).get(0).getVisibility());

        ((View) views(page, R.id.ll_top).get(0).getParent()).performClick();
        AddCountdownActivity edit = next(main.get(), AddCountdownActivity.class);
        assertEquals("期中考试", ((EditText) edit.findViewById(R.id.et_txt1)).getText().toString());
        ((EditText) edit.findViewById(R.id.et_txt1)).setText("期中考试（改）");
        edit.findViewById(R.id.tv_save).performClick();
        back(main);
        assertEquals(Arrays.asList("期中考试（改）", "期末考试"), countdownTitles(main.get()));

        // Index 1 of iv_delete belongs to the second countdown. The 300 ms idle after confirming
        // lets work posted with a delay run before the list is read.
        views(page, R.id.iv_delete).get(1).performClick();
        click(dialog(), R.id.tv_ok);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(List.of("期中考试（改）"), countdownTitles(main.get()));
        // Preferences now hold one countdown, so the deletion is stored and not only drawn.
        assertEquals(1, stored(PreferencesUtils.CountDown).length);
    }

    @Test
    public void finishedCountdownMovesOnceToTheEndedListWhereItCanBeDeleted() {
        // Two ends lie in the past and one in the future, and they are stored with the pending one
        // first before the app starts.
        CountDownModel finished = countdown("交作业", System.currentTimeMillis() - 2 * DAY);
        CountDownModel finished2 = countdown("体检", System.currentTimeMillis() - DAY);
        CountDownModel pending = countdown("运动会", System.currentTimeMillis() + DAY);
        PreferencesUtils.putString(context(), PreferencesUtils.CountDown, new Gson().toJson(List.of(pending, finished, finished2)));

        ActivityController<MainActivity> main = startMainController();
        main.get().findViewById(R.id.tv_tab2).performClick();
        // Reading the titles lays the page out. The looper then runs 300 ms so delayed work can
        // move ended countdowns, and back resumes the main screen before the list is read again.
        countdownTitles(main.get());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        back(main);
        assertEquals(List.of("运动会"), countdownTitles(main.get()));
        // Both past events end up under the ended key, leaving only the future one in the list.
        assertEquals(2, stored(PreferencesUtils.ENDCountDown).length);

        fragmentView(main.get(), FragmentCountdown.class).findViewById(R.id.tv_end).performClick();
        CountdownEndActivity ended = next(main.get(), CountdownEndActivity.class);
        layout(ended);
        // The first row shows the event ended two days ago. After deleting it, the row shows the
        // one ended a day ago and one stays stored.
        assertEquals("交作业", ((TextView) views(ended.getWindow().getDecorView(), R.id.tv_txt1).get(0)).getText().toString());
        ended.findViewById(R.id.iv_delete).performClick();
        click(dialog(), R.id.tv_ok);
        layout(ended);
        assertEquals("体检", ((TextView) views(ended.getWindow().getDecorView(), R.id.tv_txt1).get(0)).getText().toString());
        assertEquals(1, stored(PreferencesUtils.ENDCountDown).length);
    }

    @Test
    public void memosAddEditDeleteAndStay() {
        ActivityController<MainActivity> main = startMainController();
        main.get().findViewById(R.id.tv_tab3).performClick();
        View page = fragmentView(main.get(), FragmentMemo.class);
        page.findViewById(R.id.iv_add).performClick();
        AddMemoActivity form = next(main.get(), AddMemoActivity.class);
        // A blank memo is refused with a toast, and the form must not be finishing.
        form.findViewById(R.id.tv_save).performClick();
        assertEquals("请输入备忘内容", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
        addMemo(main, "买书");
        addMemo(main, "还书");
        // The memo added later is listed first.
        assertEquals(Arrays.asList("还书", "买书"), memoTexts(main.get()));
        // The header shows today's day and year/month with a 1-based month. The weekday is taken
        // from a seven-character string at DAY_OF_WEEK - 1, so Sunday (1) maps to index 0.
        Calendar today = Calendar.getInstance();
        assertEquals(String.valueOf(today.get(Calendar.DAY_OF_MONTH)), text(page, R.id.tv_d));
        assertEquals(today.get(Calendar.YEAR) + "/" + (today.get(Calendar.MONTH) + 1), text(page, R.id.tv_ym));
        assertEquals("周" + "日一二三四五六".charAt(today.get(Calendar.DAY_OF_WEEK) - 1), text(page, R.id.tv_w));

        // fl_content index 1 is the older memo; after editing it keeps its place, second in the
        // list.
        views(page, R.id.fl_content).get(1).performClick();
        AddMemoActivity edit = next(main.get(), AddMemoActivity.class);
        ((EditText) edit.findViewById(R.id.et_txt1)).setText("借书");
        edit.findViewById(R.id.tv_save).performClick();
        back(main);
        assertEquals(Arrays.asList("还书", "借书"), memoTexts(main.get()));

        // Deleting the first row shows its own message in the confirmation dialog before the memo
        // is removed.
        views(page, R.id.iv_del).get(0).performClick();
        assertEquals("确定删除此条记录吗？", text(dialog().getWindow().getDecorView(), R.id.tv_content));
        click(dialog(), R.id.tv_ok);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(List.of("借书"), memoTexts(main.get()));

        // A second activity start reads the same preferences, so the remaining memo survives a
        // restart.
        ActivityController<MainActivity> restarted = startMainController();
        restarted.get().findViewById(R.id.tv_tab3).performClick();
        assertEquals(List.of("借书"), memoTexts(restarted.get()));
    }

    private static void addCountdown(ActivityController<MainActivity> main, String title, long fromNow) {
        fragmentView(main.get(), FragmentCountdown.class).findViewById(R.id.iv_add).performClick();
        saveCountdown(next(main.get(), AddCountdownActivity.class), title, fromNow);
    }

    private static void saveCountdown(AddCountdownActivity form, String title, long fromNow) {
        ((EditText) form.findViewById(R.id.et_txt1)).setText(title);
        // Tapping the time field opens the date picker dialog that pickTime drives; the chosen
        // time is fromNow after the current clock.
        form.findViewById(R.id.tv_time).performClick();
        pickTime(System.currentTimeMillis() + fromNow);
        form.findViewById(R.id.tv_save).performClick();
    }

    private static void addMemo(ActivityController<MainActivity> main, String text) {
        fragmentView(main.get(), FragmentMemo.class).findViewById(R.id.iv_add).performClick();
        AddMemoActivity form = next(main.get(), AddMemoActivity.class);
        ((EditText) form.findViewById(R.id.et_txt1)).setText(text);
        form.findViewById(R.id.tv_save).performClick();
        back(main);
    }

    /**
     * Scrolls the date picker's wheels to the time and confirms it.
     */
    private static void pickTime(long time) {
        CustomDatePicker picker = (CustomDatePicker) dialog();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        PickerView year = picker.findViewById(R.id.dpv_year);
        PickerView month = picker.findViewById(R.id.dpv_month);
        // The year wheel is indexed from its first label with the year suffix stripped. If the
        // first label reads 2020年 and the target is 2025, the index is 5.
        year.setSelected(calendar.get(Calendar.YEAR) - Integer.parseInt(year.getDisplayedValues()[0].replace("年", "")));
        // setSelected goes through NumberPicker.setValue, which does not fire the change listener,
        // so the picker is told about the month directly before the day is set.
        month.setSelected(calendar.get(Calendar.MONTH));
        picker.onSelectIndex(month, calendar.get(Calendar.MONTH));
        ((PickerView) picker.findViewById(R.id.dpv_day)).setSelected(calendar.get(Calendar.DAY_OF_MONTH) - 1);
        ((PickerView) picker.findViewById(R.id.dpv_hour)).setSelected(calendar.get(Calendar.HOUR_OF_DAY));
        ((PickerView) picker.findViewById(R.id.dpv_minute)).setSelected(calendar.get(Calendar.MINUTE));
        // DAY_OF_MONTH is 1-based, so day 15 is index 14, while hour and minute indexes equal
        // their values; confirming through click also runs the looper.
        click(picker, R.id.tv_ok);
    }

    /**
     * Comes back to the main screen from another one.
     */
    private static void back(ActivityController<MainActivity> main) {
        // Pausing and resuming replays the lifecycle the main screen goes through on return, then
        // pending main-looper work runs.
        main.pause().resume();
        TestSupport.idle();
    }

    private static List<String> countdownTitles(Activity main) {
        layout(main);
        View page = fragmentView((MainActivity) main, FragmentCountdown.class);
        List<String> titles = new ArrayList<>();
        List<View> tops = views(page, R.id.tv_txt5);
        List<View> rows = views(page, R.id.tv_txt1);
        // The loop runs once per tv_txt5 view. Index 0 reads the top block's tv_txt5, and every
        // later index reads the tv_txt1 at that same index.
        for (int i = 0; i < tops.size(); i++) {
            titles.add(((TextView) (i == 0 ? tops : rows).get(i)).getText().toString());
        }
        return titles;
    }

    private static List<String> memoTexts(Activity main) {
        layout(main);
        List<String> texts = new ArrayList<>();
        for (View remark : views(fragmentView((MainActivity) main, FragmentMemo.class), R.id.tv_remark)) {
            texts.add(((TextView) remark).getText().toString());
        }
        return texts;
    }

    /**
     * Empty end text and remark are set so Gson writes them, since it leaves null fields out by
     * default.
     */
    private static CountDownModel countdown(String title, long end) {
        CountDownModel model = new CountDownModel();
        model.setTitle(title);
        model.setEndTimeMills(end);
        model.setEndTime("");
        model.setRemark("");
        return model;
    }

    /**
     * Reads the JSON array stored under the key into models so a test can count them.
     */
    private static CountDownModel[] stored(String key) {
        return new Gson().fromJson(PreferencesUtils.getString(context(), key, ""), CountDownModel[].class);
    }

    private static Context context() {
        return RuntimeEnvironment.getApplication();
    }
}
