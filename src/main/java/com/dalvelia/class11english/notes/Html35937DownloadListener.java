package com.dalvelia.class11english.notes;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

/**
 * Hands a download in Html35937's WebView to whichever app views its URL.
 */
class Html35937DownloadListener implements DownloadListener {

	private final Html35937 page;

	Html35937DownloadListener(Html35937 page) {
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
