// Stand-in for the dueeeke StandardVideoController 3.x: each addDefaultControlComponent adds another title over the video,
// as the library adds another set of components, until removeAllControlComponent; a tap plays or pauses it.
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

    public StandardVideoController(Context context) {
        super(context);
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

    /**
     * isLive is ignored in this stub, while the library uses it to choose a live control bar or a
     * seekable one.
     */
    public void addDefaultControlComponent(String title, boolean isLive) {
        TextView view = new TextView(getContext());
        view.setTextColor(Color.WHITE);
        view.setText(title);
        addView(view);
    }

    public void removeAllControlComponent() {
        removeAllViews();
    }
}
