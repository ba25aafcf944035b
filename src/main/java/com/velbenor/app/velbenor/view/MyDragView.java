/*
 * Layout in which any child can be dragged with ViewDragHelper, kept inside the parent's bounds,
 * and settled by animation. Touches are passed to the dragger only when they land inside the first
 * child, which onFinishInflate records. That makes the view meant for XML inflation with at least
 * one child.
 */
package com.velbenor.app.velbenor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.customview.widget.ViewDragHelper;

public class MyDragView extends RelativeLayout {
    private ViewDragHelper mDragger;

    private View mAutoBackView;

	public MyDragView(Context context, AttributeSet attrs) {
		super(context, attrs);


        mDragger = ViewDragHelper.create(this, 1f, new ViewDragHelper.Callback() {


            @Override
            public int getViewHorizontalDragRange(View child) {

                // Reports how far the child can travel horizontally, which ViewDragHelper uses to
                // decide whether a horizontal drag may start.
                return getMeasuredWidth()-child.getMeasuredWidth();

            }

            @Override
            public int getViewVerticalDragRange(View child) {

                return getMeasuredHeight()-child.getMeasuredHeight();

            }


            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {

                // Clamps the left edge to the range from 0 to parent width minus child width. With
                // a 1080 px parent and a 200 px child, a left of 950 becomes 880 and a left of -30
                // becomes 0.
                if(left > getWidth() - child.getMeasuredWidth()) {

                    left = getWidth() - child.getMeasuredWidth();

                } else if(left < 0) {

                    left = 0;

                }

                return left;

            }

            @Override
            public int clampViewPositionVertical(View child, int top, int dy) {

                // Same clamp on the vertical axis, using parent and child heights.
                if(top > getHeight() - child.getMeasuredHeight()) {

                    top = getHeight() - child.getMeasuredHeight();

                } else if(top < 0) {

                    top = 0;

                }

                return top;

            }


            @Override
            public boolean tryCaptureView(View child, int pointerId) {

                // Any child under the touch may be captured.
                return true;

            }

        });
        mDragger.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT);
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {

        // Lets the dragger take the gesture from children once it sees a drag.
        return mDragger.shouldInterceptTouchEvent(event);

    }


    @Override

    public boolean onTouchEvent(MotionEvent event) {



        int touchX = (int) event.getX();

        int touchY = (int) event.getY();

        int backViewX = (int) mAutoBackView.getX();

        int backViewY = (int) mAutoBackView.getY();

        int backViewWidth = mAutoBackView.getWidth();

        int backViewHeight = mAutoBackView.getHeight();



        // Only touches inside mAutoBackView's current position reach the dragger; all others are
        // left unconsumed.
        if(touchX >= backViewX && touchY >= backViewY &&

                touchX <= backViewX + backViewWidth && touchY <= backViewY + backViewHeight) {



            // If the dragger throws IllegalArgumentException, the touch is reported as unconsumed
            // instead of crashing.
            try{
                mDragger.processTouchEvent(event);
            }catch (IllegalArgumentException ex){
                return false;
            }


            return true;

        }



        return false;

    }



    @Override

    public void computeScroll() {

        // Keeps redrawing while the dragger is still animating a child into place.
        if(mDragger.continueSettling(true)) {

            invalidate();

        }

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Touch hit-testing in onTouchEvent depends on this first child.
        mAutoBackView = getChildAt(0);

    }

}
