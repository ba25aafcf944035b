/*
 * Shows a payment screen for theatre tickets: ticket image, title, unit price and remaining stock.
 * It then submits a ticket order and passes the reply to WeChat Pay or Alipay. Of the two start
 * methods, only the seat-selection one adds an "amount" extra, and that extra fixes the quantity
 * and total and hides the quantity buttons. Otherwise the plus and minus buttons keep count
 * between 1 and max, and changeCountPrice refreshes the total. Alipay results come back as
 * EventBus Message codes 10001 to 10003, the same Message type and codes BuyClassActivity
 * subscribes to. On success, getMessge opens the success screen with the orderId saved from the
 * submit reply.
 */
package com.velbenor.app.velbenor.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.velbenor.app.velbenor.R;
import com.velbenor.app.velbenor.base.BaseActivity;
import com.velbenor.app.velbenor.bean.BaseResponse;
import com.velbenor.app.velbenor.bean.DeskListentity;
import com.velbenor.app.velbenor.bean.JuchangDetailBean;
import com.velbenor.app.velbenor.bean.PayDataBean;
import com.velbenor.app.velbenor.bean.SeatListentity;
import com.velbenor.app.velbenor.bean.SelectSeatBean;
import com.velbenor.app.velbenor.bean.TickPriceBean;
import com.velbenor.app.velbenor.bean.TicketBean;
import com.velbenor.app.velbenor.bean.WechatPayBean;
import com.velbenor.app.velbenor.net.MyNetCallBack;
import com.velbenor.app.velbenor.net.NetUtils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BuyTicketPayActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 1 means WeChat Pay and 2 means Alipay; Alipay is the default.
     */
    private int payType = 2;
    private ImageView ivWechatState, ivAlipayState, iv_avator;
    private TextView tvCount, tvTitle, tvPrice, tv_count_price, tv_surplus;

    private TicketBean ticketBean;
    private TickPriceBean ticketPrice;

    /**
     * The quantity, kept within 1 and max by the plus and minus buttons, or set from the seat
     * count for seat orders.
     */
    private int count = 1;
    /**
     * The tickets still unsold at this price, set in onCreate. For example, 100 in total with 97
     * sold gives 3, shown as "剩余3张".
     */
    private int max = 1;
    /**
     * Set in the submit callback before either SDK starts, so it already holds this order's id
     * when the success event arrives.
     */
    private int orderId;


    public static void start(Context context, TicketBean ticketBean, TickPriceBean ticketPrice) {
        Intent starter = new Intent(context, BuyTicketPayActivity.class);
        starter.putExtra("ticketBean", ticketBean);
        starter.putExtra("ticketPrice", ticketPrice);
        context.startActivity(starter);
    }

    /**
     * From SelectSeat: the theatre bean (TicketBean's twin, same field names) is mapped through
     * JSON; the seats picked (status 3) are the count, and amount their shown total. type is unused.
     */
    public static void start(Context context, JuchangDetailBean bean, TickPriceBean ticketPrice, SelectSeatBean seats, String amount, int type) {
        // For example, two desks whose seat statuses are [3, 1] and [3, 3] give a count of 3.
        int count = 0;
        for (DeskListentity desk : seats.getDeskList())
            for (SeatListentity seat : desk.getSeatList())
                if (seat.getStatus() == 3) count++;
        Intent starter = new Intent(context, BuyTicketPayActivity.class);
        // The JSON round trip copies fields by matching name into a new TicketBean; fields
        // TicketBean lacks are dropped, and fields missing from the theatre bean keep their
        // defaults.
        starter.putExtra("ticketBean", GsonUtils.fromJson(GsonUtils.toJson(bean), TicketBean.class));
        starter.putExtra("ticketPrice", ticketPrice);
        starter.putExtra("count", count);
        // The amount string is shown as given as the total; its presence is what onCreate checks
        // to treat this as a seat order.
        starter.putExtra("amount", amount);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_buy_ticket_pay);
        ticketBean = (TicketBean) getIntent().getSerializableExtra("ticketBean");
        ticketPrice = (TickPriceBean) getIntent().getSerializableExtra("ticketPrice");
        // Computed before initView because initView prints max in the stock label.
        max = ticketPrice.getCount() - ticketPrice.getSoldCount();
        initBack();
        initTitle("购买");
        initView();
        // Read after initView so that tvCount and tv_count_price exist, and so this total replaces
        // the unit-price total that initView set.
        String amount = getIntent().getStringExtra("amount");
        if (amount != null) {
            // Seat order: the picked seats fix the count, so it cannot be changed here.
            count = getIntent().getIntExtra("count", 1);
            tvCount.setText(count + "");
            tv_count_price.setText("￥" + amount);
            findViewById(R.id.iv_jia).setVisibility(View.GONE);
            findViewById(R.id.iv_jian).setVisibility(View.GONE);
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After this, Alipay results that are still posted are not delivered to this activity.
        EventBus.getDefault().unregister(this);
    }


    private void initView() {
        tvCount = findViewById(R.id.tv_count);

        findViewById(R.id.ll_wechat).setOnClickListener(this);
        findViewById(R.id.ll_alipay).setOnClickListener(this);
        findViewById(R.id.tv_buy).setOnClickListener(this);
        findViewById(R.id.iv_jia).setOnClickListener(this);
        findViewById(R.id.iv_jian).setOnClickListener(this);
        ivWechatState = findViewById(R.id.iv_wechat_state);
        tv_surplus = findViewById(R.id.tv_surplus);
        ivAlipayState = findViewById(R.id.iv_alipay_state);
        tv_count_price = findViewById(R.id.tv_count_price);
        iv_avator = findViewById(R.id.iv_avator);
        tvPrice = findViewById(R.id.tv_price);
        tvTitle = findViewById(R.id.tv_title);

        // Glide loads the ticket image in the background and puts it into the avatar view when it
        // is ready.
        Glide.with(this)
                .load(ticketBean.getImgUrl())
                .into(iv_avator);
        tvPrice.setText("￥" + ticketPrice.getPrice());
        tvTitle.setText(ticketBean.getName());
        // With count at 1 the total equals the unit price. changeCountPrice recomputes it only
        // after a quantity change.
        tv_count_price.setText("￥" + ticketPrice.getPrice());
        tv_surplus.setText("剩余" + max + "张");

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_wechat:
                payType = 1;
                ivWechatState.setImageResource(R.mipmap.ic_select);
                ivAlipayState.setImageResource(R.mipmap.ic_unselect);
                break;
            case R.id.ll_alipay:
                payType = 2;
                ivAlipayState.setImageResource(R.mipmap.ic_select);
                ivWechatState.setImageResource(R.mipmap.ic_unselect);
                break;
            case R.id.tv_buy:
                requestPay();
                break;
            case R.id.iv_jia:
                // At the stock limit the count stays unchanged and a toast shows the limit; if max
                // is 1 or less, every tap only shows the toast.
                if (count >= max) {
                    ToastUtils.showShort("最多购买" + max + "张");
                    return;
                } else {
                    count++;
                    tvCount.setText(count + "");
                    changeCountPrice();
                }
                break;
            case R.id.iv_jian:
                // The count never goes below 1.
                if (count == 1) return;
                count--;
                tvCount.setText(count + "");
                changeCountPrice();
                break;
        }
    }

    private void changeCountPrice() {
        float price = ticketPrice.getPrice();
        // Rounds the total to two decimals. For example, 19.9 × 3 in float gives about 59.699997,
        // × 100 ≈ 5969.9997, which rounds to 5970, so "￥59.7" is shown.
        float countPrice = Math.round(price * count * 100) / (float) 100;
        tv_count_price.setText("￥" + countPrice);
    }

    private void requestPay() {
        Map<String, Object> params = new HashMap<>();
        params.put("ticketId", ticketBean.getId());
        params.put("ticketPriceId", ticketPrice.getId());
        // The count sent is the one on screen: either the seat count or the value set by the plus
        // and minus buttons.
        params.put("count", count);
        // Taking a copy means the callback uses the method the order was sent with.
        final int payWay = payType;
        params.put("payWay", payWay);
        NetUtils.getInstance().request(NetUtils.POST, "interest/ticketOrder/submit", params, new MyNetCallBack() {
            @Override
            public void onExcute(String str) {
                super.onExcute(str);
                BaseResponse<PayDataBean> baseResponse = GsonUtils.fromJson(str, new TypeToken<BaseResponse<PayDataBean>>() {
                }.getType());
                // The SDK that runs follows the payWay sent, even if the method is switched
                // during the request.
                PayDataBean payDataBean = baseResponse.getData();
                // Saved here because getMessge needs it on success and the payment result comes
                // back through another path.
                orderId = payDataBean.getOrderId();
                if (payWay == 1) {
                    wechatPay(payDataBean.getWeChatData());
                } else {
                    aliPay(payDataBean);
                }

            }
        });
    }

    /**
     * Same WeChat request as in course payment: the prepay fields from the server plus the app id
     * from WXPayEntryActivity. No result is read here.
     */
    private void wechatPay(WechatPayBean wechatPayBean) {
        IWXAPI iwxapi;
        iwxapi = WXAPIFactory.createWXAPI(this, com.velbenor.app.velbenor.wxapi.WXPayEntryActivity.appid);
        iwxapi.registerApp(com.velbenor.app.velbenor.wxapi.WXPayEntryActivity.appid);
        PayReq req = new PayReq();
        req.appId = com.velbenor.app.velbenor.wxapi.WXPayEntryActivity.appid;
        req.partnerId = wechatPayBean.getPartnerid();
        req.prepayId = wechatPayBean.getPrepayid();
        req.packageValue = "Sign=WXPay";
        req.nonceStr = wechatPayBean.getNoncestr();
        req.timeStamp = wechatPayBean.getTimestamp();
        req.sign = wechatPayBean.getSign();
        iwxapi.sendReq(req);
    }

    /**
     * payV2 blocks, so it runs on its own thread; the result comes back as a Message posted
     * through EventBus.
     */
    private void aliPay(PayDataBean payDataBean) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(BuyTicketPayActivity.this);
                // 调用支付接口，获取支付结果
                String payData = payDataBean.getAliPayData();
                Map<String, String> result = alipay.payV2(payData, true);
                LogUtils.i("msp", result.toString());

                String resultStatus = result.get("resultStatus");
                LogUtils.d("code", resultStatus);
                // "9000" becomes 10001 (success), "6001" becomes 10003 (cancelled), and any other
                // status becomes 10002 (failure).
                switch (resultStatus) {
                    // 判断resultStatus 为9000则代表支付成功
                    case "9000":
                        LogUtils.d("支付成功");
                        Message message = Message.obtain();
                        message.what = 10001;
                        EventBus.getDefault().post(message);
                        break;
                    case "6001":
                        Message message2 = Message.obtain();
                        message2.what = 10003;
                        EventBus.getDefault().post(message2);
                        break;
                    default:
                        Message message3 = Message.obtain();
                        message3.what = 10002;
                        EventBus.getDefault().post(message3);
                        break;
                }

            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * On success it opens the success screen with the saved order id and finishes. On failure or
     * cancel it shows a toast and stays, so the user can pay again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getMessge(Message message) {
        switch (message.what) {
            case 10001:
                BuyTicketSuccessActivity.start(BuyTicketPayActivity.this, orderId);
                finish();
                break;
            case 10002:
                ToastUtils.showShort("支付失败");
                break;
            case 10003:
                ToastUtils.showShort("支付取消");
                break;
        }
    }

}
