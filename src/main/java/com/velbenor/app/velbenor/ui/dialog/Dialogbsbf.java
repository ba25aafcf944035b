/*
 * Lets the user pick a playback speed from four fixed labels and broadcasts the choice. main fills
 * an ItemSelectAdapter with the labels 0.5X to 2.0X. A tap marks that row as selected and posts
 * the label as a String on the default EventBus. The dialog stays open until the close button is
 * pressed.
 */
package com.velbenor.app.velbenor.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velbenor.app.velbenor.R;
import com.velbenor.app.velbenor.onlineaudio.Preferences;
import com.velbenor.app.velbenor.ui.adapter.ItemSelectAdapter;
import com.velbenor.app.velbenor.ui.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 倍数播放
 */
public class Dialogbsbf extends BaseDialogFragment {

    private RecyclerView mRecyclerView;
    private ItemSelectAdapter mAdapter;
    private TextView mClose,title;
    private Context context;
    /**
     * Field initialiser, so Preferences.getPlaybs runs once for each new dialog object, before the
     * constructor body.
     */
    private int position= Preferences.getPlaybs();

    public  Dialogbsbf(Context context){
         this.context = context;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.dialog_playlist;
    }

    @Override
    protected void main(Bundle savedInstanceState) {
        title = mRootView.findViewById(R.id.title);
        title.setText("倍数播放");
        mClose = mRootView.findViewById(R.id.close);
        mRecyclerView = mRootView.findViewById(R.id.recycleview);

        mAdapter = new ItemSelectAdapter();
        List<String> list=new ArrayList<>();
        list.add("0.5X");
        list.add("1.0X");
        list.add("1.5X");
        list.add("2.0X");
        mAdapter.addData(list);

        mAdapter.setOnItemClickListener(new OnItemClickListener<String>() {
            @Override
            public void onClickItem(String anItem, int pos) {
                mAdapter.setPosition(pos);
                // Subscribers receive the bare label, for example "1.5X" for pos 2, so any code
                // that reads the speed must handle the trailing X.
                EventBus.getDefault().post(anItem.trim());
            }
        });
        mRecyclerView.setAdapter(mAdapter);

        mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });



    }


}
