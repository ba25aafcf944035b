/*
 * Lists the current user's programs for one publish status, ten per page, with pull-to-refresh and
 * load-more. The status comes from the fragment arguments as UNPUBLISH or PUBLISH and is sent as
 * publishStatus. A tap opens the publish screen for unpublished items and the detail screen for
 * published ones. The refresh and load-more listeners share indexPage, and the response handler
 * reads it again, so page 1 replaces the adapter data and later pages are appended. The list also
 * refreshes on every resume and when an EventBus Message with what 10006 is posted.
 */
package com.velbenor.app.velbenor.ui.fragment;

import android.os.Bundle;
import android.os.Message;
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
import com.velbenor.app.velbenor.adapter.PublisAudioAdapter;
import com.velbenor.app.velbenor.bean.BaseResponse;
import com.velbenor.app.velbenor.bean.UserPlayProgramBean;
import com.velbenor.app.velbenor.net.MyNetCallBack;
import com.velbenor.app.velbenor.net.NetUtils;
import com.velbenor.app.velbenor.ui.activity.ListenActivity;
import com.velbenor.app.velbenor.ui.activity.WanquanDetailActivity;
import com.velbenor.app.velbenor.utils.UserUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PublishAudioFragment extends BaseFragment {
    /**
     * Values for type; the value is sent as publishStatus and also chooses which screen a tap
     * opens.
     */
    public static final int UNPUBLISH = 0;
    public static final int PUBLISH = 1;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    /**
     * Page number of the request in flight or the one last loaded; refresh resets it to 1 and
     * load-more increments it before calling getData.
     */
    private int indexPage = 1;
    private List<UserPlayProgramBean> programList = new ArrayList<>();
    private PublisAudioAdapter publisAudioAdapter;
    private int type = PUBLISH;

    /**
     * The framework recreates the fragment with this constructor; type comes back from the
     * arguments.
     */
    public PublishAudioFragment() {
    }

    /**
     * Stores type in the arguments bundle instead of the field, so onCreate reads it back through
     * getArguments.
     */
    public PublishAudioFragment(int type) {
        Bundle args = new Bundle();
        args.putInt("type", type);
        setArguments(args);
    }

    public static PublishAudioFragment getInstance(int type) {
        return new PublishAudioFragment(type);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replaces the PUBLISH default with the value stored by the one-argument constructor.
        type = getArguments().getInt("type");
        // Registered here and unregistered in onDestroy, so getMessge receives events for as long
        // as the fragment exists.
        EventBus.getDefault().register(this);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_publish_audio;
    }

    @Override
    protected void initView(Bundle savedState) {
        super.initView(savedState);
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
        // Load-more starts off; getData turns it on only after a page loads and more pages remain.
        refreshLayout.setEnableLoadMore(false);
        publisAudioAdapter = new PublisAudioAdapter(getContext(), programList);
        recyclerView = getView().findViewById(R.id.recycleview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(publisAudioAdapter);
        // Loads page 1 as soon as the view is built; onResume then starts an auto refresh as well.
        getData();
        publisAudioAdapter.setOnItemClickListener(new PublisAudioAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (type == UNPUBLISH) {//待发布
                    // Unpublished items (type 0) go to ListenActivity.startToPublish; every other
                    // type opens WanquanDetailActivity with the same item.
                    ListenActivity.startToPublish(getContext(), publisAudioAdapter.getData().get(position));
                } else {//已发布
                    WanquanDetailActivity.start(getContext(), publisAudioAdapter.getData().get(position));
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // autoRefresh fires the OnRefreshListener, which resets indexPage to 1, so each resume
        // reloads from the first page.
        refreshLayout.autoRefresh();
    }

    private void getData() {
        Map<String, Object> map = new HashMap<>();
        // Asks for ten items per page; the totalPages value in the response decides whether
        // load-more stays on.
        map.put("pageSize", 10);
        map.put("pageNum", indexPage);
        map.put("publishStatus", type);
        map.put("id", UserUtils.getId());
        NetUtils.getInstance().request(NetUtils.GET, "interest/user/getMyProgramList", map, new MyNetCallBack() {
            @Override
            public void onPreLoad() {
            }

            @Override
            public void onExcute(String s) {
                super.onExcute(s);
                BaseResponse<List<UserPlayProgramBean>> baseResponse = GsonUtils.fromJson(s, new TypeToken<BaseResponse<List<UserPlayProgramBean>>>() {
                }.getType());
                List<UserPlayProgramBean> lists = baseResponse.getData();
                // For a null or empty page, the adapter is emptied and the refresh and load-more
                // stopped. The load-more state is left as it was.
                if (lists == null || lists.size() == 0) {
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    if (indexPage == 1)
                        publisAudioAdapter.setData(new ArrayList<UserPlayProgramBean>());
                    return;
                }

                // Load-more stays enabled only while the loaded page is below the total, for
                // example page 2 of 3 enables it and page 3 of 3 disables it.
                refreshLayout.setEnableLoadMore(indexPage < baseResponse.getTotalPages());
                // Page 1 replaces the adapter contents and ends the refresh; any later page is
                // appended and ends the load-more.
                if (indexPage == 1) {
                    publisAudioAdapter.setData(lists);
                    refreshLayout.finishRefresh();
                } else {
                    publisAudioAdapter.addData(lists);
                    refreshLayout.finishLoadMore();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getMessge(Message message) {
        // Only message 10006 triggers a reload; other Messages posted on the bus are ignored here.
        if (message.what == 10006) {
            refreshLayout.autoRefresh();
        }
    }
}
