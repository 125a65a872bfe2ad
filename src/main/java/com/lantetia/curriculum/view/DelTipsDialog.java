/*
 * A full-screen confirmation dialog built from a layout: the content view shows the given message,
 * cancel only dismisses, and ok calls the callback and then dismisses.
 */
package com.lantetia.curriculum.view;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.lantetia.curriculum.R;

/**
 * Asks before deleting: confirm runs Confrim and closes, cancel only closes.
 */
public class DelTipsDialog extends Dialog {

    public DelTipsDialog(Activity activity, Confrim confrim) {
        this(activity, confrim, "确定删除吗？");
    }

    public DelTipsDialog(Activity activity, Confrim confrim, String message) {
        super(activity, R.style.Dialog_Fullscreen);
        setContentView(R.layout.dialog_del_tips);
        ((TextView) findViewById(R.id.tv_content)).setText(message);
        findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
        // The callback runs before dismiss, so if it throws, the dialog stays up.
        findViewById(R.id.tv_ok).setOnClickListener(v -> {
            confrim.confrim();
            dismiss();
        });
    }

    public interface Confrim {
        void confrim();
    }
}
