/*
 * Success screen shown after a VIP payment; its one button opens MainActivity and closes this
 * screen.
 */
package com.velbenor.app.velbenor.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.velbenor.app.velbenor.R;
import com.velbenor.app.velbenor.base.BaseActivity;

public class VipPaySucceedActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_vip_success);
        initBack();
        initTitle("支付成功");
        initView();
    }

    private void initView() {
        findViewById(R.id.tv_to_ticket_detail).setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.tv_to_ticket_detail:
                MainActivity.start(this);
                finish();
                break;
        }
    }


    /**
     * Needs no extras; VipOrderActivity calls it when Alipay reports success.
     */
    public static void start(Context from) {

        Intent to = new Intent(from, VipPaySucceedActivity.class);
        from.startActivity(to);
    }
}
