package tattoo.photo.funnyeditor.EditAdpater;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

/**
 * Base of the editor's list adapters: one view (made in code) per list entry, and a tap on an
 * item reports the view and its adapter position to the listener, when one is set. By default an
 * entry is a square image: a "#RRGGBB" swatch, a "file:" Uri, or else an asset path.
 */
public class ItemListAdapter<T> extends RecyclerView.Adapter<ItemListAdapter.Holder> {

    /** The click callback that every adapter's own listener interface extends. */
    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    protected final Context mContext;
    protected List<T> mList;
    ItemClickListener clickListener;
    private final int sizeDp;
    private final ImageView.ScaleType scale;

    /** Items are square images sizeDp wide, or as wide as their grid cell when sizeDp is 0. */
    ItemListAdapter(Context context, List<T> list, int sizeDp, ImageView.ScaleType scale) {
        this.mContext = context;
        this.mList = list;
        this.sizeDp = sizeDp;
        this.scale = scale;
    }

    /** Makes the view of one item. */
    protected View createView(ViewGroup parent) {
        ImageView view = new ImageView(parent.getContext()) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                super.onMeasure(widthMeasureSpec, widthMeasureSpec);
            }
        };
        float density = parent.getResources().getDisplayMetrics().density;
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(
                sizeDp > 0 ? (int) (sizeDp * density) : ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        int margin = (int) (2 * density);
        params.setMargins(margin, margin, margin, margin);
        view.setLayoutParams(params);
        view.setScaleType(scale);
        return view;
    }

    /** Shows entry in a view made by createView. */
    protected void bind(View view, T entry) {
        String item = entry.toString();
        if (item.startsWith("#")) {
            Glide.clear(view);
            ((ImageView) view).setImageDrawable(null);
            view.setBackgroundColor(android.graphics.Color.parseColor(item));
        } else {
            loadAsset((ImageView) view, item);
        }
    }

    public static class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final ItemListAdapter<?> adapter;

        Holder(View view, ItemListAdapter<?> adapter) {
            super(view);
            this.adapter = adapter;
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (adapter.clickListener != null)
                adapter.clickListener.onItemClick(v, getAdapterPosition());
        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(createView(parent), this);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        bind(holder.itemView, mList.get(position));
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Loads an asset path, or an entry that is already a "file:" Uri as it is. A file is the
     * photo's copy, rewritten under the same name for each new photo, so Glide's caches are
     * skipped for it.
     */
    void loadAsset(ImageView view, String entry) {
        view.setBackgroundColor(0);
        boolean photo = entry.startsWith("file:");
        String uri = photo ? entry : "file:///android_asset/" + entry;
        Glide.with(mContext).load(Uri.parse(uri)).skipMemoryCache(photo)
                .diskCacheStrategy(photo ? DiskCacheStrategy.NONE : DiskCacheStrategy.RESULT).into(view);
    }
}
