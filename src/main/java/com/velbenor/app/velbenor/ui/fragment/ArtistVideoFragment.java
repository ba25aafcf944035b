/*
 * Lists the programs of one album and starts playback when a row or the play-all button is tapped.
 * getInstance stores the type and album id in static fields before creating the fragment. initView
 * builds the adapter with the type, registers the click handlers and calls getAlbumProgram. The
 * type picks the endpoint (listen list for 1, play list otherwise) and the player: type 1 opens
 * PlayAudioActivity with the whole list, while other types open PlayTalkTalkNewActivity for one
 * program with the album image set through setAlbumBean. After each response, the program count is
 * posted on EventBus.
 */
package com.velbenor.app.velbenor.ui.fragment;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.google.gson.reflect.TypeToken;
import com.torteren.app.common.base.BaseFragment;
import com.velbenor.app.velbenor.R;
import com.velbenor.app.velbenor.adapter.ArtistVideoAdapter;
import com.velbenor.app.velbenor.bean.AlbumBean;
import com.velbenor.app.velbenor.bean.BaseResponse;
import com.velbenor.app.velbenor.bean.ProgramBean;
import com.velbenor.app.velbenor.net.MyNetCallBack;
import com.velbenor.app.velbenor.net.NetUtils;
import com.velbenor.app.velbenor.ui.activity.PlayAudioActivity;
import com.velbenor.app.velbenor.ui.activity.PlayTalkTalkNewActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 艺术家详情列表页面
 */
public class ArtistVideoFragment extends BaseFragment {
    /**
     * Type, id and album bean are static, so every instance shares them and sees whatever the last
     * getInstance or setAlbumBean call set.
     */
    private static int ltype = 1;
    private RecyclerView recyclerView;
    private List<ProgramBean> videoList = new ArrayList<>();
    private ArtistVideoAdapter artistVideoAdapter;
    private static int mId;
    private static AlbumBean malbumBean;
    public static ArtistVideoFragment getInstance(int type,int id) {
        ltype=type;
        mId=id;
        return new ArtistVideoFragment();
    }

    public void setAlbumBean(AlbumBean albumBean) {
        ArtistVideoFragment.malbumBean = albumBean;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_artist_video;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        recyclerView = getView().findViewById(R.id.recycleview);
        artistVideoAdapter = new ArtistVideoAdapter(getContext(), videoList,ltype);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(artistVideoAdapter);
        artistVideoAdapter.setOnItemClickListener(new ArtistVideoAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // For other types malbumBean is dereferenced, so setAlbumBean must have been
                // called before a row is tapped.
                if (ltype == 1) {
                    PlayAudioActivity.start(getContext(), videoList,position);
                } else {
                    LogUtils.d("imageyyymalbumBean.getImgUrl()",malbumBean.getImgUrl());
                    // Only the talk player is guarded against double taps; the log line above runs
                    // on every tap.
                    if(!isFastClick())
                    PlayTalkTalkNewActivity.start(getContext(), videoList.get(position),malbumBean.getImgUrl());
                }
            }
        });
        getAlbumProgram();

        getView().findViewById(R.id.ll_play_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PlayAudioActivity.start(getContext(), videoList,0);
            }
        });

    }

    private long lastTime = 0;
    private static final long FAST_CLICK_DELAY = 500L;

    /**
     * Compares the current time with the previous call's time, then records the current time, so
     * lastTime is updated even when the result is true. Taps at t, t+300 ms and t+900 ms give
     * false, true, false. The first tap is never counted as fast, because lastTime starts at 0.
     */
    private boolean isFastClick() {
        long currentTime = System.currentTimeMillis();
        boolean isFastClick = currentTime - lastTime <= FAST_CLICK_DELAY;
        lastTime = currentTime;
        return isFastClick;
    }




    /**
     * 获取专辑节目
     */
    private void getAlbumProgram() {
        String method = "interest/program/getListenProgramList";
        if (ltype != 1) {
            method = "interest/program/getPlayProgramList";
        }
        Map params = new HashMap();
        params.put("albumId", mId);//专辑id
        NetUtils.getInstance().request(NetUtils.GET, method, params, new MyNetCallBack() {
            @Override
            public void onExcute(String response) {
                super.onExcute(response);
                BaseResponse<List<ProgramBean>> baseResponse = GsonUtils.fromJson(response, new TypeToken<BaseResponse<List<ProgramBean>>>() {
                }.getType());
                List<ProgramBean> programList = baseResponse.getData();
                // A null or empty list leaves the adapter's previous data in place.
                if(programList!=null&&programList.size()>0)
                    artistVideoAdapter.setData(programList);
                // Message code 2 carries the program count as an Integer, 0 when the data is null.
                // It is posted even when the list is empty.
                Message message=Message.obtain();
                message.what=2;
                message.obj=programList==null?0:programList.size();
                EventBus.getDefault().post(message);
            }
        });
    }


}
