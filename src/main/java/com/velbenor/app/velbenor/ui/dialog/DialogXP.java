/*
 * Shows the artist names for one piece in a list dialog built on the playlist layout. main finds
 * the views, starts the request, then creates and attaches the adapter. getdataList sends a GET to
 * interest/piece/getArtistList with the stored id as pieceId. When the reply arrives through
 * MyNetCallBack, it parses the reply as a BaseResponse holding a list of strings and adds that
 * list to the adapter.
 */
package com.velbenor.app.velbenor.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.reflect.TypeToken;
import com.velbenor.app.velbenor.R;
import com.velbenor.app.velbenor.bean.BaseResponse;
import com.velbenor.app.velbenor.net.MyNetCallBack;
import com.velbenor.app.velbenor.net.NetUtils;
import com.velbenor.app.velbenor.ui.adapter.ItemXPAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DialogXP extends BaseDialogFragment {

    private RecyclerView mRecyclerView;
    private ItemXPAdapter mAdapter;
    private TextView mClose,title;
    private Context context;
    /**
     * Sent as the pieceId parameter, which selects whose artists are listed.
     */
    private int id;

    public  DialogXP(Context context, int id){
         this.context = context;
         this.id = id;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_playlist;
    }

    @Override
    protected void main(Bundle savedInstanceState) {
        title = mRootView.findViewById(R.id.title);
        title.setText("艺术家列表");
        mClose = mRootView.findViewById(R.id.close);
        mRecyclerView = mRootView.findViewById(R.id.recycleview);
        getdataList();

        mAdapter = new ItemXPAdapter();

        mRecyclerView.setAdapter(mAdapter);

        mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });



    }

    private void getdataList() {
        Map<String, Object> hashMap = new HashMap<>();
        hashMap.put("pieceId", id);
        NetUtils.getInstance().request(NetUtils.GET, "interest/piece/getArtistList", hashMap, new MyNetCallBack() {
            @Override
            public void onExcute(String json) {
                super.onExcute(json);
                Log.i("data",json);
                // The anonymous TypeToken subclass keeps the full generic type
                // BaseResponse<List<String>>, which a plain class literal would lose to erasure,
                // so Gson builds String elements for data.
                BaseResponse<List<String>> baseResponse = GsonUtils.fromJson(json, new TypeToken<BaseResponse<List<String>>>() {
                }.getType());
                List<String> data = baseResponse.getData();
                mAdapter.addData(data);

            }
        });

    }


}
