/*
 * Callback through which an ObservableScrollView reports scroll changes, passing itself and four
 * position values.
 */
package com.priroren.stock.ui.component;

public interface OnScrollChangedListener {
		void onScrollChanged(ObservableScrollView who, int l, int t, int oldl, int oldt);
	}
