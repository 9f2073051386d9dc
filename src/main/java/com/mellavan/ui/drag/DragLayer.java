/*
 * Acts as DragController's listener. onDragStart lays a translucent ImageView copy over the source
 * cell, onDragMove centres it on the finger, and onDrop removes it and exchanges drawables between
 * the source and the ImageCell under the drop point. The controller must be set here for touches
 * to reach it, and the cells must share that controller.
 */
package com.mellavan.ui.drag;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Root of every collage layout. While a photo is dragged it takes the touches, shows a faded copy
 * of the photo under the finger, and on release swaps the photo with the cell it is over.
 */
public class DragLayer extends FrameLayout implements DragController.DragListener {
	private DragController mDragController;
	private ImageView mDragView;

	public DragLayer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDragController(DragController controller) {
		mDragController = controller;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Takes the touch stream only while a drag runs, so children and their long presses work
		// otherwise; once taken, the rest of the gesture arrives at onTouchEvent in this layer's
		// coordinates.
		return mDragController != null && mDragController.isDragging();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return mDragController != null && mDragController.onTouchEvent(ev);
	}

	@Override
	public void onDragStart(ImageCell source) {
		mDragView = new ImageView(getContext());
		mDragView.setImageDrawable(source.getDrawable());
		mDragView.setScaleType(source.getScaleType());
		mDragView.setAlpha(0.6f);
		// Added last, so it draws above every cell; it is sized like the source so the copy
		// matches it.
		addView(mDragView, new LayoutParams(source.getWidth(), source.getHeight()));
		Rect r = cellRect(source);
		mDragView.setX(r.left);
		mDragView.setY(r.top);
	}

	@Override
	public void onDragMove(float x, float y) {
		// Centres the copy on the finger: a 200x100 copy at (300, 400) goes to (200, 350).
		mDragView.setX(x - mDragView.getWidth() / 2f);
		mDragView.setY(y - mDragView.getHeight() / 2f);
	}

	@Override
	public void onDrop(ImageCell source, float x, float y) {
		// The copy is removed first; it is a plain ImageView, so it is never taken for a target.
		removeView(mDragView);
		mDragView = null;
		ImageCell target = findCellAt(this, (int) x, (int) y);
		// Dropping on the source or outside every cell leaves both drawables in place; otherwise
		// only the drawables move, so the cells keep their size and position.
		if (target != null && target != source) {
			Drawable photo = source.getDrawable();
			source.setImageDrawable(target.getDrawable());
			target.setImageDrawable(photo);
		}
	}

	/**
	 * Gives the cell's bounds in this layer's coordinates; the view must be a descendant, or
	 * offsetDescendantRectToMyCoords throws.
	 */
	private Rect cellRect(View cell) {
		Rect r = new Rect(0, 0, cell.getWidth(), cell.getHeight());
		offsetDescendantRectToMyCoords(cell, r);
		return r;
	}

	private ImageCell findCellAt(ViewGroup group, int x, int y) {
		// Searches depth-first in child order and returns the first ImageCell whose rectangle
		// holds the point, so where cells overlap the earlier child wins.
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			if (child instanceof ImageCell && cellRect(child).contains(x, y))
				return (ImageCell) child;
			if (child instanceof ViewGroup) {
				ImageCell cell = findCellAt((ViewGroup) child, x, y);
				if (cell != null)
					return cell;
			}
		}
		return null;
	}
}
