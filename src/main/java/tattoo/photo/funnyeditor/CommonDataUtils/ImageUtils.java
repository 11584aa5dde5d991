package tattoo.photo.funnyeditor.CommonDataUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Singleton that decodes picture files scaled down (power-of-two inSampleSize) so the longer side
 * is at most MAX_SIZE pixels.
 */
public class ImageUtils {
    private static final int MAX_SIZE = 1024;
    private static ImageUtils instance;

    private ImageUtils() {
    }

    public static synchronized ImageUtils getInstant() {
        if (instance == null) {
            instance = new ImageUtils();
        }
        return instance;
    }

    /** The decoded, scaled-down picture, or null when the file can't be read or decoded. */
    public Bitmap getCompressedBitmap(Context context, String path) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int longer = Math.max(options.outWidth, options.outHeight);
        int sample = 1;
        while (longer / sample > MAX_SIZE) {
            sample *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}
