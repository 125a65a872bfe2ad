package com.lantetia.curriculum.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class ViewHelper {

    /**
     * Sets the view's width to the given share of the screen width.
     */
    public static void setWidth(Context context, View view, float ratio) {
        // The view needs layout params already; for example, ratio 0.8 on a 1080 px screen gives
        // 864 px.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = (int) (context.getResources().getDisplayMetrics().widthPixels * ratio);
        view.setLayoutParams(params);
    }
}
