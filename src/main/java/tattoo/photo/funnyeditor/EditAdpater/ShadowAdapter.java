/*
 * Shadow colour swatches built like ColorsAdapter: each "#RRGGBB" entry paints a 40dp square
 * background, and a tap reports the item's view and position to the ShadowItemClickListener.
 */
package tattoo.photo.funnyeditor.EditAdpater;

import android.content.Context;
import android.widget.ImageView;

import java.util.List;

/**
 * Swatches of the text shadow colours ("#RRGGBB" entries).
 */
public class ShadowAdapter extends ItemListAdapter<String> {

    public interface ShadowItemClickListener extends ItemClickListener {
    }

    public ShadowAdapter(Context context, List<String> list) {
        super(context, list, 40, ImageView.ScaleType.CENTER_CROP);
    }

    public void setClickListener(ShadowItemClickListener itemClickListener) {
        this.clickListener = itemClickListener;
    }
}
