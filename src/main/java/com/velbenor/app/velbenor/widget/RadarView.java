/*
 * Draws a radar chart from two lists set through setData and setTitle, each setter triggering a
 * redraw. The titles decide how many axes there are, and values pair with axes by index. angle
 * gives every axis its direction, and polygon turns one radius, or per-axis values, into a closed
 * path. Because of this, the rings, the data shape, the spokes and the labels all share one
 * geometry.
 */
package com.velbenor.app.velbenor.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A radar chart: one axis per title, each value (0-100) drawn as a point on its axis, the points
 * joined into a filled polygon over a grid of rings.
 */
public class RadarView extends View {
    private static final double MAX = 100;
    private List<Double> data = new ArrayList<>();
    private List<String> title = new ArrayList<>();
    private final Paint line = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint area = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RadarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        line.setStyle(Paint.Style.STROKE);
        line.setColor(Color.GRAY);
        area.setColor(0x998E44AD);
        text.setColor(Color.DKGRAY);
        text.setTextSize(14 * getResources().getDisplayMetrics().density);
        text.setTextAlign(Paint.Align.CENTER);
    }

    public void setData(List<Double> data) {
        this.data = data;
        invalidate();
    }

    public void setTitle(List<String> title) {
        this.title = title;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int n = title.size();
        // A closed shape needs three corners, so with fewer titles nothing is drawn, whatever data
        // holds.
        if (n < 3) {
            return;
        }
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        // Leaves two text heights of margin for the labels, which sit one text height past the
        // radius. A 600 by 800 view with 42-pixel text gives radius 300 - 84 = 216.
        float radius = Math.min(cx, cy) - text.getTextSize() * 2;
        for (int ring = 1; ring <= 4; ring++) {
            canvas.drawPath(polygon(n, cx, cy, radius * ring / 4, null), line);
        }
        canvas.drawPath(polygon(n, cx, cy, radius, data), area);
        for (int i = 0; i < n; i++) {
            double angle = angle(i, n);
            canvas.drawLine(cx, cy, cx + (float) (radius * Math.cos(angle)), cy + (float) (radius * Math.sin(angle)), line);
            float r = radius + text.getTextSize();
            // drawText places the baseline, so adding a third of the text size lowers each label
            // until it sits roughly centred on its point.
            canvas.drawText(title.get(i), cx + (float) (r * Math.cos(angle)), cy + (float) (r * Math.sin(angle)) + text.getTextSize() / 3, text);
        }
    }

    /** The first axis points up, the others follow clockwise. */
    private static double angle(int i, int n) {
        // Screen y grows downward, so -π/2 points up and rising angles turn clockwise: four axes
        // point up, right, down and left.
        return -Math.PI / 2 + 2 * Math.PI * i / n;
    }

    /** With values, each corner sits at its value's share of the radius; without, on the ring. */
    private static Path polygon(int n, float cx, float cy, float radius, List<Double> values) {
        Path path = new Path();
        for (int i = 0; i < n; i++) {
            // With radius 200, a value of 75 gives 150, a value of 150 is capped at 200, and a
            // missing value gives 0, which puts that corner at the centre.
            double r = values == null ? radius : radius * Math.min(MAX, i < values.size() ? values.get(i) : 0) / MAX;
            float x = cx + (float) (r * Math.cos(angle(i, n))), y = cy + (float) (r * Math.sin(angle(i, n)));
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        path.close();
        return path;
    }
}
