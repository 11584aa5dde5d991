/*
 * Lets the user build a styled text sticker and hands it back to the caller as the path of a PNG
 * file. The text itself comes from TextStickerEditDilog, which is opened at start-up and again
 * whenever the preview or the add-text button is tapped; its result replaces the preview
 * TextView's text. Bottom buttons switch between five option panels, and the lists and seek bars
 * inside them change the preview's typeface, paint shader, shadow layer, size and alpha. The
 * gradient, texture and shadow pickers all rewrite the paint shader, so whichever of them was used
 * last decides how the glyphs are filled. Saving renders the preview's frame, writes it to
 * internal storage and returns its path with RESULT_OK.
 */
package tattoo.photo.funnyeditor.Activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

import tattoo.photo.funnyeditor.CommonDataUtils.Constant;
import tattoo.photo.funnyeditor.CommonDataUtils.DebugMode;
import tattoo.photo.funnyeditor.CommonDataUtils.Utils;
import tattoo.photo.funnyeditor.EditAdpater.BackgroundPatternsAdapter;
import tattoo.photo.funnyeditor.EditAdpater.ColorsAdapter;
import tattoo.photo.funnyeditor.EditAdpater.FontsAdpater;
import tattoo.photo.funnyeditor.EditAdpater.ShadowAdapter;
import tattoo.photo.funnyeditor.R;
import tattoo.photo.funnyeditor.android.progressview.MaterialProgressDialog;

public class StickerTextActivity extends BaseActivity implements View.OnClickListener {
    private ImageView imgSave;
    private Activity activity;

    private RecyclerView recyclerViewColorGallery;
    /**
     * Used both as the TextView size, in sp, and as the start of the gradient's y range, so the
     * gradient uses 30 until the size bar is moved.
     */
    private int textSize = 30;

    /**
     * Bottom buttons; each one opens its option panel through onClick, except llAddText, which
     * reopens the edit activity.
     */
    LinearLayout llAddText, llFont, btn_textColor,llShadowColor,llTextColor;
    /**
     * llFontLayout, llColorMultiLayout, textStyleLayout, llNormalBoldLayout and llTextColorLayout
     * are the five panels that hideAllViews toggles; llTextBoldNormal is the button that opens the
     * style panel.
     */
    LinearLayout llFontLayout, llColorMultiLayout,textStyleLayout,llNormalBoldLayout,llTextColorLayout,llTextBoldNormal;
    /**
     * Target of getTextBitmap; it is assigned in the save branch of onClick, right before it is
     * read.
     */
    File outputFile;
    private RecyclerView recyclerViewShadowcolorGallery, recyclerViewFont, recyclerViewTexturnPattern;

    private  Typeface selectedTypeface;
    CheckBox colorCheckBox;
    TextView tvBold,tvNormal,tvItalic,tvBItalic;
    TextView textView;
    ImageView btn_singleColor, btn_multiColor;
    SeekBar seekBarTextSize, textOpacitySeekBar, shadwoXYSeekBar, shadowRadiosSeekBar ;
    /**
     * Color strings taken from colorArray and handed to Color.parseColor, which throws on anything
     * it cannot parse; the gradient and shadow code catch that.
     */
    private  String firstColor, secondColor,shadowColor;

    /**
     * Selects which slot a color tap fills: true writes firstColor, false writes secondColor.
     */
    private boolean editFirstColor = true;
    /**
     * True while the checkbox is unchecked; the gradient is then built with firstColor at both
     * ends, which gives a solid fill.
     */
    private boolean singleColorMode = true;

    /**
     * Shadow x and y offset, shared by both shadow bars and the shadow color picker so that each
     * one keeps the others' values.
     */
    private int shadowOffset = 0;
    private int shadowRadius = 0;

    /**
     * Fonts holds asset paths for Typeface.createFromAsset, and colors holds strings for
     * Color.parseColor; both are refilled from resources in onCreate.
     */
    ArrayList<String> font_data = new ArrayList<>();
    ArrayList<String> color_data = new ArrayList<>();
    private ArrayList<String> texture_res = new ArrayList<>();
    FrameLayout textviewLayout;
    /**
     * Set as soon as the texture listing has been started, so the listing runs at most once per
     * activity instance.
     */
    private boolean texture_loaded = false;
    MaterialProgressDialog materialProgressDialog;
    /**
     * Wires up the toolbar, preview, panels, adapters and seek bars, then opens the text editor
     * right away, so the user is asked for text before anything else.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text);
        // The transparent window background together with the match-parent layout lets the
        // activity's own layout fill the screen over whatever is behind it.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        activity = this;

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle("");
        TextView txtTitle = (TextView) toolbar.findViewById(R.id.txtTitle);
        txtTitle.setText("ADD TEXT");
        imgSave = (ImageView) toolbar.findViewById(R.id.imgSave);
        imgSave.setVisibility(View.VISIBLE);
        imgSave.setOnClickListener(this);
        toolbar.setNavigationIcon(R.drawable.ic_back1);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        textviewLayout = (FrameLayout) findViewById(R.id.textviewLayout);
        textView = (TextView) findViewById(R.id.textView);
        // Tapping the preview closes every panel and reopens the editor with the current text. It
        // uses the same request code, 555, that onActivityResult checks.
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               try{
                   hideAllViews(null);
                   Intent intent = new Intent(getActivity(), TextStickerEditDilog.class);
                   intent.putExtra("edit_text", textView.getText().toString());
                   startActivityForResult(intent, 555);
               }catch (Exception e){
                   DebugMode.PrintException(e);
               }

            }
        });
        llAddText = (LinearLayout) findViewById(R.id.llAddText);
        llFont = (LinearLayout) findViewById(R.id.llFont);
        btn_textColor = (LinearLayout) findViewById(R.id.btn_textColor);
        llShadowColor = (LinearLayout) findViewById(R.id.llShadowColor);
        llTextColor = (LinearLayout) findViewById(R.id.llTextColor);
        llFontLayout = (LinearLayout) findViewById(R.id.llFontLayout);
        llColorMultiLayout = (LinearLayout) findViewById(R.id.llColorMultiLayout);
        textStyleLayout = (LinearLayout) findViewById(R.id.textStyleLayout);
        llNormalBoldLayout = (LinearLayout) findViewById(R.id.llNormalBoldLayout);
        llTextColorLayout = (LinearLayout) findViewById(R.id.llTextColorLayout);

        llTextBoldNormal = (LinearLayout) findViewById(R.id.llTextBoldNormal);

        btn_singleColor = (ImageView) findViewById(R.id.btn_singleColor);
        btn_multiColor = (ImageView) findViewById(R.id.btn_multiColor);

        llAddText.setOnClickListener(this);
        llFont.setOnClickListener(this);
        btn_textColor.setOnClickListener(this);
        llShadowColor.setOnClickListener(this);
        llTextColor.setOnClickListener(this);
        llTextBoldNormal.setOnClickListener(this);
        btn_singleColor.setOnClickListener(this);
        btn_multiColor.setOnClickListener(this);

        // Clearing first stops the lists from filling up twice if onCreate runs again on the same
        // instance.
        font_data.clear();
        String[] font_style_list = getResources().getStringArray(R.array.FontFamily);
        Collections.addAll(font_data, font_style_list);
        color_data.clear();
        String[] color_list = getResources().getStringArray(R.array.colorArray);
        Collections.addAll(color_data, color_list);

        recyclerViewFont = (RecyclerView) findViewById(R.id.recyclerViewFont);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerViewFont.setLayoutManager(mLayoutManager);
        recyclerViewFont.setItemAnimator(new DefaultItemAnimator());
        FontsAdpater mFontsAdpater = new FontsAdpater(activity, font_data);
        recyclerViewFont.setAdapter(mFontsAdpater);

        // Setting a new typeface replaces the old one outright, so any bold or italic style chosen
        // earlier is lost until it is picked again.
        mFontsAdpater.setClickListener(new FontsAdpater.FontItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                selectedTypeface = Typeface.createFromAsset(getActivity().getAssets(), font_data.get(position));
                textView.setTypeface(selectedTypeface);
            }
        });

        recyclerViewColorGallery = (RecyclerView) findViewById(R.id.recyclerViewColorGallery);
        LinearLayoutManager mLayoutManager4 = new LinearLayoutManager(this);
        mLayoutManager4.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerViewColorGallery.setLayoutManager(mLayoutManager4);
        recyclerViewColorGallery.setItemAnimator(new DefaultItemAnimator());
        ColorsAdapter mColorsAdapter = new ColorsAdapter(activity, color_data);
        recyclerViewColorGallery.setAdapter(mColorsAdapter);

        mColorsAdapter.setClickListener(new ColorsAdapter.ColorsItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A tap writes only the slot chosen by editFirstColor. With firstColor red and
                // secondColor blue, tapping green in the second slot turns the gradient
                // red-to-green in multi mode, but the text stays solid red in single mode.
                if(editFirstColor) firstColor = color_data.get(position);
                else secondColor = color_data.get(position);

                if(singleColorMode) {
                    applyGradient(firstColor,firstColor);
                }else {
                    applyGradient(firstColor,secondColor);
                }

            }
        });

        // The defaults index straight into colorArray, so that array needs at least 13 entries
        // here. The shadow default below needs at least 21.
        firstColor = color_data.get(11);
        secondColor = color_data.get(12);




        recyclerViewShadowcolorGallery = (RecyclerView) findViewById(R.id.recyclerViewShadowcolorGallery);
        LinearLayoutManager mLayoutManager5 = new LinearLayoutManager(this);
        mLayoutManager5.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerViewShadowcolorGallery.setLayoutManager(mLayoutManager5);
        recyclerViewShadowcolorGallery.setItemAnimator(new DefaultItemAnimator());
        ShadowAdapter mShadowAdapter = new ShadowAdapter(activity, color_data);
        recyclerViewShadowcolorGallery.setAdapter(mShadowAdapter);

        // A shadow pick clears any gradient or texture shader and paints the text in solid
        // firstColor, so the shadow is drawn under a plain fill.
        mShadowAdapter.setClickListener(new ShadowAdapter.ShadowItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                try {
                    shadowColor=color_data.get(position);
                    textView.getPaint().setShader(null);
                    // Paint.setShadowLayer removes the shadow when the radius is 0, so nothing
                    // appears until the radius bar has been moved above its lowest steps.
                    textView.setShadowLayer(shadowRadius,shadowOffset,shadowOffset, Color.parseColor(shadowColor));
                    textView.setTextColor(Color.parseColor(firstColor));
                    textView.invalidate();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        shadowColor = color_data.get(20);

        // The adapter for this list is set later, by setBackgroundPatternAdapter, once the texture
        // assets have been listed.
        recyclerViewTexturnPattern = (RecyclerView) findViewById(R.id.recyclerViewTexturnPattern);
        LinearLayoutManager mLayoutManager3 = new LinearLayoutManager(this);
        mLayoutManager3.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerViewTexturnPattern.setLayoutManager(mLayoutManager3);
        recyclerViewTexturnPattern.setItemAnimator(new DefaultItemAnimator());


        seekBarTextSize = (SeekBar) findViewById(R.id.seekBarTextSize);
        seekBarTextSize.setOnSeekBarChangeListener(monSeekBarChangeListener);

        textOpacitySeekBar = (SeekBar) findViewById(R.id.textOpacitySeekBar);
        textOpacitySeekBar.setOnSeekBarChangeListener(monSeekBarChangeListener);

        shadwoXYSeekBar = (SeekBar) findViewById(R.id.shadwoXYSeekBar);
        shadwoXYSeekBar.setOnSeekBarChangeListener(monSeekBarChangeListener);

        shadowRadiosSeekBar = (SeekBar) findViewById(R.id.shadowRadiosSeekBar);
        shadowRadiosSeekBar.setOnSeekBarChangeListener(monSeekBarChangeListener);

        // The checkbox switches between single-color and two-color gradient mode; see
        // mOnColorCheckBoxClickListener.
        colorCheckBox = (CheckBox) findViewById(R.id.colorCheckBox);
        colorCheckBox.setOnClickListener(mOnColorCheckBoxClickListener);
        // Called before the style TextViews below are looked up. It only touches the panels and
        // the preview, which are already bound at this point.
        ShowEdirtextDialog();

        tvNormal = (TextView) findViewById(R.id.tvNormal);
        tvNormal.setOnClickListener(this);
        tvBold = (TextView) findViewById(R.id.tvBold);
        tvBold.setOnClickListener(this);
        tvItalic = (TextView) findViewById(R.id.tvItalic);
        tvItalic.setOnClickListener(this);
        tvBItalic = (TextView) findViewById(R.id.tvBItalic);
        tvBItalic.setOnClickListener(this);

    }

    /**
     * Each tap handled here, including save and the style buttons, is first gated on the
     * read/write permission. Without that permission, the permission dialog is opened and the tap
     * does nothing else.
     */
    @Override
    public void onClick(View v) {
        boolean isReturn = false;
        if (!canReadWritePermission()) {
            isReturn = true;
            openReadWritePermissionDialog(Constant.READ_WRITE_PERMISSION);
        }
        if (!isReturn) {
            switch (v.getId()) {
                case R.id.tvNormal:
                    // Typeface.create with NORMAL derives a regular variant of the current family,
                    // which clears the bold or italic set by the buttons below.
                    textView.setTypeface(Typeface.create(textView.getTypeface(), Typeface.NORMAL));
                    textView.invalidate();
                    break;
                case R.id.tvBold:
                    // The two-argument setTypeface applies the style to the current typeface and
                    // uses fake bold or skew when the family has no matching variant.
                    textView.setTypeface(textView.getTypeface(), Typeface.BOLD);
                    textView.invalidate();
                    break;
                case R.id.tvItalic:
                    textView.setTypeface(textView.getTypeface(), Typeface.ITALIC);
                    textView.invalidate();
                    break;
                case R.id.tvBItalic:
                    textView.setTypeface(textView.getTypeface(), Typeface.BOLD_ITALIC);
                    textView.invalidate();
                    break;

                case R.id.btn_singleColor:
                    // The slot buttons only respond in multi-color mode; in single mode
                    // editFirstColor stays true, so taps always go to firstColor.
                    if(colorCheckBox.isChecked()){
                        editFirstColor = true;
                        btn_singleColor.setImageResource(R.drawable.btn_color1_hover);
                        btn_multiColor.setImageResource(R.drawable.btn_color2);
                    }
                    break;
                case R.id.btn_multiColor:
                    if(colorCheckBox.isChecked()) {
                        editFirstColor = false;
                        btn_singleColor.setImageResource(R.drawable.btn_color1);
                        btn_multiColor.setImageResource(R.drawable.btn_color2_hover);
                    }
                    break;

                case R.id.llAddText:
                    ShowEdirtextDialog();
                    break;
                case R.id.llFont:
                    hideAllViews(llFontLayout);
                    showView(llFontLayout);
                    break;
                case R.id.btn_textColor:
                    hideAllViews(llColorMultiLayout);
                    showView(llColorMultiLayout);
                    break;
                case R.id.llTextColor:
                    try {
                        // The first tap starts the asynchronous asset listing, and the panel is
                        // shown at once, before its list is filled. Later taps just show the panel
                        // again.
                        if (!texture_loaded) {
                            showTextureEffects();
                            texture_loaded = true;
                        }
                    } catch (Exception e) {
                        DebugMode.PrintException(e);
                    }
                    hideAllViews(llTextColorLayout);
                    showView(llTextColorLayout);
                    break;
                case R.id.llShadowColor:
                    hideAllViews(textStyleLayout);
                    showView(textStyleLayout);

                    break;
                case R.id.llTextBoldNormal:
                    hideAllViews(llNormalBoldLayout);
                    showView(llNormalBoldLayout);
                    break;
                case R.id.imgSave:
                    // The name is fixed, so each save overwrites the same file in the app's
                    // internal files directory.
                    outputFile = new File(getFilesDir(), "Text_" + 1 + ".png");

                    // The caller reads the saved PNG's absolute path from the "text_path" extra.
                    final Intent intent = new Intent();
                    intent.putExtra("text_path", getTextBitmap());
                    setResult(Activity.RESULT_OK, intent);
                    finish();

                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Sends the current text to the editor as "edit_text"; the reply arrives in onActivityResult
     * under request code 555.
     */
    public void ShowEdirtextDialog() {
        hideAllViews(null);
        Intent intent = new Intent(getActivity(), TextStickerEditDilog.class);
        intent.putExtra("edit_text", textView.getText().toString());
        startActivityForResult(intent, 555);
    }

    /**
     * The dialog is created lazily and reused. Hiding only acts if it was created, and any failure
     * is logged rather than thrown.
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
                    DebugMode.PrintException(e);
                }

            } else {
                try {
                    if (materialProgressDialog != null) {
                        materialProgressDialog.ClosePD();
                    }
                } catch (Exception e) {
                    DebugMode.PrintException(e);
                }

            }
        } catch (Exception e) {
            DebugMode.PrintException(e);
        }
    }

    /**
     * The asset directory is listed off the main thread, and the progress dialog stays up until
     * the adapter has been attached on the main thread.
     */
    private void showTextureEffects() {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                setProgress(true);
            }

            @Override
            protected Void doInBackground(Void... params) {
                try {
                    // A missing directory or a listing error is logged, and texture_res is left as
                    // far as it got, possibly empty, so the adapter still gets built.
                    String[] background_list = getAssets().list("textures");
                    texture_res.clear();
                    for (String e : background_list) {
                        texture_res.add("textures/" + e);
                    }
                } catch (Exception e) {
                    DebugMode.PrintException(e);
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
                setBackgroundPatternAdapter();
                setProgress(false);
            }
        }.execute();

    }

    private void setBackgroundPatternAdapter() {
        BackgroundPatternsAdapter mBackgroundPatternsAdapter = new BackgroundPatternsAdapter(activity, texture_res);
        recyclerViewTexturnPattern.setAdapter(mBackgroundPatternsAdapter);

        mBackgroundPatternsAdapter.setClickListener(new BackgroundPatternsAdapter.BackgroundPatternsItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                String strUriEmoji = "file:///android_asset/" + texture_res.get(position);
                Uri picUri = Uri.parse(strUriEmoji);
                Glide.with(getApplicationContext()).load(picUri).asBitmap().into(new SimpleTarget<Bitmap>() {

                    @Override
                    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                        updateTextureBitmap(bitmap);
                    }
                });

            }
        });
    }

    /**
     * REPEAT on both axes tiles the bitmap across the whole text area, however large the text is.
     * A null bitmap leaves the current fill as it was.
     */
    private void updateTextureBitmap(Bitmap bitmap) {

        if (null != bitmap) {
            try {
                Shader shader = new BitmapShader(bitmap, Shader.TileMode.REPEAT,
                        Shader.TileMode.REPEAT);
                textView.getPaint().setShader(shader);
                textView.invalidate();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * One listener serves all four bars and tells them apart by view id. Every change goes
     * straight to the preview.
     */
    SeekBar.OnSeekBarChangeListener monSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            switch (seekBar.getId()) {
                case R.id.seekBarTextSize:
                    // The int progress becomes the size in sp, so progress 0 gives zero-size text.
                    textSize = progress ;
                    textView.setTextSize(textSize);
                    break;
                case R.id.textOpacitySeekBar:
                    try {
                        // Progress 40 gives alpha 0.4; a progress of 100 gives a fully opaque
                        // view.
                        float alphaProgress = (progress)/100f;
                        textView.setAlpha(alphaProgress);
                    }catch (Exception e){
                        DebugMode.PrintException(e);
                    }
                    break;
                case R.id.shadwoXYSeekBar:
                    // maps the bar progress to a shadow offset centred on zero
                    shadowOffset = progress / 5 - 10;
                    // Integer division gives 5-step plateaus: progress 0 gives -10, 50 gives 0 and
                    // 73 gives 4. The current radius and shadowColor are kept.
                    textView.setShadowLayer(shadowRadius,shadowOffset,shadowOffset, Color.parseColor(shadowColor));
                    textView.invalidate();
                    break;
                case R.id.shadowRadiosSeekBar:
                    // Progress 37 gives radius 7, while progress 0 to 4 gives radius 0, which
                    // removes the shadow.
                    shadowRadius = progress / 5;
                    textView.setShadowLayer(shadowRadius,shadowOffset,shadowOffset, Color.parseColor(shadowColor));
                    textView.invalidate();
                    break;

            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };

    /**
     * Checking the box turns on two-color mode and shows the gradient right away. Unchecking it
     * puts editing back on the first slot, restores the button images and goes back to a solid
     * firstColor fill.
     */
    View.OnClickListener mOnColorCheckBoxClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (((CheckBox) v).isChecked()) {
                singleColorMode = false;
                applyGradient(firstColor,secondColor);

            } else {
                editFirstColor = true;
                btn_singleColor.setImageResource(R.drawable.btn_color1_hover);
                btn_multiColor.setImageResource(R.drawable.btn_color2);
                singleColorMode = true;
                applyGradient(firstColor,firstColor);

            }

        }
    };

    // Fills the text with a vertical gradient between the two colors.
    public void applyGradient(String firstColor,String secondColor) {
        try {
            // The gradient runs vertically from y = textSize to y = 2 * textSize in paint
            // coordinates. With textSize 30, everything above y 30 is firstColor, everything below
            // y 60 is secondColor, and CLAMP holds the end colors beyond that range. A parse
            // failure leaves the previous shader in place.
            textView.getPaint().setShader(new LinearGradient(0, textSize, 0, textSize*2,
                    new int[]{Color.parseColor(firstColor),Color.parseColor(secondColor)} , new float[]{0.0f, 1.0f}, Shader.TileMode.CLAMP));
            // Stroke width only affects drawing when the paint style includes stroke.
            textView.getPaint().setStrokeWidth(5);
            textView.invalidate();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Going back returns no path to the caller.
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }

    /**
     * Whatever the result, any progress dialog or alert is closed first. The text is replaced only
     * for request 555 with RESULT_OK and a non-empty "edttext_path" extra; a cancel or an empty
     * string keeps the current text.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            setProgress(false);
            alert.dismissAlertDialog();
        } catch (Exception e) {
            DebugMode.printException(e);
        }
        if (requestCode == 555 && resultCode == RESULT_OK && data != null && data.getExtras() != null) {
            if (data.getExtras().containsKey("edttext_path")) {
                String text = data.getStringExtra("edttext_path");
                if (text != null && text.length() != 0) {
                    try {
                        textView.setText(text);
                    } catch (Exception e) {
                        DebugMode.PrintException(e);
                    }
                }
            }
        }
    }

    /**
     * Lays out the preview frame at its measured size, takes its drawing cache as a bitmap and
     * writes it as PNG; the quality value has no effect for PNG. The write error is logged, and
     * the path is returned in either case.
     */
    private String getTextBitmap() {
        textviewLayout.setDrawingCacheEnabled(true);
        // A layout pass at the measured size gives the cache the frame's full bounds, even if it
        // had not been laid out yet.
        textviewLayout.layout(0, 0, textviewLayout.getMeasuredWidth(), textviewLayout.getMeasuredHeight());
        Bitmap resBitmap = textviewLayout.getDrawingCache(true);
        try {
            FileOutputStream out = new FileOutputStream(outputFile);
            resBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        } catch (IOException e) {
            DebugMode.PrintException(e);
        }
        // Run after the file is written, so the gallery helper sees the finished PNG.
        Utils.refreshdeleteGallery(getActivity(), outputFile);
        System.out.println("Usertext_path:" + outputFile.getAbsolutePath());
        return outputFile.getAbsolutePath();
    }

    /**
     * Hides every option panel except the given one; pass null to hide all of them.
     */
    public void hideAllViews(View viewToShow) {
        // Only panels that are currently VISIBLE are faded, so panels that are already hidden are
        // not animated again.
        if (viewToShow != null) {
            if (viewToShow != llColorMultiLayout && llColorMultiLayout.getVisibility() == View.VISIBLE) {
                hideView(llColorMultiLayout);
            }
            if (viewToShow != llFontLayout && llFontLayout.getVisibility() == View.VISIBLE) {
                hideView(llFontLayout);
            }
            if (viewToShow != textStyleLayout && textStyleLayout.getVisibility() == View.VISIBLE) {
                hideView(textStyleLayout);
            }
            if (viewToShow != llNormalBoldLayout && llNormalBoldLayout.getVisibility() == View.VISIBLE) {
                hideView(llNormalBoldLayout);
            }
            if (viewToShow != llTextColorLayout && llTextColorLayout.getVisibility() == View.VISIBLE) {
                hideView(llTextColorLayout);
            }
        } else {
            if (llColorMultiLayout.getVisibility() == View.VISIBLE) {
                hideView(llColorMultiLayout);
            }
            if (llFontLayout.getVisibility() == View.VISIBLE) {
                hideView(llFontLayout);
            }
            if (textStyleLayout.getVisibility() == View.VISIBLE) {
                hideView(textStyleLayout);
            }
            if (llNormalBoldLayout.getVisibility() == View.VISIBLE) {
                hideView(llNormalBoldLayout);
            }
            if (llTextColorLayout.getVisibility() == View.VISIBLE) {
                hideView(llTextColorLayout);
            }
        }
    }

    public void hideView(final View v) {
        // On JELLY_BEAN and later the view fades to alpha 0 over 100 ms and becomes GONE only when
        // the animation ends. Older versions hide it at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            v.animate().alpha(0f).setDuration(100).setListener(new AnimatorListenerAdapter() {

                @Override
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
     * Mirrors hideView: alpha goes to 1 over 100 ms, and the view becomes VISIBLE only when the
     * animation ends.
     */
    public void showView(final View v) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            v.animate().alpha(1f).setDuration(100).setListener(new AnimatorListenerAdapter() {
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
}
