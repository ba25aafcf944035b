/*
 * Lists the user's collected pieces page by page and lets the user play one or remove it from the
 * collection. getData fetches the page named by indexPage: page 1 replaces the adapter's data and
 * later pages are appended to it. Pull-to-refresh resets the page to 1, and load-more increments
 * it first. Tapping an item plays it through the shared audio player and closes the screen.
 * Tapping the collect control asks for confirmation in a dialog and, once the user confirms, posts
 * the removal and reloads from page 1.
 */
package com.velbenor.app.velbenor.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.reflect.TypeToken;
import com.torteren.app.common.framework.network.NetError;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.velbenor.app.velbenor.R;
import com.velbenor.app.velbenor.adapter.CollectListAdapter;
import com.velbenor.app.velbenor.base.BaseActivity;
import com.velbenor.app.velbenor.base.MyApplication;
import com.velbenor.app.velbenor.bean.BaseResponse;
import com.velbenor.app.velbenor.bean.ProgramBean;
import com.velbenor.app.velbenor.net.MyNetCallBack;
import com.velbenor.app.velbenor.net.NetUtils;
import com.velbenor.app.velbenor.onlineaudio.AudioPlayer;
import com.velbenor.app.velbenor.ui.dialog.SelectpopupDialog;
import com.velbenor.app.velbenor.utils.UserUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class MyCollectActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private List<ProgramBean> dataList = new ArrayList<>();
    /**
     * Page number sent as pageNum, starting at 1. Only refresh, load-more and a successful removal
     * change it, each right before getData.
     */
    private int indexPage = 1;
    private SmartRefreshLayout refreshLayout;
    private CollectListAdapter mCollectListAdapter;
    /**
     * One dialog instance is reused for every collect tap.
     */
    private SelectpopupDialog mSelectpopupDialog = new SelectpopupDialog();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collect);
        initBack();
        initTitle("我的收藏");
        initView();
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, MyCollectActivity.class));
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
        // Load-more stays off until a non-empty page reports that more pages remain.
        refreshLayout.setEnableLoadMore(false);
        mCollectListAdapter = new CollectListAdapter(this, dataList);
        recyclerView.setAdapter(mCollectListAdapter);
        getData();
        mCollectListAdapter.setOnItemClickListener(new CollectListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                setDZ(position);
            }

            @Override
            public void onItemCollectClick(View view, int position) {
                // Each tap installs a fresh listener that captures this position and replaces the
                // one from the previous tap, so confirming acts on the item tapped last.
                mSelectpopupDialog.setOnSelectClickListener(new SelectpopupDialog.OnSelectClickListener() {
                    @Override
                    public void onaffirmClick(View view) {
                        docancel(position);
                    }
                });
                mSelectpopupDialog.show(getSupportFragmentManager());
            }
        });
    }

    private void setDZ(int position) {
        ProgramBean dataBean = dataList.get(position);
        // Only members-only pieces (level 1) are blocked, and only for users whose role is 1; any
        // other combination plays.
        if (dataBean.getLevel() == 1) {//是会员专享
            if (UserUtils.getUser().getUserRole() == 1) {//普通用户
                ToastUtils.showShort("该段子需要会员才能播放，您还不是会员");
                return;
            }
        }
        // The chosen piece becomes a one-item play list stored on the application object and is
        // then handed to the player. The "musiclocality" string posted to EventBus announces the
        // switch before this screen closes.
        List<ProgramBean> list = new ArrayList<>();
        list.add(dataBean);
        MyApplication.getAppContext().setVideoList(list);
        AudioPlayer.get().addAndPlay(list.get(0));
        EventBus.getDefault().post("musiclocality");
        finish();
    }

    /**
     * Posts userId and pieceId for the tapped piece; on success the list is fetched again from
     * page 1.
     */
    private void docancel(int position) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", UserUtils.getUser().getId());
        params.put("pieceId", dataList.get(position).getId());
        NetUtils.getInstance().request(NetUtils.POST, "interest/piece/pieceCollection", params, new MyNetCallBack() {
            @Override
            public void onPreLoad() {

            }

            @Override
            public boolean onError(NetError error) {
                ToastUtils.showShort(error.getMessage());
                // After the toast, the base callback still handles the error, and its return value
                // is passed on.
                return super.onError(error);
            }

            @Override
            public void onExcute(String response) {
                super.onExcute(response);
                Log.i("data", response);
                // The list is read again from its first page, so no page shows twice.
                indexPage = 1;
                getData();
            }
        });
    }

    private void getData() {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", UserUtils.getUser().getId());
        // pageSize goes as a string and pageNum as an int, both in the same params map.
        params.put("pageSize", "10");
        params.put("pageNum", indexPage);
        NetUtils.getInstance().request(NetUtils.GET, "interest/user/getUserPieceCollectList", params, new MyNetCallBack() {
            @Override
            public void onPreLoad() {

            }

            @Override
            public void onExcute(String response) {
                super.onExcute(response);
                Log.i("data", response);
                BaseResponse<List<ProgramBean>> baseResponse = GsonUtils.fromJson(response, new TypeToken<BaseResponse<List<ProgramBean>>>() {
                }.getType());
                List<ProgramBean> listBean = baseResponse.getData();
                // A missing data field is treated like an empty page.
                if (listBean == null) {
                    listBean = new ArrayList<>();
                }
                if (listBean.size() == 0) {
                    // An empty page 1 empties the list; an empty later page keeps it and ends the
                    // load-more.
                    if (indexPage == 1) {
                        // Passing the empty list clears what the adapter showed, for example after
                        // the last collected piece is removed.
                        mCollectListAdapter.setData(listBean);
                        refreshLayout.finishRefresh();
                    } else {
                        refreshLayout.finishLoadMore();
                    }
                } else {
                    // For example, with 3 total pages, page 2 keeps load-more on and page 3 turns
                    // it off.
                    refreshLayout.setEnableLoadMore(indexPage < baseResponse.getTotalPages());
                    if (indexPage == 1) {
                        mCollectListAdapter.setData(listBean);
                        refreshLayout.finishRefresh();
                    } else {
                        mCollectListAdapter.addData(listBean);
                        refreshLayout.finishLoadMore();
                    }
                }
            }
        });
    }
}
