/*
 * Lists news items page by page with pull-to-refresh and load-more, and opens a tapped item in
 * WebActivity. initView wires the refresh layout, the adapter and item taps, then requests the
 * first page. The refresh and load-more listeners set indexPage before calling getData, and the
 * response handler uses that shared field to replace the list on page 1 or append on later pages.
 * Unlike the subscription list, the request carries no user id, only paging parameters.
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
import com.velbenor.app.velbenor.adapter.MoreNewsAdapter;
import com.velbenor.app.velbenor.base.BaseActivity;
import com.velbenor.app.velbenor.bean.BaseResponse;
import com.velbenor.app.velbenor.bean.NewsBean;
import com.velbenor.app.velbenor.net.MyNetCallBack;
import com.velbenor.app.velbenor.net.NetUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewsActivity extends BaseActivity {

    /**
     * Given to the adapter at construction; later data flows through the adapter's setData and
     * addData.
     */
    private List<NewsBean> newsList = new ArrayList<>();
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    /**
     * One-based page number sent as pageNum; shared between the gesture listeners and the response
     * handler.
     */
    private int indexPage = 1;
    private MoreNewsAdapter newsAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news);
        initBack();
        initTitle("资讯");
        initView();
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, NewsActivity.class);
        context.startActivity(intent);
    }

    private void initView() {
        recyclerView = findViewById(R.id.recycleview);
        refreshLayout = findViewById(R.id.refreshlayout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resetting first makes the response replace the whole list rather than append a
                // duplicate first page.
                indexPage = 1;
                getData();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Bumped before the request so the response is treated as a later page and
                // appended.
                indexPage++;
                getData();
            }
        });
        // Disabled until a response reports the total page count.
        refreshLayout.setEnableLoadMore(false);
        newsAdapter = new MoreNewsAdapter(this, newsList);
        recyclerView.setAdapter(newsAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        newsAdapter.setOnItemClickListener(new MoreNewsAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                // Reads the url, title, id and image URL from the adapter's current data at the
                // tapped position, so the values match the visible row.
                WebActivity.start(NewsActivity.this, newsAdapter.getData().get(pos).getUrl(), newsAdapter.getData().get(pos).getTitle(), newsAdapter.getData().get(pos).getId(), newsAdapter.getData().get(pos).getImgUrl());
            }
        });
        getData();

    }


    private void getData() {
        Map map = new HashMap();
        // Each request asks for 10 items.
        map.put("pageSize", 10);
        map.put("pageNum", indexPage);
        NetUtils.getInstance().request(NetUtils.GET, "interest/information/getInformationList", map, new MyNetCallBack() {
            @Override
            public void onPreLoad() {

            }

            @Override
            public void onExcute(String response) {
                super.onExcute(response);
                BaseResponse<List<NewsBean>> result = GsonUtils.fromJson(response, new TypeToken<BaseResponse<List<NewsBean>>>() {
                }.getType());
                List<NewsBean> data = result.getData();
                // With totalPages 2, page 1 enables load-more (1 < 2) and page 2 disables it (2 <
                // 2 is false); a totalPages of 0 or 1 leaves it off after the first page.
                refreshLayout.setEnableLoadMore(indexPage < result.getTotalPages());
                // Page 1 means either the first load or a pull-to-refresh, so the rows are
                // replaced and the refresh animation ends; otherwise rows are appended and
                // load-more ends.
                if (indexPage == 1) {
                    newsAdapter.setData(data);
                    refreshLayout.finishRefresh();
                } else {
                    newsAdapter.addData(data);
                    refreshLayout.finishLoadMore();
                }

            }
        });
    }
}
