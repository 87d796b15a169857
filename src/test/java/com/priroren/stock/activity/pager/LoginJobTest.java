package com.priroren.stock.activity.pager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.priroren.stock.R;
import com.priroren.stock.activity.main.MainActivityGroup;
import com.priroren.stock.activity.main.QuoteNewActivity;
import com.priroren.stock.activity.main.UserActivity;
import com.priroren.stock.data.helper.UserManager;
import com.priroren.stock.host.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The "我" tab's login button opens the login screen; the account form logs in the user of
 * stubs/server/data/api/accounts.json (those of api/users.json) whose mobile and password it sends
 * (api/login.ashx.json), and
 * the "我" tab then shows that user's name, slogan and counts (api/getuserindex.ashx.json), its
 * header opening his own page, whose 自选 count and list follow the stock he then adds; a pair
 * that no user holds gets the error of api/loginrefused.json.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginJobTest {

    @Test
    public void anAccountAndPasswordLogTheUserIn() throws Exception {
        MainActivityGroup group = (MainActivityGroup) AppHost.start();
        Activity login = openLogin(group);

        submit(login, "13812345678", "niu2026");
        AppHost.idleUntil(login::isFinishing, 10000);
        assertTrue(login.isFinishing());
        assertEquals("股民小李", UserManager.getUserName());
        assertEquals("ut4b8e21c07d5f93a6", UserManager.getToken());

        // The login screen closes and Android resumes the tabs below it.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(group);
        AppHost.idle(300);
        assertEquals("我的", ((TextView) group.findViewById(R.id.menuUserText)).getText().toString());
        Activity user = group.getCurrentActivity();
        assertTrue(user.findViewById(R.id.userInfoLayout).isShown());
        assertFalse(user.findViewById(R.id.userNoLoginLayout).isShown());
        TextView name = user.findViewById(R.id.userName);
        AppHost.idleUntil(() -> name.getText().length() > 0, 10000);
        assertEquals("股民小李", name.getText().toString());
        assertEquals("只买看得懂的公司", ((TextView) user.findViewById(R.id.slogan)).getText().toString());
        assertEquals("0", ((TextView) user.findViewById(R.id.attentionText)).getText().toString());
        assertEquals("0", ((TextView) user.findViewById(R.id.fansText)).getText().toString());
        assertEquals("0", ((TextView) user.findViewById(R.id.collectText)).getText().toString()); // his 我的收藏 holds none
        // He has no red packet waiting (tr/red/getnewred.ashx: his own packets), so no tip.
        AppHost.idleUntil(() -> "ut4b8e21c07d5f93a6".equals(AppHost.lastCall("/tr/red/getnewred.ashx").get("usertoken")), 5000);
        AppHost.idle(300);
        assertFalse(user.findViewById(R.id.redPackets_dot).isShown());

        // The header opens his own page (api/getUserOther.ashx, built from his account's record).
        AppHost.tap(user.findViewById(R.id.userTopLayout));
        Activity own = AppHost.follow(user, 5000);
        assertEquals(OthersActivity.class, own.getClass());
        View page = own.getWindow().getDecorView();
        AppHost.idleUntil(() -> AppHost.shows(page, "粉丝 0"), 10000);
        assertEquals("股民小李", ((TextView) own.findViewById(R.id.tv_others_name)).getText().toString());
        assertTrue(AppHost.describe(page), AppHost.shows(page, "关注 0") && AppHost.shows(page, "自选 0")
                && AppHost.shows(page, "只买看得懂的公司"));

        // He adds 美团-W from the quote tab's search; his page then counts it and its 自选 lists it.
        own.finish();
        AppHost.tap(group.findViewById(R.id.menuQuoteBtn));
        AppHost.idleUntil(() -> group.getCurrentActivity() instanceof QuoteNewActivity, 5000);
        Activity quote = group.getCurrentActivity();
        quote.findViewById(R.id.search_stock).performClick();
        Activity search = AppHost.follow(quote, 5000);
        type(search.findViewById(R.id.searchTextView), "美团");
        View results = search.getWindow().getDecorView();
        AppHost.idleUntil(() -> AppHost.shows(results, "美团-W  ( 03690 )"), 10000);
        AppHost.rowShowing(results, R.id.search_stockView, "美团-W  ( 03690 )").findViewById(R.id.search_btnLayout).performClick();
        AppHost.idleUntil(() -> ShadowToast.showedToast("已添加至自选"), 10000);
        search.findViewById(R.id.searchCloseBtn).performClick();
        AppHost.tap(group.findViewById(R.id.menuUserBtn));
        AppHost.idleUntil(() -> group.getCurrentActivity() instanceof UserActivity, 5000);
        AppHost.tap(group.getCurrentActivity().findViewById(R.id.userTopLayout));
        Activity again = AppHost.follow(group.getCurrentActivity(), 5000);
        View counted = again.getWindow().getDecorView();
        AppHost.idleUntil(() -> AppHost.shows(counted, "粉丝 0"), 10000);
        assertTrue(AppHost.describe(counted), AppHost.shows(counted, "自选 1"));
        AppHost.tap(again.findViewById(R.id.tv_others_mystock));
        Activity watchlist = AppHost.follow(again, 5000);
        assertEquals(MyStockActivity.class, watchlist.getClass());
        View list = watchlist.getWindow().getDecorView();
        AppHost.idleUntil(() -> AppHost.shows(list, "美团-W"), 10000);
        assertTrue(AppHost.describe(list), AppHost.shows(list, "美团-W") && !AppHost.shows(list, "腾讯控股"));
    }

    @Test
    public void aWrongPasswordKeepsTheLoginScreenAndTheGuest() throws Exception {
        MainActivityGroup group = (MainActivityGroup) AppHost.start();
        Activity login = openLogin(group);

        // The first user's account with the second user's password.
        submit(login, "13812345678", "hk3100888");
        AppHost.idleUntil(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertFalse(UserManager.isLoggedIn());

        // Its 关闭 asks 确定放弃登录: 继续登录 stays on the page, 放弃 leaves it.
        AppHost.tap(login.findViewById(R.id.btnClose));
        AppHost.tap(AppHost.text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "继续登录"));
        assertFalse(login.isFinishing());
        AppHost.tap(login.findViewById(R.id.btnClose));
        AppHost.tap(AppHost.text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "放弃"));
        assertTrue(login.isFinishing());
    }

    /**
     * The user opens the "我" tab, taps 登录 and picks the account form on the screen that opens;
     * its tab and the form's button stand inside the window.
     */
    static Activity openLogin(MainActivityGroup group) throws Exception {
        AppHost.idleUntil(() -> group.getCurrentActivity() != null, 5000);
        AppHost.tap(group.findViewById(R.id.menuUserBtn));
        AppHost.idleUntil(() -> group.getCurrentActivity() instanceof UserActivity, 5000);
        AppHost.tap(group.getCurrentActivity().findViewById(R.id.loginBtn));
        Activity login = AppHost.follow(group, 5000);
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(group);
        assertEquals(LoginNewActivity.class, login.getClass());
        assertFalse(login.findViewById(R.id.edit_right_up).isShown());
        View account = login.findViewById(R.id.rg_login_type).findViewById(1);
        AppHost.tap(account);
        AppHost.idle(100);
        assertTrue(AppHost.seen(login.findViewById(R.id.edit_right_up)));
        assertTrue(AppHost.seen(login.findViewById(R.id.btnRightSubmit)));
        return login;
    }

    static void submit(Activity login, String account, String password) {
        type(login.findViewById(R.id.edit_right_up), account);
        type(login.findViewById(R.id.edit_right_down), password);
        AppHost.tap(login.findViewById(R.id.btnRightSubmit));
    }

    private static void type(View edit, String text) {
        edit.requestFocus();
        ((EditText) edit).setText(text);
    }
}
