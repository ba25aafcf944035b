/*
 * Signs a user in either with a phone number and password or through a WeChat or Weibo
 * authorization from ShareSDK, then stores the returned user and opens the main screen. Text
 * watchers on both fields keep the login button's selected state in step with whether both fields
 * hold text. Clicks route to check() and then login(), to the register or password-recovery
 * screens, or to one of the two authorization flows. Each authorization flow reads the token data
 * from the platform database's JSON export and posts the matching server login through a view onto
 * the UI thread. A server reply whose user has registerStatus 0 sends the user to registration
 * with the returned open id instead of signing in.
 */
package com.velbenor.app.velbenor.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.reflect.TypeToken;
import com.velbenor.app.velbenor.R;
import com.velbenor.app.velbenor.base.BaseActivity;
import com.velbenor.app.velbenor.bean.BaseResponse;
import com.velbenor.app.velbenor.bean.UserBean;
import com.velbenor.app.velbenor.net.MyNetCallBack;
import com.velbenor.app.velbenor.net.NetUtils;
import com.velbenor.app.velbenor.utils.UserUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The button's selected state is only a visual cue here, and the two fields feed every request
 * this screen makes.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    private EditText etPhone, etPwd;
    private TextView tvLogin;

    /**
     * Launches the login screen with a plain intent carrying no extras.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // initView must run after setContentView because every lookup it makes targets views in
        // that layout.
        initView();

        // Finishes every other activity in the stack, so pressing back from the login screen
        // cannot return to screens opened before it.
        ActivityUtils.finishAllActivitiesExceptNewest();
        BarUtils.setStatusBarColor(this, ColorUtils.getColor(R.color.bg_grey_little));
    }

    private void initView() {
        tvLogin = findViewById(R.id.tv_login);
        tvLogin.setOnClickListener(this);
        findViewById(R.id.tv_register).setOnClickListener(this);
        findViewById(R.id.tv_forget_pwd).setOnClickListener(this);
        findViewById(R.id.ll_wechat_login).setOnClickListener(this);
        findViewById(R.id.ll_weibo_login).setOnClickListener(this);
        etPhone = findViewById(R.id.et_phone);
        etPwd = findViewById(R.id.et_password);

        // Both watchers run the same test, so the button is selected only while both fields are
        // non-empty; for example, clearing the password deselects it even while the phone field
        // still holds text.
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (etPhone.getText().length() > 0 && etPwd.getText().length() > 0) {
                    tvLogin.setSelected(true);
                } else {
                    tvLogin.setSelected(false);
                }
            }
        });
        // A second watcher is needed because afterTextChanged fires only for the field that
        // changed, and either field can change the outcome.
        etPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (etPhone.getText().length() > 0 && etPwd.getText().length() > 0) {
                    tvLogin.setSelected(true);
                } else {
                    tvLogin.setSelected(false);
                }
            }
        });
    }

    /**
     * The selected state set by the watchers does not gate login; check() validates the input on
     * every tap.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_login:
                if (check()) {
                    login();
                }
                break;
            case R.id.tv_register:
                // Opens registration with an empty open id and the phone type, the same screen
                // that a social login reaches when the account is not yet registered.
                RegisterActivity.start(this, "", AddInfoActivity.TYPE_PHONE);
                break;
            case R.id.ll_wechat_login:
                umWechatLogin();
                break;
            case R.id.ll_weibo_login:
                umWeiboLogin();
                break;
            case R.id.tv_forget_pwd:
                FindPasswordActivity.start(this);
                break;
        }
    }

    /**
     * Validates lengths only. The phone must be exactly 11 characters and the password non-empty;
     * a 10-character phone fails before the password is examined, and the first failure shows a
     * toast and returns false.
     */
    private boolean check() {
        if (etPhone.getText().length() != 11) {
            ToastUtils.showShort("请输入正确手机号");
            return false;
        } else if (etPwd.getText().length() == 0) {
            ToastUtils.showShort("请输入密码");
            return false;
        }
        return true;
    }

    //账号登录
    private void login() {
        // Posts the phone and password as cellphoneNumber and password; the callback parses the
        // reply's data as a UserBean, saves it through UserUtils and opens the main screen.
        Map<String, Object> params = new HashMap<>();
        params.put("cellphoneNumber", etPhone.getText().toString());
        params.put("password", etPwd.getText().toString());
        NetUtils.getInstance().request(NetUtils.POST, "interest/user/login", params, new MyNetCallBack() {
            @Override
            public void onExcute(String response) {
                super.onExcute(response);
                BaseResponse<UserBean> baseResponse = GsonUtils.fromJson(response, new TypeToken<BaseResponse<UserBean>>() {
                }.getType());
                UserBean userBean = baseResponse.getData();
                // The user is stored before MainActivity starts, and MainActivity's onCreate then
                // finishes this login screen through finishAllActivitiesExceptNewest.
                UserUtils.putUser(userBean);
                MainActivity.start(LoginActivity.this);
            }
        });
    }

    //微信授权
    private void umWechatLogin() {
        if (!AppUtils.isAppInstalled("com.tencent.mm")) {
            ToastUtils.showShort("未安装微信");
        }
        // Registers this activity with ShareSDK and sets SSOSetting before showUser starts the
        // request, and the results arrive through the listener that is set next.
        Platform platform = ShareSDK.getPlatform(Wechat.NAME);
        ShareSDK.setActivity(this);
        platform.SSOSetting(false);
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> map) {
                try {
                    // Reads openid, token, expiresIn and refresh_token from the exported platform
                    // data; if any key is missing, get throws JSONException, which is only
                    // printed, so no server login follows.
                    JSONObject object = new JSONObject(platform.getDb().exportData());
                    final String openid = (String) object.get("openid");
                    final String token = (String) object.get("token");
                    final int expiresIn = (Integer) object.get("expiresIn");
                    final String refreshToken = (String) object.get("refresh_token");
                    // Posting through etPhone queues loginWechat on the UI thread, from which the
                    // request and any later activity start are issued.
                    etPhone.post(new Runnable() {
                        @Override
                        public void run() {
                            loginWechat(openid, token, expiresIn, refreshToken);
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Log.e("AAAAAAAAAAAAAAAAAAAAA", "==========================登录gra1");
                Log.e("AAAAAAAAAAAAAAAAAAAAA", "==========================登录成功" + platform.getDb().get("gender"));
                for (String key : map.keySet()) {
                    Log.e("BBBBBBBBBBBBBBBBBBBB", key + "=" + map.get(key));
                }
            }

            @Override
            public void onError(Platform platform, int action, Throwable throwable) {
                throwable.printStackTrace();
                Log.e("AAAAAAAAAAAAAAAAAAAAA", "===========================登录失败" + throwable.toString());
            }

            @Override
            public void onCancel(Platform platform, int action) {

            }
        });
        // Starts the authorization and user request, which ends in one of the listener's three
        // callbacks; a cancel does nothing.
        platform.showUser(null);
    }

    //微信登录
    private void loginWechat(String openId, String accessToken, int expiresIn, String refreshToken) {
        // Forwards the WeChat credentials to the weChatLogin endpoint, with expiresIn sent as an
        // int and the other three values as strings.
        Map<String, Object> params = new HashMap<>();
        params.put("openid", openId);
        params.put("accessToken", accessToken);
        params.put("refreshToken", refreshToken);
        params.put("expiresIn", expiresIn);
        NetUtils.getInstance().request(NetUtils.POST, "interest/openUser/weChatLogin", params, new MyNetCallBack() {
            @Override
            public void onExcute(String response) {
                super.onExcute(response);
                BaseResponse<UserBean> baseResponse = GsonUtils.fromJson(response, new TypeToken<BaseResponse<UserBean>>() {
                }.getType());
                UserBean userBean = baseResponse.getData();
                // A registerStatus of 0 sends the user to registration with the returned open id
                // and the WeChat type; any other value signs in exactly as the phone login does.
                if (userBean.getRegisterStatus() == 0) {
                    RegisterActivity.start(LoginActivity.this, userBean.getOpenId(), AddInfoActivity.TYPE_WECHAT);
                } else {
                    UserUtils.putUser(userBean);
                    MainActivity.start(LoginActivity.this);
                }
            }
        });
    }

    //微博登录
    private void umWeiboLogin() {
        if (!AppUtils.isAppInstalled("com.sina.weibo")) {
            ToastUtils.showShort("未安装微博");
        }
        // Follows the same flow as umWechatLogin against SinaWeibo, reading token, userID and
        // expiresIn from the exported data.
        Platform platform = ShareSDK.getPlatform(SinaWeibo.NAME);
        ShareSDK.setActivity(this);
        platform.SSOSetting(false);
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> map) {
                try {
                    JSONObject object = new JSONObject(platform.getDb().exportData());
                    final String accessToken = (String) object.get("token");
                    final String uid = (String) object.get("userID");
                    final int expires = (int) object.get("expiresIn");
                    etPhone.post(new Runnable() {
                        @Override
                        public void run() {
                            loginWeibo(accessToken, uid, expires);
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Log.e("AAAAAAAAAAAAAAAAAAAAA", "==========================登录gra1");
                Log.e("AAAAAAAAAAAAAAAAAAAAA", "==========================登录成功" + platform.getDb().get("gender"));
                for (String key : map.keySet()) {
                    Log.e("BBBBBBBBBBBBBBBBBBBB", key + "=" + map.get(key));
                }
            }

            @Override
            public void onError(Platform platform, int action, Throwable throwable) {
                throwable.printStackTrace();
                Log.e("AAAAAAAAAAAAAAAAAAAAA", "===========================登录失败" + throwable.toString());
            }

            @Override
            public void onCancel(Platform platform, int action) {

            }
        });
        platform.showUser(null);
    }


    //微博登录
    private void loginWeibo(String accessToken, String uid, int expired) {
        // Sends the Weibo token, uid and expiry to weiBoLogin, where the expiry's field name is
        // expired rather than expiresIn.
        Map<String, Object> params = new HashMap<>();
        params.put("accessToken", accessToken);
        params.put("uid", uid);
        params.put("expired", expired);
        NetUtils.getInstance().request(NetUtils.POST, "interest/openUser/weiBoLogin", params, new MyNetCallBack() {
            @Override
            public void onExcute(String response) {
                super.onExcute(response);
                BaseResponse<UserBean> baseResponse = GsonUtils.fromJson(response, new TypeToken<BaseResponse<UserBean>>() {
                }.getType());
                UserBean userBean = baseResponse.getData();
                // Branches the same way as loginWechat, but passes the Weibo type to registration.
                if (userBean.getRegisterStatus() == 0) {
                    RegisterActivity.start(LoginActivity.this, userBean.getOpenId(), AddInfoActivity.TYPE_WEIBO);
                } else {
                    UserUtils.putUser(userBean);
                    MainActivity.start(LoginActivity.this);
                }
            }
        });
    }
}
