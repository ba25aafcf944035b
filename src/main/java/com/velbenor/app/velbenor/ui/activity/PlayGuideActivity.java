/*
 * Builds one GuideFragment for each page index from 0 to 6 into a ViewPager, and advances the
 * pager from EventBus messages. The activity registers in onCreate and unregisters in onDestroy,
 * so it hears messages only while it exists. onMessage runs on the main thread, where the pager
 * and finish() are called.
 */
package com.velbenor.app.velbenor.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.velbenor.app.velbenor.R;
import com.velbenor.app.velbenor.adapter.FragmentTabAdapter;
import com.velbenor.app.velbenor.base.BaseActivity;
import com.velbenor.app.velbenor.ui.fragment.GuideFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The first-run guide of the talk screen: seven pages; a tap on a page (GuideFragment posts
 * what 10005 with its position) turns to the next, and the last one closes the guide.
 */
public class PlayGuideActivity extends BaseActivity {
    /**
     * Page count; both the fragment loop and the last-page check in onMessage read it, so they
     * stay in step.
     */
    private static final int PAGES = 7;
    private ViewPager viewPager;

    public static void start(Context context) {
        context.startActivity(new Intent(context, PlayGuideActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_guide);
        List<Fragment> fragments = new ArrayList<>();
        for (int i = 0; i < PAGES; i++) {
            fragments.add(new GuideFragment(i));
        }
        viewPager = findViewById(R.id.viewpaget);
        viewPager.setAdapter(new FragmentTabAdapter(getSupportFragmentManager(), fragments));
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(Message message) {
        // Every Message posted on the default bus reaches this method; all other what values are
        // ignored.
        if (message.what != 10005) {
            return;
        }
        // obj must be an Integer page index; any other type throws ClassCastException here.
        int position = (Integer) message.obj;
        // Example: a tap on page 5 shows page 6; a tap on page 6 gives 7, which is not below 7, so
        // the guide closes.
        if (position + 1 < PAGES) {
            viewPager.setCurrentItem(position + 1);
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
