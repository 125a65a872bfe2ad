/*
 * Edits the memo list stored as one JSON array. initView reads the "type" and "position" extras.
 * Then it either takes the memo from the "data" extra or builds a new one stamped with today's
 * date, and it loads the whole stored list. On save, the text is put into that memo and the memo
 * is inserted or replaced in the list. The full list is then written back before the screen
 * closes.
 */
package com.lantetia.curriculum.tt;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gyf.immersionbar.ImmersionBar;
import com.lantetia.curriculum.R;
import com.lantetia.curriculum.entity.RemarkModel;
import com.lantetia.curriculum.util.PreferencesUtils;
import com.lantetia.curriculum.util.ToastUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Adds a memo dated today (type 1) or edits the one at position (type 2). The list is stored as
 * JSON under PreferencesUtils.Remark.
 */
public class AddMemoActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Indexed by Calendar.DAY_OF_WEEK minus 1, because Calendar numbers Sunday as 1.
     */
    private static final String[] WEEKS = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    private EditText et_txt1;
    private RemarkModel remarkModel;
    private List<RemarkModel> mList;
    // 1 = add, 2 = edit
    private int type = 1;
    /**
     * Index into the stored list. It is used only in edit mode, to replace the memo at that
     * position.
     */
    private int position = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_memo;
    }

    @Override
    protected void initView() {
        super.initView();
        ImmersionBar.with(this).init();
        find(R.id.iv_back).setOnClickListener(this);
        find(R.id.tv_save).setOnClickListener(this);
        type = getIntent().getIntExtra("type", 1);
        position = getIntent().getIntExtra("position", 0);
        et_txt1 = find(R.id.et_txt1);
        if (type == 2) {
            ((TextView) find(R.id.tv_title)).setText("编辑");
            // The memo arrives as a Serializable extra. Its date fields are kept, so editing
            // leaves the original date unchanged.
            remarkModel = (RemarkModel) getIntent().getSerializableExtra("data");
            et_txt1.setText(remarkModel.getRemark());
        } else {
            Calendar calendar = Calendar.getInstance();
            remarkModel = new RemarkModel();
            remarkModel.setYear(String.valueOf(calendar.get(Calendar.YEAR)));
            // Calendar months run from 0 to 11, so 1 is added; March (2) is stored as "3".
            remarkModel.setMonth(String.valueOf(calendar.get(Calendar.MONTH) + 1));
            remarkModel.setDay(String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)));
            // For example, Wednesday gives DAY_OF_WEEK 4, which is index 3, "周三".
            remarkModel.setWeek(WEEKS[calendar.get(Calendar.DAY_OF_WEEK) - 1]);
        }
        mList = new ArrayList<>();
        try {
            // With nothing stored, the default "" makes Gson return null. addAll then throws, the
            // catch swallows it, and mList stays empty.
            mList.addAll(new Gson().fromJson(PreferencesUtils.getString(context, PreferencesUtils.Remark, ""), new TypeToken<List<RemarkModel>>() {
            }.getType()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_save:
                // Empty text is refused with a toast, and nothing is saved.
                if (TextUtils.isEmpty(et_txt1.getText().toString())) {
                    ToastUtils.show(context, "请输入备忘内容");
                    return;
                }
                remarkModel.setRemark(et_txt1.getText().toString());
                // A new memo goes to the front of the list, so the stored list runs from newest to
                // oldest.
                if (type == 1)
                    mList.add(0, remarkModel);
                else
                    mList.set(position, remarkModel);
                // The whole list is serialized again and replaces the stored value in one write.
                PreferencesUtils.putString(context, PreferencesUtils.Remark, new Gson().toJson(mList));
                finish();
                break;
        }
    }
}
