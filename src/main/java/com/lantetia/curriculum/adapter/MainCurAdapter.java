/*
 * Binds the outer timetable list. Each MainModel row has a title and a nested vertical list of its
 * MainModel.Data entries, which MainCurAdapter2 draws.
 */
package com.lantetia.curriculum.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lantetia.curriculum.R;
import com.lantetia.curriculum.entity.MainModel;

public class MainCurAdapter extends BaseQuickAdapter<MainModel, BaseViewHolder> {
    public MainCurAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, MainModel item) {
        TextView tvTitle = helper.getView(R.id.tv_title);
        RecyclerView rlvContent = helper.getView(R.id.rlv_content);
        // A fresh inner adapter is created on every bind, so the nested list never keeps rows from
        // a recycled item.
        MainCurAdapter2 adapter2 = new MainCurAdapter2(R.layout.item_cur_layout2);
        // Type 0 hides the title and types 1 to 3 show it; any other type keeps whatever
        // visibility the recycled view last had.
        if (item.getType() == 0) {
            tvTitle.setVisibility(View.GONE);
        } else if (item.getType() == 1) {
            tvTitle.setVisibility(View.VISIBLE);
        } else if (item.getType() == 2) {
            tvTitle.setVisibility(View.VISIBLE);
        } else if (item.getType() == 3) {
            tvTitle.setVisibility(View.VISIBLE);
        }
        tvTitle.setText(item.getTitle());

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        rlvContent.setLayoutManager(linearLayoutManager);
        rlvContent.setAdapter(adapter2);
        // A null list leaves the nested list empty.
        if (item.getList() != null)
            adapter2.addData(item.getList());

    }
}
