/*
 * Plays a list of tracks handed over in the launching Intent, one at a time, through a single
 * MediaPlayer. onCreate reads the list and start index, builds the views and the player, asks the
 * server for the album, then loads the current track. Loading resets the player and prepares it
 * asynchronously; on prepare it seeks to any saved position, starts, and reports a play. While
 * playing, a runnable posts a progress message to the handler every second, and completion moves
 * on to the next track with wrap-around. The list index, the current track and the canPlay flag
 * are shared by all these steps, and playback speed changes arrive as EventBus string events.
 */
package com.velbenor.app.velbenor.ui.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;
import com.velbenor.app.velbenor.R;
import com.velbenor.app.velbenor.base.BaseActivity;
import com.velbenor.app.velbenor.bean.AlbumBean;
import com.velbenor.app.velbenor.bean.BaseResponse;
import com.velbenor.app.velbenor.bean.MusicBean;
import com.velbenor.app.velbenor.net.MyNetCallBack;
import com.velbenor.app.velbenor.net.NetUtils;
import com.velbenor.app.velbenor.net.ProgressUtils;
import com.velbenor.app.velbenor.share.OneKeyShare;
import com.velbenor.app.velbenor.ui.dialog.DialogTC;
import com.velbenor.app.velbenor.ui.dialog.Dialogbsbf;
import com.velbenor.app.velbenor.ui.dialog.Dialogdsgb;
import com.velbenor.app.velbenor.ui.lock.PlayService;
import com.zlm.hp.lyrics.utils.TimeUtils;
import com.zml.libs.widget.MusicSeekBar;

import java.io.IOException;
import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OverallMusicActivity extends BaseActivity {

    /**
     * Null until the album request answers, and stays null if that answer never comes.
     */
    private AlbumBean albumBean;
    /**
     * True only between a successful prepare and the next load or failure.
     */
    private boolean canPlay = false;
    private ImageView ivAvator;
    private List<MusicBean> programBeanList;
    private MediaPlayer mediaPlayer;
    private ImageView ivPlay;
    private TextView mSongDurationTV;
    private TextView mSongProgressTV;
    private TextView tvName;
    private MusicSeekBar mMusicSeekBar;//mp3播放进度
    private TextView music_dsgb;
    private TextView music_bsbf;
    private CheckBox music_sc;
    private TextView music_xp;
    private TextView music_tc;
    private ImageView shuffle_paly;
    private TextView paly_list;
    private MusicBean mProgramBean;
    /**
     * Index of the current track in programBeanList; previous and next keep it within 0..size-1 by
     * wrapping around.
     */
    private int playPosition;
    ProgressDialog progressDialog;


    /**
     * Reschedules itself every 1000 ms only while the player is playing, so the loop ends by
     * itself after a pause; play() and track completion post it again.
     */
    private Runnable mPlayRunnable = new Runnable() {
        public void run() {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mHandler.sendEmptyMessage(UPDATE_PROGRESS);
                mHandler.postDelayed(mPlayRunnable, 1000);
            }
        }
    };
    /**
     * The message codes that handleMessage switches on.
     */
    private final int UPDATE_PROGRESS = 0;
    private final int MUSIC_PLAY = 2;
    private final int MUSIC_PAUSE = 3;
    private final int MUSIC_FINISH = 4;
    private Handler mHandler;

    {
        // Built in an instance initializer, so it exists before onCreate; the no-argument Handler
        // binds to the constructing thread's looper, which for an activity is the main thread, so
        // the view updates below run there.
        mHandler = new Handler() {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case UPDATE_PROGRESS:
                        mMusicSeekBar.setEnabled(true);
                        if (mediaPlayer != null) {
                            mMusicSeekBar.getMax();
                            mSongDurationTV.setText(TimeUtils
                                    .parseMMSSString(mediaPlayer.getDuration()));
                            // Max and progress are both in milliseconds, the same unit seekTo
                            // takes when the user releases the bar.
                            mMusicSeekBar.setMax(mediaPlayer.getDuration());
                            mMusicSeekBar.setProgress(mediaPlayer
                                    .getCurrentPosition());
                            mSongProgressTV.setText(TimeUtils
                                    .parseMMSSString(mediaPlayer
                                            .getCurrentPosition()));
                        }

                        break;
                    case MUSIC_PLAY:
                        break;
                    case MUSIC_PAUSE:
                        break;
                    case MUSIC_FINISH:
                        // On completion the bar and both labels are set to the full duration, so
                        // the display shows the end instead of the last one-second sample.
                        if (mediaPlayer != null) {
                            mSongDurationTV.setText(TimeUtils.parseMMSSString(mediaPlayer.getDuration()));
                            mMusicSeekBar.setMax(mediaPlayer.getDuration());
                            mMusicSeekBar.setProgress(mediaPlayer.getDuration());
                            mSongProgressTV.setText(TimeUtils.parseMMSSString(mediaPlayer.getDuration()));
                        }
                        break;
                    default:
                        break;
                }
            }
        };
    }

    /**
     * 创建新的activity并传值的简便方法
     * @param c
     * @param programBeanList 要播放的歌曲
     * @param position 从什么位置开始播放
     */
    public static void start(Context c, List<MusicBean> programBeanList, int position) {
        Intent starter = new Intent(c, OverallMusicActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets a non-activity Context, such as a service or the
        // application, start this screen.
        starter.addCategory(Intent.CATEGORY_HOME);
        starter.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The list travels as a Serializable extra, so the List passed in must itself be of a
        // Serializable class such as ArrayList.
        starter.putExtra("programBeanList", (Serializable) programBeanList);
        starter.putExtra("position", position);
        c.startActivity(starter);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
       // Defaults to 0; it must be a valid index into the list, because programBeanList.get below
       // is called with it.
       playPosition = getIntent().getIntExtra("position", 0);
        programBeanList = (List<MusicBean>) getIntent().getSerializableExtra("programBeanList");
        // The layout has to be set before initback, initShare and initView, since they all look up
        // views.
        setContentView(R.layout.activity_overall_music);
        mProgramBean = programBeanList.get(playPosition);
        initback();
        initShare();
        // initView creates the MediaPlayer and the progress dialog, so it must run before
        // initMediaPlayer uses them.
        initView();
        // Only starts the album request; its answer fills the cover and starts the lock-screen
        // service later.
        getData();
        initMediaPlayer();
        initNotification();
    }

    private void initMediaPlayer() {
        tvName.setText(mProgramBean.getName());
        // Both loading indicators are shown here; loadFailed closes both, onPrepared closes the
        // dialog.
        ProgressUtils.getInstance().show(OverallMusicActivity.this);
        progressDialog.show();
        mediaPlayer.pause();
        // Cleared before reset so a tap on play while the new source loads does not call start().
        canPlay = false;
        // reset() returns the player to the idle state whatever was loaded before, which
        // setDataSource needs.
        mediaPlayer.reset();
        Uri myUri = Uri.parse(mProgramBean.getFileUrl());
        // 设置数据源
        try {
            mediaPlayer.setDataSource(getApplication(), myUri);
            // prepareAsync() returns at once; onPrepared starts the track once the source is ready,
            // and a source that fails to prepare reaches the error listener.
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
            loadFailed();
        }
        // Listeners are set again on every load, each replacing the one from the previous track.
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

            @Override
            public void onPrepared(MediaPlayer mp) {
                canPlay = true;
                progressDialog.dismiss();
                // -1 means no saved position. Otherwise the track resumes at the stored millisecond
                // offset, once per load, so a later pause and play continue where they were.
                int savedPosition = SPUtils.getInstance().getInt(getSpkey(), -1);
                if (savedPosition != -1) {
                    mediaPlayer.seekTo(savedPosition);
                }
                play();
                // Counts one play per successful prepare, including resumed loads.
                played();
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {

            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                loadFailed();
                return true;
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {
                // A finished track loses its saved position, so next time it starts from the
                // beginning.
                SPUtils.getInstance().remove(getSpkey());
                if (mediaPlayer != null) {
                    // Drops pending progress updates, shows the end state, then posts the runnable
                    // once; it stops at once because the player is no longer playing.
                    mHandler.removeMessages(UPDATE_PROGRESS);
                    mHandler.sendEmptyMessage(MUSIC_FINISH);
                    mHandler.postDelayed(mPlayRunnable, 0);
                }
                // Moves on to the next track, so the list keeps looping.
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
     * 跳转上一首
     */
    private void playBeforeAudio() {
        // Wraps from the first track to the last; with 5 tracks, position 0 becomes 4.
        if (playPosition == 0) {
            playPosition = programBeanList.size() - 1;
        } else {
            --playPosition;
        }
        // The new track is picked before initMediaPlayer, which reads mProgramBean for its name
        // and URL.
        mProgramBean = programBeanList.get(playPosition);
        initMediaPlayer();
    }

    /**
     * 跳转下一首音频
     */
    private void playNextAudio() {
        // Wraps from the last track to the first; with 5 tracks, position 4 becomes 0.
        if (playPosition == programBeanList.size() - 1) {
            playPosition = 0;
        } else {
            ++playPosition;
        }
        mProgramBean = programBeanList.get(playPosition);
        initMediaPlayer();
    }

    /**
     * 播放功能
     */
    private void play() {
        // Does nothing while already playing or before the track has prepared, so repeated calls
        // neither restart the track nor start an unprepared player.
        if (canPlay && !mediaPlayer.isPlaying()) {
            // While playing, the button shows the pause icon; pause() switches it back.
            ivPlay.setImageResource(R.mipmap.ic_pause);
            mediaPlayer.start();
            // Starts the one-second progress loop, which ran out when playback last stopped.
            mHandler.postDelayed(mPlayRunnable, 0);
        }
    }

    /**
     * 暂停功能
     */
    private void pause() {
        // Calling pause() on a player that is not playing is skipped, so the icon only changes on
        // a real pause.
        if (mediaPlayer.isPlaying()) {
            ivPlay.setImageResource(R.mipmap.ic_play_pause);
            mediaPlayer.pause();
        }
    }

    /**
     * 添加一次播放次数
     */
    private void played() {

        // Sends the current track's id to the play counter; the reply body is not read.
        Map map = new HashMap<>();
        map.put("id", mProgramBean.getId());
        NetUtils.getInstance().request(NetUtils.POST, "interest/program/addPlayNum", map, new MyNetCallBack() {

            @Override
            public void onPreLoad() {

            }

            @Override
            public void onExcute(String json) {
                super.onExcute(json);

            }
        });
    }


    /**
     * 获取专辑详情数据
     */
    private void getData() {


        Map map = new HashMap<>();
        // Uses the album id of the starting track; getData runs once from onCreate, so the cover
        // stays the same when previous or next change tracks.
        map.put("id", mProgramBean.getAlbumId());
        NetUtils.getInstance().request(NetUtils.GET, "interest/album/getAlbum", map, new MyNetCallBack() {

            @Override
            public void onExcute(String json) {
                super.onExcute(json);
                Log.i("data", json);
                // The response wraps the album in BaseResponse; the TypeToken keeps the generic
                // AlbumBean type for Gson.
                BaseResponse<AlbumBean> result = GsonUtils.fromJson(json,
                        new TypeToken<BaseResponse<AlbumBean>>() {
                        }.getType());
                albumBean = result.getData();
                // Runs after albumBean is set, since initData reads its image URL.
                initData();
            }
        });

    }

    /**
     * 塞数据和锁屏
     */
    private void initData() {
        tvName.setText(mProgramBean.getName());
        Glide.with(this).load(albumBean.getImgUrl()).into(ivAvator);
        // Each album answer starts PlayService with the track name and cover URL.
        initLock(mProgramBean.getName(), albumBean.getImgUrl());
    }

    /**
     * 初始化内容
     */
    private void initView() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("加载中。。");
        mSongDurationTV = findViewById(R.id.songDuration);
        tvName = findViewById(R.id.tv_name);
        ivAvator = findViewById(R.id.iv_avator);
        ivPlay = findViewById(R.id.iv_play);
        // One button toggles between play and pause based on the player's current state.
        ivPlay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mediaPlayer.isPlaying()) {
                    pause();
                } else {
                    play();
                }
            }
        });
        //初始化音频对象
        mediaPlayer = new MediaPlayer();
        mSongProgressTV = findViewById(R.id.songProgress);
        mMusicSeekBar = findViewById(R.id.lrcseekbar);
        mMusicSeekBar.setOnMusicListener(new MusicSeekBar.OnMusicListener() {

            @Override
            public void onTrackingTouchFinish(MusicSeekBar lrcSeekBar) {
                // Seeks to where the user let go; the bar's progress is in milliseconds because
                // its max was set to the duration.
                if (mediaPlayer != null)
                    mediaPlayer.seekTo(mMusicSeekBar.getProgress());
            }

            @Override
            public void onProgressChanged(MusicSeekBar lrcSeekBar) {

            }

            @Override
            public String getTimeText() {
                // Shows the dragged position as mm:ss while the user moves the bar.
                return TimeUtils.parseMMSSString(mMusicSeekBar.getProgress());
            }

            @Override
            public String getLrcText() {

                return null;
            }

        });
        music_sc = findViewById(R.id.music_sc);
        music_dsgb = findViewById(R.id.music_dsgb);
        music_bsbf = findViewById(R.id.music_bsbf);
        music_xp = findViewById(R.id.music_xp);
        music_tc = findViewById(R.id.music_tc);
        shuffle_paly = findViewById(R.id.iv_mode);
        paly_list = findViewById(R.id.paly_list);
        setOnclick();

    }

    /**
     * 设置监听
     */
    private void setOnclick() {
        findViewById(R.id.iv_before).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                playBeforeAudio();
            }
        });
        findViewById(R.id.iv_after).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                playNextAudio();
            }
        });
        music_sc.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

            }
        });
        music_dsgb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Dialogdsgb dialogdsgb = new Dialogdsgb();
                dialogdsgb.show(getSupportFragmentManager());

            }
        });
        music_bsbf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Dialogbsbf dialogbsbf = new Dialogbsbf(OverallMusicActivity.this);
                dialogbsbf.show(getSupportFragmentManager());

            }
        });
        music_xp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        //歌词
        music_tc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the lyrics dialog with the lyrics of the track now playing.
                DialogTC dialogTC = new DialogTC(OverallMusicActivity.this, mProgramBean.getLyrics());
                dialogTC.show(getSupportFragmentManager());
            }
        });
        paly_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //本期列表

            }
        });
        // A view keeps one click listener. This one is set after initShare, so it is the one in
        // effect.
        findViewById(R.id.iv_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The album arrives asynchronously, or not at all if its request fails.
                if (albumBean != null) {
                    OneKeyShare.share(albumBean.getName(), albumBean.getName(), albumBean.getImgUrl(), albumBean.getShareUrl());
                }

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Only a playing track saves its position here; a track that is paused when the screen
        // closes saves nothing.
        if (mediaPlayer.isPlaying()) {
            // Save the current play position
            SPUtils.getInstance().put(getSpkey(), mediaPlayer.getCurrentPosition());
            mediaPlayer.pause();
        }
        // The field is set to null after release, so handler messages still queued skip their view
        // updates through the null checks.
        mediaPlayer.reset();
        mediaPlayer.release();
        mediaPlayer = null;
    }

    /**
     * 获取历史位置的key
     */
    private String getSpkey() {
        // Key form is albumId-trackId, e.g. "12-345" for album 12 and track 345; the track's own
        // albumId, so it is known before the album answer arrives.
        return mProgramBean.getAlbumId() + "-" + programBeanList.get(playPosition).getId();
    }

    private void initNotification() {


    }

    /**
     * 添加锁屏
     *
     * @param content
     * @param url
     */
    private void initLock(String content, String url) {
        // Name and image URL go to PlayService as the "name" and "url" extras.
        Intent intent = new Intent(OverallMusicActivity.this, PlayService.class);
        intent.putExtra("name", content);
        intent.putExtra("url", url);
        startService(intent);
    }

    /**
     * 分享
     */
    private void initShare() {
        findViewById(R.id.iv_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OneKeyShare.share(albumBean.getName(), albumBean.getName(), albumBean.getImgUrl(), albumBean.getShareUrl());
            }
        });
    }

    /**
     * 返回
     */
    private void initback() {
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OverallMusicActivity.this.finish();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getMessge(String speedLabel) {
        // Maps the label to an index, then the index to a speed; "1.5X" gives index 2 and speed
        // 1.5. Any other label leaves the index at -1 and the speed at 0, and nothing changes.
        int position = -1;
        switch (speedLabel) {
            case "0.5X":
                position = 0;
                break;
            case "1.0X":
                position = 1;
                break;
            case "1.5X":
                position = 2;
                break;
            case "2.0X":
                position = 3;
                break;

        }
        float speed = 0f;
        switch (position) {
            case 0:
                speed = 0.5f;
                break;
            case 1:
                speed = 1f;
                break;
            case 2:
                speed = 1.5f;
                break;
            case 3:
                speed = 2f;
                break;
        }
        if (speed > 0) {
            setPlayerSpeed(speed);
        }
    }

    private void setPlayerSpeed(float speed) {
        // PlaybackParams exists from API 23 on; on older devices the speed request has no effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The player's current parameters are read first, so only the speed changes and the
            // other settings stay as they were.
            PlaybackParams params = mediaPlayer.getPlaybackParams();
            params.setSpeed(speed);
            mediaPlayer.setPlaybackParams(params);
        }
    }
}
