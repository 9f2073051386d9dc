/*
 * Holds two static lists that every screen in the process shares. loadCollageFiles fills
 * collageFiles from the media store. The gallery keeps selectedThumbIds as the picked ids in tap
 * order. getCollageFileByThumbId maps an id back to its file, so a picked id only resolves after
 * collageFiles has been loaded.
 */
package com.lanvavio.photocollage.collage;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;

/**
 * The device's photos, and the ids of those the user picked for the collage in the order picked.
 */
public class CollageContents {
	public static class CollageFile {
		public long m_nThumbId;
		public String m_strFullPath;

		public CollageFile(long thumbId, String fullPath) {
			m_nThumbId = thumbId;
			m_strFullPath = fullPath;
		}
	}

	public static ArrayList<CollageFile> collageFiles = new ArrayList<CollageFile>();
	/**
	 * Holds m_nThumbId values of collageFiles in the order they were added; the gallery never adds
	 * the same id twice.
	 */
	public static ArrayList<Long> selectedThumbIds = new ArrayList<Long>();

	/**
	 * Reads the id and file path of every image in the media store.
	 */
	public static void loadCollageFiles(Context context) {
		// Cleared first so a reload replaces the list instead of appending to it; selectedThumbIds
		// is left as it was.
		collageFiles.clear();
		Cursor cursor = context.getContentResolver().query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA },
				null, null, null);
		// A null cursor leaves collageFiles empty rather than failing.
		if (cursor == null)
			return;
		while (cursor.moveToNext()) {
			collageFiles.add(new CollageFile(cursor.getLong(0), cursor.getString(1)));
		}
		cursor.close();
	}

	/**
	 * Linear scan that returns the first file with that id, or null when none matches, for example
	 * when the id was picked before a reload dropped it.
	 */
	public static CollageFile getCollageFileByThumbId(long thumbId) {
		for (CollageFile file : collageFiles) {
			if (file.m_nThumbId == thumbId)
				return file;
		}
		return null;
	}
}
