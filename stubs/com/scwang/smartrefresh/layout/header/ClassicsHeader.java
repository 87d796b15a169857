// Stand-in for SmartRefreshLayout's ClassicsHeader (a pull-to-refresh library; not served by any
// registry): the header above the content that tells the state of a pull in words.
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

public class ClassicsHeader extends TextView {
    public ClassicsHeader(Context context) {
        this(context, null);
    }

    public ClassicsHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setMinHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60,
                getResources().getDisplayMetrics()));
        onPull(false);
    }

    /** Told while the content is pulled down: whether letting go now starts a refresh. */
    public void onPull(boolean releaseToRefresh) {
        setText(releaseToRefresh ? "释放立即刷新" : "下拉可以刷新");
    }

    public void onRefreshing() {
        setText("正在刷新...");
    }

    public void onFinish(boolean success) {
        setText(success ? "刷新完成" : "刷新失败");
    }
}
