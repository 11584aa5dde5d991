package tattoo.photo.funnyeditor.blur;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Blurs a bitmap on the CPU: two rounds of a horizontal and a vertical box blur, which comes
 * close to a Gaussian blur. Edge pixels are repeated past the border.
 */
public class Blurer {

    /**
     * Returns a new mutable ARGB_8888 blurred copy of sentBitmap, which is left untouched.
     * radius is the box half-width in pixels; below 1 counts as 1. context is not needed.
     */
    public static Bitmap fastblur(Context context, Bitmap sentBitmap, int radius) {
        int w = sentBitmap.getWidth();
        int h = sentBitmap.getHeight();
        int r = Math.max(1, radius);
        int[] pixels = new int[w * h];
        int[] tmp = new int[w * h];
        sentBitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int pass = 0; pass < 2; pass++) {
            for (int y = 0; y < h; y++) {
                boxLine(pixels, tmp, y * w, 1, w, r);
            }
            for (int x = 0; x < w; x++) {
                boxLine(tmp, pixels, x, w, h, r);
            }
        }
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        out.setPixels(pixels, 0, w, 0, 0, w, h);
        return out;
    }

    /**
     * Box-blurs one row (step 1) or column (step = width) of len pixels from src into dst,
     * keeping a running sum of each channel over the 2r+1 pixels around each one.
     */
    private static void boxLine(int[] src, int[] dst, int start, int step, int len, int r) {
        int a = 0, red = 0, green = 0, blue = 0;
        for (int k = -r; k <= r; k++) {
            int p = src[start + clamp(k, len) * step];
            a += p >>> 24;
            red += (p >> 16) & 0xff;
            green += (p >> 8) & 0xff;
            blue += p & 0xff;
        }
        int div = 2 * r + 1;
        for (int i = 0; i < len; i++) {
            dst[start + i * step] = (a / div) << 24 | (red / div) << 16 | (green / div) << 8 | blue / div;
            int in = src[start + clamp(i + r + 1, len) * step];
            int out = src[start + clamp(i - r, len) * step];
            a += (in >>> 24) - (out >>> 24);
            red += ((in >> 16) & 0xff) - ((out >> 16) & 0xff);
            green += ((in >> 8) & 0xff) - ((out >> 8) & 0xff);
            blue += (in & 0xff) - (out & 0xff);
        }
    }

    private static int clamp(int i, int len) {
        return i < 0 ? 0 : (i >= len ? len - 1 : i);
    }
}
