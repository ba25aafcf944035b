/*
 * Shows a lyrics view loaded from a raw .krc resource. A start panel switches to the play
 * controls, one button toggles the lyrics view between play and pause, and a reset returns to the
 * start panel. A selector offers two options, dougen and penggen. The lyrics are parsed on an
 * AsyncTask and handed to ManyLyricsView. No audio player is involved, so play and pause only
 * drive the view, and the screen's only state is isPlay plus what the views show.
 */
package com.velbenor.app.velbenor.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velbenor.app.velbenor.R;
import com.velbenor.app.velbenor.base.BaseActivity;
import com.zlm.hp.lyrics.LyricsReader;
import com.zlm.hp.lyrics.utils.ColorUtils;
import com.zlm.hp.lyrics.widget.AbstractLrcView;
import com.zlm.hp.lyrics.widget.ManyLyricsView;

import java.io.InputStream;

public class PlayTalkActivity extends BaseActivity implements View.OnClickListener {
    private ManyLyricsView mManyLyricsView;
    private ImageView ivPlay;
    private LinearLayout llToPlay;
    private LinearLayout llPlayControl;
    /**
     * Whether the lyrics view is playing; iv_start_talk flips it and reset() clears it.
     */
    private boolean isPlay = false;
    private ImageView ivDougen;
    private TextView tvDougen;
    private ImageView ivPenggen;
    private TextView tvPenggen;

    public static void start(Context context) {
        Intent intent = new Intent(context, PlayTalkActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_talk);
        initBack();
        initView();
    }

    private void initView() {
        llToPlay = findViewById(R.id.ll_to_play);
        llPlayControl = findViewById(R.id.ll_play_control);
        ivPlay = findViewById(R.id.iv_start_talk);
        ivPlay.setOnClickListener(this);
        findViewById(R.id.tv_play).setOnClickListener(this);
        findViewById(R.id.tv_re_talk).setOnClickListener(this);
        findViewById(R.id.tv_finish_talk).setOnClickListener(this);
        findViewById(R.id.ll_dougen).setOnClickListener(this);
        findViewById(R.id.ll_penggen).setOnClickListener(this);
        ivDougen = findViewById(R.id.iv_dougen);
        tvDougen = findViewById(R.id.tv_dougen);
        ivPenggen = findViewById(R.id.iv_penggen);
        tvPenggen = findViewById(R.id.tv_penggen);
        initLyc();
    }

    private void initLyc() {
        mManyLyricsView = findViewById(R.id.manyLyricsView);

        // The normal and highlight paints each get a two-entry array that holds one colour twice.
        int[] colors = {ColorUtils.parserColor("#ffffff"), ColorUtils.parserColor("#ffffff")};
        mManyLyricsView.setPaintColor(colors, false);
        int[] hlcolors = {ColorUtils.parserColor("#fada83"), ColorUtils.parserColor("#fada83")};
        mManyLyricsView.setPaintHLColor(hlcolors, false);
        // Empty listener, so nothing happens when the view asks for a lyrics search.
        mManyLyricsView.setSearchLyricsListener(new AbstractLrcView.SearchLyricsListener() {
            @Override
            public void goToSearchLrc() {
            }
        });
        loadLrcFile();
    }


    /*
     * 加载歌词文件
     */
    private void loadLrcFile() {
        // Runs off the main thread after a 500 ms pause. It reads the raw resource into one buffer
        // sized by available(), parses it with LyricsReader and hands the reader to the view. Any
        // exception sets the view's lrc status and is logged.
        new AsyncTask<String, Integer, String>() {
            @Override
            protected String doInBackground(String... strings) {
                InputStream inputStream;
                inputStream = getResources().openRawResource(R.raw.aiqinghai_krc);
                try {
                    Thread.sleep(500);
                    LyricsReader lyricsReader = new LyricsReader();
                    // 从raw中读取.krc歌词并解析
                    byte[] lyricsData = new byte[inputStream.available()];
                    inputStream.read(lyricsData);
                    lyricsReader.loadLrc(lyricsData, null, "aiqinghai_krc.krc");
                    mManyLyricsView.setLyricsReader(lyricsReader);
                    inputStream.close();
                } catch (Exception e) {
                    mManyLyricsView.setLrcStatus(5);
                    Log.e("playtalk", e.toString());
                    e.printStackTrace();
                }


                return null;
            }
        }.execute("");

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_start_talk:
                //开始播放
                isPlay = !isPlay;
                if (isPlay) {
                    ivPlay.setImageResource(R.mipmap.ic_pause_talk);
                    mManyLyricsView.play(0);
                } else {
                    ivPlay.setImageResource(R.mipmap.ic_start_talk);
                    mManyLyricsView.pause();
                }
                break;
            case R.id.tv_play:
                llToPlay.setVisibility(View.GONE);
                llPlayControl.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_re_talk:
                reset();
                break;
            case R.id.tv_finish_talk:
                // There is no take to publish here, so finishing the talk closes the screen.
                finish();
                break;
            // The two options exclude each other only in the views: the chosen one gets the select
            // icon and purple text, the other the unselect icon and white text. No field records
            // the choice.
            case R.id.ll_dougen:
                ivPenggen.setImageResource(R.mipmap.ic_unselect);
                ivDougen.setImageResource(R.mipmap.ic_select);
                tvDougen.setTextColor(com.blankj.utilcode.util.ColorUtils.getColor(R.color.play_purple));
                tvPenggen.setTextColor(com.blankj.utilcode.util.ColorUtils.getColor(R.color.white));
                break;
            case R.id.ll_penggen:
                ivPenggen.setImageResource(R.mipmap.ic_select);
                ivDougen.setImageResource(R.mipmap.ic_unselect);
                tvDougen.setTextColor(com.blankj.utilcode.util.ColorUtils.getColor(R.color.white));
                tvPenggen.setTextColor(com.blankj.utilcode.util.ColorUtils.getColor(R.color.play_purple));
                break;
        }
    }

    /**
     * play(0) followed by pause() leaves the lyrics paused at the start. With isPlay false again,
     * the next iv_start_talk press plays.
     */
    private void reset() {
        mManyLyricsView.play(0);
        mManyLyricsView.pause();
        llToPlay.setVisibility(View.VISIBLE);
        llPlayControl.setVisibility(View.GONE);
        isPlay = false;
        ivPlay.setImageResource(R.mipmap.ic_start_talk);
    }


}
