/*
 * Shows one image, loaded from the URL passed in the launching intent, and lets the user drag it
 * with one finger or pinch and twist it with two. Touch events drive a small state machine. A down
 * event snapshots the view's current image matrix. Each move rebuilds the working matrix from that
 * snapshot plus the gesture's change so far. Every event ends by pushing the working matrix back
 * to the view.
 */
package com.velbenor.app.velbenor.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.velbenor.app.velbenor.R;
import com.velbenor.app.velbenor.base.BaseActivity;

public class ImaBrowseActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener {
    private String imgurl;
    private ImageView iv;

    public static void start(Context context, String imgurl) {
        Intent it = new Intent(context, ImaBrowseActivity.class);
        it.putExtra("imgurl", imgurl);
        context.startActivity(it);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imgurl = getIntent().getStringExtra("imgurl");
        setContentView(R.layout.activity_img_browse);
        initBack();
        initTitle("图片浏览");
        initView();
    }

    private void initView() {
        iv = findViewById(R.id.image);
        Glide.with(this).load(imgurl)
                .error(R.mipmap.xuanzuowei)
                .fallback(R.mipmap.xuanzuowei)
                .into(iv);
        iv.setOnTouchListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            default:
                break;
        }
    }


    private int mode = 0;
    private int single = 1;
    private int multi = 2;
    private PointF startPoint = new PointF();
    private PointF midPoint;
    /**
     * matrix is the transform sent to the view, and currentMatrix is the snapshot taken when a
     * gesture starts, so each move applies its total change to a fixed base instead of compounding
     * per-event changes.
     */
    private Matrix matrix = new Matrix();
    private Matrix currentMatrix = new Matrix();
    private float startDistance;
    private float startRotation;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            //单点触控
            case MotionEvent.ACTION_DOWN:
                mode = single;
                //将当前的图片matrix记录下来
                currentMatrix.set(iv.getImageMatrix());
                // Drag offsets are measured from this point. For example, a down at (100, 200) and
                // a move to (130, 180) give dx 30 and dy -20, applied to the snapshot.
                startPoint.set(event.getX(), event.getY());
                break;
            //双点触控
            case MotionEvent.ACTION_POINTER_DOWN:
                // Distance, angle and midpoint are captured once here, so every later move
                // measures scale and rotation against this starting pose.
                mode = multi;
                startDistance = getDistance(event);
                startRotation = getRotation(event);
                midPoint = getMidPoint(event);
                currentMatrix.set(iv.getImageMatrix());
                midPoint = getMidPoint(event);
                break;
            case MotionEvent.ACTION_UP:
                mode = 0;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                mode = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == single) {
                    float dx = event.getX() - startPoint.x;
                    float dy = event.getY() - startPoint.y;
                    matrix.set(currentMatrix);
                    matrix.postTranslate(dx, dy);
                } else if (mode == multi) {
                    float endDistance = getDistance(event);
                    float rotation = getRotation(event);
                    // For example, fingers 100 px apart at the start and 150 px apart now give a
                    // scale of 1.5 about the starting midpoint, and an angle going from 10 to 40
                    // degrees adds a 30-degree rotation.
                    float scale = endDistance / startDistance;
                    // Moves with the fingers 10 px apart or less are ignored, leaving the previous
                    // transform in place.
                    if (endDistance > 10f) {
                        float rotate = rotation - startRotation;
                        matrix.set(currentMatrix);
                        //缩放
                        matrix.postScale(scale, scale, midPoint.x, midPoint.y);
                        //旋转
                        matrix.postRotate(rotate, midPoint.x, midPoint.y);
                    }
                }
                break;
        }
        // Runs for every event, including down and up, so the view always shows the latest working
        // matrix.
        iv.setImageMatrix(matrix);

        return true;
    }

    private PointF getMidPoint(MotionEvent event) {
        float midX = (event.getX(0) + event.getX(1)) / 2;
        float midY = (event.getY(0) + event.getY(1)) / 2;
        return new PointF(midX, midY);
    }

    //计算两点间距
    private float getDistance(MotionEvent event) {
        float x = event.getX(1) - event.getX(0);
        float y = event.getY(1) - event.getY(0);
        return (float) Math.sqrt(x * x + y * y);
    }

    //计算旋转角度
    private float getRotation(MotionEvent event) {
        double delta_x = (event.getX(0) - event.getX(1));
        double delta_y = (event.getY(0) - event.getY(1));
        double radians = Math.atan2(delta_y, delta_x);
        return (float) Math.toDegrees(radians);
    }
}
