/*
 * A full-screen dialog for choosing a weekday and a starting class period from two non-looping
 * PickerViews. The weekday list runs Sunday to Saturday, and the period list is generated from a
 * saved period count; both pickers open on their first entry. Tapping OK reports both positions
 * and labels through the Click callback, and both buttons end by dismissing the dialog.
 */
package com.lantetia.curriculum.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import com.lantetia.curriculum.R;
import com.lantetia.curriculum.util.PreferencesUtils;

import java.util.ArrayList;
import java.util.List;

public class ChooseTimeDialog extends Dialog implements View.OnClickListener, PickerView.OnSelectListener {
    private Context context;

    private PickerView dpv_week, dpv_start;
    private List<String> weekList;
    private List<String> startList;
    private Click click;
    /**
     * Saved number of periods per day, read once in the constructor; it sets how many start labels
     * exist.
     */
    private int classIndex ;


    public ChooseTimeDialog(Context context) {
        super(context, R.style.Dialog_Fullscreen);
        this.context = context;
        Window dialogWindow = this.getWindow();
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.dialog_time, null);

        dpv_week = view.findViewById(R.id.dpv_week);
        dpv_start = view.findViewById(R.id.dpv_start);
        weekList = new ArrayList<>();
        startList = new ArrayList<>();
        //添加周
        weekList.add("周日");
        weekList.add("周一");
        weekList.add("周二");
        weekList.add("周三");
        weekList.add("周四");
        weekList.add("周五");
        weekList.add("周六");

         // Defaults to 10 when nothing has been saved.
         classIndex = PreferencesUtils.getInt(context, PreferencesUtils.classIndex, 10);

        // Builds labels 第1节 up to 第classIndex节; a count of 8 gives eight labels, where index 2 is
        // "第3节". A count of 0 or less leaves the list empty.
        for (int i = 1; i < classIndex + 1; i++) {
            startList.add("第" + i + "节");
        }

        // Both pickers open on their first entry rather than on a saved choice.
        dpv_week.setSelected(0);
        dpv_start.setSelected(0);

        dpv_week.setOnSelectListener(this);
        dpv_start.setOnSelectListener(this);
        dpv_week.setDataList(weekList);
        dpv_start.setDataList(startList);
        dpv_week.setCanShowAnim(true);
        dpv_start.setCanShowAnim(true);
        dpv_week.setCanScrollLoop(false);
        dpv_start.setCanScrollLoop(false);


        // Outside touches do not cancel; a tap on ll_content dismisses without reporting.
        this.setCanceledOnTouchOutside(false);

        dialogWindow.setContentView(view);
        view.findViewById(R.id.tv_cancel).setOnClickListener(this);
        view.findViewById(R.id.tv_ok).setOnClickListener(this);
        view.findViewById(R.id.ll_content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(view);
    }

    @Override
    public void onClick(View v) {
        // OK reports zero-based positions with their labels before closing, and Cancel and OK both
        // reach the dismiss after the switch.
        switch (v.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_ok:
                if (click != null) {
                    click.tag(dpv_week.getmSelectedIndex(), dpv_start.getmSelectedIndex(),
                            weekList.get(dpv_week.getmSelectedIndex()
                            ), startList.get(dpv_start.getmSelectedIndex()
                            ));
                }
                dismiss();
                break;
        }

        dismiss();
    }

    /**
     * Returns the dialog's own list rather than a copy, and OK reads labels from it.
     */
    public List<String> getWeekList() {
        return weekList;
    }

    public List<String> getStartList() {
        return startList;
    }

    public void setClick(Click click) {
        this.click = click;
    }

    /**
     * Picker changes are not tracked; positions are read only when OK is tapped.
     */
    @Override
    public void onSelect(View view, String text) {
    }

    @Override
    public void onSelectIndex(View view, int selectIndex) {
    }



    /**
     * Receives the zero-based week and start positions and their labels.
     */
    public interface Click {
        public void tag(int weekIndex, int startIndex, String week, String start);
    }
}
