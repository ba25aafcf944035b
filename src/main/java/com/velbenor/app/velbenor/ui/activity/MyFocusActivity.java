/*
 * Lists the artists the user follows in a two-column grid, with pull-to-refresh and paged loading
 * through getMyFocusList. The indexPage field carries the page number: refresh sets it to 1,
 * load-more adds one, and getData sends it with a fixed page size of 10. The callback replaces the
 * adapter data for page 1 and appends it for later pages. It enables load-more only while more
 * pages remain. Tapping an artist opens ArtistAlbumListActivity with the item's id.
 */
package com.velbenor.app.velbenor.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.velbenor.app.velbenor.R;
import com.velbenor.app.velbenor.adapter.MyFocusAdapter;
import com.velbenor.app.velbenor.base.BaseActivity;
import com.velbenor.app.velbenor.bean.BaseResponse;
import com.velbenor.app.velbenor.bean.FocusBean;
import com.velbenor.app.velbenor.net.MyNetCallBack;
import com.velbenor.app.velbenor.net.NetUtils;
import com.velbenor.app.velbenor.utils.UserUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyFocusActivity extends BaseActivity {

    public static void start(Context context) {
        Intent intent = new Intent(context, MyFocusActivity.class);
        context.startActivity(intent);
    }

    private MyFocusAdapter myFocusAdapter;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private List<FocusBean> focusList = new ArrayList<>();
    /**
     * The current 1-based page. The response handler reads it when the reply arrives to decide
     * between replacing and appending.
     */
    private int indexPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_focus);
        initBack();
        initTitle("我的关注");
        initView();
    }

    private void initView() {
        recyclerView = findViewById(R.id.recycleview);
        refreshLayout = findViewById(R.id.refreshlayout);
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
        // Disabled until a response reports more than one page, so the first load-more always asks
        // for page 2.
        refreshLayout.setEnableLoadMore(false);
        //创建布局管理器，默认垂直方向
        myFocusAdapter = new MyFocusAdapter(this, focusList);
        recyclerView.setAdapter(myFocusAdapter);
        GridLayoutManager manager = new GridLayoutManager(this, 2);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);

        // Requests page 1 at startup without showing the refresh animation. The reply still goes
        // down the page-1 branch.
        getData();

        myFocusAdapter.setOnItemClickListener(new MyFocusAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                // Passes the followed item's getId() as the artist id for the album list.
                ArtistAlbumListActivity.start(MyFocusActivity.this, myFocusAdapter.getData().get(pos).getId());
            }
        });
    }

    private void getData() {
        Map map = new HashMap();
        map.put("id", UserUtils.getUser().getId());
        map.put("pageSize", "10");
        map.put("pageNum", indexPage);
        NetUtils.getInstance().request(NetUtils.GET, "interest/user/getMyFocusList", map, new MyNetCallBack() {
            @Override
            public void onExcute(String data) {
                super.onExcute(data);
                BaseResponse<List<FocusBean>> baseResponse = GsonUtils.fromJson(data, new TypeToken<BaseResponse<List<FocusBean>>>() {
                }.getType());
                List<FocusBean> focusBeans = baseResponse.getData();
                // When there are no items, only the refresh is finished, so the existing list and
                // the load-more flag stay unchanged.
                if (focusBeans == null || focusBeans.size() == 0) {
                    refreshLayout.finishRefresh();
                    return;
                }
                // For example, with 2 total pages: after page 1, load-more is enabled (2 > 1);
                // after page 2, it is disabled (2 > 2 is false).
                refreshLayout.setEnableLoadMore(baseResponse.getTotalPages() > indexPage);
                // Page 1 means a fresh load, so the adapter data is replaced and the refresh
                // header is closed. Any other page is appended and the footer is closed.
                if (indexPage == 1) {
                    myFocusAdapter.setData(focusBeans);
                    refreshLayout.finishRefresh();
                } else {
                    myFocusAdapter.addData(focusBeans);
                    refreshLayout.finishLoadMore();
                }
            }

            @Override
            public void onPreLoad() {

            }
        });

    }
}
