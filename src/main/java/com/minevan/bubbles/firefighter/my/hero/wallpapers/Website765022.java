package com.minevan.bubbles.firefighter.my.hero.wallpapers;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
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
    final class ChromeClient extends WebChromeClient {
        private ChromeClient() {
        }

        ChromeClient(byte b) {
            this();
        }

        @Override
        public final void onExceededDatabaseQuota(String str, String str2, long j, long j2, long j3, WebStorage.QuotaUpdater quotaUpdater) {
            quotaUpdater.updateQuota(2 * j2);
        }

        @Override
        public final void onGeolocationPermissionsShowPrompt(final String str, final GeolocationPermissions.Callback callback) {
            if (geolocationEnabled) {
                if (ContextCompat.checkSelfPermission(Website765022.this, "android.permission.ACCESS_FINE_LOCATION") == 0 && ContextCompat.checkSelfPermission(Website765022.this, "android.permission.ACCESS_COARSE_LOCATION") == 0) {
                    callback.invoke(str, true, false);
                    return;
                }
                geoCallback = callback;
                geoOrigin = str;
                if (ActivityCompat.shouldShowRequestPermissionRationale(Website765022.this, "android.permission.ACCESS_FINE_LOCATION") || ActivityCompat.shouldShowRequestPermissionRationale(Website765022.this, "android.permission.ACCESS_COARSE_LOCATION")) {
                    String string = Website765022.this.getString(com.minevan.bubbles.firefighter.my.hero.wallpapers.R.string.location_permission_request);
                    DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                        @Override
                        public final void onClick(DialogInterface dialogInterface, int i) {
                            switch (i) {
                                case -2:
                                    geoCallback.invoke(geoOrigin, false, false);
                                    return;
                                case -1:
                                    ActivityCompat.requestPermissions(Website765022.this, locationPermissions, 1);
                                    return;
                                default:
                                    return;
                            }
                        }
                    };
                    AlertDialog.Builder builder = new AlertDialog.Builder(Website765022.this).setMessage(string).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener);
                    builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public final void onCancel(DialogInterface dialogInterface) {
                            geoCallback.invoke(geoOrigin, false, false);
                        }
                    });
                    builder.create().show();
                    return;
                }
                ActivityCompat.requestPermissions(Website765022.this, locationPermissions, 1);
                return;
            }
            callback.invoke(str, false, false);
        }
    }

    final class WebClient extends WebViewClient {
        String lastUri;

        private WebClient() {
            this.lastUri = "";
        }

        WebClient(byte b) {
            this();
        }

        private void showConnectionError(final WebView webView, String str) {
            if (failingUrl != null && failingUrl.equals(str)) {
                webView.loadUrl("about:blank");
                if (resumed && !isFinishing()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(Website765022.this);
                    builder.setTitle((CharSequence) "No Internet connection");
                    builder.setMessage((CharSequence) "Please check your connection and try again.");
                    builder.setPositiveButton((CharSequence) "Retry", new DialogInterface.OnClickListener() {
                        @Override
                        public final void onClick(DialogInterface dialogInterface, int i) {
                            if (failingUrl != null) {
                                webView.loadUrl(failingUrl);
                            }
                        }
                    });
                    builder.setNegativeButton((CharSequence) "Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public final void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    });
                    builder.create().show();
                }
            }
        }

        private boolean launchSchemeIntent(Uri uri, String str) {
            this.lastUri = uri.toString();
            try {
                Intent intent = DeviceCheck.createIntent(uri, str);
                Website765022.this.startActivity(intent);
                return true;
            } catch (Exception unused) {
                Toast.makeText(Website765022.this.getApplicationContext(), com.minevan.bubbles.firefighter.my.hero.wallpapers.R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                return false;
            }
        }

        private boolean handleUrlLoading(WebView webView, Uri uri) {
            String scheme = uri.getScheme();
            String uri2 = uri.toString();
            int i = 0;
            if (UriUtils.isInternalUri(uri)) {
                if (!DeviceCheck.openUri(Website765022.this, uri)) {
                    Toast.makeText(Website765022.this.getApplicationContext(), Website765022.this.getString(com.minevan.bubbles.firefighter.my.hero.wallpapers.R.string.failed_to_open_url, new Object[]{UriUtils.toDisplayString(uri)}), Toast.LENGTH_SHORT).show();
                }
                this.lastUri = uri.toString();
                return true;
            } else if ("tel".equals(scheme)) {
                startIntentWithFallback("android.intent.action.DIAL", IntentFactory.adjustUri(UriUtils.toDialUri(uri), 5432), com.minevan.bubbles.firefighter.my.hero.wallpapers.R.string.dialer_not_available);
                return true;
            } else if (!nativeSchemeHandling && ("sms".equals(scheme) || "smsto".equals(scheme))) {
                launchSchemeIntent(IntentFactory.adjustUri(uri, 5432), scheme);
                return true;
            } else if ("mailto".equals(scheme)) {
                startIntentWithFallback("android.intent.action.VIEW", IntentFactory.adjustUri(uri, 5418), com.minevan.bubbles.firefighter.my.hero.wallpapers.R.string.no_email_clients_configured);
                return true;
            } else if ("geo".equals(scheme)) {
                startIntentWithFallback("android.intent.action.VIEW", IntentFactory.adjustUri(uri, 5418), com.minevan.bubbles.firefighter.my.hero.wallpapers.R.string.no_app_found_to_open_map_location);
                return true;
            } else if ("market".equals(scheme)) {
                startIntentWithFallback("android.intent.action.VIEW", IntentFactory.adjustUri(uri, 5432), com.minevan.bubbles.firefighter.my.hero.wallpapers.R.string.no_app_found_to_open_market_link);
                return true;
            } else if ("vnd.youtube".equals(scheme)) {
                startIntentWithFallback("android.intent.action.VIEW", IntentFactory.adjustUri(uri, 5383), com.minevan.bubbles.firefighter.my.hero.wallpapers.R.string.no_app_found_to_open_url);
                return true;
            } else if (nativeSchemeHandling) {
                String str = null;
                Uri uri3 = null;
                try {
                    if (UriUtils.isWebUri(uri)) {
                        this.lastUri = uri2;
                        return false;
                    }
                    uri3 = IntentFactory.toExternalUri(uri);
                    str = uri3.toString();
                    try {
                        DeviceCheck.openUrl(webView.getContext(), str);
                    } catch (ActivityNotFoundException unused2) {
                        Toast.makeText(Website765022.this.getApplicationContext(), com.minevan.bubbles.firefighter.my.hero.wallpapers.R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                    }
                    this.lastUri = str;
                    return true;
                } catch (Exception unused) {
                    if (UriUtils.isWebUri(uri)) {
                        Toast.makeText(Website765022.this.getApplicationContext(), Website765022.this.getString(com.minevan.bubbles.firefighter.my.hero.wallpapers.R.string.failed_to_open_url, new Object[]{UriUtils.formatDisplayString(UriUtils.toDisplayString(uri))}), Toast.LENGTH_SHORT).show();
                        this.lastUri = uri2;
                        return true;
                    } else if (uri3 != null) {
                        Toast.makeText(Website765022.this.getApplicationContext(), Website765022.this.getString(com.minevan.bubbles.firefighter.my.hero.wallpapers.R.string.failed_to_open_url, new Object[]{UriUtils.toDisplayString(uri3)}), Toast.LENGTH_SHORT).show();
                        this.lastUri = str;
                        return true;
                    } else {
                        Toast.makeText(Website765022.this.getApplicationContext(), Website765022.this.getString(com.minevan.bubbles.firefighter.my.hero.wallpapers.R.string.failed_to_open_url, new Object[]{UriUtils.toDisplayString(uri)}), Toast.LENGTH_SHORT).show();
                        this.lastUri = uri2;
                        return true;
                    }
                }
            } else if ("file:///android_asset/webkit/".equals(uri2)) {
                return false;
            } else {
                if ("about:blank".equalsIgnoreCase(uri2)) {
                    // A blank page follows an intercepted link: hand the last link out again, or reload it
                    Uri parse = Uri.parse(this.lastUri);
                    if (parse != null) {
                        String scheme2 = parse.getScheme();
                        if ("andromo".equals(scheme2) || "tel".equals(scheme2) || "mailto".equals(scheme2) || "geo".equals(scheme2) || "market".equals(scheme2) || "vnd.youtube".equals(scheme2) || "sms".equals(scheme2) || "smsto".equals(scheme2)) {
                            i = 1;
                        }
                    }
                    if (i != 0) {
                        handleUrlLoading(webView, parse);
                    } else {
                        webView.loadUrl(this.lastUri);
                    }
                    return true;
                }
                this.lastUri = uri2;
                return false;
            }
        }

        private boolean startIntentWithFallback(String str, Uri uri, int i) {
            this.lastUri = uri.toString();
            try {
                Intent intent = new Intent(str, uri);
                Website765022.this.startActivity(intent);
                return true;
            } catch (Exception unused) {
                if (i != 0) {
                    Toast.makeText(Website765022.this.getApplicationContext(), i, Toast.LENGTH_SHORT).show();
                }
                return false;
            }
        }

        @Override
        public final void onLoadResource(WebView webView, String str) {
        }

        @Override
        public final void onPageFinished(WebView webView, String str) {
            loading = false;
            if (refreshItem != null) {
                MenuItemCompat.collapseActionView(refreshItem);
            }
            CookieSyncManager.getInstance().sync();
            if (str.equals("about:blank")) {
                webView.clearHistory();
            }
        }

        @Override
        public final void onPageStarted(WebView webView, String str, Bitmap bitmap) {
            if (!str.equals("about:blank")) {
                failingUrl = str;
            }
            loading = true;
            showRefreshItem();
        }

        @Override
        public final void onReceivedError(WebView webView, int i, String str, String str2) {
            showConnectionError(webView, str2);
        }

        @Override
        @TargetApi(24)
        public final void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
            webResourceError.getErrorCode();
            showConnectionError(webView, webResourceRequest.getUrl().toString());
        }

        @Override
        public final boolean onRenderProcessGone(WebView webView, RenderProcessGoneDetail renderProcessGoneDetail) {
            if (Website765022.this.webView != null) {
                Website765022.this.webView.destroy();
                Website765022.this.webView = null;
            }
            return true;
        }

        @Override
        public final WebResourceResponse shouldInterceptRequest(WebView webView, String str) {
            return super.shouldInterceptRequest(webView, str);
        }

        @Override
        @TargetApi(24)
        public final boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
            return handleUrlLoading(webView, webResourceRequest.getUrl());
        }

        @Override
        public final boolean shouldOverrideUrlLoading(WebView webView, String str) {
            if (str == null || str.equals("")) {
                this.lastUri = str;
                return true;
            }
            return handleUrlLoading(webView, Uri.parse(str));
        }
    }

    private static String[] locationPermissions;

    private static AndromoActivity.ParentHelper themeChecker;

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

    static {
        String[] strArr = new String[2];
        strArr[0] = "android.permission.ACCESS_FINE_LOCATION";
        strArr[1] = "android.permission.ACCESS_COARSE_LOCATION";
        locationPermissions = strArr;
        themeChecker = new AndromoActivity.ParentHelper();
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(com.minevan.bubbles.firefighter.my.hero.wallpapers.R.array.activity_000_classes);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(com.minevan.bubbles.firefighter.my.hero.wallpapers.R.string.Website765022_activity_title);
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
        return themeChecker.isReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public void onCreate(Bundle bundle) {
        String str = "";
        super.onCreate(bundle);
        if (this.themeStyle == -1) {
            this.themeStyle = ThemeUtils.getThemeStyle(this);
        }
        setToolbarTitle(com.minevan.bubbles.firefighter.my.hero.wallpapers.R.string.Website765022_activity_title);
        CookieSyncManager.createInstance(this);
        this.webView = (WebView) findViewById(com.minevan.bubbles.firefighter.my.hero.wallpapers.R.id.webView1);
        this.webView.setWebChromeClient(new ChromeClient((byte) 0));
        if (this.geolocationEnabled) {
            this.webView.getSettings().setGeolocationEnabled(true);
        }
        this.webView.setWebViewClient(new WebClient((byte) 0));
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        this.webView.getSettings().setLightTouchEnabled(true);
        this.webView.getSettings().setDatabaseEnabled(true);
        StringBuilder sb = new StringBuilder("/data/data/");
        sb.append(getPackageName());
        sb.append("/databases/");
        this.webView.getSettings().setDatabasePath(sb.toString());
        this.webView.getSettings().setDomStorageEnabled(true);
        if (Build.VERSION.SDK_INT >= 21) {
            this.webView.getSettings().setMixedContentMode(2);
            CookieManager.getInstance().setAcceptThirdPartyCookies(this.webView, true);
        }
        if (Build.VERSION.SDK_INT > 7) {
            this.webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        }
        this.webView.getSettings().setBuiltInZoomControls(this.zoomEnabled);
        this.webView.getSettings().setDisplayZoomControls(false);
        this.webView.getSettings().setSupportZoom(this.zoomEnabled);
        this.webView.getSettings().setLoadWithOverviewMode(this.zoomEnabled);
        this.webView.getSettings().setUseWideViewPort(this.zoomEnabled);
        this.webView.setDownloadListener(new DownloadListener() {
            @Override
            public final void onDownloadStart(String str, String str2, String str3, String str4, long j) {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setDataAndType(Uri.parse(str), str4);
                try {
                    Website765022.this.startActivity(intent);
                } catch (ActivityNotFoundException unused) {
                    DeviceCheck.openUrl(Website765022.this.webView.getContext(), str);
                }
            }
        });
        Intent intent = getIntent();
        if (intent != null) {
            str = intent.getStringExtra("com.minevan.bubbles.firefighter.my.hero.wallpapers.NAVIGATION_PAGE");
        }
        if (str != null && !str.equals("")) {
            StringBuilder sb2 = new StringBuilder("file:///android_asset/Website765022");
            sb2.append(str);
            this.webView.loadUrl(sb2.toString());
        } else if (bundle != null) {
            this.webView.restoreState(bundle);
        } else {
            this.webView.loadUrl(getString(com.minevan.bubbles.firefighter.my.hero.wallpapers.R.string.Website765022_webview_content));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(com.minevan.bubbles.firefighter.my.hero.wallpapers.R.menu.webview_options_menu, menu);
        this.refreshItem = menu.findItem(com.minevan.bubbles.firefighter.my.hero.wallpapers.R.id.refresh);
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
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        if (i != 4 || this.webView == null || !this.webView.canGoBack()) {
            return super.onKeyDown(i, keyEvent);
        }
        this.webView.goBack();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == com.minevan.bubbles.firefighter.my.hero.wallpapers.R.id.refresh) {
            if (this.webView != null) {
                if (this.failingUrl != null) {
                    this.webView.loadUrl(this.failingUrl);
                } else {
                    this.webView.reload();
                }
            }
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onPause() {
        super.onPause();
        invokeWebViewMethod("onPause");
        CookieSyncManager.getInstance().stopSync();
        this.resumed = false;
    }

    @Override
    public void onRequestPermissionsResult(int i, String[] strArr, int[] iArr) {
        if (i == 1 && this.geoCallback != null && this.geoOrigin != null) {
            boolean z = false;
            if (iArr.length > 0) {
                int length = iArr.length;
                int i2 = 0;
                while (true) {
                    if (i2 >= length) {
                        z = true;
                        break;
                    } else if (iArr[i2] != 0) {
                        break;
                    } else {
                        i2++;
                    }
                }
            }
            this.geoCallback.invoke(this.geoOrigin, z, false);
            this.geoCallback = null;
            this.geoOrigin = null;
            return;
        }
        super.onRequestPermissionsResult(i, strArr, iArr);
    }

    @Override
    public void onResume() {
        super.onResume();
        invokeWebViewMethod("onResume");
        CookieSyncManager.getInstance().startSync();
        this.resumed = true;
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        if (this.webView != null) {
            this.webView.saveState(bundle);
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
        setContentView(com.minevan.bubbles.firefighter.my.hero.wallpapers.R.layout.webview_main);
    }

    private void invokeWebViewMethod(String str) {
        if (this.webView != null) {
            try {
                WebView.class.getMethod(str, new Class[0]).invoke(this.webView, new Object[0]);
            } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException unused) {
            }
        }
    }

    protected final void showRefreshItem() {
        if (this.refreshItem != null) {
            MenuItemCompat.expandActionView(this.refreshItem);
        }
    }
}
