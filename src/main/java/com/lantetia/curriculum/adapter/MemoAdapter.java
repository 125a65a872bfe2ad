/*
 * Binds each memo record to a row of year/month, day, weekday and remark text, and passes taps on
 * the row body and on the delete icon to the Click listener given through setClick.
 */
package com.lantetia.curriculum.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lantetia.curriculum.R;
import com.lantetia.curriculum.entity.RemarkModel;

public class MemoAdapter extends BaseQuickAdapter<RemarkModel, BaseViewHolder> {
    private Click click;
    public MemoAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, RemarkModel item) {
        TextView tv_ym=helper.getView(R.id.tv_ym);
        TextView tv_w=helper.getView(R.id.tv_w);
        TextView tv_d=helper.getView(R.id.tv_d);
        TextView tv_remark=helper.getView(R.id.tv_remark);
        View fl_content=helper.getView(R.id.fl_content);
        // Listeners are set anew on each bind and read getLayoutPosition at tap time, so the
        // reported index is the row's current place; with no listener set, taps do nothing.
        fl_content.setOnClickListener(v -> {
            if(click!=null) {
                click.click(helper.getLayoutPosition());
            }
        });
        ImageView iv_del=helper.getView(R.id.iv_del);
        iv_del.setOnClickListener(v -> {
            if(click!=null){
                click.del(helper.getLayoutPosition());
            }
        });

        // Year and month are joined by a slash, so year Y and month M show as Y/M.
        tv_ym.setText(item.getYear()+"/"+item.getMonth());
        tv_d.setText(item.getDay());
        tv_w.setText(item.getWeek());
        tv_remark.setText(item.getRemark());
    }

    public void setClick(Click click) {
        this.click = click;
    }

    public interface Click{
        void click(int position);
        void del(int position);
    }
}
