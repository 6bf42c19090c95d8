package com.dalvelia.class11english.notes;

/**
 * Stand-in: how an ad banner layer, which is not rebuilt here, would be placed in a page's
 * contentLayout. NONE, the only mode, places nothing.
 */
public enum LayoutMode {
	NONE
}
