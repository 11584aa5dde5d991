package tattoo.photo.funnyeditor.EditAdpater;

import android.content.Context;
import android.widget.ImageView;

import java.util.List;

/**
 * Thumbnails of background or texture images: asset paths, or the photo's "file:" copy.
 */
public class BackgroundPatternsAdapter extends ItemListAdapter<String> {

    public interface BackgroundPatternsItemClickListener extends ItemClickListener {
    }

    public BackgroundPatternsAdapter(Context context, List<String> list) {
        super(context, list, 64, ImageView.ScaleType.CENTER_CROP);
    }

    public void setClickListener(BackgroundPatternsItemClickListener itemClickListener) {
        this.clickListener = itemClickListener;
    }
}
