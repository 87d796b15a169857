package com.priroren.stock.activity.pager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import android.support.v7.widget.RecyclerView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.priroren.stock.R;
import com.priroren.stock.activity.main.MainActivityGroup;
import com.priroren.stock.activity.main.UserActivity;
import com.priroren.stock.host.AppHost;
import com.priroren.stock.ui.component.lrecyclerview.recyclerview.LRecyclerViewAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * Another user's posts: a tap on a post's author opens the user's page (api/getUserOther.ashx),
 * which lists what the user wrote (api/feed/getfeeduser.ashx, the records of
 * api/feed/userfloors.json by the call's userId and type: his floors of the posts' data, newest first);
 * 主贴 leaves the replies out, 交易 has none. A floor's writer's name opens his page the same way.
 * The device's own user follows him there (Api/friendop.ashx): the button turns (Api/friendrelation.ashx).
 * The page's 自选 opens the user's watchlist; the reader's own page (港股老陈's) counts and lists his own
 * watchlist, the one that others see of him.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp") // the user's page header is tall; the posts are laid out below it
public class UserPostsJobTest {

    @Test
    public void anAuthorsPageListsTheirPostsAndMainPosts() throws Exception {
        // Read by the device's own user, not logged in.
        Activity topic = PostJobTest.openRecommendedPost((MainActivityGroup) AppHost.start());
        AppHost.shown(topic.getWindow().getDecorView(), R.id.userImg).performClick();
        Activity others = AppHost.follow(topic, 5000);
        assertEquals(OthersActivity.class, others.getClass());
        View page = others.getWindow().getDecorView();
        AppHost.idleUntil(() -> AppHost.shows(page, "回购持续，估值不算贵。"), 10000);
        assertEquals("港股老张", ((TextView) others.findViewById(R.id.tv_others_name)).getText().toString());
        assertTrue(AppHost.describe(page), AppHost.shows(page, "粉丝 2"));
        assertTrue(AppHost.describe(page), AppHost.shows(page, "老司机的组合今年稳。"));
        assertTrue(AppHost.shows(page, "本周港美股牛人榜"));
        assertTrue(AppHost.shows(page, "回购持续，估值不算贵。"));
        // The device user's follow (Api/friendop.ashx) is his own: the relation (Api/friendrelation.ashx,
        // his follows found by his token among api/tokenusers.json) turns the button.
        TextView follow = others.findViewById(R.id.btn_others_focus);
        assertEquals("+关注", follow.getText().toString());
        AppHost.tap(follow);
        AppHost.idleUntil(() -> "已关注".contentEquals(follow.getText()), 10000);
        assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
        assertEquals("已关注", follow.getText().toString());

        AppHost.text(page, "主贴").performClick();
        AppHost.idleUntil(() -> !AppHost.shows(page, "老司机的组合今年稳。"), 10000);
        assertTrue(AppHost.describe(page), AppHost.shows(page, "回购持续，估值不算贵。"));
        assertTrue(AppHost.shows(page, "美团外卖份额稳住了，等财报。"));
        assertTrue(!AppHost.shows(page, "老司机的组合今年稳。"));
        // A post of the list opens with its text (api/bbsgetdetailsort.ashx, from the user's feed).
        AppHost.tap(AppHost.text(page, "美团外卖份额稳住了，等财报。"));
        Activity post = AppHost.follow(others, 5000);
        View floors = post.getWindow().getDecorView();
        AppHost.idleUntil(() -> AppHost.shows(floors, "美团外卖份额稳住了，等财报。"), 10000);
        assertTrue(AppHost.describe(floors), AppHost.shows(floors, "美团外卖份额稳住了，等财报。") && AppHost.shows(floors, "港股老张"));
        post.finish();
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(others); // back on the page

        AppHost.text(page, "交易").performClick();
        AppHost.idleUntil(() -> AppHost.shows(page, "暂无交易"), 10000);
        assertTrue(AppHost.describe(page), AppHost.shows(page, "暂无交易"));
    }

    @Test
    public void aFloorsWriterPageListsHisFloors() throws Exception {
        // 价值投资者 wrote the 2楼 of 腾讯还能追吗; his name there opens his page.
        Activity topic = PostJobTest.openRecommendedPost((MainActivityGroup) AppHost.start());
        View floor = PostJobTest.scrollToRow(topic, R.id.replyContent, "等回调到400再说。");
        AppHost.tap(floor.findViewById(R.id.userName));
        Activity others = AppHost.follow(topic, 5000);
        View page = others.getWindow().getDecorView();
        AppHost.idleUntil(() -> AppHost.shows(page, "等回调到400再说。"), 10000);
        assertEquals("价值投资者", ((TextView) others.findViewById(R.id.tv_others_name)).getText().toString());
        // His floors in the posts' data (api/feed/userfloors.json), newest first: a stock comment's
        // reply at 16:26 above his floor of 腾讯还能追吗 at 11:02, which shows under the post's title.
        assertEquals("500是今年的密集成交区", ((TextView) AppHost.shown(page, R.id.content)).getText().toString());
        // Dragged to its end, the list asks for what follows its last floor (boundaryId), which is nothing: it keeps his 10 floors.
        RecyclerView list = (RecyclerView) AppHost.list(page);
        RecyclerView.Adapter written = ((LRecyclerViewAdapter) list.getAdapter()).getInnerAdapter();
        assertEquals(10, written.getItemCount());
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        AppHost.idle(100);
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        AppHost.idleUntil(() -> AppHost.lastCall("/api/feed/getfeeduser.ashx").containsValue("6210301"), 5000);
        assertEquals("6210301", AppHost.lastCall("/api/feed/getfeeduser.ashx").get("boundaryId"));
        AppHost.idle(300);
        assertEquals(10, written.getItemCount());
        View row = AppHost.scrollToRow(AppHost.list(page), R.id.content, "等回调到400再说。");
        assertEquals("腾讯还能追吗", ((TextView) row.findViewById(R.id.sourceTitle)).getText().toString());
        assertEquals("12-14 11:02", ((TextView) row.findViewById(R.id.time)).getText().toString());
        // The row is as wide as the list (its layout's match_parent).
        assertEquals(list.getWidth() - list.getPaddingLeft() - list.getPaddingRight(), row.getWidth());
        // The row opens its post.
        AppHost.tap(row.findViewById(R.id.content));
        Activity post = AppHost.follow(others, 5000);
        View floors = post.getWindow().getDecorView();
        AppHost.idleUntil(() -> AppHost.shows(floors, "回购持续，估值不算贵。"), 10000);
        assertTrue(AppHost.describe(floors), AppHost.shows(floors, "等回调到400再说。"));
    }

    @Test
    public void anAuthorsPageOpensTheirWatchlist() throws Exception {
        AppHost.logIn("9200003", "港股老陈", "ut7e2b90c4d1a63f58");
        MainActivityGroup group = (MainActivityGroup) AppHost.start();
        Activity topic = PostJobTest.openRecommendedPost(group);
        AppHost.shown(topic.getWindow().getDecorView(), R.id.userImg).performClick();
        Activity others = AppHost.follow(topic, 5000);
        AppHost.idleUntil(() -> AppHost.shows(others.getWindow().getDecorView(), "港股老张"), 10000);
        others.findViewById(R.id.tv_others_mystock).performClick();
        Activity watchlist = AppHost.follow(others, 5000);
        assertEquals(MyStockActivity.class, watchlist.getClass());
        View list = watchlist.getWindow().getDecorView();
        // aquote/userdata/getuserstocks.ashx@userid.json: his stocks in aquote/userdata/userstocks.json.
        AppHost.idleUntil(() -> AppHost.shows(list, "苹果"), 10000);
        assertTrue(AppHost.describe(list), AppHost.shows(list, "Ta的自选股") && AppHost.shows(list, "腾讯控股")
                && AppHost.shows(list, "阿里巴巴") && AppHost.shows(list, "-0.37%") && !AppHost.shows(list, "贵州茅台"));

        // The reader's own page counts his stocks as others' view of him does (his 14 of userstocks.json),
        // and its 自选, read by his usertoken, lists them: 恒生科技指数, not the default 苹果 or 贵州茅台.
        watchlist.finish();
        others.finish();
        topic.finish();
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(group);
        AppHost.tap(group.findViewById(R.id.menuUserBtn));
        AppHost.idleUntil(() -> group.getCurrentActivity() instanceof UserActivity, 5000);
        AppHost.tap(group.getCurrentActivity().findViewById(R.id.userTopLayout));
        Activity own = AppHost.follow(group.getCurrentActivity(), 5000);
        View page = own.getWindow().getDecorView();
        AppHost.idleUntil(() -> AppHost.shows(page, "自选 14"), 10000);
        assertTrue(AppHost.describe(page), AppHost.shows(page, "自选 14"));
        AppHost.tap(own.findViewById(R.id.tv_others_mystock));
        View mine = AppHost.follow(own, 5000).getWindow().getDecorView();
        AppHost.idleUntil(() -> AppHost.shows(mine, "恒生科技指数"), 10000);
        assertTrue(AppHost.describe(mine), AppHost.shows(mine, "恒生科技指数") && !AppHost.shows(mine, "苹果") && !AppHost.shows(mine, "贵州茅台"));
    }
}
