/*
 * Searches artists by name and lists the results; tapping a row opens PersonTreeActivity with that
 * artist's id. The search term arrives as the "name" extra from start and is searched at once when
 * non-empty. Later searches come from the keyboard's search action or from pull-to-refresh, which
 * reuses the last searched term. getArtist sends a GET request, and its callback uses the shared
 * indexPage field to decide whether to replace or append the adapter's rows.
 */
package com.velbenor.app.velbenor.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.velbenor.app.velbenor.R;
import com.velbenor.app.velbenor.adapter.TicketRoundAdapter;
import com.velbenor.app.velbenor.base.BaseActivity;
import com.velbenor.app.velbenor.bean.BaseResponse;
import com.velbenor.app.velbenor.bean.searchArtistList;
import com.velbenor.app.velbenor.net.MyNetCallBack;
import com.velbenor.app.velbenor.net.NetUtils;
import com.velbenor.app.velbenor.ui.adapter.ArtistSearchAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ArtistSearchListActivity extends BaseActivity implements View.OnClickListener, TextView.OnEditorActionListener {

    private ImageView iv_yuyin;
    private EditText et_name;
    /**
     * Page of the current request. At 1 the callback replaces the list and finishes the refresh
     * instead of appending.
     */
    private int indexPage = 1;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private ArtistSearchAdapter mAdapter;
    /**
     * Last searched term. Pull-to-refresh searches this value, so a new query must store it here
     * before getArtist runs.
     */
    private String name = "";
    private TextView search_title;
    private List<searchArtistList> list = new ArrayList<>();


    /**
     * Launch helper. onCreate reads the name extra and searches it at once unless it is empty.
     */
    public static void start(Context context, String name) {
        Intent intent = new Intent(context, ArtistSearchListActivity.class);
        intent.putExtra("name", name);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        name = getIntent().getStringExtra("name");
        setContentView(R.layout.activity_search_list);
        initBack();
        initView();
        // An empty name skips the first request, so the list stays empty until the user searches.
        if (!name.equals("")) {
            getArtist(name);
        }
    }

    private void initView() {
        iv_yuyin = findViewById(R.id.iv_yuyin);
        et_name = findViewById(R.id.et_name);
        search_title = findViewById(R.id.search_title);
        iv_yuyin.setOnClickListener(this);
        et_name.setOnEditorActionListener(this);
        recyclerView = findViewById(R.id.recycleview);
        refreshLayout = findViewById(R.id.refreshlayout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh goes back to page 1 so the callback replaces the rows. It searches the
                // stored term, not whatever is typed in the box now.
                indexPage = 1;
                getArtist(name);
            }
        });
        mAdapter = new ArtistSearchAdapter(this, list);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new TicketRoundAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position indexes the adapter's current data, so the tree screen opens with
                // the tapped row's id.
                PersonTreeActivity.start(ArtistSearchListActivity.this, mAdapter.getData().get(position).getId());
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_yuyin:
                break;
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the IME search action is handled. Any other action returns false, so the editor
        // keeps its default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            // The check uses the untrimmed text but the query is trimmed. Input of only spaces
            // therefore passes here and reaches getArtist as an empty string, where it is rejected
            // with a toast.
            if (!StringUtils.isEmpty(et_name.getText().toString())) {
                name = et_name.getText().toString().trim();
                getArtist(name);
                return true;
            }
        }
        return false;
    }

    private void getArtist(String name) {
        // An empty term shows the empty-state title and finishes the refresh, so a pull-to-refresh
        // with no term does not leave the indicator spinning.
        if (name.equals("")) {
            search_title.setVisibility(View.VISIBLE);
            ToastUtils.showShort("搜索内容不能为空");
            refreshLayout.finishRefresh();
            return;
        }
        Map<Object, Object> params = new HashMap<>();
        params.put("name", name);

        NetUtils.getInstance().request(NetUtils.GET, "interest/artist/searchArtistList", params, new MyNetCallBack() {
            @Override
            public void onExcute(String data) {
                super.onExcute(data);
                Log.i("data", data);
                final BaseResponse<List<searchArtistList>> response = GsonUtils.fromJson(data, new TypeToken<BaseResponse<List<searchArtistList>>>() {
                }.getType());
                List<searchArtistList> mBeans = response.getData();
                // A null page-1 result clears the list and shows the empty-state title. Any other
                // result hides that title.
                if (mBeans == null && indexPage == 1) {
                    mAdapter.setData(new ArrayList<>());
                    search_title.setVisibility(View.VISIBLE);
                } else
                    search_title.setVisibility(View.GONE);
                // Load-more is enabled only while pages remain. For example, page 1 of 3 enables
                // it and page 3 of 3 disables it.
                refreshLayout.setEnableLoadMore(indexPage < response.getTotalPages());
                if (indexPage == 1) {
                    mAdapter.setData(mBeans);
                    refreshLayout.finishRefresh();
                } else {
                    mAdapter.addData(mBeans);
                    refreshLayout.finishLoadMore();
                }
            }


        });
    }
}
