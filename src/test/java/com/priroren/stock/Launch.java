package com.priroren.stock;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.view.View;

import com.priroren.stock.host.AppHost;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (see README): starts the stand-in server and the app under Robolectric
 * (MyApplication, the launcher Splash, then what Splash hands on to), prints what the screen
 * shows and writes target/screen.png.
 *   -Dtab=ID      clicks that bottom-menu button first (e.g. menuQuoteBtn)
 *   -Dscreen=CLS  then opens that activity (e.g. activity.pager.AboutActivity)
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {
    @Test
    public void launch() throws Exception {
        Activity activity = AppHost.start();
        String tab = System.getProperty("tab", "");
        if (!tab.isEmpty()) {
            int id = activity.getResources().getIdentifier(tab, "id", activity.getPackageName());
            View button = activity.findViewById(id);
            if (button == null) throw new IllegalArgumentException("no view " + tab);
            button.performClick();
            AppHost.idle(3000);
        }
        String screen = System.getProperty("screen", "");
        if (!screen.isEmpty()) {
            String name = screen.startsWith("com.") ? screen : "com.priroren.stock." + screen;
            activity = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), Class.forName(name)));
        }
        AppHost.idle(3000);
        Activity shown = activity instanceof ActivityGroup && ((ActivityGroup) activity).getCurrentActivity() != null
                ? ((ActivityGroup) activity).getCurrentActivity() : activity;
        System.out.println("== " + activity.getClass().getName()
                + (shown != activity ? " showing " + shown.getClass().getName() : ""));
        System.out.print(AppHost.describe(activity.getWindow().getDecorView()));
        File png = AppHost.screenshot(activity, new File("target/screen.png"));
        System.out.println("== screenshot " + png.getAbsolutePath());
    }
}
