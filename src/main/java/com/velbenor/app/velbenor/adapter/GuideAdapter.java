/*
 * Pages through an array of image resources, one page per entry, inflating layout_guide for each
 * position and showing pagers[position] in its image view. The inflated view itself serves as the
 * page key: instantiateItem adds and returns it, isViewFromObject matches by identity, and
 * destroyItem removes it.
 */
package com.velbenor.app.velbenor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.blankj.utilcode.util.LogUtils;
import com.velbenor.app.velbenor.R;

public class GuideAdapter extends PagerAdapter {


    private Context mContext;
    private int[] pagers;

    public GuideAdapter(Context mContext, int[] pagers) {
        this.mContext = mContext;
        this.pagers = pagers;
    }

    @Override
    public int getCount() {
        return pagers.length;
    }

    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        LogUtils.d("生成图片"+position);

        View view = View.inflate(mContext, R.layout.layout_guide, null);
        ImageView iv = view.findViewById(R.id.iv_guide);
        iv.setImageResource(pagers[position]);
        container.addView(view);
        return view;

    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // The identity check works because instantiateItem returns the page view itself as its
        // key.
        return view == object;
    }
}
