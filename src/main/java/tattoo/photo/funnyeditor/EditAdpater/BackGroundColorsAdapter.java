package tattoo.photo.funnyeditor.EditAdpater;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * Background choices: "#RRGGBB" swatches, after the photo's "file:" copy when the list starts with one.
 */
public class BackGroundColorsAdapter extends ItemListAdapter<String> {

    public interface BackGroundCoItemClickListener extends ItemClickListener {
    }

    public BackGroundColorsAdapter(Context context, List<String> list) {
        super(context, list);
    }

    public void setClickListener(BackGroundCoItemClickListener itemClickListener) {
        this.clickListener = itemClickListener;
    }

    @Override
    protected View createView(ViewGroup parent) {
        return thumb(parent, THUMB_DP, ImageView.ScaleType.CENTER_CROP);
    }

    @Override
    protected void bind(View view, String entry) {
        if (entry.startsWith("file:")) loadAsset((ImageView) view, entry);
        else showColor((ImageView) view, entry);
    }
}
