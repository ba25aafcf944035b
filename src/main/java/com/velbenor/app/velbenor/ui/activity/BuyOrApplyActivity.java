/*
 * Collects a buyer's name, phone and ID number for a course, lets them pick a payment channel,
 * submits an order and passes the returned payment data to the WeChat or Alipay SDK. The course
 * arrives as a serialized ClassDetailBean extra and fills the header, price and member badge. The
 * Alipay path runs on a worker thread and reports its outcome as an EventBus Message. getMessge
 * handles that Message on the main thread to open the success screen or show a toast. Back
 * navigation, by key or by the back icon, reopens the course detail screen before finishing.
 */
package com.velbenor.app.velbenor.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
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
import com.velbenor.app.velbenor.bean.ClassDetailBean;
import com.velbenor.app.velbenor.bean.PayDataBean;
import com.velbenor.app.velbenor.bean.WechatPayBean;
import com.velbenor.app.velbenor.net.MyNetCallBack;
import com.velbenor.app.velbenor.net.NetUtils;
import com.velbenor.app.velbenor.utils.UserUtils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BuyOrApplyActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Course being bought. It is read from the "bean" extra in onCreate before initView and
     * initData, which both dereference it.
     */
    private ClassDetailBean classDetailBean;

    private TextView tv_index;
    private TextView tv_name;
    private TextView tv_price;
    private TextView tv_count_price;
    private EditText et_name;
    private EditText et_phone;
    private EditText et_card;
    private ImageView iv_vip;
    private ImageView ivWechatState;
    private ImageView ivAlipayState;

    /**
     * Selected channel. requestPay sends it as payWay, and the response handler routes 1 to WeChat
     * and any other value to Alipay. It starts at 2.
     */
    private int payType = 2;


    public static void start(Context context, ClassDetailBean bean) {
        Intent intent = new Intent(context, BuyOrApplyActivity.class);
        intent.putExtra("bean", bean);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration happens before any payment can start, so this subscriber is in place when
        // the worker thread posts the Alipay result. onDestroy undoes it.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_buy_apply);
        classDetailBean = (ClassDetailBean) getIntent().getSerializableExtra("bean");
        initTitle("报名信息");
        initView();
        initData();
    }

    private void initView() {
        findViewById(R.id.ll_wechat).setOnClickListener(this);
        findViewById(R.id.ll_alipay).setOnClickListener(this);
        findViewById(R.id.tv_buy).setOnClickListener(this);
        ivWechatState = findViewById(R.id.iv_wechat_state);
        ivAlipayState = findViewById(R.id.iv_alipay_state);
        iv_vip = findViewById(R.id.iv_vip);
        // The VIP badge is shown only when getIsMember() is 1.
        if (classDetailBean.getIsMember() == 1) {
            iv_vip.setVisibility(View.VISIBLE);
        } else {
            iv_vip.setVisibility(View.GONE);
        }
        tv_index = findViewById(R.id.tv_index);
        // Course type 3 gets the first label, and every other type gets the second.
        if (classDetailBean.getCourseType() == 3)
            tv_index.setText("线下课程");
        else
            tv_index.setText("视频课程");
        tv_name = findViewById(R.id.tv_name);
        tv_price = findViewById(R.id.tv_price);
        tv_count_price = findViewById(R.id.tv_count_price);
        et_name = findViewById(R.id.et_name);
        et_phone = findViewById(R.id.et_phone);
        et_card = findViewById(R.id.et_card);
        // The back icon acts like the back key: it reopens the course detail screen for this
        // course id and closes this one.
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClassDetail1Activity.start(BuyOrApplyActivity.this, classDetailBean.getId());
                finish();
            }
        });

    }


    private void initData() {
        tv_name.setText(classDetailBean.getName());
        tv_price.setText("￥" + classDetailBean.getPrice());
        tv_count_price.setText("￥" + classDetailBean.getPrice());
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed, so the default finish is replaced by a return to the course
        // detail page. Other keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ClassDetail1Activity.start(this, classDetailBean.getId());
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Form values are captured when the buy button is tapped, and requestPay reads them.
     */
    private String name;
    private String tel;
    private String idcard;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Each channel row sets payType and swaps the two check icons, so only the chosen row
            // shows as selected.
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
                // The fields are trimmed first, so input of only spaces counts as empty and blocks
                // the order.
                name = et_name.getText().toString().trim();
                idcard = et_card.getText().toString().trim();
                tel = et_phone.getText().toString().trim();
                // The checks run in the order name, phone, ID. The first empty field shows its
                // toast, and no request is sent.
                if (name.isEmpty()) {
                    ToastUtils.showShort("姓名不能为空");
                    return;
                }
                if (tel.isEmpty()) {
                    ToastUtils.showShort("电话号码不能为空");
                    return;
                }
                if (idcard.isEmpty()) {
                    ToastUtils.showShort("身份证号不能为空");
                    return;
                }
                requestPay();
                break;
        }
    }

    private void requestPay() {
        // The order carries the course id, channel, buyer fields and the logged-in user's id. The
        // response must contain payment data for the chosen SDK.
        Map<Object, Object> params = new HashMap<>();
        params.put("courseId", classDetailBean.getId());//课程ID
        final int payWay = payType;
        params.put("payWay", payWay);//支付方式1为微信，2为支付宝
        params.put("name", name);//报名人姓名
        params.put("tel", tel);//报名人电话
        params.put("idcard", idcard);//报名人证件号
        params.put("userId", UserUtils.getUser().getId());
        NetUtils.getInstance().request(NetUtils.POST, "interest/courseOrder/submit", params, new MyNetCallBack() {

            @Override
            public void onExcute(String data) {
                super.onExcute(data);
                final BaseResponse<PayDataBean> response = GsonUtils.fromJson(data, new TypeToken<BaseResponse<PayDataBean>>() {
                }.getType());
                PayDataBean payDataBean = response.getData();
                // The order response carries data for both channels. The payWay submitted with
                // the order picks the SDK, whatever is selected when the response arrives.
                if (payWay == 1)//微信支付
                    wechatPay(payDataBean.getWeChatData());
                else
                    aliPay(payDataBean);
            }
        });
    }

    /**
     * Builds a WeChat PayReq from the fields the server returned. The app id comes from
     * WXPayEntryActivity, and packageValue is a fixed string rather than a server value.
     */
    private void wechatPay(WechatPayBean bean) {
        IWXAPI api = WXAPIFactory.createWXAPI(this, com.velbenor.app.velbenor.wxapi.WXPayEntryActivity.appid);
        api.registerApp(com.velbenor.app.velbenor.wxapi.WXPayEntryActivity.appid);
        PayReq request = new PayReq();
        request.appId = com.velbenor.app.velbenor.wxapi.WXPayEntryActivity.appid;
        request.partnerId = bean.getPartnerid();
        request.prepayId = bean.getPrepayid();
        request.packageValue = "Sign=WXPay";
        request.nonceStr = bean.getNoncestr();
        request.timeStamp = bean.getTimestamp();
        request.sign = bean.getSign();
        api.sendReq(request);
    }

    /**
     * payV2 blocks while the payment flow runs, so it runs on a new thread. The outcome reaches
     * the UI through EventBus instead of touching views from this thread.
     */
    private void aliPay(PayDataBean payDataBean) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(BuyOrApplyActivity.this);
                Map<String, String> result = alipay.payV2(payDataBean.getAliPayData(), true);
                LogUtils.i("msp", result.toString());
                String resultStatus = result.get("resultStatus");
                LogUtils.d("code", resultStatus);
                int status = -1;
                // "9000" maps to status 0 and posts 10001, "6001" maps to 1 and posts 10003, and
                // any other value posts 10002. getMessge turns these into the success screen, the
                // cancel toast or the failure toast.
                switch (resultStatus) {
                    case "9000":
                        status = 0;
                        break;
                    case "6001":
                        status = 1;
                        break;
                    default:
                        status = -1;
                }
                switch (status) {
                    case 0:
                        LogUtils.d("支付成功");
                        Message message = Message.obtain();
                        message.what = 10001;
                        EventBus.getDefault().post(message);
                        break;
                    case 1:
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
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This pairs with the registration in onCreate, so a destroyed activity stops receiving
        // payment results.
        EventBus.getDefault().unregister(this);
    }

    /**
     * MAIN mode delivers the Message on the UI thread even though aliPay posts it from its worker
     * thread, which lets this handler start activities and show toasts. Message codes other than
     * the three below are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getMessge(Message msg) {
        switch (msg.what) {
            case 10001:
                // On success this screen is replaced by the purchase-success screen for the same
                // course.
                BuyClassSuccessActivity.start(this, classDetailBean.getId());
                finish();
                break;
            case 10003:
                ToastUtils.showShort("支付取消");
                break;
            case 10002:
                ToastUtils.showShort("支付失败");
                break;
        }
    }

}
