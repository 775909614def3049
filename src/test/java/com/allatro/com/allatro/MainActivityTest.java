/*
 * Checks MainActivity under Robolectric: the page its web view loads and the view's settings, the
 * permission request it starts, back navigation through web history, file input through the
 * chooser, and the post of the device token together with the logged failure. Posts reach a local
 * HTTP server that answers every request with status 500 and a text body, because a shadow of the
 * HTTP client rewrites the site's host to point at that server. The server and its queue of
 * received posts are static and shared. The server starts once before all tests, and each test
 * begins with the queue emptied and Dexter's stored instance cleared.
 */
package com.allatro.com.allatro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;

import com.google.firebase.iid.FirebaseInstanceId;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.DexterActivity;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * The library package must be instrumented for the AsyncHttpClient shadow to take effect, since
 * that class is outside the Android SDK; the shadow applies to every test here.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.loopj.android.http", shadows = MainActivityTest.ShadowAsyncHttpClient.class)
public class MainActivityTest {

    /**
     * The page the activity is expected to load; the shadow rewrites its host.
     */
    private static final String SITE = "https://www.tradesite.example/index.php?app=1";
    /**
     * Filled on the server's thread and read on the test thread, hence a blocking queue; each
     * entry is the request path, a space, then the raw body.
     */
    private static final BlockingQueue<String> posted = new LinkedBlockingQueue<>();
    /**
     * Base URL of the local server, set once before any test and read by the shadow.
     */
    private static String local;

    /** A local server stands in for the site and fails every post with a text reply. */
    @BeforeClass
    public static void serveSiteLocally() throws IOException {
        // Port 0 lets the system pick a free loopback port, which is read back below.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            posted.add(exchange.getRequestURI().getPath() + " " + new String(exchange.getRequestBody().readAllBytes()));
            byte[] reply = "no such device".getBytes();
            // A fixed-length reply with status 500, so the client's failure path receives the text
            // body.
            exchange.sendResponseHeaders(500, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        server.start();
        local = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @Implements(value = AsyncHttpClient.class, isInAndroidSdk = false)
    public static class ShadowAsyncHttpClient {
        @RealObject AsyncHttpClient client;

        /** The post goes on through the client as it is, to the local server instead of the site. */
        @Implementation
        protected RequestHandle post(String url, RequestParams params, ResponseHandlerInterface handler) {
            // Calls the overload that takes a context, which is not shadowed, so the call reaches
            // the real client instead of coming back here; only the host changes, and the path and
            // query stay.
            return client.post(null, url.replace("https://www.tradesite.example", local), params, handler);
        }
    }

    /** Dexter keeps its request in a static; a new process would start without one. */
    @Before
    public void newProcess() throws Exception {
        Field instance = Dexter.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // Drops posts left by an earlier test, so poll sees only this test's post.
        posted.clear();
    }

    private static MainActivity start() {
        // setup() drives the activity through create, start and resume and makes it visible, as a
        // launch would.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void opensTheSiteInsideTheWebView() {
        start();
        WebSettings settings = MainActivity.webView.getSettings();
        assertEquals(SITE, shadowOf(MainActivity.webView).getLastLoadedUrl());
        assertTrue(settings.getJavaScriptEnabled());
        assertFalse(settings.supportZoom());
        assertTrue(settings.getAllowFileAccess() && settings.getAllowContentAccess());
        // assertSame on the class requires a plain WebViewClient, not a subclass.
        assertSame(WebViewClient.class, shadowOf(MainActivity.webView).getWebViewClient().getClass());
    }

    @Test
    public void asksForTheDeclaredPermissionsAndStartsWithoutThem() throws Exception {
        MainActivity activity = start();
        assertEquals(SITE, shadowOf(MainActivity.webView).getLastLoadedUrl());

        // Dexter asks through its own activity, which is built from the started intent so that its
        // permission request becomes visible to the shadow.
        Intent dexter = shadowOf(activity.getApplication()).getNextStartedActivity();
        DexterActivity asking = Robolectric.buildActivity(DexterActivity.class, dexter).setup().get();
        String[] asked = shadowOf(asking).getLastRequestedPermission().requestedPermissions;
        String[] declared = activity.getPackageManager()
                .getPackageInfo(activity.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
        assertEquals(15, asked.length);
        // Compared as sets, so the order in which permissions are asked does not count.
        assertEquals(new HashSet<>(Arrays.asList(declared)), new HashSet<>(Arrays.asList(asked)));
        // No permission is granted in the test, yet the activity stays open.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void backStepsThroughHistoryThenCloses() {
        MainActivity activity = start();
        shadowOf(MainActivity.webView).pushEntryToHistory(SITE);
        // Two entries let the first back press go back a page; the second press is expected to
        // close the activity.
        shadowOf(MainActivity.webView).pushEntryToHistory("https://www.tradesite.example/page2.php");
        activity.onBackPressed();
        assertEquals(1, shadowOf(MainActivity.webView).getGoBackInvocations());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Implements(WebChromeClient.FileChooserParams.class)
    public static class ShadowFileChooserParams {
        /** The WebView provider's part, which Robolectric lacks: the picked file, if any. */
        @Implementation
        protected static Uri[] parseResult(int resultCode, Intent data) {
            // RESULT_OK yields a one-element array holding the intent's data; any other code
            // yields null.
            return resultCode == Activity.RESULT_OK ? new Uri[] {data.getData()} : null;
        }
    }

    /**
     * The smallest concrete chooser parameters: one file of any type, with an intent that asks for
     * content of any type.
     */
    private static class Chooser extends WebChromeClient.FileChooserParams {
        @Override public int getMode() { return MODE_OPEN; }
        @Override public String[] getAcceptTypes() { return new String[] {"*/*"}; }
        @Override public boolean isCaptureEnabled() { return false; }
        @Override public CharSequence getTitle() { return null; }
        @Override public String getFilenameHint() { return null; }
        @Override public Intent createIntent() { return new Intent(Intent.ACTION_GET_CONTENT).setType("*/*"); }
    }

    @Test
    @Config(shadows = ShadowFileChooserParams.class)
    public void fileInputGoesThroughTheChooser() {
        MainActivity activity = start();
        WebChromeClient client = shadowOf(MainActivity.webView).getWebChromeClient();
        List<Uri[]> first = new ArrayList<>();
        List<Uri[]> second = new ArrayList<>();
        // Kept in a variable so its identity can be compared with the activity's field.
        ValueCallback<Uri[]> pending = second::add;

        assertTrue(client.onShowFileChooser(MainActivity.webView, first::add, new Chooser()));
        // The chooser is started for a result with request code 100, the code the activity later
        // accepts.
        assertEquals(100, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        assertTrue(client.onShowFileChooser(MainActivity.webView, pending, new Chooser()));
        assertEquals(1, first.size());
        // Opening a second chooser while one is pending answers the earlier callback with null.
        assertNull(first.get(0));

        activity.onActivityResult(99, Activity.RESULT_OK, null);
        // A result for another request code leaves the pending callback in place.
        assertSame(pending, activity.filePathCallback);
        Uri picked = Uri.parse("content://files/picked.txt");
        activity.onActivityResult(100, Activity.RESULT_OK, new Intent().setData(picked));
        // The repeated result reaches no callback because the first one cleared the field, so
        // second still holds only one entry.
        activity.onActivityResult(100, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(1, second.size());
        assertEquals(picked, second.get(0)[0]);
        assertNull(activity.filePathCallback);

        // From here on, starting an activity that no installed app handles throws, so the chooser
        // cannot open.
        shadowOf(activity.getApplication()).checkActivities(true);
        assertFalse(client.onShowFileChooser(MainActivity.webView, second::add, new Chooser()));
        assertEquals("Cannot Open File Chooser", ShadowToast.getTextOfLatestToast());
        // The failed open leaves no pending callback.
        assertNull(activity.filePathCallback);
    }

    @Test
    public void postsTheDeviceTokenAndLogsATextFailure() throws Exception {
        start();
        // The same instance hands out the same token the activity posted.
        String token = FirebaseInstanceId.getInstance().getInstanceId().getResult().getToken();
        // Waits up to 10 s because the post runs on another thread; the form body is devicekeyid=
        // followed by the token.
        assertEquals("/appandios9342/appapi.php devicekeyid=" + token, posted.poll(10, TimeUnit.SECONDS));
        long end = System.currentTimeMillis() + 10000;
        // Polls for up to 10 s for a log line made of the reply text and the status 500, idling
        // the main looper each round so that responses queued to the main thread are handled.
        while (ShadowLog.getLogsForTag("firebase").stream()
                .noneMatch(l -> l.msg.startsWith("no such device ") && l.msg.endsWith("500"))) {
            assertTrue("no failure logged", System.currentTimeMillis() < end);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
