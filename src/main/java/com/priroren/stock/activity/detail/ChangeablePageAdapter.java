/*
 * Pager adapter over caller-supplied title and fragment lists. The title list decides the page
 * count, so both lists must be the same length. Returning POSITION_NONE for every item makes the
 * pager rebuild all pages whenever notifyDataSetChanged is called.
 */
package com.priroren.stock.activity.detail;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

public class ChangeablePageAdapter extends FragmentStatePagerAdapter {
	private List<String> titles;
	private List<Fragment> fragments;

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}
	@Override
	public int getCount() {
		return titles.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return titles.get(position);
	}

	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;// 需要刷新
	}
	
	protected ChangeablePageAdapter(FragmentManager fm, List<String> titles, List<Fragment> fragments) {
		
		super(fm);
		this.titles = titles;
		this.fragments = fragments;
	}

}
