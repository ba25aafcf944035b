/*
 * Shows a paged list of ticket albums with pull-to-refresh and load-more, titled by the string
 * passed to start. indexPage is the page to fetch: refresh resets it to 1, load-more increments
 * it, and getAlbum sends it with a page size of 20. The reply replaces the adapter's data for page
 * 1 and is appended for later pages. Load-more stays enabled only while pages remain. Tapping a
 * row opens the detail screen for that album's id.
 */
package com.velbenor.app.velbenor.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.velbenor.app.velbenor.R;
import com.velbenor.app.velbenor.adapter.XiaojucListAdapter;
import com.velbenor.app.velbenor.base.BaseActivity;
import com.velbenor.app.velbenor.bean.BaseResponse;
import com.velbenor.app.velbenor.bean.XiaoJUchangBean;
import com.velbenor.app.velbenor.net.MyNetCallBack;
import com.velbenor.app.velbenor.net.NetUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class XJCListActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private XiaojucListAdapter mXiaojucListAdapter;
    private List<XiaoJUchangBean> ticketAlbumList = new ArrayList<>();
    private SmartRefreshLayout refreshLayout;
    /**
     * Page number starting at 1 and sent as pageNum; the reply handler checks it to choose between
     * replacing and appending.
     */
    private int indexPage = 1;

    public static void start(Context from, String title) {
        Intent to = new Intent(from, XJCListActivity.class);
        to.putExtra("title", title);
        from.startActivity(to);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_xjc);
        initBack();
        String title = getIntent().getStringExtra("title");

        initTitle(title);
        initView();

    }

    private void initView() {
        refreshLayout = findViewById(R.id.refreshlayout);





        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                indexPage = 1;
                getAlbum();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                indexPage++;
                getAlbum();
            }
        });

        // Off until a reply shows that more pages exist.
        refreshLayout.setEnableLoadMore(false);

        recyclerView = findViewById(R.id.recycleview);
        mXiaojucListAdapter = new XiaojucListAdapter(this, ticketAlbumList);

        mXiaojucListAdapter.setOnItemClickListener(new XiaojucListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Reads the item from the adapter's own data, which also holds appended pages.
                XiaojuchangDetailActivity.start(XJCListActivity.this, mXiaojucListAdapter.getData().get(position).getId());
            }
        });
        recyclerView.setAdapter(mXiaojucListAdapter);

        getAlbum();
    }

    private void getAlbum() {

        Map<String, Object> params = new HashMap<>();
        params.put("pageSize", 20);
        params.put("pageNum", indexPage);


        NetUtils.getInstance().request(NetUtils.GET, "interest/album/getTicketAlbum", params, new MyNetCallBack() {

            @Override
            public void onPreLoad() {

            }

            @Override
            public void onExcute(String data) {
                super.onExcute(data);
                Log.e("data", data);
                BaseResponse<List<XiaoJUchangBean>> response = GsonUtils.fromJson(data, new TypeToken<BaseResponse<List<XiaoJUchangBean>>>() {
                }.getType());
                List<XiaoJUchangBean> list = response.getData();
                // A null or empty page becomes an empty list, so setData or addData always gets a
                // list; on page 1 this clears the shown albums.
                if (list == null || list.size() == 0) {
                    list = new ArrayList<>();
                }
                // With totalPages 3, pages 1 and 2 leave load-more on and page 3 turns it off; a
                // totalPages of 1 or less disables it after the first page.
                refreshLayout.setEnableLoadMore(indexPage < response.getTotalPages());
                // Page 1 comes from the first load or a refresh, so it replaces the data and ends
                // the refresh indicator; later pages append and end the load-more indicator.
                if (indexPage == 1) {
                    mXiaojucListAdapter.setData(list);
                    refreshLayout.finishRefresh();

                } else {
                    mXiaojucListAdapter.addData(list);
                    refreshLayout.finishLoadMore();

                }

            }
        });
    }
}
