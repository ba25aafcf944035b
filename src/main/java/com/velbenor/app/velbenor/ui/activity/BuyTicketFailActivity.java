/*
 * Shows the ticket-payment failure screen. It reuses the ticket success layout, hides the
 * view-ticket button and leaves only the repay button, which closes this screen.
 */
package com.velbenor.app.velbenor.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.velbenor.app.velbenor.R;
import com.velbenor.app.velbenor.base.BaseActivity;

public class BuyTicketFailActivity extends BaseActivity implements View.OnClickListener {
    public static void start(Context context) {
        Intent starter = new Intent(context, BuyTicketFailActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is shared with BuyTicketSuccessActivity. Each screen hides the other's
        // button: this one hides tv_to_ticket_detail, and the success screen hides tv_to_repay.
        setContentView(R.layout.activity_buy_ticket_success);
        initBack();
        initTitle("支付失败");
        initView();
    }

    private void initView() {
        findViewById(R.id.tv_to_repay).setOnClickListener(this);
        findViewById(R.id.tv_to_ticket_detail).setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_to_repay:
                // Back to the payment screen to pay again.
                finish();
                break;
        }
    }
}
