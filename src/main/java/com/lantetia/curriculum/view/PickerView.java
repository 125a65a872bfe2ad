/*
 * Uses the platform NumberPicker as a wheel of strings, with the wheel's integer value as the
 * index into the list. Each value change reports both the string at that index and the index
 * itself to one optional listener. setDataList must be called before the wheel can report a
 * change, because the listener reads dataList.
 */
package com.lantetia.curriculum.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.NumberPicker;

import java.util.List;

/**
 * A wheel of text items; the selected index is the wheel's value.
 */
public class PickerView extends NumberPicker {
    private List<String> dataList;
    private OnSelectListener onSelectListener;

    public PickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        setOnValueChangedListener((picker, oldVal, newVal) -> {
            if (onSelectListener != null) {
                onSelectListener.onSelect(this, dataList.get(newVal));
                onSelectListener.onSelectIndex(this, newVal);
            }
        });
    }

    public void setDataList(List<String> list) {
        dataList = list;
        // The old labels are dropped before the range changes so they are not paired with the new
        // range. For a 3-item list the range becomes 0 to 2 and then the three strings are set. An
        // empty list leaves a range of 0 to 0 with no labels.
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(Math.max(0, list.size() - 1));
        setDisplayedValues(list.isEmpty() ? null : list.toArray(new String[0]));
    }

    public void setSelected(int index) {
        setValue(index);
    }

    public int getmSelectedIndex() {
        return getValue();
    }

    public void setCanScrollLoop(boolean canLoop) {
        setWrapSelectorWheel(canLoop);
    }

    /**
     * NumberPicker always animates its own scrolling, so there is nothing to switch.
     */
    public void setCanShowAnim(boolean canShowAnim) {
    }

    public void setOnSelectListener(OnSelectListener listener) {
        onSelectListener = listener;
    }

    public interface OnSelectListener {
        void onSelect(View view, String selected);

        void onSelectIndex(View view, int selectIndex);
    }
}
