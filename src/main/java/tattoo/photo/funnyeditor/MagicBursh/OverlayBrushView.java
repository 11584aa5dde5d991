package tattoo.photo.funnyeditor.MagicBursh;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * Transparent layer over the photo. While ontouchoverlayWhenBrushView is false, a finger stroke
 * stamps the chosen brush's images (in turn) along its path, one every half stamp width.
 * Otherwise touches pass through. Strokes can be undone one by one or cleared.
 */
public class OverlayBrushView extends View {

    /** True: touches pass through to the views below. False: touches paint. */
    public boolean ontouchoverlayWhenBrushView = true;

    /** One stamp placement: the bitmap centred at (x, y). */
    static class Stamp {
        final float x, y;
        final Bitmap bitmap;

        Stamp(float x, float y, Bitmap bitmap) {
            this.x = x;
            this.y = y;
            this.bitmap = bitmap;
        }
    }

    private final ArrayList<ArrayList<Stamp>> strokes = new ArrayList<>();
    private ArrayList<Bitmap> brush = new ArrayList<>();
    private ArrayList<Stamp> current;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private float spacing = 1;
    private float lastX, lastY;
    private int next;

    public OverlayBrushView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBrushResFoundMap(ArrayList<Bitmap> stamps) {
        brush = stamps != null ? stamps : new ArrayList<Bitmap>();
        next = 0;
        spacing = 1;
        for (Bitmap b : brush) {
            spacing = Math.max(spacing, b.getWidth() / 2f);
        }
    }

    /** Removes the last stroke. */
    public void UndoBrush() {
        if (!strokes.isEmpty()) {
            strokes.remove(strokes.size() - 1);
            invalidate();
        }
    }

    public void ClearAllBrushes() {
        strokes.clear();
        current = null;
        invalidate();
    }

    private void stamp(float x, float y) {
        current.add(new Stamp(x, y, brush.get(next % brush.size())));
        next++;
        lastX = x;
        lastY = y;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (ontouchoverlayWhenBrushView || brush.isEmpty()) {
            return false;
        }
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                current = new ArrayList<>();
                strokes.add(current);
                stamp(x, y);
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                if (current == null) {
                    break;
                }
                // Step along the line from the last stamp, so fast moves leave no gaps.
                float d = (float) Math.hypot(x - lastX, y - lastY);
                while (d >= spacing) {
                    stamp(lastX + (x - lastX) * spacing / d, lastY + (y - lastY) * spacing / d);
                    d -= spacing;
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                current = null;
                break;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (ArrayList<Stamp> stroke : strokes) {
            for (Stamp s : stroke) {
                canvas.drawBitmap(s.bitmap, s.x - s.bitmap.getWidth() / 2f, s.y - s.bitmap.getHeight() / 2f, paint);
            }
        }
    }
}
