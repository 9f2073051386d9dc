/*
 * A long press on an ImageCell calls startDrag, which records the source and lets the listener
 * draw its copy. From then on the listener's view forwards touch events to onTouchEvent until a
 * release or cancel clears the source. setDragListener must come before startDrag, which calls the
 * listener directly.
 */
package com.mellavan.ui.drag;

import android.content.Context;
import android.view.MotionEvent;

/**
 * Holds the state of one drag of a photo: the cell it started from, and the listener (the drag
 * layer on screen) that is told where it moves and where it is dropped.
 */
public class DragController {
	public interface DragListener {
		void onDragStart(ImageCell source);

		void onDragMove(float x, float y);

		void onDrop(ImageCell source, float x, float y);
	}

	private DragListener mListener;
	private ImageCell mDragSource;

	public DragController(Context context) {
	}

	public void setDragListener(DragListener listener) {
		mListener = listener;
	}

	public void startDrag(ImageCell source) {
		mDragSource = source;
		mListener.onDragStart(source);
	}

	/**
	 * True from startDrag until the next up or cancel event.
	 */
	public boolean isDragging() {
		return mDragSource != null;
	}

	/**
	 * Takes the touch events of a drag in the drag layer's coordinates. A release drops the photo
	 * there; a cancel drops it nowhere.
	 */
	public boolean onTouchEvent(MotionEvent ev) {
		// Outside a drag, events are declined so normal touch handling goes on.
		if (mDragSource == null)
			return false;
		// Kept locally because the field is cleared before onDrop runs, so a listener that checks
		// isDragging already sees the drag as over.
		ImageCell source = mDragSource;
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			mListener.onDragMove(ev.getX(), ev.getY());
			break;
		case MotionEvent.ACTION_UP:
			mDragSource = null;
			mListener.onDrop(source, ev.getX(), ev.getY());
			break;
		case MotionEvent.ACTION_CANCEL:
			mDragSource = null;
			// Drops at (-1, -1), a point above and to the left of the layer's own area.
			mListener.onDrop(source, -1, -1);
			break;
		}
		// Every event is consumed while dragging, including kinds not handled above.
		return true;
	}
}
