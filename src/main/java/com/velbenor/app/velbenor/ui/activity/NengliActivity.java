/*
 * Draws the user's ability model as a five-axis radar chart and shows a button that opens a web
 * questionnaire while no model exists. initView first draws from the locally stored user. onResume
 * then fetches the user from the server, saves it back through UserUtils and calls initView again,
 * so the chart and button follow the fresh data. On a normal start both onCreate and onResume run,
 * so the screen is drawn twice: once from the stored user and once from the server response.
 */
package com.velbenor.app.velbenor.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.reflect.TypeToken;
import com.velbenor.app.velbenor.R;
import com.velbenor.app.velbenor.base.BaseActivity;
import com.velbenor.app.velbenor.bean.BaseResponse;
import com.velbenor.app.velbenor.bean.UserBean;
import com.velbenor.app.velbenor.net.MyNetCallBack;
import com.velbenor.app.velbenor.net.NetUtils;
import com.velbenor.app.velbenor.utils.UserUtils;
import com.torteren.app.common.network.http.HttpSettings;
import com.velbenor.app.velbenor.widget.RadarView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NengliActivity extends BaseActivity {

    private RadarView radarview;
    private TextView tvOpen;
    /**
     * Replaced by the server copy in getUserInfo; both initView and the button's click handler
     * read it.
     */
    private UserBean mUserBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nengli);
        initBack();
        initTitle("个人能力模型");
        initView();

    }

    public static void start(Context context) {
        Intent intent = new Intent(context, NengliActivity.class);
        context.startActivity(intent);
    }

    private void initView() {
        tvOpen = findViewById(R.id.tv_open);
        radarview = findViewById(R.id.radarview);
        tvOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Built when tapped rather than when bound, so it uses the id of the most recently
                // loaded user, appended to the base URL after the answer path.
                String url = HttpSettings.getInstance().getBaseUrl() + "interest/user/answer/" + mUserBean.getId();
                WebActivity.start(NengliActivity.this, url, "开启能力答题");

            }
        });
        mUserBean = UserUtils.getUser();

        // The button is shown only while the user has no ability model; once the model exists it
        // is hidden.
        if (mUserBean.getAbilityModel() == null) {
            tvOpen.setVisibility(View.VISIBLE);
        } else {
            tvOpen.setVisibility(View.GONE);
        }
        initRadar();

    }



    /**
     * Five values go in a fixed order (talk, study, amuse, sing, play), and a missing model makes
     * all five zero, so the chart still draws.
     */
    private void initRadar() {
        List<Double> data = new ArrayList<>();

        data.add(mUserBean.getAbilityModel()==null?0:mUserBean.getAbilityModel().getTalk());
        data.add(mUserBean.getAbilityModel()==null?0:mUserBean.getAbilityModel().getStudy());
        data.add(mUserBean.getAbilityModel()==null?0:mUserBean.getAbilityModel().getAmuse());
        data.add(mUserBean.getAbilityModel()==null?0:mUserBean.getAbilityModel().getSing());
        data.add(mUserBean.getAbilityModel()==null?0:mUserBean.getAbilityModel().getPlay());
        radarview.setData(data);
        // Labels are added in the same order as the values above, one label per value.
        List<String> title = new ArrayList<>();
        title.add("说");
        title.add("学");
        title.add("逗");
        title.add("唱");
        title.add("演");
        radarview.setTitle(title);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, for example after leaving the questionnaire page, so
        // a newly created model replaces the stale one.
        getUserInfo();
    }

    private void getUserInfo() {
        Map map = new HashMap();
        map.put("id", UserUtils.getId());
        NetUtils.getInstance().request(NetUtils.GET, "interest/user/getUser", map, new MyNetCallBack() {
            @Override
            public void onPreLoad() {

            }

            @Override
            public void onExcute(String response) {
                super.onExcute(response);
                BaseResponse<UserBean> result = GsonUtils.fromJson(response, new TypeToken<BaseResponse<UserBean>>() {
                }.getType());
                mUserBean = result.getData();
                // Saving the fresh user means the next initView, and other screens that read
                // UserUtils, see the same data.
                UserUtils.putUser(mUserBean);
                // Rebinds the views and the click listener and redraws the radar with the new
                // user.
                initView();

            }
        });
    }


}
