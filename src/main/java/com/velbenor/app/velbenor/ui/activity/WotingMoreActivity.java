/*
 * Shows a paged list of albums from interest/album/getAlbumList, filtered by a type and optional
 * category taken from the Intent and by the text in the search box. initView wires search,
 * pull-to-refresh and load-more to getAlbum, picks a list or three-column grid adapter by type,
 * and requests page 1. getAlbum's callback replaces the data on page 1 or appends it on later
 * pages. It also turns load-more on or off from the server's total page count. indexPage is shared
 * state: each trigger sets or bumps it before calling getAlbum, which reads it.
 */
package com.velbenor.app.velbenor.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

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
import com.velbenor.app.velbenor.adapter.WotingCompilationsAdapter;
import com.velbenor.app.velbenor.adapter.WotingRecommendAdapter;
import com.velbenor.app.velbenor.base.BaseActivity;
import com.velbenor.app.velbenor.bean.AlbumBean;
import com.velbenor.app.velbenor.bean.BaseResponse;
import com.velbenor.app.velbenor.net.MyNetCallBack;
import com.velbenor.app.velbenor.net.NetUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WotingMoreActivity extends BaseActivity {

    /**
     * These values are sent as the label parameter, except TYPE_RECOMMAND, and they choose the
     * layout and adapter.
     */
    public static final int TYPE_RECOMMAND = 0;
    public static final int TYPE_ARTIST = 1;
    public static final int TYPE_ALB = 2;
    public static final int TYPE_NEW = 3;


    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    /**
     * Both adapters are built over this one list. Only one is attached; a later page is added
     * through one of them, so it shows once.
     */
    private List<AlbumBean> albumBeanList = new ArrayList<>();
    private WotingRecommendAdapter wotingRecommendAdapter;
    private WotingCompilationsAdapter wotingArtistAdapter;

    /**
     * Page number of the next request, starting at 1. Search and refresh reset it; load-more
     * increments it.
     */
    private int indexPage = 1;

    private EditText etName;
    private int type;
    /**
     * -1 means no category filter, and getAlbum then leaves the parameter out.
     */
    private int category=-1;

    public static void start(Context context, int type, String title) {
        Intent intent = new Intent(context, WotingMoreActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    public static void start(Context context, int type, String title,int category) {
        Intent intent = new Intent(context, WotingMoreActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("title", title);
        intent.putExtra("category", category);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_woting_more);
        initBack();
        initTitle(getIntent().getStringExtra("title"));
        // A missing type means TYPE_ARTIST, so the grid layout and the compilations adapter are
        // used.
        type = getIntent().getIntExtra("type", TYPE_ARTIST);
        category = getIntent().getIntExtra("category",-1);

        initView();
    }


    private void initView() {
        etName = findViewById(R.id.et_name);
        etName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action starts a query. Returning false for other
                // actions lets the default handling run.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    indexPage = 1;
                    getAlbum(etName.getText().toString());
                    return true;
                }
                return false;
            }
        });

        refreshLayout = findViewById(
                R.id.refreshlayout);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                indexPage = 1;
                getAlbum(etName.getText().toString());
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page is bumped before the request, so getAlbum asks for the next page, for
                // example 2 after 1.
                indexPage++;
                getAlbum(etName.getText().toString());
            }
        });
        // Load-more stays off until a response shows that more than one page exists.
        refreshLayout.setEnableLoadMore(false);


        recyclerView = findViewById(R.id.recycleview);
        wotingRecommendAdapter = new WotingRecommendAdapter(this, albumBeanList, 1);
        wotingRecommendAdapter.setOnItemClickListener(new WotingRecommendAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                ArtistActivity.start(WotingMoreActivity.this, wotingRecommendAdapter.getData().get(position).getId(), ArtistActivity.LISTEN);
            }
        });
        wotingArtistAdapter = new WotingCompilationsAdapter(this, albumBeanList);

        wotingArtistAdapter.setOnItemClickListener(new WotingCompilationsAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                ArtistActivity.start(WotingMoreActivity.this, wotingArtistAdapter.getData().get(position).getId(), ArtistActivity.LISTEN);
            }
        });

        // TYPE_RECOMMAND and TYPE_ALB use a vertical list with the recommend adapter; TYPE_ARTIST
        // and TYPE_NEW use a three-column grid with the compilations adapter. Any other type sets
        // neither, but the first page is still requested.
        switch (type) {
            case TYPE_RECOMMAND:
                recyclerView.setLayoutManager(new LinearLayoutManager(this));
                recyclerView.setAdapter(wotingRecommendAdapter);
                getAlbum("");
                break;
            case TYPE_ARTIST:
                recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
                recyclerView.setAdapter(wotingArtistAdapter);
                getAlbum("");
                break;
            case TYPE_ALB:
                recyclerView.setLayoutManager(new LinearLayoutManager(this));
                recyclerView.setAdapter(wotingRecommendAdapter);
                getAlbum("");
                break;
            case TYPE_NEW:
                recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
                recyclerView.setAdapter(wotingArtistAdapter);
                getAlbum("");
                break;
            default:
                getAlbum("");
                break;
        }





    }


    private void getAlbum(String key) {
        Map params = new HashMap();
        // Each request asks for 20 albums. name is the search text, which is empty for the first
        // load.
        params.put("pageSize",  20);
        params.put("pageNum", indexPage);
        params.put("name", key);
        // The type itself is the label: TYPE_NEW sends label=3, and TYPE_RECOMMAND sends no label.
        if(type!=TYPE_RECOMMAND)
          params.put("label", type);
        if(category!=-1)
            params.put("category", category);
        NetUtils.getInstance().request(NetUtils.GET, "interest/album/getAlbumList", params, new MyNetCallBack() {
            @Override
            public void onPreLoad() {

            }

            @Override
            public void onExcute(String response) {
                super.onExcute(response);
                BaseResponse<List<AlbumBean>> result=GsonUtils.fromJson(response,new TypeToken<BaseResponse<List<AlbumBean>>>() {
                }.getType());
                List<AlbumBean> albumList =result.getData();
                // A null or empty page becomes an empty list, so the adapters below always receive
                // a list.
                if(albumList==null||albumList.size()==0){
                    albumList=new ArrayList<>();
                }

                // Load-more is on while pages remain: with 3 total pages it is on after pages 1
                // and 2 and off after page 3.
                refreshLayout.setEnableLoadMore(indexPage<result.getTotalPages());
                // Page 1 (first load, refresh or search) replaces the data in both adapters and
                // ends the refresh animation. Later pages append through the recommend adapter,
                // tell the grid adapter to redraw, and end the load-more animation.
                if(indexPage==1){
                    wotingRecommendAdapter.setData(albumList);
                    wotingArtistAdapter.setData(albumList);
                    refreshLayout.finishRefresh();
                }else{
                    wotingRecommendAdapter.addData(albumList);
                    wotingArtistAdapter.notifyDataSetChanged();
                    refreshLayout.finishLoadMore();
                }
            }
        });
    }



}
