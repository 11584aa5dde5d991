// Stand-in for GPUImage: GL can't run under Robolectric, so the filter runs on the CPU.
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Holds an image and a filter; getBitmapWithFilterApplied gives a new filtered bitmap and leaves
 * the image as it was.
 */
public class GPUImage {

    private Bitmap image;
    private GPUImageLookupFilter filter;

    public GPUImage(Context context) {
    }

    public void setImage(Bitmap bitmap) {
        image = bitmap;
    }

    public void setFilter(GPUImageLookupFilter filter) {
        this.filter = filter;
    }

    public Bitmap getBitmapWithFilterApplied() {
        if (image == null) {
            throw new IllegalStateException("No image set");
        }
        return (filter != null ? filter : new GPUImageLookupFilter()).apply(image);
    }
}
