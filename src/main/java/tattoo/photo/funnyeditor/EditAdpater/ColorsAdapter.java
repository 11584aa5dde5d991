/*
 * Text colour swatches: ItemListAdapter's default bind paints each "#RRGGBB" entry as the
 * background of a 40dp square, and a tap reports its position to the ColorsItemClickListener.
 */
package tattoo.photo.funnyeditor.EditAdpater;

import android.content.Context;
import android.widget.ImageView;

import java.util.List;

/**
 * Swatches of the text colours ("#RRGGBB" entries).
 */
public class ColorsAdapter extends ItemListAdapter<String> {

    public interface ColorsItemClickListener extends ItemClickListener {
    }

    public ColorsAdapter(Context context, List<String> list) {
        super(context, list, 40, ImageView.ScaleType.CENTER_CROP);
    }

    public void setClickListener(ColorsItemClickListener itemClickListener) {
        this.clickListener = itemClickListener;
    }
}
