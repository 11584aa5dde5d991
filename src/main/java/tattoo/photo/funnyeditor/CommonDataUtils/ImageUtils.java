package tattoo.photo.funnyeditor.CommonDataUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.IOException;

/**
 * Singleton that decodes picture files scaled down (power-of-two inSampleSize) so the longer side
 * is at most MAX_SIZE pixels, and turned upright by their EXIF orientation.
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

    /** The decoded, scaled-down, upright picture, or null when the file can't be read or decoded. */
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
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        // Upright by the EXIF orientation, as the image loader shows the same file
        // (considerExifParams): the mirrored orientations are mirrored back, then it turns.
        Matrix matrix = new Matrix();
        try {
            switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                    matrix.postScale(-1, 1);
                    break;
                case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                    matrix.postScale(-1, 1);
                case ExifInterface.ORIENTATION_ROTATE_180:
                    matrix.postRotate(180);
                    break;
                case ExifInterface.ORIENTATION_TRANSVERSE:
                    matrix.postScale(-1, 1);
                case ExifInterface.ORIENTATION_ROTATE_90:
                    matrix.postRotate(90);
                    break;
                case ExifInterface.ORIENTATION_TRANSPOSE:
                    matrix.postScale(-1, 1);
                case ExifInterface.ORIENTATION_ROTATE_270:
                    matrix.postRotate(270);
                    break;
            }
        } catch (IOException e) {
            DebugMode.printException(e);
        }
        return bitmap == null ? null : Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
