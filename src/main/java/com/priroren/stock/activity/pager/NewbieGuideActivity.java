/*
 * Shows a four-page swipeable introduction with a row of dot indicators, which the user leaves
 * through login, registration, the main screen or a close icon. In onCreate each page layout is
 * inflated, and its image gets a bitmap decoded from a raw resource or, when decoding returned
 * null, a packaged drawable. The four pages go into pageViews, which GuidePagerAdapter hands to
 * the ViewPager by index. PageChangeListener moves the focused dot in the parallel dotImages
 * array. The boolean extra "boo", read in getInitBundle, decides whether the bottom buttons or the
 * close icon show and whether Back closes the screen, and onDestroy recycles the decoded bitmaps.
 */
package com.priroren.stock.activity.pager;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.SystemBasicSubActivity;
import com.priroren.stock.activity.main.MainActivityGroup;
import com.priroren.stock.data.helper.ActivityNavigator;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class NewbieGuideActivity extends SystemBasicSubActivity {


    /**
     * 是否从程序启动时，显示第一次使用说明图片
     */
    private boolean fromLaunch = false;
    /**
     * Close icon on the last page; it is made visible only when the guide was not opened from
     * launch, and it shares clickListener, so tapping it just finishes the activity.
     */
    private ImageView closeBtn;

    private Button goLoginBtn;
    /**
     * Opens the same login screen with the same arguments as goLoginBtn; the listener treats the
     * two buttons alike.
     */
    private Button goRegBtn;
    /**
     * Clickable layout that leads to MainActivityGroup.
     */
    private RelativeLayout goAppBtn;

    /**
     * 导引页第一次的图片
     */
    private ImageView pageImage1;
    /**
     * 导引页第二次的图片
     */
    private ImageView pageImage2;
    /**
     * 导引页第三次的图片
     */
    private ImageView pageImage3;
    /**
     * Image of the fourth page, looked up by id guide5 inside lastPage.
     */
    private ImageView pageImage4;
    /**
     * 导引页的第一个View
     */
    private View firstPage;
    /**
     * 导引页的第二个view
     */
    private View secondPage;
    /**
     * 导引页的第三个view
     */
    private View thirdPage;

    /**
     * Fourth and last page, inflated from item4; it holds both pageImage4 and closeBtn.
     */
    private View lastPage;
    /**
     * 管理引导页中的View，ViewPager的适配容器
     */
    private ArrayList<View> pageViews;

    private ViewPager viewPager;

    /**
     * 首次登录引导四张图片
     */
    private Bitmap bitmap1;
    /**
     * Each of the four bitmaps may be null when decoding fails, and the matching page then falls
     * back to a drawable resource; onDestroy recycles whichever are non-null.
     */
    private Bitmap bitmap2;
    private Bitmap bitmap3;
    private Bitmap bitmap4;
    /**
     * Holds the dots with spacer views between them, so four pages give seven children: dot,
     * spacer, dot, spacer, dot, spacer, dot.
     */
    private LinearLayout dotLayout;

    /**
     * One dot per page, indexed like pageViews; PageChangeListener uses that to map a page
     * position to its dot.
     */
    private ImageView[] dotImages;
    /**
     * Row with the login, register and enter controls; hidden when the guide is not opened from
     * launch.
     */
    private LinearLayout bottomLayout;
    private GuidePagerAdapter pagerAdapter;

    /**
     * Left empty: every page comes from local layouts and drawables.
     */
    @Override
    protected void refreshData() {

    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.guide);
    }

    /**
     * Copies "boo" from the launching Intent's extras into fromLaunch; with no Intent or no extras
     * the flag stays false, which puts the guide in its non-launch mode.
     */
    @Override
    public void getInitBundle() {
        Intent i = getIntent();
        if (i != null) {
            Bundle bundle = i.getExtras();
            if (bundle != null) {
                this.fromLaunch = bundle.getBoolean("boo");
            }
        }
    }

    @Override
    protected void updateViewData(int requestId, String content) {

    }

    /**
     * Shared by the three bottom controls and the close icon. finish() runs after the switch
     * whatever the view, so every click also closes the guide; the close icon matches no case and
     * only finishes.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            int id = v.getId();
            switch (id) {
                case R.id.goLoginBtn:
                    ActivityNavigator.openLoginNew(NewbieGuideActivity.this, 0, true, -1);
                    break;

                case R.id.goAppBtn:
                    moveNextActivity(MainActivityGroup.class, null);
                    break;
                case R.id.goRegBtn:
                    ActivityNavigator.openLoginNew(NewbieGuideActivity.this, 0, true, -1);
                    break;
            }
            finish();
        }
    };

    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        viewPager = (ViewPager) findViewById(R.id.viewPager);
        dotLayout = (LinearLayout) findViewById(R.id.dotLayout);

        goLoginBtn = (Button) findViewById(R.id.goLoginBtn);
        goAppBtn = (RelativeLayout) findViewById(R.id.goAppBtn);
        goRegBtn = (Button) findViewById(R.id.goRegBtn);

        goLoginBtn.setOnClickListener(clickListener);
        goAppBtn.setOnClickListener(clickListener);
        goRegBtn.setOnClickListener(clickListener);

        bottomLayout = (LinearLayout) findViewById(R.id.bottomLayout);

        LayoutInflater inflater = getLayoutInflater();
        pageViews = new ArrayList<View>();
        // 初始化页面
        firstPage = inflater.inflate(R.layout.item0, null);
        // Pages are inflated without a parent because GuidePagerAdapter adds them to and removes
        // them from the ViewPager itself.
        secondPage = inflater.inflate(R.layout.item1, null);
        thirdPage = inflater.inflate(R.layout.item2, null);
        lastPage = inflater.inflate(R.layout.item4, null);

        pageImage1 = (ImageView) firstPage.findViewById(R.id.guide1);
        pageImage2 = (ImageView) secondPage.findViewById(R.id.guide2);
        pageImage3 = (ImageView) thirdPage.findViewById(R.id.guide3);
        pageImage4 = (ImageView) lastPage.findViewById(R.id.guide5);


        // loadBitmap returns null on any exception, and the checks further down then fall back to
        // guide1 through guide4.
        bitmap1 = loadBitmap(this, R.drawable.jinniu_store_image1);
        bitmap2 = loadBitmap(this, R.drawable.jinniu_store_image2);
        bitmap3 = loadBitmap(this, R.drawable.jinniu_store_image3);

        bitmap4 = loadBitmap(this, R.drawable.jinniu_store_image4);

        // closeBtn belongs to lastPage, so it appears only on the final page.
        closeBtn = (ImageView) lastPage.findViewById(R.id.guideCloseBtn);
        closeBtn.setOnClickListener(clickListener);
        // Not opened from launch: show the close icon, hide the bottom buttons and reveal
        // guideSpaceLayout. When opened from launch, the layout's own visibilities stay.
        if (!this.fromLaunch) {
            closeBtn.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.GONE);
            findViewById(R.id.guideSpaceLayout).setVisibility(View.VISIBLE);
        }
        // The decoded bitmap wins, and the packaged drawable is used only when decoding gave null;
        // the same choice is repeated for each page.
        if (bitmap1 != null) {
            pageImage1.setBackgroundDrawable(new BitmapDrawable(bitmap1));
        } else {
            pageImage1.setBackgroundResource(R.drawable.guide1);
        }
        if (bitmap2 != null) {
            pageImage2.setBackgroundDrawable(new BitmapDrawable(bitmap2));
        } else {
            pageImage2.setBackgroundResource(R.drawable.guide2);
        }
        if (bitmap3 != null) {
            pageImage3.setBackgroundDrawable(new BitmapDrawable(bitmap3));
        } else {
            pageImage3.setBackgroundResource(R.drawable.guide3);
        }
        if (bitmap4 != null) {
            pageImage4.setBackgroundDrawable(new BitmapDrawable(bitmap4));
        } else {
            pageImage4.setBackgroundResource(R.drawable.guide4);
        }

        // Insertion order here is the page order that the adapter and the dots follow.
        pageViews.add(firstPage);
        pageViews.add(secondPage);
        pageViews.add(thirdPage);
        pageViews.add(lastPage);
        dotLayout.setVisibility(View.VISIBLE);

        pagerAdapter = new GuidePagerAdapter();

        viewPager.setAdapter(pagerAdapter);
        // 添加小圆点
        dotImages = new ImageView[pageViews.size()];

        // Builds one dot per page; the first starts focused because the pager opens on page 0.
        for (int i = 0; i < dotImages.length; i++) { // 加入每个小圆点
            ImageView imageView = new ImageView(this);
            dotImages[i] = imageView;
            if (i == 0) {
                dotImages[i].setImageResource(R.drawable.guide_dot_focus);
            } else {
                dotImages[i].setImageResource(R.drawable.guide_dot);
            }
            dotLayout.addView(dotImages[i]);

            // Spacers go only between dots, so n dots get n - 1 spacers.
            if (i != dotImages.length - 1) {// 加入每个小圆点的距离
                View paddingView = new View(this);
                // LayoutParams take pixels, so the gap is 40 px wide whatever the screen density.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(40, 10);
                paddingView.setLayoutParams(lp);
                dotLayout.addView(paddingView);
            }
        }

        // Registered only after dotImages is filled, since the listener indexes into it.
        viewPager.setOnPageChangeListener(new PageChangeListener());
    }

    /**
     * 从指定资源文件中加载图片
     */
    public static Bitmap loadBitmap(Context context, int resourceId) {
        // Decodes the raw resource stream with purgeable, input-shareable options and returns null
        // if anything throws. The stream is closed in finally whether decoding worked or not, and
        // a failure to close is only logged.
        Bitmap bitmap = null;
        InputStream is = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();

            // Both flags let the system drop pixel memory and decode again from the shared input;
            // newer Android versions ignore them.
            options.inPurgeable = true;
            options.inInputShareable = true;

            is = context.getResources().openRawResource(resourceId);
            bitmap = BitmapFactory.decodeStream(is, null, options);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        }
        return bitmap;
    }

    /**
     * 返回键：非启动进入时关闭页面
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed by returning true, so the default Back handling never runs. From
        // launch nothing happens and the user must leave through a button; otherwise the guide
        // finishes. Other keys go to the superclass.
        boolean return_st;
        if (keyCode == android.view.KeyEvent.KEYCODE_BACK) {
            if (this.fromLaunch) {
                return_st = true;
            } else {
                return_st = true;
                finish();
            }
        } else {
            return_st = super.onKeyDown(keyCode, event);
        }
        return return_st;
    }

    public void onResume() {
        super.onResume();

    }

    /**
     * 指引页面数据适配器
     */
    private class GuidePagerAdapter extends PagerAdapter {

        public int getCount() {

            // Page count follows pageViews, which onCreate fills with four pages.
            return pageViews.size();
        }

        public boolean isViewFromObject(View view, Object object) {
            // The page objects are the views themselves, so an identity comparison is enough.
            return view == object;
        }

        public int getItemPosition(Object object) {

            // The default returns POSITION_UNCHANGED, so notifyDataSetChanged does not rebuild
            // existing pages.
            return super.getItemPosition(object);
        }

        // 销毁position位置的界面
        public void destroyItem(View container, int position, Object object) {

            ((ViewPager) container).removeView(pageViews.get(position));
        }

        // 实例化position位置的界面
        public Object instantiateItem(View container, int position) {

            ((ViewPager) container).addView(pageViews.get(position));

            // instantiateItem adds the prebuilt view for that index and returns that same view as
            // the page key, which matches isViewFromObject; destroyItem removes it again by index.
            return pageViews.get(position);
        }

        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        /**
         * No pager state is saved, and restoreState likewise ignores whatever it is given.
         */
        public Parcelable saveState() {
            return null;
        }

        public void startUpdate(View container) {
        }

        public void finishUpdate(View container) {
        }
    }

    /**
     * 指引页面Item切换监听器
     */
    private class PageChangeListener implements ViewPager.OnPageChangeListener {
        public void onPageScrollStateChanged(int state) {

        }

        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        /**
         * Marks the dot at currentPage as focused and every other dot as plain. Example: swiping
         * to page 2 of 4 focuses dot 2 and resets dots 0, 1 and 3.
         */
        public void onPageSelected(int currentPage) {
            for (int i = 0; i < dotImages.length; i++) {
                dotImages[currentPage].setImageResource(R.drawable.guide_dot_focus);
                if (currentPage != i) {
                    dotImages[i].setImageResource(R.drawable.guide_dot);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // The page views still hold BitmapDrawables wrapping these bitmaps, so nothing may
            // draw them after this point; System.gc is only a request.
            recycleBitmap(bitmap1);
            recycleBitmap(bitmap2);
            recycleBitmap(bitmap3);
            recycleBitmap(bitmap4);
            System.gc();
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

    }

    private void recycleBitmap(Bitmap bitmap) {
        // Skips a null bitmap from a failed decode and one already recycled, so a second call on
        // the same bitmap does nothing.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

}
