package com.priroren.stock.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import com.priroren.stock.R;
import com.priroren.stock.activity.main.MainActivityGroup;
import com.priroren.stock.activity.main.QuoteNewActivity;
import com.priroren.stock.data.helper.PrefsHelper;
import com.priroren.stock.service.basic.RequestRefreshManager;
import com.priroren.stock.tool.DialogHelper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import server.QuoteServer;
import server.StubServer;

/**
 * Runs the app as Android would, under Robolectric: the stand-in server on this machine (the
 * settings stock.server and stock.quote.server point the app at it), the launcher activity from
 * the manifest, then each activity that the app itself starts.
 */
public final class AppHost {

    private static StubServer server;
    private static QuoteServer quotes;
    /** The app (one each test) that the server's kept writes belong to. */
    private static Application app;

    private AppHost() {
    }

    /**
     * The stand-in server and its quote socket, started once, answering from stubs/server/data
     * (the quotes from its quotes.json); each test's app starts with none of an earlier test's writes.
     */
    public static synchronized StubServer server() throws IOException {
        if (server == null) {
            server = StubServer.start(new File("stubs/server/data"), 0);
            quotes = QuoteServer.start(new File("stubs/server/data/quotes.json"), 0);
        }
        if (app != RuntimeEnvironment.getApplication()) {
            app = RuntimeEnvironment.getApplication();
            server.forget();
            // The process of an earlier test ends here: its screens were never paused, and their
            // auto-refresh would go on answering to this test's screens; the dialog that it left
            // open in DialogHelper would keep this test's trading password from showing.
            RequestRefreshManager.getInstance().destroy();
            forget(DialogHelper.class, "currentDialog");
        }
        System.setProperty("stock.server", server.url());
        System.setProperty("stock.quote.server", quotes.address());
        return server;
    }

    /** Clears a static field that outlives the process of the test that set it. */
    private static void forget(Class<?> owner, String field) {
        try {
            Field kept = owner.getDeclaredField(field);
            kept.setAccessible(true);
            kept.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The stand-in's logged-in user (id 9100888, token b7e4f2a91c3d4e58) as a past login left it
     * (UserManager.saveUserInfo); call before start().
     */
    public static void logIn() {
        logIn("9100888", "股友9100888", "b7e4f2a91c3d4e58");
    }

    /** Another user of the stand-in's data, as a past login left it; call before start(). */
    public static void logIn(String userId, String userName, String token) {
        PrefsHelper.putString2(RuntimeEnvironment.getApplication(), "save_userInfo",
                userId + "," + userName + ",," + token + ",1,,");
    }

    /** Starts the app and taps a bottom-menu button (R.id.menu...Btn); the tab's activity. */
    public static <T extends Activity> T startTab(int menuButton, Class<T> tab) throws Exception {
        MainActivityGroup group = (MainActivityGroup) start();
        idleUntil(() -> group.getCurrentActivity() != null, 5000);
        group.findViewById(menuButton).performClick();
        idleUntil(() -> tab.isInstance(group.getCurrentActivity()), 5000);
        return tab.cast(group.getCurrentActivity());
    }

    /** Starts the launcher activity and follows the app to the activity it hands on to. */
    public static Activity start() throws Exception {
        server();
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = launch(launch);
        return follow(splash, 10000);
    }

    /** Builds and shows the activity an intent names. */
    public static Activity launch(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        idle(300);
        return activity;
    }

    /** Waits for the next activity that the app starts, and shows it. */
    public static Activity follow(Activity from, long timeoutMillis) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent[] next = new Intent[1];
        idleUntil(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null, timeoutMillis);
        if (next[0] == null) {
            throw new IllegalStateException(from.getClass().getSimpleName() + " started no activity");
        }
        return launch(next[0]);
    }

    /** Runs the main thread for this long, letting the app's background work answer. */
    public static void idle(long millis) {
        idleUntil(() -> false, millis);
    }

    /** Runs the main thread until the condition holds or the time is up. */
    public static void idleUntil(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The visible views of a tree, one a line, with their ids and texts. */
    public static String describe(View view) {
        StringBuilder out = new StringBuilder();
        describe(view, "", out);
        return out.toString();
    }

    private static void describe(View v, String indent, StringBuilder out) {
        if (v.getVisibility() != View.VISIBLE) return;
        String id = "";
        if (v.getId() != View.NO_ID) {
            try {
                id = " #" + v.getResources().getResourceEntryName(v.getId());
            } catch (Resources.NotFoundException e) {
                id = " #" + v.getId();
            }
        }
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        out.append(indent).append(v.getClass().getSimpleName()).append(id).append(text).append('\n');
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) describe(g.getChildAt(i), indent + "  ", out);
        }
    }

    /** Whether a visible text view under this view shows exactly this text. */
    public static boolean shows(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return false;
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return true;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                if (shows(g.getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** Draws the activity's window into a PNG. */
    public static File screenshot(Activity activity, File file) throws IOException {
        View root = activity.getWindow().getDecorView();
        // As a frame does before it draws: a one-line text scrolls to its gravity (centred, right).
        root.getViewTreeObserver().dispatchOnPreDraw();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Whether a user sees this view: shown, sized, not faded out, and partly inside the window. */
    public static boolean seen(View view) {
        if (view == null || !view.isShown() || view.getWidth() == 0 || view.getHeight() == 0) return false;
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.getAlpha() == 0) return false;
        }
        return view.getGlobalVisibleRect(new Rect());
    }

    /** The first shown view with this id under this view, or null. */
    @SuppressWarnings("unchecked")
    public static <T extends View> T shown(View view, int id) {
        if (view.getId() == id && view.isShown()) return (T) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = shown(((ViewGroup) view).getChildAt(i), id);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The first visible text view under this view that shows exactly this text, or null. */
    public static TextView text(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return (TextView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView found = text(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The list row (a child of a ListView or RecyclerView) whose view with this id shows the text. */
    public static View rowShowing(View view, int id, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view.getId() == id && view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            View row = view;
            while (!(row.getParent() instanceof AdapterView || row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
            return row;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View row = rowShowing(((ViewGroup) view).getChildAt(i), id, text);
            if (row != null) return row;
        }
        return null;
    }

    /** The quote tab's 市场 half, at this market page (0 港股, 1 美股, 2 沪深, 3 全球). */
    public static QuoteNewActivity market(int index) throws Exception {
        QuoteNewActivity quote = startTab(R.id.menuQuoteBtn, QuoteNewActivity.class);
        ((TabLayout) quote.findViewById(R.id.innerTabLayout)).getTabAt(1).select();
        ((TabLayout) quote.findViewById(R.id.marketTabLayout)).getTabAt(index).select();
        // The page asks again as it shows; its answer lands before the user's next tap.
        idle(1500);
        return quote;
    }

    /** The first list (a RecyclerView or ListView) under this view, or null. */
    public static View list(View view) {
        if (view instanceof RecyclerView || view instanceof ListView) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = list(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    /** Scrolls a list down as a user would until the row whose view with this id shows the text. */
    public static View scrollToRow(View list, int id, String text) {
        idleUntil(() -> rowShowing(list, id, text) != null || count(list) > 3, 10000);
        for (int position = 0; position < count(list); position++) {
            View row = rowShowing(list, id, text);
            if (row != null) return row;
            if (list instanceof RecyclerView) ((RecyclerView) list).scrollToPosition(position);
            else ((ListView) list).setSelection(position);
            idle(100);
        }
        throw new AssertionError(describe(list));
    }

    /** Types into the field with this id as a user does: focused first. */
    public static void type(Activity activity, int id, String text) {
        EditText edit = activity.findViewById(id);
        edit.requestFocus();
        edit.setText(text);
    }

    /** The parameters of the stand-in server's latest call to this path (none yet: empty). */
    public static Map<String, String> lastCall(String path) {
        try {
            List<Map<String, String>> calls = server().received(path);
            return calls.isEmpty() ? Map.of() : calls.get(calls.size() - 1);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static int count(View list) {
        return list instanceof RecyclerView ? ((RecyclerView) list).getAdapter().getItemCount() : ((ListView) list).getCount() - 1;
    }
}
