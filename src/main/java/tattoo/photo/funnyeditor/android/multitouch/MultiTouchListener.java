package tattoo.photo.funnyeditor.android.multitouch;

import android.view.MotionEvent;
import android.view.View;

/**
 * Moves the touched view with one finger (translationX/Y, from raw screen coordinates so the
 * view's own movement does not feed back) and pinch-scales it with two. Every event also goes to
 * the callback.
 */
public class MultiTouchListener implements View.OnTouchListener {

    private static final float MIN_SCALE = 0.2f, MAX_SCALE = 5f;

    private final MyTouchListener callback;
    private float lastRawX, lastRawY;
    private float startSpacing, startScale;
    private boolean pinching;
    private boolean resetLast;

    public MultiTouchListener(MyTouchListener callback) {
        this.callback = callback;
    }

    /** Finger distance in screen pixels: local distance times the view's current scale. */
    private static float spacing(View view, MotionEvent event) {
        float dx = event.getX(0) - event.getX(1);
        float dy = event.getY(0) - event.getY(1);
        return (float) Math.hypot(dx, dy) * view.getScaleX();
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (callback != null) {
            callback.callback(view, event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastRawX = event.getRawX();
                lastRawY = event.getRawY();
                pinching = false;
                resetLast = false;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (event.getPointerCount() == 2) {
                    startSpacing = spacing(view, event);
                    startScale = view.getScaleX();
                    pinching = startSpacing > 0;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (pinching && event.getPointerCount() >= 2) {
                    float s = startScale * spacing(view, event) / startSpacing;
                    s = Math.max(MIN_SCALE, Math.min(MAX_SCALE, s));
                    view.setScaleX(s);
                    view.setScaleY(s);
                } else if (resetLast) {
                    // First move after a finger was lifted: the raw point may belong to another
                    // finger now, so only take it as the new reference.
                    lastRawX = event.getRawX();
                    lastRawY = event.getRawY();
                    resetLast = false;
                } else if (!pinching) {
                    view.setTranslationX(view.getTranslationX() + event.getRawX() - lastRawX);
                    view.setTranslationY(view.getTranslationY() + event.getRawY() - lastRawY);
                    lastRawX = event.getRawX();
                    lastRawY = event.getRawY();
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                pinching = false;
                resetLast = true;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                pinching = false;
                break;
        }
        return true;
    }
}
