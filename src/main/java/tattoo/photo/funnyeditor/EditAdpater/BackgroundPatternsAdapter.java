package tattoo.photo.funnyeditor.EditAdpater;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * Thumbnails of background or texture images: asset paths, or the photo's "file:" copy.
 */
public class BackgroundPatternsAdapter extends ItemListAdapter<String> {

    public interface BackgroundPatternsItemClickListener extends ItemClickListener {
    }

    public BackgroundPatternsAdapter(Context context, List<String> list) {
        super(context, list);
    }

    public void setClickListener(BackgroundPatternsItemClickListener itemClickListener) {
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
