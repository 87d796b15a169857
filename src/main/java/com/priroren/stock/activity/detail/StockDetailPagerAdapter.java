/*
 * Serves a fixed list of fragments to a view pager, with optional tab titles taken by position
 * from a parallel array.
 */
package com.priroren.stock.activity.detail;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class StockDetailPagerAdapter extends FragmentPagerAdapter {
    private FragmentManager fragmentManager;
    private List<Fragment> fragments;
    private String[] titles;

    public StockDetailPagerAdapter(FragmentManager fm, List<Fragment> fragments, String[] titles) {
        super(fm);
        this.fragmentManager = fm;
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        // When titles is non-null it needs at least as many entries as fragments, or getPageTitle
        // throws ArrayIndexOutOfBoundsException for the later pages.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A null titles array gives every page an empty title.
        return titles == null ? "" : titles[position];
    }
}
