/*
 * Resolves resources by entry name at run time in the app's own package, so the names in the
 * arrays must match drawable names exactly.
 */
package com.mellavan.photo.ws;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Template and background names come from the string array named after their category, and each
 * name's bitmap from the drawable of that name.
 */
public class Backgrounds {
	public String[] get_BackgroundsName(String category, Context context) {
		// An unknown category makes getIdentifier return 0, which getStringArray rejects with an
		// exception.
		int id = context.getResources().getIdentifier(category, "array",
				context.getPackageName());
		return context.getResources().getStringArray(id);
	}

	public Bitmap get_Bitmap(String name, Context context) {
		int id = context.getResources().getIdentifier(name, "drawable",
				context.getPackageName());
		return BitmapFactory.decodeResource(context.getResources(), id);
	}
}
