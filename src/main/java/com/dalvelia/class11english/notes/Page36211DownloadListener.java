package com.dalvelia.class11english.notes;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

/**
 * Hands a download in Html36211's WebView to whichever app views its URL.
 */
class Page36211DownloadListener implements DownloadListener {

	private final Html36211 page;

	Page36211DownloadListener(Html36211 page) {
		this.page = page;
	}

	@Override
	public void onDownloadStart(String url, String userAgent, String contentDisposition,
			String mimetype, long contentLength) {
		try {
			page.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		} catch (ActivityNotFoundException e) {
			// No app views this URL: the page stays as it is.
		}
	}
}
