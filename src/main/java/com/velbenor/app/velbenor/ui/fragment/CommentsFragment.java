/*
 * Shows the comments of one program as a paged list, ten per page, fetched from the comment-list
 * endpoint. Pull-to-refresh and refresh(id) reset the page to 1, and load-more asks for the next
 * page. All three paths call getData. Each response posts the total comment count on EventBus as a
 * Message with what = 1. It then replaces the adapter's list on page 1 or appends to it on later
 * pages. Load-more stays off until a response shows that pages remain.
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
import com.velbenor.app.velbenor.adapter.CommentAdapter;
import com.velbenor.app.velbenor.bean.BaseResponse;
import com.velbenor.app.velbenor.bean.CommentBean;
import com.velbenor.app.velbenor.net.MyNetCallBack;
import com.velbenor.app.velbenor.net.NetUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class CommentsFragment extends BaseFragment {
    /**
     * Each instance keeps its own program id, also in its arguments, so that a recreated
     * fragment loads the same program's comments.
     */
    private int pid;
    private List<CommentBean> commentList = new ArrayList<>();
    private RecyclerView recyclerView;
    private CommentAdapter commentAdapter;
    private SmartRefreshLayout refreshLayout;
    /**
     * One-based page number, shared by the refresh and load-more listeners, refresh(id) and the
     * response handler. getData reads it when it builds the request, and the handler reads it
     * again to choose between replacing and appending.
     */
    private int indexPage = 1;

    /**
     * The id goes into the fragment arguments.
     */
    public static CommentsFragment getInstance(int id) {
        CommentsFragment commentsFragment = new CommentsFragment();
        Bundle args = new Bundle();
        args.putInt("pid", id);
        commentsFragment.setArguments(args);
        return commentsFragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must not be null here, so the fragment has to be built through
        // getInstance or given a "pid" argument some other way.
        pid = getArguments().getInt("pid");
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
                // Incremented before getData reads it, so after page 1 the request asks for
                // pageNum 2.
                indexPage++;
                getData();
            }
        });
        // Starts disabled. Only a response re-enables it, when the current page is below the
        // reported page count.
        refreshLayout.setEnableLoadMore(false);
        commentAdapter = new CommentAdapter(getContext(), commentList);
        recyclerView.setAdapter(commentAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        commentAdapter.setOnItemClickListener(new CommentAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

            }
        });
        getData();
    }

    /**
     * Switches the fragment to another program and reloads. Setting the page back to 1 makes the
     * response replace the old program's comments instead of appending to them.
     */
    public void refresh(int id) {
        pid = id;
        getArguments().putInt("pid", id);
        indexPage = 1;
        getData();
    }

    /**
     * Sends the request asynchronously. Everything that depends on the result happens in the
     * callback, which also closes whichever refresh or load-more indicator is open.
     */
    private void getData() {
        Map<String, Object> map = new HashMap<>();

        map.put("programId", pid);
        map.put("pageSize", 10);
        map.put("pageNum", indexPage);

        NetUtils.getInstance().request(NetUtils.GET, "interest/comment/getProgramCommentList", map, new MyNetCallBack() {
            @Override
            public void onPreLoad() {

            }

            @Override
            public void onExcute(String response) {
                super.onExcute(response);
                BaseResponse<List<CommentBean>> data = GsonUtils.fromJson(response, new TypeToken<BaseResponse<List<CommentBean>>>() {
                }.getType());
                List<CommentBean> dataList = data.getData();
                Message mes = Message.obtain();
                mes.what = 1;//通知评论总数
                mes.obj = data.getTotalCount() + "";
                EventBus.getDefault().post(mes);
                // The total count is posted before this check, so subscribers get it even when the
                // list is null. In that case the list stays as it is and the refresh and load-more
                // are finished.
                if (dataList == null) {
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    return;
                }
                // For example, with totalPages 3: page 2 gives 2 < 3, so load-more stays on, and
                // page 3 gives 3 < 3, so it is turned off. A totalPages of 0 also turns it off on
                // page 1.
                refreshLayout.setEnableLoadMore(indexPage < data.getTotalPages());
                // Page 1 replaces the adapter's list and closes the refresh indicator. Any later
                // page appends to the list and closes the load-more indicator.
                if (indexPage == 1) {
                    commentAdapter.setData(dataList);
                    refreshLayout.finishRefresh();
                } else {
                    commentAdapter.addData(dataList);
                    refreshLayout.finishLoadMore();
                }


            }
        });
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_play_comment;
    }
}
