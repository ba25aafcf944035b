/*
 * Confirms a VIP plan order and pays for it through WeChat or Alipay. The plan arrives as a
 * Serializable extra from start and fills the name and price labels. When buy is tapped, the plan
 * is sent with the user id and the chosen pay way to the openVip endpoint. The reply goes either
 * to the WeChat SDK or to an Alipay PayTask on a worker thread. Alipay outcomes return as EventBus
 * Messages that getMessge handles on the main thread, so the activity registers in onCreate and
 * unregisters in onDestroy.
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
import com.google.gson.reflect.TypeToken;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.velbenor.app.velbenor.R;
import com.velbenor.app.velbenor.base.BaseActivity;
import com.velbenor.app.velbenor.bean.BaseResponse;
import com.velbenor.app.velbenor.bean.PayDataBean;
import com.velbenor.app.velbenor.bean.VipItemBean;
import com.velbenor.app.velbenor.bean.WechatPayBean;
import com.velbenor.app.velbenor.net.MyNetCallBack;
import com.velbenor.app.velbenor.net.NetUtils;
import com.velbenor.app.velbenor.utils.UserUtils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VipOrderActivity extends BaseActivity implements View.OnClickListener {

    private VipItemBean mVipItemBean;


    public static void start(Context from,VipItemBean data) {
        Intent to = new Intent(from, VipOrderActivity.class);

        // This key must match the one read back in onCreate.
        to.putExtra("mVipItemBean", data);

        from.startActivity(to);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before any payment can start, so outcomes posted later by the Alipay thread
        // reach getMessge.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_vip_order);
        // Must run before initView, which reads the plan's name and preferential price.
        mVipItemBean= (VipItemBean) getIntent().getSerializableExtra("mVipItemBean");


        initBack();
        initTitle("确认订单");
        initView();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initView() {


        findViewById(R.id.ll_wechat).setOnClickListener(this);
        findViewById(R.id.ll_alipay).setOnClickListener(this);
        findViewById(R.id.tv_buy).setOnClickListener(this);

        ivWechatState = findViewById(R.id.iv_wechat_state);
        ivAlipayState = findViewById(R.id.iv_alipay_state);


        ((TextView) findViewById(R.id.tv_mode)).setText(mVipItemBean.getName());

        ((TextView) findViewById(R.id.tv_count_price)).setText(mVipItemBean.getPreferentialPrice());
    }

    /**
     * 1 selects WeChat and 2 selects Alipay; it starts at 2, so a purchase made without tapping
     * either row goes through Alipay.
     */
    private int payType = 2;
    private ImageView ivWechatState;
    private ImageView ivAlipayState;


    private int count = 1;
    private int max = 1;





    @Override
    public void onClick(View v) {
        // Tapping a pay row stores its payType and swaps the two check icons so only that row
        // shows ic_select.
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
        }
    }


    private void requestPay() {
        Map<String, Object> params = new HashMap<>();
        params.put("vipPriceId", mVipItemBean.id);
        params.put("userId", UserUtils.getUser().getId());
        params.put("price", mVipItemBean.preferentialPrice);
        // Copied into a final local so the reply is routed by the pay way actually sent, even if
        // the user taps the other row while the request is in flight.
        final int payWay = payType;
        params.put("payWay", payWay);

        NetUtils.getInstance().request(NetUtils.POST, "interest/user/openVip", params, new MyNetCallBack() {
            @Override
            public void onExcute(String data) {
                super.onExcute(data);
                BaseResponse<PayDataBean> response = GsonUtils.fromJson(data, new TypeToken<BaseResponse<PayDataBean>>() {
                }.getType());

                PayDataBean payDataBean = response.getData();

                // The payWay sent decides which part of the reply is used: the WeChat data for 1,
                // the Alipay order string otherwise.
                if (payWay == 1) {
                    wechatPay(payDataBean.getWeChatData());

                } else {
                    aliPay(payDataBean);
                }

            }
        });
    }

    private static final String APP_ID = com.velbenor.app.velbenor.wxapi.WXPayEntryActivity.appid;

    private void wechatPay(WechatPayBean wechatPayBean) {

        // The same app id from WXPayEntryActivity is used to create the API and in the request;
        // the other fields are copied from the server's prepay data, with "Sign=WXPay" as the
        // fixed package value for WeChat app payment.
        IWXAPI msgApi = WXAPIFactory.createWXAPI(this, APP_ID);
        // 将该app注册到微信
        msgApi.registerApp(APP_ID);
        PayReq request = new PayReq();

        request.appId = APP_ID;
        request.partnerId = wechatPayBean.getPartnerid();
        request.prepayId = wechatPayBean.getPrepayid();
        request.packageValue = "Sign=WXPay";

        request.nonceStr = wechatPayBean.getNoncestr();
        request.timeStamp = wechatPayBean.getTimestamp();
        request.sign = wechatPayBean.getSign();
        msgApi.sendReq(request);
    }


    private void aliPay(PayDataBean payDataBean) {


        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {

                // payV2 blocks until the Alipay flow ends and returns its result map; the true
                // argument asks the SDK to show its loading view.
                Map<String, String> result = new PayTask(VipOrderActivity.this).payV2(payDataBean.getAliPayData(), true);
                LogUtils.i("msp", result.toString());
                String code = result.get("resultStatus");

                LogUtils.d("code", code);


                // resultStatus "9000" posts 10001 (success), "6001" posts 10003 (cancel) and any
                // other status posts 10002 (failure). Posting through EventBus hands the outcome
                // from this worker thread to the main thread.
                switch (code) {
                    case "9000":
                        LogUtils.d("支付成功");
                        Message message = Message.obtain();
                        message.what = 10001;
                        EventBus.getDefault().post(message);
                        break;

                    case "6001":

                        Message message1 = Message.obtain();
                        message1.what = 10003;
                        EventBus.getDefault().post(message1);
                        break;
                    default:
                        Message message2 = Message.obtain();
                        message2.what = 10002;
                        EventBus.getDefault().post(message2);
                        break;

                }
            }
        };
        // 在子线程中发起支付
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }


    /**
     * Runs on the main thread because of ThreadMode.MAIN. Success opens VipPaySucceedActivity and
     * closes this screen. Failure and cancel only show a toast and leave the order open for
     * another try, and other what values are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getMessge(Message message) {
        switch (message.what) {
            case 10001:
                VipPaySucceedActivity.start(this);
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
