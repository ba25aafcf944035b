/*
 * Receives payment results from the SDK and rebroadcasts them as EventBus messages. onCreate
 * builds the IWXAPI with the app id and passes it the launching intent, and onNewIntent does the
 * same for an intent delivered to a running instance, so in both cases the SDK can call onResp.
 * onResp maps the result code to a Message whose what is 10001 for success, 10003 for a user
 * cancel and 10002 for any other code, posts it to the default EventBus, then finishes the
 * activity.
 */
package com.velbenor.app.velbenor.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.blankj.utilcode.util.LogUtils;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.velbenor.app.velbenor.R;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信支付回调
 */

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    public static final String appid = "YOUR_WX_APP_ID";

    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.wx_pay_entry);

        api = WXAPIFactory.createWXAPI(this, appid);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this newer intent; handleIntent then
        // dispatches it to onResp or onReq.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                //成功
                LogUtils.d("支付成功");
                Message message = Message.obtain();
                message.what = 10001;
                EventBus.getDefault().post(message);

                break;
            case BaseResp.ErrCode.ERR_COMM:

                LogUtils.d("支付失败");
                message = Message.obtain();
                message.what = 10002;
                EventBus.getDefault().post(message);

                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                //用户取消

                LogUtils.d("支付取消");
                message = Message.obtain();
                message.what = 10003;
                EventBus.getDefault().post(message);

                break;
            // Any code not listed above is reported like ERR_COMM, with what set to 10002.
            default:
                LogUtils.d("支付失败");
                message = Message.obtain();
                message.what = 10002;
                EventBus.getDefault().post(message);

                break;
        }
        // Runs after whichever branch posted its message, so the activity closes on every result.
        finish();
    }
}
