package com.priroren.stock.activity.pager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.priroren.stock.R;
import com.priroren.stock.activity.main.MainActivityGroup;
import com.priroren.stock.network.HttpSender;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: the launcher screen hands on to the main screen, which puts its first tab's window
 * above the menu.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    @After
    public void clearServer() {
        System.clearProperty(HttpSender.SERVER_PROPERTY);
    }

    @Test
    public void theLauncherScreenHandsOnToTheMainScreenAndItsFirstTab() throws Exception {
        // Nothing listens here: the start must not hang on requests that fail.
        System.setProperty(HttpSender.SERVER_PROPERTY, "http://127.0.0.1:1");
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Splash splash = Robolectric.buildActivity(Splash.class, launch).setup().get();

        // Splash waits on a worker thread before it moves on.
        Intent next = null;
        for (int i = 0; i < 250 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            next = shadowOf(splash).getNextStartedActivity();
        }
        assertNotNull(next);
        assertEquals(MainActivityGroup.class.getName(), next.getComponent().getClassName());

        MainActivityGroup main = Robolectric.buildActivity(MainActivityGroup.class, next).setup().get();
        assertTrue(main.getCurrentActivity() instanceof PlayHKAndUSStockActivity);
        ViewGroup tabHolder = (ViewGroup) main.findViewById(R.id.groupLayout);
        assertSame(main.getCurrentActivity().getWindow().getDecorView(), tabHolder.getChildAt(0));
    }
}
