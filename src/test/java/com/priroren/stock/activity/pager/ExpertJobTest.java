package com.priroren.stock.activity.pager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.priroren.stock.R;
import com.priroren.stock.activity.main.MainActivityGroup;
import com.priroren.stock.activity.main.UserActivity;
import com.priroren.stock.chatroom.ui.text_live.RoomActivity;
import com.priroren.stock.data.helper.ActivityNavigator;
import com.priroren.stock.host.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Finding an expert: the 港美股牛人榜 link of a post that the 发现 tab recommends opens the HK/US
 * expert ranking (hk/monthavgrank.ashx), whose rows open an expert's page (api/getUserOther.ashx);
 * 我 → 我的关注's search finds experts by name (user/search.ashx, answered from user/experts.json).
 * Following one from his page and unfollowing him again (Api/friendop.ashx) turns the page's button
 * (Api/friendrelation.ashx), shows on his page reopened (api/getUserOther.ashx) and changes what
 * 我的关注 (Api/friendmylist.ashx) lists.
 */
@RunWith(RobolectricTestRunner.class)
public class ExpertJobTest {

    @Test
    public void aPostsLinkOpensTheExpertRankingWhoseRowsOpenTheExpertsPage() throws Exception {
        AppHost.logIn();
        Activity ranking = openPostLink("港美股牛人榜");
        View list = ranking.findViewById(R.id.dataListView);
        AppHost.idleUntil(() -> AppHost.shows(list, "价值投资林"), 10000);
        View second = AppHost.rowShowing(list, R.id.matchName, "价值投资林");
        // Its 月均收益, the figure of his portfolio's record (hk/portfolios.json) that the portfolio's page reads too.
        assertTrue(AppHost.describe(list), AppHost.shows(second, "1.77%") && AppHost.shows(list, "港股老司机"));
        AppHost.tap(second);
        Activity expert = AppHost.follow(ranking, 5000);
        View home = expert.getWindow().getDecorView();
        AppHost.idleUntil(() -> AppHost.shows(home, "低估值高股息，长期持有"), 10000);
        assertTrue(AppHost.describe(home), AppHost.shows(home, "价值投资林") && AppHost.shows(home, "港股高股息组合")
                && AppHost.shows(home, "粉丝 3"));
        // The portfolio that his page lists opens its own page (hk/other.ashx by aid 5200102), with its card's figures and the ranking's 月均收益.
        AppHost.tap(AppHost.text(home, "港股高股息组合"));
        View portfolio = AppHost.follow(expert, 5000).getWindow().getDecorView();
        AppHost.idleUntil(() -> AppHost.shows(portfolio, "21.07%"), 10000);
        assertTrue(AppHost.describe(portfolio), AppHost.shows(portfolio, "100%") && AppHost.shows(portfolio, "1.77%")
                && AppHost.shows(portfolio, "当前交易（3）"));

        // Every portfolio that the ranking lists opens from its user's page: 量化小王's (aid 5200103).
        AppHost.tap(AppHost.rowShowing(list, R.id.matchName, "量化小王"));
        Activity third = AppHost.follow(ranking, 5000);
        View page = third.getWindow().getDecorView();
        AppHost.idleUntil(() -> AppHost.shows(page, "港美股量化轮动组合"), 10000);
        // His portfolio opened this month, no month's yield yet, is listed after it and opens its own page.
        assertTrue(AppHost.describe(page), AppHost.shows(page, "港美股新锐组合"));
        View newer = AppHost.text(page, "港美股新锐组合");
        AppHost.reveal(newer);
        AppHost.tap(newer);
        Activity fresh = AppHost.follow(third, 5000);
        AppHost.idleUntil(() -> AppHost.shows(fresh.getWindow().getDecorView(), "当前交易（0）"), 10000);
        fresh.finish();
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(third); // back on his page
        AppHost.tap(AppHost.text(page, "港美股量化轮动组合"));
        Activity quantPage = AppHost.follow(third, 5000);
        View quant = quantPage.getWindow().getDecorView();
        AppHost.idleUntil(() -> AppHost.shows(quant, "15.86%"), 10000);
        // Its trades (hk/holdings.json, hk/closedtrades.json) and its 12-11 调仓 (hk/portfolios.json).
        assertTrue(AppHost.describe(quant), AppHost.shows(quant, "57%") && AppHost.shows(quant, "1.35%")
                && AppHost.shows(quant, "当前交易（2）") && AppHost.shows(quant, "历史交易（75）") && AppHost.shows(quant, "理想汽车-W"));
        // Its 苹果 of 03-25, bought and sold at 苹果's prices of its time.
        quantPage.findViewById(R.id.llay_btn_right).performClick();
        RecyclerView trades = quantPage.findViewById(R.id.dataListView);
        trades.scrollToPosition(60);
        AppHost.idleUntil(() -> AppHost.rowShowing(trades, R.id.tv_left3, "2026-03-25") != null, 5000);
        View apple = AppHost.rowShowing(trades, R.id.tv_left3, "2026-03-25");
        assertTrue(AppHost.describe(trades), apple != null && AppHost.shows(apple, "苹果") && AppHost.shows(apple, "236.84")
                && AppHost.shows(apple, "224.92"));
    }

    @Test
    public void anAuthorFollowedFromHisPageShowsByNameInMyFollows() throws Exception {
        // 股民小李 follows no one yet; the recommended post's author is 港股老张 (1001), whose name is his page's (api/userpages.json).
        AppHost.logIn("8023517", "股民小李", "ut4b8e21c07d5f93a6");
        MainActivityGroup group = (MainActivityGroup) AppHost.start();
        Activity topic = PostJobTest.openRecommendedPost(group);
        AppHost.shown(topic.getWindow().getDecorView(), R.id.userImg).performClick();
        Activity author = AppHost.follow(topic, 5000);
        TextView follow = author.findViewById(R.id.btn_others_focus);
        AppHost.idleUntil(() -> "+关注".contentEquals(follow.getText()), 10000);
        follow.performClick();
        AppHost.idleUntil(() -> "已关注".contentEquals(follow.getText()), 10000);
        assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
        author.finish();
        topic.finish();

        InstrumentationRegistry.getInstrumentation().callActivityOnResume(group);
        group.findViewById(R.id.menuUserBtn).performClick();
        AppHost.idleUntil(() -> group.getCurrentActivity() instanceof UserActivity, 5000);
        group.getCurrentActivity().findViewById(R.id.attentionLayout).performClick();
        View list = AppHost.follow(group.getCurrentActivity(), 5000).findViewById(R.id.dataListView);
        AppHost.idleUntil(() -> AppHost.shows(list, "港股老张"), 10000);
        assertTrue(AppHost.describe(list), AppHost.rowShowing(list, R.id.userName, "港股老张") != null);
    }

    @Test
    public void theHotPagesRankingLinkRanksExpertsByStyle() throws Exception {
        WebActivity web = WebPageJobTest.openHotActivity();
        assertTrue(WebPageJobTest.load(web, "/activity/hot.html?s=").contains("android.goGeniusRanking(3,'')"));
        web.goGeniusRanking(3, "");
        Activity ranking = AppHost.follow(web, 5000);
        View root = ranking.getWindow().getDecorView();
        AppHost.idleUntil(() -> AppHost.shows(root, "价值投资林"), 10000);
        ListView list = (ListView) AppHost.list(root);
        list.setSelection(1);
        AppHost.idle(300);
        View steady = AppHost.rowShowing(list, R.id.tv_title, "港股老司机");
        assertTrue(AppHost.describe(list), steady != null && AppHost.shows(steady, "稳健炒股牛人") && AppHost.seen(AppHost.text(steady, "月均交易次数 8"))
                && AppHost.seen(AppHost.text(root, "炒股牛人排行")) && AppHost.shows(root, "稳健牛人") && !AppHost.shows(root, "量化小王"));
        ((ViewPager) ranking.findViewById(R.id.pager)).setCurrentItem(1);
        AppHost.idleUntil(() -> AppHost.shows(root, "量化小王"), 10000);
        assertTrue(AppHost.describe(root), AppHost.shows(root, "平均持股周期(天) 3"));
    }

    @Test
    public void theExpertRankingTurnedStillRanksEachTabsExperts() throws Exception {
        // The phone turned on the ranking: Android builds the screen again and its pager restores its pages.
        WebActivity web = WebPageJobTest.openHotActivity();
        web.goGeniusRanking(3, "");
        Activity ranking = AppHost.follow(web, 5000);
        AppHost.idleUntil(() -> AppHost.shows(ranking.getWindow().getDecorView(), "价值投资林"), 10000);
        ranking.recreate();
        AppHost.idleUntil(() -> ActivityNavigator.currentActivity != ranking, 5000);
        View root = ActivityNavigator.currentActivity.getWindow().getDecorView();
        AppHost.idleUntil(() -> AppHost.shows(root, "价值投资林"), 10000);
        assertTrue(AppHost.describe(root), AppHost.shows(root, "价值投资林") && !AppHost.shows(root, "量化小王"));
    }

    @Test
    public void theHotPagesSubscribeLinkSubscribesAnAccountHolderToTheExpert() throws Exception {
        AppHost.logIn("9100666", "股友9100666", "a6f09e3b7d41c528");
        WebActivity web = WebPageJobTest.openHotActivity();
        assertTrue(WebPageJobTest.load(web, "/activity/hot.html?s=").contains("android.subscribeGenius('9200101')"));
        Dialog answer = subscribe(web);
        assertTrue(AppHost.describe(answer.getWindow().getDecorView()), AppHost.shows(answer.getWindow().getDecorView(), "高手的每笔调仓将第一时间提醒你")
                && AppHost.shows(answer.getWindow().getDecorView(), "好的"));
        // The page is told the expert is subscribed.
        assertEquals("javascript:subscribeGeniusData(1)", shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void withoutAnHkUsAccountTheSubscriptionAsksToOpenOne() throws Exception {
        AppHost.logIn();
        WebActivity web = WebPageJobTest.openHotActivity();
        Dialog answer = subscribe(web);
        assertTrue(AppHost.shows(answer.getWindow().getDecorView(), "开通港美股账户后即可订阅"));
        AppHost.tap(answer.findViewById(R.id.submitBtn));
        assertEquals(BrokerOpenActivity.class, AppHost.follow(web, 5000).getClass());
    }

    @Test
    public void theSearchOfMyFollowsFindsAnExpertByName() throws Exception {
        Activity search = openExpertSearch();
        EditText box = search.findViewById(R.id.searchTextView);
        View results = search.findViewById(R.id.searchListView);

        box.setText("张三丰");
        AppHost.idleUntil(() -> "暂无此牛人".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertEquals("暂无此牛人", ShadowToast.getTextOfLatestToast());
        box.setText("老司机");
        AppHost.idleUntil(() -> AppHost.shows(results, "港股老司机"), 10000);
        assertTrue(AppHost.describe(results), !AppHost.shows(results, "价值投资林"));
        AppHost.tap(AppHost.rowShowing(results, R.id.userName, "港股老司机"));
        Activity expert = AppHost.follow(search, 5000);
        AppHost.idleUntil(() -> AppHost.shows(expert.getWindow().getDecorView(), "十年港股经验，专注科技与消费龙头"), 10000);
        assertTrue(AppHost.shows(expert.getWindow().getDecorView(), "港股科技成长组合"));
    }

    @Test
    public void anExpertWhosePageIsHisLiveRoomOpensTheRoom() throws Exception {
        // 期指老吴's page answers code -22 (api/liveuserpages.json): his room (video/Live/PlayLive by masterId) opens instead.
        Activity search = tapExpertFound("老吴", "期指老吴");
        Activity page = AppHost.follow(search, 5000);
        Activity room = AppHost.follow(page, 10000);
        assertEquals(RoomActivity.class, room.getClass());
        View roomRoot = room.getWindow().getDecorView();
        AppHost.idleUntil(() -> AppHost.shows(roomRoot, "期指老吴"), 10000);
        assertTrue(AppHost.describe(roomRoot), AppHost.shows(roomRoot, "期指老吴") && page.isFinishing());
    }

    /** Logged in, 我的关注's 牛人 search opened from 我的: the search. */
    private static Activity openExpertSearch() throws Exception {
        AppHost.logIn();
        UserActivity user = AppHost.startTab(R.id.menuUserBtn, UserActivity.class);
        user.findViewById(R.id.attentionLayout).performClick();
        Activity follows = AppHost.follow(user, 5000);
        follows.findViewById(R.id.searchGeniusBtn).performClick();
        Activity search = AppHost.follow(follows, 5000);
        return search;
    }

    /** 我的关注's 牛人 search: the words typed, then the named expert's row tapped; the search, which opens his page. */
    public static Activity tapExpertFound(String typed, String name) throws Exception {
        Activity search = openExpertSearch();
        ((EditText) search.findViewById(R.id.searchTextView)).setText(typed);
        View results = search.findViewById(R.id.searchListView);
        AppHost.idleUntil(() -> AppHost.shows(results, name), 10000);
        AppHost.tap(AppHost.rowShowing(results, R.id.userName, name));
        return search;
    }

    @Test
    public void followingAndUnfollowingChangeMyFollows() throws Exception {
        AppHost.logIn();
        UserActivity user = AppHost.startTab(R.id.menuUserBtn, UserActivity.class);
        user.findViewById(R.id.attentionLayout).performClick();
        Activity follows = AppHost.follow(user, 5000);
        View list = follows.findViewById(R.id.dataListView);
        AppHost.idleUntil(() -> AppHost.shows(list, "价值投资林"), 10000);
        assertTrue(AppHost.describe(list), !AppHost.shows(list, "港股老司机"));

        // Following one that the search finds.
        follows.findViewById(R.id.searchGeniusBtn).performClick();
        Activity search = AppHost.follow(follows, 5000);
        ((EditText) search.findViewById(R.id.searchTextView)).setText("老司机");
        View results = search.findViewById(R.id.searchListView);
        AppHost.idleUntil(() -> AppHost.shows(results, "港股老司机"), 10000);
        AppHost.tap(AppHost.rowShowing(results, R.id.userName, "港股老司机"));
        Activity found = AppHost.follow(search, 5000);
        TextView follow = found.findViewById(R.id.btn_others_focus);
        AppHost.idleUntil(() -> "+关注".contentEquals(follow.getText()), 10000);
        follow.performClick();
        AppHost.idleUntil(() -> "关注成功".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
        // The page reads the relation again (Api/friendrelation.ashx): followed now.
        AppHost.idleUntil(() -> "已关注".contentEquals(follow.getText()), 10000);
        assertEquals("已关注", follow.getText().toString());
        found.finish();
        search.finish();

        // Back on 我的关注, its title bar's refresh reads the list again; his row reopens his page,
        // followed (api/getUserOther.ashx), where unfollowing him turns the button back.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(follows);
        follows.findViewById(R.id.titleRefreshBtn).performClick();
        AppHost.idleUntil(() -> AppHost.shows(list, "港股老司机"), 10000);
        assertTrue(AppHost.describe(list), AppHost.shows(list, "价值投资林"));
        AppHost.tap(AppHost.rowShowing(list, R.id.userName, "港股老司机"));
        Activity reopened = AppHost.follow(follows, 5000);
        TextView button = reopened.findViewById(R.id.btn_others_focus);
        AppHost.idleUntil(() -> AppHost.shows(reopened.getWindow().getDecorView(), "十年港股经验，专注科技与消费龙头"), 10000);
        assertEquals("已关注", button.getText().toString());
        // His 粉丝 count the users whose follows name him (Api/fans.json): his 3 and this user.
        assertTrue(AppHost.describe(reopened.getWindow().getDecorView()), AppHost.shows(reopened.getWindow().getDecorView(), "粉丝 4"));
        button.performClick();
        AppHost.idleUntil(() -> "已取消关注".equals(ShadowToast.getTextOfLatestToast()), 10000);
        AppHost.idleUntil(() -> "+关注".contentEquals(button.getText()), 10000);
        assertEquals("+关注", button.getText().toString());
        reopened.finish();

        InstrumentationRegistry.getInstrumentation().callActivityOnResume(follows);
        follows.findViewById(R.id.titleRefreshBtn).performClick();
        AppHost.idleUntil(() -> !AppHost.shows(list, "港股老司机"), 10000);
        assertTrue(AppHost.describe(list), !AppHost.shows(list, "港股老司机") && AppHost.shows(list, "价值投资林"));
    }

    /** Taps a row of a ListView. */
    /** 热门活动's 订阅港股老司机: the server's answer, in a dialog. */
    private static Dialog subscribe(WebActivity web) {
        web.subscribeGenius("9200101");
        AppHost.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 10000);
        return ShadowDialog.getLatestDialog();
    }

    /**
     * From the start, opens the 发现 tab's recommended post 本周港美股牛人榜
     * (api/bbsgetdetailsort.ashx@mid=50002.json) and taps the link over these words of its text;
     * the activity that the link opens.
     */
    static Activity openPostLink(String words) throws Exception {
        MainActivityGroup group = (MainActivityGroup) AppHost.start();
        View root = group.getWindow().getDecorView();
        AppHost.idleUntil(() -> AppHost.shows(root, "腾讯还能追吗"), 10000);
        RecyclerView page = group.getCurrentActivity().findViewById(R.id.dataListView);
        page.scrollToPosition(page.getAdapter().getItemCount() - 1);
        AppHost.idleUntil(() -> AppHost.shows(root, "本周港美股牛人榜"), 5000);
        View post = AppHost.text(root, "本周港美股牛人榜");
        while (post.getId() != R.id.dynamic_content_layout) post = (View) post.getParent();
        String row = ((TextView) post.findViewById(R.id.content)).getText().toString();
        post.performClick();
        Activity topic = AppHost.follow(group, 5000);
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(group);
        View content = topic.findViewById(R.id.contentLayout);
        AppHost.idleUntil(() -> content.isShown() && ((ViewGroup) content).getChildCount() > 0, 10000);
        TextView text = (TextView) ((ViewGroup) content).getChildAt(0);
        // 发现's row says what the post's page says.
        assertEquals(text.getText().toString(), row);
        Spanned spanned = (Spanned) text.getText();
        int at = spanned.toString().indexOf(words);
        spanned.getSpans(at, at + words.length(), ClickableSpan.class)[0].onClick(text);
        return AppHost.follow(topic, 5000);
    }
}
