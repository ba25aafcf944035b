/*
 * Shows the current user's notices in a paged list inside a SmartRefreshLayout. Pull-to-refresh
 * resets indexPage to 1 and load-more increments it, and both then call getMessage. getMessage
 * requests 20 notices for that page and either replaces or appends the adapter's data depending on
 * whether the page is the first. Load-more stays disabled until a reply shows that more pages
 * remain, and autoRefresh triggers the first load when the screen opens.
 */
package com.velbenor.app.velbenor.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.velbenor.app.velbenor.R;
import com.velbenor.app.velbenor.adapter.MessageAdapter;
import com.velbenor.app.velbenor.base.BaseActivity;
import com.velbenor.app.velbenor.bean.BaseResponse;
import com.velbenor.app.velbenor.bean.MessageBean;
import com.velbenor.app.velbenor.net.MyNetCallBack;
import com.velbenor.app.velbenor.net.NetUtils;
import com.velbenor.app.velbenor.utils.UserUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    /**
     * Holds the 1-based page sent as pageNum; the refresh and load-more listeners change it before
     * each request.
     */
    private int indexPage = 1;
    /**
     * This list is handed to the adapter when it is built, and later pages reach the adapter
     * through setData and addData.
     */
    private List<MessageBean> messageList = new ArrayList<>();
    private MessageAdapter messageAdapter;

    public static void start(Context context) {
        Intent intent = new Intent(context, MessageActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);

        initBack();
        initTitle("消息");
        initView();
    }

    private void initView() {
        recyclerView = findViewById(R.id.recycleview);
        refreshLayout = findViewById(R.id.refreshlayout);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Schedules the refresh indicator to close after one second whatever the reply,
                // though the reply's own finishRefresh may close it sooner.
                refreshLayout.finishRefresh(1000);
                indexPage = 1;
                getMessage();
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                indexPage++;
                getMessage();
            }
        });

        // Stays disabled until the first reply reports more than one page.
        refreshLayout.setEnableLoadMore(false);

        messageAdapter = new MessageAdapter(this, messageList);
        recyclerView.setAdapter(messageAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Starts the refresh, which invokes the refresh listener and so loads page 1.
        refreshLayout.autoRefresh();
    }

    private void getMessage() {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", UserUtils.getId());
        params.put("pageSize", 20);
        params.put("pageNum", indexPage);
        NetUtils.getInstance().request(NetUtils.GET, "interest/notice/getList", params, new MyNetCallBack() {
            @Override
            public void onExcute(String response) {
                super.onExcute(response);
                BaseResponse<List<MessageBean>> baseResponse = GsonUtils.fromJson(response, new TypeToken<BaseResponse<List<MessageBean>>>() {
                }.getType());
                List<MessageBean> list = baseResponse.getData();
                // A missing or empty page becomes an empty list, so the adapter calls below never
                // receive null.
                if (list == null || list.size() == 0) {
                    list = new ArrayList<>();
                }

                // Example: with 3 total pages, pages 1 and 2 leave load-more enabled and page 3
                // disables it, while a total of 0 or 1 disables it at once.
                refreshLayout.setEnableLoadMore(indexPage < baseResponse.getTotalPages());
                // Page 1 replaces the list and later pages append to it, and each path closes its
                // own indicator.
                if (indexPage == 1) {
                    messageAdapter.setData(list);
                    refreshLayout.finishRefresh();
                } else {
                    messageAdapter.addData(list);
                    refreshLayout.finishLoadMore();
                }
                messageAdapter.notifyDataSetChanged();
            }
        });
    }
}
