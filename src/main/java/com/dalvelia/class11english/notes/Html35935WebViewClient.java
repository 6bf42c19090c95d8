package com.dalvelia.class11english.notes;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps Html35935's links in its WebView, and shows its refresh spinner while a page loads.
 */
class Html35935WebViewClient extends WebViewClient {

	private final Html35935 page;

	Html35935WebViewClient(Html35935 page) {
		this.page = page;
	}

	/** Every URL, whatever its scheme, loads in this view, so the call answers true. */
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		page.showProgress();
		// Kept for onCreateOptionsMenu, which shows the spinner if the menu is built after
		// loading has begun.
		page.progressVisible = true;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		page.hideProgress();
		page.progressVisible = false;
	}
}
