/*
 * Offers a sleep timer with eight choices: off, stop after one, two or three items, or stop after
 * 10 to 90 minutes. A tap marks the row, looks up the matching int in the timer_int array resource
 * by position and passes it to startTimer. startTimer treats 1 to 3 as an item count for
 * QuitTimer, any other positive value as minutes, and zero or below as a cancel.
 */
package com.velbenor.app.velbenor.ui.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.velbenor.app.velbenor.R;
import com.velbenor.app.velbenor.base.MyApplication;
import com.velbenor.app.velbenor.onlineaudio.Preferences;
import com.velbenor.app.velbenor.ui.adapter.ItemSelectAdapter;
import com.velbenor.app.velbenor.ui.listener.OnItemClickListener;
import com.velbenor.app.velbenor.ui.timer.QuitTimer;

import java.util.ArrayList;
import java.util.List;

/**
 * 定时关闭
 */
public class Dialogdsgb extends BaseDialogFragment {

    private RecyclerView mRecyclerView;
    private ItemSelectAdapter mAdapter;
    private TextView mClose,title;
    private int position= Preferences.getPlaydsrw();

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_playlist;
    }

    @Override
    protected void main(Bundle savedInstanceState) {
        title = mRootView.findViewById(R.id.title);
        title.setText("定时关闭");
        mClose = mRootView.findViewById(R.id.close);
        mRecyclerView = mRootView.findViewById(R.id.recycleview);

        mAdapter = new ItemSelectAdapter();
        List<String> list=new ArrayList<>();
        list.add("不开启");
        list.add("播完当前声音");
        list.add("播完2集声音");
        list.add("播完3集声音");
        list.add("10分钟");
        list.add("30分钟");
        list.add("60分钟");
        list.add("90分钟");
        mAdapter.addData(list);

        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new OnItemClickListener<String>() {
            @Override
            public void onClickItem(String anItem, int pos) {
                mAdapter.setPosition(pos);
                // The row order must match timer_int, because pos indexes the array directly.
                int[] rw = mContext.getResources().getIntArray(R.array.timer_int);
                int size = MyApplication.getAppContext().getVideoList().size();
                // Rows 2 and 3 are the two- and three-item counts. For example, with one video in
                // the list and pos 3, size 1 < 3, so the timer is left unchanged and a toast
                // explains why. Row 1 has no such check.
                if ((pos == 2 || pos == 3) && size< pos){
                    ToastUtils.showShort("设置失败,播放列表中的段子小于"+pos+"条");
                    return;
                }
                startTimer(rw[pos]);
            }
        });

        mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });



    }
    /**
     * For a positive value other than 1 to 3, number becomes milliseconds; for example, 30 gives
     * 30 * 60 * 1000 = 1,800,000.
     */
    private void startTimer(int number) {
        if (number > 0) {
            // A count replaces a running minute timer, whose next tick would clear the count.
            QuitTimer.get().stop();
            if (number == 1){
                QuitTimer.get().setPlayNum(number);
                ToastUtils.showShort("设置成功,播放当前段子后停止");
            }else if (number == 2){
                QuitTimer.get().setPlayNum(number);
                ToastUtils.showShort("设置成功,播放2集段子后停止");
            }else if (number == 3){
                QuitTimer.get().setPlayNum(number);
                ToastUtils.showShort("设置成功,播放3集段子后停止");
            }else {
                QuitTimer.get().start(number * 60 * 1000);
                ToastUtils.showShort("设置成功,将于" + number + "分钟后停止");
            }
        } else {
            // For the cancel row, start is called with zero or less, and that call turns the timer
            // off here; for 0 it is start(0).
            QuitTimer.get().start(number * 60 * 1000);
            ToastUtils.showShort("定时关闭已取消");
        }

    }


}
