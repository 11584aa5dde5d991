package tattoo.photo.funnyeditor.EditAdpater;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * Thumbnails of the magic brushes (asset paths of brushthumb images).
 */
public class MagicBurshAdapter extends ItemListAdapter<String> {

    public interface MagicItemClickListener extends ItemClickListener {
    }

    public MagicBurshAdapter(Context context, List<String> list) {
        super(context, list);
    }

    public void setClickListener(MagicItemClickListener itemClickListener) {
        this.clickListener = itemClickListener;
    }

    @Override
    protected View createView(ViewGroup parent) {
        return thumb(parent, THUMB_DP, ImageView.ScaleType.FIT_CENTER);
    }

    @Override
    protected void bind(View view, String entry) {
        loadAsset((ImageView) view, entry);
    }
}
