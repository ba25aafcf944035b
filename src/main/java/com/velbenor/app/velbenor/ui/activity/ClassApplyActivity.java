/*
 * Shows the enrolment details of a course application: the id and course number come in through
 * the launch intent, and one GET request fills the screen. start builds that intent, onCreate
 * reads the extras before initView binds the views, and getData's callback writes the applicant's
 * name, phone and ID card plus a status icon and label into those views. When the response carries
 * no data, the details block is hidden.
 */
package com.velbenor.app.velbenor.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.reflect.TypeToken;
import com.velbenor.app.velbenor.R;
import com.velbenor.app.velbenor.base.BaseActivity;
import com.velbenor.app.velbenor.bean.ApplyDetailsBean;
import com.velbenor.app.velbenor.bean.BaseResponse;
import com.velbenor.app.velbenor.net.MyNetCallBack;
import com.velbenor.app.velbenor.net.NetUtils;

import java.util.HashMap;
import java.util.Map;

public class ClassApplyActivity extends BaseActivity {

    private String id;
    private String courseNo;
    private ImageView iv_state;
    private TextView tv_state;
    private TextView name;
    private TextView phone;
    private TextView card;

    /**
     * Both values travel as string extras, and onCreate reads them back under the same keys, "id"
     * and "courseNo".
     */
    public static void start(Context context, String id,String courseNo) {
        Intent intent = new Intent(context, ClassApplyActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("courseNo", courseNo);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        id = getIntent().getStringExtra("id");
        courseNo = getIntent().getStringExtra("courseNo");
        setContentView(R.layout.activity_class_apply);
        initBack();
        initTitle("报名详情");
        initView();
        getData();
    }

    private void initView() {
        iv_state = findViewById(R.id.iv_state);
        tv_state = findViewById(R.id.tv_state);
        name = findViewById(R.id.name);
        phone = findViewById(R.id.phone);
        card = findViewById(R.id.card);
    }

    /**
     * courseId is always sent, even when the id extra was absent and is null.
     */
    private void getData() {
        Map<String, String> map = new HashMap<>();
        map.put("courseId", id);
        // An empty or missing course number is left out of the query, so the request then
        // identifies the course by courseId alone.
        if(courseNo!=null&&!courseNo.equals("")) {
            map.put("courseNo", courseNo);
        }
        NetUtils.getInstance().request(NetUtils.GET, "interest/course/getCourseDetails", map, new MyNetCallBack() {
            @Override
            public void onPreLoad() {

            }

            @Override
            public void onExcute(String result) {
                super.onExcute(result);
                Log.i("response",result);
                BaseResponse<ApplyDetailsBean> baseResponse = GsonUtils.fromJson(result, new TypeToken<BaseResponse<ApplyDetailsBean>>() {
                }.getType());
                ApplyDetailsBean bean=baseResponse.getData();
                // Without data the room view is hidden and the other fields keep whatever the
                // layout shows.
                if(bean==null){
                    findViewById(R.id.room).setVisibility(View.GONE);
                }else {
                    name.setText(bean.getName());
                    phone.setText(bean.getCellphoneNumber());
                    card.setText(bean.getIdcard());
                    // Status 1, 2 and 3 each pick an icon and label (under review, success, not
                    // passed); any other value leaves the layout's default state untouched.
                    if (bean.getCourseStatus() == 1) {
                        iv_state.setImageResource(R.mipmap.bm_shenghe);
                        tv_state.setText("审核中");
                    } else if (bean.getCourseStatus() == 2) {
                        iv_state.setImageResource(R.mipmap.bm_chenggong);
                        tv_state.setText("报名成功");
                    } else if (bean.getCourseStatus() == 3) {
                        iv_state.setImageResource(R.mipmap.bm_shibai);
                        tv_state.setText("未通过");
                    }
                }
            }
        });
    }
}
