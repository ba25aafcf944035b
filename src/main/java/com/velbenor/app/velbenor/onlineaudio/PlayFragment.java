/*
 * Shows the player screen for the current track and passes the user's controls to the AudioPlayer
 * singleton. initView finds the views and sets the click and timer listeners. onActivityCreated
 * registers with EventBus, draws the play-mode icon, renders the current track and then listens to
 * the player. Player callbacks drive onChangeImpl, which redraws the track info, applies the
 * count-based stop limit, posts a play record and caches the current program. The seek bar shows
 * progress from onPublish and seeks the player when released; its changes also write the cached
 * position and send a one-time point request after five seconds.
 */
package com.velbenor.app.velbenor.onlineaudio;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;
import com.torteren.app.common.base.BaseFragment;
import com.torteren.app.common.framework.network.NetError;
import com.velbenor.app.velbenor.R;
import com.velbenor.app.velbenor.base.MyApplication;
import com.velbenor.app.velbenor.bean.AlbumBean;
import com.velbenor.app.velbenor.bean.BaseResponse;
import com.velbenor.app.velbenor.bean.ProgramBean;
import com.velbenor.app.velbenor.net.MyNetCallBack;
import com.velbenor.app.velbenor.net.NetUtils;
import com.velbenor.app.velbenor.share.OneKeyShare;
import com.velbenor.app.velbenor.ui.dialog.DialogPlayList;
import com.velbenor.app.velbenor.ui.dialog.DialogTC;
import com.velbenor.app.velbenor.ui.dialog.DialogXP;
import com.velbenor.app.velbenor.ui.dialog.Dialogbsbf;
import com.velbenor.app.velbenor.ui.dialog.Dialogdsgb;
import com.velbenor.app.velbenor.ui.timer.QuitTimer;
import com.velbenor.app.velbenor.utils.UserUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PlayFragment extends BaseFragment implements View.OnClickListener,
        OnPlayerEventListener, SeekBar.OnSeekBarChangeListener, QuitTimer.OnTimerListener {
    /**
     * Piece id of the shown track; it stays 0 until a track is rendered, and the collect toggle
     * refuses to send while it is 0.
     */
    private int pieceId = 0;
    private LinearLayout ll_mode;
    private ImageView iv_share;
    private TextView tv_mode;
    private TextView paly_list;
    private ImageView iv_avator;
    private TextView tv_name;
    private TextView tv_ysj;
    private TextView tv_actor;
    private AlbumBean albumBean;
    private ImageView iv_back;
    /**
     * Number of counted track changes after which playback stops, or -1 when no count limit is
     * active; set by onPlayNum and cleared by onTimer or when the limit fires.
     */
    private int playLimit = -1;
    /**
     * Track changes counted since the last onPlayNum or onTimer reset.
     */
    private int playedCount = 0;
    private ImageView iv_before;
    /**
     * Main-looper handler created in onActivityCreated; it re-enables the back button after its
     * delay.
     */
    protected Handler handler;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registration is needed for getMessge to receive speed strings; onDestroy unregisters.
        EventBus.getDefault().register(this);
        handler = new Handler(Looper.getMainLooper());
        initPlayMode();
        onChangeImpl(AudioPlayer.get().getPlayMusic());
        AudioPlayer.get().addOnPlayEventListener(this);
        Log.d("AudioPlayer", "onActivityCreated");
    }


    /**
     * 获取状态栏高度
     */
    public static int getStatusBarHeight() {
        int result = 0;
        // getIdentifier returns 0 when no such dimension exists, and the method then reports a
        // height of 0 pixels.
        int resourceId = MyApplication.getAppContext().getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = MyApplication.getAppContext().getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    private ProgramBean entity;
    /**
     * 干净的进度（下面会将进度自己随意设置，所以这里把正确的进度存记录一下）
     */
    private int mLastProgress;

    /**
     * Returns at once for null, which leaves the previous track's views, counters and caches
     * unchanged.
     */
    private void onChangeImpl(ProgramBean music) {
        if (music == null) {
            return;
        }
        // The speed label goes back to its default text on every track change.
        music_bsbf.setText("倍数播放");
        pieceId = music.getPieceId();
        // The seek bar and time labels are looked up here on each track change rather than in
        // initView, and the seek bar listener is attached here as well.
        sbProgress = getView().findViewById(R.id.sb_progress);
        tvCurrentTime = getView().findViewById(R.id.tv_current_time);
        tvTotalTime = getView().findViewById(R.id.tv_total_time);
        sbProgress.setOnSeekBarChangeListener(this);
        entity = music;
        // Positions are treated as milliseconds throughout, as formatTime divides by 60 000 and
        // 1000, and are cast to int for the SeekBar.
        int progress = (int) AudioPlayer.get().getAudioPosition();
        int total = (int) AudioPlayer.get().getDuration();
        sbProgress.setMax(total);
        sbProgress.setProgress(progress);
        tvTotalTime.setText(formatTime(total));
        // mLastProgress starts from the current position, so the 1000 ms steps in
        // onProgressChanged are measured from where this track was picked up.
        if (progress == 0) {
            sbProgress.setSecondaryProgress(0);
            mLastProgress = 0;
            tvCurrentTime.setText("00:00");
        } else {
            sbProgress.setSecondaryProgress(total * 100 / progress);
            mLastProgress = progress;
            tvCurrentTime.setText(formatTime(progress));
        }
        Log.d("AudioPlayer", "getDuration:" + AudioPlayer.get().getDuration() + "AudioPosition:" + AudioPlayer.get().getAudioPosition());
        String name = entity.getName();
        // Everything from the first '*' onward is dropped from the shown name, so "Title*2" shows
        // "Title"; a name without '*' is kept whole.
        if (entity.getName().contains("*")) {
            name = entity.getName().substring(0, entity.getName().indexOf("*"));
        }
        tv_name.setText(name);
        tv_ysj.setText("作者:" + entity.getAuthor());
        // A null actor shows the fixed no-artist text instead of the word "null".
        tv_actor.setText(entity.getActor()==null?"艺术家：无":"艺术家：" +
                entity.getActor());
        Glide.with(getActivity()).load(entity.getImgFileUrl()).into(iv_avator);
        // A track that is still preparing already gets the playing image.
        if (AudioPlayer.get().isPlaying() ||
                AudioPlayer.get().isPreparing()) {
            iv_play.setSelected(true);
            iv_play.setImageResource(R.mipmap.ic_play_start);
        } else {
            iv_play.setSelected(false);
            iv_play.setImageResource(R.mipmap.ic_play_pause);

        }
        // Only isCollect == 1 counts as collected. When the state changes, setChecked also fires
        // the listener from setOnclick, which skips it while showing is set.
        showing = true;
        if (music.getIsCollect() == 1) {
            music_sc.setChecked(true);
        } else {
            music_sc.setChecked(false);

        }
        showing = false;
        // Counts track changes for the play-N-items limit set in onPlayNum. With playLimit = 3,
        // the third change makes playedCount 3 and playback stops, and the limit is cleared, so a
        // track the user starts afterwards plays. The -1 sentinel disables the check, because
        // playedCount is never below 1 here.
        playedCount++;
        if ((playLimit != -1 && playLimit < playedCount) || playLimit == playedCount) {
            AudioPlayer.get().stopPlayer();
            ToastUtils.showShort("设置播放" + playLimit + "段子到期");
            playLimit = -1;
            music_dsgb.setText("定时关闭");
            iv_play.setSelected(false);
            iv_play.setImageResource(R.mipmap.ic_play_pause);
        }
        // Sent for every track change, including one the limit has just stopped; the response is
        // only logged.
        playedrecord(entity.getPieceId(), UserUtils.getId(),
                entity.getId());
        //存最后的值
        Map<String, Object> params = new HashMap<>();
        // The cached "program" JSON holds the album, piece, program and user ids. The "progress"
        // cache is reset to 0 for the new track and is later overwritten by onProgressChanged.
        params.put("albumId", music.getAlbumId());
        params.put("pieceId", music.getPieceId());
        params.put("programId", music.getId());
        params.put("userId", UserUtils.getId());
        String json = JSON.toJSONString(params);
        Log.d("program", json);
        MyApplication.getAppContext().setPlayCache("program", json);
        MyApplication.getAppContext().setPlayCache("progress", String.valueOf(0));
    }

    /**
     * Posts the record with type 1; note that the parameter order is pieceId, userId, programId.
     */
    private void playedrecord(int pieceId, int userId, int programId) {
        Map<String, Object> params = new HashMap<>();
        params.put("pieceId", pieceId);
        params.put("programId", programId);
        params.put("userId", userId);
        params.put("type", 1);
        NetUtils.getInstance().request(NetUtils.POST, "interest/piece" +
                "/piecePlayRecord", params, new MyNetCallBack() {
            @Override
            public void onExcute(String str) {
                super.onExcute(str);
                Log.i("data", str);
            }
        });
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Every view except the seek bar and time labels is found here; those are looked up in
        // onChangeImpl.
        iv_before = getView().findViewById(R.id.iv_before);
        iv_play = getView().findViewById(R.id.iv_play);
        iv_after = getView().findViewById(R.id.iv_after);
        ll_mode = getView().findViewById(R.id.ll_mode);
        iv_mode = getView().findViewById(R.id.iv_mode);
        tv_mode = getView().findViewById(R.id.tv_mode);
        paly_list = getView().findViewById(R.id.paly_list);
        iv_avator = getView().findViewById(R.id.iv_avator);
        tv_name = getView().findViewById(R.id.tv_name);
        tv_ysj = getView().findViewById(R.id.tv_ysj);
        tv_actor = getView().findViewById(R.id.tv_actor);
        iv_back = getView().findViewById(R.id.iv_back);
        iv_share = getView().findViewById(R.id.iv_share);
        music_sc = getView().findViewById(R.id.music_sc);
        music_dsgb = getView().findViewById(R.id.music_dsgb);
        music_bsbf = getView().findViewById(R.id.music_bsbf);
        music_xp = getView().findViewById(R.id.music_xp);
        music_tc = getView().findViewById(R.id.music_tc);
        iv_before.setOnClickListener(this);
        iv_play.setOnClickListener(this);
        iv_after.setOnClickListener(this);
        ll_mode.setOnClickListener(this);
        paly_list.setOnClickListener(this);
        iv_share.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        // The timer reports the countdown through onTimer and the count limit through onPlayNum.
        QuitTimer.get().setOnTimerListener(this);
        super.initView(savedInstanceState);
        setOnclick();
    }

    /**
     * Attaches the collect toggle and four text buttons. The notes and lyrics buttons need the
     * current track and do nothing until entity is set.
     */
    private void setOnclick() {
        music_sc.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (showing) {
                    return;
                }
                // pieceId is still 0 before any track has been rendered, so a tap then only shows
                // a toast.
                if (pieceId == 0) {
                    ToastUtils.showShort("段子id为空");
                    return;
                }
                Map<String, Object> params = new HashMap<>();
                params.put("userId", UserUtils.getId());
                params.put("pieceId", pieceId);
                // The request carries only the user and piece ids, not isChecked; the response is
                // only logged.
                NetUtils.getInstance().request(NetUtils.POST, "interest/piece" +
                        "/pieceCollection", params, new MyNetCallBack() {
                    @Override
                    public void onExcute(String str) {
                        super.onExcute(str);
                        BaseResponse<Object> form = GsonUtils.fromJson(str,
                                new TypeToken<BaseResponse<Object>>() {
                                }.getType());
                        Log.i("data", str);
                    }

                    @Override
                    public void onPreLoad() {

                    }
                });
            }
        });
        music_dsgb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Dialogdsgb().show(getChildFragmentManager());

            }
        });
        music_bsbf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            new Dialogbsbf(getActivity()).show(getChildFragmentManager());
            }
        });
        music_xp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            // entity is null until onChangeImpl has rendered a track.
            if (entity == null) return;
            new DialogXP(getActivity(), entity.getPieceId()).show(getChildFragmentManager());
            }
        });
        music_tc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (entity == null) return;
                new DialogTC(getActivity(), entity.getLyrics()).show(getChildFragmentManager());
            }
        });
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_overall_music;
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id to the transport, mode, list, share and back actions; any other id
        // does nothing.
        switch (v.getId()) {
            case R.id.iv_before:
                prev();
                break;
            case R.id.iv_play:
                play();
                break;
            case R.id.iv_after:
                next();
                break;
            case R.id.ll_mode:
                switchPlayMode();
                break;
            case R.id.paly_list:
                showList();
                break;
            case R.id.iv_share:
                share();
                break;
            case R.id.iv_back:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    private void share() {
        // The album is fetched first because the share title, image and link come from the album,
        // not from the track.
        // entity is set only after a track has been shown; until then there is nothing to share.
        if (entity == null) return;
        Map<String, Object> params = new HashMap<>();
        params.put("id", entity.getAlbumId());
        NetUtils.getInstance().request(NetUtils.GET, "interest/album/getAlbum"
                , params, new MyNetCallBack() {
                    @Override
                    public void onExcute(String str) {
                        super.onExcute(str);
                        Log.i("data", str);
                        BaseResponse<AlbumBean> form =
                                GsonUtils.fromJson(str,
                                        new TypeToken<BaseResponse<AlbumBean>>() {
                                        }.getType());
                        albumBean = form.getData();
                        // The album name is passed as both the share title and its text.
                        OneKeyShare.share(albumBean.getName(),
                                albumBean.getName(), albumBean.getImgUrl(),
                                albumBean.getShareUrl());
                    }
                });
    }

    private void onBackPressed() {
        // The back button is disabled for 300 ms after a press, so quick repeated taps cannot call
        // onBackPressed several times.
        getActivity().onBackPressed();
        iv_back.setEnabled(false);
        handler.postDelayed(() -> iv_back.setEnabled(true), 300);
    }

    private void showList() {
        // The dialog gets the application's stored program list and the current track.
        DialogPlayList dialogPlayList = new DialogPlayList(getActivity(),
                MyApplication.getAppContext().getVideoList(), entity);
        dialogPlayList.show(getChildFragmentManager());
        dialogPlayList.setOnItemSelectListener(new DialogPlayList.OnItemSelectListener() {
            @Override
            public void onClickItem(ProgramBean programBean, int selectPosition) {
                // Items with level 1 are refused for users with role 1 (or no one). Any other combination is
                // added to the queue and played.
                if (programBean.getLevel() == 1 && (UserUtils.getUser() == null || UserUtils.getUser().getUserRole() == 1)) {
                    ToastUtils.showShort("该段子需要会员才能播放，您还不是会员");
                    return;
                }
                AudioPlayer.get().addAndPlay(programBean);
            }
        });
    }

    private ImageView iv_play;
    private ImageView iv_after;
    private ImageView iv_mode;
    private TextView music_dsgb;
    private TextView music_bsbf;
    private TextView music_xp;
    private TextView music_tc;
    private CheckBox music_sc;
    /** Set while a track's collect state is shown, so only the user's tap toggles it. */
    private boolean showing;

    /**
     * Cycles the saved mode LOOP → SHUFFLE → SINGLE → LOOP, sets the matching label, saves the new
     * value and redraws the icon through initPlayMode. For example, a saved LOOP becomes SHUFFLE
     * with the shuffle label.
     */
    private void switchPlayMode() {
        PlayModeEnum mode = PlayModeEnum.valueOf(Preferences.getPlayMode());
        switch (mode) {
            case LOOP:
                mode = PlayModeEnum.SHUFFLE;
                tv_mode.setText("随机播放");
                break;
            case SINGLE:
                mode = PlayModeEnum.LOOP;
                tv_mode.setText("列表循环");
                break;
            case SHUFFLE:
                mode = PlayModeEnum.SINGLE;
                tv_mode.setText("单曲循环");
                break;
        }
        Preferences.savePlayMode(mode.value());
        initPlayMode();
    }

    private void initPlayMode() {
        int mode = Preferences.getPlayMode();
        // The icon is picked by image level, equal to the stored mode value.
        iv_mode.setImageLevel(mode);
    }

    private void next() {
        AudioPlayer.get().next();
    }

    private void play() {
        AudioPlayer.get().playPause();
    }

    private void prev() {
        AudioPlayer.get().prev();
    }

    @Override
    public void onChange(ProgramBean music) {
        Log.d("AudioPlayer", "onChange");
        // Clearing isAdded lets each new track earn its own point once it passes five seconds.
        isAdded = false;
        onChangeImpl(music);
    }

    @Override
    public void onPlayerStart() {
        iv_play.setSelected(true);
        iv_play.setImageResource(R.mipmap.ic_play_start);
    }

    @Override
    public void onPlayerPause() {
        iv_play.setSelected(false);
        iv_play.setImageResource(R.mipmap.ic_play_pause);
    }

    @Override
    public void onPublish(int progress) {
        // Player ticks are ignored while the user drags, so the thumb stays under the finger;
        // onStopTrackingTouch clears the flag and seeks.
        if (!isDraggingProgress) {
            sbProgress.setProgress(progress);
            Log.d("progress", "" + progress);
            // The position and max are re-read from the player on each tick, so a duration that
            // changes after onChangeImpl is picked up.
            sbProgress.setProgress((int) AudioPlayer.get().getAudioPosition());
            sbProgress.setMax((int) AudioPlayer.get().getDuration());
            tvTotalTime.setText(formatTime(AudioPlayer.get().getDuration()));
        }
    }

    @Override
    public void onBufferingUpdate(int percent) {
        // A percent of 0 is skipped, which keeps the division below from dividing by zero.
        if (percent > 0) {
            sbProgress.setSecondaryProgress(sbProgress.getMax() * 100 / percent);
        }
    }


    @Override
    public void onDestroy() {
        // Detaches from the player and timer singletons so they stop calling into this fragment's
        // views.
        AudioPlayer.get().removeOnPlayEventListener(this);
        QuitTimer.get().setOnTimerListener(null);
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    private SeekBar sbProgress;
    private TextView tvCurrentTime;
    private TextView tvTotalTime;
    /**
     * True between onStartTrackingTouch and onStopTrackingTouch.
     */
    private boolean isDraggingProgress;

    /**
     * Fires for both player ticks and user drags. The label and cached "progress" change only once
     * the position is at least 1000 ms from mLastProgress. From 4000, a value of 4999 changes
     * nothing, while 5000 shows 00:05 and caches 5000.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // 设置当前播放时间
        if (Math.abs(progress - mLastProgress) >= 1000) {
            tvCurrentTime.setText(formatTime(progress));
            mLastProgress = progress;
            MyApplication.getAppContext().setPlayCache("progress", String.valueOf(progress));
        }
        Log.d("progress", progress + "onProgressChanged");
        // The point request goes out once per track after 5000 ms; isAdded is cleared on each
        // track change.
        if (progress > 5 * 1000 && !isAdded) {
            isAdded = true;
            addPoint();
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        isDraggingProgress = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        isDraggingProgress = false;
        if (AudioPlayer.get().isPlaying() ||
                AudioPlayer.get().isPausing()) {
            int progress = seekBar.getProgress();
            // Seeking is sent only while the player is playing or paused; otherwise the bar snaps
            // back to 0.
            AudioPlayer.get().seekTo(progress);
        } else {
            seekBar.setProgress(0);
        }
    }

    /**
     * 格式化时间
     */
    private String formatTime(long time) {
        return formatTime("mm:ss", time);
    }

    /**
     * 格式化时间
     */
    public String formatTime(String pattern, long milli) {
        // Minutes are not capped at 59, so 3 723 000 ms with pattern "mm:ss" gives "62:03".
        int m = (int) (milli / (60 * 1000));
        int s = (int) ((milli / 1000) % 60);
        String mm = String.format(Locale.getDefault(), "%02d", m);
        String ss = String.format(Locale.getDefault(), "%02d", s);
        // The pattern's literal "mm" and "ss" are replaced by the zero-padded two-digit values.
        return pattern.replace("mm", mm).replace("ss", ss);
    }

    /**
     * Delivered on the main thread, so the label can be updated directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getMessge(String message) {
        // Only the four listed labels map to a speed; any other string leaves bsbf at 0, so the
        // speed, label and toast are all left alone.
        float bsbf = 0;
        switch (message) {
            case "0.5X":
                bsbf = 0.5f;
                break;
            case "1.0X":
                bsbf = 1.0f;
                break;
            case "1.5X":
                bsbf = 1.5f;
                break;
            case "2.0X":
                bsbf = 2.0f;
                break;
        }
        if (bsbf > 0) {
            AudioPlayer.get().setPlayerSpeed(bsbf);
            ToastUtils.showShort("倍数设置成功：" + bsbf + "倍播放速度");
            music_bsbf.setText(message);
        }
    }

    @Override
    public void onTimer(long millis) {
        // A time-based shutdown cancels any count-based limit: the counter resets to 0 and
        // playLimit goes back to -1.
        playedCount = 0;
        playLimit = -1;
        // A remaining time of 0, or one from 1000 to 1999 ms that formats as (00:01), shows the
        // default label. Otherwise the remaining minutes and seconds appear in brackets, so 90 000
        // ms shows (01:30).
        music_dsgb.setText(millis == 0 || formatTimes("(mm:ss)",
                millis).equals("(00:01)") ?
                "定时关闭" : formatTimes("(mm:ss)", millis));
    }

    @Override
    public void onPlayNum(int playNum) {
        // The count restarts at zero, so the limit is measured from this call onward.
        playedCount = 0;
        music_dsgb.setText("播放" + playNum + "集");
        playLimit = playNum;
    }

    /**
     * Uses the same arithmetic as formatTime(String, long).
     */
    private String formatTimes(String pattern, long milli) {
        int m = (int) (milli / (60 * 1000));
        int s = (int) ((milli / 1000) % 60);
        String mm = String.format(Locale.getDefault(), "%02d", m);
        String ss = String.format(Locale.getDefault(), "%02d", s);
        return pattern.replace("mm", mm).replace("ss", ss);
    }


    /**
     * True once a point request has been sent for the current track.
     */
    private boolean isAdded = false;

    private void addPoint() {
        Map<String, Object> params = new HashMap<>();
        params.put("pointType", 2);
        NetUtils.getInstance().request(NetUtils.POST, "interest/user" +
                "/addPoint", params, new MyNetCallBack() {
            @Override
            public void onExcute(String str) {
                super.onExcute(str);
            }

            @Override
            public boolean onError(NetError error) {
                // Clearing the flag on failure lets the next progress change past five seconds
                // send the request again.
                isAdded = false;
                return super.onError(error);
            }

            @Override
            public void onPreLoad() {

            }
        });
    }
}
