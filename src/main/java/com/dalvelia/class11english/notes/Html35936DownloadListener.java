package com.dalvelia.class11english.notes;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

/**
 * Hands a download in Html35936's WebView to whichever app views its URL.
 */
class Html35936DownloadListener implements DownloadListener {

	private final Html35936 page;

	Html35936DownloadListener(Html35936 page) {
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
