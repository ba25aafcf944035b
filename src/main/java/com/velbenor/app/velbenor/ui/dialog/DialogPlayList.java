/*
 * Shows a list of ProgramBean items in a dialog and reports which one the user picks. The
 * constructor stores the context, the list and the current item. main, run through the
 * BaseDialogFragment hooks, builds the adapter from these. A row tap forwards the item and its
 * position to the OnItemSelectListener and then closes the dialog, so the listener has to be set
 * before any row can be tapped.
 */
package com.velbenor.app.velbenor.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velbenor.app.velbenor.R;
import com.velbenor.app.velbenor.bean.ProgramBean;
import com.velbenor.app.velbenor.ui.adapter.ItemPlayListAdapter;
import com.velbenor.app.velbenor.ui.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class DialogPlayList extends BaseDialogFragment {

    private RecyclerView mRecyclerView;
    private ItemPlayListAdapter mAdapter;
    /**
     * This initial list is replaced by the constructor's list, which is kept by reference and not
     * copied.
     */
    List<ProgramBean> programList =new ArrayList<>();
    private TextView mClose;
    private Context context;
    public OnItemSelectListener onItemSelectListener;
    ProgramBean mpresent;

    public  DialogPlayList(Context context, List<ProgramBean> list,ProgramBean mpresent){
         this.context = context;
         programList=list;
         this.mpresent=mpresent;
    }

    public void setOnItemSelectListener(OnItemSelectListener onItemSelectListener) {
        this.onItemSelectListener = onItemSelectListener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_playlist;
    }

    @Override
    protected void main(Bundle savedInstanceState) {
        mClose = mRootView.findViewById(R.id.close);
        mRecyclerView = mRootView.findViewById(R.id.recycleview);

        mAdapter = new ItemPlayListAdapter(context,mpresent);

        mAdapter.addData(programList);

        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new OnItemClickListener<ProgramBean>() {
            @Override
            public void onClickItem(ProgramBean anItem, int pos) {
                // The listener is called without a null check, so setOnItemSelectListener must run
                // first; the dialog closes only after the listener returns.
                onItemSelectListener.onClickItem(anItem,pos);
                dismiss();
            }
        });



        mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });



    }


    public interface OnItemSelectListener {
        void onClickItem(ProgramBean program, int position);
    }

}
