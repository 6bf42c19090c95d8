/*
 * Shows a bundled HTML page in a WebView inside an ActionBarSherlock activity, and hands theming,
 * extra menu items, dialogs and lifecycle events to helper classes. onCreate applies the theme and
 * turns on JavaScript, DOM and database storage, plugins and zoom. It then loads the asset page
 * named by the NAVIGATION_PAGE extra, or else the WebView state saved by onSaveInstanceState, or
 * else the URL in the Html35923_webview_content string. The pause and resume callbacks also pause
 * or resume the WebView and cookie syncing, and onStart and onStop bracket analytics tracking.
 */
package com.dalvelia.class11english.notes;

import android.app.Dialog;
import android.content.Intent;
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

public class Html35923 extends SherlockActivity {

    /**
     * Static, so every instance of this activity shares one ThemeHelper; onCreate reads its
     * "classic" theme value for the action bar.
     */
    private static ThemeHelper themeProvider = new ThemeHelper();
    WebView webView;
    /**
     * -1 marks the theme as not chosen yet; onCreate fills it from ActionBarHelper and onStart
     * hands it to refreshTheme on every start.
     */
    int themeIndex = -1;
    private int restoreIndex = -1;
    boolean loadFlag = false;
    /**
     * When true, onCreateOptionsMenu shows the refresh spinner as soon as the menu is built.
     */
    boolean showProgress = false;
    /**
     * Read only in onCreate, so setting it afterwards does not change the WebView settings.
     */
    boolean geolocationEnabled = false;
    /**
     * Null until onCreateOptionsMenu runs, which is why both progress methods check it before use.
     */
    private MenuItem refreshItem;
    /**
     * One switch for four settings in onCreate: zoom controls, zoom support, overview mode and
     * wide viewport.
     */
    private boolean zoomEnabled = true;

    // Calls a no-argument WebView method by name, ignoring any failure.
    private void invokeWebViewMethod(String name) {
        if (webView == null) {
            return;
        }
        Method m = null;
        try {
            // getMethod searches public methods only; for example "onPause" resolves to
            // WebView.onPause(), and a name the platform lacks raises NoSuchMethodException, which
            // the empty catches swallow so the lifecycle callback carries on.
            m = WebView.class.getMethod(name);
            m.invoke(webView);

        } catch (NoSuchMethodException ignore) {

        } catch (IllegalAccessException ignore) {

        } catch (InvocationTargetException ignore) {

        }

    }

    /**
     * Replaces the refresh item's icon with the indeterminate progress layout; hideRefreshProgress
     * sets the action view back to null.
     */
    protected final void showRefreshProgress() {
        if (refreshItem != null) {
            refreshItem.setActionView(R.layout.actionbar_indeterminate_progress);
        }
    }

    protected final void hideRefreshProgress() {
        if (refreshItem != null) {
            refreshItem.setActionView(null);
        }
    }

    @Override
    public void onBackPressed() {
        // The helper hears of the press before super runs, since super.onBackPressed may finish
        // the activity.
        LifecycleHelper.onBackPressed(this);
        super.onBackPressed();
    }

    /**
     * Initialization of app settings and UI, plus data if any was passed to the
     * Activity via Intent.
     *
     * @param savedInstanceState
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.html35923);
        AnalyticsTracker.init(this);
        // Make sure the proper theme is set
        if (themeIndex == -1) {
            themeIndex = ActionBarHelper.getThemeId(Html35923.this);
        }
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            // Runs only when there is an action bar, though onStart still calls refreshTheme with
            // whatever getSupportActionBar returns.
            ActionBarHelper.configure(ab, false,
                    themeProvider.getThemeValue(this, "classic"));
            ActionBarHelper.applyTheme(Html35923.this, ab, themeIndex);
        }

        // Must come before onPause and onResume call CookieSyncManager.getInstance(), which fails
        // if no instance was created.
        CookieSyncManager.createInstance(this);

        webView = (WebView) findViewById(R.id.webView1);
        webView.setWebChromeClient(new ChromeClient35923(this));
        if (geolocationEnabled) {
            webView.getSettings().setGeolocationEnabled(true);
        }
        webView.setWebViewClient(new WebClient35923(this));
        webView.getSettings().setJavaScriptEnabled(true);

        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        webView.getSettings().setLightTouchEnabled(true);

        webView.getSettings().setDatabaseEnabled(true);
        // For example, package "com.dalvelia.class11english.notes" gives
        // "/data/data/com.dalvelia.class11english.notes/databases/".
        String databasePath = "/data/data/" + getPackageName() + "/databases/";
        webView.getSettings().setDatabasePath(databasePath);

        webView.getSettings().setDomStorageEnabled(true);


        // setPluginState exists only above API 7, so older devices skip plugin setup.
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.ECLAIR_MR1) {
            webView.getSettings().setPluginState(WebSettings.PluginState.ON);

        }

        webView.getSettings().setBuiltInZoomControls(zoomEnabled);
        webView.getSettings().setSupportZoom(zoomEnabled);

        webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
        webView.getSettings().setUseWideViewPort(zoomEnabled);
        webView.setDownloadListener(new DownloadListener35923(this));

        String pageRequested = "";

        Intent i = getIntent();
        if (i != null) {
            pageRequested = i.getStringExtra("com.dalvelia.class11english.notes.NAVIGATION_PAGE");
        }

        // getStringExtra gives null when the extra is absent, and an empty string is treated the
        // same, and so is a path that leaves the assets. A requested page wins over saved state.
        if (pageRequested != null && !pageRequested.equals("") && AssetPaths.isWithinAssets(pageRequested)) {
            String url = "file:///android_asset/Html35923" + pageRequested;
            webView.loadUrl(url);
        } else if (savedInstanceState != null) {
            webView.restoreState(savedInstanceState);
        } else {
            // Fresh start with no usable extra: load the page URL kept in the string resources.
            webView.loadUrl(getString(R.string.Html35923_webview_content));
        }

        final LinearLayout contentLayout = (LinearLayout) findViewById(R.id.contentLayout);
        LifecycleHelper.attachToLayout(Html35923.this, contentLayout, LayoutMode.NONE);
        SessionHelper.register(Html35923.this);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog;
        switch (id) {
            // Dialog id 0 comes from DialogFactory and is set up again by onPrepareDialog before
            // each showing; other ids use the platform default.
            case 0:
                {
                    dialog = DialogFactory.createDialog(this);
                    break;
                }
            default: {
                dialog = super.onCreateDialog(id);
                break;
            }
        }
        return dialog;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getSupportMenuInflater();
        inflater.inflate(R.menu.webview_options_menu, menu);
        ActionBarHelper.addMenuItems(inflater, menu);
        refreshItem = menu.findItem(R.id.refresh);
        if (showProgress) {
            showRefreshProgress();
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        LifecycleHelper.onDestroy(this);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // With history, the key goes back one page and is consumed; without it, control
                // falls through into default so the superclass handles the key.
                if (webView.canGoBack()) {
                    webView.goBack();
                    handled = true;
                }
            default:
                if (!handled) {
                    handled = super.onKeyDown(keyCode, event);
                }
                break;
        }
        return handled;
    }

    /**
     * @param item The selected item in the options menu
     * @return True if the option menu item has been handled by the method
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        switch (item.getItemId()) {
            // Reloads the current page and reports the item as handled even when there is no
            // WebView.
            case R.id.refresh:
                if (webView != null) {
                    webView.reload();
                }
                break;
            default: {
                // Items other than refresh go to ActionBarHelper first and reach the superclass
                // only when the helper returns false.
                handled = ActionBarHelper.handleMenuItem(this, item);
                if (!handled) {
                    handled = super.onOptionsItemSelected(item);
                }
                break;
            }
        }
        return handled;
    }

    @Override
    protected void onPause() {
        // The helper is told before the platform pause, and the WebView and cookie syncing are
        // paused after it; onResume restarts those two in the same order.
        LifecycleHelper.onPause(this);

        super.onPause();
        invokeWebViewMethod("onPause");
        CookieSyncManager.getInstance().stopSync();
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        super.onPrepareDialog(id, dialog);
        switch (id) {
            case 0:
                DialogFactory.prepareDialog(dialog);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts what onPause stopped, after super.onResume and before the helper is told.
        invokeWebViewMethod("onResume");
        CookieSyncManager.getInstance().startSync();
        LifecycleHelper.onResume(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The WebView's state is only read back in onCreate when no page was requested by extra.
        webView.saveState(outState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        LifecycleHelper.onStart(this);
        ActionBarHelper.refreshTheme(getSupportActionBar(), themeIndex);
        // Paired with stopTracking in onStop, so tracking covers the span between each start and
        // stop of the activity.
        AnalyticsTracker.startTracking(Html35923.this, "HTML Archive");
    }

    @Override
    protected void onStop() {
        super.onStop();
        LifecycleHelper.onStop(this);

        AnalyticsTracker.stopTracking(this);
    }

}
