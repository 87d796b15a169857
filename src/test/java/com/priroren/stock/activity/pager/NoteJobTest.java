package com.priroren.stock.activity.pager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.priroren.stock.R;
import com.priroren.stock.activity.main.MainActivityGroup;
import com.priroren.stock.host.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Strategy notes: a reply in a post of the 发现 tab links to the notes' ranking
 * (tr/plan/planrank.ashx); a note of it opens its detail (tr/plan/planInfo.ashx).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp") // the linking reply is the post's third floor: a screen that shows it
public class NoteJobTest {

    @Test
    public void theRankingLinkedFromAPostOpensANote() throws Exception {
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
        AppHost.idleUntil(() -> AppHost.shows(ranking, "阿里云业务布局"), 10000);
        assertTrue(AppHost.describe(ranking), AppHost.shows(ranking, "腾讯回购波段") && AppHost.shows(ranking, "进行中"));

        View row = AppHost.rowShowing(ranking, R.id.note_title, "腾讯回购波段");
        row.findViewById(R.id.note_container).performClick();
        Activity note = AppHost.follow(rank, 5000);
        assertEquals(NoteDetailActivity.class, note.getClass());
        View detail = note.getWindow().getDecorView();
        AppHost.idleUntil(() -> AppHost.shows(detail, "回购持续托底，目标价560港元。"), 10000);
        assertTrue(AppHost.describe(detail), AppHost.shows(detail, "回购持续托底，目标价560港元。"));
        assertEquals("7701", AppHost.server().received("/tr/plan/planInfo.ashx").get(0).get("delegateID"));
    }
}
