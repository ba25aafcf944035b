/*
 * Keeps one GradientDrawable per TextView, recolours it and sets it as the view's background. The
 * corners are worked out again on each setBgSelector call.
 */
package com.velbenor.app.velbenor.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Gives a TextView a rounded background of one colour (corners of a quarter of the height).
 */
public class RadiusViewDelegate {
    private final TextView view;
    private final GradientDrawable background = new GradientDrawable();

    public RadiusViewDelegate(TextView view, Context context, AttributeSet attrs) {
        this.view = view;
        background.setColor(Color.TRANSPARENT);
    }

    public void setBackgroundColor(int color) {
        background.setColor(color);
        setBgSelector();
    }

    public void setBgSelector() {
        // Uses the height at call time: a view 48 pixels high gets 12-pixel corners.
        background.setCornerRadius(view.getHeight() / 4f);
        view.setBackground(background);
    }
}
