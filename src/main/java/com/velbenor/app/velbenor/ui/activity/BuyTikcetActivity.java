/*
 * Shows one ticket's details, fetched by id, and lets the user pick a price tier to buy or open a
 * map app for the venue. start puts the id in the intent, onCreate reads it back and binds the
 * views, then getData sends a GET whose callback parses the JSON into a TicketBean and passes it
 * to initData. initData fills the views and stores the bean in mTicketBean, the state onClick
 * depends on, so taps before the response arrives are ignored. Choosing a tier in the popup opens
 * the payment screen with the ticket and that tier.
 */
package com.velbenor.app.velbenor.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.GsonUtils;
import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;
import com.velbenor.app.velbenor.R;
import com.velbenor.app.velbenor.base.BaseActivity;
import com.velbenor.app.velbenor.bean.BaseResponse;
import com.velbenor.app.velbenor.bean.TickPriceBean;
import com.velbenor.app.velbenor.bean.TicketBean;
import com.velbenor.app.velbenor.net.MyNetCallBack;
import com.velbenor.app.velbenor.net.NetUtils;
import com.velbenor.app.velbenor.ui.pop.ChooseTicketPricePop;
import com.velbenor.app.velbenor.utils.MapUtils;

import java.util.HashMap;
import java.util.Map;

public class BuyTikcetActivity extends BaseActivity implements View.OnClickListener {

    private ImageView ivAvator;
    private TextView tvTitle;
    private TextView tvMinAmount;
    private TextView tvAddress;
    private TextView tvTime;
    private TextView tv_showIntroduce;
    private TextView tv_jianjie;
    private TextView tv_notice;
    private TextView tv_kindReminder;
    private ImageView iv_ticket_detail;


    /**
     * Stays -1 when the intent carries no "id" extra, and getData then sends -1 unchanged.
     */
    private int ticketId = -1;

    /**
     * The "id" key here must match the key onCreate reads with getIntExtra.
     */
    public static void start(Context context, int ticketId) {
        Intent starter = new Intent(context, BuyTikcetActivity.class);
        starter.putExtra("id", ticketId);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_ticket);
        initBack();
        initTitle("购买");
        // This must run before getData, which sends ticketId as the request id.
        ticketId = getIntent().getIntExtra("id", -1);
        initView();
        getData();
    }

    private void initView() {
        findViewById(R.id.tv_to_buy_ticket).setOnClickListener(this);
        findViewById(R.id.ll_daohang).setOnClickListener(this);
        ivAvator = findViewById(R.id.iv_avator);
        tvTitle = findViewById(R.id.tv_ticket_title);
        tvMinAmount = findViewById(R.id.tv_min_amount);
        tvAddress = findViewById(R.id.tv_address);
        tvTime = findViewById(R.id.tv_time);
        tv_showIntroduce = findViewById(R.id.tv_showIntroduce);
        tv_jianjie = findViewById(R.id.tv_jianjie);
        tv_notice = findViewById(R.id.tv_notice);
        tv_kindReminder = findViewById(R.id.tv_kindReminder);
        iv_ticket_detail = findViewById(R.id.iv_ticket_detail);
    }

    private void initData(TicketBean ticketBean) {

        // Kept for onClick. Both the buy button and the navigation row read it, so they do nothing
        // until this has run.
        mTicketBean = ticketBean;
        Glide.with(this).load(ticketBean.getImgUrl()).into(ivAvator);
        Glide.with(this).load(ticketBean.getImgUrl()).into(iv_ticket_detail);
        tvTitle.setText(ticketBean.getName());
        // The lowest price starts as the first tier's price and drops to any smaller one, e.g.
        // tiers 180, 80, 120 give 80.
        float minPrice = ticketBean.getTicketPriceList().get(0).getPrice();
        for (TickPriceBean tickPriceBean : ticketBean.getTicketPriceList()) {
            if (minPrice > tickPriceBean.getPrice())
                minPrice = tickPriceBean.getPrice();
        }
        tvMinAmount.setText(String.valueOf(minPrice));
        tvAddress.setText(ticketBean.getAddress());
        // Start and end show times are joined with a dash, e.g. "19:30-21:30".
        tvTime.setText(ticketBean.getStartShowtime() + "-" + ticketBean.getEndShowtime());
        tv_showIntroduce.setText(ticketBean.getShowIntroduce());
        tv_notice.setText(ticketBean.getNotice());
        tv_kindReminder.setText(ticketBean.getKindReminder());
        tv_jianjie.setText(ticketBean.getTheatreIntroduce());
    }

    /**
     * Null until the ticket response has been handled by initData.
     */
    private TicketBean mTicketBean;

    @Override
    public void onClick(View v) {
        if (mTicketBean == null) return;
        switch (v.getId()) {
            case R.id.tv_to_buy_ticket:
                //选择票档
                new ChooseTicketPricePop(this, mTicketBean.getTicketPriceList(), new ChooseTicketPricePop.OnChooseClick() {
                    @Override
                    public void choose(int pos) {
                        //选择好票档之后
                        TickPriceBean tickPriceBean = mTicketBean.getTicketPriceList().get(pos);
                        BuyTicketPayActivity.start(BuyTikcetActivity.this, mTicketBean, tickPriceBean);
                    }
                }).showAtLocation((View) findViewById(R.id.tv_to_buy_ticket), Gravity.BOTTOM, 0, 0);
                break;
            case R.id.ll_daohang:
                // Location X and Y are passed in that order, and the address is passed with them.
                MapUtils.selectMap(this, mTicketBean.getLocationX(), mTicketBean.getLocationY(), mTicketBean.getAddress());
                break;
        }
    }

    private void getData() {
        Map<String, Object> params = new HashMap<>();
        params.put("id", ticketId);
        NetUtils.getInstance().request(NetUtils.GET, "interest/ticket/getTicket", params, new MyNetCallBack() {
            @Override
            public void onExcute(String response) {
                super.onExcute(response);

                // The TypeToken keeps the generic argument, so Gson builds a TicketBean for data
                // instead of a plain map.
                BaseResponse<TicketBean> baseResponse = GsonUtils.fromJson(response, new TypeToken<BaseResponse<TicketBean>>() {
                }.getType());
                TicketBean data = baseResponse.getData();
                initData(data);
            }
        });

    }


}
