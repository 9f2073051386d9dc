/*
 * Static helpers that give the screen size in pixels and decode a photo file to a bounded size.
 */
package com.mellavan.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class Utils {
	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	/**
	 * Decodes the photo at path so that its longer side is at most maxSide: large files are
	 * sampled down while decoding, then scaled to fit. Returns null when the file can't be read.
	 */
	public static Bitmap getSafeDecodeBitmap(String path, int maxSide) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		// The first pass reads only the size; a missing or unreadable file leaves it non-positive,
		// which returns null here.
		int longer = Math.max(opts.outWidth, opts.outHeight);
		if (longer <= 0)
			return null;
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = 1;
		// Doubles the sample while the halved result still reaches maxSide. For example, longer
		// 4000 and maxSide 1000 give 2, then 4 (4000/4 = 1000), and stop before 8 because 500 <
		// 1000.
		while (longer / (opts.inSampleSize * 2) >= maxSide)
			opts.inSampleSize *= 2;
		Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
		if (bitmap == null)
			return null;
		longer = Math.max(bitmap.getWidth(), bitmap.getHeight());
		if (longer <= maxSide)
			return bitmap;
		// Exact fit after sampling: 3000 with maxSide 1000 samples to 1500, so a scale of 0.667
		// gives 1000. The max(1, …) keeps a very thin side from rounding to zero.
		float scale = (float) maxSide / longer;
		return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
				Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
	}
}
