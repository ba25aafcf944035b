/*
 * Shows the success screen after a ticket payment. It hides the repay button of the layout it
 * shares with the failure screen, and its view-ticket button opens the detail of the order whose
 * id start passed in.
 */
package com.velbenor.app.velbenor.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.velbenor.app.velbenor.R;
import com.velbenor.app.velbenor.base.BaseActivity;

public class BuyTicketSuccessActivity extends BaseActivity implements View.OnClickListener {
    /**
     * id: the ticket order just paid, opened by "view ticket".
     */
    public static void start(Context context, int id) {
        Intent starter = new Intent(context, BuyTicketSuccessActivity.class);
        starter.putExtra("id", id);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is shared with BuyTicketFailActivity; initView hides tv_to_repay, the button
        // only the failure screen uses.
        setContentView(R.layout.activity_buy_ticket_success);
        initBack();
        initTitle("支付成功");
        initView();
    }

    private void initView() {
        findViewById(R.id.tv_to_ticket_detail).setOnClickListener(this);
        findViewById(R.id.tv_to_repay).setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The id is read from the intent when the button is tapped; it is 0 if the extra is
            // absent.
            case R.id.tv_to_ticket_detail:
                // This screen is not finished here, so back returns to it.
                TicketOrderDetailActivity.start(this, getIntent().getIntExtra("id", 0));
                break;
        }
    }
}
