/*
 * Shows one text, passed to the constructor, as the only row of a list dialog that reuses the
 * playlist layout, with a fixed title and a close button.
 */
package com.velbenor.app.velbenor.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velbenor.app.velbenor.R;
import com.velbenor.app.velbenor.ui.adapter.ItemTCAdapter;

import java.util.ArrayList;
import java.util.List;

public class DialogTC extends BaseDialogFragment {

    private RecyclerView mRecyclerView;
    private ItemTCAdapter mAdapter;
    private TextView mClose,title;
    private Context context;
    String tc="";


    public  DialogTC(Context context,String tc){
         this.context = context;
         this.tc=tc;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_playlist;
    }

    @Override
    protected void main(Bundle savedInstanceState) {
        title = mRootView.findViewById(R.id.title);
        title.setText("台词");
        mClose = mRootView.findViewById(R.id.close);
        mRecyclerView = mRootView.findViewById(R.id.recycleview);

        mAdapter = new ItemTCAdapter();
        List<String> list = new ArrayList<>();
        try {
            // An empty string gets a fixed placeholder row instead. A null tc throws inside equals
            // before its null test is reached, and the catch below gives it the same placeholder.
            if (!tc.equals("") && tc != null) {
                list.add(tc);
            } else {
                list.add("暂时没有台词哦！！");
            }
        }catch (Exception e){
            list.add("暂时没有台词哦！！");
        }
        // The list always holds exactly one entry, so the dialog never shows an empty list.
        mAdapter.addData(list);
        mRecyclerView.setAdapter(mAdapter);

        mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });



    }




}
