/*
 * Settings screen whose two rows each open another activity; the activity itself is the click
 * listener for both, and it routes by view id.
 */
package com.velbenor.app.velbenor.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.velbenor.app.velbenor.R;
import com.velbenor.app.velbenor.base.BaseActivity;

/**
 * 设置: change the password, send feedback.
 */
public class SetActivity extends BaseActivity implements View.OnClickListener {

    public static void start(Context context) {
        context.startActivity(new Intent(context, SetActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set);
        initTitle("设置");
        initBack();
        findViewById(R.id.tv_modify_password).setOnClickListener(this);
        findViewById(R.id.tv_suggest).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Ids not listed fall through with no action; only the two rows registered in onCreate
        // ever arrive here.
        switch (v.getId()) {
            case R.id.tv_modify_password:
                ModifyPasswordActivity.start(this);
                break;
            case R.id.tv_suggest:
                SuggestActivity.start(this);
                break;
        }
    }
}
