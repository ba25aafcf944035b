package com.velbenor.app.velbenor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView that hands its background styling to a RadiusViewDelegate built from the XML
 * attributes. All constructors funnel into the three-argument one, so the delegate always exists.
 * onLayout asks the delegate to rebuild the background selector on every layout pass.
 */
public class RadiusTextView extends TextView {

    private RadiusViewDelegate delegate;

    public RadiusTextView(Context context) {
        this(context, null);
    }

    public RadiusTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RadiusTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Built after super, so the view and its attributes are ready for the delegate to read.
        delegate = new RadiusViewDelegate(this, context, attrs);
    }

    public RadiusViewDelegate getDelegate() {
        return delegate;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Runs on every layout, so any change made through getDelegate shows after the next layout
        // pass.
        delegate.setBgSelector();
    }
}
