/*
 * Pager adapter that shows a fixed array of views as 1000 pages, reusing them by position modulo
 * the array length, so with three views page 500 shows views[2]. notifyDataSetChanged and
 * getItemPosition together force every page to be rebuilt after a change.
 */
package com.priroren.stock.ui.component.calendar;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

/**
 * 
 * 类描述：viewPager适配器
 */
public class CalendarViewAdapter<V extends View> extends PagerAdapter {
	private V[] views;
	private int pendingRefreshes = 0;

	public CalendarViewAdapter(V[] views) {
		this.views = views;
	}
	
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// A view can have only one parent, so when every view is already attached the reused one
		// is detached first.
		if (container.getChildCount() == views.length) {
			container.removeView(views[position % views.length]);
		}
		container.addView(views[position % views.length], 0);
		return views[position % views.length];		
	}

	@Override
	public int getCount() {
		return 1000;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager)container).removeView(views[position % views.length]);
	}
	
	public V[] getViews() {
		return views;
	}

	public void notifyDataSetChanged() {
		// Allows one POSITION_NONE answer per page; each getItemPosition call uses one up, so the
		// pager re-creates its pages, and later calls fall back to the default.
		pendingRefreshes = getCount();
		super.notifyDataSetChanged();
	}

	public int getItemPosition(Object object) {
		int result = POSITION_UNCHANGED;
		if (pendingRefreshes > 0) {
			result = POSITION_NONE;
			pendingRefreshes--;
		} else {
			result = super.getItemPosition(object);
		}
		return result;
	}

}
