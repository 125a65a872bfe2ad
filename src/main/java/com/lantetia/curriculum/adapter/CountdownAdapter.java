/*
 * Binds countdown records to list rows, drawing the first row as a large header and every other
 * row as a scrollable item with delete and edit actions. Each bind compares the record's end time
 * with the clock. A record that is already due is reported through Click.autoDel at once, while
 * any other starts the matching CountdownView through setTimeStyle and reports autoDel when that
 * view ends. The Click listener is optional; while it is null, taps and expiries are ignored.
 */
package com.lantetia.curriculum.adapter;

import android.util.Log;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.iwgang.countdownview.CountdownView;
import cn.iwgang.countdownview.DynamicConfig;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lantetia.curriculum.R;
import com.lantetia.curriculum.entity.CountDownModel;
import com.lantetia.curriculum.util.ViewHelper;

public class CountdownAdapter extends BaseQuickAdapter<CountDownModel, BaseViewHolder> {
    /**
     * Receives delete, edit and expiry notifications; it is set through setClick.
     */
    private Click click;

    public CountdownAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, CountDownModel item) {
        HorizontalScrollView hsv = helper.getView(R.id.hcl_content);
        //滚回起始位置
        hsv.scrollTo(0, 0);
        LinearLayout contentLayout = helper.getView(R.id.content_layout);
        ViewHelper.setWidth(mContext, contentLayout, 1);
        ImageView ivDelete = helper.getView(R.id.iv_delete);
        TextView tvTxt1 = helper.getView(R.id.tv_txt1);
        TextView tvTxt2 = helper.getView(R.id.tv_txt2);
        TextView tvTxt4 = helper.getView(R.id.tv_txt4);
        CountdownView cvTime = helper.getView(R.id.cv_time);
        LinearLayout layout = helper.getView(R.id.ll_top);
        CountdownView cvTimeTop = helper.getView(R.id.cv_time_top);
        TextView tvTxt5 = helper.getView(R.id.tv_txt5);
        TextView tvTxt6 = helper.getView(R.id.tv_txt6);
        TextView tvTxt7 = helper.getView(R.id.tv_txt7);
        // A recycled row may still run the countdown of the part now hidden; it is stopped so
        // that only the shown countdown can end.
        if (helper.getLayoutPosition() == 0) {
            cvTime.stop();
            layout.setVisibility(View.VISIBLE);
            hsv.setVisibility(View.GONE);
            tvTxt5.setText(item.getTitle());
            tvTxt6.setText(item.getEndTime());
            tvTxt7.setText(item.getRemark());
            // An end time equal to now counts as due, so autoDel is requested during binding and
            // no countdown starts.
            if (item.getEndTimeMills() <= System.currentTimeMillis()) {
                if (click != null)
                    click.autoDel(helper.getAdapterPosition());
            } else {
                // The remaining time is in milliseconds; for example, an end 90,000,000 ms away
                // starts a 25-hour countdown that is shown with days.
                setTimeStyle(cvTimeTop, item.getEndTimeMills() - System.currentTimeMillis());
                cvTimeTop.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
                    @Override
                    public void onEnd(CountdownView cv) {
                        // Expiry reports the adapter position at the moment the countdown ends,
                        // which may differ from the position at bind time if the list has changed
                        // since.
                        Log.e(TAG, "时间到了");
                        if (click != null)
                            click.autoDel(helper.getAdapterPosition());
                    }
                });
            }
        } else {
            // Every row other than the first shows the scroll row and cv_time instead of the
            // header.
            cvTimeTop.stop();
            layout.setVisibility(View.GONE);
            hsv.setVisibility(View.VISIBLE);
            if (item.getEndTimeMills() <= System.currentTimeMillis()) {
                if (click != null)
                    click.autoDel(helper.getAdapterPosition());
            } else {
                setTimeStyle(cvTime, item.getEndTimeMills() - System.currentTimeMillis());
                cvTime.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
                    @Override
                    public void onEnd(CountdownView cv) {
                        Log.e(TAG, "时间到了");
                        if (click != null)
                            click.autoDel(helper.getAdapterPosition());
                    }
                });
            }

            // Delete and edit pass the layout position, while expiry passes the adapter position.
            ivDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (click != null)
                        click.del(helper.getLayoutPosition());
                }
            });

            contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (click != null)
                        click.onClick(helper.getLayoutPosition());
                }
            });

            tvTxt1.setText(item.getTitle());
            tvTxt2.setText(item.getEndTime());
            // Only non-header rows put the label in front of the remark; the header shows the
            // remark on its own.
            tvTxt4.setText("备注：" + item.getRemark());
        }
    }

    /**
     * Chooses the display format from the remaining time in milliseconds, then starts the
     * countdown.
     */
    public void setTimeStyle(CountdownView cvTime, long time) {
        /**
         * 动态时间倒计时配置（支持天时分秒毫秒），注意：使用前必须先把是否显示天、时、分、秒字段设置好，顺序为 showDay -> showHour -> showMinute -> showSecond -> showMillisecond
         */
        if (time > 24 * 60 * 60 * 1000) {
            DynamicConfig dynamicConfig = new DynamicConfig.Builder()
                    .setShowDay(true) //显示天
                    .setShowHour(true) //显示小时
                    .setShowMinute(true) //显示分钟
                    .setShowSecond(true) //显示秒
                    .setSuffixDay("天")
                    .setSuffixHour("时")
                    .setSuffixMinute("分")
                    .setSuffixSecond("秒")
                    .build();
            cvTime.dynamicShow(dynamicConfig);
        } else {
            DynamicConfig dynamicConfig = new DynamicConfig.Builder()
                    .setShowDay(false) //不显示天
                    .setShowHour(true) //显示小时
                    .setShowMinute(true) //显示分钟
                    .setShowSecond(true) //显示秒
                    .setSuffixDay("天")
                    .setSuffixHour("时")
                    .setSuffixMinute("分")
                    .setSuffixSecond("秒")
                    .build();
            cvTime.dynamicShow(dynamicConfig);
        }
        // start() is called after dynamicShow so that the new field layout applies from the first
        // tick.
        cvTime.start(time); // 开始倒计时
    }

    public void setClick(Click click) {
        this.click = click;
    }

    /**
     * Callbacks that the hosting screen implements; each position comes from the bound ViewHolder.
     */
    public interface Click {
        //删除
        void del(int position);

        //更新数据
        void onClick(int position);

        /**
         * Called when a record is already due at bind time or when its countdown ends.
         */
        void autoDel(int position);
    }
}
