/*
 * Drives a compact player bar built from one inflated view. Taps on the previous, next and play
 * buttons go straight to the AudioPlayer singleton. The list button opens a DialogPlayList over
 * the application's video list, and picking an item there adds and plays it. As an
 * OnPlayerEventListener, it copies player state back into the bar: on a program change it loads a
 * circular cover, the title and the progress; on start and pause it toggles the play icon and the
 * cover rotation; and on each progress callback it moves the progress bar. The last program shown
 * is kept in a field so the list dialog can be opened with it.
 */
package com.velbenor.app.velbenor.onlineaudio;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.velbenor.app.velbenor.R;
import com.velbenor.app.velbenor.base.MyApplication;
import com.velbenor.app.velbenor.bean.ProgramBean;
import com.velbenor.app.velbenor.ui.dialog.DialogPlayList;
import com.velbenor.app.velbenor.utils.DisplayUtil;
import com.velbenor.app.velbenor.widget.RoundShadowLayout;

public class ControlPanel implements View.OnClickListener, OnPlayerEventListener {
    FragmentManager supportFragmentManager;
    private ImageView ivPlayBarlast, ivPlayBarNext, ivPlayBarPlay, ivPlayBarCover, vPlayBarPlaylist;
    private RoundShadowLayout bg_head;
    private TextView tvPlayBarTitle;
    private ProgressBar mProgressBar;
    private ProgramBean entity;
    private ObjectAnimator mAnimator;

    /**
     * Every id looked up below must exist in the given view, since listeners are attached without
     * null checks. The bar is filled from the current program at once, and stays as laid out when
     * that program is null.
     */
    public ControlPanel(View view, FragmentManager supportFragmentManager) {
        this.supportFragmentManager = supportFragmentManager;
        ivPlayBarCover = view.findViewById(R.id.head);
        bg_head = view.findViewById(R.id.bg_head);
        tvPlayBarTitle = view.findViewById(R.id.title);
        ivPlayBarPlay = view.findViewById(R.id.player_ico);
        ivPlayBarlast = view.findViewById(R.id.iv_before);
        ivPlayBarNext = view.findViewById(R.id.iv_after);
        vPlayBarPlaylist = view.findViewById(R.id.player_gengduo);
        mProgressBar = view.findViewById(R.id.pb_play_bar);

        ivPlayBarPlay.setOnClickListener(this);
        ivPlayBarlast.setOnClickListener(this);
        ivPlayBarNext.setOnClickListener(this);
        vPlayBarPlaylist.setOnClickListener(this);
        // The animator is built here so it exists before any start or pause callback uses it.
        initAnimator();
        onChange(AudioPlayer.get().getPlayMusic());
    }

    private void initAnimator() {
        // One full cover turn every 3000 ms, repeated forever.
        mAnimator = ObjectAnimator.ofFloat(ivPlayBarCover, "rotation", 0f, 360.0f);
        mAnimator.setDuration(3000);
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.setRepeatMode(ValueAnimator.RESTART);
        mAnimator.setInterpolator(new LinearInterpolator());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_before:
                AudioPlayer.get().prev();
                break;
            case R.id.iv_after:
                AudioPlayer.get().next();
                break;
            case R.id.player_ico:
                AudioPlayer.get().playPause();
                break;
            case R.id.player_gengduo:
                Context context = vPlayBarPlaylist.getContext();
                // The dialog opens only for a non-empty list, and entity may still be null if no
                // program has been shown yet.
                if (MyApplication.getAppContext().getVideoList().size() > 0) {
                    DialogPlayList dialog = new DialogPlayList(context, MyApplication.getAppContext().getVideoList(), entity);
                    dialog.show(supportFragmentManager);
                    dialog.setOnItemSelectListener(new DialogPlayList.OnItemSelectListener() {
                        @Override
                        public void onClickItem(ProgramBean bean, int position) {
                            ToastUtils.showShort(bean.getName());
                            AudioPlayer.get().addAndPlay(bean);
                        }
                    });
                } else {
                    ToastUtils.showShort("当前没有添加到列表");
                }
                break;
        }
    }

    @Override
    public void onChange(ProgramBean entity) {
        if (entity == null) {
            return;
        }
        // 78 dp converted to pixels gives a square override size for the circle-cropped cover.
        int dip2px = DisplayUtil.dip2px(MyApplication.getContext(), 78);
        Glide.with(MyApplication.getContext()).load(entity.getImgFileUrl()).circleCrop()
                .apply(RequestOptions.overrideOf(dip2px, dip2px)).into(ivPlayBarCover);
        bg_head.setVisibility(View.VISIBLE);
        String name = entity.getName();
        // Text from the first asterisk onward is dropped, so "Song*2" shows as "Song".
        if (name.contains("*")) {
            name = name.substring(0, name.indexOf("*"));
        }

        tvPlayBarTitle.setText(name);
        // Preparing counts as playing, so the button is selected before sound actually starts.
        ivPlayBarPlay.setSelected(AudioPlayer.get().isPlaying() || AudioPlayer.get().isPreparing());
        // Max and progress use the player's own units, and onPublish later updates the progress in
        // the same units.
        mProgressBar.setMax((int) AudioPlayer.get().getDuration());
        mProgressBar.setProgress((int) AudioPlayer.get().getAudioPosition());
        this.entity = entity;
    }

    @Override
    public void onPlayerStart() {
        ivPlayBarPlay.setSelected(true);
        mAnimator.start();
        ivPlayBarPlay.setImageResource(R.mipmap.player_yes);
    }

    @Override
    public void onPlayerPause() {
        ivPlayBarPlay.setSelected(false);
        ivPlayBarPlay.setImageResource(R.mipmap.player_no);
        // Pausing leaves the cover at its current angle instead of resetting it.
        mAnimator.pause();
    }

    @Override
    public void onPublish(int progress) {
        mProgressBar.setProgress(progress);
    }

    @Override
    public void onBufferingUpdate(int percent) {

    }

}
