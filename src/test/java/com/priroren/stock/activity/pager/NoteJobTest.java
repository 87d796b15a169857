package com.priroren.stock.activity.pager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import java.util.List;
import java.util.Map;

import com.priroren.stock.R;
import com.priroren.stock.activity.main.MainActivityGroup;
import com.priroren.stock.host.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * Strategy notes: a reply in a post of the 发现 tab links to the notes' ranking
 * (tr/plan/planrank.ashx), filtered by its 状态 (tr/plan/plans.json); a note of it opens its detail (tr/plan/planInfo.ashx), whose 买入
 * places an A-share simulated order that writes a note.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp") // the linking reply is the post's third floor: a screen that shows it
public class NoteJobTest {

    @Test
    public void theRankingLinkedFromAPostOpensANote() throws Exception {
        Activity rank = openRanking();
        View ranking = rank.getWindow().getDecorView();
        // The notes seen and no filter's options open; 状态's 进行中 leaves out the note not started.
        assertTrue(AppHost.describe(ranking), AppHost.seen(AppHost.text(ranking, "腾讯回购波段"))
                && AppHost.seen(AppHost.text(ranking, "阿里云业务布局")) && !AppHost.seen(rank.findViewById(R.id.sort_pop))
                && !AppHost.seen(rank.findViewById(R.id.state_pop)));
        // The note not started opens its own detail: its stock and its plan.
        Activity waiting = openNote(rank, "阿里云业务布局");
        View plan = waiting.getWindow().getDecorView();
        AppHost.idleUntil(() -> AppHost.shows(plan, "阿里巴巴"), 10000);
        assertTrue(AppHost.describe(plan), AppHost.shows(plan, "(09988)") && AppHost.shows(plan, "未开始")
                && AppHost.shows(plan, "云业务估值修复，回调到84港元附近分批买入。") && !AppHost.shows(plan, "腾讯控股"));
        waiting.finish();
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(rank);
        rank.findViewById(R.id.state_layout).performClick();
        AppHost.idle(100);
        TextView ongoing = AppHost.text(rank.findViewById(R.id.state_pop), "进行中");
        assertTrue(AppHost.describe(ranking), AppHost.seen(ongoing));
        ongoing.performClick();
        AppHost.idleUntil(() -> !AppHost.shows(ranking, "阿里云业务布局"), 10000);
        assertTrue(AppHost.describe(ranking), AppHost.seen(AppHost.text(ranking, "腾讯回购波段"))
                && !AppHost.shows(ranking, "阿里云业务布局") && AppHost.seen(AppHost.text(rank.findViewById(R.id.state_tv), "进行中")));

        Activity note = openNote(rank, "腾讯回购波段");
        View detail = note.getWindow().getDecorView();
        AppHost.idleUntil(() -> AppHost.shows(detail, "回购持续托底，目标价560港元。"), 10000);
        assertTrue(AppHost.describe(detail), AppHost.shows(detail, "回购持续托底，目标价560港元。"));
        // Held 9 days: its 调仓记录 is the buy of 12-07 at its 买入价.
        AppHost.idleUntil(() -> AppHost.shows(detail, "12-07 10:05"), 10000);
        assertTrue(AppHost.describe(detail), AppHost.shows(detail, "(2026-12-07)") && AppHost.shows(detail, "成交价"));
        List<Map<String, String>> asked = AppHost.server().received("/tr/plan/planInfo.ashx");
        assertEquals("7701", asked.get(asked.size() - 1).get("delegateID"));
    }

    /**
     * Writing a note: a note's 买入 opens the A-share simulated order (tr/201411/getstock.ashx);
     * the order, the note box ticked, is placed (tr/delegateadd.ashx) and opens 创建投资笔记 for its
     * delegate (tr/plan/ditem.ashx), which publishes (tr/plan/add.ashx); an empty cycle is refused.
     */
    @Test
    public void anOrderWithTheNoteBoxTickedWritesANote() throws Exception {
        AppHost.logIn();
        Activity rank = openRanking();
        Activity note = openNote(rank, "茅台中秋行情");
        View detail = note.getWindow().getDecorView();
        AppHost.idleUntil(() -> AppHost.shown(detail, R.id.trade_btn) != null, 10000);
        AppHost.shown(detail, R.id.trade_btn).performClick();
        // A user who never chose between simulated and real trading is asked first.
        Activity choice = AppHost.follow(AppHost.follow(note, 5000), 5000);
        choice.findViewById(R.id.virtualBuyBtn).performClick();
        Activity trade = AppHost.follow(choice, 5000);
        assertEquals(TradeActivity.class, trade.getClass());
        AppHost.idleUntil(() -> "1000000.00".contentEquals(((TextView) trade.findViewById(R.id.fundNum)).getText()), 10000);
        EditText stepped = trade.findViewById(R.id.stockPriceEdit);
        assertEquals("1530.20", stepped.getText().toString());
        // The price's steps beside it: − takes 0.01 off, + puts it back.
        AppHost.tap(trade.findViewById(R.id.subBtn));
        assertEquals("1530.19", stepped.getText().toString());
        AppHost.tap(trade.findViewById(R.id.addBtn));
        assertEquals("1530.20", stepped.getText().toString());

        ((EditText) trade.findViewById(R.id.stockNumEdit)).setText("100");
        trade.findViewById(R.id.note_checkBox).performClick();
        // 买入 (seen, the 委托确认 panel not yet) shows the order to confirm; 确认买入 places it.
        View form = trade.getWindow().getDecorView();
        assertTrue(AppHost.seen(AppHost.text(form, "买入")) && !AppHost.seen(trade.findViewById(R.id.entrustLayout)));
        trade.findViewById(R.id.buySellText).performClick();
        TextView price = trade.findViewById(R.id.entrustPrice);
        AppHost.idleUntil(() -> AppHost.seen(price), 2000);
        assertTrue(AppHost.describe(form), AppHost.seen(AppHost.text(form, "委托买入确认")) && AppHost.seen(price)
                && "1530.20".contentEquals(price.getText()) && AppHost.seen(AppHost.text(form, "确认买入")));
        trade.findViewById(R.id.submitBtn).performClick();
        Activity create = AppHost.follow(trade, 5000);
        assertEquals(NoteCreateActivity.class, create.getClass());
        Map<String, String> order = AppHost.lastCall("/tr/delegateadd.ashx");
        assertEquals("1 1530.20 100", order.get("plan") + " " + order.get("price") + " " + order.get("amount"));
        View created = create.getWindow().getDecorView();
        AppHost.idleUntil(() -> AppHost.shows(created, "贵州茅台（600519）"), 10000);
        assertTrue(AppHost.describe(created), AppHost.shows(created, "当前价格为1530.20元（+0.97%）"));

        create.findViewById(R.id.publish_btn).performClick();
        assertEquals("请填写笔记周期", ShadowToast.getTextOfLatestToast());
        ((EditText) create.findViewById(R.id.cycle)).setText("20");
        ((EditText) create.findViewById(R.id.target_num)).setText("15");
        ((EditText) create.findViewById(R.id.trade_desc)).setText("中秋备货");
        create.findViewById(R.id.publish_btn).performClick();
        AppHost.idleUntil(create::isFinishing, 10000);
        assertEquals("笔记发布成功", ShadowToast.getTextOfLatestToast());
        Map<String, String> sent = AppHost.server().received("/tr/plan/add.ashx").get(0);
        assertEquals("7801 20 15 8.0", sent.get("id") + " " + sent.get("days") + " " + sent.get("expectYield") + " " + sent.get("stopLossYield"));
    }

    /** From the start, the recommended post's reply that links to the notes' ranking. */
    private static Activity openRanking() throws Exception {
        MainActivityGroup group = (MainActivityGroup) AppHost.start();
        View root = group.getWindow().getDecorView();
        AppHost.idleUntil(() -> AppHost.shows(root, "腾讯还能追吗"), 10000);
        RecyclerView page = group.getCurrentActivity().findViewById(R.id.dataListView);
        page.scrollToPosition(page.getAdapter().getItemCount() - 1);
        AppHost.idleUntil(() -> AppHost.shown(root, R.id.dynamic_content_layout) != null, 5000);
        AppHost.shown(root, R.id.dynamic_content_layout).performClick();
        Activity topic = AppHost.follow(group, 5000);
        View post = topic.getWindow().getDecorView();
        AppHost.idleUntil(() -> AppHost.text(post, "看看投资笔记排行榜") != null, 10000);

        TextView reply = AppHost.text(post, "看看投资笔记排行榜");
        assertTrue(AppHost.describe(post), reply != null);
        ((Spanned) reply.getText()).getSpans(0, reply.length(), ClickableSpan.class)[0].onClick(reply);
        Activity rank = AppHost.follow(topic, 5000);
        assertEquals(NoteRankActivity.class, rank.getClass());
        View ranking = rank.getWindow().getDecorView();
        AppHost.idleUntil(() -> AppHost.shows(ranking, "腾讯回购波段"), 10000);
        return rank;
    }

    private static Activity openNote(Activity rank, String title) throws Exception {
        AppHost.rowShowing(rank.getWindow().getDecorView(), R.id.note_title, title).findViewById(R.id.note_container).performClick();
        Activity note = AppHost.follow(rank, 5000);
        assertEquals(NoteDetailActivity.class, note.getClass());
        return note;
    }
}
