/*
 * Shows a paged points leaderboard with pull-to-refresh and load-more. indexPage is the only
 * paging state: refresh sets it to 1 and load-more increments it, then both call getData. getData
 * asks for ten users per page. Page 1 replaces the adapter's contents, and later pages are
 * appended. After each response, load-more is turned off once the current page reaches the
 * server's total page count.
 */
package com.velbenor.app.velbenor.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.velbenor.app.velbenor.R;
import com.velbenor.app.velbenor.adapter.RankListAdapter;
import com.velbenor.app.velbenor.base.BaseActivity;
import com.velbenor.app.velbenor.bean.BaseResponse;
import com.velbenor.app.velbenor.bean.UserBean;
import com.velbenor.app.velbenor.net.MyNetCallBack;
import com.velbenor.app.velbenor.net.NetUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RankListActivity extends BaseActivity implements View.OnClickListener{

    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private RankListAdapter rankListAdapter;
    private List<UserBean> rankList = new ArrayList<>();
    /**
     * The page index is 1-based. It is changed before each request, so it names the page being
     * fetched while that request is in flight.
     */
    private int indexPage = 1;

    public static void start(Context context) {
        Intent starter = new Intent(context, RankListActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rank_list);
        initBack();
        initView();
    }

    private void initView() {
        recyclerView = findViewById(R.id.recycleview);
        refreshLayout = findViewById(R.id.refreshlayout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                indexPage = 1;
                getData();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The index moves forward before the request. For example, after page 2 has shown,
                // a load-more asks for page 3.
                indexPage++;
                getData();
            }
        });
        // The adapter is built with rankList. Later pages reach it through setData and addData,
        // not by changing this list.
        rankListAdapter = new RankListAdapter(this, rankList);
        recyclerView.setAdapter(rankListAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The first load runs with indexPage 1, so its response takes the replace branch and calls
        // finishRefresh.
        getData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

        }
    }

    private void getData() {
        Map<String, Object> map = new HashMap<>();
        map.put("pageSize", 10);
        map.put("pageNum", indexPage);
        NetUtils.getInstance().request(NetUtils.GET, "interest//user/pointsBoard", map, new MyNetCallBack() {
            @Override
            public void onExcute(String data) {
                super.onExcute(data);
                BaseResponse<List<UserBean>> base = GsonUtils.fromJson(data, new TypeToken<BaseResponse<List<UserBean>>>() {
                }.getType());
                List<UserBean> userList = base.getData();
                // Load-more stays on only while pages remain. With totalPages 3, pages 1 and 2
                // leave it on, and page 3 turns it off.
                refreshLayout.setEnableLoadMore(indexPage < base.getTotalPages());
                // Page 1, whether from the first load or a refresh, replaces the list. Any later
                // page is added to the end.
                if (indexPage == 1) {
                    rankListAdapter.setData(userList);
                    refreshLayout.finishRefresh();
                } else {
                    rankListAdapter.addData(userList);
                    refreshLayout.finishLoadMore();
                }

            }

            // This override has an empty body and does not call super, so the callback does
            // nothing before the request.
            @Override
            public void onPreLoad() {

            }
        });
    }
}
