package tattoo.photo.funnyeditor.EditAdpater;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * Thumbnails of the outline frames (asset paths of border images).
 */
public class OutlineAdapter extends ItemListAdapter<String> {

    public interface OutlineItemClickListener extends ItemClickListener {
    }

    public OutlineAdapter(Context context, List<String> list) {
        super(context, list);
    }

    public void setClickListener(OutlineItemClickListener itemClickListener) {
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
