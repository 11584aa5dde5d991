/*
 * Holds one draggable text bar, tracked in the bar field. getSnapText and settextandaddview test
 * bar.getParent() == this, so a bar removed from this layout counts as absent. settextandaddview
 * either retexts the existing bar or builds a new TextView. The new bar feeds every touch to a
 * GestureDetector for tap and long press, and drags itself on MOVE. Tap and long press reach the
 * host only through the listener set by setSnapListener; with none set, they do nothing.
 */
package tattoo.photo.funnyeditor.dragSnapView;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Holds one full-width "snap" text bar (dark, semi-transparent, white centred text). The bar
 * drags up and down inside this view; a tap asks to edit it and a long press asks to remove it.
 */
public class DragSnapView extends FrameLayout {

    /**
     * removeSnapText is called on a long press. GetTextView is called on a tap with the bar
     * itself, so the host can edit its text.
     */
    public interface DrawgviewEditInterface {
        void removeSnapText();

        void GetTextView(TextView textView);
    }

    private TextView bar;
    private DrawgviewEditInterface listener;
    /**
     * Raw finger Y and the bar's translationY at DOWN. Each MOVE computes the translation from
     * these rather than adding deltas, so rounding does not build up.
     */
    private float downRawY, downTranslationY;

    public DragSnapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSnapListener(DrawgviewEditInterface listener) {
        this.listener = listener;
    }

    /** The bar's text, or "" when there is no bar (also after removeAllViews()). */
    public String getSnapText() {
        if (bar == null || bar.getParent() != this) {
            return "";
        }
        return bar.getText().toString();
    }

    /** Sets the text of the bar already shown, where it stands; with none, adds one, vertically centred. */
    public void settextandaddview(String text) {
        if (bar != null && bar.getParent() == this) {
            bar.setText(text);
            return;
        }
        final TextView textView = new TextView(getContext());
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        textView.setPadding(pad, pad, pad, pad);
        textView.setBackgroundColor(0x99000000);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        textView.setGravity(Gravity.CENTER);
        textView.setText(text);

        final GestureDetector detector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (listener != null) {
                    listener.GetTextView(textView);
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (listener != null) {
                    listener.removeSnapText();
                }
            }
        });
        textView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Every event goes to the detector first, so taps, long presses and drags are read
                // from the same stream. Returning true keeps the gesture coming to the bar.
                detector.onTouchEvent(event);
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    downRawY = event.getRawY();
                    downTranslationY = v.getTranslationY();
                } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
                    // Example: DOWN at raw Y 500 with translation 0, then MOVE to raw Y 560, gives
                    // 60 before clamping.
                    float y = downTranslationY + event.getRawY() - downRawY;
                    // getTop and getBottom are layout positions that ignore translation, so min
                    // lets the top reach 0 and max lets the bottom reach getHeight(), keeping the
                    // bar inside this view.
                    float min = -v.getTop();
                    float max = getHeight() - v.getBottom();
                    v.setTranslationY(Math.max(min, Math.min(max, y)));
                }
                return true;
            }
        });
        bar = textView;
        // Full width with CENTER_VERTICAL places the bar across the middle; dragging then changes
        // only translationY, never the layout.
        addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL));
    }
}
