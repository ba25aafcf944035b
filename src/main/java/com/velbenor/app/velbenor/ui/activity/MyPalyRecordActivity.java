/*
 * Lists the user's play history page by page and replays a tapped piece. getData requests the page
 * named by indexPage: page 1 replaces the adapter's data and later pages are appended. Refresh
 * resets the page to 1, and load-more increments it first. Tapping an item checks membership, then
 * hands that single piece to the shared audio player and closes the screen.
 */
package com.velbenor.app.velbenor.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.velbenor.app.velbenor.R;
import com.velbenor.app.velbenor.adapter.PalyRecordListAdapter;
import com.velbenor.app.velbenor.base.BaseActivity;
import com.velbenor.app.velbenor.base.MyApplication;
import com.velbenor.app.velbenor.bean.BaseResponse;
import com.velbenor.app.velbenor.bean.ProgramBean;
import com.velbenor.app.velbenor.net.MyNetCallBack;
import com.velbenor.app.velbenor.net.NetUtils;
import com.velbenor.app.velbenor.onlineaudio.AudioPlayer;
import com.velbenor.app.velbenor.utils.UserUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class MyPalyRecordActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private List<ProgramBean> dataList = new ArrayList<>();
    /**
     * Page number sent as pageNum. Only refresh and load-more change it, each right before
     * getData.
     */
    private int indexPage = 1;
    private SmartRefreshLayout refreshLayout;
    private PalyRecordListAdapter mPalyRecordListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paly_record);
        initBack();
        initTitle("播放记录");
        initView();
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, MyPalyRecordActivity.class));
    }

    private void initView() {
        recyclerView = findViewById(R.id.recycleview);
        refreshLayout = findViewById(R.id.refreshlayout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                indexPage = 1;
                getData();
            }
        });
        // indexPage is raised before the request, so the callback's indexPage == 1 test can tell a
        // refresh from a load-more.
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                indexPage++;
                getData();
            }
        });
        // Load-more stays off until a non-empty page reports that more pages remain.
        refreshLayout.setEnableLoadMore(false);
        mPalyRecordListAdapter = new PalyRecordListAdapter(this, dataList);
        recyclerView.setAdapter(mPalyRecordListAdapter);
        getData();
        mPalyRecordListAdapter.setOnItemClickListener(new PalyRecordListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                setDZ(position);
            }
        });
    }

    private void setDZ(int position) {
        ProgramBean dataBean = dataList.get(position);
        // Only level 1 pieces are blocked, and only for users whose role is 1; everything else
        // plays.
        if (dataBean.getLevel() == 1) {//是会员专享
            if (UserUtils.getUser().getUserRole() == 1) {//普通用户
                ToastUtils.showShort("您还不是会员");
                return;
            }
        }
        // The piece becomes a one-item play list on the application object before playback. The
        // "musiclocality" string posted to EventBus announces the switch before the screen closes.
        List<ProgramBean> list = new ArrayList<>();
        list.add(dataBean);
        MyApplication.getAppContext().setVideoList(list);
        AudioPlayer.get().addAndPlay(list.get(0));
        EventBus.getDefault().post("musiclocality");
        finish();
    }

    private void getData() {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", UserUtils.getUser().getId());
        params.put("pageSize", "10");
        // pageSize goes as a string and pageNum as an int.
        params.put("pageNum", indexPage);
        NetUtils.getInstance().request(NetUtils.GET, "interest/user/getUserPiecePlayList", params, new MyNetCallBack() {
            @Override
            public void onPreLoad() {

            }

            @Override
            public void onExcute(String response) {
                super.onExcute(response);
                Log.i("data", response);
                BaseResponse<List<ProgramBean>> baseResponse = GsonUtils.fromJson(response, new TypeToken<BaseResponse<List<ProgramBean>>>() {
                }.getType());
                List<ProgramBean> listBean = baseResponse.getData();
                // A null or empty page leaves the current list untouched and only stops the
                // refresh and load-more animations.
                if (listBean == null||listBean.size() == 0) {
                  // Both animations are stopped because this branch does not check whether a
                  // refresh or a load-more started the request.
                  refreshLayout.finishRefresh();
                  refreshLayout.finishLoadMore();
                } else {
                    // For example, with 4 total pages, page 3 keeps load-more on and page 4 turns
                    // it off; page 1 of a one-page history turns it off at once.
                    refreshLayout.setEnableLoadMore(indexPage < baseResponse.getTotalPages());
                    if (indexPage == 1) {
                        // Replacing rather than appending keeps a refresh from duplicating rows
                        // already shown.
                        mPalyRecordListAdapter.setData(listBean);
                        refreshLayout.finishRefresh();
                    } else {
                        mPalyRecordListAdapter.addData(listBean);
                        refreshLayout.finishLoadMore();
                    }
                }
            }
        });
    }
}
