/*
 * Shows a paged vertical list of subjects, fetched ten at a time. Pull-to-refresh resets indexPage
 * to 1 and load-more increments it. getData then sends that page number and, on response, replaces
 * the adapter data for page 1 or appends it for later pages, enabling load-more only while pages
 * remain. Tapping an item opens ArtistActivity with that item's id in ArtistActivity.TALK mode.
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
import com.velbenor.app.velbenor.adapter.ZhuantiAdapter;
import com.velbenor.app.velbenor.bean.BaseResponse;
import com.velbenor.app.velbenor.bean.SubjectBean;
import com.velbenor.app.velbenor.net.MyNetCallBack;
import com.velbenor.app.velbenor.net.NetUtils;
import com.velbenor.app.velbenor.ui.activity.ArtistActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ZhuantiFragment extends BaseFragment {

    /**
     * Shared by the refresh and load-more listeners and by getData; a value of 1 means the
     * response replaces the list.
     */
    private int indexPage = 1;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private ZhuantiAdapter zhuantiAdapter;
    private List<SubjectBean> zhuantiLists =new ArrayList<>();

    public static ZhuantiFragment getInstance() {
        return new ZhuantiFragment();
    }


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
        // Load-more stays off until the first response reports that more pages exist.
        refreshLayout.setEnableLoadMore(false);
        zhuantiAdapter = new ZhuantiAdapter(getContext(), zhuantiLists);
        recyclerView = getView().findViewById(R.id.recycleview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(zhuantiAdapter);
        zhuantiAdapter.setOnItemClickListener(new ZhuantiAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Looks up the tapped subject in the adapter's current data by position.
                ArtistActivity.start(getContext(),zhuantiAdapter.getData().get(position).getId(),ArtistActivity.TALK);
            }
        });
        getData();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_zhuanti;
    }



    /**
     * Requests the page named by indexPage with a fixed page size of 10.
     */
    private void getData() {
        Map<String, Object> params = new HashMap<>();
        params.put("pageSize", 10);
        params.put("pageNum", indexPage);
        NetUtils.getInstance().request(NetUtils.GET, "interest/album/getSubjectList", params, new MyNetCallBack() {
            @Override
            public void onExcute(String response) {
                super.onExcute(response);
                BaseResponse<List<SubjectBean>> baseResponse = GsonUtils.fromJson(response, new TypeToken<BaseResponse<List<SubjectBean>>>() {
                }.getType());
                List<SubjectBean> subjectBeans = baseResponse.getData();
                // A null data list ends the refresh spinner here, and execution then continues to
                // the page check below.
                if (subjectBeans == null ) {
                    refreshLayout.finishRefresh();
                }
                // Example: on page 1 of 4, load-more is enabled; on page 4 of 4, it is switched
                // off.
                refreshLayout.setEnableLoadMore(indexPage < baseResponse.getTotalPages());
                // Page 1 replaces the list and ends the refresh; later pages are appended and end
                // the load-more.
                if (indexPage == 1) {
                    zhuantiAdapter.setData(subjectBeans);
                    refreshLayout.finishRefresh();
                } else {
                    zhuantiAdapter.addData(subjectBeans);
                    refreshLayout.finishLoadMore();
                }
            }

            @Override
            public void onPreLoad() {

            }
        });
    }
}
