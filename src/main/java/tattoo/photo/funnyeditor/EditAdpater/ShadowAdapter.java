package tattoo.photo.funnyeditor.EditAdpater;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * Swatches of the text shadow colours ("#RRGGBB" entries).
 */
public class ShadowAdapter extends ItemListAdapter<String> {

    public interface ShadowItemClickListener extends ItemClickListener {
    }

    public ShadowAdapter(Context context, List<String> list) {
        super(context, list);
    }

    public void setClickListener(ShadowItemClickListener itemClickListener) {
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
