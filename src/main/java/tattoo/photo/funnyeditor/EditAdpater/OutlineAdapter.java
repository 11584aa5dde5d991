/*
 * Outline frame thumbnails: asset paths shown in 64dp squares with FIT_CENTER so the whole frame
 * stays visible, and a tap goes to the OutlineItemClickListener with its position.
 */
package tattoo.photo.funnyeditor.EditAdpater;

import android.content.Context;
import android.widget.ImageView;

import java.util.List;

/**
 * Thumbnails of the outline frames (asset paths of border images).
 */
public class OutlineAdapter extends ItemListAdapter<String> {

    public interface OutlineItemClickListener extends ItemClickListener {
    }

    public OutlineAdapter(Context context, List<String> list) {
        super(context, list, 64, ImageView.ScaleType.FIT_CENTER);
    }

    public void setClickListener(OutlineItemClickListener itemClickListener) {
        this.clickListener = itemClickListener;
    }
}
