/*
 * Renders a laid-out view into a new ARGB_8888 bitmap of its current size. A view that has not
 * been measured yet has zero width or height, and createBitmap throws for that.
 */
package com.mellavan.common;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

public class MyMedia {
	/**
	 * A bitmap of the view's size with the view drawn into it.
	 */
	public static Bitmap getViewBitmap(View view) {
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
				Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}
}
