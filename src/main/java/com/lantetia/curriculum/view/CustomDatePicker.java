/*
 * A dialog that picks a moment between beginTimestamp and endTimestamp with wheels for year,
 * month, day, hour and minute. The constructor fills the fixed wheels. Changing the year or month
 * rebuilds the day wheel. show(long) clamps the start value into range, selects its parts and then
 * displays the dialog. On OK, the selected indexes are turned back into a Calendar time, which is
 * clamped again before it goes to the Callback. Every click handled by the dialog ends by
 * dismissing it.
 */
package com.lantetia.curriculum.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lantetia.curriculum.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Picks a date, and with setCanShowPreciseTime(true) also hour and minute, between two
 * timestamps; the time chosen outside them is moved to the nearer one.
 */
public class CustomDatePicker extends Dialog implements View.OnClickListener, PickerView.OnSelectListener {
    private final Callback callback;
    private final long beginTimestamp;
    private final long endTimestamp;
    /**
     * The year of beginTimestamp. Year wheel index 0 stands for this year, so the real year is
     * beginYear plus the index.
     */
    private final int beginYear;
    private final TextView tv_title;
    /**
     * Protected so that a subclass can hide wheels it does not use.
     */
    protected final PickerView dpv_year, dpv_month, dpv_day, dpv_hour, dpv_minute;

    public CustomDatePicker(Context context, Callback callback, long beginTimestamp, long endTimestamp) {
        super(context, R.style.Dialog_Fullscreen);
        this.callback = callback;
        this.beginTimestamp = beginTimestamp;
        this.endTimestamp = endTimestamp;
        setContentView(R.layout.dialog_date_picker);
        tv_title = findViewById(R.id.tv_title);
        dpv_year = findViewById(R.id.dpv_year);
        dpv_month = findViewById(R.id.dpv_month);
        dpv_day = findViewById(R.id.dpv_day);
        dpv_hour = findViewById(R.id.dpv_hour);
        dpv_minute = findViewById(R.id.dpv_minute);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(endTimestamp);
        int endYear = calendar.get(Calendar.YEAR);
        calendar.setTimeInMillis(beginTimestamp);
        beginYear = calendar.get(Calendar.YEAR);
        // One entry per calendar year from the begin year to the end year, inclusive; a range over
        // three calendar years gives three entries.
        dpv_year.setDataList(numbers(beginYear, endYear, "年"));
        // Index 0 to 11 lines up with Calendar's zero-based MONTH, so the index is used directly.
        dpv_month.setDataList(numbers(1, 12, "月"));
        // For hours and minutes the index equals the value, for example index 9 is 9 o'clock.
        dpv_hour.setDataList(numbers(0, 23, "时"));
        dpv_minute.setDataList(numbers(0, 59, "分"));
        // Only year and month can change how many days a month has, so only they rebuild the day
        // wheel.
        dpv_year.setOnSelectListener(this);
        dpv_month.setOnSelectListener(this);
        setCanShowPreciseTime(false);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        findViewById(R.id.tv_ok).setOnClickListener(this);
        // A click on the content area also ends in onClick, which dismisses the dialog without a
        // callback.
        findViewById(R.id.ll_content).setOnClickListener(this);
    }

    /**
     * Both ends are inclusive: numbers(1, 12, "月") gives 12 entries.
     */
    private static List<String> numbers(int from, int to, String unit) {
        List<String> list = new ArrayList<>();
        for (int i = from; i <= to; i++) {
            list.add(i + unit);
        }
        return list;
    }

    /**
     * Offers the days of the chosen month.
     */
    private void updateDays() {
        Calendar calendar = Calendar.getInstance();
        // Clearing removes the current time fields, so the only thing that matters is the first of
        // the chosen month.
        calendar.clear();
        calendar.set(beginYear + dpv_year.getmSelectedIndex(), dpv_month.getmSelectedIndex(), 1);
        int day = dpv_day.getmSelectedIndex();
        // The day count comes from the real month length, for example 29 for February in a leap
        // year and 28 otherwise.
        dpv_day.setDataList(numbers(1, calendar.getActualMaximum(Calendar.DAY_OF_MONTH), "日"));
        // Reapplies the earlier day index, so day 15 (index 14) stays selected when the month
        // switches from March to April.
        dpv_day.setSelected(day);
    }

    public void show(long timestamp) {
        Calendar calendar = Calendar.getInstance();
        // The value is clamped into range; a timestamp before beginTimestamp shows the begin
        // moment.
        calendar.setTimeInMillis(Math.max(beginTimestamp, Math.min(endTimestamp, timestamp)));
        dpv_year.setSelected(calendar.get(Calendar.YEAR) - beginYear);
        dpv_month.setSelected(calendar.get(Calendar.MONTH));
        // The day wheel must be rebuilt for the chosen month before the day is selected; otherwise
        // the index would apply to the previous month's list.
        updateDays();
        // The wheel index is zero-based, so the 1st is index 0.
        dpv_day.setSelected(calendar.get(Calendar.DAY_OF_MONTH) - 1);
        dpv_hour.setSelected(calendar.get(Calendar.HOUR_OF_DAY));
        dpv_minute.setSelected(calendar.get(Calendar.MINUTE));
        show();
    }

    @Override
    public void setTitle(CharSequence title) {
        tv_title.setText(title);
    }

    /**
     * Controls only the visibility of the hour and minute wheels; their selected values are still
     * read on OK.
     */
    public void setCanShowPreciseTime(boolean canShowPreciseTime) {
        int visibility = canShowPreciseTime ? View.VISIBLE : View.GONE;
        dpv_hour.setVisibility(visibility);
        dpv_minute.setVisibility(visibility);
    }

    public void setScrollLoop(boolean canLoop) {
        for (PickerView picker : new PickerView[]{dpv_year, dpv_month, dpv_day, dpv_hour, dpv_minute}) {
            picker.setCanScrollLoop(canLoop);
        }
    }

    public void setCanShowAnim(boolean canShowAnim) {
        for (PickerView picker : new PickerView[]{dpv_year, dpv_month, dpv_day, dpv_hour, dpv_minute}) {
            picker.setCanShowAnim(canShowAnim);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_ok) {
            Calendar calendar = Calendar.getInstance();
            // Clearing sets seconds and milliseconds to zero in the result.
            calendar.clear();
            // The hour and minute indexes are read even when those wheels are hidden, so they keep
            // the values that show(long) set.
            calendar.set(beginYear + dpv_year.getmSelectedIndex(), dpv_month.getmSelectedIndex(),
                    dpv_day.getmSelectedIndex() + 1, dpv_hour.getmSelectedIndex(), dpv_minute.getmSelectedIndex());
            // The result is clamped again, because wheel choices can fall outside the range. For
            // example, if the range starts at 10:30 on the first day and the wheels read 10:00 on
            // that day, the callback gets the 10:30 begin moment.
            callback.onTimeSelected(Math.max(beginTimestamp, Math.min(endTimestamp, calendar.getTimeInMillis())));
        }
        // The dialog is dismissed for any handled click, whether OK or not.
        dismiss();
    }

    @Override
    public void onSelect(View view, String selected) {
    }

    @Override
    public void onSelectIndex(View view, int selectIndex) {
        // Any index change on the year or month wheel rebuilds the day list for the new month.
        updateDays();
    }

    public interface Callback {
        void onTimeSelected(long timestamp);
    }
}
