/*
 * Wires an array of fragments and their titles into a ViewPager and a PagerSlidingTabStrip. The
 * constructor only stores references. setupViewPager does the binding once every part is non-null:
 * it builds the adapter, styles the strip, attaches it, and keeps every page in memory.
 */
package com.priroren.stock.ui.component;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;

/**
 * 将Fragment、ViewPager与标签栏绑定，实现滑动切换页面
 */
public class FragmentPagerSlide {

    public FragmentManager fragmentManager;
    public ViewPager viewPager;
    public PagerSlidingTabStrip tabStrip;
    public Fragment[] fragments = null;
    public String[] titles = null;
    public int tabBackgroundColor = 0xffef3c3c;
    public int indicatorColor = 0xffffffff;
    public Context context;

    public FragmentPagerSlide(Context c,FragmentManager manager,Fragment[] f ,String[] t,ViewPager v,PagerSlidingTabStrip tab){
        context = c;
        fragmentManager = manager;
        fragments = f;
        titles = t;
        viewPager = v;
        tabStrip = tab;
    }

    public void setupViewPager() {
        // The non-short-circuit & gives the same result here because each operand is a plain null
        // check. If any part is null, nothing is set up.
        if(fragmentManager!=null &fragments!=null &titles!=null&viewPager!=null&tabStrip!=null){
            // The page count comes from titles, so fragments must have at least as many entries.
            final int page_count = titles.length;
            FragmentPagerSlideAdapter pagerSlideAdapter  = new FragmentPagerSlideAdapter(fragmentManager,fragments,titles);
            viewPager.setAdapter(pagerSlideAdapter);
            tabStrip.shouldExpand = true;
            tabStrip.textColor = 0xff000000;
            tabStrip.setViewPager(viewPager);
            // Moves to the second page and back, so the pager ends on the first page.
            viewPager.setCurrentItem(1);
            viewPager.setCurrentItem(0);
            // A limit equal to the page count keeps every fragment created and attached while the
            // user swipes.
            viewPager.setOffscreenPageLimit(page_count);
            //设置内间
            int result = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, page_count,context.getResources().getDisplayMetrics());
            viewPager.setPageMargin(result);
        }
    }


    /**
     * Serves fragments and titles straight from the arrays it was given; the count comes from the
     * titles array.
     */
    public static class FragmentPagerSlideAdapter extends FragmentPagerAdapter {
        /**
         * Titles owned by this adapter instance.
         */
        private String[] titles = null;
        private Fragment[] fragments = null;
        public FragmentPagerSlideAdapter(FragmentManager fm,Fragment[] f,String[] t) {
            super(fm);
            this.fragments = f;
            this.titles = t;
        }

        @Override
        public Fragment getItem(int position) {
            // No bounds check is made; a position past the end of fragments throws
            // ArrayIndexOutOfBoundsException.
            return fragments[position];
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The modulo keeps any non-negative position within the titles array.
            return titles[position % titles.length];
        }

        @Override
        public int getCount() {
            return titles.length;
        }
    }
}
