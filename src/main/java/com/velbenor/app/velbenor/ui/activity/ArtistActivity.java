/*
 * Shows one album's artist page: a header with avatar, name, intros, play count and subscriber
 * count, above two swipeable tabs backed by ArtistVideoFragment and ArtistFragment. The album id
 * and type come in as intent extras from start. initView builds the tabs and calls getData, whose
 * reply fills albumBean; initData then paints the header and hands the bean to the first fragment.
 * Subscribe, cancel subscribe, focus and cancel focus each post to the server, and on reply change
 * the flags or counts in albumBean locally and repaint through initData instead of reloading. Tab
 * highlighting is kept in step by both the tab clicks and the page listener, and an EventBus
 * subscriber writes an episode count into the left tab's label.
 */
package com.velbenor.app.velbenor.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;
import com.velbenor.app.velbenor.R;
import com.velbenor.app.velbenor.adapter.FragmentTabAdapter;
import com.velbenor.app.velbenor.base.BaseActivity;
import com.velbenor.app.velbenor.bean.AlbumBean;
import com.velbenor.app.velbenor.bean.BaseResponse;
import com.velbenor.app.velbenor.net.MyNetCallBack;
import com.velbenor.app.velbenor.net.NetUtils;
import com.velbenor.app.velbenor.share.OneKeyShare;
import com.velbenor.app.velbenor.ui.fragment.ArtistFragment;
import com.velbenor.app.velbenor.ui.fragment.ArtistVideoFragment;
import com.velbenor.app.velbenor.utils.UserUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 艺人详情
 */

public class ArtistActivity extends BaseActivity implements View.OnClickListener {
    private ArtistVideoFragment artistVideoFragment;

    private ViewPager viewPager;
    /**
     * Values for the type extra; initView falls back to LISTEN when the extra is absent, and the
     * value is only forwarded to ArtistVideoFragment.
     */
    public static final int LISTEN = 1;
    public static final int TALK = 2;
    private int albumId = -1;
    private ImageView ivAvator;
    private TextView tv_title;
    private TextView tv_short_des;
    private TextView tv_long_des;
    private TextView tv_play_num;
    private TextView tv_sucribe;
    private TextView tv_focus_plus;
    private TextView tvPlus;
    private TextView tvArtistdetail;
    private ImageView ivArtistdetail;
    private TextView tvArtistVideo;
    private ImageView ivArtistVideo;
    private FragmentTabAdapter woShuoTabAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_artist);
        initBack();
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreate; without it the default EventBus would keep this
        // destroyed activity referenced and still deliver messages to getMessge.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Stores the album id under "id" and the tab type under "type", the two keys initView reads
     * back.
     */
    public static void start(Context context, int id, int type) {
        Intent intent = new Intent(context, ArtistActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    private int type = LISTEN;

    private void initView() {
        findViewById(R.id.iv_share).setOnClickListener(this);
        findViewById(R.id.ll_left).setOnClickListener(this);
        findViewById(R.id.ll_right).setOnClickListener(this);

        tvPlus = findViewById(R.id.tv_plus);
        // A missing extra leaves albumId at -1, and that value still goes to both fragments and to
        // getAlbum.
        albumId = getIntent().getIntExtra("id", -1);

        type = getIntent().getIntExtra("type",LISTEN);
        viewPager = findViewById(R.id.viewpager);
        // Order matters: index 0 must stay the ArtistVideoFragment because initData casts
        // fragments.get(0) to that class, and both the ll_left click and page 0 map to the left
        // tab.
        fragments.add(ArtistVideoFragment.getInstance(type, albumId));
        fragments.add(ArtistFragment.getInstance(albumId));
        findViewById(R.id.ll_subscribe).setOnClickListener(this);
        woShuoTabAdapter = new FragmentTabAdapter(getSupportFragmentManager(), fragments);

        viewPager.setAdapter(woShuoTabAdapter);
        viewPager.setCurrentItem(0);
        // Swipes go through this listener, so the tab labels follow the page even when no tab was
        // tapped.
        viewPager.addOnPageChangeListener(new MyPagerChangeListener());

        tvArtistdetail = findViewById(R.id.tv_artist_detail);
        ivArtistdetail = findViewById(R.id.iv_artist_detail);
        tvArtistVideo = findViewById(R.id.tv_artist_video);
        ivArtistVideo = findViewById(R.id.iv_artist_video);

        ivAvator = findViewById(R.id.iv_avator);
        tv_title = findViewById(R.id.tv_title);
        tv_short_des = findViewById(R.id.tv_short_des);
        tv_long_des = findViewById(R.id.tv_long_des);
        tv_play_num = findViewById(R.id.tv_play_num);
        tv_sucribe = findViewById(R.id.tv_sucribe);
        tv_focus_plus = findViewById(R.id.tv_focus_plus);
        findViewById(R.id.ll_focus).setOnClickListener(this);

        // Runs last so that every view field is already looked up before the reply path through
        // initData writes to them.
        getData();
    }

    /**
     * Filled once in initView; its order fixes which fragment each page index shows.
     */
    private List<Fragment> fragments = new ArrayList<>();

    /**
     * Stays null until the getAlbum reply carries data; each reader either checks for null or is
     * reached only after such a check in onClick.
     */
    private AlbumBean albumBean;

    /**
     * Repaints the whole header from albumBean and passes it to the video fragment; it runs after
     * the first load and after every subscribe or focus change. A status of 0 shows "+" and any
     * other value "已"; 12 subscribers print as "(12)".
     */
    private void initData() {
        if (albumBean == null)
            return;
        LogUtils.d("imageyyy", albumBean.getImgUrl());
        ArtistVideoFragment fragment= (ArtistVideoFragment) fragments.get(0);
        fragment.setAlbumBean(albumBean);
        Glide.with(this).load(albumBean.getImgUrl()).circleCrop().into(ivAvator);
        tv_title.setText(albumBean.getName());
        tv_short_des.setText(albumBean.getShortIntroduction());
        tv_long_des.setText(albumBean.getLongIntroduction());
        tv_play_num.setText("" + albumBean.getPlayNum());
        tv_sucribe.setText("(" + albumBean.getSubscribers() + ")");
        tvPlus.setText(albumBean.getSubscribeStatus() == 0 ? "+" : "已");
        tv_focus_plus.setText(albumBean.getFocusStatus() == 0 ? "+" : "已");

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_share:
                // The share, focus and subscribe cases read albumBean, which is set only once
                // getAlbum returns with data; until then they do nothing.
                if (albumBean == null) break;
                OneKeyShare.share(albumBean.getName(), albumBean.getName(),
                        albumBean.getImgUrl(), albumBean.getShareUrl());
                break;
            case R.id.ll_focus:
                if (albumBean == null) break;
                if (albumBean.getFocusStatus() == 0) {
                    focus();
                } else {
                    cancelfocus();
                }
                break;
            case R.id.ll_left:
                // The styling is set here directly and again by onPageSelected when the page
                // actually changes; both paths produce the same state.
                switchToLeft();
                viewPager.setCurrentItem(0);
                break;
            case R.id.ll_right:
                switchToRight();
                viewPager.setCurrentItem(1);
                break;
            case R.id.ll_subscribe:
                if (albumBean == null) break;
                if (albumBean.getSubscribeStatus() == 0) {
                    subscribe();
                } else {
                    cancelSubscribe();
                }
                break;
        }
    }

    /**
     * Highlights the left label and its indicator and greys the right one; switchToRight is the
     * mirror image, so any change to tab styling must be made in both.
     */
    private void switchToLeft() {
        tvArtistVideo.setTextColor(ColorUtils.getColor(R.color.color_999));
        tvArtistdetail.setTextColor(ColorUtils.getColor(R.color.black_title));
        ivArtistVideo.setVisibility(View.GONE);
        ivArtistdetail.setVisibility(View.VISIBLE);

    }

    private void switchToRight() {
        tvArtistVideo.setTextColor(ColorUtils.getColor(R.color.black_title));
        tvArtistdetail.setTextColor(ColorUtils.getColor(R.color.color_999));
        ivArtistVideo.setVisibility(View.VISIBLE);
        ivArtistdetail.setVisibility(View.GONE);
    }

    /**
     * Loads the album by albumId and stores the parsed data; if the payload's data is null,
     * initData returns early and the header and click actions stay inactive.
     */
    private void getData() {
        Map map = new HashMap();
        map.put("id", albumId);
        NetUtils.getInstance().request(NetUtils.GET, "interest/album/getAlbum", map, new MyNetCallBack() {
            @Override
            public void onExcute(String response) {
                super.onExcute(response);
                BaseResponse<AlbumBean> bean = GsonUtils.fromJson(response, new TypeToken<BaseResponse<AlbumBean>>() {
                }.getType());
                albumBean = bean.getData();
                initData();
            }
        });
    }

    /**
     * Any reply reaching onExcute marks the album subscribed and raises the local count by one, so
     * 12 subscribers become "(13)" with "已" shown, without a reload.
     */
    private void subscribe() {
        Map map = new HashMap();
        // Subscriptions are keyed by the albumId, while focus uses the artist id.
        map.put("id", albumId);
        map.put("userId", UserUtils.getId());
        NetUtils.getInstance().request(NetUtils.POST, "interest/album/subscribe", map, new MyNetCallBack() {
            @Override
            public void onExcute(String response) {
                super.onExcute(response);
                albumBean.setSubscribeStatus(1);
                albumBean.setSubscribers(albumBean.getSubscribers() + 1);
                initData();
            }
        });

    }

    /**
     * Mirror of subscribe: the status drops to 0 and the count falls by one, so "(13)" becomes
     * "(12)" and the label returns to "+".
     */
    private void cancelSubscribe() {
        Map map = new HashMap();
        map.put("id", albumId);
        map.put("userId", UserUtils.getId());
        NetUtils.getInstance().request(NetUtils.POST, "interest/album/cancelSubscribe", map, new MyNetCallBack() {
            @Override
            public void onExcute(String response) {
                super.onExcute(response);
                albumBean.setSubscribeStatus(0);
                albumBean.setSubscribers(albumBean.getSubscribers() - 1);
                initData();
            }
        });
    }

    /**
     * Reached only from onClick after the null check, so albumBean is non-null here. Unlike
     * subscribe, only the flag changes, as the header keeps no focus count.
     */
    private void focus() {
        Map map = new HashMap();
        map.put("id", albumBean.getArtistId());
        map.put("userId", UserUtils.getId());
        NetUtils.getInstance().request(NetUtils.POST, "interest/artist/focus", map, new MyNetCallBack() {
            @Override
            public void onExcute(String response) {
                super.onExcute(response);
                albumBean.setFocusStatus(1);
                initData();
            }
        });
    }

    /**
     * Clears the focus flag on reply so the next tap on ll_focus calls focus again.
     */
    private void cancelfocus() {
        Map map = new HashMap();
        map.put("id", albumBean.getArtistId());
        map.put("userId", UserUtils.getId());
        NetUtils.getInstance().request(NetUtils.POST, "interest/artist/cancelFocus", map, new MyNetCallBack() {
            @Override
            public void onExcute(String response) {
                super.onExcute(response);
                albumBean.setFocusStatus(0);
                initData();
            }
        });
    }

    /**
     * Only onPageSelected does work; positions other than 0 and 1 fall through and leave the
     * labels unchanged.
     */
    public class MyPagerChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            switch (position) {
                case 0:
                    switchToLeft();
                    break;
                case 1:
                    switchToRight();
                    break;
            }
        }
    }

    /**
     * ThreadMode.MAIN delivers on the main thread, which the TextView write requires. Only
     * messages whose what is 2 are handled, with obj printed as the count, so obj 8 gives
     * "节目内容（8集）".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getMessge(Message message) {
        if (message.what == 2) {
            tvArtistdetail.setText("节目内容（"+message.obj+"集）");
        }

    }
}
