package com.minevan.bubbles.firefighter.my.hero.wallpapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.webkit.GeolocationPermissions;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WebsiteScreenTest {
    /**
     * An ordinary web URL, which the client lets the WebView load itself.
     */
    private static final String PAGE = "https://www.example.com/news";
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * AppTestSupport.start is given the intent; get returns the started screen.
     */
    private static Website765022 open(Intent intent) throws Exception {
        return (Website765022) AppTestSupport.start(intent).get();
    }

    private Website765022 open() throws Exception {
        return open(new Intent(app, Website765022.class));
    }

    /**
     * Read from the WebView's shadow on every call, so each test uses whatever client the screen
     * set.
     */
    private static WebViewClient client(Website765022 website) {
        return shadowOf(website.webView).getWebViewClient();
    }

    @Test
    public void loadsTheStartPageOrTheNavigationPage() throws Exception {
        Website765022 website = open();
        assertEquals("Website", website.getTitle().toString());
        // Without an extra the screen loads index.html from its own asset folder.
        assertEquals("file:///android_asset/Website765022/index.html", shadowOf(website.webView).getLastLoadedUrl());

        Intent intent = new Intent(app, Website765022.class)
                .putExtra("com.minevan.bubbles.firefighter.my.hero.wallpapers.NAVIGATION_PAGE", "/about.html");
        assertEquals("file:///android_asset/Website765022/about.html", shadowOf(open(intent).webView).getLastLoadedUrl());
    }

    @Test
    public void linksOfEachKindStartTheirIntentAndWebLinksStay() throws Exception {
        Website765022 website = open();
        // Each row is a link and the action expected for it: tel uses ACTION_DIAL, smsto uses
        // ACTION_SENDTO, and the other schemes shown use ACTION_VIEW.
        String[][] links = {
                {"tel:5551234", Intent.ACTION_DIAL},
                {"mailto:crew@example.com", Intent.ACTION_VIEW},
                {"geo:47.6,-122.3", Intent.ACTION_VIEW},
                {"market://details?id=com.example", Intent.ACTION_VIEW},
                {"vnd.youtube:abc123", Intent.ACTION_VIEW},
                {"sms:5551234", Intent.ACTION_VIEW},
                {"smsto:5551234", Intent.ACTION_SENDTO},
        };
        for (String[] link : links) {
            // True means the WebView does not load the link itself; the link is the failure
            // message.
            assertTrue(link[0], client(website).shouldOverrideUrlLoading(website.webView, link[0]));
            Intent started = shadowOf(website).getNextStartedActivity();
            assertEquals(link[0], link[1], started.getAction());
            // The started intent's data is the link, parsed unchanged.
            assertEquals(Uri.parse(link[0]), started.getData());
        }
        // A blank page after an intercepted link hands that link out again.
        assertTrue(client(website).shouldOverrideUrlLoading(website.webView, "about:blank"));
        assertEquals(Uri.parse("smsto:5551234"), shadowOf(website).getNextStartedActivity().getData());

        // A web link returns false, stays in the WebView and starts nothing.
        assertFalse(client(website).shouldOverrideUrlLoading(website.webView, PAGE));
        assertNull(shadowOf(website).getNextStartedActivity());
    }

    @Test
    public void aLinkThatNoAppTakesShowsItsMessage() throws Exception {
        // With activity checking on, none of these links resolves to an app, so each takes its
        // failure path.
        shadowOf(app).checkActivities(true);
        Website765022 website = open();
        // Each link is paired with the toast it must show; sms falls back to the generic
        // no_app_found_to_open_url message.
        Object[][] links = {
                {"tel:5551234", R.string.dialer_not_available},
                {"mailto:crew@example.com", R.string.no_email_clients_configured},
                {"geo:47.6,-122.3", R.string.no_app_found_to_open_map_location},
                {"market://details?id=com.example", R.string.no_app_found_to_open_market_link},
                {"sms:5551234", R.string.no_app_found_to_open_url},
        };
        for (Object[] link : links) {
            client(website).shouldOverrideUrlLoading(website.webView, (String) link[0]);
            assertEquals(app.getString((Integer) link[1]), ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void inAppLinksOpenTheScreenTheyName() throws Exception {
        Website765022 website = open();

        // The host names the screen class to start.
        client(website).shouldOverrideUrlLoading(website.webView, "andromo://Gallery210937");
        assertEquals(Gallery210937.class.getName(), shadowOf(website).getNextStartedActivity().getComponent().getClassName());

        // A path after the screen name is passed on as the NAVIGATION_PAGE extra.
        client(website).shouldOverrideUrlLoading(website.webView, "andromo://Website765022/about.html");
        Intent page = shadowOf(website).getNextStartedActivity();
        assertEquals(Website765022.class.getName(), page.getComponent().getClassName());
        assertEquals("/about.html", page.getStringExtra("com.minevan.bubbles.firefighter.my.hero.wallpapers.NAVIGATION_PAGE"));

        // An unknown screen name starts nothing and shows failed_to_open_url formatted with the
        // link.
        client(website).shouldOverrideUrlLoading(website.webView, "andromo://NoSuchScreen");
        assertNull(shadowOf(website).getNextStartedActivity());
        assertEquals(app.getString(R.string.failed_to_open_url, "andromo://NoSuchScreen"), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anErrorOffersRetryOfTheFailingPageAndRefreshRetriesItToo() throws Exception {
        Website765022 website = open();
        // The page start is reported first, with the same URL as the error.
        client(website).onPageStarted(website.webView, PAGE, null);
        client(website).onReceivedError(website.webView, WebViewClient.ERROR_HOST_LOOKUP, "host lookup", PAGE);

        // On the error the WebView is switched to about:blank, and ERROR_HOST_LOOKUP gets the "No
        // Internet connection" dialog.
        assertEquals("about:blank", shadowOf(website.webView).getLastLoadedUrl());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("No Internet connection", ((TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString());
        // The positive button reloads the failing page once posted work has run.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppTestSupport.idle();
        assertEquals(PAGE, shadowOf(website.webView).getLastLoadedUrl());

        // Even with about:blank now loaded, refresh must reload PAGE, the page that failed.
        website.webView.loadUrl("about:blank");
        shadowOf(website).clickMenuItem(R.id.refresh);
        assertEquals(PAGE, shadowOf(website.webView).getLastLoadedUrl());
    }

    @Test
    public void refreshShowsProgressWhileAPageLoads() throws Exception {
        Website765022 website = open();
        // The refresh item is read from the toolbar's own menu.
        MenuItem refresh = ((Toolbar) website.findViewById(R.id.toolbar)).getMenu().findItem(R.id.refresh);

        client(website).onPageStarted(website.webView, PAGE, null);
        // Its action view is expanded while the page loads and collapsed once it finishes.
        assertTrue(refresh.isActionViewExpanded());
        client(website).onPageFinished(website.webView, PAGE);
        assertFalse(refresh.isActionViewExpanded());
    }

    @Test
    public void backGoesBackInThePageHistory() throws Exception {
        Website765022 website = open();
        // Two history entries, so one step back lands on PAGE.
        shadowOf(website.webView).pushEntryToHistory(PAGE);
        shadowOf(website.webView).pushEntryToHistory(PAGE + "/today");

        // The key is consumed and goBack is called exactly once.
        assertTrue(website.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(1, shadowOf(website.webView).getGoBackInvocations());
        assertEquals(PAGE, website.webView.getUrl());
    }

    @Test
    public void backAfterThePageRendererIsGoneLeavesTheScreen() throws Exception {
        Website765022 website = open();
        // The client reports the renderer loss as handled.
        assertTrue(client(website).onRenderProcessGone(website.webView, null));

        assertTrue(website.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        // The tracked key up completes the back press, which now finishes the screen instead of
        // going back in the page history.
        website.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(0, 0, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK, 0, 0, 0, 0, KeyEvent.FLAG_TRACKING));
        assertTrue(website.isFinishing());
    }

    @Test
    public void downloadsOpenInAnotherAppAndThePageGetsNoLocationButTwiceItsQuota() throws Exception {
        Website765022 website = open();
        // A download of a PDF must be opened by another app.
        shadowOf(website.webView).getDownloadListener()
                .onDownloadStart(PAGE + "/poster.pdf", "agent", "attachment", "application/pdf", 1000);
        Intent download = shadowOf(website).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals(Uri.parse(PAGE + "/poster.pdf"), download.getData());
        // The intent carries the download's MIME type as its type.
        assertEquals("application/pdf", download.getType());

        // Records the origin and the allow flag passed to the callback; retain is not checked.
        final Object[] answer = new Object[2];
        shadowOf(website.webView).getWebChromeClient().onGeolocationPermissionsShowPrompt(PAGE,
                new GeolocationPermissions.Callback() {
                    @Override
                    public void invoke(String origin, boolean allow, boolean retain) {
                        answer[0] = origin;
                        answer[1] = allow;
                    }
                });
        assertEquals(PAGE, answer[0]);
        // Location is refused for the page.
        assertEquals(false, answer[1]);

        final long[] quota = new long[1];
        // The arguments are quota 100, estimated size 300 and total 1000.
        shadowOf(website.webView).getWebChromeClient().onExceededDatabaseQuota(PAGE, "db", 100, 300, 1000,
                new WebStorage.QuotaUpdater() {
                    @Override
                    public void updateQuota(long newQuota) {
                        quota[0] = newQuota;
                    }
                });
        // 600 is twice the 300 estimated size passed in.
        assertEquals(600, quota[0]);
    }
}
