// Stand-in for SmartRefreshLayout's OnRefreshListener (a pull-to-refresh library; not served by
// any registry).
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshListener {
    void onRefresh(RefreshLayout refreshLayout);
}
