/*
 * Callback contract that receives a touched view and its motion event.
 */
package tattoo.photo.funnyeditor.android.multitouch;

import android.view.MotionEvent;
import android.view.View;

public interface MyTouchListener {
	void callback(View view, MotionEvent event);
}
