/*
 * Sticker grid whose data can be swapped: bind loads each EmojiObject's emoji_path through
 * loadAsset instead of the default toString handling, and updateData replaces the list and rebinds
 * every cell.
 */
package tattoo.photo.funnyeditor.EditAdpater;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import tattoo.photo.funnyeditor.android.objects.EmojiObject;

/**
 * Sticker grid: each EmojiObject's emoji_path asset image in a square cell.
 */
public class EmojieAdapter extends ItemListAdapter<EmojiObject> {

    public interface EmojieItemClickListener extends ItemClickListener {
    }

    public EmojieAdapter(Context context, List<EmojiObject> list) {
        // Size 0 makes each cell as wide as its grid column, and the square ImageView then matches
        // its height to that width.
        super(context, list, 0, ImageView.ScaleType.FIT_CENTER);
    }

    public void setClickListener(EmojieItemClickListener itemClickListener) {
        this.clickListener = itemClickListener;
    }

    /** Shows another sticker set. */
    public void updateData(ArrayList<EmojiObject> list) {
        this.mList = list;
        notifyDataSetChanged();
    }

    @Override
    protected void bind(View view, EmojiObject entry) {
        loadAsset((ImageView) view, entry.emoji_path);
    }
}
