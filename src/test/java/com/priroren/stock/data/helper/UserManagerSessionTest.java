package com.priroren.stock.data.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.priroren.stock.activity.pager.MessageCenterActivity;
import com.priroren.stock.network.HttpSender;
import com.teldavan.library.UserSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The library modules know the user only through UserSession: a restored login must reach it,
 * and a logout must take it away again.
 */
@RunWith(RobolectricTestRunner.class)
public class UserManagerSessionTest {

    @Before
    public void noServer() {
        // Nothing listens here, so the requests that the screen and the logout send fail at once.
        System.setProperty(HttpSender.SERVER_PROPERTY, "http://127.0.0.1:1");
    }

    @After
    public void clearServer() {
        System.clearProperty(HttpSender.SERVER_PROPERTY);
    }

    @Test
    public void aRestoredLoginReachesTheLibraryAndLogoutEndsIt() {
        MessageCenterActivity screen = Robolectric.buildActivity(MessageCenterActivity.class).setup().get();
        // The saved user: id, name, logo, user token, type, device token, device user id.
        PrefsHelper.putString2(screen, "save_userInfo", "7,王,,tok123,1,devtok,9");
        UserManager.restoreSession(screen);
        assertTrue(UserSession.isLoggedIn());
        assertEquals("tok123", UserSession.getUserToken());
        assertEquals("tok123", UserSession.getNiuguToken());

        UserManager.logout(screen);
        assertFalse(UserSession.isLoggedIn());
        assertNull(UserSession.getNiuguToken());
    }

    @Test
    public void aSavedNameWithACommaKeepsTheLoginsToken() {
        MessageCenterActivity screen = Robolectric.buildActivity(MessageCenterActivity.class).setup().get();
        PrefsHelper.putString2(screen, "save_userInfo", "7,王,小明,,tok123,1,devtok,9");
        UserManager.restoreSession(screen);
        assertEquals("tok123", UserSession.getUserToken());
        assertEquals("王,小明", UserManager.getUserName());
        UserManager.logout(screen);
    }
}
