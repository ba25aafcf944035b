/*
 * Floating magnet view whose content comes from the home_float layout.
 */
package com.velbenor.app.velbenor.view;

import android.content.Context;

import com.velbenor.app.velbenor.R;

public class EnFloatingView extends FloatingMagnetView {


    public EnFloatingView(Context context) {
        super(context, null);
        inflate(context, R.layout.home_float, this);
    }

    public void setIconImage(int res) {

    }
}
