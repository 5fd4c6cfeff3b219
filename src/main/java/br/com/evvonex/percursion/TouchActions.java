/*
 * Hit-tests a touch in container coordinates against a pad nested beneath that container.
 */
package br.com.evvonex.percursion;

import android.view.MotionEvent;
import android.view.View;

public class TouchActions {

	/**
	 * Tells whether the event, in the container's coordinates, falls inside the pad. The pad may
	 * sit in rows inside the container, so its offsets are added up to the container.
	 */
	public boolean isOver(View pad, View container, MotionEvent event) {
		int left = 0, top = 0;
		// pad must sit under container, or the cast fails once the walk passes the root.
		for (View v = pad; v != container; v = (View) v.getParent()) {
			left += v.getLeft();
			top += v.getTop();
		}
		float x = event.getX() - left, y = event.getY() - top;
		// Left and top edges count as inside, right and bottom edges as outside.
		return x >= 0 && y >= 0 && x < pad.getWidth() && y < pad.getHeight();
	}
}
