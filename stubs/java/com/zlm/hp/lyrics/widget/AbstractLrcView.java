// Stand-in for the zlm lyrics library's base lyrics view: holds the "search for lyrics" callback type.
package com.zlm.hp.lyrics.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public abstract class AbstractLrcView extends View {
    public interface SearchLyricsListener {
        void goToSearchLrc();
    }

    public AbstractLrcView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
