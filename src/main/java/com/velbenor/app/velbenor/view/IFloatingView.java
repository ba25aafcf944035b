/*
 * Contract for placing one floating view into an activity or container and taking it out again.
 * Most methods return FloatingView so calls can be chained; getView returns the floating view
 * itself.
 */
package com.velbenor.app.velbenor.view;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public interface IFloatingView {

    FloatingView attach(Activity activity);

    FloatingView attach(FrameLayout container);

    FloatingView detach(Activity activity);

    FloatingView detach(FrameLayout container);

    FloatingView add();

    FloatingView remove();

    FloatingView listener(MagnetViewListener magnetViewListener);

    EnFloatingView getView();

    FloatingView icon(int resId);

    FloatingView layoutParams(ViewGroup.LayoutParams params);

}
