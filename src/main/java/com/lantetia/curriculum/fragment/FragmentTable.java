package com.lantetia.curriculum.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gyf.immersionbar.ImmersionBar;
import com.lantetia.curriculum.R;
import com.lantetia.curriculum.adapter.MainCurAdapter;
import com.lantetia.curriculum.entity.ClassTime;
import com.lantetia.curriculum.entity.MainModel;
import com.lantetia.curriculum.eventbus.EventBusUtil;
import com.lantetia.curriculum.eventbus.EventCode;
import com.lantetia.curriculum.eventbus.EventMessage;
import com.lantetia.curriculum.tt.AddCLActivity;
import com.lantetia.curriculum.tt.SetActivity;
import com.lantetia.curriculum.util.DateFormatUtils;
import com.lantetia.curriculum.util.PreferencesUtils;
import com.lantetia.curriculum.util.ViewHelper;
import com.lantetia.curriculum.util.WeekUtils;
import com.lantetia.curriculum.view.CustomDatePicker2;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The base class supplies the layout hook, the initView callback, find() and context; this class
 * also acts as the click listener for the add, settings and weekend switch views.
 */
public class FragmentTable extends BaseFragment implements View.OnClickListener {
    /**
     * Looked up again and given a new layout manager and adapter on every initData run, so it is
     * only usable after the first initData call; the time picker's final scroll depends on it.
     */
    private RecyclerView rlv_content;
    /**
     * Replaced by a new instance on each rebuild, so it never holds rows from an earlier run.
     */
    private MainCurAdapter curAdapter;

    /**
     * The four sections in display order, self-study, morning, afternoon and evening, with types 0
     * to 3; rebuilt from scratch by each initData call.
     */
    private List<MainModel> mList;
    /**
     * Saved courses parsed from the ALLData preference. Each course carries a list of week models:
     * a model's startDay picks the slot row and its week value, 0 to 6, picks the day cell. Empty
     * when reading or parsing fails.
     */
    private List<AddCLActivity.AddModel> weekViewList;
    /**
     * Start and end time per slot, where the list position is the global slot index. initData
     * appends defaults for positions it cannot read and saves the whole list under TimeData;
     * showDatePicker overwrites a single position.
     */
    private List<ClassTime> timeList;

    /**
     * Header columns in Calendar order: setCheck maps Sunday to ll_week1 through Saturday to
     * ll_week7, and the same order matches cell indices 0 to 6 in every row.
     */
    private LinearLayout ll_week1, ll_week2, ll_week3, ll_week4, ll_week5, ll_week6, ll_week7;
    /**
     * Date labels, filled in order from the first seven entries of WeekUtils.getWeekDay().
     */
    private TextView tv_date1, tv_date2, tv_date3, tv_date4, tv_date5, tv_date6, tv_date7;
    /**
     * Weekend toggles; icon_yx_pre is shown while the day is hidden and icon_byx while it is
     * shown, both in initData and in onClick.
     */
    private ImageView iv_switch_sat, iv_switch_sun;

    /**
     * 是否隐藏周六
     */
    public static boolean isHideSat = false;
    /**
     * 是否隐藏周日
     */
    public static boolean isHideSun = false;

    /**
     * Layout resource for this fragment's view; every id passed to find() in this class must exist
     * in it.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_cur;
    }

    /**
     * One-time setup: registers for EventBus messages, wires the click listeners, gives all seven
     * columns the full-week width, then fills the header and builds the grid. setCheck and
     * initData both use the column views and switch icons, so every find() call has to come before
     * them.
     */
    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // Applies ImmersionBar's status bar handling with its default settings for this fragment.
        ImmersionBar.with(this)
                .init();
        //注册事件
        EventBusUtil.register(this);

        // These two buttons only open other activities; see onClick.
        find(R.id.tv_add).setOnClickListener(this);
        find(R.id.tv_set).setOnClickListener(this);

        ll_week1 = find(R.id.ll_week1);
        ll_week2 = find(R.id.ll_week2);
        ll_week3 = find(R.id.ll_week3);
        ll_week4 = find(R.id.ll_week4);
        ll_week5 = find(R.id.ll_week5);
        ll_week6 = find(R.id.ll_week6);
        ll_week7 = find(R.id.ll_week7);

        tv_date1 = find(R.id.tv_date1);
        tv_date2 = find(R.id.tv_date2);
        tv_date3 = find(R.id.tv_date3);
        tv_date4 = find(R.id.tv_date4);
        tv_date5 = find(R.id.tv_date5);
        tv_date6 = find(R.id.tv_date6);
        tv_date7 = find(R.id.tv_date7);

        // 0.123 is the share for a full seven-column week; initData replaces these values at once
        // when a weekend day is hidden.
        ViewHelper.setWidth(context, ll_week1, 0.123F);
        ViewHelper.setWidth(context, ll_week2, 0.123F);
        ViewHelper.setWidth(context, ll_week3, 0.123F);
        ViewHelper.setWidth(context, ll_week4, 0.123F);
        ViewHelper.setWidth(context, ll_week5, 0.123F);
        ViewHelper.setWidth(context, ll_week6, 0.123F);
        ViewHelper.setWidth(context, ll_week7, 0.123F);

        // Both switches go through onClick, which toggles the matching hide flag and rebuilds the
        // grid.
        iv_switch_sat = find(R.id.iv_switch_sat);
        iv_switch_sat.setOnClickListener(this);
        iv_switch_sun = find(R.id.iv_switch_sun);
        iv_switch_sun.setOnClickListener(this);

        // setCheck runs only here, so the dates and the highlighted day are set when the view is
        // created and not on later initData rebuilds.
        setCheck();
        initData();
    }

    /**
     * Rebuilds everything that depends on stored data and may be called repeatedly: reloads
     * courses and slot times, rereads the hide flags, lays out the header, builds the four
     * sections, creates a new adapter and saves the slot times back. It is the refresh path for
     * the weekend switches, the REFRESH_CODE event and the time picker.
     */
    private void initData() {
        // A fresh list on each call so a rebuild never keeps courses from the previous run.
        weekViewList = new ArrayList<>();
        // Any exception while reading, parsing or adding is swallowed and leaves weekViewList
        // empty, in which case every cell in the grid stays a placeholder.
        try {
            Gson gson = new Gson();
            // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
            // AddModel objects rather than generic maps.
            List<AddCLActivity.AddModel> listModel = gson.fromJson(PreferencesUtils.getString(context, PreferencesUtils.ALLData, ""),
                    new TypeToken<List<AddCLActivity.AddModel>>() {
                    }.getType());
            weekViewList.addAll(listModel);
        } catch (Exception e) {
        }
        // Same pattern for slot times: on any failure timeList starts empty and every slot below
        // falls back to its default, which is then appended.
        timeList = new ArrayList<>();
        try {
            Gson gson = new Gson();
            List<ClassTime> listModel = gson.fromJson(PreferencesUtils.getString(context, PreferencesUtils.TimeData, ""),
                    new TypeToken<List<ClassTime>>() {
                    }.getType());
            timeList.addAll(listModel);
        } catch (Exception e) {
        }

        // The flags are read back from preferences on every call, so the value onClick stored is
        // the one used; both default to false, which shows both weekend columns.
        isHideSat = PreferencesUtils.getBoolean(context, PreferencesUtils.ShowSat, false);
        isHideSun = PreferencesUtils.getBoolean(context, PreferencesUtils.ShowSun, false);

        // Same icon choice as onClick, so the switches match the stored flags after a fresh start.
        if (isHideSat) {
            iv_switch_sat.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.icon_yx_pre));
        } else {
            iv_switch_sat.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.icon_byx));
        }
        if (isHideSun) {
            iv_switch_sun.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.icon_yx_pre));
        } else {
            iv_switch_sun.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.icon_byx));
        }

        // The per-column share is chosen so the visible columns always total 0.861: five at
        // 0.1722, six at 0.1435 or seven at 0.123. Hidden columns are set to GONE so they take no
        // space, and their width is left as it was.
        if (isHideSat && isHideSun) {
            ViewHelper.setWidth(context, ll_week2, 0.1722F);
            ViewHelper.setWidth(context, ll_week3, 0.1722F);
            ViewHelper.setWidth(context, ll_week4, 0.1722F);
            ViewHelper.setWidth(context, ll_week5, 0.1722F);
            ViewHelper.setWidth(context, ll_week6, 0.1722F);
            ll_week1.setVisibility(View.GONE);
            ll_week7.setVisibility(View.GONE);
        } else if (isHideSat && !isHideSun) {
            ll_week1.setVisibility(View.VISIBLE);
            ll_week7.setVisibility(View.GONE);

            ViewHelper.setWidth(context, ll_week1, 0.1435F);
            ViewHelper.setWidth(context, ll_week2, 0.1435F);
            ViewHelper.setWidth(context, ll_week3, 0.1435F);
            ViewHelper.setWidth(context, ll_week4, 0.1435F);
            ViewHelper.setWidth(context, ll_week5, 0.1435F);
            ViewHelper.setWidth(context, ll_week6, 0.1435F);
        } else if (!isHideSat && isHideSun) {
            ViewHelper.setWidth(context, ll_week2, 0.1435F);
            ViewHelper.setWidth(context, ll_week3, 0.1435F);
            ViewHelper.setWidth(context, ll_week4, 0.1435F);
            ViewHelper.setWidth(context, ll_week5, 0.1435F);
            ViewHelper.setWidth(context, ll_week6, 0.1435F);
            ViewHelper.setWidth(context, ll_week7, 0.1435F);

            ll_week1.setVisibility(View.GONE);
            ll_week7.setVisibility(View.VISIBLE);
        } else {//默认展示
            ViewHelper.setWidth(context, ll_week1, 0.123F);
            ViewHelper.setWidth(context, ll_week2, 0.123F);
            ViewHelper.setWidth(context, ll_week3, 0.123F);
            ViewHelper.setWidth(context, ll_week4, 0.123F);
            ViewHelper.setWidth(context, ll_week5, 0.123F);
            ViewHelper.setWidth(context, ll_week6, 0.123F);
            ViewHelper.setWidth(context, ll_week7, 0.123F);

            ll_week1.setVisibility(View.VISIBLE);
            ll_week7.setVisibility(View.VISIBLE);
        }

        //创建数据源
        mList = new ArrayList<>();
        //早自习
        MainModel mainModel_zx = new MainModel();
        // Self-study section, type 0; its slots take global indices 0 to mor_num - 1.
        mainModel_zx.setType(0);
        mainModel_zx.setTitle("早自习");
        List<MainModel.Data> dataList_zx = new ArrayList<>();
        // MorIndex is the self-study slot count, default 1; the three later sections read it again
        // to offset their own indices.
        int mor_num = PreferencesUtils.getInt(context, PreferencesUtils.MorIndex, 1);
        // Default self-study time of 06:00 to 07:00 on a fixed day; only the HH:mm part is ever
        // displayed, so the day itself does not show.
        long startTime_zx = DateFormatUtils.str2Long("2021-06-18 06:00", "yyyy-MM-dd HH:mm");
        long endTime_zx = DateFormatUtils.str2Long("2021-06-18 07:00", "yyyy-MM-dd HH:mm");
        for (int j = 0; j < mor_num; j++) {//几节早自习
            MainModel.Data data = new MainModel.Data();
            data.setSort("1");
            // startDay here holds the global slot index, j for this section; course week models
            // are matched against the same number.
            data.setStartDay(j);

            // Reads slot j's saved times; when timeList has no entry at j, get throws
            // IndexOutOfBoundsException and the default branch runs instead.
            try {
                data.setTimeStr(DateFormatUtils.long2Str(timeList.get(j).getStartTime(), "HH:mm") +
                        "\n" + DateFormatUtils.long2Str(timeList.get(j).getEndTime(), "HH:mm"));
                data.setStartTime(timeList.get(j).getStartTime());
                data.setEndTime(timeList.get(j).getEndTime());
            } catch (Exception e) {
                // Every self-study fallback gets the same 06:00 to 07:00; unlike the later
                // sections, nothing steps forward between rows.
                data.setTimeStr("06:00" + "\n" + "07:00");
                data.setStartTime(startTime_zx);
                data.setEndTime(endTime_zx);
                //初始化日期
                ClassTime classTime = new ClassTime();
                classTime.setStartDay(j);
                classTime.setStartTime(startTime_zx);
                classTime.setEndTime(endTime_zx);
                timeList.add(classTime);
            }
            // Starts each row with seven placeholder cells for day indices 0–6 at slot j. The
            // switch below replaces a cell only when a course is placed there.
            List<MainModel.Data.LsitBean> lsitBeans = new ArrayList<>();
            lsitBeans.add(new MainModel.Data.LsitBean(0, j));
            lsitBeans.add(new MainModel.Data.LsitBean(1, j));
            lsitBeans.add(new MainModel.Data.LsitBean(2, j));
            lsitBeans.add(new MainModel.Data.LsitBean(3, j));
            lsitBeans.add(new MainModel.Data.LsitBean(4, j));
            lsitBeans.add(new MainModel.Data.LsitBean(5, j));
            lsitBeans.add(new MainModel.Data.LsitBean(6, j));
            for (int k = 0; k < 7; k++) {//周一到周日
                // Every week model of every course whose startDay equals this row's slot index
                // fills one cell: its week value 0 to 6 is the cell index, and other values match
                // no case and are ignored. When several courses claim the same cell, the one
                // visited last wins, because set replaces the cell in place.
                if (weekViewList != null && weekViewList.size() != 0) {
                    for (int i = 0; i < weekViewList.size(); i++) {
                        for (int l = 0; l < weekViewList.get(i).getWeekModelList().size(); l++) {
                            if (weekViewList.get(i).getWeekModelList().get(l).getStartDay() == j) {
                                switch (weekViewList.get(i).getWeekModelList().get(l).getWeek()) {
                                    case 0:
                                        // A filled cell shows the course's title, name, type and
                                        // the classroom with an "@" prefix; week and startDay
                                        // repeat the cell's own day index and slot index.
                                        MainModel.Data.LsitBean lsitBean = new MainModel.Data.LsitBean();
                                        lsitBean.setTitle(weekViewList.get(i).getTitle());
                                        lsitBean.setAddress("@" + weekViewList.get(i).getClassroom());
                                        lsitBean.setName(weekViewList.get(i).getName());
                                        lsitBean.setType(weekViewList.get(i).getType());
                                        lsitBean.setWeek(0);
                                        lsitBean.setStartDay(j);
                                        lsitBeans.set(0, lsitBean);
                                        break;
                                    case 1:
                                        MainModel.Data.LsitBean lsitBean1 = new MainModel.Data.LsitBean();
                                        lsitBean1.setTitle(weekViewList.get(i).getTitle());
                                        lsitBean1.setAddress("@" + weekViewList.get(i).getClassroom());
                                        lsitBean1.setName(weekViewList.get(i).getName());
                                        lsitBean1.setType(weekViewList.get(i).getType());
                                        lsitBean1.setWeek(1);
                                        lsitBean1.setStartDay(j);
                                        lsitBeans.set(1, lsitBean1);
                                        break;
                                    case 2:
                                        MainModel.Data.LsitBean lsitBean2 = new MainModel.Data.LsitBean();
                                        lsitBean2.setTitle(weekViewList.get(i).getTitle());
                                        lsitBean2.setAddress("@" + weekViewList.get(i).getClassroom());
                                        lsitBean2.setName(weekViewList.get(i).getName());
                                        lsitBean2.setType(weekViewList.get(i).getType());
                                        lsitBean2.setWeek(2);
                                        lsitBean2.setStartDay(j);
                                        lsitBeans.set(2, lsitBean2);
                                        break;
                                    case 3:
                                        MainModel.Data.LsitBean lsitBean3 = new MainModel.Data.LsitBean();
                                        lsitBean3.setTitle(weekViewList.get(i).getTitle());
                                        lsitBean3.setAddress("@" + weekViewList.get(i).getClassroom());
                                        lsitBean3.setName(weekViewList.get(i).getName());
                                        lsitBean3.setType(weekViewList.get(i).getType());
                                        lsitBean3.setWeek(3);
                                        lsitBean3.setStartDay(j);
                                        lsitBeans.set(3, lsitBean3);
                                        break;
                                    case 4:
                                        MainModel.Data.LsitBean lsitBean4 = new MainModel.Data.LsitBean();
                                        lsitBean4.setTitle(weekViewList.get(i).getTitle());
                                        lsitBean4.setAddress("@" + weekViewList.get(i).getClassroom());
                                        lsitBean4.setName(weekViewList.get(i).getName());
                                        lsitBean4.setType(weekViewList.get(i).getType());
                                        lsitBean4.setWeek(4);
                                        lsitBean4.setStartDay(j);
                                        lsitBeans.set(4, lsitBean4);
                                        break;
                                    case 5:
                                        MainModel.Data.LsitBean lsitBean5 = new MainModel.Data.LsitBean();
                                        lsitBean5.setTitle(weekViewList.get(i).getTitle());
                                        lsitBean5.setAddress("@" + weekViewList.get(i).getClassroom());
                                        lsitBean5.setName(weekViewList.get(i).getName());
                                        lsitBean5.setWeek(5);
                                        lsitBean5.setStartDay(j);
                                        lsitBean5.setType(weekViewList.get(i).getType());
                                        lsitBeans.set(5, lsitBean5);
                                        break;
                                    case 6:
                                        MainModel.Data.LsitBean lsitBean6 = new MainModel.Data.LsitBean();
                                        lsitBean6.setTitle(weekViewList.get(i).getTitle());
                                        lsitBean6.setAddress("@" + weekViewList.get(i).getClassroom());
                                        lsitBean6.setName(weekViewList.get(i).getName());
                                        lsitBean6.setWeek(6);
                                        lsitBean6.setStartDay(j);
                                        lsitBean6.setType(weekViewList.get(i).getType());
                                        lsitBeans.set(6, lsitBean6);
                                        break;
                                }
                            }
                        }
                    }
                }
            }

            // Trimming must match the header: with Saturday hidden the last cell, index 6 under
            // ll_week7, is dropped, and with Sunday hidden cell 0 under ll_week1. With both
            // hidden, cells 1 to 5 remain, one per visible column.
            if (isHideSat) {
                lsitBeans.remove(lsitBeans.size() - 1);
            }
            if (isHideSun) {
                lsitBeans.remove(0);
            }
            // Each row ends up with seven, six or five cells in Sunday-to-Saturday order, minus
            // the hidden days.
            data.setList(lsitBeans);
            dataList_zx.add(data);
        }
        mainModel_zx.setList(dataList_zx);
        mList.add(mainModel_zx);

        //上午
        MainModel mainModel_sw = new MainModel();
        // Morning section, type 1. Its rows follow the self-study rows in the global index, at
        // am_num + j; am_num is read from MorIndex, the self-study count. With the defaults of 1
        // and 4 the morning slots are 1 to 4.
        mainModel_sw.setType(1);
        mainModel_sw.setTitle("上午");
        List<MainModel.Data> dataList_sw = new ArrayList<>();
        int am_num = PreferencesUtils.getInt(context, PreferencesUtils.MorIndex, 1);
        // AMIndex is the morning slot count, default 4.
        int am_sum = PreferencesUtils.getInt(context, PreferencesUtils.AMIndex, 4);
        long startTime_sw = DateFormatUtils.str2Long("2021-06-18 08:00", "yyyy-MM-dd HH:mm");
        long endTime_sw = DateFormatUtils.str2Long("2021-06-18 08:45", "yyyy-MM-dd HH:mm");
        for (int j = 0; j < am_sum; j++) {//上午课程数目
            MainModel.Data data = new MainModel.Data();
            // Only the first row of this section is marked with show set to true; the self-study
            // rows never call setShow.
            if (j == 0) {
                data.setShow(true);
            } else {
                data.setShow(false);
            }
            data.setStartDay(am_num + j);
            // The integer additions run first because they sit to the left of the empty string, so
            // with am_num 1 and j 0 the label is "2", not "110"; labels are the global index plus
            // one.
            data.setSort(am_num + 1 + j + "");

            // A missing timeList entry at am_num + j throws here and selects the default branch
            // below.
            try {
                data.setTimeStr(DateFormatUtils.long2Str(timeList.get(am_num + j).getStartTime(), "HH:mm") +
                        "\n" + DateFormatUtils.long2Str(timeList.get(am_num + j).getEndTime(), "HH:mm"));
                data.setStartTime(timeList.get(am_num + j).getStartTime());
                data.setEndTime(timeList.get(am_num + j).getEndTime());
            } catch (Exception e) {
                if (j == 0) {
                    data.setTimeStr("08:00" + "\n" + "08:45");
                    data.setStartTime(startTime_sw);
                    data.setEndTime(endTime_sw);
                } else {
                    // Later default slots start 10 minutes after the previous default end and last
                    // 45 minutes, 600,000 and 2,700,000 ms. With four missing slots that gives
                    // 08:00–08:45, 08:55–09:40, 09:50–10:35 and 10:45–11:30. The step starts from
                    // the last default, not from a saved time: if slot 0 was saved and slot 1 is
                    // missing, slot 1 still becomes 08:55–09:40.
                    startTime_sw = endTime_sw + 10 * 60 * 1000;
                    endTime_sw = startTime_sw + 45 * 60 * 1000;
                    data.setTimeStr(DateFormatUtils.long2Str(startTime_sw, "HH:mm") +
                            "\n" + DateFormatUtils.long2Str(endTime_sw, "HH:mm"));
                    data.setStartTime(startTime_sw);
                    data.setEndTime(endTime_sw);
                }
                //初始化日期
                ClassTime classTime = new ClassTime();
                classTime.setStartDay(am_num + j);
                classTime.setStartTime(startTime_sw);
                classTime.setEndTime(endTime_sw);
                timeList.add(classTime);
            }

            List<MainModel.Data.LsitBean> lsitBeans = new ArrayList<>();
            // Seven placeholders for this slot, as in the self-study section, before courses
            // replace any of them.
            lsitBeans.add(new MainModel.Data.LsitBean(0, am_num + j));
            lsitBeans.add(new MainModel.Data.LsitBean(1, am_num + j));
            lsitBeans.add(new MainModel.Data.LsitBean(2, am_num + j));
            lsitBeans.add(new MainModel.Data.LsitBean(3, am_num + j));
            lsitBeans.add(new MainModel.Data.LsitBean(4, am_num + j));
            lsitBeans.add(new MainModel.Data.LsitBean(5, am_num + j));
            lsitBeans.add(new MainModel.Data.LsitBean(6, am_num + j));
            for (int k = 0; k < 7; k++) {
                if (weekViewList != null && weekViewList.size() != 0) {
                    for (int i = 0; i < weekViewList.size(); i++) {
                        for (int l = 0; l < weekViewList.get(i).getWeekModelList().size(); l++) {
                            // Course matching uses the global index am_num + j, the same number
                            // stored as startDay on this row.
                            if (weekViewList.get(i).getWeekModelList().get(l).getStartDay() == am_num + j) {
                                switch (weekViewList.get(i).getWeekModelList().get(l).getWeek()) {
                                    case 0:
                                        MainModel.Data.LsitBean lsitBean = new MainModel.Data.LsitBean();
                                        lsitBean.setTitle(weekViewList.get(i).getTitle());
                                        lsitBean.setAddress("@" + weekViewList.get(i).getClassroom());
                                        lsitBean.setName(weekViewList.get(i).getName());
                                        lsitBean.setType(weekViewList.get(i).getType());
                                        lsitBean.setWeek(0);
                                        lsitBean.setStartDay(am_num + j);
                                        lsitBeans.set(0, lsitBean);
                                        break;
                                    case 1:
                                        MainModel.Data.LsitBean lsitBean1 = new MainModel.Data.LsitBean();
                                        lsitBean1.setTitle(weekViewList.get(i).getTitle());
                                        lsitBean1.setAddress("@" + weekViewList.get(i).getClassroom());
                                        lsitBean1.setName(weekViewList.get(i).getName());
                                        lsitBean1.setType(weekViewList.get(i).getType());
                                        lsitBean1.setWeek(1);
                                        lsitBean1.setStartDay(am_num + j);
                                        lsitBeans.set(1, lsitBean1);
                                        break;
                                    case 2:
                                        MainModel.Data.LsitBean lsitBean2 = new MainModel.Data.LsitBean();
                                        lsitBean2.setTitle(weekViewList.get(i).getTitle());
                                        lsitBean2.setAddress("@" + weekViewList.get(i).getClassroom());
                                        lsitBean2.setName(weekViewList.get(i).getName());
                                        lsitBean2.setType(weekViewList.get(i).getType());
                                        lsitBean2.setWeek(2);
                                        lsitBean2.setStartDay(am_num + j);
                                        lsitBeans.set(2, lsitBean2);
                                        break;
                                    case 3:
                                        MainModel.Data.LsitBean lsitBean3 = new MainModel.Data.LsitBean();
                                        lsitBean3.setTitle(weekViewList.get(i).getTitle());
                                        lsitBean3.setAddress("@" + weekViewList.get(i).getClassroom());
                                        lsitBean3.setName(weekViewList.get(i).getName());
                                        lsitBean3.setType(weekViewList.get(i).getType());
                                        lsitBean3.setWeek(3);
                                        lsitBean3.setStartDay(am_num + j);
                                        lsitBeans.set(3, lsitBean3);
                                        break;
                                    case 4:
                                        MainModel.Data.LsitBean lsitBean4 = new MainModel.Data.LsitBean();
                                        lsitBean4.setTitle(weekViewList.get(i).getTitle());
                                        lsitBean4.setAddress("@" + weekViewList.get(i).getClassroom());
                                        lsitBean4.setName(weekViewList.get(i).getName());
                                        lsitBean4.setType(weekViewList.get(i).getType());
                                        lsitBean4.setWeek(4);
                                        lsitBean4.setStartDay(am_num + j);
                                        lsitBeans.set(4, lsitBean4);
                                        break;
                                    case 5:
                                        MainModel.Data.LsitBean lsitBean5 = new MainModel.Data.LsitBean();
                                        lsitBean5.setTitle(weekViewList.get(i).getTitle());
                                        lsitBean5.setAddress("@" + weekViewList.get(i).getClassroom());
                                        lsitBean5.setName(weekViewList.get(i).getName());
                                        lsitBean5.setType(weekViewList.get(i).getType());
                                        lsitBean5.setWeek(5);
                                        lsitBean5.setStartDay(am_num + j);
                                        lsitBeans.set(5, lsitBean5);
                                        break;
                                    case 6:
                                        MainModel.Data.LsitBean lsitBean6 = new MainModel.Data.LsitBean();
                                        lsitBean6.setTitle(weekViewList.get(i).getTitle());
                                        lsitBean6.setAddress("@" + weekViewList.get(i).getClassroom());
                                        lsitBean6.setName(weekViewList.get(i).getName());
                                        lsitBean6.setType(weekViewList.get(i).getType());
                                        lsitBean6.setWeek(6);
                                        lsitBean6.setStartDay(am_num + j);
                                        lsitBeans.set(6, lsitBean6);
                                        break;
                                }
                            }
                        }
                    }
                }
            }

            // Same weekend trimming as the self-study rows, so each morning row has as many cells
            // as there are visible columns.
            if (isHideSat) {
                lsitBeans.remove(lsitBeans.size() - 1);
            }
            if (isHideSun) {
                lsitBeans.remove(0);
            }
            data.setList(lsitBeans);
            dataList_sw.add(data);
        }
        mainModel_sw.setList(dataList_sw);
        mList.add(mainModel_sw);

        //下午
        MainModel mainModel_xw = new MainModel();
        // Afternoon section, type 2, at global index MorIndex + AMIndex + j. With defaults 1, 4
        // and PMIndex 3 that is slots 5, 6 and 7, labeled "6" to "8".
        mainModel_xw.setType(2);
        mainModel_xw.setTitle("下午");
        List<MainModel.Data> dataList_xw = new ArrayList<>();
        int xw_num = PreferencesUtils.getInt(context, PreferencesUtils.MorIndex, 1);
        int xw_am_num = PreferencesUtils.getInt(context, PreferencesUtils.AMIndex, 4);
        // PMIndex is the afternoon slot count, default 3.
        int xw_pm_sum = PreferencesUtils.getInt(context, PreferencesUtils.PMIndex, 3);
        long startTime_xw = DateFormatUtils.str2Long("2021-06-18 14:00", "yyyy-MM-dd HH:mm");
        long endTime_xw = DateFormatUtils.str2Long("2021-06-18 14:45", "yyyy-MM-dd HH:mm");
        for (int j = 0; j < xw_pm_sum; j++) {//下午课程数目
            MainModel.Data data = new MainModel.Data();
            if (j == 0) {
                data.setShow(true);
            } else {
                data.setShow(false);
            }

            data.setStartDay(xw_num + xw_am_num + j);
            // Here the sum is in parentheses, so it is computed before the string is formed,
            // giving the global index plus one.
            data.setSort((xw_num + xw_am_num + 1 + j) + "");

            // A missing timeList entry at this index throws and selects the default branch.
            try {
                data.setTimeStr(DateFormatUtils.long2Str(timeList.get(xw_num + xw_am_num + j).getStartTime(), "HH:mm") +
                        "\n" + DateFormatUtils.long2Str(timeList.get(xw_num + xw_am_num + j).getEndTime(), "HH:mm"));
                data.setStartTime(timeList.get(xw_num + xw_am_num + j).getStartTime());
                data.setEndTime(timeList.get(xw_num + xw_am_num + j).getEndTime());
            } catch (Exception e) {
                if (j == 0) {
                    data.setTimeStr("14:00" + "\n" + "14:45");
                    data.setStartTime(startTime_xw);
                    data.setEndTime(endTime_xw);
                } else {
                    // Afternoon defaults step the same way from 14:00–14:45: three missing slots
                    // give 14:00–14:45, 14:55–15:40 and 15:50–16:35.
                    startTime_xw = endTime_xw + 10 * 60 * 1000;
                    endTime_xw = startTime_xw + 45 * 60 * 1000;
                    data.setTimeStr(DateFormatUtils.long2Str(startTime_xw, "HH:mm") +
                            "\n" + DateFormatUtils.long2Str(endTime_xw, "HH:mm"));
                    data.setStartTime(startTime_xw);
                    data.setEndTime(endTime_xw);
                }
                //初始化日期
                ClassTime classTime = new ClassTime();
                // Appended in index order, as in the earlier sections, so it fills position
                // MorIndex + AMIndex + j.
                classTime.setStartDay(xw_num + xw_am_num + j);
                classTime.setStartTime(startTime_xw);
                classTime.setEndTime(endTime_xw);
                timeList.add(classTime);
            }

            List<MainModel.Data.LsitBean> lsitBeans = new ArrayList<>();
            lsitBeans.add(new MainModel.Data.LsitBean(0, xw_num + xw_am_num + j));
            lsitBeans.add(new MainModel.Data.LsitBean(1, xw_num + xw_am_num + j));
            lsitBeans.add(new MainModel.Data.LsitBean(2, xw_num + xw_am_num + j));
            lsitBeans.add(new MainModel.Data.LsitBean(3, xw_num + xw_am_num + j));
            lsitBeans.add(new MainModel.Data.LsitBean(4, xw_num + xw_am_num + j));
            lsitBeans.add(new MainModel.Data.LsitBean(5, xw_num + xw_am_num + j));
            lsitBeans.add(new MainModel.Data.LsitBean(6, xw_num + xw_am_num + j));
            for (int k = 0; k < 7; k++) {
                if (weekViewList != null && weekViewList.size() != 0) {
                    for (int i = 0; i < weekViewList.size(); i++) {
                        for (int l = 0; l < weekViewList.get(i).getWeekModelList().size(); l++) {
                            // Matched on the same global index that this row stores as startDay.
                            if (weekViewList.get(i).getWeekModelList().get(l).getStartDay() == xw_num + xw_am_num + j) {
                                switch (weekViewList.get(i).getWeekModelList().get(l).getWeek()) {
                                    case 0:
                                        MainModel.Data.LsitBean lsitBean = new MainModel.Data.LsitBean();
                                        lsitBean.setTitle(weekViewList.get(i).getTitle());
                                        lsitBean.setAddress("@" + weekViewList.get(i).getClassroom());
                                        lsitBean.setName(weekViewList.get(i).getName());
                                        lsitBean.setType(weekViewList.get(i).getType());
                                        lsitBean.setWeek(0);
                                        lsitBean.setStartDay(xw_num + xw_am_num + j);
                                        lsitBeans.set(0, lsitBean);
                                        break;
                                    case 1:
                                        MainModel.Data.LsitBean lsitBean1 = new MainModel.Data.LsitBean();
                                        lsitBean1.setTitle(weekViewList.get(i).getTitle());
                                        lsitBean1.setAddress("@" + weekViewList.get(i).getClassroom());
                                        lsitBean1.setName(weekViewList.get(i).getName());
                                        lsitBean1.setType(weekViewList.get(i).getType());
                                        lsitBean1.setWeek(1);
                                        lsitBean1.setStartDay(xw_num + xw_am_num + j);
                                        lsitBeans.set(1, lsitBean1);
                                        break;
                                    case 2:
                                        MainModel.Data.LsitBean lsitBean2 = new MainModel.Data.LsitBean();
                                        lsitBean2.setTitle(weekViewList.get(i).getTitle());
                                        lsitBean2.setAddress("@" + weekViewList.get(i).getClassroom());
                                        lsitBean2.setName(weekViewList.get(i).getName());
                                        lsitBean2.setType(weekViewList.get(i).getType());
                                        lsitBean2.setWeek(2);
                                        lsitBean2.setStartDay(xw_num + xw_am_num + j);
                                        lsitBeans.set(2, lsitBean2);
                                        break;
                                    case 3:
                                        MainModel.Data.LsitBean lsitBean3 = new MainModel.Data.LsitBean();
                                        lsitBean3.setTitle(weekViewList.get(i).getTitle());
                                        lsitBean3.setAddress("@" + weekViewList.get(i).getClassroom());
                                        lsitBean3.setName(weekViewList.get(i).getName());
                                        lsitBean3.setType(weekViewList.get(i).getType());
                                        lsitBean3.setWeek(3);
                                        lsitBean3.setStartDay(xw_num + xw_am_num + j);
                                        lsitBeans.set(3, lsitBean3);
                                        break;
                                    case 4:
                                        MainModel.Data.LsitBean lsitBean4 = new MainModel.Data.LsitBean();
                                        lsitBean4.setTitle(weekViewList.get(i).getTitle());
                                        lsitBean4.setAddress("@" + weekViewList.get(i).getClassroom());
                                        lsitBean4.setName(weekViewList.get(i).getName());
                                        lsitBean4.setType(weekViewList.get(i).getType());
                                        lsitBean4.setWeek(4);
                                        lsitBean4.setStartDay(xw_num + xw_am_num + j);
                                        lsitBeans.set(4, lsitBean4);
                                        break;
                                    case 5:
                                        MainModel.Data.LsitBean lsitBean5 = new MainModel.Data.LsitBean();
                                        lsitBean5.setTitle(weekViewList.get(i).getTitle());
                                        lsitBean5.setAddress("@" + weekViewList.get(i).getClassroom());
                                        lsitBean5.setName(weekViewList.get(i).getName());
                                        lsitBean5.setType(weekViewList.get(i).getType());
                                        lsitBean5.setWeek(5);
                                        lsitBean5.setStartDay(xw_num + xw_am_num + j);
                                        lsitBeans.set(5, lsitBean5);
                                        break;
                                    case 6:
                                        MainModel.Data.LsitBean lsitBean6 = new MainModel.Data.LsitBean();
                                        lsitBean6.setTitle(weekViewList.get(i).getTitle());
                                        lsitBean6.setAddress("@" + weekViewList.get(i).getClassroom());
                                        lsitBean6.setName(weekViewList.get(i).getName());
                                        lsitBean6.setType(weekViewList.get(i).getType());
                                        lsitBean6.setWeek(6);
                                        lsitBean6.setStartDay(xw_num + xw_am_num + j);
                                        lsitBeans.set(6, lsitBean6);
                                        break;
                                }
                            }
                        }
                    }
                }
            }

            // Same trimming, so afternoon rows line up with the visible columns.
            if (isHideSat) {
                lsitBeans.remove(lsitBeans.size() - 1);
            }
            if (isHideSun) {
                lsitBeans.remove(0);
            }
            data.setList(lsitBeans);
            dataList_xw.add(data);
        }
        mainModel_xw.setList(dataList_xw);
        mList.add(mainModel_xw);

        //晚上
        MainModel mainModel_ws = new MainModel();
        // Evening section, type 3, placed after all earlier slots at MorIndex + AMIndex + PMIndex
        // + j. With the defaults 1, 4, 3 and NGIndex 2 that is slots 8 and 9, labeled "9" and
        // "10".
        mainModel_ws.setType(3);
        mainModel_ws.setTitle("晚上");
        List<MainModel.Data> dataList_ws = new ArrayList<>();

        int ws_num = PreferencesUtils.getInt(context, PreferencesUtils.MorIndex, 1);
        int ws_am_num = PreferencesUtils.getInt(context, PreferencesUtils.AMIndex, 4);
        int ws_pm_num = PreferencesUtils.getInt(context, PreferencesUtils.PMIndex, 3);
        // NGIndex is the evening slot count, default 2.
        int ws_ng_sum = PreferencesUtils.getInt(context, PreferencesUtils.NGIndex, 2);
        long startTime_ws = DateFormatUtils.str2Long("2021-06-18 19:00", "yyyy-MM-dd HH:mm");
        long endTime_ws = DateFormatUtils.str2Long("2021-06-18 19:45", "yyyy-MM-dd HH:mm");
        for (int j = 0; j < ws_ng_sum; j++) {//晚上课程数目
            MainModel.Data data = new MainModel.Data();
            if (j == 0) {
                data.setShow(true);
            } else {
                data.setShow(false);
            }

            data.setStartDay(ws_num + ws_am_num + ws_pm_num + j);
            data.setSort(((ws_num + ws_am_num + ws_pm_num + 1) + j) + "");

            // A missing timeList entry at this index throws and selects the default branch.
            try {
                data.setTimeStr(DateFormatUtils.long2Str(timeList.get(ws_num + ws_am_num + ws_pm_num + j).getStartTime(), "HH:mm") +
                        "\n" + DateFormatUtils.long2Str(timeList.get(ws_num + ws_am_num + ws_pm_num + j).getEndTime(), "HH:mm"));
                data.setStartTime(timeList.get(ws_num + ws_am_num + ws_pm_num + j).getStartTime());
                data.setEndTime(timeList.get(ws_num + ws_am_num + ws_pm_num + j).getEndTime());
            } catch (Exception e) {
                if (j == 0) {
                    data.setTimeStr("19:00" + "\n" + "19:45");
                    data.setStartTime(startTime_ws);
                    data.setEndTime(endTime_ws);
                } else {
                    // Evening defaults step from 19:00–19:45: two missing slots give 19:00–19:45
                    // and 19:55–20:40.
                    startTime_ws = endTime_ws + 10 * 60 * 1000;
                    endTime_ws = startTime_ws + 45 * 60 * 1000;
                    data.setTimeStr(DateFormatUtils.long2Str(startTime_ws, "HH:mm") +
                            "\n" + DateFormatUtils.long2Str(endTime_ws, "HH:mm"));
                    data.setStartTime(startTime_ws);
                    data.setEndTime(endTime_ws);
                }
                //初始化日期
                ClassTime classTime = new ClassTime();
                // Appended in index order, so it fills position MorIndex + AMIndex + PMIndex + j,
                // the last slots in timeList.
                classTime.setStartDay(ws_num + ws_am_num + ws_pm_num + j);
                classTime.setStartTime(startTime_ws);
                classTime.setEndTime(endTime_ws);
                timeList.add(classTime);
            }

            List<MainModel.Data.LsitBean> lsitBeans = new ArrayList<>();
            lsitBeans.add(new MainModel.Data.LsitBean(0, ws_num + ws_am_num + ws_pm_num + j));
            lsitBeans.add(new MainModel.Data.LsitBean(1, ws_num + ws_am_num + ws_pm_num + j));
            lsitBeans.add(new MainModel.Data.LsitBean(2, ws_num + ws_am_num + ws_pm_num + j));
            lsitBeans.add(new MainModel.Data.LsitBean(3, ws_num + ws_am_num + ws_pm_num + j));
            lsitBeans.add(new MainModel.Data.LsitBean(4, ws_num + ws_am_num + ws_pm_num + j));
            lsitBeans.add(new MainModel.Data.LsitBean(5, ws_num + ws_am_num + ws_pm_num + j));
            lsitBeans.add(new MainModel.Data.LsitBean(6, ws_num + ws_am_num + ws_pm_num + j));
            for (int k = 0; k < 7; k++) {
                if (weekViewList != null && weekViewList.size() != 0) {
                    for (int i = 0; i < weekViewList.size(); i++) {
                        for (int l = 0; l < weekViewList.get(i).getWeekModelList().size(); l++) {
                            // Matched on the same global index that this row stores as startDay.
                            if (weekViewList.get(i).getWeekModelList().get(l).getStartDay() == ws_num + ws_am_num + ws_pm_num + j) {
                                switch (weekViewList.get(i).getWeekModelList().get(l).getWeek()) {
                                    case 0:
                                        MainModel.Data.LsitBean lsitBean = new MainModel.Data.LsitBean();
                                        lsitBean.setTitle(weekViewList.get(i).getTitle());
                                        lsitBean.setAddress("@" + weekViewList.get(i).getClassroom());
                                        lsitBean.setName(weekViewList.get(i).getName());
                                        lsitBean.setType(weekViewList.get(i).getType());
                                        lsitBean.setWeek(0);
                                        lsitBean.setStartDay(ws_num + ws_am_num + ws_pm_num + j);
                                        lsitBeans.set(0, lsitBean);
                                        break;
                                    case 1:
                                        MainModel.Data.LsitBean lsitBean1 = new MainModel.Data.LsitBean();
                                        lsitBean1.setTitle(weekViewList.get(i).getTitle());
                                        lsitBean1.setAddress("@" + weekViewList.get(i).getClassroom());
                                        lsitBean1.setName(weekViewList.get(i).getName());
                                        lsitBean1.setType(weekViewList.get(i).getType());
                                        lsitBean1.setWeek(1);
                                        lsitBean1.setStartDay(ws_num + ws_am_num + ws_pm_num + j);
                                        lsitBeans.set(1, lsitBean1);
                                        break;
                                    case 2:
                                        MainModel.Data.LsitBean lsitBean2 = new MainModel.Data.LsitBean();
                                        lsitBean2.setTitle(weekViewList.get(i).getTitle());
                                        lsitBean2.setAddress("@" + weekViewList.get(i).getClassroom());
                                        lsitBean2.setName(weekViewList.get(i).getName());
                                        lsitBean2.setType(weekViewList.get(i).getType());
                                        lsitBean2.setWeek(2);
                                        lsitBean2.setStartDay(ws_num + ws_am_num + ws_pm_num + j);
                                        lsitBeans.set(2, lsitBean2);
                                        break;
                                    case 3:
                                        MainModel.Data.LsitBean lsitBean3 = new MainModel.Data.LsitBean();
                                        lsitBean3.setTitle(weekViewList.get(i).getTitle());
                                        lsitBean3.setAddress("@" + weekViewList.get(i).getClassroom());
                                        lsitBean3.setName(weekViewList.get(i).getName());
                                        lsitBean3.setType(weekViewList.get(i).getType());
                                        lsitBean3.setWeek(3);
                                        lsitBean3.setStartDay(ws_num + ws_am_num + ws_pm_num + j);
                                        lsitBeans.set(3, lsitBean3);
                                        break;
                                    case 4:
                                        MainModel.Data.LsitBean lsitBean4 = new MainModel.Data.LsitBean();
                                        lsitBean4.setTitle(weekViewList.get(i).getTitle());
                                        lsitBean4.setAddress("@" + weekViewList.get(i).getClassroom());
                                        lsitBean4.setName(weekViewList.get(i).getName());
                                        lsitBean4.setType(weekViewList.get(i).getType());
                                        lsitBean4.setWeek(4);
                                        lsitBean4.setStartDay(ws_num + ws_am_num + ws_pm_num + j);
                                        lsitBeans.set(4, lsitBean4);
                                        break;
                                    case 5:
                                        MainModel.Data.LsitBean lsitBean5 = new MainModel.Data.LsitBean();
                                        lsitBean5.setTitle(weekViewList.get(i).getTitle());
                                        lsitBean5.setAddress("@" + weekViewList.get(i).getClassroom());
                                        lsitBean5.setName(weekViewList.get(i).getName());
                                        lsitBean5.setType(weekViewList.get(i).getType());
                                        lsitBean5.setWeek(5);
                                        lsitBean5.setStartDay(ws_num + ws_am_num + ws_pm_num + j);
                                        lsitBeans.set(5, lsitBean5);
                                        break;
                                    case 6:
                                        MainModel.Data.LsitBean lsitBean6 = new MainModel.Data.LsitBean();
                                        lsitBean6.setTitle(weekViewList.get(i).getTitle());
                                        lsitBean6.setAddress("@" + weekViewList.get(i).getClassroom());
                                        lsitBean6.setName(weekViewList.get(i).getName());
                                        lsitBean6.setType(weekViewList.get(i).getType());
                                        lsitBean6.setWeek(6);
                                        lsitBean6.setStartDay(ws_num + ws_am_num + ws_pm_num + j);
                                        lsitBeans.set(6, lsitBean6);
                                        break;
                                }
                            }
                        }
                    }
                }
            }

            // Same trimming, so evening rows line up with the visible columns.
            if (isHideSat) {
                lsitBeans.remove(lsitBeans.size() - 1);
            }
            if (isHideSun) {
                lsitBeans.remove(0);
            }
            data.setList(lsitBeans);
            dataList_ws.add(data);
        }
        mainModel_ws.setList(dataList_ws);
        mList.add(mainModel_ws);

        // A new layout manager and adapter are created on every call and replace the previous
        // ones, so each rebuild starts from an empty adapter that holds only the four sections
        // just built.
        rlv_content = find(R.id.rlv_content);
        rlv_content.setLayoutManager(new LinearLayoutManager(context));
        curAdapter = new MainCurAdapter(R.layout.item_cur_layout);
        rlv_content.setAdapter(curAdapter);
        curAdapter.getData().clear();
        curAdapter.addData(mList);

        // Writes the list back, now including any appended defaults, so the next initData finds
        // every slot through the try branch and the picker can replace any index below the current
        // slot count.
        PreferencesUtils.putString(context, PreferencesUtils.TimeData, new Gson().toJson(timeList));
    }

    //设置当前日期
    private void setCheck() {
        // Entries 0 to 6 go to tv_date1 to tv_date7, so a non-null list must hold at least seven
        // entries; on null the date labels keep their current text.
        List<WeekUtils.WeekDay> weekDay = WeekUtils.getWeekDay();
        if (weekDay != null) {
            tv_date1.setText(weekDay.get(0).day);
            tv_date2.setText(weekDay.get(1).day);
            tv_date3.setText(weekDay.get(2).day);
            tv_date4.setText(weekDay.get(3).day);
            tv_date5.setText(weekDay.get(4).day);
            tv_date6.setText(weekDay.get(5).day);
            tv_date7.setText(weekDay.get(6).day);
        }

        // Every column is cleared first so that only today's column ends up selected.
        ll_week1.setSelected(false);
        ll_week2.setSelected(false);
        ll_week3.setSelected(false);
        ll_week4.setSelected(false);
        ll_week5.setSelected(false);
        ll_week6.setSelected(false);
        ll_week7.setSelected(false);

        // DAY_OF_WEEK runs from SUNDAY to SATURDAY, so ll_week1 is Sunday and ll_week7 is
        // Saturday, the same columns that the weekend switches hide.
        int today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        switch (today) {
            case Calendar.SUNDAY:
                ll_week1.setSelected(true);
                break;
            case Calendar.MONDAY:
                ll_week2.setSelected(true);
                break;
            case Calendar.TUESDAY:
                ll_week3.setSelected(true);
                break;
            case Calendar.WEDNESDAY:
                ll_week4.setSelected(true);
                break;
            case Calendar.THURSDAY:
                ll_week5.setSelected(true);
                break;
            case Calendar.FRIDAY:
                ll_week6.setSelected(true);
                break;
            case Calendar.SATURDAY:
                ll_week7.setSelected(true);
                break;
        }
    }

    //注销事件
    @Override
    public void onDestroy() {
        // Pairs with the register call in initView, so the bus stops delivering events to a
        // destroyed fragment.
        super.onDestroy();
        EventBusUtil.unregister(this);
    }

    /**
     * datePicker picks the start time and datePicker2, created inside its callback, picks the end
     * time; both are created anew on each showDatePicker call.
     */
    private CustomDatePicker2 datePicker;
    private CustomDatePicker2 datePicker2;

    /**
     * 依次选择开始时间和结束时间
     */
    private void showDatePicker(int startDay) {
        // startDay is the global slot index and is used directly as the timeList position, so it
        // must be below timeList.size() or set() throws. The start picker covers 00:00 to 24:00 as
        // parsed by DateFormatUtils with the HH:mm pattern.
        long beginTimestamp = DateFormatUtils.str2Long("00:00", "HH:mm");
        long endTimestamp = DateFormatUtils.str2Long("24:00", "HH:mm");
        // One ClassTime is shared by both callbacks: the first fills its start time, the second
        // its end time and then stores it.
        ClassTime classTime = new ClassTime();
        // 通过时间戳初始化日期，毫秒级别
        datePicker = new CustomDatePicker2(context, new CustomDatePicker2.Callback() {
            @Override
            public void onTimeSelected(long timestamp) {
                classTime.setStartTime(timestamp);
                datePicker2 = new CustomDatePicker2(context, new CustomDatePicker2.Callback() {
                    @Override
                    public void onTimeSelected(long timestamp2) {
                        classTime.setEndTime(timestamp2);
                        // The entry is saved before initData runs because initData reloads
                        // timeList from preferences; saving afterwards would lose the new time.
                        // The scroll then uses startDay as the adapter position.
                        timeList.set(startDay, classTime);
                        PreferencesUtils.putString(context, PreferencesUtils.TimeData, new Gson().toJson(timeList));
                        initData();
                        rlv_content.smoothScrollToPosition(startDay);
                    }
                }, timestamp + 10 * 60 * 1000, endTimestamp);
                datePicker2.setTitle("选择结束时间");
                datePicker2.show(timestamp + 10 * 60 * 1000);
            }
        }, beginTimestamp, endTimestamp);
        datePicker.setTitle("选择开始时间");
        // Only the start picker opens here; the end picker appears once a start time is chosen, so
        // cancelling the first leaves timeList unchanged.
        datePicker.show(beginTimestamp);
    }

    /**
     * Delivered on the main thread because both branches touch views. MODIFY_TIME_CODE carries the
     * slot index as its data, cast to int, and opens the picker for it; REFRESH_CODE rebuilds from
     * preferences; other codes are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(EventMessage eventMessage) {
        switch (eventMessage.getCode()) {
            case EventCode.MODIFY_TIME_CODE:
                showDatePicker((int) eventMessage.getData());
                break;
            case EventCode.REFRESH_CODE:
                initData();
                break;
        }
    }

    /**
     * Each weekend switch sets the icon for the new state, flips its flag, stores it, then
     * rebuilds. Storing must come before initData, since initData reloads both flags from
     * preferences and would otherwise restore the old value; it then sets the same icon again.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_switch_sat:
                if (isHideSat) {
                    iv_switch_sat.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.icon_byx));
                } else {
                    iv_switch_sat.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.icon_yx_pre));
                }
                isHideSat = !isHideSat;
                PreferencesUtils.putBoolean(context, PreferencesUtils.ShowSat, isHideSat);
                initData();
                break;
            case R.id.iv_switch_sun:
                if (isHideSun) {
                    iv_switch_sun.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.icon_byx));
                } else {
                    iv_switch_sun.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.icon_yx_pre));
                }
                isHideSun = !isHideSun;
                PreferencesUtils.putBoolean(context, PreferencesUtils.ShowSun, isHideSun);
                initData();
                break;
            case R.id.tv_add:
                // Nothing in this class rebuilds when these activities return; the grid only
                // changes when initData runs, for example on a REFRESH_CODE event.
                startActivity(new Intent().setClass(context, AddCLActivity.class));
                break;
            case R.id.tv_set:
                startActivity(new Intent().setClass(context, SetActivity.class));
                break;
        }
    }
}
