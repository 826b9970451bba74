package com.elraro.zgstnyy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.elraro.zgstnyy.ui.AboutActivity;
import com.elraro.zgstnyy.ui.MainActivity;
import com.elraro.zgstnyy.ui.MoreActivity;
import com.elraro.zgstnyy.ui.WebViewActivity;
import com.elraro.zgstnyy.util.VersionUtil;
import com.elraro.zgstnyy.view.DateTipDialog;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    private HttpServer server;
    /**
     * Body of /version.txt; the version-check test changes it to test the case where no dialog
     * appears.
     */
    private String version = "zgstnyy#=#1.1";
    /**
     * When not null, replaces the served content.json body; null falls through to the file under
     * stubs/server.
     */
    private String content;

    /** Serves stubs/server on the address the app's settings name. */
    private void serve() throws Exception {
        // Port 8080 must be free; stopServer stops the server after each test, so the next test
        // can bind the port again.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8080), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // Paths other than the two named ones are read from the stubs/server folder, relative
            // to the working directory.
            byte[] body = path.equals("/version.txt") ? version.getBytes("UTF-8")
                    : content != null && path.equals("/content.json") ? content.getBytes("UTF-8")
                    : Files.readAllBytes(Paths.get("stubs/server" + path));
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
    }

    @After
    public void stopServer() {
        if (server != null) {
            server.stop(0);
        }
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls up to 100 times at 50 ms each, about 5 s in all, running queued main-looper tasks
        // every round so that Handler posts from worker threads are delivered.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private static void settle() throws InterruptedException {
        // Used where the expected outcome is that nothing happens, so there is no condition to
        // poll; one second is allowed for the worker thread to finish.
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the launcher activity as the system does and waits for its content. */
    private static MainActivity startMain() throws InterruptedException {
        Context app = RuntimeEnvironment.getApplication();
        // Resolving the launch Intent checks that the manifest still names MainActivity as the
        // launcher.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        // Column views are added asynchronously, so this returns only once at least one exists.
        waitFor(() -> columns(main).getChildCount() > 0);
        return main;
    }

    private static ViewGroup columns(Activity activity) {
        return (ViewGroup) activity.findViewById(R.id.columnLayout);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static <T extends Activity> T next(Activity from, Class<T> type) {
        // Takes the Intent that the previous click started and builds that activity from it, so
        // extras arrive as they would in the app.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void start() throws Exception {
        MainActivity main = startMain();
        ViewFlipper slides = (ViewFlipper) main.findViewById(R.id.backPicFlipper);
        // Two slides and seven columns are expected, whichever content source MainActivity used.
        assertEquals(2, slides.getChildCount());
        assertEquals(7, columns(main).getChildCount());
        for (int i = 0; i < 7; i++) {
            TextView column = (TextView) columns(main).getChildAt(i);
            System.out.println("column: " + column.getText() + ", width " + column.getWidth());
            // Bundled content, or the stand-in's when it runs.
            assertTrue(column.getText().toString().matches("(本地|服务器)栏目" + (i + 1)));
        }
        // The bundled end date has passed: the dialog can't be dismissed, and its button exits.
        DateTipDialog tip = (DateTipDialog) ShadowDialog.getLatestDialog();
        assertTrue(tip.isShowing());
        assertTrue(!shadowOf(tip).isCancelable());
        tip.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.isFinishing());
    }

    @Test
    public void serverContentWithDownloadedSlide() throws Exception {
        // With the server running, the served content replaces the bundled one, so the first
        // column shows the server's name.
        serve();
        MainActivity main = startMain();
        assertEquals("服务器栏目1", ((TextView) columns(main).getChildAt(0)).getText().toString());
        assertEquals(7, columns(main).getChildCount());
        ImageView slide = (ImageView) ((ViewGroup) main.findViewById(R.id.backPicFlipper)).getChildAt(0);
        // The stand-in's ad.png is solid red, the placeholder grey.
        waitFor(() -> ((BitmapDrawable) slide.getDrawable()).getBitmap().getPixel(0, 0) == 0xFFCC3333);
    }

    @Test
    public void tapsOpenWebPageAndSlidesFlip() throws Exception {
        MainActivity main = startMain();
        ViewFlipper slides = (ViewFlipper) main.findViewById(R.id.backPicFlipper);
        assertEquals(0, slides.getDisplayedChild());
        // Waits 3.3 s and then runs the looper; the assertion expects exactly one flip in that
        // time.
        Thread.sleep(3300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, slides.getDisplayedChild());
        // Clicking the slide records a started activity carrying the ad's title and url, which is
        // checked instead of opening it.
        slides.getChildAt(1).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals("默认广告", intent.getStringExtra("title"));
        assertEquals("http://127.0.0.1:8080/col.html?ad=2", intent.getStringExtra("url"));
        // The third column, at index 2, must open WebViewActivity with column 3's title and
        // address.
        columns(main).getChildAt(2).performClick();
        WebViewActivity web = next(main, WebViewActivity.class);
        assertEquals("本地栏目3", text(web, R.id.title_text));
        assertEquals("http://127.0.0.1:8080/col.html?id=3",
                shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
        web.findViewById(R.id.back_btn).performClick();
        assertTrue(web.isFinishing());
    }

    @Test
    public void backKeyAsksBeforeClosingEveryScreen() throws Exception {
        MainActivity main = startMain();
        main.findViewById(R.id.more_btn).performClick();
        MoreActivity more = next(main, MoreActivity.class);
        // Back is sent to MainActivity while MoreActivity is open; the dialog must appear first,
        // and nothing finishes until it is confirmed.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定要退出吗？", shadowOf(confirm).getMessage().toString());
        assertTrue(!main.isFinishing());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Confirming finishes both screens, which shows that each was pushed to ActivityUtils.
        assertTrue(main.isFinishing() && more.isFinishing());
    }

    @Test
    public void moreListsAllColumnsAndOpensAbout() throws Exception {
        MainActivity main = startMain();
        main.findViewById(R.id.more_btn).performClick();
        MoreActivity more = next(main, MoreActivity.class);
        ListView list = (ListView) more.findViewById(R.id.more_list);
        // Nine rows: the eight loaded columns and the About row.
        assertEquals(9, list.getCount());
        shadowOf(list).performItemClick(7);
        assertEquals("本地栏目8", next(more, WebViewActivity.class).getIntent().getStringExtra("title"));
        shadowOf(list).performItemClick(8);
        AboutActivity about = next(more, AboutActivity.class);
        assertEquals("2015-12-31", text(about, R.id.empireDate));
        about.findViewById(R.id.back_btn).performClick();
        assertTrue(about.isFinishing());

        // Content without an end date: About shows the bundled one.
        content = "{}";
        // startMain below still waits for columns, so the test expects columns to appear even
        // though the served "{}" carries none.
        serve();
        main = startMain();
        main.findViewById(R.id.more_btn).performClick();
        more = next(main, MoreActivity.class);
        shadowOf((ListView) more.findViewById(R.id.more_list)).performItemClick(8);
        assertEquals("2015-12-31", text(next(more, AboutActivity.class), R.id.empireDate));
    }

    @Test
    public void versionCheckOncePerDayAndOnlyForAnotherVersion() throws Exception {
        serve();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The first check of the day fetches on a worker thread and posts the dialog, so the test
        // polls for it.
        VersionUtil.getInstance(activity).versionCheck();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().contains("1.1"));
        // A second call on the same day returns at the stored date, so the latest dialog stays the
        // same after settling.
        VersionUtil.getInstance(activity).versionCheck();
        settle();
        assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());

        ShadowAlertDialog.reset();
        // Clearing config removes the stored check date, which lets the next call fetch again.
        activity.getSharedPreferences("config", Context.MODE_PRIVATE).edit().clear().commit();
        // With this body the check must show no dialog, the case where the server reports the
        // installed version.
        version = "zgstnyy#=#1.0";
        VersionUtil.getInstance(activity).versionCheck();
        settle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // With the server stopped the fetch fails, and a failed fetch must show no dialog.
        server.stop(0);
        activity.getSharedPreferences("config", Context.MODE_PRIVATE).edit().clear().commit();
        VersionUtil.getInstance(activity).versionCheck();
        settle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
