/*
 * Lists memo records saved as JSON in preferences under the Remark key. Each resume re-enables the
 * add button, reloads mList and refills the adapter from it, so adapter positions index mList.
 * Tapping a row opens AddMemoActivity with type 2, the position and the record. The delete icon
 * asks for confirmation, removes the record by position, saves, and refills the adapter 300 ms
 * later.
 */
package com.lantetia.curriculum.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gyf.immersionbar.ImmersionBar;
import com.lantetia.curriculum.R;
import com.lantetia.curriculum.adapter.MemoAdapter;
import com.lantetia.curriculum.entity.RemarkModel;
import com.lantetia.curriculum.tt.AddMemoActivity;
import com.lantetia.curriculum.util.PreferencesUtils;
import com.lantetia.curriculum.view.DelTipsDialog;

import java.util.ArrayList;
import java.util.List;

public class FragmentMemo extends BaseFragment implements View.OnClickListener {
    private RecyclerView rlv_content;
    private MemoAdapter memoAdapter;
    private List<RemarkModel> mList;
    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        ImmersionBar.with(this).init();
        find(R.id.iv_add).setOnClickListener(this);
        rlv_content=find(R.id.rlv_content);
        rlv_content.setLayoutManager(new LinearLayoutManager(context));
        memoAdapter=new MemoAdapter(R.layout.item_memo_layout);
        rlv_content.setAdapter(memoAdapter);
        memoAdapter.setClick(new MemoAdapter.Click() {
            @Override
            public void click(int position) {
                // The position comes from the adapter, which holds mList's order, so mList.get
                // returns the tapped record.
                startActivity(new Intent().putExtra("type",2).putExtra("position",position)
                        .putExtra("data",mList.get(position)).setClass(context,AddMemoActivity.class));
            }

            @Override
            public void del(int position) {
                new DelTipsDialog(requireActivity(), new DelTipsDialog.Confrim() {
                    @Override
                    public void confrim() {
                        // Removal is by index, using the position captured when the delete icon
                        // was tapped.
                        mList.remove(position);
                        PreferencesUtils.putString(context,PreferencesUtils.Remark,new Gson().toJson(mList));
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                memoAdapter.getData().clear();
                                memoAdapter.notifyDataSetChanged();
                                memoAdapter.addData(mList);
                            }
                        }, 300);
                    }
                },"确定删除此条记录吗？").show();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_memo;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_add:
                // The button stays disabled until this page resumes, so a second tap does not
                // open the add screen again.
                v.setEnabled(false);
                startActivity(new Intent().setClass(context,AddMemoActivity.class));
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Undoes the disable done on tap, so the add button works again after returning here.
        find(R.id.iv_add).setEnabled(true);
        mList=new ArrayList<>();
        try{
            // An empty or malformed stored value leaves mList empty: Gson returns null for empty
            // input, addAll throws, and the catch swallows it.
            mList.addAll(new Gson().fromJson(PreferencesUtils.getString(context,PreferencesUtils.Remark,""),new TypeToken<List<RemarkModel>>(){}.getType()));
        }catch(Exception e){
            e.printStackTrace();
        }
        // Clearing and notifying first keeps repeated resumes from stacking duplicate rows.
        memoAdapter.getData().clear();
        memoAdapter.notifyDataSetChanged();
        memoAdapter.addData(mList);
    }
}
