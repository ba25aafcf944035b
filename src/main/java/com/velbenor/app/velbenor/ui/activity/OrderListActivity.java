/*
 * Shows two order lists in a ViewPager, the class-order fragment at position 0 and the
 * ticket-order fragment at position 1, under a two-part header. A header tap goes through onClick
 * and a swipe goes through onPageSelected. Both paths call switchToLeft or switchToRight to
 * restyle the header and set the pager position, so the header always matches the visible page.
 * The header views are looked up after the page listener is added; this works because the listener
 * only touches them on a page change.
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
import com.velbenor.app.velbenor.ui.fragment.ClassOrderListFragment;
import com.velbenor.app.velbenor.ui.fragment.TicketOrderListFragment;

import java.util.ArrayList;
import java.util.List;

public class OrderListActivity extends BaseActivity implements View.OnClickListener {

    private TextView tvWanquan;
    private ImageView ivWanquan;
    private TextView tvZhuanti;
    private ImageView ivZhuanti;
    private ViewPager viewPager;
    private FragmentTabAdapter woShuoTabAdapter;
    /**
     * The list index is the pager position: 0 is class orders and 1 is ticket orders, the same
     * numbers both switch statements use.
     */
    private List<Fragment> fragments = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_list);
        initTitle("订单列表");
        initBack();
        initView();
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, OrderListActivity.class);
        context.startActivity(intent);
    }

    private void initView() {
        viewPager = findViewById(R.id.viewpaget);

        //添加页
        fragments.add(ClassOrderListFragment.getInstance());
        fragments.add(TicketOrderListFragment.getInstance());

        // Built once in onCreate from the support fragment manager and the two-item list.
        woShuoTabAdapter = new FragmentTabAdapter(getSupportFragmentManager(), fragments);
        //为ViewPager设置适配器
        viewPager.setAdapter(woShuoTabAdapter);
        //设置默认显示第几
        viewPager.setCurrentItem(0);
        //为ViewPager设置Page监听器
        viewPager.addOnPageChangeListener(new MyPagerChangeListener());

        tvWanquan = findViewById(R.id.tv_wanquan);
        ivWanquan = findViewById(R.id.iv_wanquan);
        tvZhuanti = findViewById(R.id.tv_zhuanti);
        ivZhuanti = findViewById(R.id.iv_zhuanti);

        // Both header halves share this activity's onClick, which tells them apart by view id.
        findViewById(R.id.ll_left).setOnClickListener(this);
        findViewById(R.id.ll_right).setOnClickListener(this);


    }

    /**
     * Only onPageSelected does work; the scroll callbacks are left empty.
     */
    public class MyPagerChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {


            switch (position) {
                case 0:
                    switchToLeft();
                    // The pager is already on the selected page here, so this call does not change
                    // the page.
                    viewPager.setCurrentItem(0);
                    break;
                case 1:
                    switchToRight();
                    viewPager.setCurrentItem(1);
                    break;

            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    @Override
    public void onClick(View v) {
        // Setting the pager to a different page also fires onPageSelected, which applies the same
        // header styling a second time with the same result.
        switch (v.getId()) {
            case R.id.ll_left:
                switchToLeft();
                viewPager.setCurrentItem(0);
                break;
            case R.id.ll_right:
                switchToRight();
                viewPager.setCurrentItem(1);
                break;

        }
    }

    /**
     * Used for position 0: tvWanquan turns color_999 and tvZhuanti turns black_title, with
     * ivWanquan hidden and ivZhuanti shown.
     */
    private void switchToLeft() {
        tvWanquan.setTextColor(ColorUtils.getColor(R.color.color_999));
        tvZhuanti.setTextColor(ColorUtils.getColor(R.color.black_title));
        ivWanquan.setVisibility(View.GONE);
        ivZhuanti.setVisibility(View.VISIBLE);
    }

    /**
     * Exact mirror of switchToLeft, used for position 1, so each call fully sets all four header
     * views.
     */
    private void switchToRight() {
        tvZhuanti.setTextColor(ColorUtils.getColor(R.color.color_999));
        tvWanquan.setTextColor(ColorUtils.getColor(R.color.black_title));
        ivWanquan.setVisibility(View.VISIBLE);
        ivZhuanti.setVisibility(View.GONE);
    }
}
