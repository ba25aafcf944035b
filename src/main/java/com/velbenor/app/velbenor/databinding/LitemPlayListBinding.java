/*
 * bind casts the inflated row view to LinearLayout and looks up name, isplay and isvip once, so an
 * adapter can keep this instance instead of calling findViewById again. A root of another type
 * throws ClassCastException, and an id that is not found leaves its field null.
 */
package com.velbenor.app.velbenor.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velbenor.app.velbenor.R;

/**
 * Hand-written binding for res/layout/litem_play_list.xml (the build has no data-binding compiler).
 */
public final class LitemPlayListBinding {
    public final LinearLayout room;
    public final TextView name;
    public final ImageView isplay;
    public final TextView isvip;

    private LitemPlayListBinding(LinearLayout root) {
        room = root;
        name = root.findViewById(R.id.name);
        isplay = root.findViewById(R.id.isplay);
        isvip = root.findViewById(R.id.isvip);
    }

    public static LitemPlayListBinding bind(View root) {
        return new LitemPlayListBinding((LinearLayout) root);
    }

    public LinearLayout getRoot() {
        return room;
    }
}
