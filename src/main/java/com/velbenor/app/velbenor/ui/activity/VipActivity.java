/*
 * Shows the signed-in user's VIP status and a list of VIP price plans fetched from the server, and
 * lets the user pick a plan and go on to checkout. onCreate finds the views, starts the price
 * request, fills the user header from UserUtils and attaches the plan adapter. The request
 * callback then replaces listvip, preselects the first plan and passes the list to the adapter.
 * mVipItemBean holds the chosen plan. Both that callback and item clicks set it, and the pay
 * button hands it to VipOrderActivity.
 */
package com.velbenor.app.velbenor.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.GsonUtils;
import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;
import com.velbenor.app.velbenor.R;
import com.velbenor.app.velbenor.adapter.VipitemAdapter;
import com.velbenor.app.velbenor.base.BaseActivity;
import com.velbenor.app.velbenor.bean.BaseResponse;
import com.velbenor.app.velbenor.bean.VipItemBean;
import com.velbenor.app.velbenor.net.MyNetCallBack;
import com.velbenor.app.velbenor.net.NetUtils;
import com.velbenor.app.velbenor.utils.UserUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VipActivity extends BaseActivity {


    private ImageView iv_avator;
    private TextView name;
    private TextView vip_expire;
    private TextView vipRemark;
    private RecyclerView room_recy;
    private VipitemAdapter mVipitemAdapter;
    /**
     * Starts empty so the adapter built in setAdapter has a list to show; the price callback
     * assigns a new list object and gives it to the adapter through setData.
     */
    private List<VipItemBean> listvip = new ArrayList<>();
    private TextView tv_btn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip);
        initBack();
        initView();
        // The price request is asynchronous, and its callback calls into mVipitemAdapter, which
        // setAdapter creates two lines below.
        getdataInfo();
        setData();
        setAdapter();

    }


    /**
     * Plan that the pay button sends to checkout; it is null until the price reply arrives or a
     * row is clicked.
     */
    private VipItemBean mVipItemBean;

    private void setAdapter() {
        mVipitemAdapter = new VipitemAdapter(this, listvip);

        mVipitemAdapter.setOnItemClickListener(new VipitemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A click makes that row the chosen plan: the adapter gets its position, and the
                // remark and pay-button text follow it, e.g. a plan priced 30 shows "去支付 ¥30".
                mVipitemAdapter.setRefreshposition(position);

                mVipItemBean = listvip.get(position);
                vipRemark.setText(mVipItemBean.getVipRemark());
                tv_btn.setText("去支付 ¥" + mVipItemBean.getPreferentialPrice());
            }
        });

        room_recy.setAdapter(mVipitemAdapter);

    }

    private void initView() {
        room_recy = findViewById(R.id.room_recy);
        iv_avator = findViewById(R.id.iv_avator);
        name = findViewById(R.id.name);
        vip_expire = findViewById(R.id.vip_expire);
        vipRemark = findViewById(R.id.vipRemark);
        tv_btn = findViewById(R.id.tv_btn);
        tv_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VipOrderActivity.start(VipActivity.this, mVipItemBean);
            }
        });

        findViewById(R.id.iv_buy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BuyRecordActivity.start(VipActivity.this);
            }
        });
    }

    private void setData() {
        // Any exception while reading the user or starting the Glide load hides the avatar view;
        // the name and role lookups below have no such handling.
        try {
            String img_url = UserUtils.getUser().getImgUrl();
            Glide.with(this).load(img_url).circleCrop().into(iv_avator);
        } catch (Exception e) {
            iv_avator.setVisibility(View.GONE);
        }
        name.setText(UserUtils.getUser().getName());

        // A userRole of 1 gets the buy prompt; any other role shows the expire value followed by
        // "到期".
        if (UserUtils.getUser().getUserRole() == 1) {
            vip_expire.setText("你还不是Vip会员,请去购买！");
        } else {
            vip_expire.setText(UserUtils.getUser().getExpire() + "到期");

        }
    }

    @Override
    public void initBack() {
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    private void getdataInfo() {

        Map<String, Object> params = new HashMap<>();

        NetUtils.getInstance().request(NetUtils.GET, "interest/user/getVipPrice", params, new MyNetCallBack() {


            @Override
            public void onPreLoad() {

            }

            @Override
            public void onExcute(String data) {
                super.onExcute(data);
                // The reply is a BaseResponse wrapping a list of plans. The first plan becomes the
                // default selection, so its remark and price are shown, and it is what the pay
                // button sends until another row is clicked.
                BaseResponse<List<VipItemBean>> response = GsonUtils.fromJson(data, new TypeToken<BaseResponse<List<VipItemBean>>>() {
                }.getType());
                listvip = response.getData();

                vipRemark.setText(listvip.get(0).getVipRemark());
                tv_btn.setText("去支付 ¥" + listvip.get(0).getPreferentialPrice());
                mVipItemBean = listvip.get(0);
                mVipitemAdapter.setData(listvip);
            }
        });
    }


    /**
     * Opens this screen from any Context; no extras are needed.
     */
    public static void start(Context from) {

        Intent to = new Intent(from, VipActivity.class);

        from.startActivity(to);
    }

}
