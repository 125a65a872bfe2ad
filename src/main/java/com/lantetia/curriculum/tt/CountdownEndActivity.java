/*
 * Shows the stored list of finished countdowns. initView loads the JSON list into endList and
 * fills the adapter from it. A click on an item opens a confirm dialog; on confirmation the item
 * is removed from endList, the list is saved again, and the adapter is refilled.
 */
package com.lantetia.curriculum.tt;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gyf.immersionbar.ImmersionBar;
import com.lantetia.curriculum.R;
import com.lantetia.curriculum.adapter.CountdownEndAdapter;
import com.lantetia.curriculum.entity.CountDownModel;
import com.lantetia.curriculum.util.PreferencesUtils;
import com.lantetia.curriculum.view.DelTipsDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the finished countdowns stored under PreferencesUtils.ENDCountDown; each can be deleted.
 */
public class CountdownEndActivity extends BaseActivity {
    private CountdownEndAdapter endAdapter;
    /**
     * The in-memory copy of the stored list. Deletions change it first and then write it back.
     */
    private List<CountDownModel> endList;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_countdown_end;
    }

    @Override
    protected void initView() {
        super.initView();
        ImmersionBar.with(this).init();
        find(R.id.iv_back).setOnClickListener(v -> finish());
        RecyclerView rlv_content = find(R.id.rlv_content);
        rlv_content.setLayoutManager(new LinearLayoutManager(context));
        endAdapter = new CountdownEndAdapter(R.layout.item_countdown_layout);
        rlv_content.setAdapter(endAdapter);
        endList = new ArrayList<>();
        try {
            // With nothing stored, the default "" makes Gson return null. addAll then throws, the
            // catch swallows it, and the list stays empty.
            endList.addAll(new Gson().fromJson(PreferencesUtils.getString(context, PreferencesUtils.ENDCountDown, ""), new TypeToken<List<CountDownModel>>() {
            }.getType()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        endAdapter.addData(endList);
        // The item is deleted only from the dialog's confirm callback, using the clicked position.
        endAdapter.setClick(position -> new DelTipsDialog(this, () -> {
            endList.remove(position);
            // Writes the whole remaining list back, so the store matches endList.
            PreferencesUtils.putString(context, PreferencesUtils.ENDCountDown, new Gson().toJson(endList));
            // The adapter's data is emptied and refilled from endList, so the rows match the list
            // after removal.
            endAdapter.getData().clear();
            endAdapter.notifyDataSetChanged();
            endAdapter.addData(endList);
        }).show());
    }
}
