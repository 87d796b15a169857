/*
 * Starts the app, opens the home list's last post through openPost, and checks the picture grids
 * on that post's floors. One test taps the second of three pictures, expects the pager to open at
 * 2/3, pages to the third and waits until its image loads and its loading view hides. The other
 * checks that a floor whose single picture comes without a width and height still lays it out with
 * a height.
 */
package com.priroren.stock.activity.pager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.priroren.stock.R;
import com.priroren.stock.activity.main.MainActivityGroup;
import com.priroren.stock.host.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The image viewer: a floor of the recommended post 本周港美股牛人榜 (api/bbsgetdetailsort.ashx
 * @mid=50002) shows three pictures (bbs/img/50002-*.png); tapping the second opens
 * ImagePagerActivity at it, and the user pages on to the third, which loads from the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ImageViewerJobTest {

    @Test
    public void aFloorsPictureOpensTheViewerThatPagesThroughThem() throws Exception {
        MainActivityGroup group = (MainActivityGroup) AppHost.start();
        Activity topic = openPost(group);
        // The group is marked paused, as it would be once the opened post covers it.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(group);

        View list = topic.findViewById(R.id.dataListView);
        // rowShowing gives null until the floor is bound, so the row is looked up again once this
        // wait ends.
        AppHost.idleUntil(() -> AppHost.rowShowing(list, R.id.replyContent, "晒一下本周三只牛股的走势图") != null, 10000);
        GridView pictures = AppHost.rowShowing(list, R.id.replyContent, "晒一下本周三只牛股的走势图").findViewById(R.id.imgGridView);
        // The grid adds its cells only as it lays them out, so the count is awaited before
        // getChildAt(1) takes the second picture.
        AppHost.idleUntil(() -> pictures.getChildCount() == 3, 5000);
        assertEquals(3, pictures.getChildCount());
        // The floor scrolled up until its pictures are inside the window.
        View second = pictures.getChildAt(1);
        AppHost.reveal(second);
        AppHost.tap(second);

        ImagePagerActivity viewer = (ImagePagerActivity) AppHost.follow(topic, 5000);
        TextView indicator = viewer.findViewById(R.id.indicator);
        assertEquals("2/3", indicator.getText().toString());
        ViewPager pager = viewer.findViewById(R.id.pager);
        // Pages are counted from zero, so 2 is the third picture; the idle lets the indicator
        // follow the page change.
        pager.setCurrentItem(2);
        AppHost.idle(300);
        assertEquals("3/3", indicator.getText().toString());
        // The fragment for position 2 is taken from the adapter to reach the view that holds the
        // image and its loading view.
        Fragment third = (Fragment) pager.getAdapter().instantiateItem(pager, 2);
        ImageView picture = third.getView().findViewById(R.id.image);
        AppHost.idleUntil(() -> picture.getDrawable() != null, 10000);
        assertTrue(picture.getDrawable() != null && !third.getView().findViewById(R.id.loading).isShown());
    }

    @Test
    public void aPictureSentWithoutItsSizeShowsOnItsFloor() throws Exception {
        Activity topic = openPost((MainActivityGroup) AppHost.start());

        // Floor 5000203's one picture (bbs/img/50002-4.png) comes without its width and height.
        View floor = AppHost.scrollToRow(AppHost.list(topic.findViewById(R.id.dataListView)), R.id.replyContent, "已经订阅了老司机的组合，跟着学。");
        GridView pictures = floor.findViewById(R.id.imgGridView);
        AppHost.idleUntil(() -> pictures.getChildCount() == 1, 5000);
        View picture = pictures.getChildAt(0);
        AppHost.reveal(picture);
        // A height above zero shows the cell was sized even though the reply carried no
        // dimensions.
        assertTrue(AppHost.describe(floor), AppHost.seen(picture) && picture.getHeight() > 0);
    }

    /** The home list's last post, 本周港美股牛人榜, opened from its row. */
    private static Activity openPost(MainActivityGroup group) throws Exception {
        View root = group.getWindow().getDecorView();
        AppHost.idleUntil(() -> AppHost.shows(root, "腾讯还能追吗"), 10000);
        RecyclerView page = group.getCurrentActivity().findViewById(R.id.dataListView);
        // Scrolling to the last position makes the list bind its last row, the post this helper
        // opens.
        page.scrollToPosition(page.getAdapter().getItemCount() - 1);
        AppHost.idleUntil(() -> AppHost.shows(root, "本周港美股牛人榜"), 5000);
        View post = AppHost.text(root, "本周港美股牛人榜");
        while (post.getId() != R.id.dynamic_content_layout) post = (View) post.getParent();
        post.performClick();
        return AppHost.follow(group, 5000);
    }
}
