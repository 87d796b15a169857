/*
 * Base for menu panels: its constructor builds the panel view once via createView, which runs
 * before any subclass field initializers, and tags the view with its holder.
 */
package com.priroren.stock.ui.component.complexmenu.holder;

import android.content.Context;
import android.view.View;

public abstract class BaseMenuHolder<T> {
	protected View view;
	protected Context context;

	public BaseMenuHolder(Context context) {
		this.context = context;
		view = createView();
		view.setTag(this);
	}

	public abstract View createView();

	public View getRootView() {
		return view;
	}

}
