/*
 * Robolectric tests of the collage editor. Before each test AppFlow takes the app from launch to
 * the editor with three photos picked in file order, and waits for the collage to show. Helpers
 * reach each photo through the frame at IMAGECELL_IDS[k - 1] and tell photos apart by the colour
 * of their first pixel. Tests cover the template and multi lists, colour swatches, drag swapping,
 * save, share and back; save and share touch the app's folder on external storage and restore it.
 */
package com.lanvavio.photocollage.collage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lanlanor.photocollage.AppFlow;
import com.lanlanor.photocollage.R;
import com.mellavan.common.ImageAdapter;
import com.mellavan.photo.ws.Backgrounds;
import com.mellavan.ui.drag.DragLayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/** The collage editor, opened from the app's start with three photos picked. */
@RunWith(RobolectricTestRunner.class)
public class CollageActivityTest {
	CollageActivity editor;

	@Before
	public void openEditor() throws Exception {
		editor = AppFlow.startToEditor(3);
		AppFlow.waitForEditor(editor);
	}

	ImageView cell(int k) {
		// k is 1-based; each id names a FrameLayout whose first child is the photo view.
		return (ImageView) ((FrameLayout) editor.findViewById(CollageActivity.IMAGECELL_IDS[k - 1])).getChildAt(0);
	}

	Bitmap photo(int k) {
		// Expects the cell to hold a BitmapDrawable, as it does after loading.
		return ((BitmapDrawable) cell(k).getDrawable()).getBitmap();
	}

	/** True when the cells stand in rows of two (collage_3_1), false when in one column. */
	boolean inRows() {
		View frame = editor.findViewById(R.id.frame_collage_layout);
		// In the row layout the first cell sits in a nested group, so its parent is not the frame
		// itself.
		return editor.findViewById(R.id.image_cell1).getParent() != frame;
	}

	static View item(AdapterView<?> list, int position) {
		// Builds a fresh item view from the adapter, so it shows the adapter's current choice
		// rather than what is on screen.
		return list.getAdapter().getView(position, null, list).findViewById(R.id.layoutBgKindImg);
	}

	static int resOf(View framed) {
		// Gives the drawable resource the background was created from, as recorded by Robolectric.
		return shadowOf(framed.getBackground()).getCreatedFromResId();
	}

	@Test
	public void opensWithProgressThenPhotosInFirstTemplate() {
		boolean progressShown = false;
		for (Dialog d : ShadowDialog.getShownDialogs())
			progressShown |= d instanceof ProgressDialog;
		assertTrue(progressShown);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertTrue(inRows());
		// Cell k shows the shade of file k - 1, so the picks kept their order.
		for (int k = 1; k <= 3; k++)
			assertEquals(AppFlow.shade(k - 1), photo(k).getPixel(0, 0));
	}

	@Test
	public void everyTemplateNameResolvesToItsLayoutAndThumbnail() {
		assertEquals(CollageActivity.COLLAGE_ID_MAP_rLay.length, CollageActivity.COLLAGE_ID_MAP_rID.length);
		Backgrounds bgs = new Backgrounds();
		for (int i = 0; i < CollageActivity.COLLAGE_ID_MAP_rLay.length; i++) {
			String name = CollageActivity.COLLAGE_ID_MAP_rID[i];
			// Each layout's entry name must equal its name in COLLAGE_ID_MAP_rID, index by index.
			assertEquals(name, editor.getResources().getResourceEntryName(CollageActivity.COLLAGE_ID_MAP_rLay[i]));
			String[] parts = name.split("_");
			// The photo count is the part before the last: collage_3_1 splits into collage, 3, 1
			// and gives 3.
			int photos = Integer.parseInt(parts[parts.length - 2]);
			View layout = LayoutInflater.from(editor).inflate(CollageActivity.COLLAGE_ID_MAP_rLay[i], null);
			assertTrue(name, layout.findViewById(R.id.frame_collage_layout) != null);
			// Exactly the first photos cells exist: for 3, cells 1 to 3 are present and cells 4 to
			// 10 are absent.
			for (int k = 0; k < 10; k++)
				assertEquals(name + " cell " + (k + 1), k < photos,
						layout.findViewById(CollageActivity.IMAGECELL_IDS[k]) != null);
			// Each template also needs a drawable thumbnail of the same name.
			assertTrue(name, bgs.get_Bitmap(name, editor) != null);
		}
	}

	@Test
	public void pickingATemplateRelaysThePhotosAndMovesTheFrame() {
		AdapterView<?> list = (AdapterView<?>) editor.findViewById(R.id.tem_list);
		// Ten templates are offered for three photos.
		assertEquals(10, list.getAdapter().getCount());
		assertEquals(0, new ImageAdapter(editor, ImageAdapter.CLASS_COLLAGE, 3).getCount());
		// The first two items have a gap between them.
		assertTrue(list.getChildAt(0).getRight() < list.getChildAt(1).getLeft());
		// The chosen item is framed with popup_on and the rest with popup; the first template
		// starts out chosen.
		assertEquals(R.drawable.popup_on, resOf(item(list, 0)));
		assertEquals(R.drawable.popup, resOf(item(list, 1)));
		int first = photo(1).getPixel(0, 0);

		// Choosing item 1 switches to a one-column template and keeps each photo in its cell.
		list.performItemClick(null, 1, 1);
		assertFalse(inRows());
		assertEquals(first, photo(1).getPixel(0, 0));
		assertEquals(R.drawable.popup, resOf(item(list, 0)));
		assertEquals(R.drawable.popup_on, resOf(item(list, 1)));
	}

	@Test
	public void swatchColoursTheFrame() {
		editor.findViewById(R.id.btn_background).performClick();
		// The background button shows the swatch strip.
		assertEquals(View.VISIBLE, editor.findViewById(R.id.background_scroll).getVisibility());
		ViewGroup swatches = (ViewGroup) editor.findViewById(R.id.layoutBgKind);
		// The sixth swatch, index 5, sets a plain colour on the frame, compared as an int colour
		// value.
		swatches.getChildAt(5).performClick();
		View frame = editor.findViewById(R.id.frame_collage_layout);
		assertEquals(-11514799, ((ColorDrawable) frame.getBackground()).getColor());
	}

	@Test
	public void multiItemBecomesBackgroundAndLayout() {
		editor.findViewById(R.id.btn_stitching).performClick();
		assertEquals(View.VISIBLE, editor.findViewById(R.id.multi_layout).getVisibility());
		AdapterView<?> list = (AdapterView<?>) editor.findViewById(R.id.background_list);
		// Nine multi items are offered for three photos.
		assertEquals(9, list.getAdapter().getCount());

		// Picking one changes the background name, the image behind the collage, the frame's
		// bitmap and the arrangement to one column, and marks the item as chosen.
		list.performItemClick(null, 1, 1);
		assertEquals("collage_multi_3_2", editor.mPreviousBgId);
		assertTrue(editor.findViewById(R.id.imv_bg).getBackground() instanceof BitmapDrawable);
		assertTrue(editor.findViewById(R.id.frame_collage_layout).getBackground() instanceof BitmapDrawable);
		assertFalse(inRows());
		assertEquals(R.drawable.popup_on, resOf(item(list, 1)));
	}

	void drag(int fromCell, float x, float y) {
		DragLayer layer = (DragLayer) editor.findViewById(R.id.drag_layer);
		// The long press must be accepted to start a drag, which needs the cell to hold a
		// drawable.
		assertTrue(cell(fromCell).performLongClick());
		long t = SystemClock.uptimeMillis();
		// Coordinates are in the layer's own space; the layer takes both events because a drag is
		// running.
		layer.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y, 0));
		layer.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
	}

	@Test
	public void draggingAPhotoOntoAnotherSwapsThemAndAMissChangesNothing() {
		Bitmap one = photo(1), two = photo(2), three = photo(3);
		View layer = editor.findViewById(R.id.drag_layer);
		int[] at = new int[2], origin = new int[2];
		cell(3).getLocationInWindow(at);
		layer.getLocationInWindow(origin);
		assertTrue(cell(3).getWidth() > 0);
		// Window positions minus the layer's origin give the centre of cell 3 in layer
		// coordinates.
		drag(1, at[0] - origin[0] + cell(3).getWidth() / 2f, at[1] - origin[1] + cell(3).getHeight() / 2f);
		// assertSame checks that the very same bitmaps moved, not copies.
		assertSame(three, photo(1));
		assertSame(one, photo(3));
		assertSame(two, photo(2));

		// A point above and to the left of the layer hits no cell.
		drag(2, -20, -20);
		assertSame(three, photo(1));
		assertSame(two, photo(2));
		assertSame(one, photo(3));
		// Only the layer's original child is left, so the dragged copy was removed both times.
		assertEquals(1, ((ViewGroup) layer).getChildCount());
	}

	Set<String> savedFiles() {
		File dir = new File("/mnt/sdcard/" + editor.getString(R.string.app_name));
		String[] names = dir.list();
		// A missing folder gives an empty set rather than null.
		return names == null ? new HashSet<String>() : new HashSet<String>(Arrays.asList(names));
	}

	@Test
	public void saveAskedYesWritesJpegAndNoWritesNothing() throws Exception {
		// Compares the folder's contents before and after, so files left from earlier runs don't
		// change the count.
		Set<String> before = savedFiles();
		editor.findViewById(R.id.btn_save).performClick();
		// Answering No leaves the folder as it was.
		press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
		assertEquals(before, savedFiles());

		editor.findViewById(R.id.btn_save).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(editor.getString(R.string.confirm_save_collage), shadowOf(confirm).getMessage());
		press(confirm, DialogInterface.BUTTON_POSITIVE);
		Set<String> added = savedFiles();
		// Exactly one new file appears, and it is a JPEG.
		added.removeAll(before);
		assertEquals(1, added.size());
		File saved = new File("/mnt/sdcard/" + editor.getString(R.string.app_name), added.iterator().next());
		assertJpeg(saved);
		assertEquals(editor.getString(R.string.alert_save_collage_success), ShadowToast.getTextOfLatestToast());
		assertTrue(saved.delete());

		// Cleared so that the check after the failed save shows the failure did not set it.
		editor.m_bSaved = false;
		// With a plain file where the folder should be, saving fails and says so.
		withFolderUnwritable(() -> {
			editor.findViewById(R.id.btn_save).performClick();
			press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		});
		assertFalse(editor.m_bSaved);
	}

	/** Runs action while the app's folder is a plain file, then checks that the failure was told. */
	void withFolderUnwritable(Runnable action) throws Exception {
		File dir = new File("/mnt/sdcard/" + editor.getString(R.string.app_name));
		File aside = new File(dir.getPath() + ".aside");
		dir.mkdirs();
		// The real folder is moved aside and a plain file takes its name, so nothing can be
		// written into it.
		assertTrue(dir.renameTo(aside));
		try {
			assertTrue(dir.createNewFile());
			action.run();
		} finally {
			dir.delete();
			aside.renameTo(dir);
		}
		assertEquals(editor.getString(R.string.alert_save_collage_fail), ShadowToast.getTextOfLatestToast());
	}

	/** Presses a dialog button; the dialog handles the press on the main looper. */
	static void press(AlertDialog dialog, int which) {
		dialog.getButton(which).performClick();
		// Runs the posted click handling before the test checks its effects.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void assertJpeg(File file) throws Exception {
		FileInputStream in = new FileInputStream(file);
		// Every JPEG starts with the bytes FF D8, the start-of-image marker.
		assertEquals(0xFF, in.read());
		assertEquals(0xD8, in.read());
		in.close();
	}

	@Test
	public void shareWritesJpegAndOpensChooser() throws Exception {
		editor.findViewById(R.id.btn_share).performClick();
		Intent chooser = shadowOf(editor).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		// The shared file's path comes from the stream URI; the file must be a JPEG and is removed
		// afterwards.
		File shared = new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
		assertJpeg(shared);
		assertTrue(shared.delete());

		withFolderUnwritable(() -> editor.findViewById(R.id.btn_share).performClick());
		// When writing fails, no chooser is started.
		assertNull(shadowOf(editor).getNextStartedActivity());
	}

	@Test
	public void backAsksThenNoStaysAndYesReturnsToGallery() {
		editor.onBackPressed();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(editor.getString(R.string.confirm_finish_collage_menu), shadowOf(confirm).getMessage());
		// No closes the dialog and the editor stays open.
		press(confirm, DialogInterface.BUTTON_NEGATIVE);
		assertFalse(confirm.isShowing());
		assertFalse(editor.isFinishing());

		editor.findViewById(R.id.btn_back).performClick();
		// The back button shows the same dialog object again.
		assertTrue(confirm.isShowing());
		press(confirm, DialogInterface.BUTTON_POSITIVE);
		Intent gallery = shadowOf(editor).getNextStartedActivity();
		assertEquals(CollageGalleryActivity.class.getName(), gallery.getComponent().getClassName());
		// The gallery is told it comes from the editor, so it keeps the earlier picks.
		assertTrue(gallery.getBooleanExtra("FROM_COLLAGE", false));
		assertTrue(editor.isFinishing());
	}
}
