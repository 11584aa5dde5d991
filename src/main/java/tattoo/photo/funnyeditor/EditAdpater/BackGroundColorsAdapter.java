package tattoo.photo.funnyeditor.EditAdpater;

import android.content.Context;
import android.widget.ImageView;

import java.util.List;

/**
 * Background choices: "#RRGGBB" swatches, after the photo's "file:" copy when the list starts with one.
 */
public class BackGroundColorsAdapter extends ItemListAdapter<String> {

    public interface BackGroundCoItemClickListener extends ItemClickListener {
    }

    public BackGroundColorsAdapter(Context context, List<String> list) {
        super(context, list, 64, ImageView.ScaleType.CENTER_CROP);
    }

    public void setClickListener(BackGroundCoItemClickListener itemClickListener) {
        this.clickListener = itemClickListener;
    }
}
