/*
 * Shows a searchable, paged list of news items loaded from "interest/theatre/getInformationList",
 * ten per page. Pull-to-refresh and search reset the page to 1, and load-more advances it, before
 * each of them calls getData with the current title filter. The response callback replaces the
 * adapter's list on page 1 and appends on later pages. It enables load-more only while the page
 * number is below the server's total page count. Tapping an item opens its URL in WebActivity and
 * then posts the item's id to the read counter through addReadNum.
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
import com.velbenor.app.velbenor.adapter.TicketRoomNewsAdapter;
import com.velbenor.app.velbenor.bean.BaseResponse;
import com.velbenor.app.velbenor.bean.TickRoomNewsBean;
import com.velbenor.app.velbenor.net.MyNetCallBack;
import com.velbenor.app.velbenor.net.NetUtils;
import com.velbenor.app.velbenor.ui.activity.WebActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 票房资讯
 */
public class TicketRoomNewsFragment extends BaseFragment {

    public static TicketRoomNewsFragment getInstance() {
        return new TicketRoomNewsFragment();
    }

    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    /**
     * 1-based page number shared by the listeners, search and the response callback. The callback
     * reads it when the response arrives, not when the request is sent, to choose between
     * replacing and appending.
     */
    private int indexPage = 1;

    private TicketRoomNewsAdapter ticketRoomNewsAdapter;
    /**
     * Empty list handed to the adapter at construction; later pages reach the adapter through
     * setData and addData.
     */
    private List<TickRoomNewsBean> ticketNewsLis = new ArrayList<>();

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
                getData(title);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                indexPage++;
                getData(title);
            }
        });

        // Load-more stays off until the first response reports more pages than the one just
        // loaded.
        refreshLayout.setEnableLoadMore(false);

        ticketRoomNewsAdapter = new TicketRoomNewsAdapter(getContext(), ticketNewsLis);
        recyclerView = getView().findViewById(R.id.recycleview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(ticketRoomNewsAdapter);

        ticketRoomNewsAdapter.setOnItemClickListener(new TicketRoomNewsAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                WebActivity.start(getContext()
                        , ticketRoomNewsAdapter.getData().get(position).getUrl()
                        , ticketRoomNewsAdapter.getData().get(position).getTitle()
                        , -1 // WebActivity would count this read on the news table; it is counted below
                        , ticketRoomNewsAdapter.getData().get(position).getImgUrl());
                // The read is counted here with the item's own id; addReadNum skips an id of -1.
                addReadNum(ticketRoomNewsAdapter.getData().get(position).getId());
            }
        });
        getData(title);
    }

    /**
     * Posts the item id to addHitsAndPoints; the result is given only to the base callback and
     * nothing in the list changes.
     */
    private void addReadNum(int id) {
        if (id == -1) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("id", id);
        NetUtils.getInstance().request(NetUtils.POST
                , "interest//theatre/addHitsAndPoints"
                , params
                , new MyNetCallBack() {

                    @Override
                    public void onExcute(String result) {
                        super.onExcute(result);

                    }

                    @Override
                    public void onPreLoad() {

                    }
                });
    }

    /**
     * Title filter, empty until search is called. The refresh and load-more listeners read it, so
     * paging keeps the last search term.
     */
    private String title = "";

    public void search(String str) {
        title = str;
        indexPage = 1;
        getData(title);
    }

    /**
     * The parameter shadows the title field; callers pass the field itself.
     */
    private void getData(String title) {
        Map<String, Object> params = new HashMap<>();
        params.put("title", title);
        // pageSize is sent as the string "10", while pageNum is sent as an int.
        params.put("pageSize", "10");
        params.put("pageNum", indexPage);
        NetUtils.getInstance().request(NetUtils.GET
                , "interest/theatre/getInformationList"
                , params
                , new MyNetCallBack() {

                    @Override
                    public void onExcute(String result) {
                        super.onExcute(result);
                        BaseResponse<List<TickRoomNewsBean>> baseResponse = GsonUtils.fromJson(result
                                , new TypeToken<BaseResponse<List<TickRoomNewsBean>>>() {
                                }.getType());

                        List<TickRoomNewsBean> list = baseResponse.getData();
                        // When the server returns no data for page 1, the adapter is first given
                        // an empty list.
                        if (list == null) {
                            if (indexPage == 1) {
                                ticketRoomNewsAdapter.setData(new ArrayList<TickRoomNewsBean>());
                            }

                        }
                        // Example: with totalPages 3, pages 1 and 2 leave load-more on, and page 3
                        // turns it off.
                        refreshLayout.setEnableLoadMore(indexPage < baseResponse.getTotalPages());
                        // Page 1 comes from refresh, search or the first load and replaces the
                        // list. Any higher page comes from load-more and is appended, and the
                        // matching animation is finished.
                        if (indexPage == 1) {
                            ticketRoomNewsAdapter.setData(list);
                            refreshLayout.finishRefresh();
                        } else {
                            ticketRoomNewsAdapter.addData(list);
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
        return R.layout.fragment_tick_room_news;
    }
}
