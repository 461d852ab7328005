package com.peltevia.teacher.photoview;

/**
 * Callback when the user drags the view.
 */
public interface OnViewDragListener {
	/**
	 * Same signature as OnGestureListener.onDrag, but public so callers outside the package can
	 * use it.
	 */
	void onDrag(float dx, float dy);
}
