/*
 * Album viewer pager: instantiateItem makes a full-size ImageView for each page, adds it to the
 * container, loads the file at that position with Glide and returns the view itself as the page
 * key. destroyItem removes that view, and isViewFromObject matches by identity because the key and
 * the view are the same object.
 */
package tattoo.photo.funnyeditor.EditAdpater;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.List;

/**
 * Album pager: one page per saved picture (absolute file paths), shown full size.
 */
public class PagerDataAdapter extends PagerAdapter {

    private final Context mContext;
    /**
     * The list is kept by reference, so a caller that changes it must call notifyDataSetChanged
     * for getCount to take effect.
     */
    private final List<String> mList;

    public PagerDataAdapter(Context context, List<String> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView view = new ImageView(mContext);
        view.setScaleType(ImageView.ScaleType.FIT_CENTER);
        container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        Glide.with(mContext).load(new File(mList.get(position))).into(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
