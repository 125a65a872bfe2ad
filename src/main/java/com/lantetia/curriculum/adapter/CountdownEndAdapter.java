/*
 * Lists countdown records that have already ended, reusing the countdown row layout with its timer
 * hidden. Each row shows the title, end time and remark, and the delete icon reports the row's
 * layout position to the optional Click listener.
 */
package com.lantetia.curriculum.adapter;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.iwgang.countdownview.CountdownView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lantetia.curriculum.R;
import com.lantetia.curriculum.entity.CountDownModel;

public class CountdownEndAdapter extends BaseQuickAdapter<CountDownModel, BaseViewHolder> {
    private Click click;

    public CountdownEndAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, CountDownModel item) {
        HorizontalScrollView hsv = helper.getView(R.id.hcl_content);
        // Makes the scroll row's content at least as wide as the viewport.
        hsv.setFillViewport(true);
        ImageView ivDelete = helper.getView(R.id.iv_delete);
        TextView tvTxt1 = helper.getView(R.id.tv_txt1);
        TextView tvTxt2 = helper.getView(R.id.tv_txt2);
        TextView tvTxt4 = helper.getView(R.id.tv_txt4);
        CountdownView cvTime = helper.getView(R.id.cv_time);
        hsv.setVisibility(View.VISIBLE);
        // Ended records have no time left, so the countdown view is hidden and never started.
        cvTime.setVisibility(View.GONE);

        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (click != null)
                    click.del(helper.getLayoutPosition());
            }
        });

        tvTxt1.setText(item.getTitle());
        tvTxt2.setText(item.getEndTime());
        tvTxt4.setText("备注：" + item.getRemark());
    }


    /**
     * Without a listener, tapping the delete icon does nothing.
     */
    public void setClick(Click click) {
        this.click = click;
    }

    public interface Click {
        //删除选中的数据
        void del(int position);
    }
}
