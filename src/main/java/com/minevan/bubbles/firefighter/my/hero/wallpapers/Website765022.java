/*
 * Shows a web page in a WebView and routes links that the view should not load itself to other
 * apps. onCreate configures the view and picks the start page. WebClient decides for each link and
 * records the last one handled in lastUri. It uses failingUrl, set whenever a non-blank page
 * starts, to recognise main-page errors and to drive both the Retry button and the refresh menu
 * item. ChromeClient asks for location permission with request code 1 and parks the pending
 * callback and origin in geoCallback and geoOrigin until onRequestPermissionsResult answers. The
 * resumed flag, kept by onPause and onResume, stops error dialogs while the activity is in the
 * background.
 */
package com.minevan.bubbles.firefighter.my.hero.wallpapers;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import java.lang.reflect.InvocationTargetException;

/**
 * An activity that displays an webview.
 */
public class Website765022 extends AndromoActivity {
    /**
     * Answers the page's storage-quota and geolocation requests; a geolocation answer may be
     * deferred across a dialog and a permission request.
     */
    final class ChromeClient extends WebChromeClient {
        private ChromeClient() {
        }

        @Override
        public final void onExceededDatabaseQuota(String url, String databaseIdentifier, long quota, long estimatedDatabaseSize, long totalQuota, WebStorage.QuotaUpdater quotaUpdater) {
            // Grants twice the estimated size to leave room to grow: an estimate of 5 MB yields a
            // 10 MB quota.
            quotaUpdater.updateQuota(2 * estimatedDatabaseSize);
        }

        @Override
        public final void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
            // With geolocation turned off, the origin is refused at once.
            if (geolocationEnabled) {
                if (ContextCompat.checkSelfPermission(Website765022.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(Website765022.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    // Both permissions are already granted, so the origin is allowed; retain false
                    // means the answer is not remembered.
                    callback.invoke(origin, true, false);
                    return;
                }
                // Kept in fields because the answer arrives later, from the dialog or from
                // onRequestPermissionsResult.
                geoCallback = callback;
                geoOrigin = origin;
                // Explains first when the system says a rationale is due: OK goes on to the
                // permission request, while Cancel or dismissing the dialog refuses the origin.
                if (ActivityCompat.shouldShowRequestPermissionRationale(Website765022.this, Manifest.permission.ACCESS_FINE_LOCATION) || ActivityCompat.shouldShowRequestPermissionRationale(Website765022.this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                    String message = getString(R.string.location_permission_request);
                    DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                        @Override
                        public final void onClick(DialogInterface dialogInterface, int which) {
                            switch (which) {
                                case DialogInterface.BUTTON_NEGATIVE:
                                    geoCallback.invoke(geoOrigin, false, false);
                                    return;
                                case DialogInterface.BUTTON_POSITIVE:
                                    ActivityCompat.requestPermissions(Website765022.this, locationPermissions, 1);
                                    return;
                                default:
                                    return;
                            }
                        }
                    };
                    AlertDialog.Builder builder = new AlertDialog.Builder(Website765022.this).setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener);
                    builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public final void onCancel(DialogInterface dialogInterface) {
                            geoCallback.invoke(geoOrigin, false, false);
                        }
                    });
                    builder.create().show();
                    return;
                }
                // No rationale is needed, so the permissions are requested directly and the result
                // comes back to onRequestPermissionsResult under code 1.
                ActivityCompat.requestPermissions(Website765022.this, locationPermissions, 1);
                return;
            }
            callback.invoke(origin, false, false);
        }
    }

    /**
     * Decides for each navigation whether the WebView loads it or another app handles it, and
     * reacts to page start, finish and error events.
     */
    final class WebClient extends WebViewClient {
        /**
         * Last link handled or loaded; an about:blank navigation replays it.
         */
        String lastUri;

        private WebClient() {
            this.lastUri = "";
        }

        private void showConnectionError(final WebView webView, String url) {
            // Acts only when the failing URL is the main page being loaded, so failed
            // sub-resources with other URLs are ignored; the view is cleared to a blank page
            // first.
            if (failingUrl != null && failingUrl.equals(url)) {
                webView.loadUrl("about:blank");
                // No dialog is shown for an activity that is paused or finishing; the blank page
                // stays.
                if (resumed && !isFinishing()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(Website765022.this);
                    builder.setTitle("No Internet connection");
                    builder.setMessage("Please check your connection and try again.");
                    builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                        @Override
                        public final void onClick(DialogInterface dialogInterface, int which) {
                            // Retry reloads failingUrl as it stands when the button is pressed.
                            if (failingUrl != null) {
                                webView.loadUrl(failingUrl);
                            }
                        }
                    });
                    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public final void onClick(DialogInterface dialogInterface, int which) {
                            dialogInterface.dismiss();
                        }
                    });
                    builder.create().show();
                }
            }
        }

        private boolean launchSchemeIntent(Uri uri, String scheme) {
            // Recorded before launching, so a later about:blank can re-dispatch this link.
            this.lastUri = uri.toString();
            try {
                Intent intent = DeviceCheck.createIntent(uri, scheme);
                Website765022.this.startActivity(intent);
                return true;
            } catch (Exception unused) {
                Toast.makeText(Website765022.this.getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                return false;
            }
        }

        /**
         * Returns true when the link is handled here and the WebView must not load it, false to
         * let the WebView load it. The checks run in order: internal links, tel, sms and smsto
         * (unless native handling is on), mailto, geo, market, vnd.youtube, then the
         * native-handling branch, the asset folder page, about:blank and finally ordinary loading.
         */
        private boolean handleUrlLoading(WebView webView, Uri uri) {
            String scheme = uri.getScheme();
            String url = uri.toString();
            boolean intercepted = false;
            // Internal links are opened by DeviceCheck.openUri; a false result only adds a toast,
            // and the link is consumed either way.
            if (UriUtils.isInternalUri(uri)) {
                if (!DeviceCheck.openUri(Website765022.this, uri)) {
                    Toast.makeText(Website765022.this.getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.toDisplayString(uri)), Toast.LENGTH_SHORT).show();
                }
                this.lastUri = uri.toString();
                return true;
            } else if ("tel".equals(scheme)) {
                // Dial rather than call, so the number is shown in the dialer for the user to
                // confirm.
                startIntentWithFallback(Intent.ACTION_DIAL, IntentFactory.adjustUri(UriUtils.toDialUri(uri), 5432), R.string.dialer_not_available);
                return true;
            } else if (!nativeSchemeHandling && ("sms".equals(scheme) || "smsto".equals(scheme))) {
                launchSchemeIntent(IntentFactory.adjustUri(uri, 5432), scheme);
                return true;
            } else if ("mailto".equals(scheme)) {
                startIntentWithFallback(Intent.ACTION_VIEW, IntentFactory.adjustUri(uri, 5418), R.string.no_email_clients_configured);
                return true;
            } else if ("geo".equals(scheme)) {
                startIntentWithFallback(Intent.ACTION_VIEW, IntentFactory.adjustUri(uri, 5418), R.string.no_app_found_to_open_map_location);
                return true;
            } else if ("market".equals(scheme)) {
                startIntentWithFallback(Intent.ACTION_VIEW, IntentFactory.adjustUri(uri, 5432), R.string.no_app_found_to_open_market_link);
                return true;
            } else if ("vnd.youtube".equals(scheme)) {
                startIntentWithFallback(Intent.ACTION_VIEW, IntentFactory.adjustUri(uri, 5383), R.string.no_app_found_to_open_url);
                return true;
            } else if (nativeSchemeHandling) {
                String externalUrl = null;
                Uri externalUri = null;
                try {
                    if (UriUtils.isWebUri(uri)) {
                        this.lastUri = url;
                        return false;
                    }
                    // If the conversion throws, the catch below runs with externalUri still null.
                    externalUri = IntentFactory.toExternalUri(uri);
                    externalUrl = externalUri.toString();
                    try {
                        // A missing handler app only produces a toast; the link still counts as
                        // handled.
                        DeviceCheck.openUrl(webView.getContext(), externalUrl);
                    } catch (ActivityNotFoundException unused2) {
                        Toast.makeText(Website765022.this.getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                    }
                    this.lastUri = externalUrl;
                    return true;
                } catch (Exception unused) {
                    // The toast names the best-known form of the link: the original for web links,
                    // else the converted URI if conversion got that far, else the original.
                    if (UriUtils.isWebUri(uri)) {
                        Toast.makeText(Website765022.this.getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.formatDisplayString(UriUtils.toDisplayString(uri))), Toast.LENGTH_SHORT).show();
                        this.lastUri = url;
                        return true;
                    } else if (externalUri != null) {
                        Toast.makeText(Website765022.this.getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.toDisplayString(externalUri)), Toast.LENGTH_SHORT).show();
                        this.lastUri = externalUrl;
                        return true;
                    } else {
                        Toast.makeText(Website765022.this.getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.toDisplayString(uri)), Toast.LENGTH_SHORT).show();
                        this.lastUri = url;
                        return true;
                    }
                }
            } else if ("file:///android_asset/webkit/".equals(url)) {
                return false;
            } else {
                if ("about:blank".equalsIgnoreCase(url)) {
                    // A blank page follows an intercepted link: hand the last link out again, or reload it
                    Uri lastLink = Uri.parse(this.lastUri);
                    if (lastLink != null) {
                        String lastScheme = lastLink.getScheme();
                        // Example: a lastUri with scheme tel goes back through the tel branch to
                        // the dialer, while one with scheme https is loaded into the view again.
                        if ("andromo".equals(lastScheme) || "tel".equals(lastScheme) || "mailto".equals(lastScheme) || "geo".equals(lastScheme) || "market".equals(lastScheme) || "vnd.youtube".equals(lastScheme) || "sms".equals(lastScheme) || "smsto".equals(lastScheme)) {
                            intercepted = true;
                        }
                    }
                    if (intercepted) {
                        handleUrlLoading(webView, lastLink);
                    } else {
                        webView.loadUrl(this.lastUri);
                    }
                    return true;
                }
                // Ordinary link: remember it and let the WebView load it.
                this.lastUri = url;
                return false;
            }
        }

        private boolean startIntentWithFallback(String action, Uri uri, int messageResId) {
            // Recorded before launching so about:blank can replay it; a messageResId of 0
            // suppresses the toast on failure.
            this.lastUri = uri.toString();
            try {
                Intent intent = new Intent(action, uri);
                Website765022.this.startActivity(intent);
                return true;
            } catch (Exception unused) {
                if (messageResId != 0) {
                    Toast.makeText(Website765022.this.getApplicationContext(), messageResId, Toast.LENGTH_SHORT).show();
                }
                return false;
            }
        }

        @Override
        public final void onLoadResource(WebView webView, String url) {
        }

        @Override
        public final void onPageFinished(WebView webView, String url) {
            // The page is done, so the refresh item expanded in onPageStarted is collapsed and
            // cookies are flushed to storage.
            loading = false;
            if (refreshItem != null) {
                MenuItemCompat.collapseActionView(refreshItem);
            }
            CookieSyncManager.getInstance().sync();
            // History is cleared on the blank page, so Back cannot land on it.
            if (url.equals("about:blank")) {
                webView.clearHistory();
            }
        }

        @Override
        public final void onPageStarted(WebView webView, String url, Bitmap favicon) {
            // The blank page is not recorded, so failingUrl keeps the last real page for Retry and
            // refresh.
            if (!url.equals("about:blank")) {
                failingUrl = url;
            }
            loading = true;
            showRefreshItem();
        }

        @Override
        public final void onReceivedError(WebView webView, int errorCode, String description, String url) {
            showConnectionError(webView, url);
        }

        @Override
        @TargetApi(24)
        public final void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
            webResourceError.getErrorCode();
            // Same path as the older callback, keyed on the request's URL.
            showConnectionError(webView, webResourceRequest.getUrl().toString());
        }

        @Override
        public final boolean onRenderProcessGone(WebView webView, RenderProcessGoneDetail renderProcessGoneDetail) {
            // Returning true reports the crash as handled, so only the WebView is lost; several
            // methods below check webView for null for this reason.
            if (Website765022.this.webView != null) {
                Website765022.this.webView.destroy();
                Website765022.this.webView = null;
            }
            return true;
        }

        @Override
        public final WebResourceResponse shouldInterceptRequest(WebView webView, String url) {
            return super.shouldInterceptRequest(webView, url);
        }

        @Override
        @TargetApi(24)
        public final boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
            return handleUrlLoading(webView, webResourceRequest.getUrl());
        }

        @Override
        public final boolean shouldOverrideUrlLoading(WebView webView, String url) {
            // A null or empty URL is recorded and swallowed, so nothing loads.
            if (url == null || url.equals("")) {
                this.lastUri = url;
                return true;
            }
            return handleUrlLoading(webView, Uri.parse(url));
        }
    }

    /**
     * Requested together under code 1; onRequestPermissionsResult needs every result to be
     * granted.
     */
    private static String[] locationPermissions = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    private static AndromoActivity.ParentHelper parentHelper = new AndromoActivity.ParentHelper();

    WebView webView;

    MenuItem refreshItem;

    private String failingUrl;

    private boolean resumed;

    private int themeStyle = -1;

    private int requestCode = -1;

    private boolean nativeSchemeHandling = false;

    private boolean loading = false;

    private boolean geolocationEnabled = false;

    private boolean zoomEnabled = true;

    private GeolocationPermissions.Callback geoCallback = null;

    private String geoOrigin = null;

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Website765022_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Website";
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean isParentReachable() {
        return parentHelper.isReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        String page = "";
        super.onCreate(savedInstanceState);
        if (this.themeStyle == -1) {
            // Resolved once; -1 means it has not been looked up yet.
            this.themeStyle = ThemeUtils.getThemeStyle(this);
        }
        setToolbarTitle(R.string.Website765022_activity_title);
        // Must run before the CookieSyncManager.getInstance calls in onPageFinished, onPause and
        // onResume.
        CookieSyncManager.createInstance(this);
        this.webView = findViewById(R.id.webView1);
        this.webView.setWebChromeClient(new ChromeClient());
        // Geolocation is turned on in the view only under the same flag that ChromeClient checks.
        if (this.geolocationEnabled) {
            this.webView.getSettings().setGeolocationEnabled(true);
        }
        this.webView.setWebViewClient(new WebClient());
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        this.webView.getSettings().setLightTouchEnabled(true);
        this.webView.getSettings().setDatabaseEnabled(true);
        // Storage for the database API, under the app's data directory.
        this.webView.getSettings().setDatabasePath("/data/data/" + getPackageName() + "/databases/");
        this.webView.getSettings().setDomStorageEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On Lollipop and later, mixed content and third-party cookies are restricted by
            // default, so both are allowed here.
            this.webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            CookieManager.getInstance().setAcceptThirdPartyCookies(this.webView, true);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            this.webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        }
        // One flag drives all the zoom settings; the on-screen zoom buttons stay hidden while
        // pinch zoom works.
        this.webView.getSettings().setBuiltInZoomControls(this.zoomEnabled);
        this.webView.getSettings().setDisplayZoomControls(false);
        this.webView.getSettings().setSupportZoom(this.zoomEnabled);
        this.webView.getSettings().setLoadWithOverviewMode(this.zoomEnabled);
        this.webView.getSettings().setUseWideViewPort(this.zoomEnabled);
        this.webView.setDownloadListener(new DownloadListener() {
            @Override
            public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
                // Downloads go to an app that can view the URL with its MIME type; without one,
                // the URL is passed to DeviceCheck.openUrl.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.parse(url), mimeType);
                try {
                    Website765022.this.startActivity(intent);
                } catch (ActivityNotFoundException unused) {
                    DeviceCheck.openUrl(Website765022.this.webView.getContext(), url);
                }
            }
        });
        Intent intent = getIntent();
        if (intent != null) {
            page = intent.getStringExtra("com.minevan.bubbles.firefighter.my.hero.wallpapers.NAVIGATION_PAGE");
        }
        // Start page order: the navigation extra appended to the asset prefix (a page of
        // /about.html gives the asset file Website765022/about.html), else the saved WebView
        // state, else the default content string. getStringExtra may return null, hence the null
        // check.
        if (page != null && !page.equals("")) {
            this.webView.loadUrl("file:///android_asset/Website765022" + page);
        } else if (savedInstanceState != null) {
            this.webView.restoreState(savedInstanceState);
        } else {
            this.webView.loadUrl(getString(R.string.Website765022_webview_content));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.webview_options_menu, menu);
        this.refreshItem = menu.findItem(R.id.refresh);
        // The menu can be built after a load has already started, so the busy state is applied
        // again.
        if (this.loading) {
            showRefreshItem();
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through WebView history while it can, then falls through to the default
        // handling.
        if (keyCode != KeyEvent.KEYCODE_BACK || this.webView == null || !this.webView.canGoBack()) {
            return super.onKeyDown(keyCode, event);
        }
        this.webView.goBack();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.refresh) {
            if (this.webView != null) {
                // failingUrl is preferred because after an error the view shows about:blank, and
                // reload would only reload that.
                if (this.failingUrl != null) {
                    this.webView.loadUrl(this.failingUrl);
                } else {
                    this.webView.reload();
                }
            }
            // Refresh is consumed even with no WebView, so the superclass does not see it.
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onPause() {
        super.onPause();
        invokeWebViewMethod("onPause");
        CookieSyncManager.getInstance().stopSync();
        // Cleared after pausing, so connection errors no longer raise dialogs.
        this.resumed = false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only answers a pending geolocation prompt; other codes go to the superclass.
        if (requestCode == 1 && this.geoCallback != null && this.geoOrigin != null) {
            boolean granted = false;
            // Granted only when the results are non-empty and every entry is granted; an empty
            // array, as from an interrupted request, denies.
            if (grantResults.length > 0) {
                int length = grantResults.length;
                int index = 0;
                while (true) {
                    if (index >= length) {
                        granted = true;
                        break;
                    } else if (grantResults[index] != PackageManager.PERMISSION_GRANTED) {
                        break;
                    } else {
                        index++;
                    }
                }
            }
            this.geoCallback.invoke(this.geoOrigin, granted, false);
            // Cleared so that a later result with code 1 and no pending prompt falls through to
            // the superclass.
            this.geoCallback = null;
            this.geoOrigin = null;
            return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        invokeWebViewMethod("onResume");
        CookieSyncManager.getInstance().startSync();
        this.resumed = true;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (this.webView != null) {
            // This saved history is what onCreate restores when no navigation extra is given.
            this.webView.saveState(outState);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.webview_main);
    }

    /**
     * Calls WebView's public no-argument method by name through reflection; any lookup or call
     * failure is ignored.
     */
    private void invokeWebViewMethod(String methodName) {
        if (this.webView != null) {
            try {
                WebView.class.getMethod(methodName).invoke(this.webView);
            } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException unused) {
            }
        }
    }

    /**
     * Expanded while a page loads; onPageFinished collapses it.
     */
    protected final void showRefreshItem() {
        if (this.refreshItem != null) {
            MenuItemCompat.expandActionView(this.refreshItem);
        }
    }
}
