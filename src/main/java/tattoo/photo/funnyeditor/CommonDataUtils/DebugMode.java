package tattoo.photo.funnyeditor.CommonDataUtils;

import android.content.Context;
import android.util.Log;

/**
 * Logs caught exceptions with their stack trace. All three names share one logging path.
 */
public class DebugMode {
    private static final String TAG = "TattooPhotoEditor";

    public static void printException(Exception e) {
        printStackTrace(null, TAG, e);
    }

    public static void PrintException(Exception e) {
        printStackTrace(null, TAG, e);
    }

    public static void printStackTrace(Context context, String tag, Exception e) {
        Log.e(tag == null ? TAG : tag, "" + e, e);
    }
}
