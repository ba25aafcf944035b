// Stand-in for the dueeeke StandardVideoController 3.x: shows the title over the video; a tap plays or pauses it.
package com.dueeeke.videocontroller;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dueeeke.videoplayer.player.VideoView;

public class StandardVideoController extends FrameLayout {
    /** Set by VideoView.setVideoController. */
    public VideoView videoView;
    private final TextView title;

    public StandardVideoController(Context context) {
        super(context);
        title = new TextView(context);
        title.setTextColor(Color.WHITE);
        addView(title);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoView == null) {
                    return;
                }
                if (videoView.getCurrentPlayState() == VideoView.STATE_PLAYING) {
                    videoView.pause();
                } else {
                    videoView.start();
                }
            }
        });
    }

    public void addDefaultControlComponent(String title, boolean isLive) {
        this.title.setText(title);
    }
}
