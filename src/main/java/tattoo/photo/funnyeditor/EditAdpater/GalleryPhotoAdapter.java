/*
 * Album grid: each saved-picture path is loaded by Glide as a File into a square cell as wide as
 * its column (size 0), cropped to fill, and a tap goes to the GalleryPhotoItemClickListener.
 */
package tattoo.photo.funnyeditor.EditAdpater;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.List;

/**
 * Square thumbnails of the saved pictures (absolute file paths) for the album grid.
 */
public class GalleryPhotoAdapter extends ItemListAdapter<String> {

    public interface GalleryPhotoItemClickListener extends ItemClickListener {
    }

    public GalleryPhotoAdapter(Context context, List<String> list) {
        super(context, list, 0, ImageView.ScaleType.CENTER_CROP);
    }

    public void setClickListener(GalleryPhotoItemClickListener itemClickListener) {
        this.clickListener = itemClickListener;
    }

    @Override
    protected void bind(View view, String entry) {
        // Glide.with(mContext) ties the load to that context's lifecycle.
        Glide.with(mContext).load(new File(entry)).into((ImageView) view);
    }
}
