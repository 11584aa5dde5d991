/*
 * Shows an indeterminate ProgressBar as the whole content of a title-less dialog with a
 * transparent window. run() shows it and ClosePD() dismisses it. Both log any exception through
 * DebugMode instead of throwing. owner keeps the constructing Context so run() can check whether
 * an Activity is finishing.
 */
package tattoo.photo.funnyeditor.android.progressview;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Window;
import android.widget.ProgressBar;

import tattoo.photo.funnyeditor.CommonDataUtils.DebugMode;

/**
 * A title-less loader dialog: a spinning ProgressBar on a transparent window that a touch outside
 * does not close.
 */
public class MaterialProgressDialog extends Dialog {

    private final ProgressBar progressBar;
    /**
     * Used only to check whether the owning Activity is finishing; for a non-Activity context,
     * run() skips that check.
     */
    private final Context owner;

    public MaterialProgressDialog(Context context) {
        super(context);
        owner = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);
        setContentView(progressBar);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        setCanceledOnTouchOutside(false);
    }

    public void setLoaderColor(int color) {
        Drawable drawable = progressBar.getIndeterminateDrawable();
        if (drawable != null) {
            // SRC_IN keeps the spinner's shape, taken from its alpha, and replaces its colours
            // with color.
            drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }
    }

    /** Shows the loader unless it is already showing or its activity is finishing. */
    public void run() {
        try {
            if (owner instanceof Activity && ((Activity) owner).isFinishing()) {
                return;
            }
            // Repeated run() calls while the dialog is visible do not show it again.
            if (!isShowing()) {
                show();
            }
        } catch (Exception e) {
            DebugMode.printException(e);
        }
    }

    public void ClosePD() {
        try {
            if (isShowing()) {
                dismiss();
            }
        } catch (Exception e) {
            DebugMode.printException(e);
        }
    }
}
