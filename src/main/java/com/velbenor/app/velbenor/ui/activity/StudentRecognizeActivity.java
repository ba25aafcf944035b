/*
 * Reuses the sign-up screen, its empty-field check and form() unchanged, only retitling it and
 * replacing submit(), so the same name, phone, ID card and userId go to the APPROVE endpoint
 * instead of a course sign-up.
 */
package com.velbenor.app.velbenor.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.blankj.utilcode.util.ToastUtils;
import com.velbenor.app.velbenor.net.MyNetCallBack;
import com.velbenor.app.velbenor.net.NetUtils;
import com.velbenor.app.velbenor.net.UserApiUrl;

/**
 * 学生认证: a student of an offline course proves it with the name, phone and ID card of an
 * accepted sign-up; the server then recognises the user as a student.
 */
public class StudentRecognizeActivity extends StudentSignupActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, StudentRecognizeActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called after super.onCreate, whose own title has already been set, so this one replaces
        // it.
        initTitle("学生认证");
    }

    @Override
    protected void submit() {
        // Sends form() as it is: unlike the parent, no courseId is added.
        NetUtils.getInstance().request(NetUtils.POST, UserApiUrl.APPROVE, form(), new MyNetCallBack() {
            @Override
            public void onExcute(String json) {
                super.onExcute(json);
                ToastUtils.showShort("认证成功");
                finish();
            }
        });
    }
}
