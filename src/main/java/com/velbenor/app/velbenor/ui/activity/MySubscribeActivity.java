/*
 * Shows the current user's subscriptions as a paged list with pull-to-refresh and load-more.
 * initView wires the refresh layout, the adapter and item taps, then fetches the first page. Both
 * gesture listeners change indexPage before calling getData, and the response handler reads that
 * same field to choose between replacing the adapter's data (page 1) and appending to it (later
 * pages). Load-more starts disabled and is switched on only while a response reports more pages
 * than the one just loaded.
 */
package com.velbenor.app.velbenor.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.velbenor.app.velbenor.R;
import com.velbenor.app.velbenor.adapter.SubscribeAdapter;
import com.velbenor.app.velbenor.base.BaseActivity;
import com.velbenor.app.velbenor.bean.AlbumBean;
import com.velbenor.app.velbenor.bean.BaseResponse;
import com.velbenor.app.velbenor.net.MyNetCallBack;
import com.velbenor.app.velbenor.net.NetUtils;
import com.velbenor.app.velbenor.utils.UserUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MySubscribeActivity extends BaseActivity {

    /**
     * Handed to the adapter once at construction; later pages reach the screen through the
     * adapter's setData and addData, not through this field.
     */
    private List<AlbumBean> albumList = new ArrayList<>();
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    /**
     * One-based page number sent as pageNum; refresh resets it to 1 and load-more increments it.
     */
    private int indexPage = 1;
    private SubscribeAdapter subscribeAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscribe);
        initBack();
        initTitle("我的订阅");
        initView();
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, MySubscribeActivity.class);
        context.startActivity(intent);
    }

    private void initView() {
        recyclerView = findViewById(R.id.recycleview);
        refreshLayout = findViewById(R.id.refreshlayout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Reset before the request so the response handler sees page 1 and replaces the
                // list instead of appending to it.
                indexPage = 1;
                getData();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Incremented before the request, so the response handler reads the new page
                // number and appends.
                indexPage++;
                getData();
            }
        });
        // Off until the first response says whether a second page exists.
        refreshLayout.setEnableLoadMore(false);
        subscribeAdapter = new SubscribeAdapter(this, albumList);
        recyclerView.setAdapter(subscribeAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        subscribeAdapter.setOnItemClickListener(new SubscribeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                // The id comes from the adapter's current data, so it matches the row on screen;
                // ArtistActivity.LISTEN is passed through unchanged.
                ArtistActivity.start(MySubscribeActivity.this, subscribeAdapter.getData().get(pos).getId(), ArtistActivity.LISTEN);
            }
        });
        getData();

    }


    private void getData() {
        Map map = new HashMap();
        // Fixed page size of 10 rows per request.
        map.put("pageSize", 10);
        map.put("id", UserUtils.getId());
        map.put("pageNum", indexPage);
        NetUtils.getInstance().request(NetUtils.GET, "interest/user/getMySubscribeList", map, new MyNetCallBack() {
            @Override
            public void onPreLoad() {

            }

            @Override
            public void onExcute(String response) {
                super.onExcute(response);
                BaseResponse<List<AlbumBean>> result = GsonUtils.fromJson(response, new TypeToken<BaseResponse<List<AlbumBean>>>() {
                }.getType());
                List<AlbumBean> data = result.getData();
                // For example, with totalPages 3, page 1 gives 1 < 3 and enables load-more, while
                // page 3 gives 3 < 3 and disables it, so no request is made past the last page.
                refreshLayout.setEnableLoadMore(indexPage < result.getTotalPages());
                // Page 1 covers both the first load and pull-to-refresh, so it replaces the rows
                // and ends the refresh animation; any other page appends and ends the load-more
                // animation.
                if (indexPage == 1) {
                    subscribeAdapter.setData(data);
                    refreshLayout.finishRefresh();
                } else {
                    subscribeAdapter.addData(data);
                    refreshLayout.finishLoadMore();
                }

            }
        });
    }
}
