/*
 * Shows the signed-in user's profile card and a menu of entries, each of which opens another
 * activity when tapped. initView binds the views and routes every clickable entry to onClick.
 * initData reads the cached user from UserUtils and either opens LoginActivity or fills the card
 * through initInfo. Each onResume fetches the user from the server again, stores the result back
 * through UserUtils and redraws the card, so mUserBean always holds the latest response. initInfo
 * is the one place that maps a UserBean onto the views.
 */
package com.velbenor.app.velbenor.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.GsonUtils;
import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;
import com.torteren.app.common.base.BaseFragment;
import com.velbenor.app.velbenor.R;
import com.velbenor.app.velbenor.bean.BaseResponse;
import com.velbenor.app.velbenor.bean.UserBean;
import com.velbenor.app.velbenor.net.MyNetCallBack;
import com.velbenor.app.velbenor.net.NetUtils;
import com.velbenor.app.velbenor.ui.activity.BusinessActivity;
import com.velbenor.app.velbenor.ui.activity.LoginActivity;
import com.velbenor.app.velbenor.ui.activity.MessageActivity;
import com.velbenor.app.velbenor.ui.activity.MyAudioListActivity;
import com.velbenor.app.velbenor.ui.activity.MyClassActivity;
import com.velbenor.app.velbenor.ui.activity.MyFocusActivity;
import com.velbenor.app.velbenor.ui.activity.MySignUpActivity;
import com.velbenor.app.velbenor.ui.activity.MySubscribeActivity;
import com.velbenor.app.velbenor.ui.activity.NengliActivity;
import com.velbenor.app.velbenor.ui.activity.OrderListActivity;
import com.velbenor.app.velbenor.ui.activity.PersonInfoActivity;
import com.velbenor.app.velbenor.ui.activity.RankListActivity;
import com.velbenor.app.velbenor.ui.activity.SetActivity;
import com.velbenor.app.velbenor.ui.activity.StudentRecognizeActivity;
import com.velbenor.app.velbenor.utils.PhoneUtils;
import com.velbenor.app.velbenor.utils.UserUtils;

import java.util.HashMap;
import java.util.Map;

public class MineFragment extends BaseFragment implements View.OnClickListener {
    private ImageView ivAvator;
    private TextView tvName;
    private TextView tvPhone;
    private TextView tvPoint;
    private ImageView ivCheck;
    private ImageView ivLevel;
    /**
     * Holds the user last read from UserUtils or from the server response; initInfo reads every
     * field from it, so it must be non-null before that call.
     */
    private UserBean mUserBean;

    /**
     * Returns a new instance on each call; no arguments are passed.
     */
    public static MineFragment getInstance() {
        return new MineFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_mine;
    }

    @Override
    protected void initView(Bundle savedState) {
        super.initView(savedState);
        // All fourteen clickable views share this fragment as their listener, so each id
        // registered here needs a matching case in onClick for a tap to do anything.
        getView().findViewById(R.id.ll_order).setOnClickListener(this);
        getView().findViewById(R.id.ll_my_audio).setOnClickListener(this);
        getView().findViewById(R.id.ll_subscribe).setOnClickListener(this);
        getView().findViewById(R.id.ll_myfocus).setOnClickListener(this);
        getView().findViewById(R.id.ll_my_signup).setOnClickListener(this);
        getView().findViewById(R.id.ll_nengli).setOnClickListener(this);
        getView().findViewById(R.id.ll_my_class).setOnClickListener(this);
        getView().findViewById(R.id.ll_student_recognize).setOnClickListener(this);
        getView().findViewById(R.id.ll_rank).setOnClickListener(this);
        getView().findViewById(R.id.ll_set).setOnClickListener(this);
        getView().findViewById(R.id.iv_message).setOnClickListener(this);
        getView().findViewById(R.id.iv_avator).setOnClickListener(this);
        getView().findViewById(R.id.tv_to_check).setOnClickListener(this);
        getView().findViewById(R.id.iv_personl).setOnClickListener(this);
        // The tv_to_check view is kept as an ImageView, and initInfo changes only its visibility.
        ivCheck = getView().findViewById(R.id.tv_to_check);
        ivAvator = getView().findViewById(R.id.iv_avator);
        tvName = getView().findViewById(R.id.tv_name);
        tvPhone = getView().findViewById(R.id.tv_phone_num);
        tvPoint = getView().findViewById(R.id.tv_point);
        ivLevel = getView().findViewById(R.id.iv_level);
    }

    @Override
    protected void initData() {
        super.initData();
        // With no cached user, the login screen is opened and the card is left unfilled, because
        // initInfo would dereference the null mUserBean.
        mUserBean = UserUtils.getUser();
        if (mUserBean == null) {
            LoginActivity.start(getContext());
            return;
        } else {
            initInfo();
        }
    }

    private void initInfo() {

        // Glide loads the avatar URL and crops it to a circle before setting it into ivAvator.
        Glide.with(getContext()).load(mUserBean.getImgUrl()).circleCrop().into(ivAvator);
        tvName.setText(mUserBean.getName());
        // The phone number is passed through PhoneUtils.tuomin before display instead of being
        // shown as stored.
        tvPhone.setText(PhoneUtils.tuomin(mUserBean.getCellphoneNumber()));
        // Points are shown as the number followed by a text suffix, for example 120 becomes
        // "120积分".
        tvPoint.setText(mUserBean.getPoints() + "积分");
        // The check entry is visible only for userType 2; every other type hides it.
        ivCheck.setVisibility(mUserBean.getUserType() == 2 ? View.VISIBLE : View.GONE);
        // userRole 2 and 3 each show the level badge with its own image, and any other role hides
        // it, so a badge left visible by an earlier call is cleared.
        if (mUserBean.getUserRole() == 2) {
            ivLevel.setVisibility(View.VISIBLE);
            ivLevel.setImageResource(R.mipmap.xianshangvip);
        } else if (mUserBean.getUserRole() == 3) {
            ivLevel.setVisibility(View.VISIBLE);
            ivLevel.setImageResource(R.mipmap.xianxiavip);
        } else {
            ivLevel.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from any activity opened below refreshes the card
        // with server data.
        getUserInfo();
    }

    @Override
    public void onClick(View v) {
        // Taps on the avatar and on iv_personl both open the person info screen; a view id without
        // a case does nothing.
        switch (v.getId()) {
            case R.id.tv_to_check:
                BusinessActivity.start(getContext());
                break;
            case R.id.iv_avator:
            case R.id.iv_personl:
                PersonInfoActivity.start(getContext());
                break;
            case R.id.iv_message:
                MessageActivity.start(getContext());
                break;
            case R.id.ll_order://订单
                OrderListActivity.start(getContext());
                break;
            case R.id.ll_my_audio://音频
                MyAudioListActivity.start(getContext());
                break;
            case R.id.ll_subscribe://订阅
                MySubscribeActivity.start(getContext());
                break;
            case R.id.ll_myfocus://关注
                MyFocusActivity.start(getContext());
                break;
            case R.id.ll_my_signup://报名
                MySignUpActivity.start(getContext());
                break;
            case R.id.ll_nengli://能力
                NengliActivity.start(getContext());
                break;
            case R.id.ll_my_class://班级
                MyClassActivity.start(getContext());
                break;
            case R.id.ll_student_recognize:
                //学生认证
                StudentRecognizeActivity.start(getContext());
                break;
            case R.id.ll_rank:
                //榜单
                RankListActivity.start(getContext());
                break;
            case R.id.ll_set:
                //设置
                SetActivity.start(getContext());
                break;
        }
    }

    private void getUserInfo() {
        // The request is keyed by the id from UserUtils, not by mUserBean, so it is sent even when
        // initData found no cached user.
        Map<String, Object> map = new HashMap<>();
        map.put("id", UserUtils.getId());
        NetUtils.getInstance().request(NetUtils.GET, "interest/user/getUser", map, new MyNetCallBack() {
            @Override
            public void onPreLoad() {
            }

            @Override
            public void onExcute(String response) {
                super.onExcute(response);
                BaseResponse<UserBean> baseResponse = GsonUtils.fromJson(response, new TypeToken<BaseResponse<UserBean>>() {
                }.getType());
                // The parsed data replaces both the in-memory user and the copy cached in
                // UserUtils before the card is redrawn from the new mUserBean.
                mUserBean = baseResponse.getData();
                UserUtils.putUser(mUserBean);
                initInfo();
            }
        });
    }

}
