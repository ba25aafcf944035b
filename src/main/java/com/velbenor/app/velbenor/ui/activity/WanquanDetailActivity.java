/*
 * Displays the UserPlayProgramBean passed as an extra and plays its file with one lazily created
 * MediaPlayer. The first tap creates the player and prepares it asynchronously; later taps pause
 * or resume it, and the prepared flag gates resuming, so a tap during preparation does nothing.
 * The icon follows the player's state, and the player is released when the activity is destroyed.
 */
package com.velbenor.app.velbenor.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.bumptech.glide.Glide;
import com.velbenor.app.velbenor.R;
import com.velbenor.app.velbenor.base.BaseActivity;
import com.velbenor.app.velbenor.bean.UserPlayProgramBean;

import java.io.IOException;

/**
 * One published recording: its subject image, name, author, date and likes; the play button
 * plays and pauses the recording.
 */
public class WanquanDetailActivity extends BaseActivity {
    /**
     * Null until the first tap; after that the same player serves every later tap and is never
     * created again.
     */
    private MediaPlayer mediaPlayer;
    private ImageView ivPlay;
    /**
     * Set only by the prepared callback; until then a tap must not call start() on a player that
     * is still preparing.
     */
    private boolean prepared;

    public static void start(Context context, UserPlayProgramBean bean) {
        Intent intent = new Intent(context, WanquanDetailActivity.class);
        intent.putExtra("bean", bean);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wanquan_detail);
        initBack();
        // The bean extra is required: the lines that follow read it without a null check.
        final UserPlayProgramBean bean = (UserPlayProgramBean) getIntent().getSerializableExtra("bean");
        initTitle(bean.getName());
        Glide.with(this).load(bean.getSubjectImgUrl()).into((ImageView) findViewById(R.id.iv_img));
        Glide.with(this).load(bean.getUserPhotoUrl()).circleCrop().into((ImageView) findViewById(R.id.iv_avator));
        ((TextView) findViewById(R.id.tv_time)).setText(bean.getCreateTime());
        ((TextView) findViewById(R.id.tv_likes)).setText(String.valueOf(bean.getLikes()));
        ivPlay = findViewById(R.id.iv_play);
        ivPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mediaPlayer == null) {
                    play(bean.getFileUrl());
                } else if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                    ivPlay.setImageResource(R.mipmap.ic_play_start);
                } else if (prepared) {
                    // Reached after a pause or after playback has completed; start() then resumes
                    // from the paused point or, after completion, plays from the beginning.
                    mediaPlayer.start();
                    ivPlay.setImageResource(R.mipmap.ic_play_pause);
                }
            }
        });
    }

    private void play(String url) {
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                // Playback begins as soon as preparation ends, without a second tap.
                mp.start();
                ivPlay.setImageResource(R.mipmap.ic_play_pause);
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Only the icon changes; the player stays, so the next tap restarts it through the
                // prepared branch.
                ivPlay.setImageResource(R.mipmap.ic_play_start);
            }
        });
        try {
            mediaPlayer.setDataSource(url);
            // prepareAsync returns at once; playback starts later, in onPrepared.
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            LogUtils.e(e);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mediaPlayer != null) {
            // Released only if a tap ever created the player.
            mediaPlayer.release();
        }
    }
}
