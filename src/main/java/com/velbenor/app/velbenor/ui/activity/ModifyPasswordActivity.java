/*
 * Lets the signed-in user change their password. onCreate binds the three text fields and the
 * confirm button. onClick runs check(), and only when it passes calls modify(), which posts the
 * user id with the old and new passwords to the server. When the request's onExcute callback runs,
 * the screen shows a toast and closes itself, so the user returns to the previous screen.
 */
package com.velbenor.app.velbenor.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.blankj.utilcode.util.ToastUtils;
import com.velbenor.app.velbenor.R;
import com.velbenor.app.velbenor.base.BaseActivity;
import com.velbenor.app.velbenor.net.MyNetCallBack;
import com.velbenor.app.velbenor.net.NetUtils;
import com.velbenor.app.velbenor.utils.UserUtils;

import java.util.HashMap;
import java.util.Map;

public class ModifyPasswordActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Static launcher. No extras are passed because modify() reads the user id from UserUtils when
     * it builds the request.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, ModifyPasswordActivity.class);
        context.startActivity(intent);
    }

    private EditText etNewPassword;
    private EditText etNewConfimPassword;
    private EditText etPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_password);
        initBack();
        initTitle("修改密码");
        initView();
        // The listener is set before the fields below are assigned. This works because clicks are
        // dispatched only after onCreate returns, and by then all three fields are set.
        findViewById(R.id.tv_confim).setOnClickListener(this);
        etPassword = findViewById(R.id.et_password);
        etNewPassword = findViewById(R.id.et_new_password);
        etNewConfimPassword = findViewById(R.id.et_new_confim_password);

    }

    private void initView() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_confim:
                if (check()) {
                    modify();
                }
                break;
        }
    }

    private void modify() {
        Map map = new HashMap();
        map.put("id", UserUtils.getId());
        // The confirmation field is not sent to the server; check() compares it locally and
        // nothing else uses it.
        map.put("oldPassword", etPassword.getText().toString());
        map.put("password", etNewPassword.getText().toString());
        NetUtils.getInstance().request(NetUtils.POST, "interest/user/updatePassword", map, new MyNetCallBack() {
            @Override
            public void onExcute(String data) {
                super.onExcute(data);
                ToastUtils.showShort("密码修改成功");
                finish();
            }
        });
    }

    private boolean check() {
        if (etPassword.getText().toString().length() == 0) {
            ToastUtils.showShort("请输入原密码");
            return false;
        }
        // This runs before the equality test, so two empty new-password fields are rejected here
        // instead of passing as equal.
        if (etNewPassword.getText().toString().length() == 0) {
            ToastUtils.showShort("请输入新密码");
            return false;
        }
        if (!etNewPassword.getText().toString().equals(etNewConfimPassword.getText().toString())) {
            ToastUtils.showShort("两次密码不一致");
            return false;
        }
        return true;
    }

}
