/*
 * Adds or edits a countdown event: the title, end time and remark go into a CountDownModel, and
 * the whole list under the CountDown preference is rewritten as JSON. initView picks the mode from
 * the intent's type extra, loads the stored list and sets up a CustomDatePicker whose callback
 * writes the chosen time onto the model. On save a new model goes to the head of the list, while
 * an edited one replaces the entry at the intent's position.
 */
package com.lantetia.curriculum.tt;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gyf.immersionbar.ImmersionBar;
import com.lantetia.curriculum.R;
import com.lantetia.curriculum.entity.CountDownModel;
import com.lantetia.curriculum.util.DateFormatUtils;
import com.lantetia.curriculum.util.PreferencesUtils;
import com.lantetia.curriculum.util.ToastUtils;
import com.lantetia.curriculum.view.CustomDatePicker;

import java.util.ArrayList;
import java.util.List;

public class AddCountdownActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_countdown;
    }

    private EditText et_txt1, et_txt2;
    private TextView tv_time;
    private TextView tv_save;
    private CountDownModel downModel;
    private List<CountDownModel> mlList;

    /**
     * Both bounds are computed once, when the activity object is created. The range starts 30
     * minutes after that moment.
     */
    private long beginTimestamp = System.currentTimeMillis() + 30 * 60 * 1000;
    /**
     * 365 days in seconds times 10000 comes to about ten years ahead in milliseconds.
     */
    private long endTimestamp = System.currentTimeMillis() + 365 * 24 * 60 * 60 * 10000L;
    // 1 = add, 2 = edit
    private int type = 1;
    private int position = 0;

    @Override
    protected void initView() {
        super.initView();
        ImmersionBar.with(this).init();
        find(R.id.iv_back).setOnClickListener(this);
        type = getIntent().getIntExtra("type", 1);
        position = getIntent().getIntExtra("position", 0);
        et_txt1 = find(R.id.et_txt1);
        et_txt2 = find(R.id.et_txt2);
        tv_time = find(R.id.tv_time);
        tv_save = find(R.id.tv_save);
        tv_time.setOnClickListener(this);
        tv_save.setOnClickListener(this);
        TextView tv_title = find(R.id.tv_title);
        if (type == 2) {
            tv_title.setText("编辑");
            // The edited model keeps its endTimeMills, so saving without picking a new time keeps
            // the old end.
            downModel = (CountDownModel) getIntent().getSerializableExtra("data");
            et_txt1.setText(downModel.getTitle());
            tv_time.setText(downModel.getEndTime());
            et_txt2.setText(downModel.getRemark());
        } else {
            downModel = new CountDownModel();
        }
        mlList = new ArrayList<>();
        // A parse failure is printed, and the list stays empty.
        try {
            mlList.addAll(new Gson().fromJson(PreferencesUtils.getString(context, PreferencesUtils.CountDown, ""), new TypeToken<List<CountDownModel>>() {
            }.getType()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        mDatePicker = new CustomDatePicker(context, new CustomDatePicker.Callback() {
            @Override
            public void onTimeSelected(long timestamp) {
                // Formatting to minutes and parsing back drops the seconds. For example, a pick at
                // 10:15:42 stores the millis for 10:15:00.
                downModel.setEndTime(DateFormatUtils.long2Str(timestamp, "yyyy-MM-dd HH:mm"));
                downModel.setEndTimeMills(DateFormatUtils.str2Long(downModel.getEndTime(), "yyyy-MM-dd HH:mm"));
                tv_time.setText(downModel.getEndTime());
            }
        }, beginTimestamp, endTimestamp);
        mDatePicker.setCancelable(false);
        mDatePicker.setCanShowPreciseTime(true);
        mDatePicker.setScrollLoop(false);
        mDatePicker.setCanShowAnim(false);
    }

    private CustomDatePicker mDatePicker;

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_time:
                // Opens at the earliest allowed time each time, not at the time picked before.
                mDatePicker.show(beginTimestamp);
                break;
            case R.id.tv_save:
                if (TextUtils.isEmpty(et_txt1.getText().toString())) {
                    ToastUtils.show(context, "请输入事件名称");
                    return;
                }
                // The check compares against the prompt text, so it relies on tv_time starting
                // with exactly that text when no time has been picked.
                if (tv_time.getText().toString().equals("请选择事件时间")) {
                    ToastUtils.show(context, "请选择事件时间");
                    return;
                }
                downModel.setTitle(et_txt1.getText().toString());
                downModel.setRemark(et_txt2.getText().toString());
                // New events go to index 0, which puts the newest first. Edits replace the item at
                // position, which must index this same loaded list.
                if (type == 1)
                    mlList.add(0, downModel);
                else
                    mlList.set(position, downModel);
                PreferencesUtils.putString(context, PreferencesUtils.CountDown, new Gson().toJson(mlList));
                finish();
                break;

        }
    }
}
