package tattoo.photo.funnyeditor.CommonDataUtils;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Gives every RecyclerView item half the spacing on each side, so neighbours are a full spacing
 * apart.
 */
public class DividerItemImagesDecoration extends RecyclerView.ItemDecoration {
    private final int half;

    public DividerItemImagesDecoration(int spacing) {
        this.half = spacing / 2;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(half, half, half, half);
    }
}
