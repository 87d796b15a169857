/*
 * Drives 我的发言 and the post editor through AppHost against the stub server, and checks both what
 * the screens show and what the server recorded. openMyPosts logs in and opens the user's post
 * list, and openEditor opens the editor from that list. The send tests note how many requests POST
 * has recorded before they click. They then wait for the 发表成功 toast and read the request at that
 * old count, which is the new post. When a screen is opened on top of another, the tests call the
 * stop, pause and resume steps on the covered screen themselves, because the editor's stock
 * insertion and the list's re-read are checked after those steps.
 */
package com.priroren.stock.activity.pager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.priroren.stock.R;
import com.priroren.stock.activity.main.MainActivityGroup;
import com.priroren.stock.activity.main.UserActivity;
import com.priroren.stock.host.AppHost;

import java.io.File;
import java.io.FileOutputStream;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

/**
 * One's own posts and writing one: 我 → 我的发言 lists the user's posts (Api/getdynamicmy.ashx);
 * its write button opens the post editor, where the user adds a stock from the search and a
 * picture from the gallery and sends it (a multipart post to api/bbspost_app.ashx), which my posts
 * then show; an empty post is refused; a post left unsent is kept in the drafts and sent from there.
 */
@RunWith(RobolectricTestRunner.class)
public class WritePostJobTest {

    /**
     * Path under which the stub server records the editor's multipart posts; every send test
     * counts and indexes its entries.
     */
    private static final String POST = "/api/bbspost_app.ashx";

    @Test
    public void myPostsListTheUsersOwnPosts() throws Exception {
        Activity mine = openMyPosts();
        View page = mine.getWindow().getDecorView();
        assertEquals("我的贴子", ((TextView) page.findViewById(R.id.titleName)).getText().toString());
        // The list's title is 我的贴子, although the entry on the 我 tab is 我的发言.
        View row = PostJobTest.scrollToRow(mine, R.id.content, "阿里巴巴云业务提速，继续持有。");
        assertTrue(AppHost.describe(page), row != null && AppHost.seen(row));
        assertEquals("股友9100888", ((TextView) row.findViewById(R.id.userName)).getText().toString());
        assertEquals("2", ((TextView) row.findViewById(R.id.replyNum)).getText().toString());
    }

    @Test
    public void aPostWithAStockAndAPictureIsSent() throws Exception {
        StubServer server = AppHost.server();
        Activity mine = openMyPosts();
        // Read count taken before any editing, so that the wait at the end can tell when the list
        // has asked the server again.
        int reads = server.received("/Api/getdynamicmy.ashx").size();
        Activity talk = openEditor(mine);
        ((EditText) talk.findViewById(R.id.talkTitle)).setText("腾讯回购");
        EditText content = talk.findViewById(R.id.talkContent);
        // The content field takes focus before the stock button is used, and the inserted stock is
        // expected in this field.
        content.requestFocus();
        content.setText("回购又加码了,");

        // The stock button opens the search; the chosen stock is written into the text.
        talk.findViewById(R.id.stockBtn).performClick();
        Activity search = AppHost.follow(talk, 5000);
        // The search now covers the editor, so the editor is stopped here and resumed once the
        // search finishes.
        InstrumentationRegistry.getInstrumentation().callActivityOnStop(talk);
        ((EditText) search.findViewById(R.id.searchTextView)).setText("00700");
        View found = search.getWindow().getDecorView();
        AppHost.idleUntil(() -> AppHost.shows(found, "腾讯控股  ( 00700 )"), 10000);
        ListView results = search.findViewById(R.id.searchListView);
        View row = AppHost.rowShowing(results, R.id.search_stockView, "腾讯控股  ( 00700 )");
        AppHost.tap(row);
        // Tapping a result finishes the search screen by itself.
        assertTrue(search.isFinishing());
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(talk);
        // The row shows 腾讯控股  ( 00700 ) with spaces, but the editor appends the compact form after
        // the typed text: 回购又加码了, + 腾讯控股(00700).
        assertEquals("回购又加码了,腾讯控股(00700)", content.getText().toString());

        // The picture button offers the gallery; the system's chooser answers with a picture file.
        talk.findViewById(R.id.imgBtn).performClick();
        talk.findViewById(R.id.choosePhotoBtn).performClick();
        // The gallery is asked for through a chooser started for a result; receiveResult below
        // answers it as the system would.
        Intent pick = shadowOf(talk).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, pick.getAction());
        // A real 8×8 PNG file is written to external storage, so that the upload has a non-empty
        // file to send.
        File picture = new File(Environment.getExternalStorageDirectory(), "DCIM/post.png");
        picture.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(talk).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        ImageView thumb = talk.findViewById(R.id.contentImg);
        assertTrue(thumb.isShown() && thumb.getDrawable() != null);

        int posts = server.received(POST).size();
        // The before and after values bracket the send to the minute. Because yyyy-MM-dd HH:mm
        // sorts as plain text, a send that spans 10:59 to 11:00 accepts either time on the row.
        DateTimeFormatter minutes = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
        String before = LocalDateTime.now().format(minutes);
        talk.findViewById(R.id.talkBtn).performClick();
        AppHost.idleUntil(() -> "发表成功".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertEquals("发表成功", ShadowToast.getTextOfLatestToast());
        String after = LocalDateTime.now().format(minutes);
        assertTrue(talk.isFinishing());
        InstrumentationRegistry.getInstrumentation().callActivityOnStop(talk);
        // The entry at the old count is this send. Its string form holds every form field, so both
        // the title and the content can be found in it.
        String sent = server.received(POST).get(posts).toString();
        assertTrue(sent, sent.contains("腾讯回购") && sent.contains("回购又加码了,腾讯控股(00700)"));
        String file = server.received(POST).get(posts).get("fileInput");
        // The stub records a file part as its name and size. For example, post.png (75 bytes)
        // matches, while a zero-byte or non-PNG file does not.
        assertTrue(sent, file != null && file.matches(".+\\.png \\([1-9][0-9]* bytes\\)"));
        // Back on 我的贴子, the list is read again.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(mine);
        AppHost.idleUntil(() -> server.received("/Api/getdynamicmy.ashx").size() > reads, 5000);
        View mineRow = PostJobTest.scrollToRow(mine, R.id.content, "回购又加码了,腾讯控股(00700)");
        assertTrue(AppHost.describe(mine.getWindow().getDecorView()), mineRow != null);
        assertEquals("股友9100888", ((TextView) mineRow.findViewById(R.id.userName)).getText().toString());
        String time = ((TextView) mineRow.findViewById(R.id.time)).getText().toString();
        assertTrue(time, time.compareTo(before) >= 0 && time.compareTo(after) <= 0); // when it was sent
        // The sent post opens by its own id with its title and text.
        AppHost.tap(mineRow.findViewById(R.id.content));
        Activity post = AppHost.follow(mine, 5000);
        View floors = post.getWindow().getDecorView();
        AppHost.idleUntil(() -> AppHost.shows(floors, "回购又加码了,腾讯控股(00700)"), 10000);
        assertTrue(AppHost.describe(floors), AppHost.shows(floors, "腾讯回购"));
    }

    @Test
    public void aPostFromTheCommunityGoesToTheForumShownChosen() throws Exception {
        AppHost.logIn();
        StubServer server = AppHost.server();
        WebActivity web = WebPageJobTest.openHotActivity();
        web.goBbsMain();
        Activity community = AppHost.follow(web, 5000);
        AppHost.tap(community.findViewById(R.id.titleReplyBtn));
        Activity talk = AppHost.follow(community, 5000);
        ((EditText) talk.findViewById(R.id.talkTitle)).setText("南下资金");
        ((EditText) talk.findViewById(R.id.talkContent)).setText("本周继续净买入。");
        // The first press only moves on to the forum list, where the first forum is preselected;
        // the second press sends the post.
        talk.findViewById(R.id.talkBtn).performClick(); // 下一步: the forums (api/bbsgetforumlist.ashx), the first chosen
        View forums = talk.findViewById(R.id.blockTypeListView);
        AppHost.idleUntil(() -> AppHost.shows(forums, "港股吧"), 10000);
        int posts = server.received(POST).size();
        talk.findViewById(R.id.talkBtn).performClick(); // 发表
        AppHost.idleUntil(() -> "发表成功".equals(ShadowToast.getTextOfLatestToast()), 10000);
        // 1001 is 港股吧, the first forum in the list.
        assertEquals("1001", server.received(POST).get(posts).get("fid"));
    }

    @Test
    public void aPictureStaysWhenTheCameraIsCancelled() throws Exception {
        // External storage is marked mounted, as on a phone, before the editor is opened and the
        // camera is used.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // a phone's storage
        StubServer server = AppHost.server();
        Activity talk = openEditor(openMyPosts());
        ((EditText) talk.findViewById(R.id.talkTitle)).setText("港交所");
        ((EditText) talk.findViewById(R.id.talkContent)).setText("成交额创新高");
        talk.findViewById(R.id.imgBtn).performClick();
        talk.findViewById(R.id.choosePhotoBtn).performClick();
        Intent pick = shadowOf(talk).getNextStartedActivityForResult().intent;
        File picture = new File(Environment.getExternalStorageDirectory(), "DCIM/hkex.png");
        picture.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(talk).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // The user opens the camera instead, then backs out of it.
        talk.findViewById(R.id.imgBtn).performClick();
        talk.findViewById(R.id.photoBtn).performClick();
        Intent camera = shadowOf(talk).getNextStartedActivityForResult().intent;
        // A cancelled camera returns no data; the picture that was picked earlier has to survive
        // this.
        shadowOf(talk).receiveResult(camera, Activity.RESULT_CANCELED, null);
        ImageView thumb = talk.findViewById(R.id.contentImg);
        // The thumbnail must still show a bitmap that has not been recycled, so the cancelled
        // camera did not discard the earlier picture.
        assertTrue(thumb.isShown() && !((BitmapDrawable) thumb.getDrawable()).getBitmap().isRecycled());

        int posts = server.received(POST).size();
        talk.findViewById(R.id.talkBtn).performClick();
        AppHost.idleUntil(() -> "发表成功".equals(ShadowToast.getTextOfLatestToast()), 10000);
        String file = server.received(POST).get(posts).get("fileInput");
        // Unlike the gallery test, this check accepts any file name, as long as a non-empty file
        // part was sent.
        assertTrue(String.valueOf(file), file != null && file.matches(".+ \\([1-9][0-9]* bytes\\)"));
    }

    @Test
    public void theFacePanelsDeleteKeyRemovesATypedBracket() throws Exception {
        Activity talk = openEditor(openMyPosts());
        EditText content = talk.findViewById(R.id.talkContent);
        content.requestFocus();
        // The closing ] stands alone and is not part of a face code, so the delete key should
        // remove only that one character.
        content.setText("仓位:三成]");
        // The cursor goes to the end, so that the delete key acts on the bracket.
        content.setSelection(content.length());
        AppHost.tap(talk.findViewById(R.id.faceBtn));
        // The face panel is laid out first, so that the pager's visible page can be found.
        AppHost.settle(content);
        GridView faces = visibleGrid(talk.findViewById(R.id.face_viewpager));
        AppHost.tap(faces.getChildAt(faces.getCount() - 1)); // the delete key, last on the page
        assertEquals("仓位:三成", content.getText().toString());
    }

    @Test
    public void aPostWithoutATitleIsRefused() throws Exception {
        StubServer server = AppHost.server();
        Activity talk = openEditor(openMyPosts());
        int posts = server.received(POST).size();
        ((EditText) talk.findViewById(R.id.talkContent)).setText("只有正文");
        talk.findViewById(R.id.talkBtn).performClick();
        // A short idle gives any wrongly started request time to reach the server before the count
        // is compared.
        AppHost.idle(300);
        assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());
        // The refusal must send nothing and must leave the editor open with its text.
        assertEquals(posts, server.received(POST).size());
        assertTrue(!talk.isFinishing());
    }

    @Test
    public void anUnsentPostIsKeptInTheDraftsAndSentFromThere() throws Exception {
        StubServer server = AppHost.server();
        Activity mine = openMyPosts();
        Activity talk = openEditor(mine);
        ((EditText) talk.findViewById(R.id.talkTitle)).setText("美团的外卖份额");
        ((EditText) talk.findViewById(R.id.talkContent)).setText("明天再写完");
        // Closing asks whether to keep it: 保存.
        talk.findViewById(R.id.titleCloseBtn).performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog is laid out so that its 保存 button can be tapped.
        AppHost.settle(ask.getWindow().getDecorView());
        AppHost.tap(ask.getButton(DialogInterface.BUTTON_POSITIVE));
        AppHost.idle(100);
        assertTrue(talk.isFinishing());

        // A fresh editor from the same list sees the saved draft, so the draft badge shows a count
        // of 1.
        Activity again = openEditor(mine);
        assertTrue(again.findViewById(R.id.draftBtn).isShown());
        assertEquals("1", ((TextView) again.findViewById(R.id.tv_draftNum)).getText().toString());
        again.findViewById(R.id.draftBtn).performClick();
        Intent open = shadowOf(again).getNextStartedActivityForResult().intent;
        // The drafts screen is launched from the captured intent, because the editor started it
        // only for a result.
        Activity drafts = AppHost.launch(open);
        assertEquals(DraftListActivity.class, drafts.getClass());
        View list = drafts.getWindow().getDecorView();
        View draft = AppHost.rowShowing(list, R.id.tv_left1, "美团的外卖份额");
        assertTrue(AppHost.describe(list), draft != null);
        draft.performClick();
        // The drafts screen's result code and intent are handed back to the editor, which fills
        // its fields from the chosen draft.
        shadowOf(again).receiveResult(open, shadowOf(drafts).getResultCode(), shadowOf(drafts).getResultIntent());
        assertEquals("明天再写完", ((EditText) again.findViewById(R.id.talkContent)).getText().toString());

        // The draft's title and content are then sent like any other post.
        int posts = server.received(POST).size();
        again.findViewById(R.id.talkBtn).performClick();
        AppHost.idleUntil(() -> "发表成功".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertEquals("发表成功", ShadowToast.getTextOfLatestToast());
        String sent = server.received(POST).get(posts).toString();
        assertTrue(sent, sent.contains("美团的外卖份额") && sent.contains("明天再写完"));
    }

    /** The face page that the pager shows. */
    private static GridView visibleGrid(View pager) {
        // Walks the pager's children and returns the first grid page that is on screen. If no grid
        // is seen, the error carries the pager's description.
        for (int i = 0; i < ((android.view.ViewGroup) pager).getChildCount(); i++) {
            View page = ((android.view.ViewGroup) pager).getChildAt(i);
            if (page instanceof GridView && AppHost.seen(page)) return (GridView) page;
        }
        throw new AssertionError(AppHost.describe(pager));
    }

    /** A logged-in user opens 我的发言 on the "我" tab. */
    static Activity openMyPosts() throws Exception {
        AppHost.logIn();
        MainActivityGroup group = (MainActivityGroup) AppHost.start();
        AppHost.idleUntil(() -> group.getCurrentActivity() != null, 5000);
        group.findViewById(R.id.menuUserBtn).performClick();
        AppHost.idleUntil(() -> group.getCurrentActivity() instanceof UserActivity, 5000);
        group.getCurrentActivity().findViewById(R.id.myTalkLayout).performClick();
        Activity mine = AppHost.follow(group, 5000);
        // The user screen now covers the group, so the group is paused by hand.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(group);
        assertEquals(UserTopicActivity.class, mine.getClass());
        // The list counts as loaded once any row's content view is shown.
        AppHost.idleUntil(() -> AppHost.shown(mine.getWindow().getDecorView(), R.id.content) != null, 10000);
        return mine;
    }

    /** The write button of 我的贴子 opens the post editor. */
    private static Activity openEditor(Activity mine) throws Exception {
        mine.findViewById(R.id.titleReplyBtn).performClick();
        Activity talk = AppHost.follow(mine, 5000);
        // Each test that opens the editor this way relies on it being the post editor, which this
        // assertion checks.
        assertEquals(StockTalkActivity.class, talk.getClass());
        return talk;
    }
}
