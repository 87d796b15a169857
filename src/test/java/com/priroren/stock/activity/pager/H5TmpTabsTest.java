package com.priroren.stock.activity.pager;

import static org.robolectric.Shadows.shadowOf;
import android.content.Intent;
import android.os.Looper;
import com.priroren.stock.R;
import com.priroren.stock.activity.main.MainActivityGroup;
import com.priroren.stock.network.HttpSender;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class H5TmpTabsTest {
    @Test
    public void tabs() throws Exception {
        System.setProperty(HttpSender.SERVER_PROPERTY, "http://127.0.0.1:1");
        Splash splash = Robolectric.buildActivity(Splash.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        Intent next = null;
        for (int i = 0; i < 250 && next == null; i++) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20); next = shadowOf(splash).getNextStartedActivity(); }
        MainActivityGroup main = Robolectric.buildActivity(MainActivityGroup.class, next).setup().get();
        int[] ids = {R.id.menuQuoteBtn, R.id.menuMsgBtn, R.id.menuUserBtn, R.id.menuBbsBtn, R.id.menuFindBtn};
        for (int id : ids) {
            try {
                main.findViewById(id).performClick();
                for (int i = 0; i < 20; i++) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20); }
                System.out.println("H5DBG tab " + main.getResources().getResourceEntryName(id) + " -> " + main.getCurrentActivity());
            } catch (Throwable t) {
                System.out.println("H5DBG tab " + main.getResources().getResourceEntryName(id) + " FAILED " + t);
                Throwable c = t; while (c.getCause() != null) c = c.getCause();
                System.out.println("H5DBG cause " + c);
                for (StackTraceElement e : c.getStackTrace()) { if (e.getClassName().startsWith("com.priroren")) System.out.println("H5DBG   at " + e); }
            }
        }
    }
}
