/*
 * Plays one role of a dialogue program as a karaoke-style take: the chosen role's MP3
 * accompaniment plays with scrolling lyrics while the microphone is recorded to AAC and speech
 * recognition runs. Both the MP3 and LRC files must exist under the app's external files directory
 * before the controls appear; tv_play checks for them and starts downloads for any that are
 * missing. mHandler is the hub: player callbacks, the one-second progress runnable and the FFmpeg
 * handler all post codes to it, and it updates the seek bar, time labels and lyrics view. Ending a
 * take stops the recorder and mixes the accompaniment with the recording through FFmpeg. When the
 * mix completes, the mixed file, role, album and program ids and the recognized text go to
 * PulishActivity. The finish flag decides whether the recognizer restarts after each of its
 * sessions ends.
 */
package com.velbenor.app.velbenor.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.PathUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.UriUtils;
import com.eltanix.sdk.api.AIBSListener;
import com.eltanix.sdk.api.AIBSSession;
import com.eltanix.sdk.common.AIBSEngineParam;
import com.eltanix.sdk.common.AIBSEngineStatusCode;
import com.eltanix.sdk.common.AIBSEngineWorkMode;
import com.velbenor.app.velbenor.R;
import com.velbenor.app.velbenor.base.BaseActivity;
import com.velbenor.app.velbenor.bean.ProgramBean;
import com.velbenor.app.velbenor.ffmpeg.FFmpegHandler;
import com.velbenor.app.velbenor.net.ProgressUtils;
import com.velbenor.app.velbenor.ui.dialog.MProgressDialog;
import com.velbenor.app.velbenor.utils.FFmpegUtil;
import com.velbenor.app.velbenor.utils.downlond.DownloadListener;
import com.velbenor.app.velbenor.utils.downlond.DownloadUtil;
import com.zlm.hp.lyrics.LyricsReader;
import com.zlm.hp.lyrics.utils.ColorUtils;
import com.zlm.hp.lyrics.utils.TimeUtils;
import com.zlm.hp.lyrics.widget.AbstractLrcView;
import com.zlm.hp.lyrics.widget.ManyLyricsView;
import com.zml.libs.widget.MusicSeekBar;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class PlayTalkTalkActivity extends BaseActivity implements View.OnClickListener {

    /**
     * onGranted sets isHasPermission, which gates tv_play. If any permission is denied, the flag
     * stays false and the next tap asks again.
     */
    private static final String[] permissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO
    };
    private ImageView ivPlay;
    private TextView mSongDurationTV;
    private TextView mSongProgressTV;
    /**
     * True while a take is playing; iv_start_talk flips it, and reset and playEnd clear it.
     */
    private boolean isPlay = false;
    private MediaRecorder mMediaRecorder;
    /**
     * Take counter built into the record and mix file names, starting at 1; reset increments it so
     * a retake writes new files rather than reusing the last take's names.
     */
    private int times = 1;
    private ManyLyricsView mManyLyricsView;
    private MusicSeekBar mMusicSeekBar;
    private Button mFontBtn, mTranslateBtn, mTransliterationBtn, mPlayBtn, mPauseBtn, mStopBtn;
    /**
     * Directory prefix with a trailing separator; every file path in this class is this prefix
     * plus an id and a suffix.
     */
    private static final String BASE_FILE_URL = PathUtils.getExternalAppFilesPath() + File.separator;
    private MediaPlayer mMediaPlayer;
    /**
     * File id of the current role's audio; it serves both as the download id query value and as
     * the local file name, and the role buttons replace it.
     */
    private String mp3Url;
    private String lycUrl;
    private ProgramBean programBean;
    MProgressDialog progressDialog;
    private LinearLayout llToPlay, llPlayControl;
    private TextView tvTitleName;
    private ImageView ivDougen, ivPenggen;
    private TextView tvDougen, tvPenggen;
    /**
     * Captured once in onCreate, so all takes of one activity instance share this prefix and
     * differ only by times.
     */
    private long currentTime;
    private FFmpegHandler ffmpegHandler;

    /**
     * The bean travels as a Serializable extra under the key "programBean", the same key initView
     * reads back, so ProgramBean must be Serializable.
     */
    public static void start(Context context, ProgramBean programBean) {
        Intent starter = new Intent(context, PlayTalkTalkActivity.class);
        starter.putExtra("programBean", programBean);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_talk);
        // Set before anything builds a record path, since getRecordPath and getMIXRecordPath embed
        // it.
        currentTime = System.currentTimeMillis();
        initBack();
        initView();
        initYUYIN();
        // The permission result arrives asynchronously; until onGranted runs, isHasPermission
        // stays false and tv_play asks again.
        requestPermission();
    }

    private void initView() {
        // The activity must be opened through start(); without the extra this is null and the next
        // line throws a NullPointerException.
        programBean = (ProgramBean) getIntent().getSerializableExtra("programBean");
        // Starts on the Flatter ids, which match role = 1 and the ll_penggen branch of onClick, so
        // the initial state is the penggen role.
        mp3Url = programBean.getFlatterProgramFileId();
        lycUrl = programBean.getFlatterLyricsFileId();
        llToPlay = findViewById(R.id.ll_to_play);
        llPlayControl = findViewById(R.id.ll_play_control);
        ivPlay = findViewById(R.id.iv_start_talk);
        ivPlay.setOnClickListener(this);
        findViewById(R.id.tv_play).setOnClickListener(this);
        findViewById(R.id.tv_re_talk).setOnClickListener(this);
        findViewById(R.id.tv_finish_talk).setOnClickListener(this);
        // The title bar's back releases the take as the back key does.
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.ll_dougen).setOnClickListener(this);
        findViewById(R.id.ll_penggen).setOnClickListener(this);
        ivDougen = findViewById(R.id.iv_dougen);
        tvDougen = findViewById(R.id.tv_dougen);
        ivPenggen = findViewById(R.id.iv_penggen);
        tvPenggen = findViewById(R.id.tv_penggen);
        tvTitleName = findViewById(R.id.tv_title_name);
        tvTitleName.setText(programBean.getName());
        initLyc();

    }

    private void initLyc() {
        mManyLyricsView = this.findViewById(R.id.manyLyricsView);
        // Both gradient entries get the same color, so normal lyrics are plain white and, below,
        // highlighted lyrics are plain #fada83.
        int[] color = new int[]{ColorUtils.parserColor("#ffffff"), ColorUtils.parserColor("#ffffff")};

        mManyLyricsView.setPaintColor(color, false);

        color = new int[]{ColorUtils.parserColor("#fada83"), ColorUtils.parserColor("#fada83")};

        mManyLyricsView.setPaintHLColor(color, false);

        //设置点击歌词寻找歌词离线文件的回调
        mManyLyricsView.setSearchLyricsListener(new AbstractLrcView.SearchLyricsListener() {

            @Override
            public void goToSearchLrc() {

            }
        });

        //是否允许拖动歌词
        mManyLyricsView.setTouchAble(false);

        //歌词控件中歌词被点击的监听
        mManyLyricsView.setOnLrcClickListener(new ManyLyricsView.OnLrcClickListener() {

            @Override
            public void onLrcPlayClicked(int time) {
                //通过该方法控制歌曲的进度
                if (mMediaPlayer != null) {
                    // Only seeks to times within the track; a tapped time past getDuration() is
                    // ignored.
                    if (time <= mMediaPlayer.getDuration()) {
                        mMediaPlayer.seekTo(time);
                    }
                }
            }
        });

        mSongProgressTV = findViewById(R.id.songProgress);
        mMusicSeekBar = findViewById(R.id.lrcseekbar);
        mMusicSeekBar.setOnMusicListener(new MusicSeekBar.OnMusicListener() {
            @Override
            public void onProgressChanged(MusicSeekBar musicSeekBar) {

            }

            @Override
            public void onTrackingTouchFinish(MusicSeekBar musicSeekBar) {
                if (mMediaPlayer != null) {
                    // The bar's max is set to the duration in milliseconds, so its progress is a
                    // position in ms; when the seek completes, onSeekComplete posts MUSIC_SEEKTO
                    // to move the lyrics too.
                    mMediaPlayer.seekTo(mMusicSeekBar.getProgress());
                }
            }

            @Override
            public String getLrcText() {
                return null;
            }

            @Override
            public String getTimeText() {
                // Label shown while dragging: the bar's progress formatted as mm:ss, for example
                // 65000 ms becomes 01:05.
                return TimeUtils.parseMMSSString(mMusicSeekBar.getProgress());
            }
        });
        mSongDurationTV = findViewById(R.id.songDuration);
    }

    /**
     * The first call of a take creates the player, loads lyrics, starts playback, the progress
     * loop and the recording; later calls only resume the existing player and recorder.
     */
    private void play() {
        ivPlay.setImageResource(R.mipmap.ic_pause_talk);
        if (mMediaPlayer == null) {
            // Clears the lyrics view before loadLrcFile below reads the lyrics again for this
            // take.
            mHandler.sendEmptyMessage(MUSIC_INIT);
            File file = new File(getMp3Path());
            // The MP3 must already exist at getMp3Path(). tv_play shows these controls only after
            // checkFileIsExist() has succeeded.
            mMediaPlayer = MediaPlayer.create(getApplicationContext(), UriUtils.file2Uri(file));
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // At the end of the track the player is released, the recording is stopped (which
            // starts the mix), and the progress bar and labels are reset.
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    playEnd();
                    stopRecord();
                    mHandler.sendEmptyMessage(MUSIC_STOP);
                }
            });
            mMediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
                @Override
                public void onSeekComplete(MediaPlayer mediaPlayer) {
                    mHandler.sendEmptyMessage(MUSIC_SEEKTO);
                }
            });
            loadLrcFile();

            mMediaPlayer.start();
            mHandler.sendEmptyMessage(MUSIC_PLAY);
            // Starts the progress loop at once; mPlayRunnable then reposts itself every second
            // while the player is playing.
            mHandler.postDelayed(mPlayRunnable, 0);
            // Recording starts right after playback, and only when a take's player is created;
            // later resumes call resumeRecord instead.
            startRecord();
        } else {
            // Returning here keeps the recorder and lyrics from being resumed twice when the
            // player is already running.
            if (mMediaPlayer.isPlaying()) {
                return;
            }
            mMediaPlayer.start();
            resumeRecord();
            mHandler.sendEmptyMessage(MUSIC_RESUME);
            mHandler.postDelayed(mPlayRunnable, 0);
        }
    }

    /**
     * Needs a live player, which the iv_start_talk toggle provides since it only pauses after
     * play(); the progress loop stops on its next tick because isPlaying() turns false.
     */
    private void pause() {
        ivPlay.setImageResource(R.mipmap.ic_start_talk);
        mMediaPlayer.pause();
        mHandler.sendEmptyMessage(MUSIC_PAUSE);

    }

    /**
     * The null check lets this run when no player exists, such as tv_finish_talk before any play.
     */
    private void playEnd() {
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        // The take has ended, so the next tap on the button starts rather than pauses.
        isPlay = false;
        ivPlay.setImageResource(R.mipmap.ic_start_talk);
        mHandler.sendEmptyMessage(MUSIC_STOP);
    }

    /**
     * Message codes for mHandler's switch; they must stay distinct from one another and from the
     * 1112 and 9012 codes handled in the same switch.
     */
    private final int UPDATE_PROGRESS = 0x0000;

    private final int EXTRALRCALLBACK = 0x0001;
    private final int MUSIC_PLAY = 0x0002;
    private final int MUSIC_PAUSE = 0x0003;
    private final int MUSIC_INIT = 0x0004;
    private final int MUSIC_SEEKTO = 0x0005;
    private final int MUSIC_STOP = 0x0006;
    private final int MUSIC_RESUME = 0x0007;
    /**
     * Static, so these values are shared by all instances of this activity; startRecord and
     * pauseRecord write RECORD_STATUS.
     */
    private static int RECORD_STATUS = 0;
    private static int RECORDING = 1;
    private static int RECORDSTOPING = 2;
    /**
     * When true, the recognizer's STATUS_RECORD_FINISH callback does not start a new session.
     */
    private boolean finish = false;

    /**
     * With BASE_FILE_URL "/files/" and mp3Url "42", this yields "/files/42.mp3"; the result
     * follows whichever role's id is current.
     */
    private String getMp3Path() {

        return BASE_FILE_URL + mp3Url + ".mp3";
    }

    private String getLrcPath() {

        return BASE_FILE_URL + lycUrl + ".lrc";
    }

    /**
     * With mp3Url "42", currentTime 1000 and times 2, this yields "/files/421000_2_record.aac".
     */
    private String getRecordPath() {
        return BASE_FILE_URL + mp3Url + currentTime + "_" + times + "_record.aac";
    }

    /**
     * Same prefix as the record path, ending in "_mix.mp3"; FFmpeg writes here and PulishActivity
     * receives this path.
     */
    private String getMIXRecordPath() {
        return BASE_FILE_URL + mp3Url + currentTime + "_" + times + "_mix.mp3";
    }

    /**
     * Reads the LRC file on an AsyncTask worker and hands the parsed reader to the lyrics view; it
     * runs from tv_play, after the MP3 download and on each new player in play().
     */
    private void loadLrcFile() {
        final File lrcFile = new File(getLrcPath());
        new AsyncTask<String, Integer, String>() {
            @Override
            protected String doInBackground(String... params) {
                try {
                    InputStream instream = new FileInputStream(lrcFile);
                    Thread.sleep(500);
                    LyricsReader mLyricsReader = new LyricsReader();
                    // The array is sized from available(), the bytes left in the file, and filled
                    // by one read call before parsing.
                    byte[] bytes = new byte[instream.available()];
                    instream.read(bytes);
                    mLyricsReader.loadLrc(bytes, null, lycUrl + ".lrc");
                    mManyLyricsView.setLyricsReader(mLyricsReader);
                    instream.close();

                } catch (Exception e) {

                    //读取歌词失败时设置歌词显示的状态
                    mManyLyricsView.setLrcStatus(5);
                    Log.e("playtalk", e.toString());
                    e.printStackTrace();
                }
                return null;
            }
        }.execute("");
    }


    //处理播放进度、歌词同步和音频合成的消息
    private Handler mHandler = new Handler() {
        // The no-argument Handler is created with the activity on the main thread, so every case
        // here runs on the UI thread.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATE_PROGRESS:
                    mMusicSeekBar.setEnabled(true);
                    if (mMediaPlayer != null) {
                        // A max of 0 means the duration is not yet known; the first tick of a take
                        // sets it, and MUSIC_STOP sets it back to 0 so the next take reads it
                        // again.
                        if (mMusicSeekBar.getMax() == 0) {
                            mMusicSeekBar.setMax(mMediaPlayer.getDuration());
                            mSongDurationTV.setText(TimeUtils.parseMMSSString(mMediaPlayer.getDuration()));
                        }
                        mMusicSeekBar.setProgress(mMediaPlayer.getCurrentPosition());
                        mSongProgressTV.setText(TimeUtils.parseMMSSString(mMediaPlayer.getCurrentPosition()));
                        mManyLyricsView.play(mMediaPlayer.getCurrentPosition());
                    }
                    break;
                case MUSIC_PLAY:
                    if (mMediaPlayer != null) {
                        if (mMediaPlayer.isPlaying() && mManyLyricsView.getLrcStatus() == 4) {
                            if (mManyLyricsView.getLrcPlayerStatus() != 1) {
                                mManyLyricsView.play(mMediaPlayer.getCurrentPosition());
                            }
                        }
                    }
                    break;
                case MUSIC_PAUSE:
                    if (mMediaPlayer != null) {
                        if (mManyLyricsView.getLrcStatus() == 4) {
                            mManyLyricsView.pause();
                        }
                    }
                    break;
                case MUSIC_INIT:
                    mManyLyricsView.initLrcData();
                    mManyLyricsView.setLrcStatus(1);
                    break;
                case MUSIC_SEEKTO:
                    if (mMediaPlayer != null) {
                        if (mManyLyricsView.getLrcStatus() == 4) {
                            mManyLyricsView.seekto(mMediaPlayer.getCurrentPosition());
                        }
                    }
                    break;
                case MUSIC_STOP:
                    mManyLyricsView.initLrcData();
                    mMusicSeekBar.setProgress(0);
                    mMusicSeekBar.setMax(0);
                    mMusicSeekBar.setEnabled(false);
                    mSongDurationTV.setText(TimeUtils.parseMMSSString(0));
                    mSongProgressTV.setText(TimeUtils.parseMMSSString(0));
                    break;
                case MUSIC_RESUME:
                    if (mMediaPlayer != null) {
                        if (mManyLyricsView.getLrcStatus() == 4) {
                            mManyLyricsView.resume();
                        }
                    }
                    break;
                case 1112: // 音频合成完成
                    ProgressUtils.dismiss();
                    // Setting finish before stopAibs keeps the session-end callback from
                    // restarting recognition while the activity closes.
                    finish = true;
                    stopAibs();
                    // stringBuffer holds every final recognition result appended since the last
                    // reset.
                    PulishActivity.start(PlayTalkTalkActivity.this, getMIXRecordPath(), role, programBean.getAlbumId(), programBean.getId(), stringBuffer.toString());
                    finish();
                    break;
                case 9012: // 音频合成开始
                    ProgressUtils.getInstance().show(PlayTalkTalkActivity.this, "合成中。。");
                    break;

            }
        }
    };

    /**
     * 1 is the penggen (Flatter) role and 2 the dougen (Tease) role; the value is passed to
     * PulishActivity.
     */
    private int role = 1;
    private boolean isHasPermission = false;

    private void requestPermission() {
        PermissionUtils.permission(permissions)
                .callback(new PermissionUtils.FullCallback() {
                    @Override
                    public void onGranted(List<String> permissionsGranted) {
                        isHasPermission = true;
                    }

                    @Override
                    public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                        ToastUtils.showShort("没权限");
                        isHasPermission = false;
                    }
                })
                .request();
    }

    /**
     * Both checks always run, so one tap can start both downloads; true only when both files
     * exist. With the MP3 present and the LRC missing, downLrc starts and false is returned, so
     * the user taps again later.
     */
    private boolean checkFileIsExist() {
        boolean result = true;
        LogUtils.d("地址" + getMp3Path());
        if (!new File(getMp3Path()).exists()) {
            LogUtils.d("没有缓存 下载");
            download();
            result = false;
        }
        if (!new File(getLrcPath()).exists()) {
            downLrc();
            result = false;
        }
        return result;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_start_talk:
                // Each tap alternates between starting or resuming the take and pausing it.
                isPlay = !isPlay;
                if (isPlay) {
                    play();
                    // Recognition restarts after each session end until the next pause or finish.
                    finish = false;
                    startAibs();
                } else {
                    pause();
                    // Pauses the recorder together with the player, so the recording stays aligned
                    // with the accompaniment.
                    pauseRecord();
                    finish = true;
                    stopAibs();
                }
                break;
            case R.id.tv_play:
                if (isHasPermission) {
                    if (checkFileIsExist()) {
                        // Loads lyrics here so they show before the first play.
                        loadLrcFile();
                        llToPlay.setVisibility(View.GONE);
                        llPlayControl.setVisibility(View.VISIBLE);
                    }

                } else {
                    requestPermission();
                }
                break;
            case R.id.tv_re_talk:
                reset();
                break;
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.tv_finish_talk:
                // Ends the take: release the player, then stopRecord stops the recorder and starts
                // the FFmpeg mix, whose completion message opens PulishActivity.
                playEnd();
                stopRecord();
                finish = true;
                stopAibs();
                break;
            case R.id.ll_dougen:
                // The path getters read mp3Url and lycUrl at call time, so every later path lookup
                // follows the newly chosen role.
                role = 2;
                mp3Url = programBean.getTeaseProgramFileId();
                lycUrl = programBean.getTeaseLyricsFileId();
                ivPenggen.setImageResource(R.mipmap.ic_unselect);
                ivDougen.setImageResource(R.mipmap.ic_select);
                tvDougen.setTextColor(com.blankj.utilcode.util.ColorUtils.getColor(R.color.play_purple));
                tvPenggen.setTextColor(com.blankj.utilcode.util.ColorUtils.getColor(R.color.white));
                break;
            case R.id.ll_penggen:
                role = 1;
                mp3Url = programBean.getFlatterProgramFileId();
                lycUrl = programBean.getFlatterLyricsFileId();
                ivPenggen.setImageResource(R.mipmap.ic_select);
                ivDougen.setImageResource(R.mipmap.ic_unselect);
                tvDougen.setTextColor(com.blankj.utilcode.util.ColorUtils.getColor(R.color.white));
                tvPenggen.setTextColor(com.blankj.utilcode.util.ColorUtils.getColor(R.color.play_purple));
                break;

        }
    }


    /**
     * Appended from the recognizer callback and read when publishing; StringBuffer's methods are
     * synchronized.
     */
    private StringBuffer stringBuffer = new StringBuffer();

    /**
     * Starts a new take: clears the recognized text, bumps times, drops the player and stops the
     * recorder without mixing, then returns to the start screen so tv_play must be tapped again.
     */
    private void reset() {
        stringBuffer.delete(0, stringBuffer.length());  // 开始为空
        times++;
        if (mMediaPlayer != null) {
            mMediaPlayer.seekTo(0);
            mMediaPlayer.pause();
            // With the reference cleared, the next play() builds a new player and starts a new
            // recording.
            mMediaPlayer = null;
        }
        mManyLyricsView.play(0);
        mManyLyricsView.pause();
        mHandler.sendEmptyMessage(UPDATE_PROGRESS);
        mSongProgressTV.setText("00:00");

        // The recording is stopped and released but mix() is not called, so this take is never
        // mixed or published.
        if (mMediaRecorder != null) {

            mMediaRecorder.stop();
            mMediaRecorder.release();
            mMediaRecorder = null;
        }
        llToPlay.setVisibility(View.VISIBLE);
        llPlayControl.setVisibility(View.GONE);
        isPlay = false;
        ivPlay.setImageResource(R.mipmap.ic_start_talk);
    }

    @Override
    public void onBackPressed() {
        // Releases player, recorder and lyrics view, then calls finish() directly rather than the
        // superclass handler.
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }

        if (mMediaRecorder != null) {

            mMediaRecorder.stop();
            mMediaRecorder.release();
            mMediaRecorder = null;
        }
        mManyLyricsView.release();
        // As on finish, the session end must not start recognition again.
        finish = true;
        stopAibs();
        finish();

    }

    //同步播放歌词
    private Runnable mPlayRunnable = new Runnable() {

        // Reposts itself every 1000 ms only while playing; once paused or released the loop ends,
        // and play() restarts it.
        @Override
        public void run() {
            if (mMediaPlayer != null) {
                if (mMediaPlayer.isPlaying()) {
                    mHandler.sendEmptyMessage(UPDATE_PROGRESS);
                    mHandler.postDelayed(mPlayRunnable, 1000);
                }
            }

        }
    };


    private void downLrc() {
        // The lyrics are saved to getLrcPath(), so checkFileIsExist finds them on the next tap.
        DownloadUtil.download("interest/file/downloadFile?id=" + lycUrl, getLrcPath(), new DownloadListener() {
            @Override
            public void onStart() {
                LogUtils.d("开始下载歌词");

            }

            @Override
            public void onProgress(int currentLength) {
                LogUtils.d("下载歌词进度" + currentLength);
            }

            @Override
            public void onFinish(String localPath) {
                LogUtils.d("地址歌词" + localPath);
            }

            @Override
            public void onFail(String errorInfo) {
                LogUtils.d("歌词下载失败" + errorInfo);
            }
        });
    }


    private void download() {
        // A new dialog for each download; UI calls go through runOnUiThread so the listener
        // callbacks may arrive on any thread.
        progressDialog = new MProgressDialog(this);

        DownloadUtil.download("interest/file/downloadFile?id=" + mp3Url, getMp3Path(), new DownloadListener() {
            @Override
            public void onStart() {
                LogUtils.d("开始下载");

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.show();
                    }
                });
            }

            @Override
            public void onProgress(final int currentLength) {
                LogUtils.d("下载进度" + currentLength);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.update(currentLength);
                    }
                });
            }

            @Override
            public void onFinish(String localPath) {

                LogUtils.d("地址" + localPath);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.finish();

                        // The MP3 is now cached, but the controls stay hidden until the user taps
                        // tv_play again and checkFileIsExist passes.
                        loadLrcFile();
                    }
                });
            }

            @Override
            public void onFail(String errorInfo) {

                LogUtils.d("下载失败" + errorInfo);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.finish();

                    }
                });

                ToastUtils.showShort("下载失败");
            }
        });
    }


    /**
     * Reuses an existing recorder or creates one, records the microphone as AAC in an ADTS stream
     * to getRecordPath(), and marks the status as recording; a failure is only logged.
     */
    private void startRecord() {
        if (mMediaRecorder == null) {
            mMediaRecorder = new MediaRecorder();
        }
        try {
            mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
//            设置输出格式
            mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
//            设置输出声音的编码格式
            mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            File file = new File(getRecordPath());
            // An older file at the same path is removed before recording into it.
            if (file.exists()) {
                file.delete();
            }
            mMediaRecorder.setOutputFile(getRecordPath());
            mMediaRecorder.prepare();
            mMediaRecorder.start();
            // 让录制状态为最新的状态。
            RECORD_STATUS = RECORDING;
        } catch (IllegalStateException e) {
            LogUtils.i("failed!", e.getMessage());
        } catch (IOException e) {
            LogUtils.i("failed!", e.getMessage());
        }
    }

    public void pauseRecord() {
        RECORD_STATUS = RECORDSTOPING;
        // MediaRecorder.pause and resume exist only from API 24 (N); below that the recorder keeps
        // running through a pause.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            mMediaRecorder.pause();
        }

    }

    public void resumeRecord() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            mMediaRecorder.resume();
        }

    }

    /**
     * Runs when the track completes and on tv_finish_talk; a successful stop releases the recorder
     * and then mixes.
     */
    public void stopRecord() {
        // Nothing is being recorded before the first take or after the take has ended.
        if (mMediaRecorder == null) {
            return;
        }
        try {
            mMediaRecorder.stop();
            mMediaRecorder.release();
            mMediaRecorder = null;
            // Mixing runs only after stop() has finished the AAC file, since FFmpeg reads that
            // file.
            mix();
        } catch (RuntimeException e) {
            // 发生了异常，录音失败
            mMediaRecorder.reset();//清除录制配置信息
            mMediaRecorder.release();
            mMediaRecorder = null;
            File localVoiceFile = new File(getRecordPath());
            if (localVoiceFile.exists()) {
                localVoiceFile.delete();
            }
        }

    }


    /**
     * Builds an FFmpeg command that mixes the accompaniment with the recording into the mix path;
     * FFmpegHandler posts its progress to mHandler, and with a null command nothing runs and no
     * message arrives.
     */
    private void mix() {
        ffmpegHandler = new FFmpegHandler(mHandler);
        String endPath = getMIXRecordPath();
        String[] cmd = FFmpegUtil.mixAudio(getMp3Path(), getRecordPath(), endPath);
        if (ffmpegHandler != null && cmd != null) {
            ffmpegHandler.executeFFmpegCmd(cmd);
        }
    }


    private AIBSSession aibsSession;

    /**
     * Recognizer callback: appends each final result to stringBuffer and starts a new session when
     * one ends, unless finish is set.
     */
    private class AIBSlinsterImpl extends AIBSListener {
        private String TAG = "语音识别";

        @Override
        public void onAIBSEngineCallback(int umsg, int wParam, String lParam, int bExit) {
            // Volume-level updates are kept out of the log; every other message is logged.
            if (umsg != AIBSEngineStatusCode.STATUS_RECORD_VOLUME_LEVEL) {
                LogUtils.d(TAG, "umsg=" + umsg + " lparam=" + lParam + "wParam=" + wParam);
            }
            switch (umsg) {
// 初始化完成
                case AIBSEngineStatusCode.STATUS_AIBS_SR_INIT_SUCCESS:
                    LogUtils.d("初始化完成");
                    break;
                case AIBSEngineStatusCode.STATUS_AIBS_SR_INIT_FAILED:
                    LogUtils.d("初始化失败");
                    break;
// 语音识别结果返回
                case AIBSEngineStatusCode.STATUS_AIBS_SR_RESULT_SUCCESS: {
                    LogUtils.d("获取了录音识别结果" + lParam);
                    stringBuffer.append(lParam);
                    LogUtils.d("获取到的语音转文字", stringBuffer);//显示通用识别结果
                }
                break;
                case 160: {
                    LogUtils.d(TAG, "授权失败");
                }
                break;
// 未结束时重新启动识别
                case AIBSEngineStatusCode.STATUS_RECORD_FINISH: {
                    // Gives continuous recognition: each ended session starts another while the
                    // take is running.
                    if (!finish) {
                        startAibs();
                    }

                }
                break;
                case AIBSEngineStatusCode.STATUS_AIBS_NLU_RESULT_SUCCESS: {
                    LogUtils.d("获取了语义理解识别结果" + lParam);
                }
                break;
                case AIBSEngineStatusCode.STATUS_AIBS_SR_REALTIME_RESULT: {
                    LogUtils.d(TAG, "过程识别结果：" + lParam);
                }
                break;
                default:
                    break;
            }
        }

        @Override
        public void onFrameData(byte[] pData, int nDataLen, int bFinal) {

        }
    }

    /**
     * Builds the authorized session from a decoder config under external storage with language
     * "cmn" and sets ASR mode plus three engine parameters before any start; startAibs and
     * stopAibs skip their call when the session is null.
     */
    private void initYUYIN() {
        aibsSession = AIBSSession.createAIBSEngineAuthorized(this, new PlayTalkTalkActivity.AIBSlinsterImpl(), Environment.getExternalStorageDirectory() + "/" + "eltanix/resource/" + "decoder.conf", "cmn", "YOUR_APP_ID", "YOUR_APP_KEY", "YOUR_APP_SECRET");
        aibsSession.setEngineWorkMode(AIBSEngineWorkMode.MODE_ASR);
        aibsSession.setAIBSEngineParam(AIBSEngineParam.ENGINE_PARAM_SR_REAL_TIME_RESULT, "1");
        aibsSession.setAIBSEngineParam(AIBSEngineParam.ENGINE_PARAM_HYBRID_AIBS_STRATEGY, "2");
        aibsSession.setAIBSEngineParam(AIBSEngineParam.ENGINE_PARAM_SESSION_DIALOG_MODE, "1");


    }

    private void startAibs() {
        if (aibsSession != null) {
            aibsSession.startAIBSEngine();
        }
    }

    private void stopAibs() {
        if (aibsSession != null) {
            aibsSession.stopAIBSEngine();
        }
    }


}
