/*
 * Draws one time slot of the timetable: its sort label, its time text and a horizontal list of
 * course cells built by MainCurChildAdapter. Tapping the left label posts a MODIFY_TIME_CODE event
 * that carries the slot's start day through EventBusUtil, leaving the change to whatever
 * subscribes to it. Tapping a course cell opens AddCLActivity with that course's fields as extras.
 */
package com.lantetia.curriculum.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lantetia.curriculum.R;
import com.lantetia.curriculum.entity.MainModel;
import com.lantetia.curriculum.eventbus.EventBusUtil;
import com.lantetia.curriculum.eventbus.EventCode;
import com.lantetia.curriculum.eventbus.EventMessage;
import com.lantetia.curriculum.tt.AddCLActivity;

public class MainCurAdapter2 extends BaseQuickAdapter<MainModel.Data, BaseViewHolder> {
    public MainCurAdapter2(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, MainModel.Data item) {
        TextView tvTxt1 = helper.getView(R.id.tv_txt1);
        TextView tvTxt2 = helper.getView(R.id.tv_txt2);
        tvTxt1.setText(item.getSort());
        tvTxt2.setText(item.getTimeStr());
        LinearLayout layout = helper.getView(R.id.ll_left);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //添加按钮
                EventBusUtil.post(new EventMessage<>(EventCode.MODIFY_TIME_CODE, item.getStartDay()));
            }
        });

        RecyclerView rlvContent = helper.getView(R.id.rlv_content);
        // Like the outer adapter, this one is built anew on each bind, so cells from a recycled
        // row are not kept.
        MainCurChildAdapter adapter = new MainCurChildAdapter(R.layout.item_cur_child_layout);
        if (item.getList() != null)
            adapter.addData(item.getList());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(OrientationHelper.HORIZONTAL);
        rlvContent.setLayoutManager(linearLayoutManager);
        rlvContent.setAdapter(adapter);
        // The listener reads item.getList() by position; it can only fire when that list was
        // non-null and was added above.
        adapter.setOnItemClickListener(new OnItemClickListener() {
                                           @Override
                                           public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                               // Passes the week, startDay, title, address and name
                                               // of the tapped course as string-keyed extras, and
                                               // starts the activity from the adapter's context.
                                               mContext.startActivity(new Intent().putExtra("week",item.getList().get(position).getWeek()).putExtra("startDay",item.getList().get(position).getStartDay()).putExtra("title",item.getList().get(position).getTitle()).putExtra("address",item.getList().get(position).getAddress()).putExtra("name",item.getList().get(position).getName()).setClass(mContext, AddCLActivity.class));
                                           }
                                       }

        );

    }
}
