/*
 * Inflates the subclass's layout once, keeps it, and reuses it, then runs the subclass setup hooks
 * after the view exists. Each time onViewCreated fires, doInit runs initPreData, initView and
 * initData in that order, so hooks can rely on the view and on earlier hooks.
 */
package com.torteren.app.common.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public abstract class BaseFragment extends Fragment {
    private boolean inited = false;
    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation only happens while no root is cached, so a repeated onCreateView returns the
        // same view rather than inflating a new one.
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutResId(), container, false);
        }
        return rootView;
    }

    //设置布局文件
    protected abstract int getLayoutResId();

    /**
     * 初始化数据
     */
    protected void initPreData() {
    }

    //子类可以选择是否进行数据初始化
    protected void initData() {
    }

    //初始化View
    protected void initView(Bundle savedInstanceState) {
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        doInit(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    private void doInit(Bundle savedInstanceState) {
        inited = true;
        initPreData();
        initView(savedInstanceState);
        initData();
    }
}
