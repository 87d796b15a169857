/*
 * Supplies a plain WebView as the refreshable view of a pull-to-refresh container, and tells the
 * base class a pull may start only when the page is at its top and may end only once it is
 * scrolled to the bottom of its zoomed content.
 */
package com.priroren.stock.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;

import com.bramevan.library.widget.pultorefresh.PullToRefreshBase;

public class PullToRefreshWebView extends PullToRefreshBase
{
  @Override
  protected View createView(Context context, AttributeSet attrs)
  {
    return createWebView(context, attrs);
  }


  /**
   * Subclasses can override this to supply another WebView; the attrs argument is not passed on.
   */
  protected WebView createWebView(Context context, AttributeSet attrs)
  {
    return new WebView(context);
  }


  @Override
  protected boolean isReadyForPullStart()
  {
    // A start pull is allowed only at scroll offset 0.
    return ((WebView) refreshableView).getScrollY() == 0;
  }


  @Override
  protected boolean isReadyForPullEnd()
  {
    // Scrolled to the bottom of the scaled content
    return ((WebView) refreshableView).getScrollY() >= ((float) Math.floor(((WebView) refreshableView).getScale() * ((WebView) refreshableView).getContentHeight()) - ((WebView) refreshableView).getHeight());

  }


  protected PullToRefreshWebView()
  {
    super(null);
  }
}
