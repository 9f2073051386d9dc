/*
 * Checks that Utils.getSafeDecodeBitmap shrinks an image to a maximum side while keeping its
 * proportions, and leaves a smaller image at its size.
 */
package com.mellavan.common;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

/** The decoding rule the picker and the editor rest on. */
@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
	/**
	 * Writes a blank PNG of the given size to a temp file and returns its path.
	 */
	static String write(int width, int height) throws Exception {
		File file = File.createTempFile("photo", ".png");
		FileOutputStream out = new FileOutputStream(file);
		Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return file.getAbsolutePath();
	}

	@Test
	public void decodedPhotoFitsMaxSideKeepingItsShape() throws Exception {
		Bitmap large = Utils.getSafeDecodeBitmap(write(900, 2700), 1000);
		assertEquals(1000, large.getHeight());
		// The height of 2700 becomes 1000, so the width is 900 × 1000 / 2700 ≈ 333.3, and the
		// delta of 1 absorbs rounding.
		assertEquals(333, large.getWidth(), 1);

		// Both sides are under 1000, so the image is not enlarged.
		Bitmap small = Utils.getSafeDecodeBitmap(write(300, 200), 1000);
		assertEquals(300, small.getWidth());
		assertEquals(200, small.getHeight());
	}
}
