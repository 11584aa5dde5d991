/*
 * Brush thumbnails in 64dp squares, scaled with FIT_CENTER so each stays whole; entries are asset
 * paths, and a tap reports its view and position to the MagicItemClickListener.
 */
package tattoo.photo.funnyeditor.EditAdpater;

import android.content.Context;
import android.widget.ImageView;

import java.util.List;

/**
 * Thumbnails of the magic brushes (asset paths of brushthumb images).
 */
public class MagicBurshAdapter extends ItemListAdapter<String> {

    public interface MagicItemClickListener extends ItemClickListener {
    }

    public MagicBurshAdapter(Context context, List<String> list) {
        super(context, list, 64, ImageView.ScaleType.FIT_CENTER);
    }

    public void setClickListener(MagicItemClickListener itemClickListener) {
        this.clickListener = itemClickListener;
    }
}
