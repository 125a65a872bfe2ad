/*
 * Edits the per-section lesson counts kept in preferences: early study, morning, afternoon and
 * evening. Each dialog writes its value(s), then saved recomputes the total classIndex, refreshes
 * the labels and posts REFRESH_CODE on the event bus so the timetable is rebuilt.
 */
package com.lantetia.curriculum.tt;

import android.view.View;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.lantetia.curriculum.R;
import com.lantetia.curriculum.eventbus.EventBusUtil;
import com.lantetia.curriculum.eventbus.EventCode;
import com.lantetia.curriculum.eventbus.EventMessage;
import com.lantetia.curriculum.util.PreferencesUtils;
import com.lantetia.curriculum.view.ChooseClassDialog;
import com.lantetia.curriculum.view.XXDialog;

/**
 * Sets how many lessons each section of the timetable has; the timetable is rebuilt on every
 * change.
 */
public class SetActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_mor, tv_class;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_set;
    }

    @Override
    protected void initView() {
        super.initView();
        ImmersionBar.with(this).init();
        find(R.id.iv_back).setOnClickListener(this);
        find(R.id.ll_mor).setOnClickListener(this);
        find(R.id.ll_class).setOnClickListener(this);
        tv_mor = find(R.id.tv_mor);
        tv_class = find(R.id.tv_class);
        showCounts();
    }

    private void showCounts() {
        // The default counts used here (1, 4, 3 and 2) must match those in saved; otherwise the
        // shown counts and the stored total would differ before the first change.
        tv_mor.setText(PreferencesUtils.getInt(context, PreferencesUtils.MorIndex, 1) + "节");
        tv_class.setText("上午" + PreferencesUtils.getInt(context, PreferencesUtils.AMIndex, 4) + "节  下午"
                + PreferencesUtils.getInt(context, PreferencesUtils.PMIndex, 3) + "节  晚上"
                + PreferencesUtils.getInt(context, PreferencesUtils.NGIndex, 2) + "节");
    }

    /**
     * Keeps classIndex, the number of periods ChooseTimeDialog offers, at the sum of the four
     * counts, then asks the timetable to rebuild.
     */
    private void saved() {
        // With every key unset, the total is 1 + 4 + 3 + 2 = 10. It must be recomputed after any
        // single count changes.
        PreferencesUtils.putInt(context, PreferencesUtils.classIndex,
                PreferencesUtils.getInt(context, PreferencesUtils.MorIndex, 1)
                        + PreferencesUtils.getInt(context, PreferencesUtils.AMIndex, 4)
                        + PreferencesUtils.getInt(context, PreferencesUtils.PMIndex, 3)
                        + PreferencesUtils.getInt(context, PreferencesUtils.NGIndex, 2));
        showCounts();
        // The event carries no data; subscribers react to REFRESH_CODE alone.
        EventBusUtil.post(new EventMessage<>(EventCode.REFRESH_CODE, ""));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_mor:
                XXDialog xxDialog = new XXDialog(context);
                // The dialog opens on the count stored now.
                xxDialog.setTag(PreferencesUtils.getInt(context, PreferencesUtils.MorIndex, 1));
                xxDialog.setClick(tag -> {
                    // The dialog's tag is stored directly as the early-study count.
                    PreferencesUtils.putInt(context, PreferencesUtils.MorIndex, tag);
                    saved();
                });
                xxDialog.show();
                break;
            case R.id.ll_class:
                ChooseClassDialog classDialog = new ChooseClassDialog(context);
                classDialog.setClick((amIndex, pmIndex, ngIndex, am, pm, ng) -> {
                    // The dialog gives zero-based indexes, so 1 is added; for example, morning
                    // index 3 stores 4 lessons.
                    PreferencesUtils.putInt(context, PreferencesUtils.AMIndex, amIndex + 1);
                    PreferencesUtils.putInt(context, PreferencesUtils.PMIndex, pmIndex + 1);
                    PreferencesUtils.putInt(context, PreferencesUtils.NGIndex, ngIndex + 1);
                    saved();
                });
                classDialog.show();
                break;
        }
    }
}
