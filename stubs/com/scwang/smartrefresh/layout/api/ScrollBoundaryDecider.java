// Stand-in for SmartRefreshLayout's ScrollBoundaryDecider (a pull-to-refresh library; not served
// by any registry): lets the code say when a pull may start a refresh.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface ScrollBoundaryDecider {
    boolean canRefresh(View content);

    boolean canLoadMore(View content);
}
