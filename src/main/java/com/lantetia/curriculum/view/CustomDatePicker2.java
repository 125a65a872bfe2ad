package com.lantetia.curriculum.view;

import android.content.Context;
import android.view.View;

/**
 * Picks only hour and minute, on the day of the timestamp it is shown with.
 */
public class CustomDatePicker2 extends CustomDatePicker {

    public CustomDatePicker2(Context context, Callback callback, long beginTimestamp, long endTimestamp) {
        super(context, callback, beginTimestamp, endTimestamp);
        // Year, month and day keep what show selects, so the result stays on that day and only the
        // time changes.
        setCanShowPreciseTime(true);
        dpv_year.setVisibility(View.GONE);
        dpv_month.setVisibility(View.GONE);
        dpv_day.setVisibility(View.GONE);
    }
}
