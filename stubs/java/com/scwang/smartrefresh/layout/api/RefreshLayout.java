// Stand-in for SmartRefreshLayout 1.x's RefreshLayout: the calls the app makes on a refresh layout seen through this type.
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public interface RefreshLayout {
    void setOnRefreshListener(OnRefreshListener listener);

    void setEnableLoadMore(boolean enabled);

    void finishRefresh(int delay);
}
