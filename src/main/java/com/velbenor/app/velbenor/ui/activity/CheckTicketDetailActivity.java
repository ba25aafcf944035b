/*
 * Looks up a ticket order by its verify code and lets the user mark it as verified. start passes
 * the code as the "verifyCode" extra, and initView reads it, so initView must run before getData
 * sends it in a GET. The response becomes a TicketQrCodeResultBean that fills the views and is
 * kept in bean. Submit posts the order id from bean to the verify endpoint; on success it shows a
 * toast, opens the check-ticket list and closes this screen.
 */
package com.velbenor.app.velbenor.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.reflect.TypeToken;
import com.velbenor.app.velbenor.R;
import com.velbenor.app.velbenor.base.BaseActivity;
import com.velbenor.app.velbenor.bean.BaseResponse;
import com.velbenor.app.velbenor.bean.TicketQrCodeResultBean;
import com.velbenor.app.velbenor.net.MyNetCallBack;
import com.velbenor.app.velbenor.net.NetUtils;

import java.util.HashMap;
import java.util.Map;

public class CheckTicketDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Read from the intent in initView; null if the extra was not supplied.
     */
    private String verifyCode;
    private TextView tv_title;
    private TextView tv_address;
    private TextView tv_price;
    private TextView tv_start_time;
    private TextView tv_order_num;
    private TextView tv_buy_time;
    private TextView tv_status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_ticket_detail);
        initBack();
        initTitle("验票详情");
        initView();
        getData();
    }

    public static void start(Context context, String code) {
        Intent starter = new Intent(context, CheckTicketDetailActivity.class);
        starter.putExtra("verifyCode", code);
        context.startActivity(starter);
    }

    private void initView() {
        // Read here rather than in getData, which onCreate calls after initView.
        verifyCode = getIntent().getStringExtra("verifyCode");
        findViewById(R.id.tv_submit).setOnClickListener(this);
        tv_title = findViewById(R.id.tv_title);
        tv_address = findViewById(R.id.tv_address);
        tv_price = findViewById(R.id.tv_price);
        tv_start_time = findViewById(R.id.tv_start_time);
        tv_order_num = findViewById(R.id.tv_order_num);
        tv_buy_time = findViewById(R.id.tv_buy_time);
        tv_status = findViewById(R.id.tv_status);
    }

    /**
     * Null until the order response arrives, which the submit handler checks before verifying.
     */
    private TicketQrCodeResultBean bean;

    private void initData(TicketQrCodeResultBean bean) {
        this.bean = bean;
        tv_title.setText(bean.getTicketName());
        tv_address.setText(bean.getAddress());
        // The price is shown exactly as the bean returns it, after a yen sign.
        tv_price.setText("￥" + bean.getPrice());
        tv_start_time.setText(bean.getStartShowtime() + "-" + bean.getEndShowtime());
        tv_order_num.setText("订单号：" + bean.getOrderNo());
        tv_buy_time.setText(bean.getCreateTime());
        // Only status 1 shows as verified; every other value shows as not verified.
        tv_status.setText(bean.getStatus() == 1 ? "已验证" : "未验证");
    }

    private void getData() {
        Map<String, Object> params = new HashMap<>();
        params.put("verifyCode", verifyCode);
        NetUtils.getInstance().request(NetUtils.GET, "interest/ticketOrder/getVerifyOrderInfo", params, new MyNetCallBack() {
            @Override
            public void onExcute(String response) {
                super.onExcute(response);

                // The TypeToken keeps the generic argument so Gson fills data as a
                // TicketQrCodeResultBean.
                BaseResponse<TicketQrCodeResultBean> baseResponse = GsonUtils.fromJson(response, new TypeToken<BaseResponse<TicketQrCodeResultBean>>() {
                }.getType());
                TicketQrCodeResultBean data = baseResponse.getData();
                initData(data);
            }
        });
    }

    private void verify(int id) {
        Map<String, Object> params = new HashMap<>();
        params.put("id", id);
        NetUtils.getInstance().request(NetUtils.POST, "interest/ticketOrder/verify", params, new MyNetCallBack() {
            @Override
            public void onExcute(String response) {
                super.onExcute(response);
                ToastUtils.showShort("核销成功");
                // Opening the list and then finishing takes this screen off the back stack, so
                // Back from the list does not return to the order just verified.
                CheckTicketListActivity.start(CheckTicketDetailActivity.this);
                finish();

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_submit: {
                // The verify request sends the ticket order id from the loaded data, not the
                // verify code.
                // No order was loaded (the code was refused): nothing to verify.
                if (bean != null) {
                    verify(bean.getTicketOrderId());
                }
                break;
            }
        }
    }
}
