/*
 * Text view that paints its text through a horizontal gray-white-gray gradient and slides that
 * gradient sideways every 100 ms, giving a moving highlight. The gradient and its matrix are built
 * once, on the first size change. onDraw shifts the matrix only after they exist.
 */
package com.velbenor.app.velbenor.ui.lock;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class HintTextView extends AppCompatTextView {

    private Paint paint = getPaint();
    private LinearGradient gradient;
    private int mWidth;
    private Matrix matrix;
    private int deltaX;

    public HintTextView(Context context) {
        super(context, null);
    }

    public HintTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only the first nonzero measured width is used; later size changes keep the original
        // gradient.
        if (mWidth == 0) {
            mWidth = getMeasuredWidth();
            gradient = new LinearGradient(0, 0, mWidth, 0,
                    new int[]{Color.GRAY, Color.WHITE, Color.GRAY},
                    new float[]{0.3f, 0.5f, 1.0f}, Shader.TileMode.CLAMP);
            paint.setShader(gradient);
            matrix = new Matrix();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (matrix != null) {
            // Each frame moves the gradient by an eighth of the width. With width 400 the offset
            // goes 50, 100 up to 800, then 850 exceeds 800 and it jumps back to -400, so the
            // highlight enters again from the left.
            deltaX += mWidth / 8;
            if (deltaX > mWidth * 2) {
                deltaX = -mWidth;
            }
            matrix.setTranslate(deltaX, 0);
            gradient.setLocalMatrix(matrix);
        }
        // Scheduled on every draw, so the view keeps redrawing itself every 100 ms for as long as
        // it is drawn.
        postInvalidateDelayed(100);
    }

}
