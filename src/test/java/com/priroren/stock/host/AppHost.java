package com.priroren.stock.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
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
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import com.priroren.stock.R;
import com.priroren.stock.activity.main.MainActivityGroup;
import com.priroren.stock.activity.main.QuoteNewActivity;
import com.priroren.stock.data.helper.PrefsHelper;
import com.priroren.stock.service.basic.RequestRefreshManager;
import com.priroren.stock.tool.DialogHelper;
import com.teldavan.library.network.RetrofitClient;

import io.reactivex.schedulers.Schedulers;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import server.QuoteServer;
import server.StubServer;

/**
 * Runs the app as Android would, under Robolectric: the stand-in server on this machine (the
 * settings stock.server and stock.quote.server point the app at it), the launcher activity from
 * the manifest, then each activity that the app itself starts.
 */
public final class AppHost {

    private static StubServer server;
    private static QuoteRelay quotes;
    private static String quoteServer;
    /** The app (one each test) that the server's kept writes belong to. */
    private static Application app;
    /** The activities that this test's app showed. */
    private static final List<Activity> screens = new ArrayList<>();
    /** The threads that ran on after their test ended, whatever was stopped. */
    private static final Set<Thread> runaways = new HashSet<>();

    private AppHost() {
    }

    /**
     * The stand-in server and its quote socket (reached through a QuoteRelay), started once,
     * answering from stubs/server/data (the quotes from its quotes.json); each test's app starts
     * with none of an earlier test's writes.
     */
    public static synchronized StubServer server() throws IOException {
        if (server == null) {
            server = StubServer.start(new File("stubs/server/data"), 0);
            quoteServer = QuoteServer.start(new File("stubs/server/data/quotes.json"), 0).address();
            quotes = new QuoteRelay(quoteServer);
        }
        if (app != RuntimeEnvironment.getApplication()) {
            app = RuntimeEnvironment.getApplication();
            server.forget();
            // The dialog that an earlier test left open in DialogHelper would keep this test's
            // trading password from showing.
            forget(DialogHelper.class, "currentDialog");
        }
        System.setProperty("stock.server", server.url());
        System.setProperty("stock.quote.server", quotes.address());
        return server;
    }

    /**
     * The end of the test's app process, when Robolectric ends the test (ShadowEndingApplication).
     * Robolectric never pauses the screens, so the work that the app would go on with is stopped
     * here, as the process end would stop it: the auto-refresh, the timers that the screens keep
     * (a code's countdown), the quote connections, the Rx schedulers' tasks (the detail's polling).
     * Then the threads still answering (requests, parsers, the timer of a list's update) are
     * waited for. What they posted to the main looper Robolectric clears next, so that no frame
     * of this test's windows runs in the next test's set-up.
     */
    static void end() {
        for (Activity screen : screens) {
            for (Class<?> c = screen.getClass(); c != Activity.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    Object timer = field.getType() == Timer.class ? kept(screen, field) : null;
                    if (timer != null) ((Timer) timer).cancel();
                }
            }
        }
        screens.clear();
        RequestRefreshManager.getInstance().destroy();
        if (quotes != null) {
            quotes.cut();
            quotes.to(quoteServer);
        }
        Schedulers.shutdown();
        long until = System.currentTimeMillis() + 10000;
        for (Thread busy = busyThread(); busy != null; busy = busyThread()) {
            if (System.currentTimeMillis() > until) {
                // A loop that only its screen's onPause ends (MatchRankingActivity's carousel) is
                // told of and left to run on.
                System.err.println("AppHost: " + busy.getName() + " runs on after the test that started it: "
                        + Arrays.toString(busy.getStackTrace()));
                runaways.add(busy);
            }
            sleep(10);
        }
        // RetrofitClient's shared HTTP cache is the process's, in this app's cache folder: the next app
        // opens its own (clients kept from this one keep theirs).
        try {
            Field shared = RetrofitClient.class.getDeclaredField("cache");
            shared.setAccessible(true);
            shared.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        Schedulers.start();
    }

    /**
     * A thread that does the app's work: one in the app's code, a pool's worker at a task (an
     * image, an HTTP call), or an app's timer with a task due (the app's timers are not daemons;
     * the HTTP server's idle timer is). The harness's own threads and OkHttp's connection cleanup
     * are none.
     */
    private static Thread busyThread() {
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            Thread t = thread.getKey();
            if (t == Thread.currentThread() || runaways.contains(t)) continue;
            boolean timer = t.getClass().getName().equals("java.util.TimerThread");
            if (timer && !t.isDaemon() && t.getState() == Thread.State.TIMED_WAITING) return t;
            for (StackTraceElement frame : thread.getValue()) {
                String c = frame.getClassName();
                if (c.startsWith("com.priroren.stock.host.") || c.startsWith("okhttp3.ConnectionPool")) break;
                if (c.startsWith("com.priroren.") || c.startsWith("com.teldavan.") || c.startsWith("com.bramevan.")
                        || c.startsWith("com.norsatra.")) return t;
                if (c.equals(ThreadPoolExecutor.class.getName())) {
                    if (frame.getMethodName().equals("getTask")) break;
                    if (frame.getMethodName().equals("runWorker")) return t;
                }
            }
        }
        return null;
    }

    private static Object kept(Object owner, Field field) {
        try {
            field.setAccessible(true);
            return field.get(owner);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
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

    /** The quote socket's next connections wait, what the app sends kept, until laterTicks. */
    public static void holdQuotes() {
        quotes.to(null);
    }

    /**
     * Until the test ends, the quote socket's next connections, and those held, reach a quote
     * server that answers from these ticks (a JSON list shaped as quotes.json's), ticks that come
     * after quotes.json's.
     */
    public static void laterTicks(String ticks) throws IOException {
        File file = File.createTempFile("quotes", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), ticks.getBytes(StandardCharsets.UTF_8));
        quotes.to(QuoteServer.start(file, 0).address());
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
        screens.add(activity);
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

    /** The device loses its connection: no active network, and the system's connectivity broadcast. */
    public static void loseConnection() {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, false, NetworkInfo.State.DISCONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle(300);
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

    /**
     * Touches the middle of the view's part inside its window as a user's finger does: down, then
     * up 50 ms later, dispatched to the window, so whatever the window holds at that point takes
     * the touch (a row's focusable button keeps the row from its item click), once the page has
     * stopped moving: the window has had its frames (settle) and the view stays where it is over
     * three looks a frame or two apart, a view that an answer pushed out of the window after it
     * was seen scrolled back to as the finger follows it (reveal); the clock then runs on until a
     * list's pressed row has clicked. The view must be seen.
     */
    public static void tap(View view) {
        press(view, 50);
    }

    /** Holds a finger on the view as tap does, past the long-press timeout (a row's long click). */
    public static void hold(View view) {
        press(view, ViewConfiguration.getTapTimeout() + ViewConfiguration.getLongPressTimeout() + 100);
    }

    private static void press(View view, long millis) {
        boolean shown = seen(view);
        Rect was = new Rect();
        Rect inside = new Rect();
        for (int still = 0, look = 0; still < 2 && look < 40; look++) {
            settle(view, look == 0 ? 40 : 2);
            if (shown && !seen(view)) reveal(view);
            if (!(shown |= seen(view))) break;
            was.set(inside);
            view.getGlobalVisibleRect(inside);
            still = seen(view) && inside.equals(was) ? still + 1 : 0;
        }
        if (!seen(view)) throw new AssertionError("not seen: " + describe(view.getRootView()));
        view.getGlobalVisibleRect(inside);
        View window = view.getRootView();
        long now = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, inside.exactCenterX(), inside.exactCenterY(), 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + millis, MotionEvent.ACTION_UP, inside.exactCenterX(), inside.exactCenterY(), 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    /**
     * Scrolls the view's scrolling containers until it lies inside the window, as a user's finger
     * does before a touch, again while the page's answers still move it (at most 5 s).
     */
    public static void reveal(View view) {
        idleUntil(() -> {
            view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
            settle(view);
            return seen(view);
        }, 5000);
    }

    /**
     * Frames for the window holding this view, as a screen has before a user touches it: the
     * clock runs and the window is drawn each 16 ms until nothing in it asks to be drawn again, at
     * most 40, so that a dialog just shown is laid out and a pager that a tab turned slides to its
     * page (a ViewPager moves only as it is drawn).
     */
    public static void settle(View view) {
        settle(view, 40);
    }

    private static void settle(View view, int most) {
        View window = view.getRootView();
        Bitmap frame = Bitmap.createBitmap(Math.max(1, window.getWidth()), Math.max(1, window.getHeight()), Bitmap.Config.ARGB_8888);
        for (int i = 0; i < most; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            if (!window.isDirty() && i > 0) return;
            window.draw(new Canvas(frame));
        }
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
