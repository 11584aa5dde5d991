/*
 * Lists saved image files in a three-column grid and opens a full-screen pager dialog over the
 * same images, with share, set-as-wallpaper and delete actions. One path list, filelist, is handed
 * to the grid adapter and to each pager adapter, and the dialog buttons index into it with the
 * pager's current page. Loading is posted to the handler inherited from BaseActivity: the progress
 * dialog opens before the post and closes inside the posted runnable. A banner ad is loaded in
 * onCreate, and interstitial ads are requested on grid taps, on set-as and on cancelling a delete;
 * each is shown as soon as it loads.
 */
package tattoo.photo.funnyeditor.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import tattoo.photo.funnyeditor.CommonDataUtils.DebugMode;
import tattoo.photo.funnyeditor.CommonDataUtils.Utils;
import tattoo.photo.funnyeditor.EditAdpater.GalleryPhotoAdapter;
import tattoo.photo.funnyeditor.EditAdpater.PagerDataAdapter;
import tattoo.photo.funnyeditor.R;
import tattoo.photo.funnyeditor.android.dialog.AlertDialogManager;
import tattoo.photo.funnyeditor.android.progressview.MaterialProgressDialog;

public class Album extends BaseActivity {

    /**
     * Holds this instance so that the anonymous listeners below have a context for dialogs,
     * adapters, toasts and broadcasts.
     */
    private Activity activity;
    private String TAG = getClass().getSimpleName();
    private AlertDialogManager alert = new AlertDialogManager();
    private RecyclerView recyclerViewAlbum;
    private GalleryPhotoAdapter mGalleryPhotoAdapter;
    /**
     * Paths of the images shown. Every grid and pager adapter here is built with this same list
     * object, and the delete handler removes entries from it by index.
     */
    ArrayList<String> filelist = new ArrayList<>();
    MaterialProgressDialog materialProgressDialog;
    private TextView tvNodataFound;
    private InterstitialAd AdmobInterstitialAd;
    private AdView mAdView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album);
        activity = this;
        mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        // The banner stays visible only after a successful load; a failed load, a closed ad or a
        // click that leaves the app hides it with GONE.
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                mAdView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdClosed() {
                mAdView.setVisibility(View.GONE);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                mAdView.setVisibility(View.GONE);
            }

            @Override
            public void onAdLeftApplication() {
                mAdView.setVisibility(View.GONE);
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }


        });
        // The listener is attached before the request starts, so callbacks from this load reach
        // it.
        mAdView.loadAd(adRequest);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Clearing the default title leaves only the custom txtTitle view to show a heading in the
        // toolbar.
        setTitle("");
        TextView txtTitle = toolbar.findViewById(R.id.txtTitle);
        txtTitle.setText("My Album");
        toolbar.setNavigationIcon(R.drawable.ic_back1);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        tvNodataFound = (TextView) findViewById(R.id.tvNodataFound);
        recyclerViewAlbum = (RecyclerView) findViewById(R.id.recyclerViewAlbum);
        //1. Initialising Layout Manager
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(activity, 3);
        //Setting Layout Manager
        recyclerViewAlbum.setLayoutManager(mLayoutManager);
        //Setting Item Animator
        recyclerViewAlbum.setItemAnimator(new DefaultItemAnimator());

        // Loading runs last in onCreate because the posted runnable uses recyclerViewAlbum and
        // tvNodataFound, which must already be found.
        GetImagesFromSdcard();
    }

    /**
     * Because the handler belongs to the main thread, the runnable runs on it after onCreate
     * returns, not at once. The catch covers only setProgress and the post itself; exceptions
     * thrown later inside run() are not caught here.
     */
    public void GetImagesFromSdcard() {
        try {
            setProgress(true);

            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Clearing first keeps a repeated call from adding the same paths twice.
                    filelist.clear();
                    // Without storage permission the list stays empty, so setGalleryAdpater shows
                    // the empty-state text in place of the grid.
                    if (canReadWritePermission()) {
                        filelist.addAll(Utils.getFromSdcard());
                    }
                    setProgress(false);
                    setGalleryAdpater();
                }
            });

        } catch (Exception e) {
            recyclerViewAlbum.setVisibility(View.GONE);
            tvNodataFound.setVisibility(View.VISIBLE);
            System.out.println("" + e.toString());
        }
    }

    /**
     * A new adapter is built on every call and replaces the previous one. The size check decides
     * between the grid and the "no data" text; with 0 paths the grid is hidden, with 1 or more it
     * is shown.
     */
    private void setGalleryAdpater() {
        if (filelist.size()==0) {
            recyclerViewAlbum.setVisibility(View.GONE);
            tvNodataFound.setVisibility(View.VISIBLE);
        }
        else {
            recyclerViewAlbum.setVisibility(View.VISIBLE);
            tvNodataFound.setVisibility(View.GONE);
        }
        mGalleryPhotoAdapter = new GalleryPhotoAdapter(activity, filelist);
        recyclerViewAlbum.setAdapter(mGalleryPhotoAdapter);
        mGalleryPhotoAdapter.setClickListener(new GalleryPhotoAdapter.GalleryPhotoItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // The dialog opens at the tapped index, and an interstitial is requested on the
                // same tap.
                ViewPagerImage(position);
                setAdMobInterstitial();
            }
        });
    }

    /**
     * Builds a new dialog on each call. The pager starts at the tapped position, but the share,
     * set-as and delete handlers each read viewPager.getCurrentItem() when clicked, so they act on
     * the page the user has swiped to. Example: tap item 2, swipe twice to the right, press share,
     * and filelist.get(4) is sent.
     */
    private void ViewPagerImage(final int position) {
        final Dialog dialog = new Dialog(activity);
        dialog.setContentView(R.layout.item_album_fullscreen);
        dialog.setCanceledOnTouchOutside(true);
        final ViewPager viewPager = dialog.findViewById(R.id.viewPager);
        PagerAdapter adapter = new PagerDataAdapter(activity, filelist);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(position);
        final ImageView imgDelete = dialog.findViewById(R.id.imgDelete);
        final ImageView imgShare = dialog.findViewById(R.id.imgShare);
        final ImageView imgSetAs = dialog.findViewById(R.id.imgSetAs);

        final ImageView imgDisplay = dialog.findViewById(R.id.imgDisplay);
        // imgDisplay is loaded only once, with the tapped image, and is not updated when the pager
        // changes page.
        imgDisplay.setImageURI(Uri.parse(filelist.get(position)));
        imgShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pagerPosition = viewPager.getCurrentItem();
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/*");
                share.putExtra(Intent.EXTRA_TEXT, activity.getResources().getString(R.string.app_name) + " Create By : https://play.google.com/store/apps/details?id=" + activity.getPackageName());
                // The image travels as a file URI built from the stored path, while the text extra
                // carries the app name.
                share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(filelist.get(pagerPosition))));
                activity.startActivity(Intent.createChooser(share, "Share Image using"));
                // The pager dialog closes right after the chooser starts.
                dialog.dismiss();
            }
        });

        imgSetAs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The interstitial request goes out before the wallpaper is set; the ad shows
                // whenever it finishes loading.
                setAdMobInterstitial();
                int pagerPosition = viewPager.getCurrentItem();
                setWallpaper(filelist.get(pagerPosition));
                dialog.dismiss();

            }
        });
        imgDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The index is fixed when the delete icon is tapped and reused by the
                // confirmation's "yes" handler.
                final int pagerPosition = viewPager.getCurrentItem();
                final Dialog dial = new Dialog(activity);
                dial.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dial.setContentView(R.layout.item_album_delete_confirmation);
                // A transparent window background leaves only the confirmation layout's own
                // drawing visible.
                dial.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dial.setCanceledOnTouchOutside(true);
                TextView delete_yes = dial.findViewById(R.id.delete_yes);
                delete_yes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The file is deleted only if it exists, and the list entry is removed in
                        // either case; remove(int) drops the entry by index, so later entries
                        // shift down by one.
                        File fD = new File(filelist.get(pagerPosition));
                        if (fD.exists()) {
                            fD.delete();
                        }
                        filelist.remove(pagerPosition);
                        // The scan broadcast for the now-missing path lets the media store drop
                        // it.
                        activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(fD)));
                        // Only the grid adapter is notified, since the pager dialog is dismissed
                        // right after. An emptied list swaps the grid for the empty-state text.
                        mGalleryPhotoAdapter.notifyDataSetChanged();
                        if (filelist.size() == 0) {
                            recyclerViewAlbum.setVisibility(View.GONE);
                            tvNodataFound.setVisibility(View.VISIBLE);
                            Toast.makeText(activity, "No Image Found..", Toast.LENGTH_SHORT).show();
                        }
                        // Both the confirmation and the pager dialog are closed, so the pager's
                        // adapter is never shown over the shortened list.
                        dial.dismiss();
                        dialog.dismiss();
                    }
                });
                TextView delete_no = dial.findViewById(R.id.delete_no);
                delete_no.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        setAdMobInterstitial();
                        dial.dismiss();
                    }
                });
                dial.show();
            }
        });
        dialog.show();
    }

    /**
     * Creates a new InterstitialAd on each call and overwrites the field, so two quick calls send
     * two ad requests. The listener shows the ad as soon as it loads, with no further check.
     */
    public void setAdMobInterstitial() {

        AdmobInterstitialAd = new InterstitialAd(Album.this);
        AdmobInterstitialAd.setAdUnitId(getResources().getString(R.string.admob_Interstitial));
        AdRequest localAdRequest = new AdRequest.Builder().build();
        AdmobInterstitialAd.loadAd(localAdRequest);
        AdmobInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                AdmobInterstitialAd.show();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();


    }

    /**
     * Decodes the whole file at full resolution as ARGB_8888 and passes it to WallpaperManager,
     * then suggests half the screen size as the desired dimensions; a 1080 by 1920 display gives
     * 540 by 960. An IOException is only printed, and the "Wallpaper Set" toast is skipped.
     */
    private void setWallpaper(String s) {
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(activity);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            Bitmap bitmap = BitmapFactory.decodeFile(s, options);
            wallpaperManager.setBitmap(bitmap);
            wallpaperManager.suggestDesiredDimensions(width / 2, height / 2);
            Toast.makeText(activity, "Wallpaper Set", Toast.LENGTH_SHORT).show();

        } catch (IOException e) {
            e.printStackTrace();
        }

    }


    /**
     * Showing creates the progress dialog once and reuses it on later calls. Hiding before any
     * show is a no-op because the field is still null. Every failure is only logged through
     * DebugMode with TAG.
     */
    private void setProgress(boolean isShow) {
        try {
            if (isShow) {
                try {
                    if (materialProgressDialog == null) {
                        materialProgressDialog = new MaterialProgressDialog(getActivity());
                    }
                    int color = Color.parseColor("#D32F2F");
                    materialProgressDialog.setLoaderColor(color);
                    materialProgressDialog.run();
                } catch (Exception e) {
                    DebugMode.printStackTrace(getActivity(), TAG, e);
                }
            } else {
                try {
                    if (materialProgressDialog != null) {
                        materialProgressDialog.ClosePD();
                    }
                } catch (Exception e) {
                    DebugMode.printStackTrace(getActivity(), TAG, e);
                }
            }
        } catch (Exception e) {
            DebugMode.printStackTrace(getActivity(), TAG, e);
        }
    }

}
