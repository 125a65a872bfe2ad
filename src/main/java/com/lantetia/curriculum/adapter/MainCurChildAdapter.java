/*
 * Binds each entry of a flat list into one cell. The cell width fraction follows the list length.
 * A null title shows the add label instead of text. A present title is joined with address and
 * name and gets a background picked by type. The divider is hidden on the final cell. The width
 * and divider choices read getData(), so they depend on the whole list, not only the bound item.
 */
package com.lantetia.curriculum.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lantetia.curriculum.R;
import com.lantetia.curriculum.entity.MainModel;
import com.lantetia.curriculum.util.ViewHelper;

/**
 * Item layout comes from the resource id passed in; that layout must hold ll_content, tv_title,
 * tv_add and v_line, since convert looks up each by id.
 */
public class MainCurChildAdapter extends BaseQuickAdapter<MainModel.Data.LsitBean, BaseViewHolder> {


    public MainCurChildAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, MainModel.Data.LsitBean item) {
        LinearLayout ll_content = helper.getView(R.id.ll_content);
        TextView tv_title = helper.getView(R.id.tv_title);
        TextView tv_add = helper.getView(R.id.tv_add);
        // The fractions keep the row total nearly fixed: 5 × 0.1722, 6 × 0.1435 and 7 × 0.123 each
        // give 0.861. Any other count, including fewer than 5, falls to 0.123, so 8 cells give
        // 0.984 and 3 give 0.369.
        if(getData().size()==5){
            ViewHelper.setWidth(mContext, ll_content, 0.1722f);
        }else if(getData().size()==6){
            ViewHelper.setWidth(mContext, ll_content, 0.1435f);
        }else{
            ViewHelper.setWidth(mContext, ll_content, 0.123f);
        }
        // Only a null title selects the add placeholder; an empty title still takes the text
        // branch and shows an empty label.
        if (item.getTitle() == null) {//空白添加
            tv_title.setVisibility(View.GONE);
            tv_add.setVisibility(View.VISIBLE);
        } else {
            tv_title.setVisibility(View.VISIBLE);
            tv_add.setVisibility(View.GONE);
            String title = item.getTitle();
            // Address and name each go on their own line; an address that is null, empty or the
            // literal @null is left out, as is an empty name. For example title Math, address Room
            // 1 and name Teacher give Math, Room 1 and Teacher on three lines.
            if (item.getAddress() != null && !TextUtils.isEmpty(item.getAddress()) && !item.getAddress().equals("@null")) {
                title += "\n" + item.getAddress();
            }
            if (item.getName() != null && !TextUtils.isEmpty(item.getName())) {
                title += "\n" + item.getName();
            }
            tv_title.setText(title);

            // Types 1 to 14 map to bg_main_img1 to bg_main_img14; any other type sets no
            // background, so a recycled cell keeps the one from its earlier binding.
            switch (item.getType()) {
                case 1:
                    tv_title.setBackground(ContextCompat.getDrawable(mContext, R.mipmap.bg_main_img1));
                    break;
                case 2:
                    tv_title.setBackground(ContextCompat.getDrawable(mContext, R.mipmap.bg_main_img2));
                    break;
                case 3:
                    tv_title.setBackground(ContextCompat.getDrawable(mContext, R.mipmap.bg_main_img3));
                    break;
                case 4:
                    tv_title.setBackground(ContextCompat.getDrawable(mContext, R.mipmap.bg_main_img4));
                    break;
                case 5:
                    tv_title.setBackground(ContextCompat.getDrawable(mContext, R.mipmap.bg_main_img5));
                    break;
                case 6:
                    tv_title.setBackground(ContextCompat.getDrawable(mContext, R.mipmap.bg_main_img6));
                    break;
                case 7:
                    tv_title.setBackground(ContextCompat.getDrawable(mContext, R.mipmap.bg_main_img7));
                    break;
                case 8:
                    tv_title.setBackground(ContextCompat.getDrawable(mContext, R.mipmap.bg_main_img8));
                    break;
                case 9:
                    tv_title.setBackground(ContextCompat.getDrawable(mContext, R.mipmap.bg_main_img9));
                    break;
                case 10:
                    tv_title.setBackground(ContextCompat.getDrawable(mContext, R.mipmap.bg_main_img10));
                    break;
                case 11:
                    tv_title.setBackground(ContextCompat.getDrawable(mContext, R.mipmap.bg_main_img11));
                    break;
                case 12:
                    tv_title.setBackground(ContextCompat.getDrawable(mContext, R.mipmap.bg_main_img12));
                    break;
                case 13:
                    tv_title.setBackground(ContextCompat.getDrawable(mContext, R.mipmap.bg_main_img13));
                    break;
                case 14:
                    tv_title.setBackground(ContextCompat.getDrawable(mContext, R.mipmap.bg_main_img14));
                    break;
                default:
                    break;
            }
        }
        View v_line = helper.getView(R.id.v_line);
        // Only the cell whose adapter position equals the last data index loses its divider; in a
        // single-entry list that one cell has none.
        if (helper.getAdapterPosition() == getData().size() - 1) {
            v_line.setVisibility(View.GONE);
        } else {
            v_line.setVisibility(View.VISIBLE);
        }
    }
}
