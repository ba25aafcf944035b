/*
 * Pages through the orders from the verify-list endpoint, ten per page, with pull-to-refresh and
 * load-more. indexPage is shared state: refresh resets it to 1, load-more increments it before the
 * request, and the response callback uses it to choose between replacing and appending the adapter
 * data. Load-more starts off and is switched on only while indexPage is below the total page count
 * the server reports. Tapping a row opens the order detail screen for that row's id.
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
import com.velbenor.app.velbenor.adapter.TicketOrderAdapter;
import com.velbenor.app.velbenor.base.BaseActivity;
import com.velbenor.app.velbenor.bean.BaseResponse;
import com.velbenor.app.velbenor.bean.TicketOrderBean;
import com.velbenor.app.velbenor.net.MyNetCallBack;
import com.velbenor.app.velbenor.net.NetUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CheckTicketListActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private TicketOrderAdapter ticketOrderAdapter;
    /**
     * One-based page number sent as pageNum; page 1 means a fresh list.
     */
    private int indexPage = 1;
    private SmartRefreshLayout refreshLayout;

    public static void start(Context context) {
        Intent starter = new Intent(context, CheckTicketListActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.avtivity_check_ticket_list);
        initBack();
        initTitle("验票列表");
        initView();
    }

    private void initView() {
        recyclerView = findViewById(R.id.recycleview);
        refreshLayout = findViewById(R.id.refreshlayout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                indexPage = 1;
                getData();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                indexPage++;
                getData();
            }
        });
        // Kept off until the first response shows whether more pages exist.
        refreshLayout.setEnableLoadMore(false);
        ticketOrderAdapter = new TicketOrderAdapter(this, orderList);
        recyclerView.setAdapter(ticketOrderAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        ticketOrderAdapter.setOnItemClickListener(new TicketOrderAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // The id is read from the adapter's current data, so the position matches the rows
                // on screen.
                TicketOrderDetailActivity.start(CheckTicketListActivity.this, ticketOrderAdapter.getData().get(position).getId());
            }
        });
        // The first page is requested as soon as the listeners and adapter are in place.
        getData();

    }

    private List<TicketOrderBean> orderList = new ArrayList<>();

    private void getData() {
        Map<String, Object> params = new HashMap<>();
        params.put("pageSize", 10);
        params.put("pageNum", indexPage);
        NetUtils.getInstance().request(NetUtils.GET, "interest/ticketOrder/getVerifyTicketOrderList", params, new MyNetCallBack() {
            @Override
            public void onExcute(String response) {
                super.onExcute(response);

                BaseResponse<List<TicketOrderBean>> baseResponse = GsonUtils.fromJson(response, new TypeToken<BaseResponse<List<TicketOrderBean>>>() {
                }.getType());
                List<TicketOrderBean> data = baseResponse.getData();
                // With 3 total pages, page 1 or 2 leaves load-more on, while page 3 gives 3 < 3,
                // false, and turns it off.
                refreshLayout.setEnableLoadMore(indexPage < baseResponse.getTotalPages());
                // Page 1 replaces the rows and ends the refresh animation; later pages append and
                // end the load-more animation.
                if (indexPage == 1) {
                    ticketOrderAdapter.setData(data);
                    refreshLayout.finishRefresh();
                } else {
                    ticketOrderAdapter.addData(data);
                    refreshLayout.finishLoadMore();
                }
            }

            // Left empty without calling super, so this request skips whatever the base callback
            // does before loading.
            @Override
            public void onPreLoad() {
            }
        });
    }
}
