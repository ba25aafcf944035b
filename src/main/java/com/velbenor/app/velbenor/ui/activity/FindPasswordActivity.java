/*
 * Resets a password with a phone verification code. The send-code button requires a non-empty
 * phone number, asks the server to send a code, and on success starts a 60-second countdown that
 * keeps the button unclickable. The confirm button runs check, which validates the fields one at a
 * time. When all of them pass, it posts phone, code and both passwords to the reset endpoint, then
 * shows a toast and closes on success. Listeners are attached in onCreate before the fields are
 * bound, which works because clicks cannot arrive until onCreate has finished.
 */
package com.velbenor.app.velbenor.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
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

public class FindPasswordActivity extends BaseActivity implements View.OnClickListener {


    private EditText etPhone;
    private EditText etPassword;
    private EditText etConfimPassword;
    private EditText etCode;
    private TextView tvSendCode;

    /**
     * No extras are needed; the screen starts with empty fields.
     */
    public static void start(Context context){
        Intent intent=new Intent(context,FindPasswordActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_password);
        initBack();
        initTitle("忘记密码");
        initView();
        findViewById(R.id.tv_confim).setOnClickListener(this);
        findViewById(R.id.tv_send_code).setOnClickListener(this);
        etPhone = findViewById(R.id.et_phone);
        etPassword = findViewById(R.id.et_password);
        etConfimPassword = findViewById(R.id.et_confim_password);
        etCode = findViewById(R.id.et_code);
        tvSendCode = findViewById(R.id.tv_send_code);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_confim:
                if (check()) {
                    resetPwd();
                }
                break;
            case R.id.tv_send_code:
                // Only an empty phone number is rejected here; its format is left for the server
                // to judge.
                if (etPhone.getText().toString().length() == 0) {
                    ToastUtils.showShort("请输入手机号");
                    return;
                } else {
                    getCode();
                }
                break;

        }
    }

    /**
     * Checks run in order (phone, code, password, then matching passwords), and the first failure
     * shows its toast and returns false. An empty confirmation is caught by the match check: a
     * password of "abc" with an empty confirmation fails as a mismatch.
     */
    private boolean check() {
        if (etPhone.getText().toString().length() == 0) {
            ToastUtils.showShort("请输入手机号");
            return false;
        }
        if (etCode.getText().toString().length() == 0) {
            ToastUtils.showShort("请输入验证码");
            return false;
        }
        if (etPassword.getText().toString().length() == 0) {
            ToastUtils.showShort("请输入密码");
            return false;
        }
        if (!etPassword.getText().toString().equals(etConfimPassword.getText().toString())) {
            ToastUtils.showShort("两次密码不一致");
            return false;
        }
        return true;
    }

    private void resetPwd() {
        Map<String, Object> map = new HashMap<>();
        map.put("cellphoneNumber", etPhone.getText().toString());
        map.put("verifyCode", etCode.getText().toString());
        map.put("password", etPassword.getText().toString());
        map.put("confirmPassword", etConfimPassword.getText().toString());
        // All four values are sent, the confirmation included. The success toast and finish happen
        // only inside onExcute.
        NetUtils.getInstance().request(NetUtils.POST, "interest/user/resetPassword", map, new MyNetCallBack() {
            @Override
            public void onExcute(String result) {
                super.onExcute(result);
                ToastUtils.showShort("密码重置成功");
                finish();
            }
        });
    }

    private void getCode() {
        Map<String, Object> map = new HashMap<>();
        map.put("cellphoneNumber", etPhone.getText().toString());
        NetUtils.getInstance().request(NetUtils.GET, "interest/user/getForgotPasswordVerifyCode", map, new MyNetCallBack() {
            @Override
            public void onExcute(String result) {
                super.onExcute(result);
                // The countdown starts only once the code request reaches onExcute, so a request
                // that never gets there leaves the button usable.
                timerCountDown();
            }
        });
    }

    private void timerCountDown() {
        // Runs for 60,000 ms in total and ticks every 1,000 ms.
        CountDownTimer countDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tvSendCode.setClickable(false);
                // Integer division plus one rounds the time left up to whole seconds. For example,
                // 59,400 ms gives 59 + 1, shown as "60S". The button is made unclickable again on
                // every tick.
                tvSendCode.setText((millisUntilFinished / 1000 + 1) + "S");
            }

            @Override
            public void onFinish() {
                // When the countdown ends, the button becomes clickable again and gets back its
                // original label.
                tvSendCode.setClickable(true);
                tvSendCode.setText("获取验证码");
            }
        };
        countDownTimer.start();

    }

    private void initView()
    {

    }

}
