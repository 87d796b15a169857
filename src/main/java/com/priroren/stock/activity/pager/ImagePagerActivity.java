package com.priroren.stock.activity.pager;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Window;
import android.widget.TextView;

import com.priroren.stock.R;
import com.priroren.stock.fragment.ImageDetailFragment;

/**
 * Full-screen viewer of the pictures in the "image_urls" extra, one ImageDetailFragment a page,
 * opened at "image_index"; a tap on a picture closes it.
 */
public class ImagePagerActivity extends FragmentActivity {

    private ViewPager pager;
    private TextView indicator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.image_detail_pager);

        final String[] urls = getIntent().getStringArrayExtra("image_urls");
        final int count = urls == null ? 0 : urls.length;
        pager = (ViewPager) findViewById(R.id.pager);
        indicator = (TextView) findViewById(R.id.indicator);
        pager.setAdapter(new ImagePagerAdapter(getSupportFragmentManager(), urls));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                indicator.setText(getString(R.string.viewpager_indicator, position + 1, count));
            }
        });
        // An index past the last picture opens the last one.
        int index = Math.max(0, Math.min(getIntent().getIntExtra("image_index", 0), count - 1));
        pager.setCurrentItem(index);
        indicator.setText(getString(R.string.viewpager_indicator, index + 1, count));
    }

    private static class ImagePagerAdapter extends FragmentStatePagerAdapter {
        private final String[] urls;

        ImagePagerAdapter(FragmentManager fm, String[] urls) {
            super(fm);
            this.urls = urls;
        }

        @Override
        public int getCount() {
            return urls == null ? 0 : urls.length;
        }

        @Override
        public Fragment getItem(int position) {
            return ImageDetailFragment.newInstance(urls[position]);
        }
    }
}
