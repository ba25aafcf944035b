/*
 * Plays a list of audio programs one at a time with a single MediaPlayer, starting at the index
 * handed to start() and moving with wrap-around on previous, on next and automatically when a
 * track completes. Each load resets the player, asks the server for the program's album (used by
 * the header, share and follow controls) and prepares the file asynchronously. onPrepared resumes
 * from a position saved in SPUtils under an album-program key, and onDestroy writes that position.
 * A Handler driven by a one-second Runnable keeps the seek bar and time labels in step while
 * playing. A two-page ViewPager holds album details and comments, and comments are posted from the
 * input box.
 */
package com.velbenor.app.velbenor.ui.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;
import com.velbenor.app.velbenor.R;
import com.velbenor.app.velbenor.adapter.FragmentTabAdapter;
import com.velbenor.app.velbenor.base.BaseActivity;
import com.velbenor.app.velbenor.bean.AlbumBean;
import com.velbenor.app.velbenor.bean.BaseResponse;
import com.velbenor.app.velbenor.bean.ProgramBean;
import com.velbenor.app.velbenor.net.MyNetCallBack;
import com.velbenor.app.velbenor.net.NetUtils;
import com.velbenor.app.velbenor.net.ProgressUtils;
import com.velbenor.app.velbenor.share.OneKeyShare;
import com.velbenor.app.velbenor.ui.fragment.CommentsFragment;
import com.velbenor.app.velbenor.ui.fragment.PlayAudioArtistFragment;
import com.velbenor.app.velbenor.utils.UserUtils;
import com.zlm.hp.lyrics.utils.TimeUtils;
import com.zml.libs.widget.MusicSeekBar;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PlayAudioActivity extends BaseActivity implements View.OnClickListener {

    private TextView tvArtistdetail;
    private ImageView ivArtistdetail;
    private TextView tvArtistVideo;
    private ImageView ivArtistVideo;
    private ImageView ivPlay;
    /**
     * Page 0 is the album detail fragment and page 1 the comments fragment; the header tabs and
     * onPageSelected rely on this order.
     */
    private List<Fragment> fragments = new ArrayList<>();//存放碎片
    /**
     * Read from the "id" extra; start() never puts that extra, so when launched through start() it
     * stays -1.
     */
    private int personId = -1;
    private ViewPager viewPager;
    private FragmentTabAdapter woShuoTabAdapter;
    private MusicSeekBar mMusicSeekBar;
    private MediaPlayer mediaPlayer;
    /**
     * Set true only in onPrepared and set false at each new load or failure; play() checks it so
     * start() is never called before the track has prepared.
     */
    private boolean canPlay = false;
    private ProgramBean mProgramBean;
    private ImageView ivAvator;
    private TextView tvName;
    private TextView tv_alb_name;
    private TextView tv_subscribe;
    private ImageView iv_alb_avator;
    /**
     * Index into programBeanList of the program now loaded; previous and next wrap it around the
     * ends of the list.
     */
    private int playPosition;
    private List<ProgramBean> programBeanList;//上一个和下一个使用
    private EditText etComment;
    /**
     * Null until the first getAlbum response arrives; share and follow check it before reading it.
     */
    private AlbumBean albumBean;
    private CommentsFragment commentsFragment;
    private TextView tv_focus_plus;

    /**
     * The list is cast to Serializable for the extra, so callers must pass a serializable List
     * such as ArrayList. The position must be a valid index, since onCreate reads that element at
     * once.
     */
    public static void start(Context context, List<ProgramBean> programBeans, int position) {
        Intent intent = new Intent(context, PlayAudioActivity.class);
        intent.putExtra("programBeanList", (Serializable) programBeans);
        intent.putExtra("position", position);
        context.startActivity(intent);
    }

    private TextView mSongProgressTV, mSongDurationTV;

    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_artist_play);
        initBack();
        playPosition = getIntent().getIntExtra("position", 0);
        programBeanList = (List<ProgramBean>) getIntent().getSerializableExtra("programBeanList");
        mProgramBean = programBeanList.get(playPosition);
        // initView must run before initMediaPlayer: it creates the MediaPlayer and the progress
        // dialog that initMediaPlayer uses, and it builds the fragments from mProgramBean.
        initView();
        initMediaPlayer();
        // Registered for getMessge; onDestroy unregisters it.
        EventBus.getDefault().register(this);
    }


    /**
     * Key for the saved playback position, "albumId-programId", e.g. album 12 and program 345 give
     * "12-345". It uses the program's albumId, so it is known before getData's response arrives.
     */
    private String getSpkey() {
        return mProgramBean.getAlbumId() + "-" + programBeanList.get(playPosition).getId();

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // The position is saved only while the player is playing. onPrepared reads it back under
        // the same key to resume. The player is released either way.
        if (mediaPlayer.isPlaying()) {
            //记录播放的位置
            SPUtils.getInstance().put(getSpkey(), mediaPlayer.getCurrentPosition());
            mediaPlayer.pause();
        }
        mediaPlayer.reset();
        mediaPlayer.release();
        mediaPlayer = null;
    }

    /**
     * Requests the album of the current program by its albumId; the response replaces albumBean
     * and redraws the album fields through initData. It is called on every track load, so after
     * previous or next the album view follows the new program.
     */
    private void getData() {
        Map<String, Object> params = new HashMap<>();
        params.put("id", mProgramBean.getAlbumId());
        NetUtils.getInstance().request(NetUtils.GET, "interest/album/getAlbum", params, new MyNetCallBack() {
            @Override
            public void onExcute(String response) {
                super.onExcute(response);
                BaseResponse<AlbumBean> albumBeanBaseResponse = GsonUtils.fromJson(response, new TypeToken<BaseResponse<AlbumBean>>() {
                }.getType());
                albumBean = albumBeanBaseResponse.getData();
                initData();//这里有空指针错误隐患
            }
        });
    }

    private void initView() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("加载中。。");
        etComment = findViewById(R.id.et_comment);
        findViewById(R.id.ll_left).setOnClickListener(this);
        findViewById(R.id.ll_right).setOnClickListener(this);
        personId = getIntent().getIntExtra("id", -1);
        viewPager = findViewById(R.id.viewpager);
        // The album fragment is built from the first program's albumId and the comments fragment
        // from its id. Later tracks reuse these fragments and only call commentsFragment.refresh.
        fragments.add(PlayAudioArtistFragment.getInstance(mProgramBean.getAlbumId()));//歌手详情
        commentsFragment = CommentsFragment.getInstance(mProgramBean.getId());//评论
        fragments.add(commentsFragment);
        woShuoTabAdapter = new FragmentTabAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(woShuoTabAdapter);
        viewPager.setCurrentItem(0);
        viewPager.addOnPageChangeListener(new MyPagerChangeListener(  ));
        tvArtistdetail = findViewById(R.id.tv_artist_detail);
        ivArtistdetail = findViewById(R.id.iv_artist_detail);
        tvArtistVideo = findViewById(R.id.tv_artist_video);
        ivArtistVideo = findViewById(R.id.iv_artist_video);
        ivPlay = findViewById(R.id.iv_play);
        ivPlay.setOnClickListener(this);

        // Created once here rather than in initMediaPlayer, so the same player is reset and reused
        // for every track.
        mediaPlayer = new MediaPlayer();
        mSongProgressTV = findViewById(R.id.songProgress);
        mMusicSeekBar = findViewById(R.id.lrcseekbar);
        mMusicSeekBar.setOnMusicListener(new MusicSeekBar.OnMusicListener() {
            @Override
            public void onProgressChanged(MusicSeekBar musicSeekBar) {


            }

            @Override
            public String getLrcText() {
                return null;
            }

            @Override
            public String getTimeText() {
                return TimeUtils.parseMMSSString(mMusicSeekBar.getProgress());
            }


            // The progress handler sets the bar's max to the duration in milliseconds, so the
            // bar's progress can be passed straight to seekTo.
            @Override
            public void onTrackingTouchFinish(MusicSeekBar musicSeekBar) {
                if (mediaPlayer != null) {
                    mediaPlayer.seekTo(mMusicSeekBar.getProgress());
                }
            }
        });
        mSongDurationTV = findViewById(R.id.songDuration);
        tvName = findViewById(R.id.tv_name);//上面专辑名称
        ivAvator = findViewById(R.id.iv_avator);//上面专辑头像
        tv_alb_name = findViewById(R.id.tv_alb_name);//下面专辑
        tv_subscribe = findViewById(R.id.tv_subscribe);
        iv_alb_avator = findViewById(R.id.iv_alb_avator);
        tv_focus_plus = findViewById(R.id.tv_focus_plus);
        findViewById(R.id.iv_before).setOnClickListener(this);
        findViewById(R.id.iv_after).setOnClickListener(this);
        findViewById(R.id.iv_share).setOnClickListener(this);
        findViewById(R.id.ll_focus).setOnClickListener(this);
        etComment.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Only the IME send action with non-empty text posts a comment; returning false in
                // other cases leaves the action to the editor's default handling.
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    if (!StringUtils.isEmpty(etComment.getText().toString())) {
                        comment(etComment.getText().toString());
                        handled = true;
                    }
                }
                return handled;
            }
        });
        tvName.setText(mProgramBean.getName());

    }

    /**
     * A focusStatus of 0 shows "+" and any other value shows "已"; albumBean must already be
     * loaded.
     */
    private void setfocusStatus() {
        tv_focus_plus.setText(albumBean.getFocusStatus() == 0 ? "+" : "已");
    }

    /**
     * Runs after every album response: refreshes the header name, both album images, name and
     * subscriber count, and reloads the comment list for the current program id.
     */
    private void initData() {
        tvName.setText(mProgramBean.getName());//点开的时候刷新上面页面
        Glide.with(this).load(albumBean.getImgUrl()).into(ivAvator);
        Glide.with(this).load(albumBean.getImgUrl()).into(iv_alb_avator);
        tv_alb_name.setText(albumBean.getName());
        tv_subscribe.setText(albumBean.getSubscribers() + "");
        commentsFragment.refresh(mProgramBean.getId());
        setfocusStatus();
    }

    /**
     * Loads mProgramBean into the shared player: shows both loading indicators, resets the player,
     * requests the album and prepares the file. Callers set playPosition and mProgramBean before
     * calling it.
     */
    private void initMediaPlayer() {
        ProgressUtils.getInstance().show(this);
        progressDialog.show();
        mediaPlayer.pause();//播放的时候重置
        // Cleared before the reset so that tapping play during loading does nothing until
        // onPrepared.
        canPlay = false;
        mediaPlayer.reset();
        getData();
        // prepareAsync() returns at once; onPrepared starts the track once the source is ready,
        // and a source that fails to prepare reaches the error listener.
        Uri uri = Uri.parse(mProgramBean.getFileUrl());
        try {
            mediaPlayer.setDataSource(getApplication(), uri);
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
            loadFailed();
        }
        // The listeners are attached after prepareAsync(). The player delivers its callbacks
        // through the main thread's looper, so they cannot run before this method returns.
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer player) {
                // Once ready, the player resumes at the saved position (-1: none saved) once per
                // load, starts, and the server play count is bumped through played().
                canPlay = true;
                progressDialog.dismiss();
                int progress = SPUtils.getInstance().getInt(getSpkey(), -1);
                if (progress != -1) {
                    mediaPlayer.seekTo(progress);
                }
                play();
                played();
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer player, int what, int extra) {
                loadFailed();
                return true;
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer player) {
                //播放完成就去除保存
                SPUtils.getInstance().remove(getSpkey());
                // Pending progress updates are dropped, and MUSIC_FINISH then sets the bar and
                // both labels to the full duration before the next track loads.
                if (mediaPlayer != null) {
                    mHandler.removeMessages(UPDATE_PROGRESS);
                    mHandler.sendEmptyMessage(MUSIC_FINISH);
                    mHandler.postDelayed(mPlayRunnable, 0);
                }
                //自动播放下一个
                playNextAudio();
            }
        });
    }

    /**
     * The track could not be opened or played: the loading dialogs close, play() stays off until
     * a track prepares, and the user is told.
     */
    private void loadFailed() {
        canPlay = false;
        progressDialog.dismiss();
        ProgressUtils.dismiss();
        ToastUtils.showShort("播放失败");
    }

    /**
     * Sends one UPDATE_PROGRESS and reposts itself every 1000 ms only while the player is playing.
     * Once the player is paused, completed or reset it stops rescheduling, and play() posts it
     * again.
     */
    private Runnable mPlayRunnable = new Runnable() {
        @Override
        public void run() {
            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {
                    mHandler.sendEmptyMessage(UPDATE_PROGRESS);//发送更新播放进度的handle
                    mHandler.postDelayed(mPlayRunnable, 1000);
                }
            }
        }
    };


    /**
     * Does nothing if already playing or before the track has prepared. A pause and play continue
     * where the track was; onPrepared applies the saved position.
     */
    private void play() {
        if (canPlay && !mediaPlayer.isPlaying()) {
            ivPlay.setImageResource(R.mipmap.ic_pause);
            mediaPlayer.start();
            //先播放在发送消息
            mHandler.postDelayed(mPlayRunnable, 0);
        }
    }

    /**
     * Swaps the icon back to play; the progress runnable stops at its next tick because isPlaying
     * is then false.
     */
    private void pause() {
        if (mediaPlayer.isPlaying()) {
            ivPlay.setImageResource(R.mipmap.ic_play_pause);
            mediaPlayer.pause();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_play:
                if (mediaPlayer.isPlaying()) {
                    pause();
                } else {
                    play();
                }
                break;
            case R.id.iv_before://上一个
                playBeforeAudio();
                break;
            case R.id.iv_after://下一个
                playNextAudio();
                break;
            // The header tabs set their highlight directly and also move the pager; onPageSelected
            // applies the same highlight when the page changes by swipe.
            case R.id.ll_left:
                switchToLeft();
                viewPager.setCurrentItem(0);
                break;
            case R.id.ll_right:
                switchToRight();
                viewPager.setCurrentItem(1);
                break;
            case R.id.iv_share:
                // Sharing and following both read albumBean, so they do nothing until the album
                // response has arrived.
                if (albumBean != null) {
                    OneKeyShare.share(albumBean.getName(), albumBean.getName(), albumBean.getImgUrl(), albumBean.getShareUrl());
                }
                break;
            case R.id.ll_focus:
                if (albumBean == null) {
                    break;
                }
                if (albumBean.getFocusStatus() == 0) {
                    focus();
                } else {
                    cancelfocus();
                }
                break;
        }
    }


    /**
     * Moves to the previous program, wrapping from the first to the last: with 3 programs,
     * position 0 becomes 2.
     */
    private void playBeforeAudio() {
        if (playPosition == 0) {
            playPosition = programBeanList.size() - 1;
        } else {
            playPosition--;
        }
        mProgramBean = programBeanList.get(playPosition);
        initMediaPlayer();
    }

    /**
     * Moves to the next program, wrapping from the last to the first: with 3 programs, position 2
     * becomes 0. onCompletion also calls it, so the list keeps playing in a loop.
     */
    private void playNextAudio() {
        if (playPosition == programBeanList.size() - 1) {
            playPosition = 0;
        } else {
            playPosition++;
        }
        mProgramBean = programBeanList.get(playPosition);
        initMediaPlayer();
    }


    /**
     * Keeps the header highlight in step with the page after a swipe: page 0 highlights the detail
     * tab, page 1 the comments tab.
     */
    public class MyPagerChangeListener implements ViewPager.OnPageChangeListener {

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
                default:
                    break;
            }

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    /**
     * Highlights the detail header with dark text and its indicator, and dims the comments header.
     */
    private void switchToLeft() {
        tvArtistVideo.setTextColor(ColorUtils.getColor(R.color.color_999));
        tvArtistdetail.setTextColor(ColorUtils.getColor(R.color.black_title));
        ivArtistVideo.setVisibility(View.GONE);
        ivArtistdetail.setVisibility(View.VISIBLE);
    }

    /**
     * Mirror of switchToLeft for the comments header.
     */
    private void switchToRight() {
        tvArtistVideo.setTextColor(ColorUtils.getColor(R.color.black_title));
        tvArtistdetail.setTextColor(ColorUtils.getColor(R.color.color_999));
        ivArtistVideo.setVisibility(View.VISIBLE);
        ivArtistdetail.setVisibility(View.GONE);
    }

    /**
     * Message codes for mHandler; only UPDATE_PROGRESS and MUSIC_FINISH change any view.
     */
    private final int UPDATE_PROGRESS = 0;//更新进度
    private final int MUSIC_PLAY = 2;   // 音乐的播放状态
    private final int MUSIC_PAUSE = 3;   // 音乐的暂停状态
    private final int MUSIC_FINISH = 4;  // 音乐播放完毕
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Copies the duration and current position, both in milliseconds, to the seek bar
                // and labels. For example, at 83000 ms into a 200000 ms track the bar gets max
                // 200000 and progress 83000.
                case UPDATE_PROGRESS:
                    mMusicSeekBar.setEnabled(true);
                    if (mediaPlayer != null) {
                        mMusicSeekBar.getMax();
                        mSongDurationTV.setText(TimeUtils.parseMMSSString(mediaPlayer.getDuration()));
                        mMusicSeekBar.setMax(mediaPlayer.getDuration());
                        mMusicSeekBar.setProgress(mediaPlayer.getCurrentPosition());
                        mSongProgressTV.setText(TimeUtils.parseMMSSString(mediaPlayer.getCurrentPosition()));
                    }

                    break;
                case MUSIC_PLAY:

                    break;
                case MUSIC_PAUSE:

                    break;
                case MUSIC_FINISH:
                    if (mediaPlayer != null) {
                        //全部更新为已播放完毕的样式
                        mSongDurationTV.setText(TimeUtils.parseMMSSString(mediaPlayer.getDuration()));
                        mMusicSeekBar.setMax(mediaPlayer.getDuration());
                        mMusicSeekBar.setProgress(mediaPlayer.getDuration());
                        mSongProgressTV.setText(TimeUtils.parseMMSSString(mediaPlayer.getDuration()));
                    }

                    break;
            }
        }
    };

    /**
     * Receives Messages posted on the EventBus and runs on the main thread. What 1 carries the
     * comment count in obj, which is shown in the comments tab label.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getMessge(Message message) {
        if (message.what == 1) {
            //1代表是评论
            tvArtistVideo.setText("评论（" + message.obj + "）");
        }
    }

    /**
     * Posts the text as a comment on the current program by the current user; when the response
     * arrives it reloads the comment list and clears the input box.
     */
    private void comment(String content) {

        Map<String, Object> params = new HashMap<>();
        params.put("programId", mProgramBean.getId());
        params.put("userId", UserUtils.getId());
        params.put("content", content);
        NetUtils.getInstance().request(NetUtils.POST, "interest/comment/add", params, new MyNetCallBack() {
            @Override
            public void onExcute(String response) {
                super.onExcute(response);
                commentsFragment.refresh(mProgramBean.getId());
                etComment.setText("");
            }

        });
    }

    /**
     * Adds one to the server play count of the current program. It is called from onPrepared, so
     * it runs once per successful load. Unlike the other requests here, it overrides onPreLoad
     * with an empty body.
     */
    private void played() {
        Map<String, Object> params = new HashMap<>();
        params.put("id", mProgramBean.getId());
        NetUtils.getInstance().request(NetUtils.POST, "interest/program/addPlayNum", params, new MyNetCallBack() {
            @Override
            public void onExcute(String response) {
                super.onExcute(response);
            }

            @Override
            public void onPreLoad() {

            }
        });
    }

    /**
     * Follows the album's artist, sending the artistId as "id" with the current user. On the
     * response it sets focusStatus to 1 locally and updates the label, without a new album
     * request.
     */
    private void focus() {
        Map<String, Object> params = new HashMap<>();
        params.put("id", albumBean.getArtistId());
        params.put("userId", UserUtils.getId());
        NetUtils.getInstance().request(NetUtils.POST, "interest/artist/focus", params, new MyNetCallBack() {
            @Override
            public void onExcute(String response) {
                super.onExcute(response);
                albumBean.setFocusStatus(1);
                setfocusStatus();
            }
        });

    }

    /**
     * Reverse of focus: cancels the follow and sets focusStatus to 0 locally.
     */
    private void cancelfocus() {
        Map<String, Object> params = new HashMap<>();
        params.put("id", albumBean.getArtistId());
        params.put("userId", UserUtils.getId());
        NetUtils.getInstance().request(NetUtils.POST, "interest/artist/cancelFocus", params, new MyNetCallBack() {
            @Override
            public void onExcute(String response) {
                super.onExcute(response);
                albumBean.setFocusStatus(0);
                setfocusStatus();
            }
        });


    }
}
