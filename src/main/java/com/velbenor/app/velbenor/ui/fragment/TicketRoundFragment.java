/*
 * Shows a paged ticket list from "interest/ticket/getTicketList", ten per page, filtered by name
 * and, when a location is known, by the user's coordinates. The location is held in a static
 * field, so getInstance and setLatLng change it for every instance of this class; setLatLng also
 * reloads page 1. Refresh, search and refresh() reset the page to 1, and load-more advances it,
 * before each calls getData. The callback replaces the list on page 1, appends later pages and
 * keeps load-more on while pages remain. Tapping an item opens BuyTikcetActivity with that
 * ticket's id.
 */
package com.velbenor.app.velbenor.ui.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mapapi.model.LatLng;
import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.reflect.TypeToken;
import com.torteren.app.common.base.BaseFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.velbenor.app.velbenor.R;
import com.velbenor.app.velbenor.adapter.TicketRoundAdapter;
import com.velbenor.app.velbenor.bean.BaseResponse;
import com.velbenor.app.velbenor.bean.TicketBean;
import com.velbenor.app.velbenor.net.MyNetCallBack;
import com.velbenor.app.velbenor.net.NetUtils;
import com.velbenor.app.velbenor.ui.activity.BuyTikcetActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 票圈
 */
public class TicketRoundFragment extends BaseFragment {
    /**
     * Static, so the last position set by getInstance or setLatLng is shared by all instances;
     * while it is null, requests carry no coordinates.
     */
    private static LatLng localLatLng;

    public void setLatLng(LatLng localLatLng) {
        TicketRoundFragment.localLatLng = localLatLng;
        // Reloads from page 1 with the same name filter so results reflect the new position.
        refresh();
    }

    public static TicketRoundFragment getInstance(LatLng latLng) {
        // The position is stored before the instance exists, because the field is static rather
        // than per-instance.
        localLatLng = latLng;

        return new TicketRoundFragment();
    }

    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private int indexPage = 1;

    private TicketRoundAdapter ticketRoundAdapter;

    private List<TicketBean> ticketRoundLis = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        recyclerView = getView().findViewById(R.id.recycleview);
        refreshLayout = getView().findViewById(R.id.refreshlayout);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                indexPage = 1;
                getData(name);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                indexPage++;
                getData(name);
            }
        });

        refreshLayout.setEnableLoadMore(false);

        ticketRoundAdapter = new TicketRoundAdapter(getContext(), ticketRoundLis);
        recyclerView = getView().findViewById(R.id.recycleview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(ticketRoundAdapter);

        ticketRoundAdapter.setOnItemClickListener(new TicketRoundAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                BuyTikcetActivity.start(getContext(), ticketRoundAdapter.getData().get(position).getId());
            }
        });

        getData(name);

    }

    /**
     * Name filter, empty until search; the refresh and load-more listeners reuse it.
     */
    private String name = "";

    public void search(String name) {
        this.name = name;
        indexPage = 1;
        getData(name);
    }

    /**
     * Starts again at page 1 but keeps both the current name filter and the shared location.
     */
    public void refresh() {

        indexPage = 1;
        getData(name);
    }

    public void getData(String name) {
        Map<String, Object> params = new HashMap<>();
        params.put("name", name);
        params.put("pageSize", "10");
        params.put("pageNum", indexPage);
        // Longitude goes in locationX and latitude in locationY; for a position with latitude 31.2
        // and longitude 121.5, locationX is 121.5.
        if (localLatLng != null) {
            params.put("locationX", localLatLng.longitude);
            params.put("locationY", localLatLng.latitude);
        }

        NetUtils.getInstance().request(NetUtils.GET
                , "interest/ticket/getTicketList"
                , params
                , new MyNetCallBack() {
                    @Override
                    public void onExcute(String result) {
                        super.onExcute(result);

                        BaseResponse<List<TicketBean>> baseResponse = GsonUtils.fromJson(result
                                , new TypeToken<BaseResponse<List<TicketBean>>>() {
                                }.getType());
                        List<TicketBean> list = baseResponse.getData();
                        // On page 1, a response with no data first clears the adapter.
                        if (list == null) {
                            if (indexPage == 1) {
                                ticketRoundAdapter.setData(new ArrayList<TicketBean>());
                            }

                        }
                        // Example: with totalPages 2, page 1 enables load-more and page 2 disables
                        // it.
                        refreshLayout.setEnableLoadMore(indexPage < baseResponse.getTotalPages());
                        if (indexPage == 1) {
                            ticketRoundAdapter.setData(list);
                            refreshLayout.finishRefresh();
                        } else {
                            ticketRoundAdapter.addData(list);
                            refreshLayout.finishLoadMore();
                        }

                    }

                    @Override
                    public void onPreLoad() {

                    }
                });

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_ticket_round;
    }
}
