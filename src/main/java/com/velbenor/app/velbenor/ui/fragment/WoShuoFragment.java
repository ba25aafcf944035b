/*
 * A two-tab screen that hosts ZhuantiFragment and WanquanFragment as child pages of a ViewPager.
 * The tab headers and the pager are kept in step two ways. Tapping the left or right header
 * restyles the headers and moves the pager. Swiping fires onPageSelected, which applies the same
 * restyling. Each switch method greys the other tab's label, darkens the chosen one and shows only
 * the chosen tab's indicator image.
 */
package com.velbenor.app.velbenor.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.ColorUtils;
import com.torteren.app.common.base.BaseFragment;
import com.velbenor.app.velbenor.R;
import com.velbenor.app.velbenor.adapter.FragmentTabAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 我说
 */
public class WoShuoFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Order sets the page indexes: 0 is Zhuanti and 1 is Wanquan, matching the cases in onClick
     * and onPageSelected.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private FragmentTabAdapter woShuoTabAdapter;
    private ViewPager viewPager;

    public static WoShuoFragment getInstance() {
        return new WoShuoFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private TextView tvZhuanti, tvWanquan;
    private ImageView ivZhuanti, ivWanquan;

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        viewPager = getView().findViewById(R.id.viewpaget);
        // initView runs again when the view is created again, so the list starts empty each time.
        fragments.clear();
        fragments.add(ZhuantiFragment.getInstance());
        fragments.add(WanquanFragment.getInstance());
        // The pages are this fragment's children, and the pager starts on Zhuanti.
        woShuoTabAdapter = new FragmentTabAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(woShuoTabAdapter);
        viewPager.setCurrentItem(0);
        viewPager.addOnPageChangeListener(new MyPagerChangeListener());

        tvWanquan = getView().findViewById(R.id.tv_wanquan);
        ivWanquan = getView().findViewById(R.id.iv_wanquan);
        tvZhuanti = getView().findViewById(R.id.tv_zhuanti);
        ivZhuanti = getView().findViewById(R.id.iv_zhuanti);
        getView().findViewById(R.id.ll_left).setOnClickListener(this);
        getView().findViewById(R.id.ll_right).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_left:
                switchToLeft();
                // Moving to a different page also fires onPageSelected, which applies the same
                // left-tab styling again.
                viewPager.setCurrentItem(0);
                break;
            case R.id.ll_right:
                switchToRight();
                viewPager.setCurrentItem(1);
                break;
        }
    }

    /**
     * Left tab is Zhuanti: its label turns dark and its indicator shows, while Wanquan is greyed
     * and its indicator is hidden.
     */
    private void switchToLeft() {
        tvWanquan.setTextColor(ColorUtils.getColor(R.color.color_999));
        tvZhuanti.setTextColor(ColorUtils.getColor(R.color.black_title));
        ivWanquan.setVisibility(View.GONE);
        ivZhuanti.setVisibility(View.VISIBLE);
    }

    /**
     * Mirror of switchToLeft for the Wanquan tab at index 1.
     */
    private void switchToRight() {
        tvZhuanti.setTextColor(ColorUtils.getColor(R.color.color_999));
        tvWanquan.setTextColor(ColorUtils.getColor(R.color.black_title));
        ivWanquan.setVisibility(View.VISIBLE);
        ivZhuanti.setVisibility(View.GONE);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_woshuo;
    }

    /**
     * Maps a newly selected page index to the header styling. Indexes other than 0 and 1 change
     * nothing.
     */
    public class MyPagerChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        /**
         * Headers change only once a page is selected, not while it is being dragged.
         */
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int index) {
            switch (index) {
                case 0:
                    switchToLeft();
                    break;
                case 1:
                    switchToRight();
                    break;

            }

        }
    }
}
