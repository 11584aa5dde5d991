package tattoo.photo.funnyeditor.EditAdpater;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * Swatches of the text colours ("#RRGGBB" entries).
 */
public class ColorsAdapter extends ItemListAdapter<String> {

    public interface ColorsItemClickListener extends ItemClickListener {
    }

    public ColorsAdapter(Context context, List<String> list) {
        super(context, list);
    }

    public void setClickListener(ColorsItemClickListener itemClickListener) {
        this.clickListener = itemClickListener;
    }

    @Override
    protected View createView(ViewGroup parent) {
        return thumb(parent, 40, ImageView.ScaleType.CENTER_CROP);
    }

    @Override
    protected void bind(View view, String entry) {
        showColor((ImageView) view, entry);
    }
}
