/*
 * bind casts the inflated item view to RelativeLayout and looks up name, isselect and line once,
 * so an adapter can keep this instance instead of calling findViewById again. A root of another
 * type throws ClassCastException, and an id that is not found leaves its field null.
 */
package com.velbenor.app.velbenor.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velbenor.app.velbenor.R;

/**
 * Hand-written binding for res/layout/item_select.xml (the build has no data-binding compiler).
 */
public final class ItemSelectBinding {
    public final RelativeLayout roomRl;
    public final TextView name;
    public final ImageView isselect;
    public final View line;

    private ItemSelectBinding(RelativeLayout root) {
        roomRl = root;
        name = root.findViewById(R.id.name);
        isselect = root.findViewById(R.id.isselect);
        line = root.findViewById(R.id.line);
    }

    public static ItemSelectBinding bind(View root) {
        return new ItemSelectBinding((RelativeLayout) root);
    }

    public RelativeLayout getRoot() {
        return roomRl;
    }
}
