/*
 * Shows one album's header and episode list for the integer id carried in the intent extra "id",
 * and turns a tapped episode into audio playback. onCreate binds the back control and views, and
 * initView ends by calling getData. The getData callback parses the reply into the bean field and
 * passes it to initData, which fills the header, rebuilds videoList as ProgramBean items and
 * attaches a new adapter. videoList is shared by initData and the item click handler. Subscribing
 * posts a request and then runs getData again, and sharing reads whatever bean the latest reply
 * left.
 */
package com.velbenor.app.velbenor.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;
import com.velbenor.app.velbenor.R;
import com.velbenor.app.velbenor.adapter.ArtistVideoAdapter;
import com.velbenor.app.velbenor.base.BaseActivity;
import com.velbenor.app.velbenor.base.MyApplication;
import com.velbenor.app.velbenor.bean.BaseResponse;
import com.velbenor.app.velbenor.bean.ProgramBean;
import com.velbenor.app.velbenor.bean.XJCBean;
import com.velbenor.app.velbenor.net.MyNetCallBack;
import com.velbenor.app.velbenor.net.NetUtils;
import com.velbenor.app.velbenor.onlineaudio.AudioPlayer;
import com.velbenor.app.velbenor.share.OneKeyShare;
import com.velbenor.app.velbenor.utils.UserUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class XiaojuchangDetailActivity extends BaseActivity implements View.OnClickListener {
    private ImageView iv_avator;
    private TextView tv_title;
    private TextView tv_sucribe;
    private TextView tv_play_num;
    private TextView pieceNumber;
    private ArtistVideoAdapter artistVideoAdapter;
    /**
     * Rebuilt in place by initData and read by the click handler; the same list object goes to the
     * adapter and to MyApplication's play list.
     */
    private List<ProgramBean> videoList = new ArrayList<>();
    private RecyclerView recyclerView;
    /**
     * Last parsed reply, replaced on each getData callback, including the one that follows a
     * subscription.
     */
    private XJCBean bean;

    /**
     * Puts the id under the key "id". getData and subscribe read it back, with -1 as the default
     * when the extra is missing.
     */
    public static void start(Context context, int id) {
        Intent starter = new Intent(context, XiaojuchangDetailActivity.class);
        starter.putExtra("id", id);
        context.startActivity(starter);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xiaojuchang_detail);
        initBack();
        initView();
    }

    /**
     * Requests the album and its pieces for the intent id and the current user's id, parses the
     * body as BaseResponse<XJCBean>, and stores its data in bean before rendering it.
     */
    private void getData() {
        Map map = new HashMap();
        map.put("ticketId", getIntent().getIntExtra("id", -1));
        map.put("userId", UserUtils.getUser().getId());
        NetUtils.getInstance().request(NetUtils.GET, "interest/album/getTicketPiece", map, new MyNetCallBack() {
            @Override
            public void onExcute(String response) {
                super.onExcute(response);
                Log.i("response", response);
                BaseResponse<XJCBean> result = GsonUtils.fromJson(response, new TypeToken<BaseResponse<XJCBean>>() {
                }.getType());
                bean = result.getData();
                initData(bean);
            }
        });
    }

    /**
     * Fills the header only when the reply has an album, and builds one ProgramBean per piece; a
     * missing or empty piece list shows a toast and finishes the activity.
     */
    private void initData(XJCBean xjcBean) {
        if (xjcBean.getTicketAlbum() != null) {
            Glide.with(this).load(xjcBean.getTicketAlbum().getImgUrl()).circleCrop().into(iv_avator);
            tv_title.setText(xjcBean.getTicketAlbum().getName());
            tv_sucribe.setText("(" + xjcBean.getTicketAlbum().getSubscribeNumber() + ")");
            tv_play_num.setText("播放量：" + xjcBean.getTicketAlbum().getSumPlays());
            pieceNumber.setText("节目内容（" + xjcBean.getTicketAlbum().getPieceNumber() + "集)");
        } else {
            ToastUtils.showShort("该剧场无详情");
        }
        if (xjcBean.getTicketPieceList() != null && xjcBean.getTicketPieceList().size() > 0) {
            videoList.clear();
            for (int i = 0; i < xjcBean.getTicketPieceList().size(); i++) {
                ProgramBean program = new ProgramBean();
                program.setId(xjcBean.getTicketPieceList().get(i).getId());
                program.setPieceId(xjcBean.getTicketPieceList().get(i).getPieceId());
                // Pieces take the album's id and image as their own, falling back to 0 and null
                // when the header is absent.
                program.setAlbumId(xjcBean.getTicketAlbum() == null ? 0 : xjcBean.getTicketAlbum().getId());
                // The play count arrives as a string and must hold a decimal integer, or parseInt
                // throws NumberFormatException.
                program.setPlayNum(Integer.parseInt(xjcBean.getTicketPieceList().get(i).getPlayNumber()));
                program.setName(xjcBean.getTicketPieceList().get(i).getPieceName());
                program.setLevel(xjcBean.getTicketPieceList().get(i).getLevel());
                program.setFileUrl(xjcBean.getTicketPieceList().get(i).getFileUrl());
                program.setImgFileUrl(xjcBean.getTicketAlbum() == null ? null : xjcBean.getTicketAlbum().getImgUrl());
                // Numbering is 1-based in list order, so the third piece gets index 3.
                program.setIndexNumber(i + 1);
                videoList.add(program);
            }
        } else {
            ToastUtils.showShort("无剧情列表数据");
            finish();
        }
        // A fresh adapter and layout manager are set on every call, so a reload after subscribing
        // replaces the previous adapter with one over the same videoList.
        artistVideoAdapter = new ArtistVideoAdapter(this, videoList, 1);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(artistVideoAdapter);
        artistVideoAdapter.setOnItemClickListener(new ArtistVideoAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                ProgramBean data = videoList.get(position);

                // Level 1 pieces are blocked with a toast for users whose role is 1; every other
                // combination goes on to playback.
                if (data.getLevel() == 1 && UserUtils.getUser().getUserRole()==1){
                    ToastUtils.showShort("您还不是会员");
                    return;
                }

                //播放列表赋值
                MyApplication.getAppContext().setVideoList(videoList);
                List<ProgramBean> list = MyApplication.getAppContext().getVideoList();
                //如果本地数据和列表数据相同，定位列表
                //如不相同，添加数据开始播放，并跳转播放界面
                for (int i = 0; i < list.size(); i++) {
                    // When an entry with the tapped id is found, that entry is played instead of
                    // the tapped object; the return keeps the fallback below from playing a second
                    // time.
                    if (videoList.get(position).getId() == list.get(i).getId()) {
                        AudioPlayer.get().addAndPlay(list.get(i));
                        //启动播放音乐界面
                        EventBus.getDefault().post("musiclocality");
                        finish();
                        return;
                    }
                }
                AudioPlayer.get().addAndPlay(videoList.get(position));
                //启动播放音乐界面
                EventBus.getDefault().post("musiclocality");
                finish();
            }
        });
    }

    private void initView() {
        findViewById(R.id.iv_share).setOnClickListener(this);
        findViewById(R.id.ll_subscribe).setOnClickListener(this);
        iv_avator = findViewById(R.id.iv_avator);
        tv_title = findViewById(R.id.tv_title);
        tv_sucribe = findViewById(R.id.tv_sucribe);
        tv_play_num = findViewById(R.id.tv_play_num);
        pieceNumber = findViewById(R.id.pieceNumber);
        recyclerView = findViewById(R.id.recycleview);
        // getData runs last so every view is bound before its callback writes to them.
        getData();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_share:
                // Reads bean from the last getData response, and does nothing before one with an
                // album header. The album name and image URL are each passed twice.
                if (bean == null || bean.getTicketAlbum() == null) break;
                OneKeyShare.share(bean.getTicketAlbum().getName(), bean.getTicketAlbum().getName(), bean.getTicketAlbum().getImgUrl(), bean.getTicketAlbum().getImgUrl());
                break;
            case R.id.ll_subscribe:
                subscribe();
                break;
        }
    }

    /**
     * Posts the subscription for the intent id and the stored user id. The callback ignores the
     * reply body and reloads through getData so the header, such as the subscriber count, is
     * redrawn.
     */
    private void subscribe() {
        Map map = new HashMap();
        map.put("ticketId", getIntent().getIntExtra("id", -1));
        map.put("userId", UserUtils.getId());
        NetUtils.getInstance().request(NetUtils.POST, "interest/album/TicketSubscription", map, new MyNetCallBack() {
            @Override
            public void onExcute(String response) {
                super.onExcute(response);
                getData();
            }
        });
    }
}
