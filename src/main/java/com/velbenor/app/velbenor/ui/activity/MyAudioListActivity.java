/*
 * Shows the user's audio works as two swipeable pages under a two-tab header: one
 * PublishAudioFragment in PUBLISH mode and one in UNPUBLISH mode. Tapping a header tab (ll_left or
 * ll_right) and swiping the ViewPager both end in switchToLeft or switchToRight. Those methods
 * restyle the header text colours and indicator images, so the header state follows the current
 * page index. Page index 0 must stay paired with the left tab and index 1 with the right tab.
 */
package com.velbenor.app.velbenor.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.ColorUtils;
import com.velbenor.app.velbenor.R;
import com.velbenor.app.velbenor.adapter.FragmentTabAdapter;
import com.velbenor.app.velbenor.base.BaseActivity;
import com.velbenor.app.velbenor.ui.fragment.PublishAudioFragment;

import java.util.ArrayList;
import java.util.List;

public class MyAudioListActivity extends BaseActivity implements View.OnClickListener {

    private ViewPager viewPager;
    /**
     * Insertion order sets the page positions: index 0 is the PUBLISH fragment for the left tab,
     * and index 1 is the UNPUBLISH fragment for the right tab.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private FragmentTabAdapter woShuoTabAdapter;
    private TextView tvWanquan;
    private ImageView ivWanquan;
    private TextView tvZhuanti;
    private ImageView ivZhuanti;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_audio_list);
        initTitle("我的作品");
        initBack();
        initView();
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, MyAudioListActivity.class);
        context.startActivity(intent);
    }

    private void initView() {
        viewPager = findViewById(R.id.viewpaget);
        fragments.add(PublishAudioFragment.getInstance(PublishAudioFragment.PUBLISH));
        fragments.add(PublishAudioFragment.getInstance(PublishAudioFragment.UNPUBLISH));
        woShuoTabAdapter = new FragmentTabAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(woShuoTabAdapter);
        // The change listener is added after this call, so the starting look of the header comes
        // from the layout, not from switchToLeft.
        viewPager.setCurrentItem(0);
        viewPager.addOnPageChangeListener(new MyPagerChangeListener());

        tvWanquan = findViewById(R.id.tv_wanquan);
        ivWanquan = findViewById(R.id.iv_wanquan);
        tvZhuanti = findViewById(R.id.tv_zhuanti);
        ivZhuanti = findViewById(R.id.iv_zhuanti);
        findViewById(R.id.ll_left).setOnClickListener(this);
        findViewById(R.id.ll_right).setOnClickListener(this);

    }

    public class MyPagerChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Positions map to tabs by index. Any position other than 0 or 1 leaves the header
            // untouched.
            switch (position) {
                case 0:
                    switchToLeft();
                    break;
                case 1:
                    switchToRight();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_left:
                switchToLeft();
                // Restyling first gives immediate feedback. When the page actually changes,
                // setCurrentItem also fires onPageSelected, which applies the same styling again.
                // Tapping the tab that is already shown updates the header only through this
                // direct call.
                viewPager.setCurrentItem(0);
                break;
            case R.id.ll_right:
                switchToRight();
                viewPager.setCurrentItem(1);
                break;
        }
    }

    /**
     * Left page selected: tv_wanquan turns color_999 and tv_zhuanti turns black_title, with
     * iv_zhuanti shown and iv_wanquan hidden. switchToRight is the exact mirror of this.
     */
    private void switchToLeft() {
        tvWanquan.setTextColor(ColorUtils.getColor(R.color.color_999));
        tvZhuanti.setTextColor(ColorUtils.getColor(R.color.black_title));
        ivWanquan.setVisibility(View.GONE);
        ivZhuanti.setVisibility(View.VISIBLE);
    }

    private void switchToRight() {
        tvZhuanti.setTextColor(ColorUtils.getColor(R.color.color_999));
        tvWanquan.setTextColor(ColorUtils.getColor(R.color.black_title));
        ivWanquan.setVisibility(View.VISIBLE);
        ivZhuanti.setVisibility(View.GONE);
    }

}
