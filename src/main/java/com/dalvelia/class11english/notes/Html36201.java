/*
 * Shows HTML content in a WebView inside an ActionBarSherlock activity. It loads an asset page
 * named in the launching intent, otherwise restored WebView history, otherwise a default URL from
 * string resources. onCreate prepares the themed action bar, the Html36201 chrome, web and
 * download clients, and the WebView settings before the first load. The lifecycle methods come in
 * pairs: onResume and onPause drive the WebView and cookie syncing, onStart and onStop drive
 * analytics, and onSaveInstanceState keeps the state that onCreate restores. The refresh item can
 * also show progress.
 */
package com.dalvelia.class11english.notes;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class Html36201 extends SherlockActivity {

    WebView webView;
    /**
     * Starts at -1, meaning unset; onCreate computes it and onStart refreshes the action bar with
     * it.
     */
    int themeMode = -1;
    private static ThemeHelper themeHelper = new ThemeHelper();
    /**
     * Null before onCreateOptionsMenu, so the progress methods do nothing until then.
     */
    private MenuItem refreshItem;
    private int bannerAdsId = -1;
    boolean bannerAdsShown = false;
    /**
     * When true at menu creation, the spinner is applied straight away.
     */
    boolean showProgressOnMenu = false;
    boolean geolocationEnabled = false;
    /**
     * Only onCreate reads this, applying it to four zoom and viewport settings.
     */
    private boolean zoomEnabled = true;

    // Calls a no-argument WebView method by name via reflection, ignoring any failure.
    private void invokeWebViewMethod(final String methodName) {
        if (webView != null) {
            try {
                // getMethod sees only public methods; a name it cannot find ends in the empty
                // NoSuchMethodException handler.
                final Method method = WebView.class.getMethod(methodName);
                method.invoke(webView);
            } catch (final NoSuchMethodException e) {
            } catch (final IllegalAccessException e) {
            } catch (final InvocationTargetException e) {
            }
        }
    }

    protected final void showProgress() {
        if (refreshItem != null) {
            // Shows an indeterminate progress layout instead of the refresh icon until
            // hideProgress sets null.
            refreshItem.setActionView(R.layout.actionbar_indeterminate_progress);
        }
    }

    protected final void hideProgress() {
        if (refreshItem != null) {
            refreshItem.setActionView(null);
        }
    }

    @Override
    public void onBackPressed() {
        // The helper runs first, then the default handling, which finishes the activity.
        LifecycleHelper.onBackPressed(this);
        super.onBackPressed();
    }

    /** Called when the activity is first created. */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.html36201);
        AnalyticsTracker.init(this);

        // Always true on a fresh instance, since the field starts at -1.
        if (themeMode == -1) {
            themeMode = ActionBarHelper.getThemeId(this);
        }

        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // The "classic" value comes from the static ThemeHelper shared by all instances;
            // nothing is configured when there is no action bar.
            ActionBarHelper.configure(actionBar, false, themeHelper.getThemeValue(this, "classic"));
            ActionBarHelper.applyTheme(this, actionBar, themeMode);
        }

        // Must come before onResume and onPause call getInstance, which throws
        // IllegalStateException if no instance exists.
        CookieSyncManager.createInstance(this);

        // No later null check guards webView in onCreate, onKeyDown or onSaveInstanceState, so the
        // layout must provide webView1.
        webView = (WebView) findViewById(R.id.webView1);

        webView.setWebChromeClient(new Html36201ChromeClient(this));

        // Geolocation is enabled only if the flag is true here.
        if (geolocationEnabled) {
            webView.getSettings().setGeolocationEnabled(true);
        }

        webView.setWebViewClient(new Html36201WebClient(this));

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setLightTouchEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        // Example: com.dalvelia.class11english.notes gives
        // /data/data/com.dalvelia.class11english.notes/databases/.
        webView.getSettings().setDatabasePath("/data/data/" + getPackageName() + "/databases/");
        webView.getSettings().setDomStorageEnabled(true);
        // SDK_INT must exceed 7 (ECLAIR_MR1), which limits this to API 8 and up, where
        // setPluginState is available.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
            webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        }
        // These four settings all follow zoomEnabled, so turning it off disables zoom, zoom
        // controls, overview mode and the wide viewport at once.
        webView.getSettings().setBuiltInZoomControls(zoomEnabled);
        webView.getSettings().setSupportZoom(zoomEnabled);
        webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
        webView.getSettings().setUseWideViewPort(zoomEnabled);

        webView.setDownloadListener(new Html36201DownloadListener(this));

        // getStringExtra gives null for a missing extra; "" stays only without an intent, and the
        // check below handles both alike.
        String pageId = "";
        final Intent startIntent = getIntent();
        if (startIntent != null) {
            pageId = startIntent.getStringExtra("com.dalvelia.class11english.notes.NAVIGATION_PAGE");
        }

        // A requested page inside the assets always wins. Saved history is restored only when the
        // intent names no page.
        if (pageId == null || pageId.equals("") || !AssetPaths.isWithinAssets(pageId)) {
            // A page that fails the AssetPaths check falls back here just like a missing page.
            if (savedInstanceState != null) {
                // Restores history saved by onSaveInstanceState; without a bundle, the default URL
                // resource is loaded.
                webView.restoreState(savedInstanceState);
            } else {
                webView.loadUrl(getString(R.string.Html36201_webview_content));
            }
        } else {
            final String url = "file:///android_asset/Html36201" + pageId;
            webView.loadUrl(url);
        }

        final LinearLayout linearLayout = (LinearLayout) findViewById(R.id.contentLayout);

        LifecycleHelper.attachToLayout(this, linearLayout, LayoutMode.NONE);

        SessionHelper.register(this);
    }

    @Override
    protected Dialog onCreateDialog(final int id) {
        Dialog dialog;

        switch (id) {
            // Id 0 comes from DialogFactory; every other id falls back to the platform.
            case 0:
                dialog = DialogFactory.createDialog(this);
                break;
            default:
                dialog = super.onCreateDialog(id);
                break;
        }

        return dialog;
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        final MenuInflater menuInflater = getSupportMenuInflater();
        menuInflater.inflate(R.menu.webview_options_menu, menu);
        ActionBarHelper.addMenuItems(menuInflater, menu);
        // Stored for later use by showProgress and hideProgress.
        refreshItem = menu.findItem(R.id.refresh);
        if (showProgressOnMenu) {
            showProgress();
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        LifecycleHelper.onDestroy(this);
        super.onDestroy();
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
     */
    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {

        boolean result = true;

        // If the WebView can go back, Back moves one page back and returns true to consume the
        // key; otherwise the superclass decides.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
        } else {
            result = super.onKeyDown(keyCode, event);
        }

        return result;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        boolean result = true;

        switch (item.getItemId()) {
            case R.id.refresh:
                if (webView != null) {
                    webView.reload();
                }
                break;
            default:
                // The superclass is asked only when ActionBarHelper returns false, and false is
                // returned only when both return false.
                if (!ActionBarHelper.handleMenuItem(this, item) && !super.onOptionsItemSelected(item))
                    result = false;
                break;
        }

        return result;
    }

    @Override
    protected void onPause() {
        // Steps run helper, superclass, WebView, then cookie sync; onResume runs them in reverse.
        LifecycleHelper.onPause(this);
        super.onPause();
        invokeWebViewMethod("onPause");
        CookieSyncManager.getInstance().stopSync();
    }

    @Override
    protected void onPrepareDialog(final int id, final Dialog dialog) {
        super.onPrepareDialog(id, dialog);

        switch (id) {
            case 0:
                // Runs before every showing of dialog 0; the dialog itself is built only once by
                // onCreateDialog.
                DialogFactory.prepareDialog(dialog);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        invokeWebViewMethod("onResume");
        CookieSyncManager.getInstance().startSync();
        LifecycleHelper.onResume(this);
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // Adds the WebView state to the bundle that onCreate later restores from.
        webView.saveState(outState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        LifecycleHelper.onStart(this);
        // Reuses the themeMode set in onCreate.
        ActionBarHelper.refreshTheme(getSupportActionBar(), themeMode);
        // Balanced by stopTracking in onStop.
        AnalyticsTracker.startTracking(this, "HTML Archive");
    }


    @Override
    protected void onStop() {
        super.onStop();
        LifecycleHelper.onStop(this);
        AnalyticsTracker.stopTracking(this);
    }
}
