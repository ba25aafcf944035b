/*
 * Shows the user's course orders in a pull-to-refresh list that loads 10 orders per page from
 * interest/user/getCourseOrderList. initView wires refresh and load-more to getData, sets up the
 * adapter and requests the first page; getData reads the shared indexPage. Tapping an order opens
 * its course detail. The callback replaces rows on page 1 and appends them on later pages, ending
 * the matching refresh or load-more animation.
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
import com.velbenor.app.velbenor.adapter.ClassOrderAdapter;
import com.velbenor.app.velbenor.bean.BaseResponse;
import com.velbenor.app.velbenor.bean.ClassOrderBean;
import com.velbenor.app.velbenor.net.MyNetCallBack;
import com.velbenor.app.velbenor.net.NetUtils;
import com.velbenor.app.velbenor.ui.activity.ClassDetailActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ClassOrderListFragment extends BaseFragment {

    private RecyclerView recyclerView;
    private ClassOrderAdapter classOrderAdapter;
    private SmartRefreshLayout refreshLayout;
    private List<ClassOrderBean> classOrderList = new ArrayList<>();
    /**
     * Page to request next. Refresh resets it to 1, and load-more bumps it before calling getData.
     */
    private int indexPage=1;

    public static ClassOrderListFragment getInstance() {
        return new ClassOrderListFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_class_order_list;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        recyclerView=getView().findViewById(R.id.recycleview);
        refreshLayout = getView().findViewById(
                R.id.refreshlayout);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                indexPage=1;
                getData();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Incremented before the request, for example from 2 to 3, so getData asks for the
                // next page.
                indexPage++;
                getData();
            }
        });
        // Off until a response reports more than one page.
        refreshLayout.setEnableLoadMore(false);



        classOrderAdapter=new ClassOrderAdapter(getContext(),classOrderList);
        recyclerView = getView().findViewById(R.id.recycleview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(classOrderAdapter);
        classOrderAdapter.setOnItemClickListener(new ClassOrderAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view,int position) {
                // Opens the detail of the course this order belongs to, using its course id.
                ClassDetailActivity.start(getContext(),classOrderAdapter.getData().get(position).getCourseId());
            }
        });
        getData();
    }



    private void getData() {
        Map params = new HashMap();
        // pageSize is sent as the string "10", while pageNum is sent as a number.
        params.put("pageSize", "10");
        params.put("pageNum",indexPage);
        NetUtils.getInstance().request(NetUtils.GET, "interest/user/getCourseOrderList", params, new MyNetCallBack() {
            @Override
            public void onPreLoad() {

            }

            @Override
            public void onExcute(String response) {
                super.onExcute(response);
                BaseResponse<List<ClassOrderBean>> baseResponse=GsonUtils.fromJson(response,new TypeToken<BaseResponse<List<ClassOrderBean>>>() {
                }.getType());
                List<ClassOrderBean> orderList =baseResponse.getData();
                // A null or empty page only ends the refresh animation and returns, leaving the
                // rows and the load-more setting unchanged. A refresh that finds no orders
                // therefore keeps showing the previous rows.
                if(orderList==null||orderList.size()==0){
                    refreshLayout.finishRefresh();
                    return;
                }
                // Load-more stays on while indexPage is below the total: with 4 pages it is on
                // after pages 1 to 3 and off after page 4.
                refreshLayout.setEnableLoadMore(indexPage<baseResponse.getTotalPages());
                // Page 1 replaces the adapter's data; later pages append to it.
                if(indexPage==1){
                    classOrderAdapter.setData(orderList);
                    refreshLayout.finishRefresh();
                }else{
                    classOrderAdapter.addData(orderList);
                    refreshLayout.finishLoadMore();
                }
            }
        });
    }

}
