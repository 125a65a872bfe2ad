/*
 * Stand-in for XPopup (com.lxj.xpopup), which no registry here serves: builds the loading
 * popup this app shows.
 */
package com.lxj.xpopup;

import android.content.Context;

import com.lxj.xpopup.impl.LoadingPopupView;

public class XPopup {

    public static class Builder {
        private final Context context;
        private boolean dismissOnBackPressed = true;
        private boolean dismissOnTouchOutside = true;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder dismissOnBackPressed(boolean dismiss) {
            dismissOnBackPressed = dismiss;
            return this;
        }

        public Builder dismissOnTouchOutside(boolean dismiss) {
            dismissOnTouchOutside = dismiss;
            return this;
        }

        public LoadingPopupView asLoading() {
            // Only the two dismiss flags reach the popup. XPopup's builder carries many more
            // options.
            return new LoadingPopupView(context, dismissOnBackPressed, dismissOnTouchOutside);
        }
    }
}
