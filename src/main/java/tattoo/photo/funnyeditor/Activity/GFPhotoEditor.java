/*
 * Edits one photo. The chosen file is decoded, compressed and written twice into private storage;
 * one copy becomes a movable foreground over a blurred background made from the other. The user
 * can then add stickers, text, snap text, borders, brush strokes, lookup filters and a horizontal
 * flip, and the canvas frame is captured into a saved picture. Each asset list is built in an
 * AsyncTask and bound to a RecyclerView adapter whose taps load bitmaps through Glide.
 * original_img and original_bg_img hold the unprocessed sources that filter, blur and flip read.
 * Bottom panels are opened and closed through hideAllViews, showView and hideView, and child
 * activities report back through onActivityResult by request code.
 */
package tattoo.photo.funnyeditor.Activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageLookupFilter;

import tattoo.photo.funnyeditor.R;
import tattoo.photo.funnyeditor.CommonDataUtils.Constant;
import tattoo.photo.funnyeditor.CommonDataUtils.DebugMode;
import tattoo.photo.funnyeditor.CommonDataUtils.DividerItemImagesDecoration;
import tattoo.photo.funnyeditor.CommonDataUtils.ImageUtils;
import tattoo.photo.funnyeditor.CommonDataUtils.UriHelper;
import tattoo.photo.funnyeditor.CommonDataUtils.Utils;
import tattoo.photo.funnyeditor.EditAdpater.BackGroundColorsAdapter;
import tattoo.photo.funnyeditor.EditAdpater.BackgroundPatternsAdapter;
import tattoo.photo.funnyeditor.EditAdpater.EffectrAdapter;
import tattoo.photo.funnyeditor.EditAdpater.EmojieAdapter;
import tattoo.photo.funnyeditor.EditAdpater.MagicBurshAdapter;
import tattoo.photo.funnyeditor.EditAdpater.OutlineAdapter;
import tattoo.photo.funnyeditor.MagicBursh.LoadBrush;
import tattoo.photo.funnyeditor.MagicBursh.OverlayBrushView;
import tattoo.photo.funnyeditor.StickerView.StickerView;
import tattoo.photo.funnyeditor.android.multitouch.MultiTouchListener;
import tattoo.photo.funnyeditor.android.multitouch.MyTouchListener;
import tattoo.photo.funnyeditor.android.objects.EmojiObject;
import tattoo.photo.funnyeditor.android.progressview.MaterialProgressDialog;
import tattoo.photo.funnyeditor.blur.Blurer;
import tattoo.photo.funnyeditor.dragSnapView.DragSnapView;

/**
 * Implements View.OnClickListener so one onClick switch serves the add-photo, effect, flip,
 * sticker, text and tag buttons; the background, colour, outline, brush and save buttons use their
 * own listener fields instead.
 */
public class GFPhotoEditor extends BaseActivity implements View.OnClickListener {

    /**
     * Set at the start of onCreate and passed to the adapters and the sticker grid as their
     * Context.
     */
    private Activity activity;
    /**
     * Shared Universal Image Loader instance. initImageLoader fetches it before initView runs,
     * because initView's first loads call it; if fetching fails it stays null.
     */
    ImageLoader imageLoader;
    private String file_path, background_path;
    /**
     * imgBackView shows the blurred background, imgFontView the movable photo drawn over it, and
     * imgSave is the toolbar save icon.
     */
    private ImageView imgBackView, imgFontView, imgSave;
    /**
     * Both are created in onCreate before any filter task can run; every ApplayFilterFilesTask
     * reuses this one pair and only swaps the lookup bitmap.
     */
    private GPUImage gpuImage;
    private GPUImageLookupFilter filter;
    /**
     * original_img is the unfiltered foreground that each lookup filter is applied to;
     * filtered_img is the last filter result and starts as the same bitmap.
     */
    private Bitmap original_img, filtered_img;
    /**
     * original_bg_img is the unblurred background. Each blur starts from it with the current
     * radius, so moving the bar replaces the blur instead of stacking a new one on the last
     * result.
     */
    private Bitmap original_bg_img, filtered_edited_blur_bmp;
    /**
     * Holds whichever alert is open, the save-changes prompt or the snap-text delete prompt, so
     * dismissAlertDialog can close it before the next one is built.
     */
    private AlertDialog materialDialog;
    LinearLayout llOutlineButton, llTextButton, llAddImage, llFlip, llGpuEffectButton;
    private RecyclerView recyclerViewOutline, recyclerViewGpuEffect;
    LinearLayout llStickerButton, llTagPic, llMagicBurshButton;
    RelativeLayout mContentRootView;
    /**
     * Full-size border paths read on a tap, as "border/<name>"; built from the border asset folder
     * minus border_00.png.
     */
    private ArrayList<String> outline_res = new ArrayList<>();
    /**
     * Thumbnail paths shown by the outline adapter, from the same folder minus border_01.png. A
     * tap at index p reads outline_res[p], so the two lists are paired by index, not by file name.
     */
    private ArrayList<String> outline_res_thumd = new ArrayList<>();
    LinearLayout layMagicBrushDelete, layMagicBrushUndo, layMagicBrushDone;
    private RecyclerView recyclerViewMagicBursh;
    private DragSnapView dragSnapView;
    LinearLayout brush_effects_hor;
    /**
     * Frame around the whole canvas. A chosen border becomes its foreground drawable, and
     * SaveFilesTask passes this frame to Utils.getCacheBitMap to get the picture it saves.
     */
    private FrameLayout framelayoutCanvasSticker;
    private Dialog stickerDialog;
    private ArrayList<String> brush_effects_res = new ArrayList<>();
    /**
     * The brush thumbnail list is built on the first open of the brush panel only.
     */
    private boolean brush_effects_loaded = false;

    /**
     * The outline bar button always shows the panel rather than toggling it; the panel's done
     * button hides it only when it is visible.
     */
    View.OnClickListener mOnOutlineClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View view) {
            if (view == llOutlineButton) {
                // Sticker edit state is cleared first, and hideAllViews closes any other panel
                // while leaving the outline panel as it is.
                resetFocousofStiker();
                hideAllViews(textOutlineLayout);

                showView(textOutlineLayout);

            } else if (view == lyoutlinedone) {
                if (textOutlineLayout.getVisibility() == View.VISIBLE) {

                    hideView(textOutlineLayout);
                }
            }
        }
    };

    LinearLayout lycolordone;
    LinearLayout lyoutlinedone;
    private View textOutlineLayout;

    SeekBar.OnSeekBarChangeListener mOnSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progresValue, boolean b) {
            // Progress is floored at 1, so Blurer.fastblur never receives a radius of 0.
            if (progresValue <= 1)
                progresValue = 1;
            // The radius is stored on every change, but the costly blur runs only in
            // onStopTrackingTouch, once the finger lifts.
            current_blur = progresValue;
            // The bar is tinted from green through yellow to orange. Progress 25 gives rgb(255 -
            // (100 - 50) * 2, 255, 0) = rgb(155, 255, 0); progress 50 gives rgb(255, 255, 0).
            if (progresValue <= 50) {
                setProgressBarColor(blur_seek, Color.rgb(255 - (100 - (progresValue * 2)) * 2, 255, 0));
            } else {
                // Above 50 the green falls by 4 per step: progress 75 gives rgb(255, 255 - 25 * 4,
                // 0) = rgb(255, 155, 0), and 100 gives rgb(255, 55, 0).
                setProgressBarColor(blur_seek, Color.rgb(255, 255 - (progresValue - 50) * 2 * 2, 0));
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            try {
                // Blurs the stored source rather than the picture on screen, so the result depends
                // only on current_blur. A failure keeps the old picture and shows a toast.
                filtered_edited_blur_bmp = Blurer.fastblur(getActivity(), original_bg_img, current_blur);
                imgBackView.setImageBitmap(filtered_edited_blur_bmp);
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(getActivity(), R.string.cant_get_image, Toast.LENGTH_SHORT).show();
            }
        }
    };

    private SeekBar blur_seek;
    /**
     * Shared with updateBackgroundImage, so a newly chosen background is blurred with the radius
     * last picked on the bar; starts at 1.
     */
    private int current_blur = 1;
    /**
     * Source of brush resources, fetched in initView; setMagicAdapter asks it for brush i when
     * thumbnail i is tapped.
     */
    private LoadBrush loadBrush;
    private ArrayList<String> color_res = new ArrayList<>();
    /**
     * Cleared whenever a new photo is copied, so the next open of the colour panel rebuilds the
     * list with the new background_path first.
     */
    private boolean color_loaded = false;
    /**
     * Pattern list: the photo copy first when background_path is set, then each file of the
     * backgroud asset folder as a relative path.
     */
    private ArrayList<String> background_res = new ArrayList<>();
    LinearLayout lypatterndone;
    private View viewBackgroundList, viewColorList, viewGpuEffect;
    private RecyclerView recyclerViewBackgroundPattern, recyclerViewBackground;
    private AlertDialog materialDialog2;

    /**
     * Fixed file names inside getFilesDir(). Every new photo deletes and rewrites both, which is
     * why loaders evict their cached copies before reading them.
     */
    public String BACKGROUND_IMAGE_NAME = "background.jpg";
    public String FORGROUND_IMAGE_NAME = "forground.jpg";

    /**
     * Set by adding a sticker, loading a foreground and touching the photo; cleared only after a
     * successful save. The back key and toolbar arrow ask to save only while it is true.
     */
    boolean isEditChange = false;
    /**
     * Serves four views: the colour and pattern panels' done buttons and the bar's background and
     * colour buttons.
     */
    View.OnClickListener mOnBackgroundClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view == lypatterndone) {
                // A done button only closes its own panel when visible and leaves every other
                // panel untouched.
                if (viewBackgroundList.getVisibility() == View.VISIBLE) {
                    hideView(viewBackgroundList);
                }

            } else if (view == lycolordone) {
                if (viewColorList.getVisibility() == View.VISIBLE) {
                    hideView(viewColorList);
                }
            } else {
                // The bar's background and colour buttons toggle their panel; colours load once per photo.
                View panel = view.getId() == R.id.llColorButton ? viewColorList : viewBackgroundList;
                resetFocousofStiker();
                hideAllViews(panel);
                // The colour list is built asynchronously, so the panel can open before its
                // adapter is attached; the flag is set at once so a second tap does not start
                // another build.
                if (panel == viewColorList && !color_loaded) {
                    showColorEffects();
                    color_loaded = true;
                }
                // A visible panel is closed, otherwise shown, giving one button a toggle.
                if (panel.getVisibility() == View.VISIBLE) {
                    hideView(panel);
                } else {
                    showView(panel);
                }
            }
        }
    };

    View.OnClickListener mOnBrushClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view == llMagicBurshButton) {
                // The foreground's touch listener is removed while brushing. Every way out of
                // brush mode (Done, back, the toolbar arrow, hideAllViews) attaches it again.
                resetFocousofStiker();
                // Passing the brush panel keeps it as it is while the other panels close. Because
                // hideAllViews also attaches the touch listener again, the toggle below decides
                // whether brushing starts.
                hideAllViews(brush_effects_hor);
                try {
                    // If building the list throws, the flag stays false and the next open tries
                    // again.
                    if (!brush_effects_loaded) {
                        showBrushEffects();
                        brush_effects_loaded = true;
                    }
                } catch (Exception e) {
                    DebugMode.PrintException(e);
                }
                if (brush_effects_hor.getVisibility() == View.VISIBLE) {
                    hideView(brush_effects_hor);
                } else {
                    imgFontView.setOnTouchListener(null);
                    showView(brush_effects_hor);
                }

            } else if (view == layMagicBrushDelete) {
                // Clears every stroke on the overlay; the panel stays open and brush mode stays
                // on.
                magicburshOverlay.ClearAllBrushes();

            } else if (view == layMagicBrushUndo) {
                // Undo is handled entirely by the overlay; the panel and brush mode stay as they
                // are.
                magicburshOverlay.UndoBrush();
            } else if (view == layMagicBrushDone) {
                // Done ends brush mode but keeps the strokes drawn so far, then closes the panel
                // if it is open.
                magicburshOverlay.ontouchoverlayWhenBrushView = true;
                imgFontView.setOnTouchListener(new MultiTouchListener(myTouchListener));
                if (brush_effects_hor.getVisibility() == View.VISIBLE) {
                    hideView(brush_effects_hor);
                }
            }
        }
    };

    /**
     * Brush layer over the photo. Its public flag ontouchoverlayWhenBrushView is set false when a
     * brush is picked and true on each exit from brush mode.
     */
    private OverlayBrushView magicburshOverlay;
    /**
     * filters_res holds the 21 thumbnail paths and filters_lookup_res the 21 lookup textures,
     * paired by index.
     */
    private ArrayList<String> filters_res = new ArrayList<>();
    private ArrayList<String> filters_lookup_res = new ArrayList<>();
    /**
     * Banner view; it is shown only after an ad loads, and is paused and resumed with the
     * activity.
     */
    private AdView mAdView;
    /**
     * One progress dialog shared by every load and task, built on first use in setProgress.
     */
    MaterialProgressDialog materialProgressDialog;
    // This InterstitialAd is from facebook
    private com.facebook.ads.InterstitialAd FBinterstitialAd;

    /**
     * The banner is paused before super.onPause and resumed after super.onResume.
     */
    @Override
    public void onPause() {
        if (mAdView != null) {
            mAdView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mAdView != null) {
            mAdView.resume();
        }
    }

    /**
     * Sets up ads and the toolbar, then builds the editor only when the intent carries an
     * "image_uri" extra; without it the activity finishes and none of the editor views are
     * initialised.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wildlief_photoeditor);
        activity = this;
        String ads_id = activity.getString(R.string.admob_Interstitial);

        // Preloaded here; each later setAdMobInterstitial call replaces this object with a fresh
        // ad that shows itself once loaded.
        AdmobInterstitialAd = new InterstitialAd(this);
        AdmobInterstitialAd.setAdUnitId(ads_id);

        //loading interstitial ad to show
        AdRequest adRequest = new AdRequest.Builder().build();
        AdmobInterstitialAd.loadAd(adRequest);

        mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest2 = new AdRequest.Builder().build();
        // The banner becomes visible when an ad loads and is hidden again on failure, when the
        // user leaves the app, or when the ad closes.
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
                mAdView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                mAdView.setVisibility(View.GONE);
                // Code to be executed when an ad request fails.
            }

            @Override
            public void onAdLeftApplication() {
                mAdView.setVisibility(View.GONE);
                // Code to be executed when the user has left the app.
            }

            @Override
            public void onAdClosed() {
                mAdView.setVisibility(View.GONE);
                // Code to be executed when when the user is about to return
                // to the app after tapping on an ad.
            }

            public void onAdOpened() {

                super.onAdOpened();
                // Code to be executed when an ad opens an overlay that
                // covers the screen.
            }
        });

        mAdView.loadAd(adRequest2);


        // Define ActionBar object
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // The default title is cleared so only the custom txtTitle inside the toolbar shows the
        // app name.
        setTitle("");

        TextView txtTitle = (TextView) toolbar.findViewById(R.id.txtTitle);
        txtTitle.setText(getResources().getString(R.string.app_name));

        imgSave = (ImageView) toolbar.findViewById(R.id.imgSave);
        imgSave.setVisibility(View.VISIBLE);
        // The save icon runs SaveFilesTask through mOnSaveClickListener.
        imgSave.setOnClickListener(mOnSaveClickListener);

        toolbar.setNavigationIcon(R.drawable.ic_back1);
        // The toolbar arrow follows the same order as onBackPressed.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                imgFontView.setOnTouchListener(new MultiTouchListener(myTouchListener));
                if (brush_effects_hor.getVisibility() == View.VISIBLE) {
                    hideView(brush_effects_hor);
                    magicburshOverlay.ontouchoverlayWhenBrushView = true;
                } else if (viewBackgroundList.getVisibility() == View.VISIBLE) {
                    hideView(viewBackgroundList);
                } else if (viewColorList.getVisibility() == View.VISIBLE) {
                    hideView(viewColorList);
                } else if (textOutlineLayout.getVisibility() == View.VISIBLE) {
                    hideView(textOutlineLayout);

                } else if (viewGpuEffect.getVisibility() == View.VISIBLE) {
                    hideView(viewGpuEffect);
                } else {

                    // The arrow leaves only when no panel is open: with unsaved edits it asks
                    // first, otherwise it finishes.
                    if (isEditChange) {
                        resetFocousofStiker();
                        ShowSaveChangesDialog();
                    } else {
                        finish();
                    }
                }
            }

        });
        if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().containsKey("image_uri")) {
            file_path = getIntent().getExtras().getString("image_uri");
            // The image loader must exist before initView, whose photo copies are loaded through
            // it.
            initImageLoader();
            initView();
            // filter and gpuImage are created before loadGpuEffect, since the filter thumbnails it
            // leads to can start ApplayFilterFilesTask, which uses both.
            filter = new GPUImageLookupFilter();
            gpuImage = new GPUImage(getActivity());
            loadGpuEffect();
            // Emoji lists and lookup paths are filled by background tasks; nothing waits for them
            // here.
            loadEmoji();
            loadLookupFilters();

        } else {
            finish();
        }
    }

    /**
     * Wires the effect panel's OK button and horizontal list, then loads the photo to filter.
     */
    private void loadGpuEffect() {

        //GPU Effect
        LinearLayout llGpuEffectOK = (LinearLayout) findViewById(R.id.llGpuEffectOK);
        llGpuEffectOK.setOnClickListener(this);


        recyclerViewGpuEffect = (RecyclerView) findViewById(R.id.recyclerViewGpuEffect);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        ((LinearLayoutManager) mLayoutManager).setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerViewGpuEffect.setLayoutManager(mLayoutManager);
        recyclerViewGpuEffect.setItemAnimator(new DefaultItemAnimator());

        try {
            // Loads the original file at file_path, not the compressed copy. Its completion sets
            // original_img and builds the filter thumbnails.
            LoadEffectImages("file:///" + file_path);
        } catch (Exception e) {
            DebugMode.PrintException(e);
        }
    }

    /**
     * Fetches the shared ImageLoader; a failure is only logged and leaves imageLoader null.
     */
    private void initImageLoader() {
        try {
            imageLoader = ImageLoader.getInstance();
        } catch (Exception e) {
            DebugMode.PrintException(e);
        }
    }

    /**
     * Binds each panel and button to its listener, builds the outline list, copies the photo into
     * the two temp files and loads them, then builds the pattern list. It must run after
     * initImageLoader and before any handler can touch the views.
     */
    private void initView() {
        //Background Color
        viewColorList = findViewById(R.id.viewColorList);
        // The colour, pattern and effect panels start GONE; the outline panel keeps the visibility
        // its layout gives it.
        viewColorList.setVisibility(View.GONE);

        //BackGround
        viewBackgroundList = findViewById(R.id.viewBackgroundList);
        viewBackgroundList.setVisibility(View.GONE);

        viewGpuEffect = findViewById(R.id.viewGpuEffect);
        viewGpuEffect.setVisibility(View.GONE);

        lycolordone = (LinearLayout) findViewById(R.id.lycolordone);
        lycolordone.setOnClickListener(mOnBackgroundClickListener);

        lypatterndone = (LinearLayout) findViewById(R.id.lypatterndone);
        lypatterndone.setOnClickListener(mOnBackgroundClickListener);
        findViewById(R.id.llBackgroundButton).setOnClickListener(mOnBackgroundClickListener);
        findViewById(R.id.llColorButton).setOnClickListener(mOnBackgroundClickListener);

        recyclerViewBackgroundPattern = (RecyclerView) findViewById(R.id.recyclerViewBackgroundPattern);
        RecyclerView.LayoutManager mLayoutManager3 = new LinearLayoutManager(this);
        ((LinearLayoutManager) mLayoutManager3).setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerViewBackgroundPattern.setLayoutManager(mLayoutManager3);
        recyclerViewBackgroundPattern.setItemAnimator(new DefaultItemAnimator());

        //Background color list
        recyclerViewBackground = (RecyclerView) findViewById(R.id.recyclerViewBackground);
        RecyclerView.LayoutManager mLayoutManager2 = new LinearLayoutManager(this);
        ((LinearLayoutManager) mLayoutManager2).setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerViewBackground.setLayoutManager(mLayoutManager2);
        recyclerViewBackground.setItemAnimator(new DefaultItemAnimator());

        //Brush
        llMagicBurshButton = (LinearLayout) findViewById(R.id.llMagicBurshButton);
        llMagicBurshButton.setOnClickListener(mOnBrushClickListener);
        layMagicBrushDelete = (LinearLayout) findViewById(R.id.layMagicBrushDelete);
        layMagicBrushDelete.setOnClickListener(mOnBrushClickListener);
        layMagicBrushUndo = (LinearLayout) findViewById(R.id.layMagicBrushUndo);
        layMagicBrushUndo.setOnClickListener(mOnBrushClickListener);
        layMagicBrushDone = (LinearLayout) findViewById(R.id.layMagicBrushDone);
        layMagicBrushDone.setOnClickListener(mOnBrushClickListener);

        brush_effects_hor = (LinearLayout) findViewById(R.id.brush_effects_hor);
        // The brush panel also starts GONE, so the first tap on the brush button opens it.
        brush_effects_hor.setVisibility(View.GONE);
        recyclerViewMagicBursh = (RecyclerView) findViewById(R.id.recyclerViewMagicBursh);
        RecyclerView.LayoutManager mLayoutManager1 = new LinearLayoutManager(this);
        ((LinearLayoutManager) mLayoutManager1).setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerViewMagicBursh.setLayoutManager(mLayoutManager1);
        recyclerViewMagicBursh.setItemAnimator(new DefaultItemAnimator());

        //Emoji
        llStickerButton = (LinearLayout) findViewById(R.id.llStickerButton);
        llStickerButton.setOnClickListener(this);

        llTextButton = (LinearLayout) findViewById(R.id.llTextButton);
        llTextButton.setOnClickListener(this);

        //Outline
        llOutlineButton = (LinearLayout) findViewById(R.id.llOutlineButton);
        llOutlineButton.setOnClickListener(mOnOutlineClickListener);

        lyoutlinedone = (LinearLayout) findViewById(R.id.lyoutlinedone);
        lyoutlinedone.setOnClickListener(mOnOutlineClickListener);

        textOutlineLayout = findViewById(R.id.textOutlineLayout);

        recyclerViewOutline = (RecyclerView) findViewById(R.id.recyclerViewOutline);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        ((LinearLayoutManager) mLayoutManager).setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerViewOutline.setLayoutManager(mLayoutManager);
        recyclerViewOutline.setItemAnimator(new DefaultItemAnimator());
        // The outline list is built at startup, unlike the colour and brush lists, which wait for
        // their first open.
        showOutlineEffects();

        mContentRootView = (RelativeLayout) findViewById(R.id.img_sticker_edit);
        // The sticker container and mViews are emptied together so they hold the same stickers.
        mContentRootView.removeAllViews();
        mViews.clear();
        framelayoutCanvasSticker = ((FrameLayout) findViewById(R.id.framelayoutCanvasSticker));
        imgBackView = (ImageView) findViewById(R.id.imgBackView);
        imgFontView = (ImageView) findViewById(R.id.imgFontView);
        // Tapping the photo only clears sticker edit state.
        imgFontView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                resetFocousofStiker();
            }
        });
        loadBrush = LoadBrush.loadBrushInstance(getActivity());
        // Brush overlay, driven by the brush listener and by setMagicAdapter.
        magicburshOverlay = (OverlayBrushView) findViewById(R.id.magicburshOverlay);

        // Blur Background
        blur_seek = (SeekBar) findViewById(R.id.blurseekbar);
        // The listener tints the bar as it moves and blurs the background when the finger lifts.
        blur_seek.setOnSeekBarChangeListener(mOnSeekBarChangeListener);

        // photo effect
        llGpuEffectButton = (LinearLayout) findViewById(R.id.llGpuEffectButton);
        llGpuEffectButton.setOnClickListener(this);

        try {
            ImageView imgcolordone = (ImageView) findViewById(R.id.imgcolordone);
            ImageView imgoutlinedone = (ImageView) findViewById(R.id.imgoutlinedone);
            ImageView imgpatterndone = (ImageView) findViewById(R.id.imgpatterndone);

            // Tints the colour and pattern done icons; a failure here is only logged.
            imgcolordone.setColorFilter(Utils.getColor(getActivity(), R.color.icons));
            imgpatterndone.setColorFilter(Utils.getColor(getActivity(), R.color.icons));

        } catch (Exception e) {
            DebugMode.PrintException(e);
        }
        try {

            //Save the forground image file
            deleteTempFile(FORGROUND_IMAGE_NAME);
            // The picked file is decoded through ImageUtils' compression, and that one bitmap is
            // written to both temp files, so foreground and background start as the same picture.
            Bitmap forground_bitmap = ImageUtils.getInstant().getCompressedBitmap(getActivity(), file_path);
            // When decoding returns null, neither file is written, background_path stays unset and
            // the colour and pattern lists start with their first fixed entry.
            if (forground_bitmap != null) {
                LoadForgroundImages("file:///" + SaveImage(forground_bitmap, FORGROUND_IMAGE_NAME));
            }
            //create the background image file
            deleteTempFile(BACKGROUND_IMAGE_NAME);
            //load the background image of application
            if (forground_bitmap != null) {
                // background_path is set before LoadBackgroundImages and before the pattern list
                // is built, because both lists put this path first. color_loaded is cleared so the
                // colour list picks it up.
                background_path = "file:///" + SaveImage(forground_bitmap, BACKGROUND_IMAGE_NAME);
                color_loaded = false;
                LoadBackgroundImages(background_path);
                System.out.println("background_path.............................." + background_path);

            }
        } catch (Exception e) {
            // A failure while copying is only printed; the editor stays open with whatever was
            // loaded.
            e.printStackTrace();
        }
        // The pattern list is built once background_path is set, so the photo is its first entry.
        showBackgroundEffects();

        //flip button
        llFlip = (LinearLayout) findViewById(R.id.llFlip);
        llFlip.setOnClickListener(this);

        //Tagpirc
        llTagPic = (LinearLayout) findViewById(R.id.llTagPic);
        llTagPic.setOnClickListener(this);

        dragSnapView = (DragSnapView) findViewById(R.id.drag_snap_view);
        // The snap-text view starts empty and invisible; a 555 result with text fills and shows
        // it.
        dragSnapView.settextandaddview("");
        dragSnapView.setVisibility(View.INVISIBLE);
        // Routes the snap view's delete and edit requests to drawgviewEditInterface.
        dragSnapView.setSnapListener(drawgviewEditInterface);

        //Photo List
        llAddImage = (LinearLayout) findViewById(R.id.llAddImage);
        llAddImage.setOnClickListener(this);
    }

    /**
     * Shows or closes the one shared progress dialog. Every load and task calls it with true when
     * it starts and false when it ends, and any false call closes the dialog.
     */
    private void setProgress(boolean show) {
        try {
            if (show) {

                if (materialProgressDialog == null) {
                    materialProgressDialog = new MaterialProgressDialog(getActivity());
                }

                // The loader colour is fixed here and does not follow the APP_COLOR_THEME
                // preference used by the save prompt.
                String color = "#D32F2F";
                int iconColor = Color.parseColor(color);
                materialProgressDialog.setLoaderColor(iconColor);
                // run is called on the same dialog object for every true call.
                materialProgressDialog.run();
            } else {
                // A false call before any true call does nothing, because no dialog exists yet.
                if (materialProgressDialog != null) {
                    materialProgressDialog.ClosePD();
                }

            }
        } catch (Exception e) {
            DebugMode.PrintException(e);
        }
    }

    /*
    * Outline Effects
    * */
    private void showOutlineEffects() {

        // Lists the border assets on a background thread; the adapter is attached in onPostExecute
        // on the UI thread.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Void doInBackground(Void... strings) {
                try {

                    String[] background_list = getAssets().list("border");
                    outline_res.clear();
                    for (String line : background_list) {

                        // Example: if the folder lists border_00.png, border_01.png and
                        // border_02.png in that order, outline_res becomes [border_01, border_02]
                        // and the thumbnails [border_00, border_02], so tapping thumbnail 0 loads
                        // border_01.
                        if (!line.equalsIgnoreCase("border_00.png")) {

                            outline_res.add("border/" + line);

                        } else if (line.equalsIgnoreCase("border_00.png")) {

                            System.out.println("");
                        }


                    }

                    String[] background_list_thumb = getAssets().list("border");
                    outline_res_thumd.clear();
                    for (String line : background_list_thumb) {

                        if (!line.equalsIgnoreCase("border_01.png")) {

                            outline_res_thumd.add("border/" + line);

                        } else if (line.equalsIgnoreCase("border_01.png")) {


                        }


                    }

                } catch (Exception e) {
                    // A listing failure is only printed; the adapter is still attached with
                    // whatever the lists hold.
                    System.out.println("" + e.toString());
                }

                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                setOutlineAdapter();
            }
        }.

                execute();


    }

    /**
     * Shows the border thumbnails and, on a tap, loads the matching full border and makes it the
     * canvas frame's foreground.
     */
    private void setOutlineAdapter() {

        OutlineAdapter mOutlineAdapter = new OutlineAdapter(activity, outline_res_thumd);
        recyclerViewOutline.setAdapter(mOutlineAdapter);
        mOutlineAdapter.setClickListener(new OutlineAdapter.OutlineItemClickListener() {
            @Override
            public void onItemClick(View view, final int position) {
                // An interstitial is requested on taps at positions 0, 4, 8 and so on.
                if ((position % 4) == 0) {
                    setAdMobInterstitial();
                }

                Uri strUriEmoji = Uri.parse("file:///android_asset/" + outline_res.get(position));
                // Glide decodes the asset off the UI thread; updateOutlineBitmap runs when it is
                // ready and replaces any earlier border.
                Glide.with(getApplicationContext()).load(strUriEmoji).asBitmap().into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {

                        updateOutlineBitmap(resource);

                    }
                });
            }
        });
    }


    /*
    * Background Color Effects
    * */
    private void addColorEffects() {

        // Cleared first so rebuilding for a new photo does not append a second copy of the
        // colours.
        color_res.clear();
        if (background_path != null && background_path.length() != 0) {
            color_res.add(background_path);
        }

        String[] color_list = getResources().getStringArray(R.array.colorArray);
        Collections.addAll(color_res, color_list);

    }

    /**
     * Builds the colour list in the background, then attaches its adapter and closes the progress
     * dialog.
     */
    private void showColorEffects() {

        new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                setProgress(true);

            }

            @Override
            protected Void doInBackground(Void... strings) {
                try {

                    addColorEffects();

                } catch (Exception e) {
                    DebugMode.PrintException(e);
                }

                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                setBackgroundAdapter();
                setProgress(false);
            }
        }.

                execute();


    }

    /**
     * Attaches the colour adapter; a tap turns entry i into a background bitmap and passes it to
     * updateBackgroundImage.
     */
    private void setBackgroundAdapter() {

        BackGroundColorsAdapter mBackGroundColorsAdapter = new BackGroundColorsAdapter(activity, color_res);
        recyclerViewBackground.setAdapter(mBackGroundColorsAdapter);
        mBackGroundColorsAdapter.setClickListener(new BackGroundColorsAdapter.BackGroundCoItemClickListener() {
            @Override
            public void onItemClick(View view, int i) {
                // Interstitials are requested on taps 1, 4 and 7.
                if (i == 1 || i == 4 || i == 7) {
                    setAdMobInterstitial();
                }

                // Tap i reads color_res[i]; the photo copy at 0 is a file Uri already. It is
                // rewritten under the same name for each new photo, so Glide's caches are skipped.
                if (color_res.get(i).startsWith("file:///")) {

                    Uri strUriEmoji = Uri.parse(color_res.get(i));
                    Glide.with(getApplicationContext()).load(strUriEmoji).asBitmap().skipMemoryCache(true)
                            .diskCacheStrategy(DiskCacheStrategy.NONE).into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {

                            updateBackgroundImage(resource);

                        }
                    });

                } else {
                    // Other entries are colour strings. Utils.createImage makes a bitmap of the
                    // parsed colour, which then goes through the same blur as a photo.
                    Bitmap mBitmap = Utils.createImage(Color.parseColor(color_res.get(i)));
                    updateBackgroundImage(mBitmap);
                }

            }
        });
    }

    /*
    * Background Patterns Effects
    * */
    private void showBackgroundEffects() {

        // Called at startup and after each new photo; it rebuilds the pattern list from scratch
        // and attaches a fresh adapter.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                setProgress(true);

            }

            @Override
            protected Void doInBackground(Void... strings) {
                try {

                    // The folder name is "backgroud", spelled as the asset path expects.
                    String[] background_list = getAssets().list("backgroud");
                    background_res.clear();
                    // The photo copy is listed first only when a photo was written, so indices of
                    // the asset patterns move up by one when it is present.
                    if (background_path != null && background_path.length() != 0) {

                        background_res.add(background_path);
                    }

                    for (String line : background_list) {
                        background_res.add("backgroud/" + line);
                    }

                } catch (Exception e) {
                    DebugMode.PrintException(e);
                }

                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                setBackgroundPatternAdapter();
                setProgress(false);
            }
        }.

                execute();


    }

    /**
     * Attaches the pattern adapter; a tap loads entry i through Glide and hands it to
     * updateBackgroundImage.
     */
    private void setBackgroundPatternAdapter() {

        BackgroundPatternsAdapter mBackgroundPatternsAdapter = new BackgroundPatternsAdapter(activity, background_res);
        recyclerViewBackgroundPattern.setAdapter(mBackgroundPatternsAdapter);
        mBackgroundPatternsAdapter.setClickListener(new BackgroundPatternsAdapter.BackgroundPatternsItemClickListener() {
            @Override
            public void onItemClick(View view, int i) {
                // Same ad rule as the colour list: taps at 1, 4 and 7.
                if (i == 1 || i == 4 || i == 7) {
                    setAdMobInterstitial();
                }

                // Tap i reads entry i, as the colour list does; the photo copy at 0 is a file Uri,
                // which skips Glide's caches as it does there.
                String entry = background_res.get(i);
                boolean photo = entry.startsWith("file:");
                Uri strUriEmoji = Uri.parse(photo ? entry : "file:///android_asset/" + entry);
                Glide.with(getApplicationContext()).load(strUriEmoji).asBitmap().skipMemoryCache(photo)
                        .diskCacheStrategy(photo ? DiskCacheStrategy.NONE : DiskCacheStrategy.RESULT).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {

                        updateBackgroundImage(resource);

                    }
                });
            }
        });
    }


    /*
    * Magic Bursh Effects
    * */
    private void showBrushEffects() {

        // Fills the fixed brush thumbnail list in the background, then attaches the brush adapter.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                setProgress(true);
            }

            @Override
            protected Void doInBackground(Void... strings) {

                try {
                    brush_effects_res.clear();
                    // Ten fixed thumbnails, b1 to b10. Thumbnail index i is passed straight to
                    // LoadBrush as brush i, so this order and LoadBrush's order go together.
                    brush_effects_res.add("brushthumb/b1.png");
                    brush_effects_res.add("brushthumb/b2.png");
                    brush_effects_res.add("brushthumb/b3.png");
                    brush_effects_res.add("brushthumb/b4.png");
                    brush_effects_res.add("brushthumb/b5.png");
                    brush_effects_res.add("brushthumb/b6.png");
                    brush_effects_res.add("brushthumb/b7.png");
                    brush_effects_res.add("brushthumb/b8.png");
                    brush_effects_res.add("brushthumb/b9.png");
                    brush_effects_res.add("brushthumb/b10.png");

                } catch (Exception e) {
                    try {
                        DebugMode.PrintException(e);
                    } catch (Exception e1) {
                        DebugMode.PrintException(e1);
                    }
                }

                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);

                setMagicAdapter();
                setProgress(false);
            }
        }.

                execute();


    }

    /**
     * Attaches the brush adapter; a tap picks the brush and turns brush mode on after a short
     * delay.
     */
    private void setMagicAdapter() {

        MagicBurshAdapter mMagicBurshAdapter = new MagicBurshAdapter(activity, brush_effects_res);
        recyclerViewMagicBursh.setAdapter(mMagicBurshAdapter);
        mMagicBurshAdapter.setClickListener(new MagicBurshAdapter.MagicItemClickListener() {
            @Override
            public void onItemClick(View view, int i) {
                // An interstitial is requested for brushes at indices 1, 4 and 7.
                if (i == 1 || i == 4 || i == 7) {
                    setAdMobInterstitial();
                }

                // Tap i uses brush i. The index is fixed before posting, so the delayed runnable
                // does not see later changes.
                final int finalPosition = i;
                // The Handler is created during a click on the UI thread, so the runnable also
                // runs there, 500 ms after the tap.
                Handler h = new Handler();
                h.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        magicburshOverlay.setBrushResFoundMap(loadBrush.loadBrushInstance(finalPosition));
                        // false puts the overlay into brush mode until Done, back, the toolbar
                        // arrow or hideAllViews sets it true again.
                        magicburshOverlay.ontouchoverlayWhenBrushView = false;

                    }
                }, 500);
            }
        });
    }

    /**
     * Wraps the border bitmap as a drawable and makes it the canvas frame's foreground, replacing
     * the earlier border; a null bitmap changes nothing.
     */
    private void updateOutlineBitmap(Bitmap bit_map) {
        if (bit_map != null) {
            try {
                Drawable drawable = new BitmapDrawable(getResources(), bit_map);
                if (drawable != null) {
                    framelayoutCanvasSticker.setForeground(drawable);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Needs a progress drawable that is a LayerDrawable holding a ClipDrawable layer with id
     * progressshape; the casts fail otherwise. SRC_IN paints the colour over that layer and keeps
     * its shape.
     */
    public void setProgressBarColor(SeekBar seakBar, int color) {

        LayerDrawable bgDrawable = (LayerDrawable) seakBar.getProgressDrawable();
        final ClipDrawable d1 = (ClipDrawable) bgDrawable.findDrawableByLayerId(R.id.progressshape);
        d1.setColorFilter(color, PorterDuff.Mode.SRC_IN);

    }


    /**
     * Closes and forgets the alert held in materialDialog, so a new prompt never leaves an older
     * one behind.
     */
    private void dismissAlertDialog() {
        try {

            if (materialDialog != null) {
                if (materialDialog.isShowing()) {
                    materialDialog.dismiss();
                }
                // cancel runs even if the dialog was not showing, then the field is cleared so the
                // next prompt starts fresh.
                materialDialog.cancel();
                materialDialog = null;
            }
        } catch (Exception e) {
            DebugMode.printException(e);
        }
    }

    /**
     * Only the add-photo permission request is handled; other request codes are ignored here.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        switch (requestCode) {
            case Constant.READ_WRITE_PERMISSION_ADD_PHOTO:
                // The permission is checked again instead of reading grantResults; if it is still
                // missing nothing happens.
                if (canReadWritePermission()) {
                    Image_From_Gallery();
                }
                break;

        }

    }

    /**
     * Asks whether to save before leaving; Save captures and saves the canvas, and Discard
     * finishes without saving.
     */
    public void ShowSaveChangesDialog() {
        try {
            dismissAlertDialog();

            AlertDialog.Builder alertbuilder = new AlertDialog.Builder(Utils.GetDialogContext(getActivity()));
            alertbuilder.setTitle(R.string.save_changes);
            alertbuilder.setMessage(R.string.save_changes_msg);
            // Cancelable, so back or an outside touch closes the prompt and keeps the editor open.
            alertbuilder.setCancelable(true);

            // Save and close
            alertbuilder.setPositiveButton(R.string.save, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    try {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        // isFinish=true makes SaveFilesTask show a toast and finish after a
                        // successful save instead of opening SavedActivity; if saving yields no
                        // path the editor stays open.
                        new SaveFilesTask(true, true).execute(framelayoutCanvasSticker);

                    } catch (Exception e) {
                        DebugMode.PrintException(e);
                    }
                }
            });

            // Discard changes and close
            alertbuilder.setNegativeButton(R.string.discard, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {

                    try {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        getActivity().finish();

                    } catch (Exception e) {
                        DebugMode.PrintException(e);
                    }
                }
            });

            materialDialog = alertbuilder.create();
            materialDialog.show();
            // Both buttons take the colour stored under APP_COLOR_THEME, defaulting to "#D32F2F";
            // the dialog must be shown before getButton returns its buttons.
            int currentThemeColor = Color.parseColor(Utils.getPref(getActivity(), "APP_COLOR_THEME", "#D32F2F"));
            materialDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(currentThemeColor);
            materialDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(currentThemeColor);

        } catch (Exception e) {
            DebugMode.PrintException(e);
        }

    }

    /**
     * Closes the first visible panel in the order brush, background, colour, outline, effect; only
     * when none is open does it ask to save or leave.
     */
    public void onBackPressed() {
        // Attached before the checks, so every back press ends the photo's brush-mode lock.
        imgFontView.setOnTouchListener(new MultiTouchListener(myTouchListener));
        if (brush_effects_hor.getVisibility() == View.VISIBLE) {
            hideView(brush_effects_hor);
            magicburshOverlay.ontouchoverlayWhenBrushView = true;
        } else if (viewBackgroundList.getVisibility() == View.VISIBLE) {
            hideView(viewBackgroundList);
        } else if (viewColorList.getVisibility() == View.VISIBLE) {
            hideView(viewColorList);
        } else if (textOutlineLayout.getVisibility() == View.VISIBLE) {
            hideView(textOutlineLayout);
        } else if (viewGpuEffect.getVisibility() == View.VISIBLE) {
            hideView(viewGpuEffect);
        } else {
            // With unsaved edits the sticker is deselected and the save prompt opens; otherwise
            // the default back behaviour closes the activity.
            if (isEditChange) {
                resetFocousofStiker();
                ShowSaveChangesDialog();
            } else {
                super.onBackPressed();
            }
        }
    }

    /**
     * Closes every bottom panel except the one passed in, so the caller can toggle it next.
     * Passing null closes them all. In both cases brush mode ends (ontouchoverlayWhenBrushView =
     * true) and the photo can be dragged again.
     */
    public void hideAllViews(View listView) {
        imgFontView.setOnTouchListener(new MultiTouchListener(myTouchListener));
        // Each panel is hidden only if visible, so no fade is started on a panel that is already
        // GONE.
        if (listView != null) {
            magicburshOverlay.ontouchoverlayWhenBrushView = true;
            if (listView != viewColorList && viewColorList.getVisibility() == View.VISIBLE) {
                hideView(viewColorList);
            }
            if (listView != viewBackgroundList && viewBackgroundList.getVisibility() == View.VISIBLE) {
                hideView(viewBackgroundList);
            }
            if (listView != brush_effects_hor && brush_effects_hor.getVisibility() == View.VISIBLE) {
                hideView(brush_effects_hor);
            }
            if (listView != textOutlineLayout && textOutlineLayout.getVisibility() == View.VISIBLE) {
                hideView(textOutlineLayout);
            }
            if (listView != viewGpuEffect && viewGpuEffect.getVisibility() == View.VISIBLE) {
                hideView(viewGpuEffect);
            }
        } else {
            magicburshOverlay.ontouchoverlayWhenBrushView = true;
            if (viewColorList.getVisibility() == View.VISIBLE) {
                hideView(viewColorList);
            }
            if (viewBackgroundList.getVisibility() == View.VISIBLE) {
                hideView(viewBackgroundList);
            }
            if (viewGpuEffect.getVisibility() == View.VISIBLE) {
                hideView(viewGpuEffect);
            }
            if (brush_effects_hor.getVisibility() == View.VISIBLE) {
                hideView(brush_effects_hor);
            }

            if (textOutlineLayout.getVisibility() == View.VISIBLE) {
                hideView(textOutlineLayout);
            }
        }
    }

    private void dismissAlertDialog2() {
        try {

            if (materialDialog2 != null) {
                if (materialDialog2.isShowing()) {
                    materialDialog2.dismiss();
                }
                materialDialog2.cancel();
                materialDialog2 = null;
            }
        } catch (Exception e) {
            DebugMode.PrintException(e);
        }
    }

    public void showSaveSharePhotoDialog(Activity activity, String image_path) {

        dismissAlertDialog2();


        Intent ii = new Intent(activity, SavedActivity.class);
        ii.putExtra("URI", "file://" + image_path);
        startActivity(ii);

    }

    /**
     * Turns a bitmap into a new StickerView that fills the container, adds it to mViews and makes
     * it the one sticker in edit state. A null bitmap is ignored.
     */
    public void initBitmapofStiker(Bitmap bitmap) {

        if (bitmap != null) {
            try {
                // Any sticker, including text and paint results, counts as an unsaved change.
                isEditChange = true;
                final StickerView stickerView = new StickerView(this);


                stickerView.setBitmap(bitmap);

                stickerView.setOperationListener(new StickerView.OperationListener() {
                    @Override
                    public void onDeleteClick() {
                        // The sticker leaves mViews and the container together, so the two stay in
                        // step; an interstitial is then requested.
                        mViews.remove(stickerView);
                        mContentRootView.removeView(stickerView);
                        // show AdMob Interstitial here
                        setAdMobInterstitial();
                    }

                    @Override
                    public void onEdit(StickerView stickerView) {
                        // mCurrentView is set when the sticker is added, so here it is never null;
                        // it leaves edit state before the tapped sticker takes over.
                        mCurrentView.setInEdit(false);
                        mCurrentView = stickerView;
                        isEditChange = true;
                        mCurrentView.setInEdit(true);
                    }
                });
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                // Each sticker view fills the container and is centred in it.
                lp.addRule(RelativeLayout.CENTER_IN_PARENT);
                mContentRootView.addView(stickerView, lp);
                mViews.add(stickerView);
                setCurrentEdit(stickerView);

            } catch (Exception e) {
                DebugMode.PrintException(e);
            }

        }


    }

    /**
     * Makes the given sticker the current one; the earlier one, if any, leaves edit state first,
     * so through this path only one sticker is in edit at a time.
     */
    private void setCurrentEdit(StickerView stickerView) {
        try {


            if (mCurrentView != null) {
                mCurrentView.setInEdit(false);
            }
            mCurrentView = stickerView;
            stickerView.setInEdit(true);

        } catch (Exception e) {
            DebugMode.PrintException(e);
        }

    }

    /**
     * Clears the current sticker's edit state; called before panels open, before dialogs and
     * before saving.
     */
    public void resetFocousofStiker() {
        if (mCurrentView != null) {

            mCurrentView.setInEdit(false);
        }
    }

    /**
     * Fills the five sticker sets and emoji6 from the asset folders in the background.
     */
    private void loadEmoji() {

        //Load EMoji Files
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Void doInBackground(Void... strings) {
                try {

                    // All six folders are listed before any list is touched, so an IOException
                    // from a listing leaves every list as it was.
                    String[] smiley_emojis_list = getAssets().list("emoji1");
                    String[] symbols_emojis_list = getAssets().list("emoji2");
                    String[] emojis3_list = getAssets().list("emoji3");
                    String[] emojis4_list = getAssets().list("emoji4");
                    String[] emojis5_list = getAssets().list("emoji5");
                    // emoji6 is a second, separate list of the emoji1 paths. It is handed to the
                    // dialog adapter at first, while taps look up emoji1 because the dialog
                    // sets selectedStickerSet to 1.
                    String[] emojis6_list = getAssets().list("emoji1");

                    emoji1.clear();
                    for (String line : smiley_emojis_list) {
                        EmojiObject mEmojiObject = new EmojiObject();
                        mEmojiObject.emoji_path = "emoji1/" + line;
                        emoji1.add(mEmojiObject);
                    }


                    emoji2.clear();
                    for (String line : symbols_emojis_list) {
                        EmojiObject mEmojiObject = new EmojiObject();
                        mEmojiObject.emoji_path = "emoji2/" + line;
                        emoji2.add(mEmojiObject);
                    }

                    emoji3.clear();
                    for (String line : emojis3_list) {
                        EmojiObject mEmojiObject = new EmojiObject();
                        mEmojiObject.emoji_path = "emoji3/" + line;
                        emoji3.add(mEmojiObject);
                    }

                    emoji4.clear();
                    for (String line : emojis4_list) {
                        EmojiObject mEmojiObject = new EmojiObject();
                        mEmojiObject.emoji_path = "emoji4/" + line;
                        emoji4.add(mEmojiObject);
                    }

                    emoji5.clear();
                    for (String line : emojis5_list) {
                        EmojiObject mEmojiObject = new EmojiObject();
                        mEmojiObject.emoji_path = "emoji5/" + line;
                        emoji5.add(mEmojiObject);
                    }


                    emoji6.clear();
                    for (String line : emojis6_list) {
                        EmojiObject mEmojiObject = new EmojiObject();
                        mEmojiObject.emoji_path = "emoji1/" + line;
                        emoji6.add(mEmojiObject);
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                // Nothing is bound here; the sticker dialog reads the lists when it opens.
                super.onPostExecute(aVoid);

            }
        }.

                execute();


    }

    /**
     * Builds a new sticker picker each time: a 4-column grid with five set tabs, where a tap loads
     * the asset and adds it as a sticker.
     */
    public void showStickerDialog(final Context c) {
        // An earlier picker is dismissed first so only one exists.
        if (stickerDialog != null) {
            stickerDialog.dismiss();
            stickerDialog = null;
        }
        // custom dialog
        stickerDialog = new Dialog(c, R.style.dilog);
        Window window = stickerDialog.getWindow();
        stickerDialog.setContentView(R.layout.dialog_sticker);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        stickerDialog.setCanceledOnTouchOutside(false);

        RecyclerView recyclerViewEmojie = (RecyclerView) window.findViewById(R.id.recyclerViewEmojie);
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(activity, 4);
        recyclerViewEmojie.setLayoutManager(mLayoutManager);
        // The decoration is added to a new RecyclerView each time, since the dialog's views are
        // rebuilt on every open.
        recyclerViewEmojie.addItemDecoration(new DividerItemImagesDecoration(getResources().getDimensionPixelSize(R.dimen.inline_padding)));
        recyclerViewEmojie.setPadding(getResources().getDimensionPixelSize(R.dimen.inline_padding) / 2, 0, getResources().getDimensionPixelSize(R.dimen.inline_padding) / 2, 0);

        // The grid first shows emoji6, the emoji1 paths, so set 1 is recorded again on each open.
        // The tab buttons below swap in sets 1 to 5 and record which set is shown.
        final EmojieAdapter emojieAdpater = new EmojieAdapter(activity, emoji6);
        selectedStickerSet = 1;
        recyclerViewEmojie.setAdapter(emojieAdpater);
        emojieAdpater.setClickListener(new EmojieAdapter.EmojieItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The tapped index is read from the set recorded in selectedStickerSet, so that
                // value and the adapter data must change together.
                if (selectedStickerSet == 1) {
                    strUriEmoji = Uri
                            .parse("file:///android_asset/" + emoji1.get(position).emoji_path);
                } else if (selectedStickerSet == 2) {
                    strUriEmoji = Uri
                            .parse("file:///android_asset/" + emoji2.get(position).emoji_path);
                } else if (selectedStickerSet == 3) {
                    strUriEmoji = Uri
                            .parse("file:///android_asset/" + emoji3.get(position).emoji_path);
                } else if (selectedStickerSet == 4) {
                    strUriEmoji = Uri
                            .parse("file:///android_asset/" + emoji4.get(position).emoji_path);
                } else if (selectedStickerSet == 5) {
                    strUriEmoji = Uri
                            .parse("file:///android_asset/" + emoji5.get(position).emoji_path);
                }
                // selectedStickerSet only holds values from 1 to 5 in this class, so one branch
                // above sets strUriEmoji before Glide reads it.
                Glide.with(getApplicationContext()).load(strUriEmoji).asBitmap().into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        // One tap adds one sticker, then the picker closes.
                        initBitmapofStiker(resource);
                        stickerDialog.dismiss();
                    }
                });

            }
        });

        ImageView imgBack = (ImageView) window.findViewById(R.id.imgBack);
        // The arrow only closes the picker; no sticker is added.
        imgBack.setImageResource(R.drawable.ic_back1);
        imgBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                stickerDialog.dismiss();
            }
        });


        LinearLayout llEmoji1, llEmoji2, llEmoji3, llEmoji4, llEmoji5;
        llEmoji1 = (LinearLayout) window.findViewById(R.id.llEmoji11);
        llEmoji2 = (LinearLayout) window.findViewById(R.id.llEmoji12);
        llEmoji3 = (LinearLayout) window.findViewById(R.id.llEmoji13);
        llEmoji4 = (LinearLayout) window.findViewById(R.id.llEmoji14);
        llEmoji5 = (LinearLayout) window.findViewById(R.id.llEmoji15);

        // The ripple background is set only from Lollipop on; older devices keep the layout's
        // background.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            llEmoji1.setBackgroundResource(R.drawable.ripple_bg);
            llEmoji2.setBackgroundResource(R.drawable.ripple_bg);

            llEmoji3.setBackgroundResource(R.drawable.ripple_bg);
            llEmoji4.setBackgroundResource(R.drawable.ripple_bg);
            llEmoji5.setBackgroundResource(R.drawable.ripple_bg);
        }
        // Every tab also requests an interstitial, whether it swaps the data before or after
        // recording the set.
        llEmoji1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                emojieAdpater.updateData(emoji1);
                selectedStickerSet = 1;
                setAdMobInterstitial();
            }
        });
        llEmoji2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setAdMobInterstitial();
                selectedStickerSet = 2;
                emojieAdpater.updateData(emoji2);
            }
        });
        llEmoji3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setAdMobInterstitial();
                selectedStickerSet = 3;
                emojieAdpater.updateData(emoji3);
            }
        });
        llEmoji4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedStickerSet = 4;
                emojieAdpater.updateData(emoji4);
                setAdMobInterstitial();
            }
        });
        llEmoji5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setAdMobInterstitial();
                selectedStickerSet = 5;
                emojieAdpater.updateData(emoji5);
            }
        });


        stickerDialog.show();

    }


    /**
     * Loads the foreground copy into imgFontView. Cached entries for this Uri are dropped first
     * because the file name is reused for each new photo; a failed or cancelled load leaves the
     * old foreground in place.
     */
    private void LoadForgroundImages(String file_path) {
        System.out.println("Jordanfile_path:" + file_path);


        MemoryCacheUtils.removeFromCache(file_path, imageLoader.getMemoryCache());
        DiskCacheUtils.removeFromCache(file_path, imageLoader.getDiskCache());
        imageLoader.loadImage(file_path, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                System.out.println("JordanonLoadingStarted");

                setProgress(true);

            }

            @Override
            public void onLoadingFailed(String imageUri, View view,
                                        FailReason failReason) {
                System.out.println("JordanonLoadingFailed");
                setProgress(false);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view,
                                          final Bitmap mBitmap) {

                System.out.println("JordanImage Loaded");
                setProgress(false);
                // On success the bitmap becomes the new foreground source and the photo becomes
                // draggable.
                updateForgroundImage(mBitmap);

            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                System.out.println("JordanonLoadingCancelled");
                setProgress(false);
            }
        });

    }


    /**
     * Loads the photo into the effect pipeline, with the same cache eviction and progress handling
     * as the foreground load; completion goes to updateUiheight.
     */
    private void LoadEffectImages(String file_path) {
        System.out.println("Jordanfile_path:" + file_path);


        MemoryCacheUtils.removeFromCache(file_path, imageLoader.getMemoryCache());
        DiskCacheUtils.removeFromCache(file_path, imageLoader.getDiskCache());
        imageLoader.loadImage(file_path, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                System.out.println("JordanonLoadingStarted");
                setProgress(true);

            }

            @Override
            public void onLoadingFailed(String imageUri, View view,
                                        FailReason failReason) {
                System.out.println("JordanonLoadingFailed");
                setProgress(false);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view,
                                          final Bitmap mBitmap) {

                System.out.println("JordanImage Loaded");
                setProgress(false);

                updateUiheight(mBitmap);

            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                System.out.println("JordanonLoadingCancelled");
                setProgress(false);
            }
        });

    }

    /**
     * Stores the loaded bitmap as the filter source, shows it and rebuilds the filter thumbnails;
     * a null bitmap changes nothing.
     */
    private void updateUiheight(Bitmap mBitmap) {

        if (mBitmap != null) {
            // Both fields point at the same bitmap until a filter runs, so position 0 shows
            // exactly this image.
            original_img = mBitmap;
            filtered_img = original_img;
            imgFontView.setImageBitmap(original_img);
            showFilters();
        }

    }

    /**
     * Builds the thumbnail and lookup lists in the background, then attaches the effect adapter.
     */
    private void showFilters() {

        new AsyncTask<Void, Void, Void>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                setProgress(true);
            }

            @Override
            protected Void doInBackground(Void... params) {
                try {
                    filters_res.clear();
                    filters_lookup_res.clear();
                    // Indices 0 to 20: thumbnail "lookupThumb/filter_3.png" is paired with
                    // "lookupFliter/lookup3.png". Both lists are cleared first, so rebuilding
                    // never duplicates entries.
                    for (int i = 0; i < 21; i++) {
                        filters_res.add("lookupThumb/filter_" + i + ".png");
                        filters_lookup_res.add("lookupFliter/lookup" + i + ".png");
                    }
                } catch (Exception e) {
                    try {
                        DebugMode.PrintException(e);
                    } catch (Exception e1) {
                        DebugMode.PrintException(e1);
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
                setEffectAdapter();
                setProgress(false);

            }
        }.

                execute();

    }

    /**
     * Attaches the filter thumbnails; a tap runs ApplayFilterFilesTask for that filter.
     */
    private void setEffectAdapter() {

        EffectrAdapter mEffectrAdapter = new EffectrAdapter(activity, filters_res);
        recyclerViewGpuEffect.setAdapter(mEffectrAdapter);
        mEffectrAdapter.setClickListener(new EffectrAdapter.EffectItemClickListener() {
            @Override
            public void onItemClick(View view, int i) {
                // An interstitial is requested on taps at indices 1, 4 and 7.
                if (i == 1 || i == 4 || i == 7) {
                    setAdMobInterstitial();
                }

                // Tap i gives position i+1 (lookup i). Position 0 (original image) is reached
                // only through the 999 result.
                new ApplayFilterFilesTask(i + 1).execute();
            }
        });
    }

    /**
     * Loads the background copy with its cached entries dropped first; completion goes to
     * updateBackgroundImage, and a failure leaves the old background.
     */
    private void LoadBackgroundImages(String file_path) {
        System.out.println("Jordanfile_path:" + file_path);

        MemoryCacheUtils.removeFromCache(file_path, imageLoader.getMemoryCache());
        DiskCacheUtils.removeFromCache(file_path, imageLoader.getDiskCache());
        imageLoader.loadImage(file_path, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                System.out.println("JordanonLoadingStarted");
                setProgress(true);

            }

            @Override
            public void onLoadingFailed(String imageUri, View view,
                                        FailReason failReason) {
                System.out.println("JordanonLoadingFailed");
                setProgress(false);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view,
                                          final Bitmap mBitmap) {

                System.out.println("JordanImage Loaded");
                setProgress(false);

                updateBackgroundImage(mBitmap);


            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                System.out.println("JordanonLoadingCancelled");
                setProgress(false);
            }
        });

    }

    /**
     * Makes the bitmap the background source and shows it blurred at the current radius; a null
     * bitmap changes nothing.
     */
    private void updateBackgroundImage(Bitmap mBitmap) {

        if (mBitmap != null) {
            original_bg_img = mBitmap;
            // The unblurred image is shown first, so if the blur throws a picture is still on
            // screen and the toast reports the failure.
            imgBackView.setImageBitmap(original_bg_img);
            try {
                filtered_edited_blur_bmp = Blurer.fastblur(getActivity(), original_bg_img, current_blur);
                imgBackView.setImageBitmap(filtered_edited_blur_bmp);
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(getActivity(), R.string.cant_get_image, Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * Stores a newly loaded foreground as the filter source, marks an unsaved change and makes the
     * photo draggable.
     */
    private void updateForgroundImage(Bitmap mBitmap) {
        if (mBitmap != null) {
            isEditChange = true;
            original_img = mBitmap;
            filtered_img = original_img;
            imgFontView.setImageBitmap(original_img);
            // MultiTouchListener passes each touch on to myTouchListener, which marks edits and
            // clears sticker focus.
            imgFontView.setOnTouchListener(new MultiTouchListener(myTouchListener));
        }
    }

    /**
     * Fades the view out over 100 ms and sets GONE when the fade ends; before Jelly Bean it hides
     * at once. During the fade getVisibility still reports VISIBLE.
     */
    public void hideView(final View v) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            v.animate()
                    .alpha(0f)
                    .setDuration(100)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        @SuppressWarnings("deprecation")
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            v.setVisibility(View.GONE);
                        }
                    });
        } else {
            v.setVisibility(View.GONE);
        }
    }

    /**
     * Animates alpha to 1 and sets VISIBLE only when the 100 ms animation ends, so the panel
     * appears after that delay and getVisibility reads GONE in the meantime.
     */
    public void showView(final View v) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            v.animate()
                    .alpha(1.0f)
                    .setDuration(100)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            v.setVisibility(View.VISIBLE);
                        }
                    });
        } else {
            v.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Flip types for flip(); this class uses only FLIP_HORIZONTAL.
     */
    static final int FLIP_VERTICAL = 1;
    static final int FLIP_HORIZONTAL = 2;
    /**
     * Callbacks from the snap view: a delete request opens the confirm dialog, and an edit request
     * opens the text editor with the current text under request code 555.
     */
    DragSnapView.DrawgviewEditInterface drawgviewEditInterface = new DragSnapView.DrawgviewEditInterface() {

        @Override
        public void removeSnapText() {
            showRemoveSnapDialog(getActivity());
        }

        @Override
        public void GetTextView(TextView textView) {
            try {
                Intent i = new Intent(getActivity(), EditTextDialogActivity.class);
                i.putExtra("edit_text", dragSnapView.getSnapText());
                startActivityForResult(i, 555);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Request codes: 444 text sticker, 777 paint sticker, 999 filter position, 292 gallery pick,
     * 393 cropped image, 555 snap text. Each branch checks its own extra key before reading it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any returning child closes the shared progress dialog first, whatever its request code.
        setProgress(false);
        if (requestCode == 444) {
            if (resultCode == RESULT_OK && data != null && data.getExtras() != null && data.getExtras().containsKey("text_path")) {
                String text_path = data.getStringExtra("text_path");
                if (text_path != null && text_path.length() != 0) {
                    try {
                        // The sticker is decoded at the file's full size from the returned path; a
                        // null decode adds nothing.
                        Bitmap mBitmap = BitmapFactory.decodeFile(text_path);
                        if (mBitmap != null) {
                            System.out.println("JordandecodeFile getHeight is " + mBitmap.getHeight());
                            System.out.println("JordandecodeFile getHeight is " + mBitmap.getWidth());
                            // set Bitmap

                            initBitmapofStiker(mBitmap);
                        }

                    } catch (Exception e) {
                        DebugMode.PrintException(e);
                    }

                }
            }
        } else if (requestCode == 777) {

            if (resultCode == RESULT_OK && data != null && data.getExtras() != null && data.getExtras().containsKey("paint_path")) {
                String paint_path = data.getStringExtra("paint_path");
                if (paint_path != null && paint_path.length() != 0) {
                    try {
                        Bitmap mBitmap2 = BitmapFactory.decodeFile(paint_path);
                        if (mBitmap2 != null) {
                            System.out.println("JordandecodeFile getHeight is " + mBitmap2.getHeight());
                            System.out.println("JordandecodeFile getHeight is " + mBitmap2.getWidth());
                            // set Bitmap
                            initBitmapofStiker(mBitmap2);
                        }
                    } catch (Exception e) {
                        DebugMode.PrintException(e);
                    }
                }
            }
        } else if (requestCode == 999) {

            if (resultCode == RESULT_OK && data != null && data.getExtras() != null && data.getExtras().containsKey("effect_position")) {
                // A missing value would default to 0, the unfiltered image; a position p above 0
                // applies lookup p-1.
                int effect_position = data.getIntExtra("effect_position", 0);
                try {
                    System.out.println("Jordaneffect_position is " + effect_position);

                    new ApplayFilterFilesTask(effect_position).execute();
                } catch (Exception e) {
                    DebugMode.PrintException(e);
                }
            }
        } else if (requestCode == 292) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null && data.getData() != null) {

                    // fileUri is replaced only when UriHelper resolves a non-empty path; otherwise
                    // Crop_Image works with the previous pick or shows its toast.
                    Uri tmp_fileUri = data.getData();
                    System.out.println("GirlFriend PhotoEditortmp_fileUri : " + tmp_fileUri.getPath());
                    String selectedImagePath = UriHelper.getPath(getActivity(), tmp_fileUri);
                    if (selectedImagePath != null && selectedImagePath.length() != 0) {
                        System.out.println("GirlFriend PhotoEditorselectedImagePath : " + selectedImagePath);
                        fileUri = new File(selectedImagePath);
                        System.out.println("GirlFriend PhotoEditorfileUri : " + fileUri.getAbsolutePath());
                    }
                }
                setAdMobInterstitial();
                // Crop_Image copies the picked file into the two temp files and reloads the editor
                // from them.
                Crop_Image();


            }
        } else if (requestCode == 393) {
            // A cropped image replaces both temp files just as a new pick does; file_path is not
            // changed here, so only the copies change.
            if (resultCode == RESULT_OK && data != null && data.getExtras() != null && data.getExtras().containsKey("cropp_path")) {
                String cropp_path = data.getStringExtra("cropp_path");
                if (cropp_path != null && cropp_path.length() != 0) {
                    System.out.println("Jordancropp_path::" + cropp_path);

                    try {

                        //Save the forground image file
                        deleteTempFile(FORGROUND_IMAGE_NAME);
                        Bitmap forground_bitmap = ImageUtils.getInstant().getCompressedBitmap(getActivity(), cropp_path);
                        if (forground_bitmap != null) {
                            LoadForgroundImages("file:///" + SaveImage(forground_bitmap, FORGROUND_IMAGE_NAME));
                        }
                        //create the background image file
                        deleteTempFile(BACKGROUND_IMAGE_NAME);
                        //load the background image of application
                        if (forground_bitmap != null) {
                            background_path = "file:///" + SaveImage(forground_bitmap, BACKGROUND_IMAGE_NAME);
                            System.out.println("background_path.............................." + background_path);
                            color_loaded = false;
                            LoadBackgroundImages(background_path);
                            // The pattern list is rebuilt so its first entry points at the new
                            // background copy.
                            showBackgroundEffects();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }

        } else if (requestCode == 555) {
            if (resultCode == RESULT_OK && data != null && data.getExtras() != null && data.getExtras().containsKey("edttext_path")) {
                String text = data.getStringExtra("edttext_path");
                if (text != null && text.length() != 0) {
                    // An empty result keeps the current snap text and visibility.
                    dragSnapView.settextandaddview(text);
                    dragSnapView.setVisibility(View.VISIBLE);
                }
            }
        }


    }

    /**
     * Copies the file at fileUri into both temp files, loads them as foreground and background and
     * rebuilds the pattern list. It needs fileUri set to an existing file; otherwise only a toast
     * is shown.
     */
    public void Crop_Image() {


        if (fileUri != null && fileUri.exists()) {
            // file_path now names the new photo.
            file_path = fileUri.getAbsolutePath();
            System.out.println("GirlFriend PhotoEditorfile_path::" + file_path);

            try {

                //Save the forground image file
                deleteTempFile(FORGROUND_IMAGE_NAME);
                Bitmap forground_bitmap = ImageUtils.getInstant().getCompressedBitmap(getActivity(), file_path);
                if (forground_bitmap != null) {
                    LoadForgroundImages("file:///" + SaveImage(forground_bitmap, FORGROUND_IMAGE_NAME));
                }
                //create the background image file
                deleteTempFile(BACKGROUND_IMAGE_NAME);
                //load the background image of application
                if (forground_bitmap != null) {
                    background_path = "file:///" + SaveImage(forground_bitmap, BACKGROUND_IMAGE_NAME);
                    color_loaded = false;
                    LoadBackgroundImages(background_path);
                    showBackgroundEffects();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            alert.showAlertToast(getActivity(), getString(R.string.Picture_not_exist_in_memory_card));
        }

    }

    /**
     * Fills the 21 lookup paths at startup so filter positions from a 999 result resolve even
     * before the thumbnails are built.
     */
    private void loadLookupFilters() {

        //Load lookup Files
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                setProgress(true);
            }

            @Override
            protected Void doInBackground(Void... params) {
                try {
                    filters_lookup_res.clear();
                    for (int i = 0; i < 21; i++) {
                        filters_lookup_res.add("lookupFliter/lookup" + i + ".png");
                    }
                } catch (Exception e) {
                    try {
                        DebugMode.PrintException(e);
                    } catch (Exception e1) {
                        DebugMode.PrintException(e1);
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
                setProgress(false);

            }
        }.

                execute();

    }

    /**
     * Applies one lookup filter to original_img off the UI thread and shows the result. Position 0
     * means the original image and position p means lookup p-1, so position 5 reads lookup4.png.
     */
    private class ApplayFilterFilesTask extends AsyncTask<Void, Void, Bitmap> {

        /**
         * Always overwritten by the constructor.
         */
        int filterPosition = 1;

        public ApplayFilterFilesTask(int pos) {
            filterPosition = pos;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            setProgress(true);
        }

        @Override
        protected Bitmap doInBackground(Void... params) {
            try {
                // Position 0 skips the GPU pass and reuses the unfiltered bitmap.
                if (filterPosition == 0) {
                    filtered_img = original_img;
                } else {
                    // execute() runs these tasks one after another on AsyncTask's default serial
                    // executor, so no two tasks use the shared filter and gpuImage at the same
                    // time.
                    filter.setBitmap(Utils.getBitmapFromAsset(getActivity(), filters_lookup_res.get(filterPosition - 1)));
                    gpuImage.setImage(original_img);
                    gpuImage.setFilter(filter);
                    // The filter always starts from original_img, so picking a second filter
                    // replaces the first instead of stacking on it.
                    filtered_img = gpuImage.getBitmapWithFilterApplied();
                }
            } catch (Exception e) {
                DebugMode.PrintException(e);
            }

            return filtered_img;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            setProgress(false);
            // A null result leaves imgFontView unchanged.
            if (bitmap != null) {
                imgFontView.setImageBitmap(bitmap);
            }
        }
    }

    /**
     * Returns a mirrored copy of src, or null for an unknown type. Example: on a 100-pixel-wide
     * image the pixel at x = 0 ends up at x = 99; the copy has the same size and is filtered for
     * smoothness.
     */
    public Bitmap flip(Bitmap src, int type) {
        // create new matrix object
        Matrix matrix = new Matrix();
        if (type == FLIP_VERTICAL) {
            // flip image vertical
            matrix.preScale(1.0f, -1.0f);
        } else if (type == FLIP_HORIZONTAL) {
            // flip image horizontal
            matrix.preScale(-1.0f, 1.0f);
        } else {
            return null;
        }

        // create and return flipped bitmap
        return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
    }


    /**
     * Confirms deleting the snap text; Delete removes every child of the snap view and hides it,
     * and Cancel only closes the dialog.
     */
    public void showRemoveSnapDialog(final Activity context) {
        try {

            dismissAlertDialog();

            AlertDialog.Builder alertbuilder = new AlertDialog.Builder(Utils.GetDialogContext(context));

            alertbuilder.setMessage("Are you sure you want to delete Snap Text?");
            // Not cancelable, so only the two buttons close it.
            alertbuilder.setCancelable(false);

            alertbuilder.setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int id) {
                    try {

                        if (dialog != null) {
                            dialog.dismiss();
                        }

                        Toast.makeText(getActivity(), "Deleted Successfully", Toast.LENGTH_SHORT).show();

                        // removeAllViews empties the snap view; settextandaddview fills it again
                        // when new text comes back under 555.
                        dragSnapView.removeAllViews();
                        dragSnapView.invalidate();

                        if(dragSnapView.getVisibility() == View.VISIBLE) {
                            dragSnapView.setVisibility(View.INVISIBLE);
                        }

                    } catch (Exception e) {
                        System.out.println("" + e.toString());
                    }
                }

            });

            alertbuilder.setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int id) {
                    try {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    } catch (Exception e) {
                        System.out.println("" + e.toString());
                    }
                }

            });
            // Stored in materialDialog, the field the save prompt also uses, so dismissAlertDialog
            // closes whichever is open before the next is built.
            materialDialog = alertbuilder.create();
            materialDialog.show();
            materialDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(context.getResources().getColor(R.color.colorPrimaryDark));
            materialDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(context.getResources().getColor(R.color.txt_light_gray));

        } catch (Exception e) {
            System.out.println("" + e.toString());
        }
    }

    /**
     * Handles the buttons registered with this activity as listener; most cases request an
     * interstitial, clear sticker focus and close panels before acting.
     */
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.llAddImage:
                try {


                    resetFocousofStiker();
                    // All panels close and the photo becomes draggable again before the gallery
                    // opens.
                    hideAllViews(null);

                    // Opens the gallery at once if permission is already granted, otherwise asks
                    // for it first.
                    OnClickAddPhoto();
                } catch (Exception e) {
                    System.out.println("" + e.toString());

                }
                break;
            case R.id.llGpuEffectOK:
                setAdMobInterstitial();
                // OK only closes the effect panel; the filter already shown stays.
                if (viewGpuEffect.getVisibility() == View.VISIBLE) {
                    hideView(viewGpuEffect);
                }
                break;
            case R.id.llGpuEffectButton:
                setAdMobInterstitial();
                resetFocousofStiker();
                // The effect panel is kept out of hideAllViews so the check below can toggle it.
                hideAllViews(viewGpuEffect);
                if (viewGpuEffect.getVisibility() == View.VISIBLE) {
                    hideView(viewGpuEffect);
                } else {
                    showView(viewGpuEffect);
                }
                break;
            case R.id.llFlip:
                // All panels close first; both images must already be showing bitmaps for the
                // casts below.
                hideAllViews(null);
                // Flip needs BitmapDrawables already set on both views. Both layers are flipped
                // together so they stay aligned, and so are their sources, so later blurs and
                // filters keep the flip.
                Bitmap bmpBack = ((BitmapDrawable) imgBackView.getDrawable()).getBitmap();
                imgBackView.setImageBitmap(flip(bmpBack, FLIP_HORIZONTAL));
                Bitmap bmpFront = ((BitmapDrawable) imgFontView.getDrawable()).getBitmap();
                imgFontView.setImageBitmap(flip(bmpFront, FLIP_HORIZONTAL));
                original_bg_img = flip(original_bg_img, FLIP_HORIZONTAL);
                original_img = flip(original_img, FLIP_HORIZONTAL);
                break;
            case R.id.llStickerButton:
                try {
                    // If anything throws, the same three steps run once more outside the try.
                    setAdMobInterstitial();
                    resetFocousofStiker();
                    hideAllViews(null);
                    showStickerDialog(getActivity());
                } catch (Exception e) {
                    System.out.println("" + e.toString());
                    resetFocousofStiker();
                    hideAllViews(null);
                    showStickerDialog(getActivity());
                }
                break;
            case R.id.llTextButton:
                setAdMobInterstitial();
                resetFocousofStiker();
                hideAllViews(null);
                Intent i = new Intent(getActivity(), StickerTextActivity.class);
                // The text sticker editor reports its image path under "text_path" with request
                // code 444.
                startActivityForResult(i, 444);
                break;
            case R.id.llTagPic:
                setAdMobInterstitial();
                resetFocousofStiker();
                hideAllViews(null);
                try {
                    Intent ii = new Intent(getActivity(), EditTextDialogActivity.class);
                    ii.putExtra("edit_text", dragSnapView.getSnapText());
                    // The current snap text is passed so the editor starts with it; the result
                    // returns under 555.
                    startActivityForResult(ii, 555);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }

    }

    /**
     * Deletes the named file in getFilesDir() if it exists; a missing file is a no-op and a
     * failure is only printed.
     */
    private void deleteTempFile(String file_name) {
        try {
            File myFile = new File(getFilesDir(), file_name);
            if (myFile.exists()) {
                myFile.delete();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Writes a JPEG at quality 100 into the app's files dir under a fixed name. On an
     * IOException the trace is printed and the path is still returned.
     */
    private String SaveImage(Bitmap finalBitmap, String file_name) {


        File myFile = new File(getFilesDir(), file_name);


        try {
            // Overwrites any file already under this name; the stream is closed only when compress
            // finishes without an exception.
            FileOutputStream out = new FileOutputStream(myFile);
            finalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        Utils.refreshdeleteGallery(getActivity(), myFile);
        System.out.println("Jordansave_path:" + myFile.getAbsolutePath());
        return myFile.getAbsolutePath();
    }

    // This InterstitialAd is from admob
    private InterstitialAd AdmobInterstitialAd;

    /**
     * Captures the canvas frame and saves it off the UI thread. isFinish wins over isShare: (true,
     * true) shows a toast and finishes, and (true, false) opens SavedActivity with the saved file.
     */
    private class SaveFilesTask extends AsyncTask<FrameLayout, Void, String> {
        final boolean isShare;
        final boolean isFinish;

        public SaveFilesTask(boolean isShare, boolean isFinish) {
            this.isShare = isShare;
            this.isFinish = isFinish;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            setProgress(true);
        }

        @Override
        protected String doInBackground(FrameLayout... params) {
            String result = null;
            try {

                // The frame passed to execute is captured through Utils.getCacheBitMap.
                Bitmap bmp = Utils.getCacheBitMap(params[0]);
                if (bmp != null) {
                    // A fresh timestamped name is made for each capture; if capture returns null
                    // the earlier name is kept.
                    file_name = "Tattoo My Photo_" + System.currentTimeMillis();
                }
                // Saved with image_quality 100 as "jpg"; a null or empty result means nothing was
                // saved.
                result = Utils.savePicture(getActivity(), bmp, file_name, image_quality, photo_type);
            } catch (Exception e) {
                DebugMode.printStackTrace(getActivity(), "SaveFilesTask", e);
            }

            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                setProgress(false);
                // Without a path the progress dialog closes and nothing else happens, so
                // isEditChange stays set.
                if (result != null && result.length() != 0) {
                    isEditChange = false;
                    if (isFinish) {
                        Toast.makeText(getActivity(), R.string.saved_success, Toast.LENGTH_SHORT).show();
                        getActivity().finish();
                    } else if (isShare) {
                        showSaveSharePhotoDialog(getActivity(), result);
                    } else {
                        Toast.makeText(getActivity(), R.string.saved_success, Toast.LENGTH_SHORT).show();
                    }
                }


            } catch (Exception e) {
                Toast.makeText(getActivity(), R.string.failed_to_save, Toast.LENGTH_SHORT).show();
                DebugMode.PrintException(e);
            }
        }
    }


    /**
     * Called by MultiTouchListener for each touch on the photo. A finger down counts as an unsaved
     * change and clears sticker focus; up and move do nothing.
     */
    MyTouchListener myTouchListener = new MyTouchListener() {
        @Override
        public void callback(View view, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                isEditChange = true;

                resetFocousofStiker();

            }
            if (event.getAction() == MotionEvent.ACTION_UP) {

            }
            if (event.getAction() == MotionEvent.ACTION_MOVE) {

            }
        }
    };

    /**
     * The save icon requests both interstitials, clears sticker focus, closes every panel, then
     * saves and opens SavedActivity.
     */
    View.OnClickListener mOnSaveClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View view) {
            if (view == imgSave) {
                onFacebookAds();
                setAdMobInterstitial();
                try {
                    resetFocousofStiker();
                    hideAllViews(null);
                    new SaveFilesTask(true, false).execute(framelayoutCanvasSticker);
                } catch (Exception e) {
                    DebugMode.PrintException(e);
                }
            }
        }
    };

    /**
     * Save settings handed to Utils.savePicture; file_name gets a new timestamp for each capture.
     */
    private int image_quality = 100;
    private String photo_type = "jpg";
    private String file_name = "Tattoo My Photo_" + System.currentTimeMillis();

    /**
     * Sticker sets 1 to 5 from emoji1 to emoji5; emoji6 is what the picker shows when it first
     * opens.
     */
    ArrayList<EmojiObject> emoji1 = new ArrayList<EmojiObject>();
    ArrayList<EmojiObject> emoji2 = new ArrayList<EmojiObject>();
    ArrayList<EmojiObject> emoji3 = new ArrayList<EmojiObject>();
    ArrayList<EmojiObject> emoji4 = new ArrayList<EmojiObject>();
    ArrayList<EmojiObject> emoji5 = new ArrayList<EmojiObject>();
    ArrayList<EmojiObject> emoji6 = new ArrayList<EmojiObject>();

    ArrayList<EmojiObject> emoji_selection = new ArrayList<EmojiObject>();
    /**
     * Stickers in the order they were added; mCurrentView is the one in edit state, or null before
     * the first sticker.
     */
    private ArrayList<View> mViews = new ArrayList<View>();
    private StickerView mCurrentView;
    /**
     * Set 1 to 5 by the picker's tabs; the picker reads the matching list on each tap.
     */
    int selectedStickerSet = 1;
    /**
     * Uri of the last tapped sticker asset, read by Glide in the picker.
     */
    Uri strUriEmoji;

    /**
     * When permission is missing it asks with READ_WRITE_PERMISSION_ADD_PHOTO, and
     * onRequestPermissionsResult opens the gallery if the check then passes.
     */
    private void OnClickAddPhoto() {
        if (canReadWritePermission()) {
            Image_From_Gallery();
        } else {
            openReadWritePermissionDialog(Constant.READ_WRITE_PERMISSION_ADD_PHOTO);
        }

    }

    /**
     * File of the last gallery pick, read by Crop_Image.
     */
    File fileUri;

    /**
     * Opens a picker for any image type; the chosen Uri returns under request code 292, and the
     * picker stays out of the recent-apps list.
     */
    public void Image_From_Gallery() {
        try {
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_PICK);
            intent.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            startActivityForResult(intent, 292);
        } catch (Exception e) {
            System.out.println("" + e.toString());
        }
    }

    private void showInterstitial() {
        if (AdmobInterstitialAd != null && AdmobInterstitialAd.isLoaded()) {
            AdmobInterstitialAd.show();
        } else {
            setAdMobInterstitial();
        }
    }

    /**
     * Each call replaces AdmobInterstitialAd with a new ad, starts loading it and shows it as soon
     * as it loads, so the ad appears some time after the tap rather than at it.
     */
    public void setAdMobInterstitial() {

        AdmobInterstitialAd = new InterstitialAd(this);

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

    /**
     * Each call builds a new Facebook interstitial that shows itself once loaded; errors and other
     * events are ignored.
     */
    private void onFacebookAds() {

        //Facebook
        FBinterstitialAd = new com.facebook.ads.InterstitialAd(this, activity.getString(R.string.fb_intertial_id));
        FBinterstitialAd.setAdListener(new InterstitialAdListener() {

            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {
                FBinterstitialAd.show();
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        FBinterstitialAd.loadAd();


    }


    /**
     * Only the last Facebook interstitial is destroyed, since the field holds just the most recent
     * one.
     */
    @Override
    protected void onDestroy() {
        if (FBinterstitialAd != null) {
            FBinterstitialAd.destroy();
        }
        super.onDestroy();
    }


}
