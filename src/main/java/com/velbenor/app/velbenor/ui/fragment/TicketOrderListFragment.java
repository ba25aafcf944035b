/*
 * Shows the ticket order list, ten per page, with pull-to-refresh and load-more, and opens
 * TicketOrderDetailActivity with the order's id on tap. The refresh listener resets indexPage to 1
 * and the load-more listener increments it, and both then call getData. The response replaces the
 * adapter data for page 1 and is appended for later pages. Load-more stays off until a loaded page
 * reports that more pages remain.
 */
package com.velbenor.app.velbenor.ui.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.reflect.TypeToken;
import com.torteren.app.common.base.BaseFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.velbenor.app.velbenor.R;
import com.velbenor.app.velbenor.adapter.TicketOrderAdapter;
import com.velbenor.app.velbenor.bean.BaseResponse;
import com.velbenor.app.velbenor.bean.TicketOrderBean;
import com.velbenor.app.velbenor.net.MyNetCallBack;
import com.velbenor.app.velbenor.net.NetUtils;
import com.velbenor.app.velbenor.ui.activity.TicketOrderDetailActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TicketOrderListFragment extends BaseFragment {
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    /**
     * Page requested by the next or in-flight getData; 1 means the list is rebuilt instead of
     * extended.
     */
    private int indexPage = 1;
    private List<TicketOrderBean> ticketOrderList = new ArrayList<>();
    private TicketOrderAdapter ticketOrderAdapter;

    public static TicketOrderListFragment getInstance() {
        return new TicketOrderListFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_ticket_order;
    }

    @Override
    protected void initView(Bundle savedState) {
        super.initView(savedState);
        recyclerView = getView().findViewById(R.id.recycleview);
        refreshLayout = getView().findViewById(R.id.refreshlayout);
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
                indexPage++;
                getData();
            }
        });
        // Stays disabled until the first non-empty response, which sets it from totalPages.
        refreshLayout.setEnableLoadMore(false);
        ticketOrderAdapter = new TicketOrderAdapter(getContext(), ticketOrderList);
        recyclerView = getView().findViewById(R.id.recycleview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(ticketOrderAdapter);
        ticketOrderAdapter.setOnItemClickListener(new TicketOrderAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Only the order id is passed, taken from the adapter's current data at the tapped
                // position.
                TicketOrderDetailActivity.start(getContext(), ticketOrderAdapter.getData().get(position).getId());
            }
        });
        // indexPage is still 1 at this point, so this call loads the first page once the adapter
        // and listeners are in place.
        getData();
    }


    private void getData() {
        Map<String, Object> map = new HashMap<>();
        map.put("pageSize", 10);
        map.put("pageNum", indexPage);
        // No user id is sent; the request carries only the paging parameters.
        NetUtils.getInstance().request(NetUtils.GET, "interest/user/getTicketOrderList", map, new MyNetCallBack() {
            @Override
            public void onPreLoad() {
            }

            @Override
            public void onExcute(String s) {
                super.onExcute(s);
                BaseResponse<List<TicketOrderBean>> baseResponse = GsonUtils.fromJson(s, new TypeToken<BaseResponse<List<TicketOrderBean>>>() {
                }.getType());
                List<TicketOrderBean> lists = baseResponse.getData();
                // A null or empty page ends only the refresh, and the adapter keeps whatever it
                // was showing; load-more keeps its earlier enabled state.
                if (lists == null || lists.size() == 0) {
                    //no more data
                    refreshLayout.finishRefresh();
                    return;
                }
                // With totalPages 4, pages 1 to 3 leave load-more enabled and page 4 turns it off.
                refreshLayout.setEnableLoadMore(indexPage < baseResponse.getTotalPages());
                if (indexPage == 1) {
                    ticketOrderAdapter.setData(lists);
                    refreshLayout.finishRefresh();
                } else {
                    ticketOrderAdapter.addData(lists);
                    refreshLayout.finishLoadMore();
                }
            }
        });
    }

}
