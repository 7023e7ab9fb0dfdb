/*
 * Checks WebViewActivity under Robolectric. It must load extra_url with JavaScript on, and title
 * the action bar first with the app name in a custom typeface, then with the page title. Offline,
 * it must show a retry screen and a toast. It must keep links in its own WebView, step back
 * through history before closing, and cancel loads on certificate errors. Tests call the
 * WebViewClient that the activity set on the WebView directly, in place of real page events, and
 * switch the network through the shadow ConnectivityManager.
 */
package com.norvirex.norvirex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.Spanned;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.ActionBar;

import com.norvirex.android.font.span.CustomTypefaceSpan;

import java.lang.reflect.Proxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    private static final String URL = "https://example.com/news";
    private static final String LINK = "https://example.com/news/2";

    private final Context context = RuntimeEnvironment.getApplication();
    private final ConnectivityManager connectivity = context.getSystemService(ConnectivityManager.class);
    /**
     * The network the device starts with, kept so that setOnline(true) can restore it after it was
     * set to null.
     */
    private final NetworkInfo network = connectivity.getActiveNetworkInfo();

    private WebViewActivity start() {
        Intent intent = new Intent(context, WebViewActivity.class).putExtra("extra_url", URL);
        return Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
    }

    private void setOnline(boolean online) {
        // With null, getActiveNetworkInfo returns null, which is the offline state these tests
        // rely on.
        shadowOf(connectivity).setActiveNetworkInfo(online ? network : null);
    }

    private static WebView webView(WebViewActivity activity) {
        return activity.findViewById(R.id.webView);
    }

    private static WebViewClient client(WebViewActivity activity) {
        return shadowOf(webView(activity)).getWebViewClient();
    }

    /**
     * Builds a WebResourceRequest as a dynamic proxy in which only getUrl answers and every other
     * method returns null. The client is therefore expected to read only the URL.
     */
    private static WebResourceRequest request(String url) {
        return (WebResourceRequest) Proxy.newProxyInstance(WebResourceRequest.class.getClassLoader(),
                new Class<?>[]{WebResourceRequest.class},
                (proxy, method, args) -> method.getName().equals("getUrl") ? Uri.parse(url) : null);
    }

    /**
     * toasts is the count of every toast shown since the test began, so callers pass the running
     * total, for example 2 after a second Try Again.
     */
    private static void assertRetryShown(WebViewActivity activity, int toasts) {
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layNoInternet).getVisibility());
        assertEquals(View.GONE, webView(activity).getVisibility());
        assertEquals(toasts, ShadowToast.shownToastCount());
        assertEquals(activity.getString(R.string.alert_no_internet_found), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loadsThePageWithTheAppTitleThenThePageTitle() {
        WebViewActivity activity = start();
        WebView webView = webView(activity);
        ActionBar actionBar = activity.getSupportActionBar();

        assertEquals(URL, shadowOf(webView).getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        assertEquals("Norvirex", actionBar.getTitle().toString());
        // The span range 0 to 8 covers "Norvirex", and exactly one CustomTypefaceSpan is expected
        // over it.
        assertEquals(1, ((Spanned) actionBar.getTitle()).getSpans(0, 8, CustomTypefaceSpan.class).length);
        assertTrue((actionBar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);

        View progress = activity.findViewById(R.id.progressBar);
        // onPageStarted is expected to show the progress bar. onPageFinished is expected to hide
        // it and move the WebView's title into the action bar.
        client(activity).onPageStarted(webView, URL, null);
        assertEquals(View.VISIBLE, progress.getVisibility());
        client(activity).onPageFinished(webView, URL);
        assertEquals(View.GONE, progress.getVisibility());
        assertEquals(webView.getTitle(), actionBar.getTitle().toString());
    }

    @Test
    public void offlineShowsTheRetryScreenUntilTryAgainFindsANetwork() {
        setOnline(false);
        WebViewActivity activity = start();
        assertRetryShown(activity, 1);
        // While offline, no URL is loaded at all.
        assertNull(shadowOf(webView(activity)).getLastLoadedUrl());

        // Try Again with still no network is expected to keep the retry screen and show a second
        // toast.
        activity.findViewById(R.id.btnTryAgain).performClick();
        assertRetryShown(activity, 2);

        setOnline(true);
        activity.findViewById(R.id.btnTryAgain).performClick();
        assertEquals(URL, shadowOf(webView(activity)).getLastLoadedUrl());
        assertEquals(View.VISIBLE, webView(activity).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.layNoInternet).getVisibility());
    }

    @Test
    public void linksLoadInTheSameWebViewOrShowTheRetryScreenOffline() {
        WebViewActivity activity = start();
        WebView webView = webView(activity);

        // true means the client handled the link itself by loading it into this same WebView.
        assertTrue(client(activity).shouldOverrideUrlLoading(webView, request(LINK)));
        assertEquals(LINK, shadowOf(webView).getLastLoadedUrl());

        setOnline(false);
        // Offline, the link is still claimed but not loaded: the last loaded URL stays LINK, and
        // the retry screen shows with one toast.
        assertTrue(client(activity).shouldOverrideUrlLoading(webView, request(URL)));
        assertEquals(LINK, shadowOf(webView).getLastLoadedUrl());
        assertRetryShown(activity, 1);
    }

    @Test
    public void backGoesThroughTheHistoryThenCloses() {
        WebViewActivity activity = start();
        WebView webView = webView(activity);
        // The page and then a link followed from it, as the WebView records them.
        shadowOf(webView).pushEntryToHistory(URL);
        shadowOf(webView).pushEntryToHistory(LINK);

        // With an earlier page in history, back is expected to call goBack once and keep the
        // screen open.
        activity.onBackPressed();
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertFalse(activity.isFinishing());

        // With no history left to go back to, back is expected to destroy the WebView and finish
        // the activity.
        activity.onBackPressed();
        assertTrue(shadowOf(webView).wasDestroyCalled());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void upClosesTheScreen() {
        WebViewActivity activity = start();
        // android.R.id.home is the item id the Up arrow sends, which is shown because
        // DISPLAY_HOME_AS_UP is set.
        activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void certificateErrorCancelsTheLoadAndToastsUnlessFinishing() {
        WebViewActivity activity = start();
        WebView webView = webView(activity);
        client(activity).onPageStarted(webView, URL, null);

        // SslErrorHandler has no public constructor, so Robolectric's Shadow.newInstanceOf builds
        // one.
        SslErrorHandler handler = Shadow.newInstanceOf(SslErrorHandler.class);
        client(activity).onReceivedSslError(webView, handler, null);
        assertTrue(shadowOf(handler).wasCancelCalled());
        // Cancelling the load is also expected to hide the progress bar that onPageStarted showed.
        assertEquals(View.GONE, activity.findViewById(R.id.progressBar).getVisibility());
        assertEquals(activity.getString(R.string.notification_error_ssl_cert_invalid), ShadowToast.getTextOfLatestToast());

        activity.finish();
        // Once the activity is finishing, a second certificate error must show no toast, so the
        // count stays at 1.
        client(activity).onReceivedSslError(webView, Shadow.newInstanceOf(SslErrorHandler.class), null);
        assertEquals(1, ShadowToast.shownToastCount());
    }
}
