/*
 * Shows one course and plays its items: the course id arrives in the launch intent, the course
 * with its item list is fetched from the server, and the reply fills a web page, the name, the
 * summary and an item list. The fetched bean is kept in mBean and drives two things: whether a
 * tapped item may play, and what the bottom button does. initView binds the views before the
 * request is sent. The VideoView is paused, resumed and released along with the activity
 * lifecycle.
 */
package com.velbenor.app.velbenor.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dueeeke.videocontroller.StandardVideoController;
import com.dueeeke.videoplayer.player.VideoView;
import com.google.gson.reflect.TypeToken;
import com.velbenor.app.velbenor.R;
import com.velbenor.app.velbenor.adapter.ClassItemAdapter;
import com.velbenor.app.velbenor.base.BaseActivity;
import com.velbenor.app.velbenor.bean.BaseResponse;
import com.velbenor.app.velbenor.bean.ClassDetailBean;
import com.velbenor.app.velbenor.bean.ClassItem;
import com.velbenor.app.velbenor.net.MyNetCallBack;
import com.velbenor.app.velbenor.net.NetUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ClassDetailActivity extends BaseActivity implements View.OnClickListener {

    private VideoView videoView;
    private StandardVideoController controller;
    private WebView webView;
    private TextView tvClassName;
    private TextView tv_summary;
    private RecyclerView recyclerView;
    private LinearLayout llBuy;
    private TextView tv_to_apply;
    /**
     * Null until the detail reply arrives; onClick checks for null before reading it.
     */
    private ClassDetailBean mBean;
    /**
     * Stays -1 when the intent has no "id" extra, and is then sent to the server as it is.
     */
    private int classid=-1;

    /**
     * The id travels under the "id" extra, which onCreate reads back.
     */
    public static void start(Context context,int classId){
        Intent intent=new Intent(context,ClassDetailActivity.class);
        intent.putExtra("id",classId);
        context.startActivity(intent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_detail);
        classid=getIntent().getIntExtra("id",-1);
        initBack();
        initTitle("课程详情");
        initView();
        // The request is sent after initView, so initData can write into the views it has found
        // and into the adapter it has created.
        getClassDetail(classid);
        initVideoView();
    }

    private void initVideoView() {
        videoView = findViewById(R.id.player);
        controller = new StandardVideoController(this);
        controller.addDefaultControlComponent("课程学习", false);
        videoView.setVideoController(controller);
    }

    /**
     * The adapter starts on this empty list; initData later hands it the server's item list
     * through setData.
     */
    private List<ClassItem> classItemList=new ArrayList<>();
    private ClassItemAdapter classItemAdapter;
    private void initView()
    {
        findViewById(R.id.tv_to_apply).setOnClickListener(this);
        llBuy = findViewById(R.id.ll_buy);
        tv_to_apply = findViewById(R.id.tv_to_apply);
        webView = findViewById(R.id.webview);
        tvClassName=findViewById(R.id.tv_class_name);
        tv_summary =findViewById(R.id.tv_summary);
        recyclerView=findViewById(R.id.recycleview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        classItemAdapter=new ClassItemAdapter(this,classItemList);
        recyclerView.setAdapter(classItemAdapter);

        classItemAdapter.setOnItemClickListener(new ClassItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position indexes the adapter's current data, which is the list most recently
                // passed to setData.
                playNow(classItemAdapter.getData().get(position));
            }
        });
    }

    private void playNow(ClassItem classItem) {
        if(classItem==null)return;
        // An item plays only when the charge type is 2 or the buy status is not 0. For example,
        // charge type 1 with buy status 0 shows the buy-first toast and returns without touching
        // the player.
        if(mBean.getChargeType()!=2&&mBean.getBuyStatus()==0)
        {
            ToastUtils.showShort("请先购买课程！");
            return;
        }
        // Replaces the controller's title component so that it shows the name of the item now
        // playing.
        controller.removeAllControlComponent();
        controller.addDefaultControlComponent(classItem.getCatalogName(),false);
        LogUtils.d("播放链接",classItem.getFileUrl());
        // Releases the previous stream before the new URL is set, so that switching items does not
        // keep the old playback running.
        videoView.release();
        videoView.setUrl(classItem.getFileUrl());
        videoView.start();
    }

    private void initData(ClassDetailBean classDetailBean){
        if(classDetailBean==null)return;
        // With a WebViewClient set, the links on the course page load inside this WebView instead
        // of being handed to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(classDetailBean.getUrl());
        tvClassName.setText(classDetailBean.getName());
        tv_summary.setText(classDetailBean.getSummary());
        classItemAdapter.setData(classDetailBean.getCourseItemList());
        // A registration status of 1 hides the button, whichever branch below then sets its text.
        if(classDetailBean.getRegistrationStatus()==1)
        {
            tv_to_apply.setVisibility(View.GONE);
        }
        // The branches are checked in this order. Course type 3 only relabels the button as
        // sign-up. Charge type 2 preloads the first item. Buy status 0 shows the buy bar. Anything
        // else also preloads the first item. For example, course type 1, charge type 1 and buy
        // status 1 reach the last branch.
        if(classDetailBean.getCourseType()==3)
        {
            tv_to_apply.setText("立即报名");
        }
        else if(classDetailBean.getChargeType()==2)
        {
            isFreeClass(classDetailBean);
        }
        else if(classDetailBean.getBuyStatus()==0){
            llBuy.setVisibility(View.VISIBLE);
            tv_to_apply.setText("购买课程");
        }else {
            setPlayUrl(classDetailBean);
        }
    }

    private void isFreeClass(ClassDetailBean classDetailBean){
        llBuy.setVisibility(View.GONE);
        setPlayUrl(classDetailBean);
    }

    private void setPlayUrl(ClassDetailBean classDetailBean){
        llBuy.setVisibility(View.GONE);
        // Only the first item's URL is set. It is not started here, and an empty list leaves the
        // player without a URL.
        if(classDetailBean.getCourseItemList().size()>0){
            videoView.setUrl(classDetailBean.getCourseItemList().get(0).getFileUrl());
            LogUtils.d("设置默认地址",classDetailBean.getCourseItemList().get(0).getFileUrl());
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        videoView.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        videoView.resume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        videoView.release();
    }

    @Override
    public void onBackPressed() {
        // The activity closes only when the player does not handle the back press itself.
        if (!videoView.onBackPressed()) {
            super.onBackPressed();
        }
    }



    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.tv_to_apply:
                // No detail has arrived (yet): nothing to apply for or buy.
                if(mBean==null)break;
                // Course type 3 opens sign-up with the course id. Any other type opens the buy
                // screen with the whole bean. finish only marks this screen to close, so the start
                // call after it still runs from this context.
                if(mBean.getCourseType()==3){
                    //报名
                    StudentSignupActivity.start(this,classid);
                }
               else {
                    //购买课程
                    finish();
                    BuyClassActivity.start(this,mBean);
                }
                break;
        }
    }

    private void getClassDetail(int id)
    {
        Map<String ,Object> map=new HashMap<>();
        map.put("id",id);
        // A GET with the course id as its only parameter. The reply is parsed inside onExcute.
        NetUtils.getInstance().request(NetUtils.GET, "interest/course/getCourseAndItemList", map, new MyNetCallBack(){
            @Override
            public void onExcute(String result) {
                super.onExcute(result);
                // The TypeToken keeps the generic type, so Gson builds a ClassDetailBean inside
                // the wrapper.
                BaseResponse<ClassDetailBean> response=GsonUtils.fromJson(result,new TypeToken<BaseResponse<ClassDetailBean>>(){}.getType());
                ClassDetailBean classDetailBean=response.getData();
                // mBean is stored before initData, so the play gate and the button already see the
                // new data once the views are filled.
                mBean=classDetailBean;
                initData(classDetailBean);
            }
        });
    }
}
