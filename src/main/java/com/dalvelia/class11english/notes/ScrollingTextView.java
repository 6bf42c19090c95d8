/*
 * A TextView that always reports itself focused and passes on only focus gains, so focus-dependent
 * TextView behaviour such as the marquee stays active.
 */
package com.dalvelia.class11english.notes;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.TextView;

public class ScrollingTextView extends TextView {

	public ScrollingTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ScrollingTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
    public boolean isFocused() {
		return true;
	}

	/**
	 * Losses of focus never reach TextView, so it keeps acting as focused.
	 */
	@Override
	protected void onFocusChanged(boolean focused, int direction, Rect prev) {
		if (focused) {
			super.onFocusChanged(focused, direction, prev);
		}   
	}

	@Override
	public void onWindowFocusChanged(boolean focused) {
		if (focused) {
			super.onWindowFocusChanged(focused);
		}
	}
}
