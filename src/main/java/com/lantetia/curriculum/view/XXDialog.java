/*
 * Full-screen picker with four text options. Tapping one sends its number, 1 to 4, to Click and
 * closes the dialog. The views are inflated and wired in the constructor, so setTag can highlight
 * the current choice before show() is called. Tapping the ll_content area closes the dialog
 * without any callback.
 */
package com.lantetia.curriculum.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lantetia.curriculum.R;

public class XXDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private TextView tv_txt1, tv_txt2, tv_txt3, tv_txt4;
    private Click click;
    /**
     * Holds the last selected option, 1 to 4, or 0 if none has been set yet.
     */
    private int tag = 0;

    public XXDialog(Context context) {
        super(context, R.style.Dialog_Fullscreen);
        this.context = context;
        Window window = getWindow();
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_xx, null);
        setCanceledOnTouchOutside(false);
        window.setContentView(view);
        tv_txt1 = view.findViewById(R.id.tv_txt1);
        tv_txt2 = view.findViewById(R.id.tv_txt2);
        tv_txt3 = view.findViewById(R.id.tv_txt3);
        tv_txt4 = view.findViewById(R.id.tv_txt4);
        tv_txt1.setOnClickListener(this);
        tv_txt2.setOnClickListener(this);
        tv_txt3.setOnClickListener(this);
        tv_txt4.setOnClickListener(this);
        // Dismisses without calling Click, so this works as a cancel with no selection reported.
        view.findViewById(R.id.ll_content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(view);

    }

    /**
     * Sets every option back to the normal colour, then colours only the matching one pink; a tag
     * outside 1 to 4, such as 0, leaves all four normal.
     */
    public void setTag(int tag) {
        this.tag = tag;
        tv_txt1.setTextColor(ContextCompat.getColor(context, R.color.main_tab_text_n));
        tv_txt2.setTextColor(ContextCompat.getColor(context, R.color.main_tab_text_n));
        tv_txt3.setTextColor(ContextCompat.getColor(context, R.color.main_tab_text_n));
        tv_txt4.setTextColor(ContextCompat.getColor(context, R.color.main_tab_text_n));
        switch (tag) {
            case 1:
                tv_txt1.setTextColor(ContextCompat.getColor(context, R.color.main_pink));
                break;
            case 2:
                tv_txt2.setTextColor(ContextCompat.getColor(context, R.color.main_pink));

                break;
            case 3:
                tv_txt3.setTextColor(ContextCompat.getColor(context, R.color.main_pink));

                break;
            case 4:
                tv_txt4.setTextColor(ContextCompat.getColor(context, R.color.main_pink));

                break;
        }
    }

    @Override
    public void onClick(View view) {
        // Maps the tapped view's id to its option number; for example, tapping tv_txt3 sets tag to
        // 3. An id not listed leaves the previous tag in place.
        switch (view.getId()) {
            case R.id.tv_txt1:
                tag = 1;
                break;
            case R.id.tv_txt2:
                tag = 2;

                break;
            case R.id.tv_txt3:
                tag = 3;
                break;
            case R.id.tv_txt4:
                tag = 4;
                break;
        }

        // Click is optional: if none is set, the choice is still stored in tag, and the dialog
        // still closes.
        if (click != null) {
            click.tag(tag);
        }
        dismiss();
    }

    public void setClick(Click click) {
        this.click = click;
    }

    public interface Click {
        void tag(int tag);
    }
}
