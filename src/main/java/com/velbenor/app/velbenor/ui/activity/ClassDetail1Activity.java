/*
 * Course detail screen that plays chapter videos and awards points for watching. getClassDetail
 * fetches the course, keeps it in mBean and hands it to initData, which sets up the video-course
 * or offline-course layout and then the shared parts. The shared parts are the cover, web intro,
 * tabs, price and chapter list. The iswatch flag chosen there decides whether getChapterBean may
 * play a chapter freely or only an audition chapter. A handler polls the player once playback
 * starts, and isAdded keeps addPoint to one award per played video. The apply/buy button routes to
 * a member, signup or purchase screen depending on mBean's flags.
 */
package com.velbenor.app.velbenor.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.dueeeke.videocontroller.StandardVideoController;
import com.dueeeke.videoplayer.player.VideoView;
import com.google.gson.reflect.TypeToken;
import com.torteren.app.common.framework.network.NetError;
import com.velbenor.app.velbenor.R;
import com.velbenor.app.velbenor.adapter.ClassItemAdapter1;
import com.velbenor.app.velbenor.base.BaseActivity;
import com.velbenor.app.velbenor.bean.BaseResponse;
import com.velbenor.app.velbenor.bean.ChapterBean;
import com.velbenor.app.velbenor.bean.ClassDetailBean;
import com.velbenor.app.velbenor.bean.CourseChaptersListentity;
import com.velbenor.app.velbenor.net.MyNetCallBack;
import com.velbenor.app.velbenor.net.NetUtils;
import com.velbenor.app.velbenor.utils.UserUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ClassDetail1Activity extends BaseActivity implements View.OnClickListener {

    private ImageView ivCover;
    private RecyclerView mulu_recy;

    private LinearLayout kecheng;
    private TextView tv_kecheng;
    private ImageView iv_kecheng;
    private LinearLayout mulu;
    private TextView tv_mulu;
    private ImageView iv_mulu;
    private LinearLayout ll_kcjs, ll_mulu;
    private WebView webView;
    private VideoView videoView;
    private StandardVideoController controller;
    private TextView tv_summary, tvClassName;
    private TextView price;
    private TextView raw_price, tv_is;
    private LinearLayout llBuy, ll_item;
    private TextView tv_to_apply;
    private ClassItemAdapter1 classItemAdapter;
    /**
     * Stays -1 when the launch intent carries no "id" extra, and that value is then sent as the
     * course id.
     */
    private int classid = -1;
    /**
     * Replaced by the server's chapter list in conmmdata; the initial empty list is never shown.
     */
    private List<CourseChaptersListentity> classItemList = new ArrayList<>();
    private ImageView iv_state;
    /**
     * 1 lets any first chapter play; 0 restricts playback to chapters whose first item is an
     * audition item. It is set by videoData or offlinedata and left at its previous value for
     * other course types.
     */
    private int iswatch = 0;

    // Polls playback once a second; after 5 seconds of playing, awards points
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // When the player is not playing, no new message is posted, so polling stops until
            // onPlayStateChanged restarts it.
            if (videoView != null && videoView.getCurrentPlayState() == VideoView.STATE_PLAYING) {
                // For example, at a position of 5200 ms with no award yet, addPoint runs and the
                // chain ends. At 3000 ms another check is scheduled one second later.
                if (videoView.getCurrentPosition() > 5000 && !isAdded) {
                    Log.e("TAG", "onPlayStateChanged: addPoint ->" + videoView.getCurrentPosition());
                    addPoint();
                } else {
                    // Dropping pending ticks first collapses any chains started by repeated
                    // playing events into a single one-second loop.
                    removeMessages(123);
                    sendEmptyMessageDelayed(123, 1000);
                }
            }
        }
    };

    public static void start(Context context, int id) {
        Intent intent = new Intent(context, ClassDetail1Activity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_detail1);
        EventBus.getDefault().register(this);
        // The course id arrives as an int extra here, unlike ClassApplyActivity, which takes
        // strings.
        classid = this.getIntent().getIntExtra("id", -1);
        initBack();
        initTitle("课程详情");
        initView();
        // The detail request starts before the player exists. videoData, offlinedata and playNow
        // rely on videoView and controller, which initVideoView assigns.
        getClassDetail(classid);
        initVideoView();
    }

    private void initVideoView() {
        videoView = findViewById(R.id.player);
        controller = new StandardVideoController(this);
        // This title stays until a chapter plays; playNow then replaces the control components with
        // ones titled with that chapter's name.
        controller.addDefaultControlComponent("课程学习", false);
        videoView.setVideoController(controller);

        videoView.setOnStateChangeListener(new VideoView.OnStateChangeListener() {
            @Override
            public void onPlayerStateChanged(int playerState) {
                Log.e("TAG", "onPlayerStateChanged: " + playerState);
            }

            @Override
            public void onPlayStateChanged(int playState) {
                Log.e("TAG", "onPlayStateChanged: " + playState);
                // Every entry into the playing state restarts the polling loop, including after a
                // pause or a new chapter.
                if (playState == VideoView.STATE_PLAYING) {
                    mHandler.sendEmptyMessage(123);
                }
            }
        });
    }

    private ClassDetailBean mBean;

    private void initView() {
        ivCover = findViewById(R.id.imgUrl);
        mulu_recy = findViewById(R.id.mulu_recy);
        kecheng = findViewById(R.id.kecheng);
        tv_kecheng = findViewById(R.id.tv_kecheng);
        iv_kecheng = findViewById(R.id.iv_kecheng);
        mulu = findViewById(R.id.mulu);
        tv_mulu = findViewById(R.id.tv_mulu);
        iv_mulu = findViewById(R.id.iv_mulu);
        tv_is = findViewById(R.id.tv_is);
        iv_state = findViewById(R.id.iv_state);
        price = findViewById(R.id.price);
        raw_price = findViewById(R.id.raw_price);
        // The original price is drawn struck through, so it reads as the price before discount.
        raw_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        findViewById(R.id.tv_to_apply).setOnClickListener(this);
        llBuy = findViewById(R.id.ll_buy);
        tv_to_apply = findViewById(R.id.tv_to_apply);
        webView = findViewById(R.id.webview);
        tvClassName = findViewById(R.id.tv_class_name);
        tv_summary = findViewById(R.id.tv_summary);
        ll_item = findViewById(R.id.ll_item);

        ll_mulu = findViewById(R.id.ll_mulu);
        ll_kcjs = findViewById(R.id.ll_kcjs);
    }

    /**
     * Course type 3 builds the offline layout and type 1 the video layout. Any other type only
     * shows a toast, yet conmmdata still fills the shared parts.
     */
    private void initData(ClassDetailBean entity) {
        if (entity == null) return;
        if (entity.getCourseType() == 3) {
            offlinedata(entity);
        } else if (entity.getCourseType() == 1) {
            videoData(entity);
        } else {
            ToastUtils.showShort("非视频和线下视频类型课");
        }

        // This must run after the type-specific setup, because the chapter adapter built here
        // takes the iswatch value those methods set.
        conmmdata(entity);
    }

    private void videoData(ClassDetailBean entity) {
        tv_is.setText("视频课程");
        ivCover.setVisibility(View.VISIBLE);
        videoView.setVisibility(View.GONE);
        iv_state.setImageResource(R.mipmap.class_bofang);
        // Tapping the state icon re-fetches the first chapter, which replays it or, for a
        // restricted viewer, shows the buy prompt.
        iv_state.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setPlayUrl(entity);
            }
        });

        // Only role 1 users can be blocked. All other roles get the chapter list with iswatch 1
        // whatever the charge type. For example, role 1 with charge type 1 and buy status 0 shows
        // the "buy now" bar and sets iswatch 0.
        if (UserUtils.getUser().getUserRole() == 1) {
            if (entity.getChargeType() == 1) {
                if (entity.getBuyStatus() == 1) {
                    iswatch = 1;
                    llBuy.setVisibility(View.GONE);
                    ll_item.setVisibility(View.VISIBLE);
                    // Only a role 1 user who bought a paid course gets the first chapter started
                    // automatically.
                    setPlayUrl(entity);
                } else {
                    iswatch = 0;
                    llBuy.setVisibility(View.VISIBLE);
                    tv_to_apply.setText("立即购买");
                    ll_item.setVisibility(View.GONE);
                }
            } else {
                llBuy.setVisibility(View.GONE);
                ll_item.setVisibility(View.VISIBLE);
                iswatch = 1;
            }
        } else {
            llBuy.setVisibility(View.GONE);
            ll_item.setVisibility(View.VISIBLE);
            iswatch = 1;
        }
    }

    private void offlinedata(ClassDetailBean entity) {

        tv_is.setText("线下课程");
        ivCover.setVisibility(View.VISIBLE);
        videoView.setVisibility(View.GONE);
        // Registration status 1 shows the chapter list; any other value shows the "apply now" bar
        // and restricts playback.
        if (entity.getRegistrationStatus() == 1) {
            llBuy.setVisibility(View.GONE);
            ll_item.setVisibility(View.VISIBLE);
            iswatch = 1;
        } else {
            llBuy.setVisibility(View.VISIBLE);
            tv_to_apply.setText("立即报名");
            ll_item.setVisibility(View.GONE);
            iswatch = 0;
        }
        // Non-member courses hide the state icon entirely, so offline courses have no play
        // shortcut.
        if (entity.getIsMember() == 1) {
            iv_state.setImageResource(R.mipmap.mine_vip);
        } else {
            iv_state.setVisibility(View.GONE);
        }
    }

    private void conmmdata(ClassDetailBean entity) {
        Glide.with(this).load(entity.getImgUrl()).into(ivCover);

        // A plain WebViewClient keeps pages opened from the intro inside this WebView instead of
        // handing them to a browser.
        webView.setWebViewClient(new WebViewClient());
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webView.loadUrl(entity.getUrl());

        tvClassName.setText(entity.getName());
        tv_summary.setText(entity.getSummary());

        classItemList = entity.getCourseChaptersList();

        // The two tabs swap the text colours and underline images and toggle between the intro
        // pane and the chapter pane.
        kecheng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //显示课程介绍
                tv_kecheng.setTextColor(getResources().getColor(R.color.black_title));
                iv_kecheng.setImageResource(R.mipmap.class_index_bg);
                tv_mulu.setTextColor(getResources().getColor(R.color.color_999));
                iv_mulu.setImageResource(R.color.white);
                ll_kcjs.setVisibility(View.VISIBLE);
                ll_mulu.setVisibility(View.GONE);
            }
        });
        mulu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //显示课程目录
                tv_kecheng.setTextColor(getResources().getColor(R.color.color_999));
                iv_kecheng.setImageResource(R.color.white);
                tv_mulu.setTextColor(getResources().getColor(R.color.black_title));
                iv_mulu.setImageResource(R.mipmap.class_index_bg);
                ll_kcjs.setVisibility(View.GONE);
                ll_mulu.setVisibility(View.VISIBLE);
            }
        });
        // Charge type 1 shows the price and the struck-through cost price. Any other value shows
        // "free" and hides the cost price.
        if (entity.getChargeType() == 1) {
            price.setText("¥" + entity.price);
            raw_price.setText("¥" + entity.costPrice);
        } else {
            price.setText("免费");
            raw_price.setVisibility(View.GONE);
        }

        // mBean is the same object as entity, because getClassDetail assigns mBean before calling
        // initData.
        classItemAdapter = new ClassItemAdapter1(ClassDetail1Activity.this, classItemList, mBean.getBuyStatus(), iswatch);
        mulu_recy.setAdapter(classItemAdapter);
    }

    /**
     * 根据目录播放对应的视频
     *
     * @param url
     */
    private void playNow(String url, String name) {
        // A missing or empty URL leaves the cover and the current player state as they are.
        if (url == null || url.equals("")) return;
        ivCover.setVisibility(View.GONE);
        videoView.setVisibility(View.VISIBLE);
        // The controls are rebuilt so the player's title shows this chapter's name.
        controller.removeAllControlComponent();
        controller.addDefaultControlComponent(name, false);
        LogUtils.d("播放链接", url);
        // Releasing first stops any earlier video before the new URL is loaded.
        videoView.release();
        videoView.setUrl(url);
        videoView.start();
        // Clearing the flag lets each newly started video earn the watch reward again.
        isAdded = false;
    }

    private void setPlayUrl(ClassDetailBean entity) {
        // Only the first chapter is ever requested from here; an empty chapter list does nothing.
        if (entity.getCourseChaptersList().size() > 0) {
            CourseChaptersListentity firstChapter = entity.getCourseChaptersList().get(0);
            getChapterBean(firstChapter);
        }
    }

    /**
     * The request returns the chapter's items, and only the first item is considered for playback.
     */
    private void getChapterBean(CourseChaptersListentity entity) {
        Map<String, Object> map = new HashMap<>();
        map.put("chapterId", entity.getId());
        NetUtils.getInstance().request(NetUtils.GET, "interest/course/getCourseChapterAndItemList", map, new MyNetCallBack() {
            @Override
            public void onPreLoad() {

            }

            @Override
            public void onExcute(String result) {
                super.onExcute(result);
                BaseResponse<List<ChapterBean>> baseResponse = GsonUtils.fromJson(result, new TypeToken<BaseResponse<List<ChapterBean>>>() {
                }.getType());
                List<ChapterBean> entity = baseResponse.getData();
                if (entity.size() > 0) {
                    // With iswatch 0, the first item plays only when its audition flag is 1.
                    // Otherwise a toast asks the user to buy the course or a membership.
                    if (iswatch == 0) {
                        if (entity.get(0).getIsAudition() == 1) {
                            playNow(entity.get(0).getFileUrl(), entity.get(0).getCatalogName());
                        } else {
                            ToastUtils.showShort("点击立即购买学习此课程或购买VIP会员收听全部内容");
                        }
                    } else {
                        playNow(entity.get(0).getFileUrl(), entity.get(0).getCatalogName());
                    }
                } else {
                    ToastUtils.showShort("目录下没有视频可播放，请去后台添加");
                }
            }
        });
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
        // Pending poll messages are removed before teardown so no tick reaches addPoint after the
        // activity is gone.
        mHandler.removeMessages(123);
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        videoView.release();
    }

    @Override
    public void onBackPressed() {
        // When the player consumes the back press, such as when leaving full screen, the activity
        // stays open.
        if (!videoView.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        // Before the detail has arrived there is nothing to apply for or buy.
        if (v.getId() == R.id.tv_to_apply && mBean != null) {
            // For a course flagged isMember 1, a role 1 user is sent to the membership screen and
            // this screen closes. Other roles continue with the same charge-type routing.
            if (mBean.getIsMember() == 1) {
                if (UserUtils.getUser().getUserRole() == 1) {
                    ToastUtils.showShort("您还不是会员");
                    VipActivity.start(this);
                    finish();
                } else {
                    // Charge type 2 opens the signup screen and keeps this one on the back stack.
                    // Every purchase route finishes this activity.
                    if (mBean.getChargeType() == 2) {
                        StudentSignupActivity.start(this, classid, mBean);
                    } else {
                        //到购买页。
                        if (mBean.getCourseType() == 1) {
                            BuyOrApplyActivity.start(this, mBean);
                            finish();
                        } else {
                            BuyOrApplyActivity.start(this, mBean);
                            finish();
                        }
                    }
                }
            } else {
                if (mBean.getChargeType() == 2) {
                    StudentSignupActivity.start(this, classid, mBean);
                } else {
                    // For a non-member course, video courses (type 1) go to BuyClassActivity and
                    // all other types to BuyOrApplyActivity. For a member course, both types go to
                    // BuyOrApplyActivity.
                    if (mBean.getCourseType() == 1) {
                        BuyClassActivity.start(this, mBean);
                        finish();
                    } else {
                        BuyOrApplyActivity.start(this, mBean);
                        finish();
                    }
                }
            }
        }
    }

    private void getClassDetail(int id) {
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        NetUtils.getInstance().request(NetUtils.GET, "interest/course/getCourseAndItemList", map, new MyNetCallBack() {
            @Override
            public void onExcute(String result) {
                super.onExcute(result);
                Log.i("response", result);
                BaseResponse<ClassDetailBean> baseResponse = GsonUtils.fromJson(result, new TypeToken<BaseResponse<ClassDetailBean>>() {
                }.getType());
                ClassDetailBean entity = baseResponse.getData();
                // mBean is set before initData because conmmdata and onClick read it.
                mBean = entity;
                initData(entity);
            }

        });
    }

    /**
     * Delivered on the main thread, so playNow can touch views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getMessge(Message message) {
        if (message.what == 123456) {
            // The event's object is turned into a string by concatenation and played under a fixed
            // "trial lesson" title.
            playNow(message.obj + "", "试听课程");
        }
    }

    /**
     * Also read by the polling handler, which stops scheduling checks once this is true.
     */
    private boolean isAdded = false;

    private void addPoint() {
        // The flag is set before the request so the polling loop does not fire a second award
        // while this one is in flight.
        isAdded = true;
        Map<String, Object> map = new HashMap<>();
        // Point type 5 identifies this award to the server; no other parameters are sent.
        map.put("pointType", 5);
        NetUtils.getInstance().request(NetUtils.POST, "interest/user/addPoint", map, new MyNetCallBack() {
            @Override
            public void onPreLoad() {

            }

            @Override
            public void onExcute(String result) {
                super.onExcute(result);
            }

            @Override
            public boolean onError(NetError error) {
                // A failed request clears the flag, but polling resumes only on the next entry
                // into the playing state.
                isAdded = false;
                return super.onError(error);
            }
        });
    }
}
