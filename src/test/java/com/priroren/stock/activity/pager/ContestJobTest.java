package com.priroren.stock.activity.pager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.priroren.stock.R;
import com.priroren.stock.activity.main.UserActivity;
import com.priroren.stock.data.helper.ActivityNavigator;
import com.priroren.stock.fragment.trade.HKTradeActivity;
import com.priroren.stock.host.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

/**
 * A logged-in user opens 我 → 我的比赛, joins the HK contest (tr/cse/csejoin.ashx), whose 立即前往
 * opens the account it is played in, and which the list then shows as joined; the US contest's
 * ranking (tr/cse/toplist.ashx) lists its players, one of whom the user follows, and the leader's
 * page opens his contest account with its holdings and, page by page, its closed trades
 * (tr/2016/account.ashx, tr/201411/stocklist.ashx). The ranking's banner opens a coming contest
 * (tr/gecseranked.ashx), whose 立即报名 signs up (tr/userCSEAdd.ashx): the contest then shows the
 * user the days until it starts. Another user's list, ranking, follows and sign-ups are his own:
 * 股民小李 joins the US contest and ranks "--" in it, and the coming contest is still his to sign up for.
 */
@RunWith(RobolectricTestRunner.class)
public class ContestJobTest {

    @Test
    public void joiningAContestThenFollowingItsRankingToALeadersHoldings() throws Exception {
        AppHost.logIn();
        Activity matches = myMatches();
        View list = matches.getWindow().getDecorView();
        AppHost.idleUntil(() -> AppHost.shows(list, "港股模拟炒股大赛 第8季"), 10000);
        View hk = AppHost.rowShowing(list, R.id.tv_mymatch_title, "港股模拟炒股大赛 第8季");
        assertTrue(AppHost.describe(list), AppHost.shows(hk, "立即报名"));
        // The contests under way fall around today (2026-12-16): the US one runs through December, the HK one starts on 12-21.
        assertTrue(AppHost.describe(list), AppHost.shows(hk, "12.21-12.31")
                && AppHost.shows(AppHost.rowShowing(list, R.id.tv_mymatch_title, "美股模拟炒股大赛 第3季"), "12.01-12.31"));

        AppHost.tap(hk);
        AppHost.idleUntil(() -> ShadowDialog.getLatestDialog() != null, 10000);
        Dialog joined = ShadowDialog.getLatestDialog();
        assertTrue(AppHost.shows(joined.getWindow().getDecorView(), "报名成功，比赛开始后即可用模拟账户交易"));
        assertEquals("301", AppHost.server().received("/tr/cse/csejoin.ashx").get(0).get("cseID"));
        // The list, read again behind the dialog, shows the contest as joined: its rank in place of the join button.
        AppHost.idleUntil(() -> AppHost.shows(list, "未开赛"), 10000);
        // Its 立即前往 opens the account that the contest is played in: the user's simulated HK account.
        AppHost.tap(joined.findViewById(R.id.confirm_btn));
        Activity contestAccount = AppHost.follow(matches, 5000);
        // Android pauses the screen that another covers, and resumes it once that one is gone.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(matches);
        assertEquals(HKTradeActivity.class, contestAccount.getClass());
        View figures = contestAccount.getWindow().getDecorView();
        AppHost.idleUntil(() -> AppHost.shows(figures, "1,006,600.00"), 10000);
        assertTrue(AppHost.describe(figures), AppHost.seen(AppHost.text(figures, "1,006,600.00")));
        // Its 当日盈亏: the 500 阿里巴巴 it holds, up 0.90 today.
        TextView today = contestAccount.findViewById(R.id.realRest);
        assertTrue(AppHost.describe(figures), "+450.00".contentEquals(today.getText()) && AppHost.seen(today));
        contestAccount.finish();
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(matches);
        hk = AppHost.rowShowing(list, R.id.tv_mymatch_title, "港股模拟炒股大赛 第8季");
        assertTrue(AppHost.describe(list), AppHost.shows(hk, "--") && AppHost.shows(hk, "已报名"));
        ((ViewPager) matches.findViewById(R.id.pager)).setCurrentItem(1);
        AppHost.idleUntil(() -> AppHost.shows(list, "港股模拟炒股大赛 第7季"), 10000);
        assertTrue(AppHost.describe(list), AppHost.shows(list, "最终排名"));

        // Back on 进行中赛事, the contest under way opens its ranking.
        AppHost.tap(AppHost.text(matches.findViewById(R.id.tabs), "进行中赛事"));
        AppHost.tap(AppHost.rowShowing(shownPage(matches), R.id.tv_mymatch_title, "美股模拟炒股大赛 第3季"));
        Activity ranking = AppHost.follow(matches, 5000);
        View board = ranking.getWindow().getDecorView();
        AppHost.idleUntil(() -> AppHost.shows(board, "港股老司机"), 10000);
        assertTrue(AppHost.describe(board), AppHost.shows(board, "+28.64%") && AppHost.shows(board, "美股模拟炒股大赛 第3季"));
        assertEquals("12", AppHost.<android.widget.TextView>shown(ranking.findViewById(R.id.view_my_rank), R.id.tv_mymatch_rank).getText().toString());
        // A player's +关注 follows him (Api/friendop.ashx), which the ranking, read again, shows.
        StubServer server = AppHost.server();
        int reads = server.received("/tr/cse/toplist.ashx").size();
        AppHost.tap(AppHost.rowShowing(board, R.id.tv_rank_name, "量化小王").findViewById(R.id.btn_rank_focus));
        AppHost.idleUntil(() -> "关注成功".equals(ShadowToast.getTextOfLatestToast()), 10000);
        AppHost.idleUntil(() -> server.received("/tr/cse/toplist.ashx").size() > reads, 10000);
        AppHost.idle(300);
        assertTrue(AppHost.describe(board), AppHost.shows(AppHost.rowShowing(board, R.id.tv_rank_name, "量化小王"), "已关注")
                && AppHost.shows(AppHost.rowShowing(board, R.id.tv_rank_name, "港股老司机"), "+关注"));

        AppHost.tap(AppHost.rowShowing(board, R.id.tv_rank_name, "港股老司机"));
        Activity player = AppHost.follow(ranking, 5000);
        View page = player.getWindow().getDecorView();
        AppHost.idleUntil(() -> AppHost.shows(page, "美股模拟炒股大赛 第3季"), 10000);
        AppHost.tap(AppHost.text(page, "美股模拟炒股大赛 第3季"));
        Activity account = AppHost.follow(player, 5000);
        ListView holdings = listIn(account.getWindow().getDecorView());
        AppHost.idleUntil(() -> holdings.getAdapter().getCount() > 1, 10000);
        // Its figures are its records': its one closed trade won (胜率), held 12-01 to 12-11 (平均持股), 28.64% in its one month, first of 第3季.
        assertEquals("100% 10天 1 28.64%", captions(account.getWindow().getDecorView(), R.id.winRate, R.id.period, R.id.userRanking, R.id.monthRate));
        holdings.setSelection(1);
        AppHost.idle(300);
        assertTrue(AppHost.describe(holdings), AppHost.shows(holdings, "持仓(2)") && AppHost.shows(holdings, "腾讯控股")
                && AppHost.shows(holdings, "阿里巴巴") && AppHost.shows(holdings, "+2.91%"));
        // A holding's captions name its figures: the shares held, its yield, the shares it can sell today.
        assertEquals("持仓数量 1000 盈亏比例 +2.91% 可卖数量 1000", captions(AppHost.rowShowing(holdings, R.id.stockName, "腾讯控股"),
                R.id.positionNumText, R.id.positionNum, R.id.profitValueText, R.id.profitValue, R.id.stockNumText, R.id.stockNum));
        // Dragged to its end, the closed trades (tr/201411/stocklist.ashx) end with the one that the record counts: the next page is empty.
        VirtualRecordJobTest.dragUp(holdings);
        AppHost.idleUntil(() -> "2".equals(AppHost.lastCall("/tr/201411/stocklist.ashx").get("page")), 5000);
        AppHost.idle(500);
        VirtualRecordJobTest.dragUp(holdings);
        assertEquals(1, server.received("/tr/201411/stocklist.ashx").size());
        assertTrue(AppHost.describe(holdings), AppHost.shows(holdings, "历史交易(1)")
                && !"当前网络不稳定,请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("盈亏 +269,900.00 收益率 +53.98%", captions(AppHost.rowShowing(holdings, R.id.stockName, "南方两倍做多恒生科技"),
                R.id.profitText, R.id.profit, R.id.profitValueText, R.id.profitValue));
        // Android stops the screen that the user leaves: its title's thread, that the drag started, ends.
        InstrumentationRegistry.getInstrumentation().callActivityOnStop(account);
    }

    @Test
    public void aRankingsBannerOpensAContestToSignUpFor() throws Exception {
        // 股友9100888 signs up to the coming contest that the US contest's ranking banner (addatas, type 3) opens.
        AppHost.logIn();
        Activity mine = myMatches();
        AppHost.idleUntil(() -> AppHost.shows(mine.getWindow().getDecorView(), "美股模拟炒股大赛 第3季"), 10000);
        AppHost.tap(AppHost.rowShowing(shownPage(mine), R.id.tv_mymatch_title, "美股模拟炒股大赛 第3季"));
        Activity his = AppHost.follow(mine, 5000);
        Activity contest = bannerContest(his);
        contest.findViewById(R.id.signUpBtn).performClick();
        AppHost.idleUntil(contest::isFinishing, 10000);
        assertEquals("报名成功", ShadowToast.getTextOfLatestToast());
        assertEquals("305", AppHost.server().received("/tr/userCSEAdd.ashx").get(0).get("cid"));
        // Opened again, it is his: the days until it starts in place of 立即报名.
        View joined = bannerContest(his).getWindow().getDecorView();
        assertTrue(AppHost.describe(joined), !AppHost.shows(joined, "立即报名")
                && AppHost.<TextView>shown(joined, R.id.signText).getText().toString().matches("距开赛还有\\d+天"));

        // 股民小李 has joined nothing and follows nobody: the contest under way is his to join.
        AppHost.logIn("8023517", "股民小李", "ut4b8e21c07d5f93a6");
        Activity matches = myMatches();
        View list = matches.getWindow().getDecorView();
        AppHost.idleUntil(() -> AppHost.shows(list, "美股模拟炒股大赛 第3季"), 10000);
        View us = AppHost.rowShowing(shownPage(matches), R.id.tv_mymatch_title, "美股模拟炒股大赛 第3季");
        assertTrue(AppHost.describe(us), AppHost.shows(us, "立即报名") && !AppHost.shows(us, "12"));
        AppHost.tap(us);
        AppHost.idleUntil(() -> ShadowDialog.getLatestDialog() != null, 10000);
        AppHost.tap(ShadowDialog.getLatestDialog().findViewById(R.id.cancel_btn));
        AppHost.idleUntil(() -> AppHost.shows(AppHost.rowShowing(list, R.id.tv_mymatch_title, "美股模拟炒股大赛 第3季"), "当前排名"), 10000);
        AppHost.tap(AppHost.rowShowing(shownPage(matches), R.id.tv_mymatch_title, "美股模拟炒股大赛 第3季"));
        Activity ranking = AppHost.follow(matches, 5000);
        View board = ranking.getWindow().getDecorView();
        AppHost.idleUntil(() -> AppHost.shows(board, "价值投资林"), 10000);
        assertTrue(AppHost.describe(board), AppHost.shows(AppHost.rowShowing(board, R.id.tv_rank_name, "价值投资林"), "+关注"));
        assertEquals("--", AppHost.<android.widget.TextView>shown(ranking.findViewById(R.id.view_my_rank), R.id.tv_mymatch_rank).getText().toString());
        // The contest is still his to sign up for: 股友9100888's sign-up is his own.
        View page = bannerContest(ranking).getWindow().getDecorView();
        assertTrue(AppHost.describe(page), AppHost.shows(page, "立即报名")
                && AppHost.shows(page, "港股模拟账户100万港元起步，按收益率排名。"));
    }

    @Test
    public void myMatchesTurnedStillListsTheContestsUnderWay() throws Exception {
        // The phone turned on 我的比赛: Android builds the screen again and its pager restores its
        // pages, whose lists are read again into the new screen.
        AppHost.logIn();
        Activity matches = myMatches();
        AppHost.idleUntil(() -> AppHost.shows(matches.getWindow().getDecorView(), "美股模拟炒股大赛 第3季"), 10000);
        matches.recreate();
        AppHost.idleUntil(() -> ActivityNavigator.currentActivity != matches, 5000);
        Activity turned = ActivityNavigator.currentActivity;
        assertEquals(matches.getClass(), turned.getClass());
        AppHost.idleUntil(() -> AppHost.shows(shownPage(turned), "美股模拟炒股大赛 第3季"), 10000);
        assertTrue(AppHost.describe(shownPage(turned)), AppHost.shows(shownPage(turned), "港股模拟炒股大赛 第8季"));
    }

    /** Starts the app and opens 我 → 我的比赛. */
    private static Activity myMatches() throws Exception {
        UserActivity user = AppHost.startTab(R.id.menuUserBtn, UserActivity.class);
        user.findViewById(R.id.myMatchLayout).performClick();
        return AppHost.follow(user, 5000);
    }

    /** The contest that a ranking's banner opens: 305. */
    private static Activity bannerContest(Activity ranking) throws Exception {
        ViewGroup banners = (ViewGroup) ((ViewGroup) ranking.findViewById(R.id.carousel_find_main)).getChildAt(0);
        AppHost.idleUntil(() -> banners.getChildCount() > 0, 10000);
        banners.getChildAt(0).performClick();
        Activity contest = AppHost.follow(ranking, 5000);
        View page = contest.getWindow().getDecorView();
        AppHost.idleUntil(() -> AppHost.shows(page, "港股模拟炒股大赛 第9季"), 10000);
        return contest;
    }

    /** The texts of a row's views with these ids, in this order. */
    static String captions(View row, int... ids) {
        StringBuilder texts = new StringBuilder();
        for (int id : ids) texts.append(texts.length() > 0 ? " " : "").append(((TextView) row.findViewById(id)).getText());
        return texts.toString();
    }

    /** The page of 我的比赛 that its pager shows, once it has slid there. */
    private static View shownPage(Activity matches) {
        ViewPager pager = matches.findViewById(R.id.pager);
        AppHost.settle(pager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) return pager.getChildAt(i);
        }
        throw new AssertionError("no page in place");
    }

    private static ListView listIn(View view) {
        if (view instanceof ListView) return (ListView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = listIn(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }
}
