/*
 * Hosts five bottom-tab fragments and switches between them by hiding the current one and then
 * showing or adding the chosen one. Each fragment is cached in mFragmentMap by tab index, so it is
 * built once. mCurrentIndex ties the cache to the bottom bar, because switchTab uses it to hide
 * the old fragment and clear the old tab's selection before recording the new index. On creation
 * the activity also requests storage permission, caches the hot search words in SharedPreferences,
 * and opens the player when the intent comes from the notification. String messages on EventBus
 * let other screens switch tabs or open the player, and leaving the app takes two back presses
 * within two seconds.
 */
package com.velbenor.app.velbenor.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.reflect.TypeToken;
import com.torteren.app.common.base.BaseFragment;
import com.uuzuche.lib_zxing.activity.ZXingLibrary;
import com.velbenor.app.velbenor.R;
import com.velbenor.app.velbenor.base.BaseActivity;
import com.velbenor.app.velbenor.bean.BaseResponse;
import com.velbenor.app.velbenor.bean.HotsBean;
import com.velbenor.app.velbenor.net.MyNetCallBack;
import com.velbenor.app.velbenor.net.NetUtils;
import com.velbenor.app.velbenor.onlineaudio.Extras;
import com.velbenor.app.velbenor.ui.fragment.HomeFragment;
import com.velbenor.app.velbenor.ui.fragment.MineFragment;
import com.velbenor.app.velbenor.ui.fragment.WoShuoFragment;
import com.velbenor.app.velbenor.ui.fragment.WoTingFragment;
import com.velbenor.app.velbenor.ui.fragment.WoXueFragment;
import com.velbenor.app.velbenor.utils.WriteToSD;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity {
    /**
     * Tab indexes double as child positions inside layoutBottom, so setSelected(TAB_WOTING, ...)
     * marks the third child, and the order of these constants must match the layout.
     */
    public static final int TAB_HOME = 0;
    public static final int TAB_WOSHUO = 1;
    public static final int TAB_WOTING = 2;
    public static final int TAB_WOXUE = 3;
    public static final int TAB_MINE = 4;
    private HashMap<Integer, BaseFragment> mFragmentMap = new HashMap<>();
    /**
     * A value of -1 means no tab is shown yet: no map key is -1 and getChildAt(-1) returns null,
     * so the first switch hides and deselects nothing.
     */
    private int mCurrentIndex = -1;
    /**
     * Holds the time, in milliseconds, of the last back press that showed the exit hint; it stays
     * 0 until the first press.
     */
    private long mExitTime;
    private LinearLayout ll_home, ll_woshuo, ll_woting, ll_woxue, ll_mine;

    private ViewGroup layoutBottom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        init();
        ZXingLibrary.initDisplayOpinion(this);

        //注册消息接收器
        EventBus.getDefault().register(this);

        // Only the home fragment can receive the launching intent's extras, because the tab
        // listeners pass a null intent.
        switchTab(TAB_HOME, getIntent());

        ActivityUtils.finishAllActivitiesExceptNewest();

        getHotsWord();

        // Handles a cold start from the notification, while onNewIntent handles the case where
        // this screen already exists.
        openPlayer(getIntent());
    }

    /** The player's notification opens this screen (single top) with EXTRA_NOTIFICATION; it shows the player. */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        openPlayer(intent);
    }

    private void openPlayer(Intent intent) {
        if (intent.getBooleanExtra(Extras.EXTRA_NOTIFICATION, false)) {
            PlayMusicActivity.start(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the register call in onCreate, so EventBus holds no reference to a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        context.startActivity(intent);
    }

    private void init() {
        layoutBottom = findViewById(R.id.layoutBottom);
        ll_home = findViewById(R.id.ll_home);
        ll_woshuo = findViewById(R.id.ll_woshuo);
        ll_woting = findViewById(R.id.ll_woting);
        ll_woxue = findViewById(R.id.ll_woxue);
        ll_mine = findViewById(R.id.ll_mine);

        ll_home.setOnClickListener(new TabClickListener(TAB_HOME));
        ll_woshuo.setOnClickListener(new TabClickListener(TAB_WOSHUO));
        ll_woting.setOnClickListener(new TabClickListener(TAB_WOTING));
        ll_woxue.setOnClickListener(new TabClickListener(TAB_WOXUE));
        ll_mine.setOnClickListener(new TabClickListener(TAB_MINE));

        writeSd();

    }

    /**
     * Calls WriteToSD.write() only if the permission is granted; a denial just shows a toast.
     */
    private void writeSd() {
        // utilcode 1.31 names its permission groups "STORAGE", "CAMERA", ...
        PermissionUtils.permission("STORAGE")
                .callback(new PermissionUtils.FullCallback() {
                    @Override
                    public void onGranted(List<String> permissionsGranted) {
                        new WriteToSD(MainActivity.this).write();
                    }

                    @Override
                    public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                        ToastUtils.showShort("没权限");
                    }
                })
                .request();
    }

    /**
     * Re-selecting the current tab returns at once. Otherwise the fragment comes from the cache or
     * is created and cached, so the intent's extras reach a fragment only on its first creation.
     * The selection is cleared from the old index and set on the new one before mCurrentIndex
     * changes.
     */
    public void switchTab(int index, Intent intent) {
        if (mCurrentIndex == index) {
            return;
        }
        BaseFragment fragment;
        if (mFragmentMap.containsKey(index)) {
            fragment = mFragmentMap.get(index);
        } else {
            fragment = createFragment(index, intent);
            mFragmentMap.put(index, fragment);
        }

        switchTab(fragment);
        setSelected(mCurrentIndex, false);
        setSelected(index, true);
        mCurrentIndex = index;
    }


    /**
     * Runs while mCurrentIndex still holds the old tab, which is what lets it hide that fragment.
     * commitAllowingStateLoss lets the switch proceed after state has been saved, but the change
     * can then be lost if the activity is recreated.
     */
    private void switchTab(Fragment fragment) {
        if (fragment == null) {
            return;
        }

        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction trans = manager.beginTransaction();
        if (mFragmentMap.containsKey(mCurrentIndex)) {
            Fragment currentFragment = mFragmentMap.get(mCurrentIndex);
            if (currentFragment != null) {
                trans.hide(currentFragment);
            }
        }
        if (fragment.isAdded()) {
            trans.show(fragment);
        } else {
            trans.add(R.id.contentLayout, fragment);
        }
        trans.commitAllowingStateLoss();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first event of a back press is handled here; repeats from holding the key fall
        // through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            exit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void exit() {
        // Example: a press at 10,000 ms with mExitTime 0 shows the hint and stores 10,000, and a
        // second press at 11,500 ms falls within 2,000 ms, so the task moves to the back instead
        // of finishing.
        if ((System.currentTimeMillis() - mExitTime) > 2000) {
            Toast.makeText(this, "再按一次退出应用", Toast.LENGTH_SHORT).show();
            mExitTime = System.currentTimeMillis();
        } else {
            this.moveTaskToBack(true);
        }
    }

    /**
     * Each bottom tab gets its own listener bound to a fixed index.
     */
    class TabClickListener implements View.OnClickListener {
        private final int index;

        TabClickListener(int index) {
            this.index = index;
        }

        @Override
        public void onClick(View view) {
            switchTab(index, null);
        }
    }

    private void setSelected(int index, boolean selected) {
        View view = layoutBottom.getChildAt(index);
        if (view != null) {
            view.setSelected(selected);
        }
    }

    /**
     * An index outside 0 to 4 falls back to HomeFragment. Intent extras become the fragment's
     * arguments before switchTab adds the fragment.
     */
    private BaseFragment createFragment(int index, Intent intent) {
        BaseFragment fragment = null;
        switch (index) {
            case TAB_HOME:
                fragment = HomeFragment.getInstance();
                break;
            case TAB_WOSHUO:
                fragment = WoShuoFragment.getInstance();
                break;
            case TAB_WOTING:
                fragment = WoTingFragment.getInstance();
                break;
            case TAB_WOXUE:
                fragment = WoXueFragment.getInstance();
                break;
            case TAB_MINE:
                fragment = MineFragment.getInstance();
                break;
        }
        if (fragment == null) {
            fragment = HomeFragment.getInstance();
        }
        if (intent != null && intent.getExtras() != null) {
            fragment.setArguments(intent.getExtras());
        }
        return fragment;
    }

    /**
     * Receives every String posted to the default EventBus on the main thread; strings other than
     * the three cases are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getMessge(String s) {
        switch (s) {
            case "woting":
                switchTab(TAB_WOTING, null);
                break;
            case "woxue":
                switchTab(TAB_WOXUE, null);
                break;
            case "musiclocality":
                PlayMusicActivity.start(this);
                break;
        }
    }


    /**
     * Fetches the hot search list with no parameters and stores it as JSON under the key hotwords.
     * Overriding onPreLoad without calling super replaces whatever MyNetCallBack does before the
     * request.
     */
    private void getHotsWord() {
        Map<String, Object> params = new HashMap<>();
        NetUtils.getInstance().request(NetUtils.GET, "interest/topSearch/getList", params, new MyNetCallBack() {
            @Override
            public void onPreLoad() {

            }

            @Override
            public void onExcute(String response) {
                super.onExcute(response);
                BaseResponse<List<HotsBean>> baseResponse = GsonUtils.fromJson(response, new TypeToken<BaseResponse<List<HotsBean>>>() {
                }.getType());
                List<HotsBean> list = baseResponse.getData();
                SPUtils.getInstance().put("hotwords", GsonUtils.toJson(list));
            }
        });
    }
}
