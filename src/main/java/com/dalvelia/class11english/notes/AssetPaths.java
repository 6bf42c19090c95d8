package com.dalvelia.class11english.notes;

import android.net.Uri;

/** Keeps a page path from the navigation extra inside the page's asset folder. */
class AssetPaths {

	/** False where the path has a '..' segment, encoded or not, between either separator. */
	static boolean isWithinAssets(String path) {
		// Decoded before splitting, so "%2E%2E" counts as "..": "a/../b" and "a\..\b" are
		// rejected, "/ch1/page.html" passes.
		for (String segment : Uri.decode(path).split("[/\\\\]")) {
			if (segment.equals("..")) {
				return false;
			}
		}
		return true;
	}
}
