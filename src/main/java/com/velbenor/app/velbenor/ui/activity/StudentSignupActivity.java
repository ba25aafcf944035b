/*
 * Collects name, phone and ID card, refuses to submit while any of them is empty, and posts them
 * with the user's id and the course id to the REGISTRATION endpoint. form() builds the shared part
 * of the request and submit() sends it; subclasses override submit() to send the same form
 * elsewhere while keeping the layout and the empty-field check. When a reply reaches onExcute, the
 * screen shows a toast and closes.
 */
package com.velbenor.app.velbenor.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.velbenor.app.velbenor.R;
import com.velbenor.app.velbenor.base.BaseActivity;
import com.velbenor.app.velbenor.bean.ClassDetailBean;
import com.velbenor.app.velbenor.net.MyNetCallBack;
import com.velbenor.app.velbenor.net.NetUtils;
import com.velbenor.app.velbenor.net.UserApiUrl;
import com.velbenor.app.velbenor.utils.UserUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 报名: signs the user up for a course with name, phone and ID card. The sign-up's state then
 * shows in ClassApplyActivity and MySignUpActivity.
 */
public class StudentSignupActivity extends BaseActivity {
    /**
     * Protected so that subclasses building their own request can read the same inputs; set in
     * onCreate before any click can call form().
     */
    protected EditText etName, etPhone, etIdcard;

    public static void start(Context context, int id) {
        Intent intent = new Intent(context, StudentSignupActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    public static void start(Context context, int id, ClassDetailBean bean) {
        Intent intent = new Intent(context, StudentSignupActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("bean", bean);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_signup);
        initBack();
        initTitle("报名");
        etName = findViewById(R.id.et_name);
        etPhone = findViewById(R.id.et_phone);
        etIdcard = findViewById(R.id.et_idcard);
        ClassDetailBean bean = (ClassDetailBean) getIntent().getSerializableExtra("bean");
        // The one-argument start passes no bean, so in that case the course name view keeps its
        // layout text.
        if (bean != null) {
            ((TextView) findViewById(R.id.tv_course)).setText(bean.getName());
        }
        findViewById(R.id.tv_commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // TextUtils.isEmpty treats null and zero length alike; a field holding only spaces
                // passes this check.
                if (TextUtils.isEmpty(etName.getText()) || TextUtils.isEmpty(etPhone.getText()) || TextUtils.isEmpty(etIdcard.getText())) {
                    ToastUtils.showShort("请填写完整信息");
                    return;
                }
                submit();
            }
        });
    }

    /** The form's fields, as courseOrder/submit takes them. */
    protected Map<String, Object> form() {
        // A new map on each call, so submit() can add courseId without changing what a subclass
        // gets.
        Map<String, Object> map = new HashMap<>();
        map.put("name", etName.getText().toString());
        map.put("tel", etPhone.getText().toString());
        map.put("idcard", etIdcard.getText().toString());
        map.put("userId", UserUtils.getId());
        return map;
    }

    protected void submit() {
        Map<String, Object> map = form();
        // Falls back to 0 when the activity was started without an id extra.
        map.put("courseId", getIntent().getIntExtra("id", 0));
        NetUtils.getInstance().request(NetUtils.POST, UserApiUrl.REGISTRATION, map, new MyNetCallBack() {
            @Override
            public void onExcute(String json) {
                super.onExcute(json);
                ToastUtils.showShort("报名已提交");
                finish();
            }
        });
    }
}
