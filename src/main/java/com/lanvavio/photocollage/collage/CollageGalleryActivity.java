/*
 * Shows every media-store photo in a grid and lets the user toggle photos in and out of
 * CollageContents.selectedThumbIds, up to MAX_PHOTOS. The adapter reads collageFiles directly and
 * colours each cell from the shared selection, so grid positions stay tied to the list loaded in
 * onCreate. The make button needs at least MIN_PHOTOS picks, then starts CollageActivity and
 * finishes this screen.
 */
package com.lanvavio.photocollage.collage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.lanlanor.photocollage.R;
import com.mellavan.common.Utils;

/**
 * Photo picker: the user ticks 2 to 10 of the device's photos, in order, for a collage.
 */
public class CollageGalleryActivity extends Activity {
	public static final int MIN_PHOTOS = 2;
	public static final int MAX_PHOTOS = 10;

	private BaseAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.collage_gallery);
		// Reloaded on every creation, so grid position n always means collageFiles entry n as of
		// now.
		CollageContents.loadCollageFiles(this);
		// Back from the editor keeps the earlier picks; a new start begins with none.
		if (!getIntent().getBooleanExtra("FROM_COLLAGE", false))
			CollageContents.selectedThumbIds.clear();

		mAdapter = new ThumbAdapter();
		GridView grid = (GridView) findViewById(R.id.gallery_grid);
		grid.setAdapter(mAdapter);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Long thumbId = CollageContents.collageFiles.get(position).m_nThumbId;
				if (CollageContents.selectedThumbIds.contains(thumbId)) {
					// thumbId is a boxed Long, so this calls remove(Object) and deletes the id
					// itself; a primitive long would pick remove(int) and treat it as an index.
					CollageContents.selectedThumbIds.remove(thumbId);
				} else if (CollageContents.selectedThumbIds.size() >= MAX_PHOTOS) {
					Toast.makeText(CollageGalleryActivity.this, R.string.collage_select_max,
							Toast.LENGTH_SHORT).show();
				} else {
					CollageContents.selectedThumbIds.add(thumbId);
				}
				// Redraws the visible thumbnails so the highlight follows the new selection.
				mAdapter.notifyDataSetChanged();
			}
		});

		findViewById(R.id.btn_make_collage).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With 0 or 1 picks, only a toast is shown and the screen stays open.
				if (CollageContents.selectedThumbIds.size() < MIN_PHOTOS) {
					Toast.makeText(CollageGalleryActivity.this, R.string.collage_select_min,
							Toast.LENGTH_SHORT).show();
					return;
				}
				startActivity(new Intent(CollageGalleryActivity.this, CollageActivity.class));
				// Finished, so coming back from the editor creates a new instance; that is why
				// onCreate checks FROM_COLLAGE.
				finish();
			}
		});
	}

	private class ThumbAdapter extends BaseAdapter {
		public int getCount() {
			return CollageContents.collageFiles.size();
		}

		public Object getItem(int position) {
			return CollageContents.collageFiles.get(position);
		}

		public long getItemId(int position) {
			return CollageContents.collageFiles.get(position).m_nThumbId;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses a recycled ImageView when one is given; only new views get size, scale type
			// and padding.
			ImageView thumb = (ImageView) convertView;
			if (thumb == null) {
				thumb = new ImageView(CollageGalleryActivity.this);
				// Cells are square, with the side equal to the grid's column width.
				int side = ((GridView) parent).getColumnWidth();
				thumb.setLayoutParams(new GridView.LayoutParams(side, side));
				thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
				thumb.setPadding(8, 8, 8, 8);
			}
			CollageContents.CollageFile file = CollageContents.collageFiles.get(position);
			// Decodes from the file on every bind, at most 200 px on the longer side; a null
			// result leaves the cell empty.
			thumb.setImageBitmap(Utils.getSafeDecodeBitmap(file.m_strFullPath, 200));
			// A ticked photo is framed in the highlight colour.
			thumb.setBackgroundColor(CollageContents.selectedThumbIds.contains(file.m_nThumbId)
					? getResources().getColor(R.color.bottom_tab_high) : 0);
			return thumb;
		}
	}
}
