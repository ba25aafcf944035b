/*
 * Displays one course order passed in through the intent as a serialized ClassOrderBean, and
 * routes its action button by course type. start puts the bean into the intent, and onCreate reads
 * it back before initView fills the title, order number, time, payment state, price, cover, member
 * badge and type label. onClick sends type 3 orders to ClassApplyActivity to view the review
 * status, and every other type to ClassDetail1Activity.
 */
package com.velbenor.app.velbenor.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.velbenor.app.velbenor.R;
import com.velbenor.app.velbenor.base.BaseActivity;
import com.velbenor.app.velbenor.bean.ClassOrderBean;

public class ClassDingdanActivity extends BaseActivity implements View.OnClickListener {

    ClassOrderBean entity;
    private ImageView iv_head,vip;
    private TextView title, money, start, dingdanhao, tv_start_time, tv_tuikuan_time, btn_quedingd, tv_course_type;

    public static void start(Context context, ClassOrderBean bean) {
        Intent intent = new Intent(context, ClassDingdanActivity.class);
        intent.putExtra("entity", bean);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView and onClick dereference this bean, so the activity must be launched through
        // start with a non-null order.
        entity = (ClassOrderBean) getIntent().getSerializableExtra("entity");
        setContentView(R.layout.activity_class_dingdang);
        initBack();
        initTitle("课程订单详情");
        initView();
    }

    private void initView() {
        vip=findViewById(R.id.vip);
        tv_course_type = findViewById(R.id.tv_course_type);
        btn_quedingd = findViewById(R.id.btn_quedingd);
        iv_head = findViewById(R.id.iv_head);
        title = findViewById(R.id.title);
        money = findViewById(R.id.money);
        start = findViewById(R.id.start);
        dingdanhao = findViewById(R.id.dingdanhao);
        tv_start_time = findViewById(R.id.tv_start_time);
        tv_tuikuan_time = findViewById(R.id.tv_tuikuan_time);
        // The refund-time field is always cleared and never filled.
        tv_tuikuan_time.setText("");
        title.setText(entity.getCourseName());
        dingdanhao.setText("订单号:" + entity.getOrderNo());
        tv_start_time.setText("下单时间:" + entity.getCreateTime());
        // Pay status 0 reads as unpaid; any other value reads as paid.
        start.setText(entity.getPayStatus()==0?"未支付":"已支付");
        money.setText("￥"+entity.getPrice());

        Glide.with(this).load(entity.getImgUrl()).into(iv_head);
        if (entity.getIsMember() == 1) {
            vip.setVisibility(View.VISIBLE);
        } else {
            vip.setVisibility(View.GONE);
        }
        // Type 1 is labelled video and type 2 audio, both with a "go study" button. Every other
        // value is labelled offline with a "check review status" button.
        if (entity.getCourseTypes() == 1) {
            tv_course_type.setText("视频课程");
            btn_quedingd.setText("去学习");
        } else if (entity.getCourseTypes() == 2) {
            tv_course_type.setText("音频课程");
            btn_quedingd.setText("去学习");
        } else {
            tv_course_type.setText("线下课程");
            btn_quedingd.setText("查看审核状态");
        }
        findViewById(R.id.btn_quedingd).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only type 3 opens the application status screen, with the course id converted to a
        // string and the order number as courseNo. All other types, including values above 3, open
        // the course detail screen by int id.
        if (entity.getCourseTypes() == 3) {
            ClassApplyActivity.start(this, entity.getCourseId()+"",entity.getOrderNo());
        } else {
            ClassDetail1Activity.start(this, entity.getCourseId());
        }
    }
}
