/*
 * Registers a new account by phone number. The "get code" tap checks that the phone has 11
 * characters, requests a verification code, and on success starts a countdown that blocks repeat
 * taps. The submit tap runs check and then register, which posts the phone, password and code. On
 * success it opens AddInfoActivity with the phone, password and the openid and login type received
 * from start, then closes. A text watcher on all four fields only changes how the submit button
 * looks.
 */
package com.velbenor.app.velbenor.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.velbenor.app.velbenor.R;
import com.velbenor.app.velbenor.base.BaseActivity;
import com.velbenor.app.velbenor.net.MyNetCallBack;
import com.velbenor.app.velbenor.net.NetUtils;

import java.util.HashMap;
import java.util.Map;

public class RegisterActivity extends BaseActivity implements View.OnClickListener, TextWatcher {
    private EditText etPhone, etCode, etPwd, etPwdConfim;
    private TextView tvAdd, tvGetCode;
    /**
     * The Intent value replaces this initial "" in initView. getStringExtra returns null if the
     * caller sent no "openid" extra.
     */
    private String openid = "";
    private int LoginType;

    public static void start(Context context, String openid, int loginType) {
        Intent starter = new Intent(context, RegisterActivity.class);
        starter.putExtra("openid", openid);
        starter.putExtra("LoginType", loginType);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        initBack();
        initView();
    }

    private void initView() {
        openid = getIntent().getStringExtra("openid");
        // The login type defaults to 3 when the caller sent no "LoginType" extra.
        LoginType = getIntent().getIntExtra("LoginType", 3);
        etPhone = findViewById(R.id.et_phone);
        etCode = findViewById(R.id.et_code);
        etPwd = findViewById(R.id.et_password);
        etPwdConfim = findViewById(R.id.et_confim_password);
        tvAdd = findViewById(R.id.tv_to_addinfo);
        tvGetCode = findViewById(R.id.tv_getcode);
        tvGetCode.setOnClickListener(this);
        tvAdd.setOnClickListener(this);
        etPhone.addTextChangedListener(this);
        etCode.addTextChangedListener(this);
        etPwd.addTextChangedListener(this);
        etPwdConfim.addTextChangedListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_getcode:
                // Only the number of characters is checked here, not what the characters are.
                if (etPhone.getText().length() != 11) {
                    ToastUtils.showShort("请输入正确手机号");
                } else
                    getCode();
                break;
            case R.id.tv_to_addinfo:
                if (check())
                    register();
                break;
        }
    }

    /**
     * The checks run in order and stop at the first failure, so only one toast shows. The two
     * passwords only have to match, so two empty passwords pass.
     */
    private boolean check() {
        if (etPhone.getText().length() != 11) {
            ToastUtils.showShort("请输入正确手机号");
            return false;
        }
        if (etCode.getText().length() == 0) {
            ToastUtils.showShort("请输入验证码");
            return false;
        }
        if (!etPwd.getText().toString().equals(etPwdConfim.getText().toString())) {
            ToastUtils.showShort("两次输入密码不一致");
            return false;
        }
        return true;
    }

    /**
     * 注册
     */
    private void register() {
        Map<String, Object> map = new HashMap<>();
        map.put("cellphoneNumber", etPhone.getText().toString());
        map.put("password", etPwd.getText().toString());
        map.put("verifyCode", etCode.getText().toString());
        NetUtils.getInstance().request(NetUtils.POST, "interest/user/registerCheck", map, new MyNetCallBack() {
            @Override
            public void onExcute(String data) {
                super.onExcute(data);
                // The phone and password are read from the fields again at response time, so edits
                // made while the request was pending are what get passed on.
                AddInfoActivity.start(RegisterActivity.this, etPhone.getText().toString(), etPwd.getText().toString(), openid, LoginType);
                finish();
            }
        });
    }

    /**
     * 获取验证码
     */
    private void getCode() {
        Map<String, Object> map = new HashMap<>();
        map.put("cellphoneNumber", etPhone.getText().toString());
        NetUtils.getInstance().request(NetUtils.GET, "interest/user/getVerifyCode", map, new MyNetCallBack() {
            @Override
            public void onExcute(String data) {
                super.onExcute(data);
                timerCountDown();
            }
        });
    }

    /**
     * 修改密码
     */
    private void changePWD() {
        Map<String, Object> map = new HashMap<>();
        map.put("cellphoneNumber", etPhone.getText().toString());
        NetUtils.getInstance().request(NetUtils.GET, "interest/user/getVerifyCode", map, new MyNetCallBack() {
            @Override
            public void onExcute(String data) {
                super.onExcute(data);
                timerCountDown();
            }
        });
    }

    /**
     * 获取验证码倒计时
     */
    private void timerCountDown() {
        // The countdown runs 59 seconds and ticks once per second. The label is set to seconds
        // remaining rounded up; for example, 58990 ms shows "59S" and 990 ms shows "1S".
        new CountDownTimer(59000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The button stays unclickable for every tick and is made clickable again only in
                // onFinish.
                tvGetCode.setClickable(false);
                tvGetCode.setText((millisUntilFinished / 1000 + 1) + "S");
            }

            @Override
            public void onFinish() {
                tvGetCode.setClickable(true);
                tvGetCode.setText("获取验证码");
            }
        }.start();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Selecting the button only changes how it looks. Submitting still depends on check, which
        // applies stricter rules than non-empty fields.
        if (etPhone.getText().length() > 0 && etCode.getText().length() > 0 && etPwd.getText().length() > 0 && etPwdConfim.getText().length() > 0) {
            tvAdd.setSelected(true);
        } else {
            tvAdd.setSelected(false);
        }
    }
}
