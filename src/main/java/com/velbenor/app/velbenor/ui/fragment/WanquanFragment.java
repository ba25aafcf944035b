/*
 * Shows pages of user play programs from "interest/program/getUserPlayProgramList", ten per page,
 * with no search filter. Refresh resets the page to 1, and load-more advances it, before getData
 * runs. A non-empty response replaces the adapter's data on page 1 or appends it on later pages.
 * Load-more stays enabled while the page number is below the reported total. Tapping an item hands
 * the whole program object to WanquanDetailActivity.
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
import com.velbenor.app.velbenor.adapter.WanquanAdapter;
import com.velbenor.app.velbenor.bean.BaseResponse;
import com.velbenor.app.velbenor.bean.UserPlayProgramBean;
import com.velbenor.app.velbenor.net.MyNetCallBack;
import com.velbenor.app.velbenor.net.NetUtils;
import com.velbenor.app.velbenor.ui.activity.WanquanDetailActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WanquanFragment extends BaseFragment {

    public static WanquanFragment getInstance() {
        return new WanquanFragment();
    }

    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    /**
     * Page counter. An empty load-more response does not roll it back, so the next load-more asks
     * for the following page.
     */
    private int indexPage = 1;

    private WanquanAdapter wanquanAdapter;
    private List<UserPlayProgramBean> wanquanLists = new ArrayList<>();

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
                getData();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                indexPage++;
                getData();
            }
        });

        // Off until a non-empty response shows there are further pages.
        refreshLayout.setEnableLoadMore(false);

        wanquanAdapter = new WanquanAdapter(getContext(), wanquanLists);
        recyclerView = getView().findViewById(R.id.recycleview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(wanquanAdapter);

        wanquanAdapter.setOnItemClickListener(new WanquanAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The detail screen receives the adapter's item object itself rather than an id.
                WanquanDetailActivity.start(getContext()
                        , wanquanAdapter.getData().get(position));
            }
        });
        getData();
    }


    private void getData() {

        Map<String, Object> params = new HashMap<>();
        // pageSize is sent here as the integer 10.
        params.put("pageSize", 10);
        params.put("pageNum", indexPage);
        NetUtils.getInstance().request(NetUtils.GET
                , "interest/program/getUserPlayProgramList"
                , params
                , new MyNetCallBack() {

                    @Override
                    public void onExcute(String result) {
                        super.onExcute(result);
                        BaseResponse<List<UserPlayProgramBean>> baseResponse = GsonUtils.fromJson(result, new TypeToken<BaseResponse<List<UserPlayProgramBean>>>() {
                        }.getType());
                        List<UserPlayProgramBean> userLists = baseResponse.getData();
                        // A missing or empty page only stops the refresh and load-more animations.
                        // The list and the load-more flag are left as they were.
                        if ((userLists == null || userLists.size() == 0)) {

                            refreshLayout.finishRefresh();
                            refreshLayout.finishLoadMore();
                            return;
                        }
                        // Example: with totalPages 1, the first page turns load-more off. With
                        // totalPages 4, it stays on through page 3.
                        refreshLayout.setEnableLoadMore(indexPage < baseResponse.getTotalPages());
                        // Page 1 replaces what is shown and ends the refresh animation; later
                        // pages are appended and end the load-more animation.
                        if (indexPage == 1) {
                            wanquanAdapter.setData(userLists);
                            refreshLayout.finishRefresh();
                        } else {
                            wanquanAdapter.addData(userLists);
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
        return R.layout.fragment_wanquan;
    }
}
