/*
 * Pager adapter that builds each page's fragment from a PageItem's class, arguments and title, and
 * remembers the page currently in front in primaryFragment.
 */
package com.teldavan.library.base;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class ViewPageFragmentAdapter extends FragmentStatePagerAdapter {
    private Context context;
    private List<PageItem> pageItems = new ArrayList<PageItem>();
    private Fragment primaryFragment;

    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager treat every existing page as removed, so
        // notifyDataSetChanged rebuilds all pages.
        return POSITION_NONE;
    }

    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        this.primaryFragment = (Fragment) object;
        super.setPrimaryItem(container, position, object);
    }

    public Fragment getItem(int position) {
        ViewPageFragmentAdapter.PageItem item = this.pageItems.get(position);
        // A new fragment is created by class name on each call, with the item's arguments Bundle.
        return Fragment.instantiate(context, item.fragmentClass.getName(), item.arguments);
    }

    public int getCount() {
        return this.pageItems.size();
    }

    public CharSequence getPageTitle(int position) {
        return this.pageItems.get(position).title;
    }

    public Parcelable saveState() {
        // Returning null means the pager saves none of the pages' fragment states with its own
        // state.
        return null;
    }

    protected ViewPageFragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    public class PageItem {
        public Class<?> fragmentClass;
        public Bundle arguments;
        public String title;

        public PageItem() {
        }
    }
}
