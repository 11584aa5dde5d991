// Stand-in for GPUImage: GL can't run under Robolectric, so the lookup table is applied on the CPU.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;

/**
 * A colour lookup filter. The table is 8x8 tiles (64x64 each in a 512x512 table): a pixel's blue
 * picks the tile, its red is x and its green is y inside the tile. Nearest lookup, alpha kept.
 */
public class GPUImageLookupFilter {

    private int[] table;
    private int tableWidth;
    private int tileSize;

    public void setBitmap(Bitmap lookupTable) {
        tableWidth = lookupTable.getWidth();
        tileSize = tableWidth / 8;
        table = new int[tableWidth * lookupTable.getHeight()];
        lookupTable.getPixels(table, 0, tableWidth, 0, 0, tableWidth, lookupTable.getHeight());
    }

    /** A new mutable ARGB_8888 bitmap: src mapped through the table (a plain copy without one). */
    Bitmap apply(Bitmap src) {
        int w = src.getWidth();
        int h = src.getHeight();
        int[] pixels = new int[w * h];
        src.getPixels(pixels, 0, w, 0, 0, w, h);
        if (table != null) {
            for (int i = 0; i < pixels.length; i++) {
                int p = pixels[i];
                int tile = ((p & 0xff) * 64) >> 8;
                int x = (tile % 8) * tileSize + ((((p >> 16) & 0xff) * tileSize) >> 8);
                int y = (tile / 8) * tileSize + ((((p >> 8) & 0xff) * tileSize) >> 8);
                pixels[i] = (p & 0xff000000) | (table[y * tableWidth + x] & 0x00ffffff);
            }
        }
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        out.setPixels(pixels, 0, w, 0, 0, w, h);
        return out;
    }
}
