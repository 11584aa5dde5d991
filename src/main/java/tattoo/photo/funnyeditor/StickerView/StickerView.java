/*
 * Shows one sticker bitmap, positioned by a Matrix that maps bitmap pixels to view coordinates,
 * and edits that matrix from touches. setBitmap resets placement. place() then centres and scales
 * the sticker once the view has a non-zero size, whether that comes through setBitmap,
 * onSizeChanged or the first onDraw. onDraw and onTouchEvent both read the corner points from the
 * same matrix, so the drawn controls and their hit areas match. A DOWN on the delete control only
 * calls the listener. A DOWN on the resize control or on the sticker body sets mode, which decides
 * what MOVE events do until UP or CANCEL.
 */
package tattoo.photo.funnyeditor.StickerView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * A full-size view holding one sticker bitmap placed by a Matrix. In edit mode it draws a frame,
 * a delete control (top-left) and a resize/rotate control (bottom-right). Touches that miss the
 * sticker return false so they reach the views below.
 */
public class StickerView extends View {

    /**
     * Host callbacks. onDeleteClick fires on a DOWN inside the delete control while in edit mode.
     * onEdit fires on a DOWN inside the sticker body while not in edit mode, so the host can
     * select this view.
     */
    public interface OperationListener {
        void onDeleteClick();

        void onEdit(StickerView stickerView);
    }

    /**
     * NONE ignores MOVE. DRAG moves the sticker by finger deltas. RESIZE rebuilds scale and
     * rotation around the centre from the matrix saved at DOWN.
     */
    private static final int NONE = 0, DRAG = 1, RESIZE = 2;

    private Bitmap bitmap;
    /**
     * Every move, scale and rotation is applied here, and corners() and isInSticker() both read
     * it.
     */
    private final Matrix matrix = new Matrix();
    /**
     * Copy of matrix taken when a resize starts. Each MOVE starts again from it, so scale and
     * rotation do not compound from frame to frame.
     */
    private final Matrix savedMatrix = new Matrix();
    private boolean inEdit;
    /**
     * Set once place() has applied the initial scale. Later size changes then keep the user's
     * edits, and setBitmap clears it so a new bitmap is placed again.
     */
    private boolean placed;
    private OperationListener listener;
    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint deletePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint resizePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 12 dp in pixels: the drawn control radius, the touch hit radius and the smallest pivot
     * distance a resize may use.
     */
    private final float radius;
    private int mode = NONE;
    /**
     * lastX/lastY hold the previous drag point. centerX/centerY, startDist and startAngle record
     * the pivot and the finger's distance and angle from it when a resize began.
     */
    private float lastX, lastY, centerX, centerY, startDist, startAngle;

    public StickerView(Context context) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        radius = 12 * density;
        linePaint.setColor(Color.WHITE);
        linePaint.setStrokeWidth(2 * density);
        deletePaint.setColor(Color.RED);
        resizePaint.setColor(Color.BLUE);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        // If the view has no size yet, place() returns at once and placement waits for
        // onSizeChanged or onDraw.
        placed = false;
        place();
        invalidate();
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    public void setOperationListener(OperationListener listener) {
        this.listener = listener;
    }

    /** Centres the sticker, scaled to about half the view's smaller side, once there is a size. */
    private void place() {
        if (placed || bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // The longer bitmap side becomes half the shorter view side. For example, a 128x128 bitmap
        // in a 320x480 view gives s = 320 / 2 / 128 = 1.25, so it is drawn 160 px wide.
        float s = Math.min(getWidth(), getHeight()) / 2f / Math.max(bitmap.getWidth(), bitmap.getHeight());
        matrix.setScale(s, s);
        // Centres the scaled bitmap: continuing the example, (320 - 160) / 2 = 80 from the left
        // and (480 - 160) / 2 = 160 from the top.
        matrix.postTranslate((getWidth() - bitmap.getWidth() * s) / 2f, (getHeight() - bitmap.getHeight() * s) / 2f);
        placed = true;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        place();
    }

    /** The bitmap's corners in view coordinates: top-left, top-right, bottom-right, bottom-left. */
    private float[] corners() {
        float w = bitmap.getWidth(), h = bitmap.getHeight();
        // Index pair 0-1 is where the delete control sits and pair 4-5 the resize control; onDraw
        // joins each corner to the next with wraparound.
        float[] pts = {0, 0, w, 0, w, h, 0, h};
        matrix.mapPoints(pts);
        return pts;
    }

    private boolean isInSticker(float x, float y) {
        Matrix inverse = new Matrix();
        // A matrix with zero scale has no inverse, and then no point counts as inside.
        if (!matrix.invert(inverse)) {
            return false;
        }
        float[] p = {x, y};
        inverse.mapPoints(p);
        // Testing in bitmap space handles rotation and scale: the point is inside if it maps into
        // the plain bitmap rectangle.
        return p[0] >= 0 && p[1] >= 0 && p[0] <= bitmap.getWidth() && p[1] <= bitmap.getHeight();
    }

    private static float dist(float x1, float y1, float x2, float y2) {
        return (float) Math.hypot(x2 - x1, y2 - y1);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        // Placement is checked again before drawing; once placed is set, place() returns
        // immediately.
        place();
        canvas.drawBitmap(bitmap, matrix, bitmapPaint);
        if (!inEdit) {
            return;
        }
        float[] p = corners();
        // i = 0 joins corner 0 to corner 1, and so on, until i = 6 joins corner 3 back to corner 0
        // through the % 8 wrap.
        for (int i = 0; i < 8; i += 2) {
            canvas.drawLine(p[i], p[i + 1], p[(i + 2) % 8], p[(i + 3) % 8], linePaint);
        }
        // d is half the length of the glyph strokes: an X on the delete circle, and on the resize
        // circle a diagonal with two short strokes at its lower-right end.
        float d = radius / 2;
        canvas.drawCircle(p[0], p[1], radius, deletePaint);
        canvas.drawLine(p[0] - d, p[1] - d, p[0] + d, p[1] + d, linePaint);
        canvas.drawLine(p[0] - d, p[1] + d, p[0] + d, p[1] - d, linePaint);
        canvas.drawCircle(p[4], p[5], radius, resizePaint);
        canvas.drawLine(p[4] - d, p[5] - d, p[4] + d, p[5] + d, linePaint);
        canvas.drawLine(p[4] + d, p[5] + d, p[4] + d, p[5], linePaint);
        canvas.drawLine(p[4] + d, p[5] + d, p[4], p[5] + d, linePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Controls are tested before the body, so a touch on a control that overlaps the
                // sticker goes to the control.
                float[] p = corners();
                mode = NONE;
                if (inEdit && dist(x, y, p[0], p[1]) <= radius) {
                    if (listener != null) {
                        listener.onDeleteClick();
                    }
                    // Consumes the gesture without setting a mode, so its MOVE events change
                    // nothing.
                    return true;
                }
                if (inEdit && dist(x, y, p[4], p[5]) <= radius) {
                    mode = RESIZE;
                    // The midpoint of the top-left and bottom-right corners is the sticker's
                    // centre, even when it is rotated.
                    centerX = (p[0] + p[4]) / 2;
                    centerY = (p[1] + p[5]) / 2;
                    startDist = dist(centerX, centerY, x, y);
                    startAngle = (float) Math.toDegrees(Math.atan2(y - centerY, x - centerX));
                    savedMatrix.set(matrix);
                    return true;
                }
                if (isInSticker(x, y)) {
                    mode = DRAG;
                    lastX = x;
                    lastY = y;
                    // Only an unselected sticker reports onEdit; a DOWN on a selected one just
                    // starts a drag.
                    if (!inEdit && listener != null) {
                        listener.onEdit(this);
                    }
                    return true;
                }
                // False on DOWN means the rest of this gesture is not delivered here, so it
                // reaches the views below.
                return false;
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {
                    // postTranslate works in view coordinates, so the sticker follows the finger
                    // whatever its rotation or scale.
                    matrix.postTranslate(x - lastX, y - lastY);
                    lastX = x;
                    lastY = y;
                    invalidate();
                } else if (mode == RESIZE && startDist > 0) {
                    // Never shrink the half diagonal below the control's radius.
                    float s = Math.max(dist(centerX, centerY, x, y), radius) / startDist;
                    float angle = (float) Math.toDegrees(Math.atan2(y - centerY, x - centerX));
                    // Because each MOVE starts from savedMatrix, scale and angle are relative to
                    // the gesture start. A finger 150 px from the pivot after starting at 100 px
                    // gives s = 1.5.
                    matrix.set(savedMatrix);
                    matrix.postScale(s, s, centerX, centerY);
                    matrix.postRotate(angle - startAngle, centerX, centerY);
                    invalidate();
                }
                // MOVE is consumed in every mode, NONE included.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mode = NONE;
                return true;
        }
        // Reached only by other actions, such as a second finger going down; they are consumed
        // only while a gesture is active.
        return mode != NONE;
    }
}
