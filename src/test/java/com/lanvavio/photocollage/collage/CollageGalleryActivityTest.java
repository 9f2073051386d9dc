/*
 * Robolectric tests drive the collage photo picker through AppFlow: they tick grid positions and
 * press make-collage, then check toasts, started activities and the static
 * CollageContents.selectedThumbIds, which outlives each gallery instance.
 */
package com.lanvavio.photocollage.collage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.lanlanor.photocollage.AppFlow.tick;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;

import com.lanlanor.photocollage.AppFlow;
import com.lanlanor.photocollage.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** The photo picker. */
@RunWith(RobolectricTestRunner.class)
public class CollageGalleryActivityTest {
	@Test
	public void tickedPhotosOpenTheEditorInTickOrder() throws Exception {
		// The expected ids assume each photo's id is 100 plus its grid position, and ticking 2, 0,
		// 3 must keep tick order rather than grid order.
		AppFlow.addPhotos(4);
		CollageGalleryActivity gallery = AppFlow.startToGallery();
		GridView grid = (GridView) gallery.findViewById(R.id.gallery_grid);
		assertEquals(4, grid.getAdapter().getCount());
		// This checks for at least two columns: the first cell ends at or before the point where
		// the second begins.
		assertTrue(grid.getChildAt(0).getRight() <= grid.getChildAt(1).getLeft());
		tick(gallery, 2, 0, 3);
		gallery.findViewById(R.id.btn_make_collage).performClick();
		AppFlow.waitForEditor(AppFlow.follow(gallery, CollageActivity.class));
		assertEquals(Arrays.asList(102L, 100L, 103L), CollageContents.selectedThumbIds);
	}

	@Test
	public void fewerThanTwoOrAnEleventhPhotoIsRefused() throws Exception {
		AppFlow.addPhotos(11);
		CollageGalleryActivity gallery = AppFlow.startToGallery();
		// One photo is under the minimum of two, so the click only shows a toast and starts
		// nothing.
		tick(gallery, 0);
		gallery.findViewById(R.id.btn_make_collage).performClick();
		assertEquals(gallery.getString(R.string.collage_select_min), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(gallery).getNextStartedActivity());

		// Position 0 is still ticked, so 1 to 9 bring the count to ten and ticking 10 is refused.
		tick(gallery, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10);
		assertEquals(gallery.getString(R.string.collage_select_max), ShadowToast.getTextOfLatestToast());
		assertEquals(10, CollageContents.selectedThumbIds.size());
		// Ticking 0 again unticks it, so 101 moves to the front.
		tick(gallery, 0);
		assertEquals(9, CollageContents.selectedThumbIds.size());
		assertEquals(Long.valueOf(101), CollageContents.selectedThumbIds.get(0));
	}

	@Test
	public void returnFromEditorKeepsSelectionAndNewStartClearsIt() throws Exception {
		AppFlow.addPhotos(3);
		CollageGalleryActivity gallery = AppFlow.startToGallery();
		tick(gallery, 1, 2);
		// A start with FROM_COLLAGE true, as on return from the editor, keeps the selection, while
		// a plain start clears it.
		Intent back = new Intent(gallery, CollageGalleryActivity.class).putExtra("FROM_COLLAGE", true);
		Robolectric.buildActivity(CollageGalleryActivity.class, back).setup();
		assertEquals(Arrays.asList(101L, 102L), CollageContents.selectedThumbIds);

		AppFlow.startToGallery();
		assertEquals(0, CollageContents.selectedThumbIds.size());
	}
}
