package com.dalvelia.class11english.notes;

import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;

/**
 * Grants the pages in Html35925's WebView the geolocation they ask for.
 */
class ChromeClient35925 extends WebChromeClient {

	/**
	 * Granting needs nothing of the page.
	 */
	ChromeClient35925(Html35925 page) {
	}

	@Override
	public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
		// Granted for this origin; false means the grant is not retained.
		callback.invoke(origin, true, false);
	}
}
