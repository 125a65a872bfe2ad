/*
 * Collects a course's title, teacher name, classroom, colour tag and one or more time slots, then
 * appends it as an AddModel to the JSON list kept in preferences under ALLData. initView reads the
 * tapped cell's week, period and texts from the intent, loads the stored list, builds the first
 * time row and binds text watchers that keep the shared addModel in step with the fields. Each
 * weekView row owns one WeekModel held in weekModelList, and the times counter tracks how many
 * rows exist. Saving or deleting attaches that list to addModel, rewrites the whole stored JSON,
 * posts REFRESH_CODE on the event bus and closes the screen.
 */
package com.lantetia.curriculum.tt;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gyf.immersionbar.ImmersionBar;
import com.lantetia.curriculum.DialogUtil;
import com.lantetia.curriculum.R;
import com.lantetia.curriculum.eventbus.EventBusUtil;
import com.lantetia.curriculum.eventbus.EventCode;
import com.lantetia.curriculum.eventbus.EventMessage;
import com.lantetia.curriculum.util.PreferencesUtils;
import com.lantetia.curriculum.util.ToastUtils;
import com.lantetia.curriculum.view.ChooseTimeDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class AddCLActivity extends BaseActivity implements
        View.OnClickListener {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_cl_add;
    }

    /**
     * Every stored course, deserialized once in initView. This class only appends to it and then
     * writes the whole list back, so earlier entries stay as they were.
     */
    private List<AddModel> weekViewList;
    /**
     * Slots of the rows on screen that have a time. This same list object is handed to addModel
     * before writing, so it is what gets serialized.
     */
    private List<AddModel.WeekModel> weekModelList;
    /**
     * The course being built. Text watchers, tag clicks, save and delete all write into this one
     * instance.
     */
    private AddModel addModel;

    /**
     * Weekday index (0 is Sunday, per getWeekStr) and zero-based period of the tapped cell, or -1
     * when the intent lacks them. Only the first row uses them.
     */
    private int week;
    private int startDay;

    @Override
    protected void initView() {
        super.initView();
        ImmersionBar.with(this).init();
        week = getIntent().getIntExtra("week", -1);
        startDay = getIntent().getIntExtra("startDay", -1);
        find(R.id.iv_back).setOnClickListener(this);
        find(R.id.tv_save).setOnClickListener(this);
        find(R.id.tv_del).setOnClickListener(this);
        find(R.id.save).setOnClickListener(this);
        find(R.id.tv_add).setOnClickListener(this);
        et_title = find(R.id.et_title);
        et_name = find(R.id.et_name);
        et_class = find(R.id.et_class);
        ll_content = find(R.id.ll_content);
        String title = getIntent().getStringExtra("title");
        String name = getIntent().getStringExtra("name");
        String address = getIntent().getStringExtra("address");
        addModel = new AddModel();
        // The title "+" (like a missing or "null" title) counts as no course. Only when a real
        // title arrives is it shown and the delete button revealed. The texts set here reach
        // addModel directly, as the watchers are attached only below.
        if (title != null && !title.isEmpty() && !title.contains("null") && !title.equals("+")) {
            et_title.setText(title);
            addModel.setTitle(title);
            et_title.setSelection(title.length());
            find(R.id.tv_del).setVisibility(View.VISIBLE);
        }
        if (name != null && !name.isEmpty() && !name.contains("null")) {
            et_name.setText(name);
            addModel.setName(name);
        }
        // The cell's address is the classroom behind an "@".
        if (address != null && !address.isEmpty() && !address.contains("null")) {
            // substring(1) drops only the first character. For example, "@A101" becomes "A101",
            // and a one-character address gives an empty classroom.
            et_class.setText(address.substring(1));
            addModel.setClassroom(address.substring(1));
        }
        weekViewList = new ArrayList<>();
        // Any exception while reading or parsing ALLData is swallowed and leaves the list empty,
        // so a course can still be added.
        try {
            weekViewList.addAll(new Gson().fromJson(PreferencesUtils.getString(context, PreferencesUtils.ALLData, ""), new TypeToken<List<AddModel>>() {
            }.getType()));
        } catch (Exception ignored) {
        }
        weekModelList = new ArrayList<>();
        // This row is built while times is still 1, so it is the first row. It gets the 上课时间 label
        // and the intent's slot, and it goes straight into weekModelList.
        ll_content.addView(weekView());
        // The watchers are attached after the prefill, so only later edits reach addModel.
        // Clearing the title field therefore stores an empty title, which then fails the check in
        // save.
        et_title.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                addModel.setTitle(et_title.getText().toString());

            }
        });
        et_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                addModel.setName(et_name.getText().toString());

            }
        });
        et_class.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                addModel.setClassroom(et_class.getText().toString());

            }
        });
        iv_tag1 = findViewById(R.id.iv_tag1);
        iv_tag2 = findViewById(R.id.iv_tag2);
        iv_tag3 = findViewById(R.id.iv_tag3);
        iv_tag4 = findViewById(R.id.iv_tag4);
        iv_tag5 = findViewById(R.id.iv_tag5);
        iv_tag6 = findViewById(R.id.iv_tag6);
        iv_tag7 = findViewById(R.id.iv_tag7);
        iv_tag8 = findViewById(R.id.iv_tag8);
        iv_tag9 = findViewById(R.id.iv_tag9);
        iv_tag10 = findViewById(R.id.iv_tag10);
        iv_tag11 = findViewById(R.id.iv_tag11);
        iv_tag12 = findViewById(R.id.iv_tag12);
        iv_tag13 = findViewById(R.id.iv_tag13);
        iv_tag1.setOnClickListener(clickListener);
        iv_tag2.setOnClickListener(clickListener);
        iv_tag3.setOnClickListener(clickListener);
        iv_tag4.setOnClickListener(clickListener);
        iv_tag5.setOnClickListener(clickListener);
        iv_tag6.setOnClickListener(clickListener);
        iv_tag7.setOnClickListener(clickListener);
        iv_tag8.setOnClickListener(clickListener);
        iv_tag9.setOnClickListener(clickListener);
        iv_tag10.setOnClickListener(clickListener);
        iv_tag11.setOnClickListener(clickListener);
        iv_tag12.setOnClickListener(clickListener);
        iv_tag13.setOnClickListener(clickListener);
        // Every screen starts with a random tag, so type is already 1 to 13 before the user picks
        // one. The colour check in save cannot fail while this default stays.
        Random random = new Random();
        //covers the range 1 to 13
        int randomNum = random.nextInt(13) + 1;
        addModel.setType(randomNum);
        setCheck(randomNum);
    }

    /**
     * Resets all thirteen tags to bg_11 and then gives bg_22 only to the tag whose number equals
     * type. A type outside 1 to 13, such as 14, leaves every tag at bg_11.
     */
    private void setCheck(int type) {
        iv_tag1.setBackgroundResource(R.drawable.bg_11);
        iv_tag2.setBackgroundResource(R.drawable.bg_11);
        iv_tag3.setBackgroundResource(R.drawable.bg_11);
        iv_tag4.setBackgroundResource(R.drawable.bg_11);
        iv_tag5.setBackgroundResource(R.drawable.bg_11);
        iv_tag6.setBackgroundResource(R.drawable.bg_11);
        iv_tag7.setBackgroundResource(R.drawable.bg_11);
        iv_tag8.setBackgroundResource(R.drawable.bg_11);
        iv_tag9.setBackgroundResource(R.drawable.bg_11);
        iv_tag10.setBackgroundResource(R.drawable.bg_11);
        iv_tag11.setBackgroundResource(R.drawable.bg_11);
        iv_tag12.setBackgroundResource(R.drawable.bg_11);
        iv_tag13.setBackgroundResource(R.drawable.bg_11);
        switch (type) {
            case 1:
                iv_tag1.setBackgroundResource(R.drawable.bg_22);
                break;
            case 2:
                iv_tag2.setBackgroundResource(R.drawable.bg_22);
                break;
            case 3:
                iv_tag3.setBackgroundResource(R.drawable.bg_22);
                break;
            case 4:
                iv_tag4.setBackgroundResource(R.drawable.bg_22);
                break;
            case 5:
                iv_tag5.setBackgroundResource(R.drawable.bg_22);
                break;
            case 6:
                iv_tag6.setBackgroundResource(R.drawable.bg_22);
                break;
            case 7:
                iv_tag7.setBackgroundResource(R.drawable.bg_22);
                break;
            case 8:
                iv_tag8.setBackgroundResource(R.drawable.bg_22);
                break;
            case 9:
                iv_tag9.setBackgroundResource(R.drawable.bg_22);
                break;
            case 10:
                iv_tag10.setBackgroundResource(R.drawable.bg_22);
                break;
            case 11:
                iv_tag11.setBackgroundResource(R.drawable.bg_22);
                break;
            case 12:
                iv_tag12.setBackgroundResource(R.drawable.bg_22);
                break;
            case 13:
                iv_tag13.setBackgroundResource(R.drawable.bg_22);
                break;
        }

    }

    private EditText et_title;
    private EditText et_name;
    private EditText et_class;
    private LinearLayout ll_content;

    /**
     * Builds one time-slot row tied to its own WeekModel. The label, the preset slot and whether
     * the model joins weekModelList at once all depend on times, so callers must raise times
     * before building any row after the first. An extra row joins weekModelList only once a time
     * is picked in ChooseTimeDialog, so blank extra rows are not saved. The first row is added
     * even without intent extras, which leaves week and startDay at 0 and timeStr null.
     */
    private View weekView() {
        AddModel.WeekModel weekModel = new AddModel.WeekModel();
        View view = getLayoutInflater().inflate(R.layout.add_cur_layout2, null);
        TextView tv_time = view.findViewById(R.id.tv_time);
        TextView tv_times = view.findViewById(R.id.tv_times);
        if (times == 1) {
            tv_times.setText("上课时间");
        } else {
            tv_times.setText("                ");
        }
        if (times == 1) {
            if (week != -1 && startDay != -1) {
                weekModel.setWeek(week);
                weekModel.setStartDay(startDay);
                // For example, week 3 and startDay 0 give "周三  第1节", because the period shown is
                // startDay plus one.
                String timeStr = "周" + getWeekStr(week) + "  第" + (startDay + 1) + "节";
                weekModel.setTimeStr(timeStr);
                tv_time.setText(timeStr);
            }
        }

        tv_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChooseTimeDialog chooseTimeDialog = new ChooseTimeDialog(context);
                chooseTimeDialog.setClick(new ChooseTimeDialog.Click() {
                    @Override
                    public void tag(int week, int startDay, String weekStr, String startDayStr) {
                        weekModel.setWeek(week);
                        weekModel.setStartDay(startDay);
                        String timeStr = weekStr + " " + startDayStr;
                        weekModel.setTimeStr(timeStr);
                        tv_time.setText(timeStr);
                        if (!weekModelList.contains(weekModel)) {
                            weekModelList.add(weekModel);
                        }
                    }
                });
                chooseTimeDialog.show();
            }
        });
        if (times == 1) {
            weekModelList.add(weekModel);
        }
        ImageView iv_del = view.findViewById(R.id.iv_del);
        iv_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The count is of weekModelList, so extra rows without a time don't count. For
                // example, with the first row and one unpicked extra row the size is 1, and
                // neither row can be removed until the extra row gets a time.
                if (weekModelList.size() == 1) {
                    ToastUtils.show(context, "最少保留一个时间段");
                    return;
                }
                // Removes this row's own slot and view.
                weekModelList.remove(weekModel);
                ll_content.removeView(view);
                // times never drops below 1 here. Since tv_add raises it before building, any row
                // added later is still treated as an extra row.
                if (times > 1) {
                    times -= 1;
                }
            }
        });
        return view;
    }

    private ImageView iv_tag1, iv_tag2, iv_tag3, iv_tag4, iv_tag5, iv_tag6, iv_tag7, iv_tag8, iv_tag9, iv_tag10, iv_tag11, iv_tag12, iv_tag13;

    /**
     * Tags require MyApplication.good. Otherwise DialogUtil.show(..., 1) runs and the random
     * colour stays. Each tag id sets the type equal to its own number and highlights it through
     * setCheck.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!MyApplication.good) {
                DialogUtil.show(AddCLActivity.this, 1);
                return;
            }
            switch (v.getId()) {
                case R.id.iv_tag1:
                    addModel.setType(1);
                    setCheck(1);
                    break;
                case R.id.iv_tag2:
                    addModel.setType(2);
                    setCheck(2);
                    break;
                case R.id.iv_tag3:
                    addModel.setType(3);
                    setCheck(3);
                    break;
                case R.id.iv_tag4:
                    addModel.setType(4);
                    setCheck(4);
                    break;
                case R.id.iv_tag5:
                    addModel.setType(5);
                    setCheck(5);
                    break;
                case R.id.iv_tag6:
                    addModel.setType(6);
                    setCheck(6);
                    break;
                case R.id.iv_tag7:
                    addModel.setType(7);
                    setCheck(7);
                    break;
                case R.id.iv_tag8:
                    addModel.setType(8);
                    setCheck(8);
                    break;
                case R.id.iv_tag9:
                    addModel.setType(9);
                    setCheck(9);
                    break;
                case R.id.iv_tag10:
                    addModel.setType(10);
                    setCheck(10);
                    break;
                case R.id.iv_tag11:
                    addModel.setType(11);
                    setCheck(11);
                    break;
                case R.id.iv_tag12:
                    addModel.setType(12);
                    setCheck(12);
                    break;
                case R.id.iv_tag13:
                    addModel.setType(13);
                    setCheck(13);
                    break;
            }
        }
    };
    /**
     * When MyApplication.good is false, tv_add may add one extra row per opening of this screen.
     * After that, DialogUtil.show(this, 2) runs instead.
     */
    private boolean addOnce = true;

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.save:
                save();
                break;
            case R.id.tv_save:
                save();
                break;
            case R.id.tv_del:
                new AlertDialog.Builder(context)
                        .setTitle("提示")
                        .setMessage("您要删除该课程吗")
                        .setPositiveButton("确定", (dialog, which) -> {
                            // Nothing is removed from the stored list. Instead an entry titled "+"
                            // with type 14, an empty name and no classroom is appended.
                            addModel.setType(14);
                            addModel.setTitle("+");
                            addModel.setName("");
                            addModel.setClassroom(null);
                            et_title.setText("+");
                            // The placeholder entry takes the current slot rows, so it covers the
                            // same times as the course shown on this screen.
                            addModel.setWeekModelList(weekModelList);
                            weekViewList.add(addModel);
                            Log.e("onClick: ", new Gson().toJson(weekViewList));
                            PreferencesUtils.putString(context, PreferencesUtils.ALLData, new Gson().toJson(weekViewList));
                            EventBusUtil.post(new EventMessage<>(EventCode.REFRESH_CODE, ""));
                            finish();
                        })
                        .setNegativeButton("取消", null)
                        .create()
                        .show();
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_add:
                if (MyApplication.good) {
                    // The button is disabled while the row is inflated. times must be raised
                    // before weekView so the new row is treated as an extra one.
                    v.setEnabled(false);
                    times++;
                    ll_content.addView(weekView());
                    v.setEnabled(true);
                } else {
                    if (addOnce) {
                        v.setEnabled(false);
                        times++;
                        ll_content.addView(weekView());
                        v.setEnabled(true);
                        addOnce = false;
                    } else {
                        DialogUtil.show(this, 2);
                    }
                }
                break;
        }
    }

    /**
     * Rejects an empty title and an unset colour with a toast and keeps the screen open. Otherwise
     * it attaches the live weekModelList, appends addModel to the loaded list and rewrites all of
     * ALLData before notifying and closing.
     */
    private void save() {
        if (addModel.getTitle() == null || TextUtils.isEmpty(addModel.getTitle())) {
            ToastUtils.show(context, "请输入课程名称");
            return;
        }
        if (addModel.getType() == -1) {
            ToastUtils.show(context, "请选择课程颜色");
            return;
        }
        addModel.setWeekModelList(weekModelList);
        weekViewList.add(addModel);
        Log.e("onClick: ", new Gson().toJson(weekViewList));
        PreferencesUtils.putString(context, PreferencesUtils.ALLData, new Gson().toJson(weekViewList));
        EventBusUtil.post(new EventMessage<>(EventCode.REFRESH_CODE, ""));
        finish();
    }

    /**
     * Maps 0 to 6 onto weekday characters, with 0 as Sunday. Any other value returns null, which
     * the string concatenation in weekView shows as "null".
     */
    private String getWeekStr(int week) {
        switch (week) {
            case 0:
                return "日";
            case 1:
                return "一";
            case 2:
                return "二";
            case 3:
                return "三";
            case 4:
                return "四";
            case 5:
                return "五";
            case 6:
                return "六";
        }
        return null;
    }

    /**
     * Number of time rows counted as shown, starting at 1 for the row built in initView. tv_add
     * raises it before building a row, and removing a row lowers it, down to 1 at most.
     */
    private int times = 1;

    /**
     * The course record stored by Gson, whose default field naming makes these field names the
     * JSON keys. So renaming a field changes how saved data maps back, and the slot list is keyed
     * "weekModel" even though its accessors say WeekModelList. A type of -1 means no colour is
     * set.
     */
    public static class AddModel {
        private String classroom;
        private String title;
        private String name;
        private int type = -1;
        private List<WeekModel> weekModel;

        public String getClassroom() {
            return classroom;
        }

        public void setClassroom(String classroom) {
            this.classroom = classroom;
        }


        public List<WeekModel> getWeekModelList() {
            return weekModel;
        }

        public void setWeekModelList(List<WeekModel> weekModel) {
            this.weekModel = weekModel;
        }


        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        /**
         * One slot. week is the weekday index, startDay is the zero-based period, and timeStr is
         * the text shown in the row.
         */
        public static class WeekModel {
            private String timeStr;
            private int week;
            private int startDay;

            public String getTimeStr() {
                return timeStr;
            }

            public void setTimeStr(String timeStr) {
                this.timeStr = timeStr;
            }

            public int getWeek() {
                return week;
            }

            public void setWeek(int week) {
                this.week = week;
            }

            public int getStartDay() {
                return startDay;
            }

            public void setStartDay(int startDay) {
                this.startDay = startDay;
            }
        }
    }


}
