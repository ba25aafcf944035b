/*
 * Screen base class with two helpers that a subclass calls after setContentView. Both look up
 * views in the current layout and fail if the id is absent.
 */
package com.velbenor.app.velbenor.base;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.velbenor.app.velbenor.R;

/**
 * Base of every screen. Screens that call initBack() or initTitle() have iv_back and tv_title in
 * their layout.
 */
public class BaseActivity extends AppCompatActivity {

    protected void initBack() {
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    protected void initTitle(String title) {
        ((TextView) findViewById(R.id.tv_title)).setText(title);
    }
}
