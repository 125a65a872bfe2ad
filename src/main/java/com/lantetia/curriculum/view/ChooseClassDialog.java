/*
 * A full-screen dialog with three pickers, am, pm and ng, each offering the labels "1节" to "5节".
 * The constructor inflates the layout, fills the three non-looping PickerViews, preselects them
 * from saved preferences and wires the buttons. onClick reads the picker positions only when OK is
 * tapped, reports them through the Click callback given to setClick, and then dismisses.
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

public class ChooseClassDialog extends Dialog implements View.OnClickListener, PickerView.OnSelectListener {
    private Context context;

    /**
     * Each of these pickers shows its own list holding the same five labels.
     */
    private PickerView dpv_am, dpv_pm, dpv_ng;
    private List<String> amList;
    private List<String> pmList;
    private List<String> ngList;
    /**
     * Callback for OK; it may stay null, in which case OK only dismisses.
     */
    private Click click;


    public ChooseClassDialog(Context context) {
        super(context, R.style.Dialog_Fullscreen);
        this.context = context;
        Window dialogWindow = this.getWindow();
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.dialog_class, null);

        dpv_am = view.findViewById(R.id.dpv_am);
        dpv_pm = view.findViewById(R.id.dpv_pm);
        dpv_ng = view.findViewById(R.id.dpv_ng);
        amList = new ArrayList<>();
        pmList = new ArrayList<>();
        ngList = new ArrayList<>();
        //添加节数
        amList.add("1节");
        amList.add("2节");
        amList.add("3节");
        amList.add("4节");
        amList.add("5节");

        pmList.add("1节");
        pmList.add("2节");
        pmList.add("3节");
        pmList.add("4节");
        pmList.add("5节");

        ngList.add("1节");
        ngList.add("2节");
        ngList.add("3节");
        ngList.add("4节");
        ngList.add("5节");

        dpv_am.setOnSelectListener(this);
        dpv_pm.setOnSelectListener(this);
        dpv_ng.setOnSelectListener(this);
        dpv_am.setDataList(amList);
        dpv_pm.setDataList(pmList);
        dpv_ng.setDataList(ngList);

        // Preference values are one-based (defaults 4, 3 and 2) and become zero-based positions
        // below, so the default 4 selects index 3, "4节". Stored values are expected in 1 to 5 so
        // the position lands inside the five-item lists.
        int amIndex = PreferencesUtils.getInt(context, PreferencesUtils.AMIndex, 4);
        int pmIndex = PreferencesUtils.getInt(context, PreferencesUtils.PMIndex, 3);
        int ngIndex = PreferencesUtils.getInt(context, PreferencesUtils.NGIndex, 2);
        dpv_am.setSelected(amIndex - 1);
        dpv_pm.setSelected(pmIndex - 1);
        dpv_ng.setSelected(ngIndex - 1);


        dpv_am.setCanScrollLoop(false);
        dpv_pm.setCanScrollLoop(false);
        dpv_ng.setCanScrollLoop(false);

        // Outside touches do not cancel the dialog; a tap on ll_content, set below, still
        // dismisses it without reporting anything.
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
        // Both buttons end at the dismiss after the switch; OK first reports zero-based positions
        // with their labels, for example index 2 with "3节".
        switch (v.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_ok:
                if (click != null) {
                    click.tag(dpv_am.getmSelectedIndex(), dpv_pm.getmSelectedIndex(), dpv_ng.getmSelectedIndex(),
                            amList.get(dpv_am.getmSelectedIndex()
                            ), pmList.get(dpv_pm.getmSelectedIndex()
                            ), ngList.get(dpv_ng.getmSelectedIndex()
                            ));
                }
                break;
        }

        dismiss();
    }

    /**
     * Returns the dialog's own list rather than a copy, and the OK handler reads its labels from
     * that same list.
     */
    public List<String> getAmList() {
        return amList;
    }

    public List<String> getPmList() {
        return pmList;
    }

    public List<String> getNgList() {
        return ngList;
    }

    public void setClick(Click click) {
        this.click = click;
    }

    /**
     * Selection changes are ignored here; the picked values are read only when OK is tapped.
     */
    @Override
    public void onSelect(View view, String text) {
    }

    @Override
    public void onSelectIndex(View view, int selectIndex) {
    }


    /**
     * Receives the three zero-based picker positions and their labels, in am, pm, ng order.
     */
    public interface Click {
        public void tag(int amIndex, int pmIndex, int ngIndex, String am, String pm, String ng);
    }
}
