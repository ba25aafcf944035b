/*
 * Shows a course's name and price, lets the user choose WeChat Pay or Alipay, submits a course
 * order and passes the server's payment data to the matching SDK. onClick keeps the chosen method
 * in payType, and requestPay reads it once when the order is sent. Alipay runs on a worker thread
 * and reports its outcome as an Android Message with code 10001, 10002 or 10003, posted through
 * EventBus. getMessge receives that Message on the main thread, which works only while the
 * activity is registered, from onCreate to onDestroy. Both the toolbar arrow and the hardware back
 * key reopen the course detail screen before finishing.
 */
package com.velbenor.app.velbenor.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.reflect.TypeToken;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.velbenor.app.velbenor.R;
import com.velbenor.app.velbenor.adapter.ClassItemAdapter;
import com.velbenor.app.velbenor.base.BaseActivity;
import com.velbenor.app.velbenor.bean.BaseResponse;
import com.velbenor.app.velbenor.bean.ClassDetailBean;
import com.velbenor.app.velbenor.bean.ClassItem;
import com.velbenor.app.velbenor.bean.PayDataBean;
import com.velbenor.app.velbenor.bean.WechatPayBean;
import com.velbenor.app.velbenor.net.MyNetCallBack;
import com.velbenor.app.velbenor.net.NetUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 购买课程
 */
public class BuyClassActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Read from the "bean" extra in onCreate and used by initData, requestPay, both back paths and
     * the success screen, so the activity must be opened through start with a non-null bean.
     */
    private ClassDetailBean classDetailBean;
    /**
     * 1 means WeChat Pay and 2 means Alipay; with the default of 2, a user who never taps a method
     * pays through Alipay.
     */
    private int payType = 2;
    private ImageView ivWechatState, ivAlipayState;
    private TextView tv_name, tv_price, tv_count_price;
    private List<ClassItem> classItemList = new ArrayList<ClassItem>();
    private RecyclerView recyclerView;
    private ClassItemAdapter classItemAdapter;

    /**
     * Passes the bean as a Serializable extra under "bean", the key onCreate reads back.
     */
    public static void start(Context context, ClassDetailBean classDetailBean) {
        Intent intent = new Intent(context, BuyClassActivity.class);
        intent.putExtra("bean", classDetailBean);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers before any payment can post a result, so getMessge can receive the Message
        // events that aliPay posts.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_buy_class);
        // Must run before initData, which reads the bean's name and price at once.
        classDetailBean = (ClassDetailBean) getIntent().getSerializableExtra("bean");
        initTitle("购买");
        initView();
        initData();
    }

    private void initView() {
        findViewById(R.id.ll_wechat).setOnClickListener(this);
        findViewById(R.id.ll_alipay).setOnClickListener(this);
        findViewById(R.id.tv_buy).setOnClickListener(this);
        ivWechatState = findViewById(R.id.iv_wechat_state);
        ivAlipayState = findViewById(R.id.iv_alipay_state);
        tv_name = findViewById(R.id.tv_name);
        tv_price = findViewById(R.id.tv_price);
        tv_count_price = findViewById(R.id.tv_count_price);
        recyclerView = findViewById(R.id.recycleview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        classItemAdapter = new ClassItemAdapter(this, classItemList);
        recyclerView.setAdapter(classItemAdapter);
        // The toolbar arrow does the same as the hardware back key in onKeyDown: it reopens the
        // course detail with this course's id, then closes this screen.
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClassDetailActivity.start(BuyClassActivity.this, classDetailBean.getId());
                BuyClassActivity.this.finish();
            }
        });
    }

    private void initData() {
        tv_name.setText(classDetailBean.getName());
        // A course has no quantity here, so the total is the unit price itself.
        tv_price.setText("￥" + classDetailBean.getPrice());
        tv_count_price.setText("￥" + classDetailBean.getPrice());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Returning true consumes the key, so the default back handling does not also run after
        // the detail screen is started.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ClassDetailActivity.start(this, classDetailBean.getId());
            this.finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onClick(View v) {
        // A tap on a method stores its code and swaps the two state icons, so only one method
        // shows as selected.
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

    /**
     * The SDK that runs follows the payWay sent with the order, even if the user switches method
     * while the request is pending.
     */
    private void requestPay() {
        final int payWay = payType;
        Map<String, Object> params = new HashMap<>();
        // The server gets only the course id and the payment method; no amount is sent from here.
        params.put("courseId", classDetailBean.getId());
        params.put("payWay", payWay);
        NetUtils.getInstance().request(NetUtils.POST, "interest/courseOrder/submit", params, new MyNetCallBack() {
            @Override
            public void onExcute(String str) {
                super.onExcute(str);
                // The TypeToken keeps the generic PayDataBean argument, which a plain class
                // literal would lose, so that getData returns a typed bean.
                BaseResponse<PayDataBean> baseResponse = GsonUtils.fromJson(str, new TypeToken<BaseResponse<PayDataBean>>() {
                }.getType());
                PayDataBean payDataBean = baseResponse.getData();
                if (payWay == 1) {
                    // The WeChat path needs only the weChatData part of the reply, while the
                    // Alipay path takes the whole bean and reads aliPayData from it.
                    wechatPay(payDataBean.getWeChatData());
                } else {
                    aliPay(payDataBean);
                }
            }
        });
    }

    /**
     * Builds a PayReq from the server's prepay fields and the app id held by WXPayEntryActivity,
     * registers that app id with the WeChat API, then sends the request; no payment result is read
     * in this method.
     */
    private void wechatPay(WechatPayBean wechatPayBean) {
        IWXAPI iwxapi;
        iwxapi = WXAPIFactory.createWXAPI(this, com.velbenor.app.velbenor.wxapi.WXPayEntryActivity.appid);
        iwxapi.registerApp(com.velbenor.app.velbenor.wxapi.WXPayEntryActivity.appid);
        PayReq req = new PayReq();
        req.appId = com.velbenor.app.velbenor.wxapi.WXPayEntryActivity.appid;
        req.partnerId = wechatPayBean.getPartnerid();
        req.prepayId = wechatPayBean.getPrepayid();
        // "Sign=WXPay" is the fixed package value that the WeChat app-payment request uses.
        req.packageValue = "Sign=WXPay";
        req.nonceStr = wechatPayBean.getNoncestr();
        req.timeStamp = wechatPayBean.getTimestamp();
        req.sign = wechatPayBean.getSign();
        iwxapi.sendReq(req);
    }

    /**
     * payV2 blocks until the user leaves the Alipay screen, so it runs on a new thread, and its
     * result goes back through EventBus rather than a return value.
     */
    private void aliPay(PayDataBean payDataBean) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(BuyClassActivity.this);
                // 调用支付接口，获取支付结果
                String payData = payDataBean.getAliPayData();
                // The second argument, true, asks the SDK to show its loading view while it works.
                Map<String, String> result = alipay.payV2(payData, true);
                LogUtils.i("msp", result.toString());

                String resultStatus = result.get("resultStatus");
                LogUtils.d("code", resultStatus);
                // Maps Alipay's status to the event codes: "9000" becomes 10001 (success), "6001"
                // becomes 10003 (cancelled), and any other status becomes 10002 (failure).
                switch (resultStatus) {
                    // 判断resultStatus 为9000则代表支付成功
                    case "9000":
                        LogUtils.d("支付成功");
                        Message message = Message.obtain();
                        message.what = 10001;
                        // This is posted from the worker thread; getMessge is declared with
                        // ThreadMode.MAIN, so it handles the event on the main thread.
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After this, results that are still posted are no longer delivered to this activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * On 10001 it opens the success screen with the course id and finishes, so back will not
     * return to payment. On 10002 or 10003 it only shows a toast, which leaves the user here to
     * try again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getMessge(Message message) {
        switch (message.what) {
            case 10001:
                BuyClassSuccessActivity.start(BuyClassActivity.this, classDetailBean.getId());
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
