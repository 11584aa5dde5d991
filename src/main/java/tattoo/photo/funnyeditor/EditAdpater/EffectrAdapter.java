package tattoo.photo.funnyeditor.EditAdpater;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * Thumbnails of the colour effects (asset paths of lookupThumb images).
 */
public class EffectrAdapter extends ItemListAdapter<String> {

    public interface EffectItemClickListener extends ItemClickListener {
    }

    public EffectrAdapter(Context context, List<String> list) {
        super(context, list);
    }

    public void setClickListener(EffectItemClickListener itemClickListener) {
        this.clickListener = itemClickListener;
    }

    @Override
    protected View createView(ViewGroup parent) {
        return thumb(parent, THUMB_DP, ImageView.ScaleType.CENTER_CROP);
    }

    @Override
    protected void bind(View view, String entry) {
        loadAsset((ImageView) view, entry);
    }
}
