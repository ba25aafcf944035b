/*
 * Shows the logged-in user's purchase history as a paged list with pull-to-refresh and load-more.
 * getData requests page indexPage with ten records per page. The refresh listener resets indexPage
 * to 1, and the load-more listener increments it before calling getData. The callback then
 * replaces the rows on page 1 and appends them otherwise. Load-more starts disabled, and each
 * non-empty response enables it only while pages remain.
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
import com.velbenor.app.velbenor.adapter.BuyRecordListAdapter;
import com.velbenor.app.velbenor.base.BaseActivity;
import com.velbenor.app.velbenor.bean.BaseResponse;
import com.velbenor.app.velbenor.bean.BuyRecordBean;
import com.velbenor.app.velbenor.net.MyNetCallBack;
import com.velbenor.app.velbenor.net.NetUtils;
import com.velbenor.app.velbenor.utils.UserUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BuyRecordActivity extends BaseActivity {
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private BuyRecordListAdapter mBuyRecordListAdapter;
    private List<BuyRecordBean> dataList = new ArrayList<>();
    /**
     * Page requested by the next getData call. Page 1 replaces the adapter's data, and any higher
     * page appends to it.
     */
    private int indexPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_record);
        initBack();
        initTitle("购买记录");
        initView();
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, BuyRecordActivity.class);
        context.startActivity(intent);
    }

    private void initView() {
        recyclerView = findViewById(R.id.recycleview);
        refreshLayout = findViewById(R.id.refreshlayout);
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
                // The page number goes up before the request, so the callback sees the new value
                // and appends instead of replacing.
                indexPage++;
                getData();
            }
        });
        // Load-more stays off until a response reports that more pages exist.
        refreshLayout.setEnableLoadMore(false);
        mBuyRecordListAdapter = new BuyRecordListAdapter(this, dataList);
        recyclerView.setAdapter(mBuyRecordListAdapter);
        // The first page loads as soon as the views are set up.
        getData();
        mBuyRecordListAdapter.setOnItemClickListener(new BuyRecordListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
            }
        });

    }


    private void getData() {
        Map<Object, Object> params = new HashMap<>();
        params.put("userId", UserUtils.getUser().getId());
        // Ten records per page. With totalPages 3, for example, the list fills over pages 1, 2 and
        // 3, and load-more then switches off.
        params.put("pageSize", "10");
        params.put("pageNum", indexPage);

        NetUtils.getInstance().request(NetUtils.GET, "interest/user/getUserOrder", params, new MyNetCallBack() {
            @Override
            public void onExcute(String data) {
                super.onExcute(data);
                Log.i("data", data);
                final BaseResponse<List<BuyRecordBean>> response = GsonUtils.fromJson(data, new TypeToken<BaseResponse<List<BuyRecordBean>>>() {
                }.getType());
                List<BuyRecordBean> mBeans = response.getData();
                // A null or empty page returns early. The adapter's rows and the load-more flag
                // stay as they were, and only the refresh indicator is finished.
                if (mBeans == null || mBeans.size() == 0) {
                    refreshLayout.finishRefresh();
                    return;
                }
                // Load-more stays on only while indexPage is below totalPages. For example, page 2
                // with totalPages 2 turns it off.
                refreshLayout.setEnableLoadMore(indexPage < response.getTotalPages());
                if (indexPage == 1) {
                    mBuyRecordListAdapter.setData(mBeans);
                    refreshLayout.finishRefresh();
                } else {
                    mBuyRecordListAdapter.addData(mBeans);
                    refreshLayout.finishLoadMore();

                }
            }

            // The base pre-load hook is overridden with an empty body and no super call, so this
            // request skips whatever the base class does at that point.
            @Override
            public void onPreLoad() {

            }
        });
    }
}
