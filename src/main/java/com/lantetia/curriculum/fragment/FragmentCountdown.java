/*
 * Shows the active countdowns saved as JSON in preferences, sorted by end time, and lets the user
 * add, edit, delete or retire them. getData runs on setup and on every resume: it reloads the
 * active and ended lists, sorts the active one, saves it back, and refills the adapter from it.
 * Delete and autoDel change mlList, save it, and 300 ms later refill the adapter from mlList.
 * autoDel also appends the entry to the ended list and saves that first. Taps pass the position
 * and entry to AddCountdownActivity with type 2.
 */
package com.lantetia.curriculum.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gyf.immersionbar.ImmersionBar;
import com.lantetia.curriculum.R;
import com.lantetia.curriculum.adapter.CountdownAdapter;
import com.lantetia.curriculum.entity.CountDownModel;
import com.lantetia.curriculum.tt.AddCountdownActivity;
import com.lantetia.curriculum.tt.CountdownEndActivity;
import com.lantetia.curriculum.util.PreferencesUtils;
import com.lantetia.curriculum.view.DelTipsDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FragmentCountdown extends BaseFragment implements View.OnClickListener {
    private ImageView iv_add;
    private TextView tv_end;
    private RecyclerView rlv_content;
    private CountdownAdapter countdownAdapter;
    /**
     * Both lists are rebuilt from preferences on every getData call; mlList holds the same sorted
     * order the adapter was filled with.
     */
    private List<CountDownModel> mlList;
    private List<CountDownModel> endList;
    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        ImmersionBar.with(this).init();
        iv_add=find(R.id.iv_add);
        iv_add.setOnClickListener(this);
        tv_end=find(R.id.tv_end);
        tv_end.setOnClickListener(this);
        rlv_content=find(R.id.rlv_content);
        rlv_content.setLayoutManager(new LinearLayoutManager(context));
        countdownAdapter=new CountdownAdapter(R.layout.item_countdown_layout);
        rlv_content.setAdapter(countdownAdapter);
        getData();
        countdownAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The clicked position indexes mlList because the adapter was filled from mlList
                // in the same order.
                startActivity(new Intent().putExtra("type",2).putExtra("position",position).putExtra("data",mlList.get(position)).setClass(context, AddCountdownActivity.class));
            }
        });
        countdownAdapter.setClick(new CountdownAdapter.Click() {
            @Override
            public void onClick(int i) {
                startActivity(new Intent().putExtra("type",2).putExtra("position",i).putExtra("data",mlList.get(i)).setClass(context, AddCountdownActivity.class));
            }

            @Override
            public void del(int i) {
                // The entry shown at i is kept, as mlList may change while the dialog is open.
                CountDownModel chosen = countdownAdapter.getData().get(i);
                new DelTipsDialog(requireActivity(), new DelTipsDialog.Confrim() {
                    @Override
                    public void confrim() {
                        try {
                            // remove(Object) drops the first entry equal to chosen; if none is
                            // found the list is left as is and still saved.
                            mlList.remove(chosen);
                            PreferencesUtils.putString(context, PreferencesUtils.CountDown,new Gson().toJson(mlList));
                            // A no-argument Handler posts to the current thread's looper; clear
                            // with notifyDataSetChanged empties the rows before addData inserts
                            // the whole current mlList.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    countdownAdapter.getData().clear();
                                    countdownAdapter.notifyDataSetChanged();
                                    countdownAdapter.addData(mlList);
                                }
                            }, 300);
                        }catch(Exception e){
                            e.printStackTrace();
                        }
                    }
                }).show();

            }

            @Override
            public void autoDel(int i) {
                if(mlList.isEmpty()){
                    return;
                }
                // The index must lie in mlList's range: with 3 entries, an i of 3 or -1 returns
                // without change.
                if(i<0||i>=mlList.size()){
                    return;
                }
                // Until the rebuild below, the adapter keeps the order it was bound with, so the
                // finished entry is looked up there, once.
                CountDownModel finished = countdownAdapter.getData().get(i);
                // An entry no longer in mlList, such as one already moved by an earlier call,
                // stops here so it is not added to endList twice.
                if(!mlList.contains(finished)){
                    return;
                }
                endList.add(finished);
                // The ended list is saved before the entry leaves the active list, so between the
                // two writes the entry is stored in both lists.
                PreferencesUtils.putString(context, PreferencesUtils.ENDCountDown,new Gson().toJson(endList));
                mlList.remove(finished);
                PreferencesUtils.putString(context, PreferencesUtils.CountDown,new Gson().toJson(mlList));
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        countdownAdapter.getData().clear();
                        countdownAdapter.notifyDataSetChanged();
                        countdownAdapter.addData(mlList);
                    }
                }, 300);
            }
        });
    }

    private void getData(){
        mlList=new ArrayList<>();
        endList=new ArrayList<>();
        try{
            // With nothing stored, the default empty string makes Gson return null, addAll then
            // throws, and the catch leaves the list empty; malformed JSON ends the same way.
            mlList.addAll(new Gson().fromJson(PreferencesUtils.getString(context,PreferencesUtils.CountDown,""),new TypeToken<List<CountDownModel>>(){}.getType()));
        }catch(Exception e){
            e.printStackTrace();
        }
        try{
            endList.addAll(new Gson().fromJson(PreferencesUtils.getString(context,PreferencesUtils.ENDCountDown,""),new TypeToken<List<CountDownModel>>(){}.getType()));
        }catch(Exception e){
            e.printStackTrace();
        }
        // The sorted list is stored back, so the positions sent to the add screen index the
        // stored list in the order shown.
        Collections.sort(mlList, new Comparator<CountDownModel>() {
            @Override
            public int compare(CountDownModel o1, CountDownModel o2) {
                long diff = o1.getEndTimeMills() - o2.getEndTimeMills();
                if (diff > 0) {
                    return 1;
                } else if (diff < 0) {
                    return -1;
                }
                return 0;
            }
        });
        PreferencesUtils.putString(context, PreferencesUtils.CountDown, new Gson().toJson(mlList));
        // Clearing and notifying before addData keeps rows from being duplicated when getData runs
        // again on resume.
        countdownAdapter.getData().clear();
        countdownAdapter.notifyDataSetChanged();
        countdownAdapter.addData(mlList);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_countdown;
    }

    @Override
    public void onResume() {
        super.onResume();
        getData();
    }

    @Override
    public void onClick(View v) {
        // Only iv_add and tv_end are registered with this listener; any other id falls through
        // untouched.
        switch (v.getId()){
            case R.id.iv_add:
                startActivity(new Intent().setClass(context, AddCountdownActivity.class));
                break;
            case R.id.tv_end:
                startActivity(new Intent().setClass(context, CountdownEndActivity.class));
                break;
        }
    }
}
