/*
 * Fixed pager adapter with one page per RoomTab constant, titled by looking the tab up by index;
 * its protected constructor passes nulls and a zero count to the base.
 */
package com.priroren.stock.chatroom.ui.text_live;

import com.priroren.stock.chatroom.SlidingTabPagerAdapter;

public class TabPagerAdapter extends SlidingTabPagerAdapter
{
	@Override
	public int getCount() {
		return RoomTab.values().length;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		RoomTab tab = RoomTab.fromTabIndex(position);
		int resId = tab != null ? tab.resId : 0;
		return resId != 0 ? context.getText(resId) : "";
	}

	protected TabPagerAdapter() {
		super(null, 0, null, null);
	}
}
