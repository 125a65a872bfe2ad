/*
 * The main screen switches between three fragments using tab text views. All fragments are added
 * to one container once; select then shows one and hides the others, and recolours the tabs. When
 * no "agree" flag is stored in MMKV, a privacy dialog appears. Agreeing stores the flag, and
 * declining closes the activity.
 */
package com.lantetia.curriculum.tt;

import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.lantetia.curriculum.R;
import com.lantetia.curriculum.fragment.FragmentCountdown;
import com.lantetia.curriculum.fragment.FragmentMemo;
import com.lantetia.curriculum.fragment.FragmentTable;
import com.lantetia.curriculum.view.PrivatePolicyDialog;
import com.tencent.mmkv.MMKV;

/**
 * Three tabs: timetable, countdown and memo. The first run asks for the privacy agreement.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The order matches tabs: index 0 is the timetable, 1 the countdown, 2 the memo.
     */
    private final Fragment[] fragments = {new FragmentTable(), new FragmentCountdown(), new FragmentMemo()};
    private TextView[] tabs;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView() {
        tabs = new TextView[]{find(R.id.tv_tab1), find(R.id.tv_tab2), find(R.id.tv_tab3)};
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setOnClickListener(this);
            // Every fragment is added once here. Tab switches only show or hide them, so each
            // fragment keeps its state.
            transaction.add(R.id.fl_main, fragments[i]);
        }
        // commitNow adds the fragments immediately, so the show and hide transaction in select
        // finds them already attached.
        transaction.commitNow();
        select(0);
        // decodeBool gives false when the key is absent, so the dialog keeps appearing on each
        // launch until the user agrees.
        if (!MMKV.defaultMMKV().decodeBool("agree")) {
            new PrivatePolicyDialog(this, new PrivatePolicyDialog.Click() {
                @Override
                public void ok() {
                    MMKV.defaultMMKV().encode("agree", true);
                }

                @Override
                public void cancel() {
                    // Declining the policy closes the main screen.
                    finish();
                }
            }).show();
        }
    }

    /**
     * Shows the fragment at index and hides every other one in a single transaction. It also gives
     * the chosen tab the pink colour and the others the normal colour.
     */
    private void select(int index) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < tabs.length; i++) {
            if (i == index) {
                transaction.show(fragments[i]);
                tabs[i].setTextColor(ContextCompat.getColor(this, R.color.main_pink));
            } else {
                transaction.hide(fragments[i]);
                tabs[i].setTextColor(ContextCompat.getColor(this, R.color.main_tab_text_n));
            }
        }
        transaction.commit();
    }

    @Override
    public void onClick(View v) {
        // Finds the tab that was clicked by comparing view references; its index picks the
        // fragment.
        for (int i = 0; i < tabs.length; i++) {
            if (tabs[i] == v) {
                select(i);
            }
        }
    }
}
