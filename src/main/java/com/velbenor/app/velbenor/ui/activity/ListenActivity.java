/*
 * Plays a recording back and lets the user upload or publish it, in one of two modes set by the
 * "type" extra. Mode 1 (start) carries a local file path and its metadata and plays from that
 * file. Mode 2 (startToPublish) carries a UserPlayProgramBean and plays its remote URL. While
 * audio plays, mPlayRunnable posts a progress message to mHandler once a second, and the handler
 * moves the MusicSeekBar and the time labels. Dragging the bar seeks the player. In mode 1 the
 * buttons upload the file and then optionally publish it by the id the server returns. In mode 2
 * they publish the existing id or simply close. Publishing opens PublishSuccessActivity.
 */
package com.velbenor.app.velbenor.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.UriUtils;
import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;
import com.velbenor.app.velbenor.R;
import com.velbenor.app.velbenor.base.BaseActivity;
import com.velbenor.app.velbenor.bean.BaseResponse;
import com.velbenor.app.velbenor.bean.Bean;
import com.velbenor.app.velbenor.bean.PublishSuccessBean;
import com.velbenor.app.velbenor.bean.UserPlayProgramBean;
import com.velbenor.app.velbenor.net.MyNetCallBack;
import com.velbenor.app.velbenor.net.NetUtils;
import com.velbenor.app.velbenor.utils.UserUtils;
import com.zlm.hp.lyrics.utils.TimeUtils;
import com.zml.libs.widget.MusicSeekBar;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class ListenActivity extends BaseActivity implements View.OnClickListener {

    private ImageView imageView;
    private MediaPlayer mMediaPlayer;
    private MusicSeekBar mMusicSeekBar;
    private TextView mSongDurationTV, mSongProgressTV;
    private String filepath;
    /**
     * Sent as "playRole" when uploading; 1 is used when the intent does not carry one.
     */
    private int role = 1;
    private int programId;
    private int albumId;
    private String speckText;
    private EditText etContent;
    private ImageView ivCheck;
    private RadioButton radioButton;
    private String image;
    private String name;
    /**
     * Set only in mode 2; mode 1 leaves it null.
     */
    private UserPlayProgramBean userPlayProgramBean;
    /**
     * Overwritten in onCreate, where a missing extra gives 0, so neither play branch runs.
     */
    private int type = 1;

    //跳转到听开界面
    public static void start(Context context, String filepath, int role, int albumId, int programId, String speckText, String image, String name) {
        // Mode 1 always sets type to 1 and passes the recording's metadata as separate extras.
        Intent intent = new Intent(context, ListenActivity.class);
        intent.putExtra("filepath", filepath);
        intent.putExtra("role", role);
        intent.putExtra("albumId", albumId);
        intent.putExtra("programId", programId);
        intent.putExtra("speckText", speckText);
        intent.putExtra("image", image);
        intent.putExtra("name", name);
        intent.putExtra("type", 1);
        context.startActivity(intent);
    }

    //跳转到完善听开界面
    public static void startToPublish(Context context, UserPlayProgramBean userPlayProgramBean) {
        // Mode 2 passes only the serialized bean, so the other extras read in onCreate come back
        // as their defaults.
        Intent intent = new Intent(context, ListenActivity.class);
        intent.putExtra("userPlayProgramBean", userPlayProgramBean);
        intent.putExtra("type", 2);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listen);
        filepath = getIntent().getStringExtra("filepath");
        role = getIntent().getIntExtra("role", 1);
        programId = getIntent().getIntExtra("programId", -1);
        albumId = getIntent().getIntExtra("albumId", -1);
        speckText = getIntent().getStringExtra("speckText");
        image = getIntent().getStringExtra("image");
        name = getIntent().getStringExtra("name");
        type=getIntent().getIntExtra("type",0);
        userPlayProgramBean = (UserPlayProgramBean) getIntent().getSerializableExtra("userPlayProgramBean");
        // In mode 2 the avatar URL from the bean replaces image, and initView and
        // PublishSuccessActivity then use that URL.
        if(type==2){
            //投送过来的
            image = userPlayProgramBean.getUserPhotoUrl();//头像
            playAudio(userPlayProgramBean.getFileUrl());
        }else if(type==1){
            // Playback begins before initView, yet the first progress update is only queued on the
            // main looper. It therefore runs after onCreate returns, by which time the seek bar
            // and labels are bound.
            playAudio(filepath);
        }
        initView();
    }

    private void initView() {
        etContent = findViewById(R.id.et_content);
        imageView = findViewById(R.id.iv_img);
        ivCheck = findViewById(R.id.iv_check);
        ivCheck.setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_publish).setOnClickListener(this);
        findViewById(R.id.tv_not_publish).setOnClickListener(this);
        mMusicSeekBar = findViewById(R.id.lrcseekbar);

        mMusicSeekBar.setTimeAndLrcPopupWindowViewColor(com.blankj.utilcode.util.ColorUtils.getColor(R.color.play_purple));
        mMusicSeekBar.setTimePopupWindowViewColor(com.blankj.utilcode.util.ColorUtils.getColor(R.color.play_purple));
        mSongProgressTV = findViewById(R.id.songProgress);
        mSongDurationTV = findViewById(R.id.songDuration);

        LogUtils.d("image", image);
        // An empty image shows the app icon, cropped to a circle like a real avatar.
        if (StringUtils.isEmpty(image)) {
            Glide.with(this)
                    .load(R.mipmap.icon)
                    .circleCrop()
                    .into(imageView);
        } else {
            Glide.with(this)
                    .load(image)
                    .circleCrop()
                    .into(imageView);
        }

        mMusicSeekBar.setOnMusicListener(new MusicSeekBar.OnMusicListener() {

            @Override
            public void onProgressChanged(MusicSeekBar musicSeekBar) {
            }

            @Override
            public void onTrackingTouchFinish(MusicSeekBar musicSeekBar) {
                // When the player is paused or has finished, the drag restarts it and posts the
                // runnable again, because the runnable stops rescheduling itself once playback
                // stops. The seek then moves to the dragged position.
                if (mMediaPlayer != null) {
                    if (mMediaPlayer.isPlaying()) {
                        mMediaPlayer.seekTo(mMusicSeekBar.getProgress());
                    } else {
                        mMediaPlayer.start();
                        mHandler.postDelayed(mPlayRunnable, 0);
                        mMediaPlayer.seekTo(mMusicSeekBar.getProgress());
                    }
                }
            }

            @Override
            public String getLrcText() {
                return null;
            }

            @Override
            public String getTimeText() {
                // The drag popup shows the bar's progress formatted as minutes and seconds;
                // progress is in milliseconds because the bar's max is the duration.
                return TimeUtils.parseMMSSString(mMusicSeekBar.getProgress());
            }
        });
    }

    private final int UPDATE_PROGRESS = 0;
    private final int FINISH = 1;
    /**
     * Created while the activity is built on the main thread, so its messages run on the main
     * looper, where the views may be touched.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case UPDATE_PROGRESS:
                    if (mMediaPlayer != null ) {

                        // A max of 0 means it has not been set yet. The first update sets it to
                        // the duration in ms, so the bar's progress and the player position share
                        // one unit.
                        if (mMusicSeekBar.getMax() == 0) {
                            mMusicSeekBar.setMax(mMediaPlayer.getDuration());
                            mSongDurationTV.setText(TimeUtils.parseMMSSString(mMediaPlayer.getDuration()));
                        }

                        mMusicSeekBar.setProgress(mMediaPlayer.getCurrentPosition());
                        mSongProgressTV.setText(TimeUtils.parseMMSSString(mMediaPlayer.getCurrentPosition()));
                    }
                    break;

                case FINISH:
                    // On completion the bar snaps to the full duration, since the last
                    // once-a-second poll can lag up to a second behind the end.
                    mMusicSeekBar.setProgress(mMediaPlayer.getDuration());
                    mSongProgressTV.setText(TimeUtils.parseMMSSString(mMediaPlayer.getDuration()));

                    break;

                default:
                    break;

            }
        }
    };


    private Runnable mPlayRunnable = new Runnable() {
        @Override
        public void run() {
            // The poll ends as soon as playback stops and is restarted only by playAudio or by a
            // drag on the seek bar.
            if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                mHandler.sendEmptyMessage(UPDATE_PROGRESS);
                mHandler.postDelayed(mPlayRunnable, 1000);
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Nulling the player after release makes the runnable and the handler's progress branch
        // skip their work.
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    private void playAudio(String path) {

        if(StringUtils.isEmpty(path)) return;
        LogUtils.d("要播放的地址" + path);
        // Mode 1 turns the local path into a Uri through UriUtils, while mode 2 parses the remote
        // URL directly.
        if(type==1) {
            File file = new File(path);
            mMediaPlayer = MediaPlayer.create(getApplicationContext(), UriUtils.file2Uri(file));
        }else if(type==2){
            mMediaPlayer = MediaPlayer.create(getApplicationContext(), Uri.parse(path));
        }
        // create returns null when the recording cannot be opened: the screen then stays without playback.
        if (mMediaPlayer == null) return;
        mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mHandler.sendEmptyMessage(FINISH);
            }
        });

        mMediaPlayer.start();
        // A delay of 0 queues the first progress update; it then reposts itself every second while
        // audio plays.
        mHandler.postDelayed(mPlayRunnable, 0);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {


            case R.id.iv_back://返回
                finish();

                break;
            case R.id.tv_not_publish://不完善直接上传
                // Mode 1 uploads without publishing; mode 2 only closes the screen.
                if(type==1)
                uploadFile(false);
                else if(type==2){
                    finish();
                }
                break;
            case R.id.tv_publish://完善后上传
                if(type==1)
                uploadFile(true);
                else if(type==2){
                    // In mode 2 the recording already exists on the server, so publish goes
                    // straight to its id without an upload.
                    publish(userPlayProgramBean.getId());
                }
                break;
            case R.id.iv_check://私密的选择
                // The flag is read later, when the request is built, so the choice made last
                // before upload or publish is the one sent as 1 or 0.
                isPrivate = !isPrivate;
                ivCheck.setImageResource(isPrivate ? R.drawable.ssdk_oks_classic_check_checked : R.drawable.ssdk_oks_classic_check_default);
                break;
        }
    }

    //上传文件
    private void uploadFile(boolean isPublish) {
        // Uploads the file at filepath together with the user id, role, album, program, text and
        // privacy flag.
        File file = new File(filepath);
        Map<String, Object> map = new HashMap<>();
        map.put("playId", UserUtils.getId());
        map.put("playRole", role);
        map.put("albumId", albumId);
        map.put("programId", programId);
        map.put("speckText", speckText);
        map.put("privateFlag", isPrivate ? 1 : 0);
        NetUtils.getInstance().uploadFile("interest/program/uploadUserPlayProgram", file, map, new MyNetCallBack() {
            @Override
            public void onExcute(String result) {
                super.onExcute(result);
                BaseResponse<Bean> baseResponse = GsonUtils.fromJson(result, new TypeToken<BaseResponse<Bean>>() {
                }.getType());

                // Publishing is chained inside the upload callback, so it uses the id returned for
                // the new upload. Without publishing, the screen just closes.
                if (isPublish) {
                    Bean bean = baseResponse.getData();
                    publish(bean.getId());
                } else
                    finish();
            }
        });
    }


    /**
     * Starts as public, and the check icon starts unchecked to match.
     */
    private boolean isPrivate = false;

    //发布
    private void publish(int id) {
        Map<String, Object> map = new HashMap<>();
        // The typed text is sent as the name and is passed on again to PublishSuccessActivity.
        map.put("name", etContent.getText().toString());
        map.put("id", id);
        map.put("privateFlag", isPrivate ? 1 : 0);
        NetUtils.getInstance().request(NetUtils.POST, "interest/program/publishUserPlayProgram", map, new MyNetCallBack() {
            @Override
            public void onExcute(String result) {
                super.onExcute(result);
                BaseResponse<PublishSuccessBean> response = GsonUtils.fromJson(result, new TypeToken<BaseResponse<PublishSuccessBean>>() {
                }.getType());
                PublishSuccessBean publishSuccessBean = response.getData();
                // The success screen receives the avatar, the name, the typed text, and the share
                // URL and score from the reply; this screen then closes.
                PublishSuccessActivity.start(ListenActivity.this, image, name, etContent.getText().toString(), publishSuccessBean.getShareUrl(), publishSuccessBean.getScore());
                finish();
            }
        });
    }

}
