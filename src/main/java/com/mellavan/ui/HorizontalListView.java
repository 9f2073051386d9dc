/*
 * Only the XML-inflation constructor exists, so this view can be inflated from a layout but not
 * built in code from a context alone.
 */
package com.mellavan.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * A horizontal row of the adapter's views that reports item clicks.
 */
public class HorizontalListView extends Gallery {
	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
