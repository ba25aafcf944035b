/*
 * Lists one artist's albums in a paged, pull-to-refresh RecyclerView and opens ArtistActivity for
 * the album tapped. SmartRefreshLayout's refresh and load-more callbacks set indexPage and call
 * getAlbum. Its reply either replaces or extends the adapter's data and turns load more on only
 * while further pages remain. autoRefresh at the end of initView triggers the first load through
 * the same refresh path.
 */
package com.velbenor.app.velbenor.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.velbenor.app.velbenor.R;
import com.velbenor.app.velbenor.adapter.HomeWotingAdapter;
import com.velbenor.app.velbenor.base.BaseActivity;
import com.velbenor.app.velbenor.bean.AlbumBean;
import com.velbenor.app.velbenor.bean.BaseResponse;
import com.velbenor.app.velbenor.net.MyNetCallBack;
import com.velbenor.app.velbenor.net.NetUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ArtistAlbumListActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private HomeWotingAdapter homeWotingAdapter;
    private SmartRefreshLayout refreshLayout;
    /**
     * Only the initial list handed to the adapter; later pages go through setData and addData, and
     * clicks read homeWotingAdapter.getData() rather than this field.
     */
    private List<AlbumBean> albumBeanList = new ArrayList<>();

    /**
     * One-based page number sent as pageNum; reset to 1 on refresh and raised before each
     * load-more request.
     */
    private int indexPage = 1;

    public static void start(Context context, int artistId) {
        Intent intent = new Intent(context, ArtistAlbumListActivity.class);
        intent.putExtra("artistId", artistId);
        context.startActivity(intent);
    }
    private int artistId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_artist_album_list);
        initBack();
        initTitle("作品");
        // Falls back to artist id 1 when the extra is absent.
        artistId  = getIntent().getIntExtra("artistId",1);
        initView();
    }

    private void initView() {
        homeWotingAdapter = new HomeWotingAdapter(this, albumBeanList);
        homeWotingAdapter.setOnItemClickListener(new HomeWotingAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Sends the album's own id as ArtistActivity's "id" extra, always with the LISTEN
                // type.
                ArtistActivity.start(ArtistAlbumListActivity.this,homeWotingAdapter.getData().get(position).getId(),ArtistActivity.LISTEN);
            }
        });
        refreshLayout = findViewById(R.id.refreshlayout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                indexPage = 1;
                getAlbum(artistId);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                indexPage++;
                getAlbum(artistId);
            }
        });
        // Load more stays off until a reply shows that more than one page exists.
        refreshLayout.setEnableLoadMore(false);
        recyclerView = findViewById(R.id.recycleview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));//布局管理器
        recyclerView.setAdapter(homeWotingAdapter);
        // Fires the refresh listener, so the first page loads with indexPage set to 1.
        refreshLayout.autoRefresh();
    }

    private void getAlbum(int artistId) {
        Map map = new HashMap();
        map.put("pageSize", 20);
        map.put("pageNum", indexPage);
        map.put("artistId", artistId);
        NetUtils.getInstance().request(NetUtils.GET, "interest/album/getAlbumList", map, new MyNetCallBack() {
            @Override
            public void onExcute(String response) {
                super.onExcute(response);
                BaseResponse<List<AlbumBean>> bean = GsonUtils.fromJson(response, new TypeToken<BaseResponse<List<AlbumBean>>>() {
                }.getType());
                List<AlbumBean> beans = bean.getData();
                // A null or empty data list is swapped for a new empty list, so setData and
                // addData always receive a list.
                if (beans == null|| beans.size() == 0) {
                    beans = new ArrayList<>();
                }
                // With totalPages 3, load more is on after pages 1 and 2 and off after page 3; a
                // totalPages of 0 or 1 keeps it off.
                refreshLayout.setEnableLoadMore(indexPage < bean.getTotalPages());
                // Page 1 replaces the list and ends the refresh animation; later pages append and
                // end the load-more animation.
                if (indexPage == 1) {
                    homeWotingAdapter.setData(beans);
                    refreshLayout.finishRefresh();
                } else {
                    homeWotingAdapter.addData(beans);
                    refreshLayout.finishLoadMore();
                }
                homeWotingAdapter.notifyDataSetChanged();
            }

            @Override
            public void onPreLoad() {
            }
        });

    }
}
