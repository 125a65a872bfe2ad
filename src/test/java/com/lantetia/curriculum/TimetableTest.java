/*
 * Robolectric tests of the timetable tab: slot rows and their default times, and adding, editing
 * and deleting courses through AddCLActivity. They also cover that form's time rows and paid
 * options, slot time picking, weekend column toggles and section settings. Each test starts the
 * main screen through TestSupport with the agreement already given and lays it out tall. Rows are
 * found by their ll_left view and cells by their ll_content view. Cell text or stored JSON is then
 * checked, and several tests start a fresh MainActivity to show that a change was kept in
 * preferences.
 */
package com.lantetia.curriculum;

import static com.lantetia.curriculum.TestSupport.click;
import static com.lantetia.curriculum.TestSupport.dialog;
import static com.lantetia.curriculum.TestSupport.idle;
import static com.lantetia.curriculum.TestSupport.next;
import static com.lantetia.curriculum.TestSupport.startMain;
import static com.lantetia.curriculum.TestSupport.text;
import static com.lantetia.curriculum.TestSupport.views;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lantetia.curriculum.fragment.FragmentTable;
import com.lantetia.curriculum.tt.AddCLActivity;
import com.lantetia.curriculum.tt.MainActivity;
import com.lantetia.curriculum.tt.MyApplication;
import com.lantetia.curriculum.tt.SetActivity;
import com.lantetia.curriculum.util.PreferencesUtils;
import com.lantetia.curriculum.view.ChooseTimeDialog;
import com.lantetia.curriculum.view.PickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * Jobs 2 to 8 and 10: the timetable, its courses, slot times and settings.
 */
@RunWith(RobolectricTestRunner.class)
public class TimetableTest {

    @Test
    public void defaultTimetableNumbersSlotsAcrossTheFourSections() {
        MainActivity main = startMain();
        List<View> rows = rows(main);
        // Default settings give ten slot rows: one early row, then 4, 3 and 2 periods for the
        // three sections, so 1 + 4 + 3 + 2 = 10.
        assertEquals(10, rows.size());
        String[] times = {"06:00\n07:00", "08:00\n08:45", "08:55\n09:40", "09:50\n10:35", "10:45\n11:30",
                "14:00\n14:45", "14:55\n15:40", "15:50\n16:35", "19:00\n19:45", "19:55\n20:40"};
        // Each row numbers itself from 1, shows start and end on two lines and holds seven day
        // cells.
        for (int i = 0; i < rows.size(); i++) {
            assertEquals(String.valueOf(i + 1), text(rows.get(i), R.id.tv_txt1));
            assertEquals(times[i], text(rows.get(i), R.id.tv_txt2));
            assertEquals(7, cells(rows.get(i)).size());
        }
        List<String> titles = new ArrayList<>();
        for (View title : views(table(main), R.id.tv_title)) {
            // Only visible section titles whose grandparent is the list itself are counted,
            // leaving out titles placed elsewhere in the page.
            if (title.getVisibility() == View.VISIBLE && title.getParent().getParent() == table(main).findViewById(R.id.rlv_content)) {
                titles.add(((TextView) title).getText().toString());
            }
        }
        assertEquals(List.of("上午", "下午", "晚上"), titles);
    }

    @Test
    public void addedCoursesShowInTheirCells() {
        MainActivity main = startMain();
        // A cell's text is title, @room and teacher on three lines; addCourse(..., 1, 2) fills
        // cellText(main, 2, 1).
        addCourse(main, "高数", "张老师", "A101", 1, 2);
        addCourse(main, "英语", "李老师", "B202", 4, 6);
        assertEquals("高数\n@A101\n张老师", cellText(main, 2, 1));
        assertEquals("英语\n@B202\n李老师", cellText(main, 6, 4));
        // The same slot on day 2 is empty, so a course fills only its own cell.
        assertNull(cellText(main, 2, 2));
        AddCLActivity.AddModel[] stored = new Gson().fromJson(PreferencesUtils.getString(RuntimeEnvironment.getApplication(),
                PreferencesUtils.ALLData, ""), AddCLActivity.AddModel[].class);
        // The first stored course holds a single week entry.
        assertEquals(1, stored[0].getWeekModelList().size());

        // A form with no title is refused with a toast and must not be finishing.
        main.findViewById(R.id.tv_add).performClick();
        AddCLActivity form = next(main, AddCLActivity.class);
        form.findViewById(R.id.tv_save).performClick();
        assertEquals("请输入课程名称", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
    }

    @Test
    public void emptyCellOfTheSecondEarlyStudyRowAddsThere() {
        // MorIndex 2 is stored before start, so the table begins with two early rows and row index
        // 1 is the second.
        PreferencesUtils.putInt(RuntimeEnvironment.getApplication(), PreferencesUtils.MorIndex, 2);
        MainActivity main = startMain();
        // Tapping the empty cell in row 1, day 3 opens the form for that place. The new course
        // lands there and not in row 0.
        cells(rows(main).get(1)).get(3).performClick();
        AddCLActivity form = next(main, AddCLActivity.class);
        ((EditText) form.findViewById(R.id.et_title)).setText("晨读");
        form.findViewById(R.id.tv_save).performClick();
        idle();
        assertEquals("晨读", cellText(main, 1, 3));
        assertNull(cellText(main, 0, 3));
    }

    @Test
    public void filledCellOpensItsCourseToChangeOrDelete() {
        MainActivity main = startMain();
        addCourse(main, "物理", "王老师", "C3", 2, 4);
        // Row 4, day 2 holds the course. Saving it unchanged finishes the form and keeps the cell
        // text.
        cells(rows(main).get(4)).get(2).performClick();
        AddCLActivity form = next(main, AddCLActivity.class);
        assertEquals("物理", ((EditText) form.findViewById(R.id.et_title)).getText().toString());
        assertEquals("C3", ((EditText) form.findViewById(R.id.et_class)).getText().toString());
        form.findViewById(R.id.tv_save).performClick();
        idle();
        assertTrue(form.isFinishing());
        assertEquals("物理\n@C3\n王老师", cellText(main, 4, 2));

        // Reopening the filled cell shows the delete action. Confirming the alert's positive
        // button finishes the form, and the cell's title reads + again.
        cells(rows(main).get(4)).get(2).performClick();
        form = next(main, AddCLActivity.class);
        assertEquals(View.VISIBLE, form.findViewById(R.id.tv_del).getVisibility());
        form.findViewById(R.id.tv_del).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(form.isFinishing());
        assertEquals("+", cellText(main, 4, 2));
    }

    @Test
    public void timeRowsNeedTheUnlockAfterOneExtraAndOneIsAlwaysKept() {
        MainActivity main = startMain();
        main.findViewById(R.id.tv_add).performClick();
        AddCLActivity form = next(main, AddCLActivity.class);
        ViewGroup timeRows = form.findViewById(R.id.ll_content);
        // Deleting the only time row is refused with a toast, so one row remains.
        timeRows.getChildAt(0).findViewById(R.id.iv_del).performClick();
        assertEquals("最少保留一个时间段", ShadowToast.getTextOfLatestToast());
        assertEquals(1, timeRows.getChildCount());

        // One extra row is allowed. The next add opens a dialog about the two-course limit instead
        // of adding a row.
        form.findViewById(R.id.tv_add).performClick();
        assertEquals(2, timeRows.getChildCount());
        form.findViewById(R.id.tv_add).performClick();
        assertEquals(2, timeRows.getChildCount());
        assertTrue(((TextView) dialog().findViewById(R.id.desc)).getText().toString().contains("单次允许添加两个课程"));

        // The second row gets a time and the first row is deleted. The survivor moves to index 0
        // and keeps the picked text, which shows the tapped row is the one removed.
        timeRows.getChildAt(1).findViewById(R.id.tv_time).performClick();
        click(dialog(), R.id.tv_ok);
        String picked = text(timeRows.getChildAt(1), R.id.tv_time);
        timeRows.getChildAt(0).findViewById(R.id.iv_del).performClick();
        assertEquals(1, timeRows.getChildCount());
        assertEquals(picked, text(timeRows.getChildAt(0), R.id.tv_time));
    }

    @Test
    public void colourNeedsThePrivilege() {
        MainActivity main = startMain();
        main.findViewById(R.id.tv_add).performClick();
        AddCLActivity form = next(main, AddCLActivity.class);
        // Colour tag 5 without the flag opens the paid-feature dialog. With MyApplication.good
        // set, the choice is kept and stored as type 5 in the JSON.
        form.findViewById(R.id.iv_tag5).performClick();
        assertTrue(((TextView) dialog().findViewById(R.id.desc)).getText().toString().contains("更换课程表颜色为付费功能"));

        MyApplication.good = true;
        form.findViewById(R.id.iv_tag5).performClick();
        ((EditText) form.findViewById(R.id.et_title)).setText("美术");
        form.findViewById(R.id.tv_save).performClick();
        idle();
        assertTrue(PreferencesUtils.getString(RuntimeEnvironment.getApplication(), PreferencesUtils.ALLData, "").contains("\"title\":\"美术\",\"type\":5"));
    }

    @Test
    public void slotTimePickedShowsAfterRestart() {
        MainActivity main = startMain();
        // Tapping the left part of row 3 opens the slot time dialog. Two picks follow, the start
        // and then the end.
        rows(main).get(3).findViewById(R.id.ll_left).performClick();
        idle();
        pick(7, 30);
        pick(8, 15);
        assertEquals("07:30\n08:15", text(rows(main).get(3), R.id.tv_txt2));
        // A fresh main screen reads the same saved times.
        assertEquals("07:30\n08:15", text(rows(startMain()).get(3), R.id.tv_txt2));
    }

    @Test
    public void weekendColumnsHideWithTheirCellsAndStayHidden() {
        MainActivity main = startMain();
        // Turning Saturday off hides ll_week7, and Sunday remains as the first column (week 0).
        // Turning Sunday off too hides ll_week1, so Monday (week 1) leads.
        main.findViewById(R.id.iv_switch_sat).performClick();
        assertEquals(View.GONE, main.findViewById(R.id.ll_week7).getVisibility());
        assertSameWidth(main, R.id.ll_week1);
        assertWeeks(main, 0, 5);
        main.findViewById(R.id.iv_switch_sun).performClick();
        assertEquals(View.GONE, main.findViewById(R.id.ll_week1).getVisibility());
        assertWeeks(main, 1, 5);

        // After a restart both columns stay hidden. Turning Saturday back on gives six columns,
        // weeks 1 to 6.
        MainActivity restarted = startMain();
        assertEquals(View.GONE, restarted.findViewById(R.id.ll_week1).getVisibility());
        assertEquals(View.GONE, restarted.findViewById(R.id.ll_week7).getVisibility());
        assertWeeks(restarted, 1, 5);
        restarted.findViewById(R.id.iv_switch_sat).performClick();
        assertEquals(View.VISIBLE, restarted.findViewById(R.id.ll_week7).getVisibility());
        assertSameWidth(restarted, R.id.ll_week7);
        assertWeeks(restarted, 1, 6);
    }

    /**
     * The weekend column still shown is as wide as a weekday column.
     */
    private static void assertSameWidth(MainActivity main, int weekend) {
        // Compares layout-param widths, so the check holds whether or not a layout pass has run.
        assertEquals(main.findViewById(R.id.ll_week2).getLayoutParams().width, main.findViewById(weekend).getLayoutParams().width);
    }

    @Test
    public void settingsChangeTheSectionsAndThePeriodsOffered() {
        MainActivity main = startMain();
        main.findViewById(R.id.tv_set).performClick();
        SetActivity settings = next(main, SetActivity.class);
        // The default summary lists 4, 3 and 2 periods for the three sections.
        assertEquals("上午4节  下午3节  晚上2节", text(settings.getWindow().getDecorView(), R.id.tv_class));

        settings.findViewById(R.id.ll_class).performClick();
        ((PickerView) dialog().findViewById(R.id.dpv_am)).setSelected(1);
        click(dialog(), R.id.tv_ok);
        settings.findViewById(R.id.ll_mor).performClick();
        click(dialog(), R.id.tv_txt2);
        assertEquals("上午2节  下午3节  晚上2节", text(settings.getWindow().getDecorView(), R.id.tv_class));
        assertEquals("2节", text(settings.getWindow().getDecorView(), R.id.tv_mor));

        // Two early rows plus 2 + 3 + 2 periods make nine rows. Numbering counts across all rows,
        // so row 2 reads 3 and row 4 reads 5, and the slot time dialog offers the same nine
        // starts.
        List<View> rows = rows(main);
        assertEquals(9, rows.size());
        assertEquals("3", text(rows.get(2), R.id.tv_txt1));
        assertEquals("5", text(rows.get(4), R.id.tv_txt1));
        assertEquals(9, new ChooseTimeDialog(main).getStartList().size());
    }

    private static void assertWeeks(MainActivity main, int first, int last) {
        for (View row : rows(main)) {
            List<View> cells = cells(row);
            // Every row must hold last - first + 1 cells, one per shown day.
            assertEquals(last - first + 1, cells.size());
        }
        // Tapping the first cell of row 1 must start a screen whose week extra equals first, which
        // shows the leading day; -1 is returned only when the extra is absent.
        cells(rows(main).get(1)).get(0).performClick();
        assertEquals(first, shadowOf(main).getNextStartedActivity().getIntExtra("week", -1));
    }

    private static void addCourse(MainActivity main, String title, String teacher, String room, int week, int slot) {
        main.findViewById(R.id.tv_add).performClick();
        AddCLActivity form = next(main, AddCLActivity.class);
        ((EditText) form.findViewById(R.id.et_title)).setText(title);
        ((EditText) form.findViewById(R.id.et_name)).setText(teacher);
        ((EditText) form.findViewById(R.id.et_class)).setText(room);
        // The week and start wheel indexes are the same day and slot indexes that cellText takes.
        form.findViewById(R.id.tv_time).performClick();
        ((PickerView) dialog().findViewById(R.id.dpv_week)).setSelected(week);
        ((PickerView) dialog().findViewById(R.id.dpv_start)).setSelected(slot);
        click(dialog(), R.id.tv_ok);
        form.findViewById(R.id.tv_save).performClick();
        idle();
        assertTrue(form.isFinishing());
    }

    /**
     * Hour and minute indexes equal their values, so pick(7, 30) sets 07:30.
     */
    private static void pick(int hour, int minute) {
        ((PickerView) dialog().findViewById(R.id.dpv_hour)).setSelected(hour);
        ((PickerView) dialog().findViewById(R.id.dpv_minute)).setSelected(minute);
        click(dialog(), R.id.tv_ok);
    }

    private static View table(MainActivity main) {
        return TestSupport.fragmentView(main, FragmentTable.class);
    }

    /**
     * The slot rows of the timetable.
     */
    private static List<View> rows(MainActivity main) {
        // The tall layout lets every row be laid out; each slot row is the parent of its ll_left
        // view.
        TestSupport.layout(main);
        List<View> rows = new ArrayList<>();
        for (View left : views(table(main), R.id.ll_left)) {
            rows.add((View) left.getParent());
        }
        return rows;
    }

    private static List<View> cells(View row) {
        List<View> cells = new ArrayList<>();
        // Each day cell is the parent of an ll_content view, so a hidden day has no entry in the
        // list.
        for (View content : views(row, R.id.ll_content)) {
            cells.add((View) content.getParent());
        }
        return cells;
    }

    /**
     * The course text in the cell of this slot and day (0 is Sunday), or null for an empty cell.
     */
    private static String cellText(MainActivity main, int slot, int week) {
        View cell = cells(rows(main).get(slot)).get(week);
        // A cell whose tv_add view is visible counts as empty; otherwise its title text is
        // returned.
        return cell.findViewById(R.id.tv_add).getVisibility() == View.VISIBLE ? null : text(cell, R.id.tv_title);
    }
}
