// Stand-in for SmartRefreshLayout's RefreshLayout (a pull-to-refresh library; not served by any
// registry): the layout as the refresh listener receives it. The code calls nothing on it.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
}
