package com.dalvelia.class11english.notes;

import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;

/**
 * Grants the pages in Html35924's WebView the geolocation they ask for.
 */
class ChromeClient35924 extends WebChromeClient {

	/**
	 * Granting needs nothing of the page.
	 */
	ChromeClient35924(Html35924 page) {
	}

	@Override
	public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
		// Granted for this origin; false means the grant is not retained.
		callback.invoke(origin, true, false);
	}
}
