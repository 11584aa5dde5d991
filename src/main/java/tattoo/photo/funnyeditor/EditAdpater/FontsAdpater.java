/*
 * Font picker that replaces ItemListAdapter's image cells with text: createView builds a padded
 * "Abc" label once per holder, and bind only swaps its typeface to the font asset named by the
 * entry. A tap reaches the FontItemClickListener with the item position.
 */
package tattoo.photo.funnyeditor.EditAdpater;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * A sample text ("Abc") in each font of the list (asset paths such as "fonts/DejaVuSans.ttf").
 */
public class FontsAdpater extends ItemListAdapter<String> {

    public interface FontItemClickListener extends ItemClickListener {
    }

    public FontsAdpater(Context context, List<String> list) {
        // The size and scale type go unused here, because createView is overridden and never makes
        // an ImageView.
        super(context, list, 0, null);
    }

    public void setClickListener(FontItemClickListener itemClickListener) {
        this.clickListener = itemClickListener;
    }

    @Override
    protected View createView(ViewGroup parent) {
        TextView view = new TextView(parent.getContext());
        // 12dp in pixels: on a screen with density 2.0 the padding is 24px.
        int padding = (int) (12 * parent.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        view.setText("Abc");
        view.setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    @Override
    protected void bind(View view, String entry) {
        ((TextView) view).setTypeface(Typeface.createFromAsset(mContext.getAssets(), entry));
    }
}
