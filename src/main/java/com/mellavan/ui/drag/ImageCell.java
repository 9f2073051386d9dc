/*
 * Cells ignore long presses until setDragController both stores the controller and registers the
 * cell as its own long-click listener.
 */
package com.mellavan.ui.drag;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/**
 * One photo of a collage. A long press starts dragging its photo.
 */
public class ImageCell extends ImageView implements View.OnLongClickListener {
	private DragController mDragController;

	public ImageCell(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDragController(DragController controller) {
		mDragController = controller;
		setOnLongClickListener(this);
	}

	@Override
	public boolean onLongClick(View v) {
		// An empty cell declines the long press, so no drag of nothing starts and other handlers
		// still see the press.
		if (getDrawable() == null)
			return false;
		mDragController.startDrag(this);
		return true;
	}
}
