/*
 * Shows the success screen after a course purchase. It keeps the course id passed in by start, and
 * its "to learn" button opens that course's detail screen and then closes itself.
 */
package com.velbenor.app.velbenor.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.velbenor.app.velbenor.R;
import com.velbenor.app.velbenor.base.BaseActivity;

/**
 * 购买课程
 */
public class BuyClassSuccessActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The course id from the "id" extra, or -1 if the extra is absent.
     */
    private int id;

    public static void start(Context context, int id) {
        Intent starter = new Intent(context, BuyClassSuccessActivity.class);
        starter.putExtra("id",id);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        id = getIntent().getIntExtra("id",-1);
        setContentView(R.layout.activity_buy_class_success);
        initBack();
        initTitle("支付成功");
        initView();
        findViewById(R.id.tv_to_learn).setOnClickListener(this);
    }

    private void initView() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_to_learn:
                ClassDetailActivity.start(this, id);
                // Finishing here means back from the detail screen does not return to this screen.
                finish();
                break;
        }
    }

}
