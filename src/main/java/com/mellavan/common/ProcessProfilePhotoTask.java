/*
 * Background task that decodes one photo file to a bitmap whose longer side is at most 1000 px. It
 * publishes STARTING and FINISHED as progress so UI callbacks can bracket the work, and the bitmap
 * goes to onPostExecute.
 */
package com.mellavan.common;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import java.io.File;

/**
 * Decodes the first given photo in the background, reporting STARTING before and FINISHED after.
 */
public class ProcessProfilePhotoTask extends AsyncTask<File, ProcessProfilePhotoTask.ProcessingState, Bitmap> {
	public enum ProcessingState {
		STARTING, FINISHED
	}

	@Override
	protected Bitmap doInBackground(File... files) {
		publishProgress(ProcessingState.STARTING);
		// An empty argument list yields null, but both states are still published.
		Bitmap bitmap = files.length == 0 ? null : Utils.getSafeDecodeBitmap(
				files[0].getAbsolutePath(), 1000);
		publishProgress(ProcessingState.FINISHED);
		return bitmap;
	}
}
