/*
 * Pager adapter whose tabs come from a caller-supplied list, kept in list order. For each tab it
 * reuses a RoomTabFragment the FragmentManager already holds with the same class and fragment id,
 * as after a restore, or else creates one with the tab's bundle. Every fragment then gets this
 * adapter and the tab's layout id, so it can inflate its content lazily when selected. Page titles
 * come from each tab's string resource, or an empty string when that id is zero.
 */
package com.priroren.stock.chatroom.ui.text_live;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;

import com.priroren.stock.chatroom.SlidingTabPagerAdapter;

import java.util.List;

public class TabDynPagerAdapter extends SlidingTabPagerAdapter {
    private RoomTab[] tabs;

    public TabDynPagerAdapter(FragmentManager manager, Context context,ViewPager pager, @NonNull List<RoomTab> tabArr) {
        super(manager, tabArr.size(), context.getApplicationContext(), pager);
        tabs = new RoomTab[tabArr.size()];
        // toArray fills the presized array in list order, the same order as the fragment slots, so
        // getTab(i) and getPageTitle(i) describe fragments[i].
        tabs = tabArr.toArray(tabs);
        int pos = 0;
        for(RoomTab tab : tabArr) {
            try {
                // reuse a fragment the FragmentManager already holds for this tab
                RoomTabFragment fragment = null;
                List<Fragment> frgArr = manager.getFragments();
                if (frgArr != null) {
                    for (Fragment frg : frgArr) {
                        if (frg.getClass() == tab.clazz && ((RoomTabFragment) frg).getFragmentId() == tab.fragmentId) {
                            fragment = (RoomTabFragment) frg;
                            break;
                        }
                    }
                }
                if (fragment == null) {
                    fragment = (RoomTabFragment) tab.clazz.newInstance();
                    fragment.setArguments(tab.getBundle());
                }
                // Applied to reused fragments too, because layoutId is a plain field that a
                // recreated instance starts at zero.
                fragment.setPagerAdapter(this);
                fragment.setLayoutId(tab.layoutId);
                fragments[pos++] = fragment;
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    public int getTabCount() {
        return fragments.length;
    }

    @Override
    public int getCount() {
        return fragments.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        RoomTab tab = tabs[position];
        int resId = tab != null ? tab.resId : 0;
        return resId != 0 ? context.getText(resId) : "";
    }

    public RoomTab getTab(int tabIndex) {
        return tabs[tabIndex];
    }

}
