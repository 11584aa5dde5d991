/*
 * RecyclerView adapter that lists app entries, each as a square thumbnail with a name, loading
 * images through Glide. Each view holder sizes its thumbnail from the screen width when it is
 * created. Clicks on the row, title or thumbnail all go to one optional listener, with the item's
 * adapter position. Binding loads the logo URL when it is non-empty and otherwise the IMG_URL
 * value.
 */
package tattoo.photo.funnyeditor.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

import tattoo.photo.funnyeditor.Bean.BeanMoreApp;
import tattoo.photo.funnyeditor.R;

public class MoreAppAdapter extends RecyclerView.Adapter<MoreAppAdapter.MyViewHolder> {

    /**
     * Optional: clicks are dropped while it is null. Holders read it on each click, so it can be
     * set or replaced at any time.
     */
    private MoreAppItemClickListener clickListener;
    private Context mContext;
    /**
     * Stored as passed, not copied, so it shares its contents with the caller's list.
     */
    private List<BeanMoreApp> albumList;

    public void setClickListener(MoreAppItemClickListener itemClickListener) {
        this.clickListener = itemClickListener;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView title, count;
        public ImageView thumbnail, overflow;
        private final int mWidth;

        public MyViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.title);
            thumbnail = (ImageView) view.findViewById(R.id.thumbnail);

            int width = itemView.getResources().getDisplayMetrics().widthPixels;
            int parentmargin = itemView.getResources().getDimensionPixelSize(R.dimen.inline_padding);
            // Fits four thumbnails across the screen after four margins, and integer division
            // rounds down. For example, width 1080 and margin 12 give (1080 - 48) / 4 = 258 px,
            // used for both height and width.
            mWidth = (width - (parentmargin * 4)) / 4;
            ViewGroup.LayoutParams params = thumbnail.getLayoutParams();
            params.height = mWidth;
            params.width = mWidth;
            thumbnail.setLayoutParams(params);

            view.setTag(view);
            view.setOnClickListener(this);
            title.setOnClickListener(this);
            thumbnail.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition can return RecyclerView.NO_POSITION (-1) when the item was
            // removed before layout, so the listener may receive -1.
            if (MoreAppAdapter.this.clickListener != null)
                MoreAppAdapter.this.clickListener.onItemClick(v, getAdapterPosition());
        }

    }

    public MoreAppAdapter(Context mContext, List<BeanMoreApp> albumList) {
        this.mContext = mContext;
        this.albumList = albumList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_moreapps, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final BeanMoreApp album = albumList.get(position);
        holder.title.setText(album.getName());

        String imageUrl = album.getLogoUrl();

        try {

            // An empty logo URL falls back to the IMG_URL value. A null logo URL makes equals
            // throw, and the catch logs the exception and still loads the logo URL.
            if (imageUrl.equals("")) {
                Glide.with(mContext).load(album.getIMG_URL()).into(holder.thumbnail);
            } else {
                Glide.with(mContext).load(album.getLogoUrl()).into(holder.thumbnail);
            }

        } catch (Exception ex) {
            System.out.println("" + ex.toString());
            Glide.with(mContext).load(album.getLogoUrl()).into(holder.thumbnail);
        }

    }

    @Override
    public int getItemCount() {
        return albumList.size();
    }


    public interface MoreAppItemClickListener {
        void onItemClick(View v, int position);
    }
}
