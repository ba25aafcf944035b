/*
 * Runs a two-role read-along recording session: the user picks a role, the activity fetches that
 * role's audio archive and lyric list, then walks the lines in order. It plays the other role's
 * clips and records the user's own lines from the microphone while a speech engine transcribes
 * them. Each finished take is queued for an FFmpeg conversion to mp3, and line files are merged in
 * batches of MAXMIXCOUNT as they become ready. mHandler's message 1112 drives this chain; only one
 * FFmpeg job runs at a time, so the isTransing and isConcating flags gate every step. On finish,
 * ConcatUtils merges the batch outputs and an EventBus message opens ListenActivity with the
 * result and transcript.
 */
package com.velbenor.app.velbenor.ui.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.PathUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.UriUtils;
import com.blankj.utilcode.util.ZipUtils;
import com.eltanix.sdk.api.AIBSListener;
import com.eltanix.sdk.api.AIBSSession;
import com.eltanix.sdk.common.AIBSEngineParam;
import com.eltanix.sdk.common.AIBSEngineStatusCode;
import com.eltanix.sdk.common.AIBSEngineWorkMode;
import com.velbenor.app.velbenor.R;
import com.velbenor.app.velbenor.adapter.BowenAdapter;
import com.velbenor.app.velbenor.adapter.LrcAdapter;
import com.velbenor.app.velbenor.base.BaseActivity;
import com.velbenor.app.velbenor.bean.LrcBean;
import com.velbenor.app.velbenor.bean.ProgramBean;
import com.velbenor.app.velbenor.ffmpeg.FFmpegHandler;
import com.velbenor.app.velbenor.net.ProgressUtils;
import com.velbenor.app.velbenor.ui.dialog.MProgressDialog;
import com.velbenor.app.velbenor.utils.ConcatUtils;
import com.velbenor.app.velbenor.utils.FFmpegUtil;
import com.velbenor.app.velbenor.utils.FileUtils;
import com.velbenor.app.velbenor.utils.downlond.DownloadListener;
import com.velbenor.app.velbenor.utils.downlond.DownloadUtil;
import com.zml.libs.widget.MusicSeekBar;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PlayTalkTalkNewActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Role codes stored in TalkType; they choose which programBean file ids are downloaded and
     * which lyric lines the user records.
     */
    public static final int PENGGEN = 1;
    public static final int DOUGEN = 2;
    /**
     * Requested together in onCreate; the callback only sets isHasPermission and shows a toast on
     * denial.
     */
    private static final String[] permissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO
    };
    /**
     * Root of every file this screen reads or writes: downloaded archives, lyric files, unpacked
     * folders, recordings and merged outputs.
     */
    private static final String BASE_FILE_URL = PathUtils.getExternalAppFilesPath() + File.separator;
    private TextView tvTimeCount;
    private TextView tvProgress;
    private TextView tvDuration;
    private MediaPlayer mMediaPlayer;
    private ImageView ivStart;
    private RecyclerView rvLrc;
    private LrcAdapter lrcAdapter;
    private MusicSeekBar musicSeekBar;
    private RelativeLayout rlOpteration;
    /**
     * 哄捧组件
     */
    private RecyclerView rvBowen;
    private LinearLayout llPenggen;
    private LinearLayout llDougen;
    private LinearLayout rlChoose;
    private RelativeLayout llTalk;
    private LinearLayout llListen;
    private BowenAdapter adapter;
    private List<String> listbowen;
    private LinearLayout llEnd;
    private LinearLayout llreTalk;
    private TextView tvProgressTip;
    private LinearLayout llretalk1;
    /**
     * Separate handlers for merging and conversion, but both report completion through mHandler,
     * so a 1112 message does not say which job ended.
     */
    private FFmpegHandler ffmpegHandler;
    private FFmpegHandler transffmpegHandler;
    private int intmo;

    /**
     * Receives FFmpeg completions on the main thread and picks the next job: pending conversions
     * come first, then further batches, and once every batch up to mixMax is merged the final
     * merge starts only if the user has asked to finish.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1112) {
                // Since either kind of job may have just ended and only one runs at a time, both
                // gates are cleared before the next step is chosen.
                isConcating = false;
                isTransing = false;
                if (transListIndex.size() > 0) {
                    trans();
                } else {
                    //没有待转码的文件
                    if (mixIndex > mixMax) {
                        LogUtils.d("合成完毕");
                        //最后把各段合成结果合并
                        if (isCanFinish) {

                            // tempList holds the batch outputs in batch order, so the final file
                            // follows line order; its completion comes back through getMessge.
                            ConcatUtils concatUtils = new ConcatUtils(tempList);
                            concatUtils.startConcat();
                        }
                    } else {
                        LogUtils.d("继续合成");
                        startConcat();
                    }
                }
            }
        }
    };
    /**
     * Set by playFinish; lets startConcat count the last two lines and allows the final merge.
     */
    private boolean isCanFinish = false;
    private int TalkType = -1;//1为捧跟，2为逗跟
    /**
     * Index into listLrcBean of the current line; it advances when a partner clip ends or a take
     * is closed from rvBowen.
     */
    private int playIndex = 0;
    private int canreTalkIndex = -1;//能重新录制的位置
    /**
     * Shows the retake button during a take; turned on after a take is closed from rvBowen and off
     * again by reTalk.
     */
    private boolean canRetalk = false;

    /**
     * 需要转码的文件列表
     */
    private List<Integer> transListIndex = new ArrayList<>();
    private MediaRecorder mMediaRecorder;
    /**
     * Number of line files merged per batch; also used to size mixMax.
     */
    private int MAXMIXCOUNT = 7;
    /**
     * Filled from the lyric file by parseLrc; its size bounds playIndex and the seek bar.
     */
    private ArrayList<LrcBean> listLrcBean = new ArrayList<>();
    /**
     * Created in initYUYIN, started for each take and stopped when the take ends or the screen is
     * destroyed.
     */
    private AIBSSession aibsSession;
    private boolean isFinish = false;
    private boolean isHasPermission = false;
    private ProgramBean programBean;
    private String image;

    private void requestPermission() {
        PermissionUtils.permission(permissions).callback(new PermissionUtils.FullCallback() {
            @Override
            public void onGranted(List<String> permissionsGranted) {
                isHasPermission = true;
            }

            @Override
            public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                ToastUtils.showShort("没权限");
                isHasPermission = false;
            }
        }).request();
    }

    /**
     * initView reads the program's name right away, so callers must pass a non-null program.
     */
    public static void start(Context context, ProgramBean programBean, String image) {
        Intent intent = new Intent(context, PlayTalkTalkNewActivity.class);
        intent.putExtra("programBean", programBean);
        intent.putExtra("image", image);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);//初始化EventBus
        checkGuide();
        setContentView(R.layout.activity_play_talk_new);
        // Captured once per screen and embedded in every recording, converted and merged file
        // name, so files from earlier sessions in the same folders are not picked up.
        currentTime = System.currentTimeMillis();
        requestPermission();
        initYUYIN();
        initView();
    }

    /**
     * Launches the guide only while the isHasGuide flag is unset, then sets it, so the guide
     * appears once.
     */
    private void checkGuide() {
        if (!SPUtils.getInstance().getBoolean("isHasGuide")) {
            PlayGuideActivity.start(this);
        }
        SPUtils.getInstance().put("isHasGuide", true);
    }

    private void initView() {
        // Every download id and the data later passed to ListenActivity come from this object.
        programBean = (ProgramBean) getIntent().getSerializableExtra("programBean");
        image = getIntent().getStringExtra("image");
        LogUtils.d("image", image);
        initbowen();
        llEnd = findViewById(R.id.ll_end);
        llEnd.setOnClickListener(this);
        rlOpteration = findViewById(R.id.rl_opteration);
        llreTalk = findViewById(R.id.ll_retalk);
        tvProgressTip = findViewById(R.id.tv_progress_tip);
        llretalk1 = findViewById(R.id.ll_retalk_1);
        llretalk1.setOnClickListener(this);
        ivStart = findViewById(R.id.iv_start_talk);
        rvLrc = findViewById(R.id.rv_lrc);
        llTalk = findViewById(R.id.ll_talk);
        llListen = findViewById(R.id.ll_listen);
        rvLrc.setLayoutManager(new LinearLayoutManager(this));
        lrcAdapter = new LrcAdapter(this, listLrcBean);
        rvLrc.setAdapter(lrcAdapter);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.iv_retalk).setOnClickListener(this);
        findViewById(R.id.iv_finish).setOnClickListener(this);
        findViewById(R.id.ll_retalk_1).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title_name)).setText(programBean.getName());
        tvTimeCount = findViewById(R.id.tv_timecount);
        tvProgress = findViewById(R.id.songProgress);
        tvDuration = findViewById(R.id.songDuration);
        musicSeekBar = findViewById(R.id.lrcseekbar);
        musicSeekBar.setTimeAndLrcPopupWindowViewColor(com.blankj.utilcode.util.ColorUtils.getColor(R.color.play_purple));
        musicSeekBar.setTimePopupWindowViewColor(com.blankj.utilcode.util.ColorUtils.getColor(R.color.play_purple));
        ivStart.setOnClickListener(this);
    }

    /**
     * 开始跟读
     */
    private void startPlay() {
        // Past the last line the listen panel appears, and canreTalkIndex moves forward two, so a
        // retake from here restarts at the last line that was recorded.
        if (playIndex >= listLrcBean.size()) {
            //播放完了
            ToastUtils.showShort("录制完成");
            llListen.setVisibility(View.VISIBLE);
            canreTalkIndex += 2;
            return;
        }
        //录制中20%(2/10)
        int progresscount = playIndex * 100 / listLrcBean.size();
        progresscount = progresscount == 0 ? 1 : progresscount;
        tvProgressTip.setText("录制中" + progresscount + "%" + "(" + (playIndex + 1) + "/" + listLrcBean.size() + ")");
        LrcBean lrcBean = listLrcBean.get(playIndex);
        // A role starting with 捧 is recorded when TalkType is PENGGEN, one starting with 逗
        // otherwise; the take continues until stopRecord is called.
        if (lrcBean.getRole().startsWith(TalkType == PENGGEN ? "捧" : "逗")) {
            //捧或者逗
            startRecord(getRecordPath(playIndex));
            // The merge entry points at the mp3 that trans will produce, not the raw aac; keyed by
            // line index, so a retaken line replaces its earlier entry.
            concatList.add(getTransPath(playIndex));
            canreTalkIndex = playIndex - 2;
            concatMap.put(playIndex, getTransPath(playIndex));
        } else {
            //播放对方的音频
            playAudio(getAudioPath(lrcBean.getIndex()));
            concatList.add(getAudioPath(lrcBean.getIndex()));
            concatMap.put(playIndex, getAudioPath(lrcBean.getIndex()));
        }
        //移动到当前
        lrcAdapter.setIndex(playIndex);
        // Once past the first rows, scrolls six rows ahead of the highlighted line to keep
        // upcoming lines visible.
        if (playIndex > 6) {
            rvLrc.scrollToPosition(playIndex + 6);
        }
        tvProgress.setText(playIndex + 1 + "");
        musicSeekBar.setProgress(playIndex + 1);
    }


    /**
     * 开启录制
     */
    private void startRecord(String path) {
        // Shows the recording controls, starts the auto-scrolling rvBowen strip and the speech
        // engine, then records microphone audio as AAC in an ADTS stream to path.
        llretalk1.setVisibility(canRetalk ? View.VISIBLE : View.INVISIBLE);
        rlOpteration.setVisibility(View.VISIBLE);
        llTalk.setVisibility(View.VISIBLE);
        rvBowen.setVisibility(View.VISIBLE);
        mHandler.postDelayed(scrollRunnable, 10);
        startAibs();
        // 录音
        if (mMediaRecorder == null) {
            mMediaRecorder = new MediaRecorder();
        }
        // Setup errors are only logged, so the session carries on without a recording for this
        // line.
        try {
            // 设置麦克风
            mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);

            mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);

            mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);

            File mRecAudioFile = new File(path);
            // A file already at this path comes from an earlier take of the same line and is
            // removed so the recorder starts empty.
            if (mRecAudioFile.exists()) {
                mRecAudioFile.delete();
            }
            mMediaRecorder.setOutputFile(path);
            mMediaRecorder.prepare();

            mMediaRecorder.start();

        } catch (IllegalStateException e) {
            LogUtils.i("failed!", e.getMessage());
        } catch (IOException e) {
            LogUtils.i("failed!", e.getMessage());
        }
    }

    /**
     * 结束录制
     */
    public void stopRecord() {
        // Closes the current take, queues its line index for conversion and then tries a merge;
        // with no active recorder it returns at once and does neither, as after a partner clip.
        stopAibs();
        // 停止录制
        if (null == mMediaRecorder) {
            return;
        }
        try {
            mMediaRecorder.stop();
            mMediaRecorder.release();
            mMediaRecorder = null;
        } catch (RuntimeException e) {
            mMediaRecorder.reset();
            mMediaRecorder.release();
            mMediaRecorder = null;
            File mRecAudioFile = new File(getRecordPath(playIndex));
            if (mRecAudioFile.exists()) {
                mRecAudioFile.delete();
            }
        }
        //格式转码
        transListIndex.add(playIndex);
        trans();
        mHandler.removeCallbacks(scrollRunnable);
        rvBowen.setVisibility(View.INVISIBLE);
        llTalk.setVisibility(View.GONE);
        //开启合成
        startConcat();
    }

    /**
     * 转码
     */
    private void trans() {
        // Converts the oldest queued recording from aac to mp3; it waits while any FFmpeg job
        // runs, and the 1112 handler calls it again for the rest of the queue.
        if (isTransing) {
            //正在转码
            return;
        }
        if (isConcating) {
            //不能正在转码和合成
            return;
        }
        if (transListIndex.size() == 0) {
            //都已经转码
            return;
        }
        isTransing = true;
        int currentTransIndex = transListIndex.get(0);
        String input = getRecordPath(currentTransIndex);
        String output = getTransPath(currentTransIndex);
        File file = new File(output);
        // A leftover mp3 from an earlier take of this line is deleted so FFmpeg writes a fresh
        // file.
        if (file.exists()) {
            file.delete();
        }
        transffmpegHandler = new FFmpegHandler(mHandler);
        String[] cmd = FFmpegUtil.transformAudio(input, output);
        if (transffmpegHandler != null && cmd != null) {
            transffmpegHandler.executeFFmpegCmd(cmd);
        }
        // Dequeued once the job is launched, so a failed command is not repeated.
        transListIndex.remove(0);
    }

    /**
     * 开始合成
     */
    private void startConcat() {
        // Merges the next batch of MAXMIXCOUNT line files into getOutPutPath(mixIndex); mixIndex
        // counts batches from 1 to mixMax, and the last batch takes whatever lines remain.
        if (isConcating) {
            //正在合成中就不能合成
            return;
        }
        if (isTransing) {
            //正在转码中不能合成
            return;
        }
        if (mixIndex > mixMax) {
            //超过总长度就不合成了
            LogUtils.d("mixIndex > mixMax 返回");
            return;
        }
        //可合成的条数，未结束时不算最后两条
        int canmix = concatMap.size() - 2;
        if (isCanFinish) {
            canmix = concatMap.size();
        }
        if (!isCanFinish && canmix < MAXMIXCOUNT) {
            //不够合成一次，等下次再合成
            LogUtils.d("canmix < MAXMIXCOUNT 返回");
            return;
        }
        // Batches available now: at finish with 20 lines, 20/7+1 = 3; during recording with 16
        // entries, 14/7 = 2, so batch 3 waits.
        int count = isCanFinish ? canmix / MAXMIXCOUNT + 1 : canmix / MAXMIXCOUNT;
        if (mixIndex > count) {
            //大于需要合成的就不合成了
            LogUtils.d("mixIndex > canmix / MAXMIXCOUNT 返回");
            return;
        }
        isConcating = true;
        List<String> concatOutputPath = new ArrayList<>();
        if (mixIndex == mixMax) {
            LogUtils.d("要合并的文件是剩余不足10条的");
            for (int i = (mixIndex - 1) * MAXMIXCOUNT; i < concatMap.size(); i++) {
                concatOutputPath.add(concatMap.get(i));
            }
        } else {
            int length = mixIndex * MAXMIXCOUNT;
            for (int i = (mixIndex - 1) * MAXMIXCOUNT; i < length; i++) {
                concatOutputPath.add(concatMap.get(i));
            }
        }
        LogUtils.d("合并第" + mixIndex + "个" + MAXMIXCOUNT + "条", "共" + mixMax + "个", "文件个数" + concatOutputPath.size());
        concat(concatOutputPath, mixIndex);
        // Added before FFmpeg finishes, which keeps tempList in batch order for the final merge.
        tempList.add(getOutPutPath(mixIndex));//加入临时数据集
        mixIndex++;
    }

    /**
     * 合成
     */
    private void concat(List<String> concatOutputPath, int mixIndex) {
        // Builds the FFmpeg merge command from only those listed files that exist on disk and
        // writes to the batch output path; an empty list returns before any job starts.
        if (concatOutputPath.size() == 0) {
            return;
        }
        List<String> list = new ArrayList<>();
        for (String path : concatOutputPath) {
            if (!(new File(path).exists())) {
                LogUtils.d("要合并的文件-移除" + path);
            } else {
                list.add(path);
                LogUtils.d("要合并的文件" + path);
            }
        }
        ffmpegHandler = new FFmpegHandler(mHandler);
        String[] cmd = FFmpegUtil.concatAudio(list, getOutPutPath(mixIndex));
        if (ffmpegHandler != null && cmd != null) {
            ffmpegHandler.executeFFmpegCmd(cmd);
        }
    }


    /**
     * 音频文件临时录制结果输出目录
     */
    private String getTempPath() {
        return BASE_FILE_URL + mp3Url + currentTime + "_temp_mix.mp3";
    }

    /**
     * One output per batch, named by session timestamp and batch number, e.g. batch 2 ends in
     * _2_ouput_mix.mp3.
     */
    private String getOutPutPath(int index) {
        return BASE_FILE_URL + mp3Url + currentTime + "_" + index + "_" + "ouput_mix.mp3";
    }

    @Override
    protected void onDestroy() {
        // Releases timer, player, scroll loop, recorder and speech engine so nothing keeps running
        // after the screen closes; the recorder is released without being stopped.
        super.onDestroy();
        EventBus.getDefault().unregister(this);//解除注册
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        //放弃时结束录制和识别
        mHandler.removeCallbacks(scrollRunnable);
        if (mMediaRecorder != null) {
            mMediaRecorder.release();
            mMediaRecorder = null;
        }
        stopAibs();
    }


    private void playAudio(String mp3Path) {
        // The retake panel stays hidden on the first line, where there is nothing to rewind to.
        llTalk.setVisibility(View.GONE);
        llreTalk.setVisibility(playIndex == 0 ? View.INVISIBLE : View.VISIBLE);
        LogUtils.d("要播放的地址" + mp3Path);
        File file = new File(mp3Path);
        mMediaPlayer = MediaPlayer.create(getApplicationContext(), UriUtils.file2Uri(file));
        mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                //播放完成后释放，下一条的播放器由startPlay设置
                mp.release();
                mMediaPlayer = null;
                playIndex++;
                startPlay();
            }
        });
        mMediaPlayer.start();
    }

    /**
     * Sets up the horizontal strip of three items shown during a take; tapping any item ends the
     * take and moves on to the next line.
     */
    private void initbowen() {
        rvBowen = findViewById(R.id.rv_bowen);
        llPenggen = findViewById(R.id.ll_penggen);
        llDougen = findViewById(R.id.ll_dougen);
        rlChoose = findViewById(R.id.ll_choose);
        llPenggen.setOnClickListener(PlayTalkTalkNewActivity.this);
        llDougen.setOnClickListener(PlayTalkTalkNewActivity.this);
        listbowen = new ArrayList<>();
        listbowen.add("1");
        listbowen.add("2");
        listbowen.add("3");
        adapter = new BowenAdapter(this, listbowen);
        rvBowen.setAdapter(adapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        rvBowen.setLayoutManager(layoutManager);
        adapter.setOnItemClickListener(new BowenAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                //结束当前录制
                stopRecord();
                //直接下一条
                playIndex++;
                startPlay();
                // Set after startPlay, so the retake button shows from the next take on.
                canRetalk = true;
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_penggen:
                // Choosing a role starts both downloads; the start button does nothing until both
                // are parsed.
                downZip(PENGGEN);
                break;
            case R.id.ll_dougen:
                downZip(DOUGEN);
                break;
            case R.id.ll_end:
                // Ends the current take without advancing and shows the listen panel.
                stopRecord();//结束录制
                llListen.setVisibility(View.VISIBLE);
                break;
            case R.id.iv_back:
                back();
                break;
            case R.id.iv_start_talk:
                firstStart();
                ivStart.setVisibility(View.GONE);
                break;
            case R.id.iv_finish:
                //完成的时候提示
                if (playIndex >= listLrcBean.size()) {
                    //播放完了的
                    playFinish();
                } else {
                    //还没有跟读完，提示确定要提前发布吗？
                    showEndDialog();
                }
                break;
            case R.id.iv_retalk://重跟
            case R.id.ll_retalk_1://重跟
                reTalk();
                break;
        }
    }

    /**
     * 按手机退出的时候
     */
    @Override
    public void onBackPressed() {
        back();
    }

    private void back() {
        // Asks before leaving; only the 放弃 button finishes the screen, and onDestroy then releases
        // the media.
        AlertDialog.Builder normalDialog =
                new AlertDialog.Builder(this);
        normalDialog.setPositiveButton("放弃",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }).setNegativeButton("继续录制",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).setTitle("是否放弃录制？");
        // 显示
        normalDialog.show();
    }

    /**
     * 跟读未完成弹窗
     */
    private void showEndDialog() {
        // The positive button only dismisses; the negative one publishes what has been recorded so
        // far.
        AlertDialog.Builder normalDialog =
                new AlertDialog.Builder(this);
        normalDialog.setPositiveButton("确认",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).setNegativeButton("我就是要发",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        toPublish();
                    }
                }).setTitle("录制未完成").setMessage("还是都说了再发布吧");
        // 显示
        normalDialog.show();
    }

    private void toPublish() {
        // Stops the current take and any partner clip, then shrinks mixMax to the lines reached:
        // with playIndex 10, 10 % 7 = 3, so mixMax = 10/7+1 = 2.
        stopRecord();//结束录制
        if (mMediaPlayer != null) {
            //停止对方的音频，不再跟读下一条
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        int canmix = playIndex;
        mixMax = canmix % MAXMIXCOUNT == 0 ? canmix / MAXMIXCOUNT : canmix / MAXMIXCOUNT + 1;
        playFinish();
    }

    private void reTalk() {
        // Rewinds to canreTalkIndex and replays from there; the active player or recorder is
        // stopped first, with the same failed-stop cleanup as stopRecord but without queuing a
        // conversion.
        llListen.setVisibility(View.GONE);
        //重录
        if (canreTalkIndex < 0) {
            //文件没录好,不能重录
            return;
        }
        if (mMediaPlayer != null) {
            //停止播放并释放
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        if (mMediaRecorder != null) {
            //结束录制
            try {
                mMediaRecorder.stop();
                mMediaRecorder.release();
                mMediaRecorder = null;
            } catch (RuntimeException e) {
                mMediaRecorder.reset();
                mMediaRecorder.release();
                mMediaRecorder = null;
                File mRecAudioFile = new File(getRecordPath(playIndex));
                if (mRecAudioFile.exists()) {
                    mRecAudioFile.delete();
                }
            }
        }
        stopAibs();
        // Replaying re-adds concatMap entries under the same line keys, replacing the rewound
        // lines' files.
        playIndex = canreTalkIndex;//重新播放
        canRetalk = false;
        startPlay();
    }

    private void playFinish() {
        // Lets startConcat take every remaining line, including the last two; further batches
        // follow through the 1112 handler until the final ConcatUtils merge.
        ProgressUtils.getInstance().show(this, "合成中。。");
        isCanFinish = true;
        startConcat();
    }


    private void downZip(int talkType) {
        // Records the role, takes that role's archive and lyric file ids from programBean, hides
        // the role chooser and fetches both files.
        TalkType = talkType;
        if (TalkType == PENGGEN) {
            mp3Url = programBean.getTeaseProgramFileId();//mp3文件id
            lycUrl = programBean.getTeaseLyricsFileId();//歌词文件Id
        } else {
            mp3Url = programBean.getFlatterProgramFileId();//mp3文件id
            lycUrl = programBean.getFlatterLyricsFileId();//歌词文件Id
        }
        rlChoose.setVisibility(View.GONE);
        downloadZIP();
        downLrc();
    }

    private void downLrc() {
        // Reuses a lyric file already on disk; otherwise downloads it and parses on the UI thread.
        // A failed download leaves isLrcParsed false, so firstStart does nothing.
        if (new File(getLrcPath()).exists()) {
            parseLrc(getLrcPath());
        } else {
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
                public void onFinish(String path) {
                    LogUtils.d("地址歌词" + path);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            parseLrc(path);
                        }
                    });
                }

                @Override
                public void onFail(String errorInfo) {
                    LogUtils.d("歌词下载失败" + errorInfo);
                }
            });
        }
    }

    private void parseLrc(String path) {
        // Loads the lines and sizes mixMax as the ceiling of lines / MAXMIXCOUNT: 14 lines give 2
        // batches, 15 give 3.
        FileUtils.ReadTxtFile(path, listLrcBean);
        //最大合成数
        mixMax = listLrcBean.size() % MAXMIXCOUNT == 0 ? listLrcBean.size() / MAXMIXCOUNT : listLrcBean.size() / MAXMIXCOUNT + 1;
        //剩余个数
        intmo = listLrcBean.size() % MAXMIXCOUNT;
        lrcAdapter.notifyDataSetChanged();
        isLrcParsed = true;
        tvDuration.setText(listLrcBean.size() + "");
        musicSeekBar.setMax(listLrcBean.size());
    }


    MProgressDialog progressDialog;

    private void downloadZIP() {
        // Same caching as downLrc for the audio archive; callbacks are posted to the UI thread
        // because they update the dialog and unpack through parseZip.
        if (new File(getMp3Path()).exists()) {
            parseZip();
        } else {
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
                public void onFinish(String path) {
                    LogUtils.d("地址" + path);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            parseZip();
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
    }

    /**
     * The archive and its unpacked folder share mp3Url as their name, so a cached zip is found
     * again on the next visit.
     */
    private String getMp3Path() {
        return BASE_FILE_URL + mp3Url + ".zip";
    }

    /**
     * 解压后的文件夹地址
     *
     * @return
     */
    private String getDestDirPath() {

        return BASE_FILE_URL + mp3Url;
    }

    private String getLrcPath() {

        return BASE_FILE_URL + lycUrl + ".lrc";
    }

    private String getRecordPath(int index) {
        // Recordings live in the same role subfolder as the partner clips; the line index is
        // prepended straight onto the session timestamp, and the aac and its converted mp3 differ
        // only by extension.
        return getDestDirPath() + File.separator + (TalkType == DOUGEN ? "peng" : "dou") + File.separator + index + currentTime + "_record" + ".aac";
    }

    private String getTransPath(int index) {
        return getDestDirPath() + File.separator + (TalkType == DOUGEN ? "peng" : "dou") + File.separator + index + currentTime + "_record" + ".mp3";
    }

    private String getMIXRecordPath() {
        return BASE_FILE_URL + mp3Url + currentTime + "_" + times + "_" + "mix.mp3";
    }

    private String getFileUrl(String fileName) {
        //具体到t1.mp3
        return BASE_FILE_URL + mp3Url + File.separator + fileName + ".mp3";
    }

    private String getAudioPath(String fileName) {
        //具体到t1.mp3
        return getDestDirPath() + File.separator + (TalkType == DOUGEN ? "peng" : "dou") + File.separator + fileName + ".mp3";
    }

    private String mp3Url;
    private String lycUrl;
    /**
     * Re-posts itself every 10 ms, scrolling rvBowen 10 px each time, until stopRecord or
     * onDestroy removes it.
     */
    Runnable scrollRunnable = new Runnable() {
        @Override
        public void run() {
            rvBowen.scrollBy(10, 0);
            mHandler.postDelayed(scrollRunnable, 10);
        }
    };
    private int times = 1;

    /**
     * Unpacks the archive into its folder and marks it ready; on an IOException the archive is
     * deleted so choosing the role again downloads it afresh. The progress dialog is closed either
     * way.
     */
    private void parseZip() {
        // 解压数据包
        try {
            ZipUtils.unzipFile(getMp3Path(), getDestDirPath());
            String destPath = getDestDirPath() + "/" + (TalkType == DOUGEN ? "dou" : "peng");
            isZipParsed = true;
        } catch (IOException e) {
            e.printStackTrace();
            //数据包不完整：删掉，下次重新下载
            new File(getMp3Path()).delete();
            ToastUtils.showShort("下载失败");
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.finish();
        }
    }

    private boolean isZipParsed = false;
    private boolean isLrcParsed = false;
    private CountDownTimer countDownTimer;

    private void firstStart() {
        // Waits until both the lyric file and archive are parsed, then counts down about three
        // seconds before the first line.
        if (!isLrcParsed || !isZipParsed) {
            return;
        }
        countDownTimer = new CountDownTimer(3100, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tvTimeCount.setVisibility(View.VISIBLE);
                // Whole seconds left; a tick with under a second left gives 0 and leaves the text
                // unchanged, so the shown values are 3, 2, 1.
                long time = millisUntilFinished / 1000;
                int value = (int) time;
                if (value == 0) {
                    return;
                }
                tvTimeCount.setText(time + "");
            }

            @Override
            public void onFinish() {
                tvTimeCount.setVisibility(View.GONE);
                startPlay();
            }

        };
        countDownTimer.start();
    }

    private void initYUYIN() {
        // Creates the speech session with its decoder config read from external storage and sets
        // ASR mode before any take can start.
        aibsSession = AIBSSession.createAIBSEngineAuthorized(this, new AIBSlinsterImpl(), Environment.getExternalStorageDirectory() + "/eltanix/resource/decoder.conf", "cmn", "YOUR_APP_ID", "YOUR_APP_KEY", "YOUR_APP_SECRET");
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

    private List<String> concatList = new ArrayList<>();
    /**
     * Line index to the file standing for that line in the merge: either the partner clip or the
     * user's converted mp3.
     */
    private Map<Integer, String> concatMap = new HashMap<>();
    private long currentTime;
    private boolean isTransing = false;
    /**
     * Number of the next batch to merge, starting at 1; startConcat stops once it passes mixMax.
     */
    private int mixIndex = 1;
    private int mixMax = 1;
    private boolean isConcating = false;
    /**
     * Batch output paths in order, merged into the final file by ConcatUtils.
     */
    private List<String> tempList = new ArrayList<>();

    /**
     * 接收信息
     *
     * @param message
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getMessge(Message message) {
        // The final merge result arrives here on the main thread; 10004 closes the progress
        // dialog, opens ListenActivity with the merged file, role, program ids, transcript and
        // image, and closes this screen.
        if (message.what == 10004) {
            //合成结束了
            String path = ConcatUtils.getFinishOutPutPath();
            LogUtils.d("合并完成啦啦啦啦啦");
            ProgressUtils.dismiss();
            ListenActivity.start(this, ConcatUtils.getFinishOutPutPath(), TalkType, programBean.getAlbumId(), programBean.getId(), stringBuffer.toString(), image, programBean.getName());
            finish();
        }
    }

    /**
     * Accumulates every final recognition result across all takes; nothing here clears it, so
     * retaken lines add their text again.
     */
    private StringBuffer stringBuffer = new StringBuffer();

    /**
     * Receives speech engine events; only final recognition results change state, the rest are
     * logged.
     */
    private class AIBSlinsterImpl extends AIBSListener {

        private String TAG = "语音识别";

        @Override
        public void onFrameData(byte[] audioData, int countLen, int sessionId) {

        }

        @Override
        public void onAIBSEngineCallback(int umsg, int wParam, String lParam, int extra) {
            // Volume-level events are left out of the log.
            if (umsg != AIBSEngineStatusCode.STATUS_RECORD_VOLUME_LEVEL) {
                LogUtils.d(TAG, "umsg=" + umsg + " lparam=" + lParam + "wParam=" + wParam);
            }
            switch (umsg) {
                case AIBSEngineStatusCode.STATUS_AIBS_SR_INIT_SUCCESS:
                    LogUtils.d("初始化完成");
                    break;
                case AIBSEngineStatusCode.STATUS_AIBS_SR_INIT_FAILED:
                    LogUtils.d("初始化失败");
                    break;
                case AIBSEngineStatusCode.STATUS_AIBS_SR_RESULT_SUCCESS:
                    LogUtils.d("获取了录音识别结果" + lParam);
                    stringBuffer.append(lParam);
                    LogUtils.d("获取到的语音转文字", stringBuffer);
                    break;
                case AIBSEngineStatusCode.STATUS_RECORD_VOLUME_LEVEL:
                    break;
                case AIBSEngineStatusCode.STATUS_RECORD_FINISH:
                    break;
                case 160:
                    LogUtils.d(TAG, "授权失败");
                    break;
                case AIBSEngineStatusCode.STATUS_AIBS_NLU_RESULT_SUCCESS:
                    LogUtils.d("获取了语义理解识别结果" + lParam);
                    break;
                case AIBSEngineStatusCode.STATUS_AIBS_SR_REALTIME_RESULT:
                    LogUtils.d(TAG, "过程识别结果：" + lParam);
                    break;
            }
        }
    }

}
