/*
 * Effect thumbnails: each asset path is loaded by ItemListAdapter into a 64dp square, cropped to
 * fill, and a tap reports its view and position to the EffectItemClickListener.
 */
package tattoo.photo.funnyeditor.EditAdpater;

import android.content.Context;
import android.widget.ImageView;

import java.util.List;

/**
 * Thumbnails of the colour effects (asset paths of lookupThumb images).
 */
public class EffectrAdapter extends ItemListAdapter<String> {

    public interface EffectItemClickListener extends ItemClickListener {
    }

    public EffectrAdapter(Context context, List<String> list) {
        super(context, list, 64, ImageView.ScaleType.CENTER_CROP);
    }

    public void setClickListener(EffectItemClickListener itemClickListener) {
        this.clickListener = itemClickListener;
    }
}
