/*
 * Sends user feedback text to the server from a single screen. The commit button's listener checks
 * the typed text, then suggest() posts it under the key "feedback" through the shared NetUtils
 * instance. When the callback's onExcute runs, the screen shows a success toast and closes itself.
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

import java.util.HashMap;
import java.util.Map;

public class SuggestActivity extends BaseActivity {
    private EditText etContent;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suggest);
        initBack();
        initTitle("意见反馈");
        initView();
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, SuggestActivity.class));
    }

    private void initView() {
        etContent = findViewById(R.id.et_content);
        findViewById(R.id.tv_commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // More than one character is required, so a single letter such as "a" (length 1)
                // gets the prompt toast instead. Spaces count toward the length.
                if (etContent.getText().toString().length() > 1) {
                    suggest();
                } else {
                    ToastUtils.showShort("请输入内容");
                }
            }
        });
    }

    private void suggest() {
        Map map = new HashMap<>();
        // The text is read again here rather than passed in, so it is whatever the field holds
        // when the button is tapped.
        map.put("feedback", etContent.getText().toString());
        NetUtils.getInstance().request(NetUtils.POST, "interest//user/submitFeedback", map, new MyNetCallBack() {

            @Override
            public void onExcute(String json) {
                super.onExcute(json);
                ToastUtils.showShort("反馈成功");
                // Closing happens inside the callback, so the screen stays open until onExcute is
                // called.
                finish();
            }
        });
    }

}
