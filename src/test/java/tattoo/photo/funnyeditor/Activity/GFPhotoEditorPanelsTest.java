/*
 * Drives the GFPhotoEditor activity's editing panels, each test opening it on a generated 200x100
 * JPEG and then checking pixels of its image views and overlays. open() passes the file's path in
 * the image_uri extra and uses await() until the photo loaders have finished. await() pumps the
 * main looper with real sleeps because those loaders run on other threads. click() and tapItem()
 * advance the looper past animations and posted work before any assert. near() is used where JPEG,
 * lookup tables or RGB_565 shift colours, and exact equality where a pixel should be copied
 * unchanged.
 */
package tattoo.photo.funnyeditor.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import tattoo.photo.funnyeditor.R;
import tattoo.photo.funnyeditor.StickerView.StickerView;
import tattoo.photo.funnyeditor.blur.Blurer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The editor opened on a 200x100 JPEG, left part LEFT, right part RIGHT. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GFPhotoEditorPanelsTest {

    /**
     * Opaque ARGB colours; open() paints LEFT over the whole photo and then RIGHT over its right
     * part.
     */
    private static final int LEFT = 0xffc85014, RIGHT = 0xff1e64b4;
    private GFPhotoEditor ed;

    private void open() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
        Bitmap photo = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(photo);
        canvas.drawColor(LEFT);
        // The clip makes RIGHT start at x = 96, so column 96 is the colour boundary that the blur
        // check in the first test reads.
        canvas.clipRect(96, 0, 200, 100);
        canvas.drawColor(RIGHT);
        photo.compress(Bitmap.CompressFormat.JPEG, 100, new FileOutputStream(file));
        // The extra holds a plain file path, not a content URI.
        ed = Robolectric.buildActivity(GFPhotoEditor.class, new Intent(RuntimeEnvironment.getApplication(),
                GFPhotoEditor.class).putExtra("image_uri", file.getAbsolutePath())).setup().get();
        // Both photo loaders done: the foreground's touch listener and the filter list are set.
        await(() -> shadowOf((View) ed.findViewById(R.id.imgFontView)).getOnTouchListener() != null && bitmap(R.id.imgBackView) != null
                && ((RecyclerView) ed.findViewById(R.id.recyclerViewGpuEffect)).getAdapter() != null);
    }

    /**
     * Null while the ImageView has no drawable or a non-bitmap one, which the await() conditions
     * rely on during loading.
     */
    private Bitmap bitmap(int imageViewId) {
        Drawable d = ((ImageView) ed.findViewById(imageViewId)).getDrawable();
        return d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap() : null;
    }

    /** Runs the main looper (with real time for the loaders' threads) until done, at most 10 s. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // 2000 rounds with a 5 ms sleep give the 10 s cap; the final assert turns a timeout into a
        // test failure.
        for (int i = 0; i < 2000 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(5);
        }
        assertTrue(done.getAsBoolean());
    }

    /** Clicks, then lets 600 ms pass: panel animations (100 ms), layout, the brush's 500 ms post. */
    private void click(View view) {
        view.performClick();
        // idleFor advances the looper's clock, so delayed posts due within 600 ms run now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    private void click(int id) {
        click(ed.findViewById(id));
    }

    private void tapItem(View root, int listId, int position) throws InterruptedException {
        RecyclerView list = root.findViewById(listId);
        // Rows are bound during layout passes on the looper, so the holder may be null until
        // await() has pumped it.
        await(() -> list.findViewHolderForAdapterPosition(position) != null);
        click(list.findViewHolderForAdapterPosition(position).itemView);
    }

    private static void touch(View view, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        // Dispatched straight to the view, so x and y are in that view's own coordinates.
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** A finger stroke from (x0, y0) to (x1, y1). */
    private static void stroke(View view, float x0, float y0, float x1, float y1) {
        touch(view, MotionEvent.ACTION_DOWN, x0, y0);
        // A single MOVE, so any drag or brush path goes from start to end in one step.
        touch(view, MotionEvent.ACTION_MOVE, x1, y1);
        touch(view, MotionEvent.ACTION_UP, x1, y1);
    }

    private static Bitmap draw(View view) {
        // Renders the view and its children into an off-screen bitmap of its current size.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Colours equal within 8 per channel (JPEG, lookup-table steps, RGB_565 decoding). */
    private static boolean near(int expected, int actual) {
        // Shifts 0, 8, 16 and 24 cover all four channels, alpha included.
        for (int shift = 0; shift < 32; shift += 8) {
            if (Math.abs(((expected >>> shift) & 0xff) - ((actual >>> shift) & 0xff)) > 8) {
                return false;
            }
        }
        return true;
    }

    private static Bitmap asset(String path) throws Exception {
        return BitmapFactory.decodeStream(RuntimeEnvironment.getApplication().getAssets().open(path));
    }

    private boolean shown(int id) {
        return ed.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void photoLoadsSharpOverBlurredCopyAndMoves() throws Exception {
        open();
        Bitmap front = bitmap(R.id.imgFontView);
        assertEquals(200, front.getWidth());
        assertTrue(near(LEFT, front.getPixel(10, 50)) && near(RIGHT, front.getPixel(190, 50)));
        Bitmap original = BitmapFactory.decodeFile(new File(ed.getFilesDir(), "background.jpg").getPath());
        // The back layer must equal, bit for bit, a radius-1 blur of the saved background.jpg.
        assertTrue(Blurer.fastblur(ed, original, 1).sameAs(bitmap(R.id.imgBackView)));
        // At the boundary column the blurred back mixes both colours, so it differs from the sharp
        // front.
        assertNotEquals(front.getPixel(96, 50), bitmap(R.id.imgBackView).getPixel(96, 50));

        View photo = ed.findViewById(R.id.imgFontView);
        // A drag on the canvas moves the photo by the finger's delta: 30 right and 10 down.
        stroke(ed.findViewById(R.id.framelayoutCanvasSticker), 100, 100, 130, 110);
        assertEquals(30f, photo.getTranslationX(), 0.01);
        assertEquals(10f, photo.getTranslationY(), 0.01);
    }

    @Test
    public void blurBarReblursOnReleaseWithGreenToRedTint() throws Exception {
        open();
        Bitmap original = BitmapFactory.decodeFile(new File(ed.getFilesDir(), "background.jpg").getPath());
        SeekBar bar = ed.findViewById(R.id.blurseekbar);
        // Touches a quarter of the way along the track between the paddings.
        float x = bar.getPaddingLeft() + 0.25f * (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight());
        touch(bar, MotionEvent.ACTION_DOWN, x, bar.getHeight() / 2f);
        touch(bar, MotionEvent.ACTION_UP, x, bar.getHeight() / 2f);
        int progress = bar.getProgress();
        // After release, the back layer must match a blur of the original whose radius is the new
        // progress value.
        assertTrue(Blurer.fastblur(ed, original, progress).sameAs(bitmap(R.id.imgBackView)));
        Drawable fill = ((LayerDrawable) bar.getProgressDrawable()).findDrawableByLayerId(R.id.progressshape);
        // Only red depends on progress, 4 per step from 55: progress 10 gives rgb(95, 255, 0).
        assertEquals(Color.rgb(55 + 4 * progress, 255, 0), ((PorterDuffColorFilter) fill.getColorFilter()).getColor());
    }

    @Test
    public void filterTapAppliesItsLookupTableAndOkCloses() throws Exception {
        open();
        click(R.id.llGpuEffectButton);
        assertTrue(shown(R.id.viewGpuEffect));
        RecyclerView list = ed.findViewById(R.id.recyclerViewGpuEffect);
        // 21 filter entries.
        assertEquals(21, list.getAdapter().getItemCount());
        // Tap 3 applies lookup3, the inverting table.
        tapItem(ed.getWindow().getDecorView(), R.id.recyclerViewGpuEffect, 3);
        // ~LEFT flips every channel including alpha, and OR 0xff000000 makes the expected colour
        // opaque again.
        await(() -> near(~LEFT | 0xff000000, bitmap(R.id.imgFontView).getPixel(10, 50)));
        assertTrue(near(~RIGHT | 0xff000000, bitmap(R.id.imgFontView).getPixel(190, 50)));
        // Tap 6 applies lookup6, which boosts green.
        list.scrollToPosition(6);
        tapItem(ed.getWindow().getDecorView(), R.id.recyclerViewGpuEffect, 6);
        // Green must rise by more than near()'s tolerance, so the change is not JPEG noise.
        await(() -> Color.green(bitmap(R.id.imgFontView).getPixel(10, 50)) > Color.green(LEFT) + 8);
        click(R.id.llGpuEffectOK);
        assertFalse(shown(R.id.viewGpuEffect));
    }

    @Test
    public void stickerIsAddedSelectedMovedResizedAndDeleted() throws Exception {
        open();
        click(R.id.llStickerButton);
        Dialog dialog = ShadowDialog.getLatestDialog();
        View grid = dialog.findViewById(R.id.recyclerViewEmojie);
        for (int id : new int[]{R.id.llEmoji11, R.id.llEmoji12, R.id.llEmoji13, R.id.llEmoji14, R.id.llEmoji15}) {
            // All five set tabs must be visible in the dialog.
            assertTrue(dialog.findViewById(id).isShown());
        }
        // Selects set 2; its first thumbnail then adds a sticker and closes the dialog.
        click(dialog.findViewById(R.id.llEmoji12));
        tapItem(grid, R.id.recyclerViewEmojie, 0);
        ViewGroup layer = ed.findViewById(R.id.img_sticker_edit);
        await(() -> layer.getChildCount() == 1);
        assertFalse(dialog.isShowing());
        StickerView sticker = (StickerView) layer.getChildAt(0);
        // The sticker's pixel at view point (160, 158) must equal asset pixel (64, 64), which pins
        // its scale and position.
        assertEquals(asset("emoji2/e2_1.png").getPixel(64, 64), draw(sticker).getPixel(160, 158));
        float[] added = controls(sticker);
        // After adding, the delete control's centre x is about 81 and the resize control's centre
        // y about 237.
        assertEquals(81, added[0], 1);
        assertEquals(237, added[3], 1);

        View canvas = ed.findViewById(R.id.framelayoutCanvasSticker);
        // A tap away from the sticker ends edit mode. With no red pixels drawn, controls() divides
        // 0 by 0 and gives NaN.
        stroke(canvas, 10, 10, 10, 10);
        assertTrue(Float.isNaN(controls(sticker)[0]));
        // Dragging from inside the sticker by (20, 10) moves the delete control by the same
        // amount.
        stroke(canvas, 160, 158, 180, 168);
        float[] moved = controls(sticker);
        assertEquals(added[0] + 20, moved[0], 1);
        assertEquals(added[1] + 10, moved[1], 1);
        // Dragging the resize corner by (20, 20) scales about the centre, so the opposite corner
        // moves by (-20, -20) and the gap between the controls grows by 40 on each axis.
        stroke(canvas, moved[2], moved[3], moved[2] + 20, moved[3] + 20);
        float[] resized = controls(sticker);
        assertEquals(moved[2] - moved[0] + 40, resized[2] - resized[0], 1.5);
        assertEquals(moved[3] - moved[1] + 40, resized[3] - resized[1], 1.5);
        // A tap on the delete control removes the sticker view.
        stroke(canvas, resized[0], resized[1], resized[0], resized[1]);
        assertEquals(0, layer.getChildCount());

        // Reopened after set 2, the dialog shows set 1, and a tap adds that set's sticker.
        click(R.id.llStickerButton);
        tapItem(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.recyclerViewEmojie, 0);
        await(() -> layer.getChildCount() == 1);
        assertEquals(asset("emoji1/e1_1.png").getPixel(64, 64), draw(layer.getChildAt(0)).getPixel(160, 158));
    }

    /** Centres of the delete (pure red) and resize (pure blue) controls drawn in edit mode. */
    private static float[] controls(View sticker) {
        Bitmap b = draw(sticker);
        float[] sum = new float[6];
        for (int y = 0; y < b.getHeight(); y++) {
            for (int x = 0; x < b.getWidth(); x++) {
                int i = b.getPixel(x, y) == Color.RED ? 0 : b.getPixel(x, y) == Color.BLUE ? 3 : -1;
                if (i >= 0) {
                    sum[i] += x;
                    sum[i + 1] += y;
                    sum[i + 2]++;
                }
            }
        }
        return new float[]{sum[0] / sum[2], sum[1] / sum[2], sum[3] / sum[5], sum[4] / sum[5]};
    }

    @Test
    public void frameTapLaysThatFrameOverTheCanvas() throws Exception {
        open();
        click(R.id.llOutlineButton);
        assertTrue(shown(R.id.textOutlineLayout));
        // Thumbnail 0 (border_00) lays frame border_01, a red band of 20 of its 300 pixels.
        tapItem(ed.getWindow().getDecorView(), R.id.recyclerViewOutline, 0);
        View canvas = ed.findViewById(R.id.framelayoutCanvasSticker);
        // Waits until a frame drawable is set as the canvas's foreground.
        await(() -> canvas.getForeground() != null);
        Bitmap shown = draw(canvas);
        // The corner pixel comes from the frame, while (90, 158) must still show LEFT, so the
        // frame lets the photo through there.
        assertEquals(asset("border/border_01.png").getPixel(5, 5), shown.getPixel(5, 5));
        assertTrue(near(LEFT, shown.getPixel(90, 158)));
    }

    @Test
    public void brushStrokesStampAndUndoDeleteDone() throws Exception {
        open();
        click(R.id.llMagicBurshButton);
        assertTrue(shown(R.id.brush_effects_hor));
        // After brush 0 is chosen, strokes on the canvas paint on the overlay instead of moving
        // the photo.
        tapItem(ed.getWindow().getDecorView(), R.id.recyclerViewMagicBursh, 0);
        View canvas = ed.findViewById(R.id.framelayoutCanvasSticker), overlay = ed.findViewById(R.id.magicburshOverlay);
        // Centre pixel of the brush's dot image, the colour a stamp leaves.
        int paint = asset("brush/b1/dot.png").getPixel(16, 16);
        // The first stroke stamps along (60, 60) to (100, 60), covering (80, 60); the second is a
        // single tap at (200, 200).
        stroke(canvas, 60, 60, 100, 60);
        stroke(canvas, 200, 200, 200, 200);
        assertEquals(paint, draw(overlay).getPixel(80, 60));
        assertEquals(paint, draw(overlay).getPixel(200, 200));
        // Undo removes only the last stroke, the tap.
        click(R.id.layMagicBrushUndo);
        assertEquals(0, draw(overlay).getPixel(200, 200));
        assertEquals(paint, draw(overlay).getPixel(80, 60));
        // Delete clears every remaining stroke.
        click(R.id.layMagicBrushDelete);
        assertEquals(0, draw(overlay).getPixel(80, 60));
        click(R.id.layMagicBrushDone);
        assertFalse(shown(R.id.brush_effects_hor));
        // After Done, a tap leaves no paint on the overlay.
        stroke(canvas, 60, 60, 60, 60);
        assertEquals(0, draw(overlay).getPixel(60, 60));
    }

    @Test
    public void patternTapSetsBlurredBackground() throws Exception {
        open();
        click(R.id.llBackgroundButton);
        assertTrue(shown(R.id.viewBackgroundList));
        // Item 1 is the plain pattern bg_1; item 0 is the photo itself, a file rather than an asset.
        tapItem(ed.getWindow().getDecorView(), R.id.recyclerViewBackgroundPattern, 1);
        // The plain pattern's colour, read from its corner, should appear at (50, 50) of the back
        // layer within tolerance.
        int plain = asset("backgroud/bg_1.png").getPixel(0, 0);
        await(() -> near(plain, bitmap(R.id.imgBackView).getPixel(50, 50)));
        tapItem(ed.getWindow().getDecorView(), R.id.recyclerViewBackgroundPattern, 0);
        await(() -> near(LEFT, bitmap(R.id.imgBackView).getPixel(10, 50)));
        // The last item is the last pattern, bg_4's pink stripes (more blue than green).
        ((RecyclerView) ed.findViewById(R.id.recyclerViewBackgroundPattern)).scrollToPosition(4);
        tapItem(ed.getWindow().getDecorView(), R.id.recyclerViewBackgroundPattern, 4);
        await(() -> Color.red(bitmap(R.id.imgBackView).getPixel(50, 50)) > 230
                && Color.blue(bitmap(R.id.imgBackView).getPixel(50, 50)) > Color.green(bitmap(R.id.imgBackView).getPixel(50, 50)));
        click(R.id.lypatterndone);
        assertFalse(shown(R.id.viewBackgroundList));
    }

    @Test
    public void colourTapSetsBlurredBackground() throws Exception {
        open();
        click(R.id.llBackgroundButton);
        click(R.id.llColorButton);
        assertFalse(shown(R.id.viewBackgroundList));
        assertTrue(shown(R.id.viewColorList));
        // Item 0 is the photo, so item 3 is the third colour and the last item the last colour.
        String[] colours = ed.getResources().getStringArray(R.array.colorArray);
        tapItem(ed.getWindow().getDecorView(), R.id.recyclerViewBackground, 3);
        // Compared exactly rather than with near().
        assertEquals(Color.parseColor(colours[2]), bitmap(R.id.imgBackView).getPixel(50, 50));
        ((RecyclerView) ed.findViewById(R.id.recyclerViewBackground)).scrollToPosition(colours.length);
        tapItem(ed.getWindow().getDecorView(), R.id.recyclerViewBackground, colours.length);
        assertEquals(Color.parseColor(colours[colours.length - 1]), bitmap(R.id.imgBackView).getPixel(50, 50));
        click(R.id.lycolordone);
        assertFalse(shown(R.id.viewColorList));
    }

    @Test
    public void flipMirrorsBothLayers() throws Exception {
        open();
        Bitmap front = bitmap(R.id.imgFontView), back = bitmap(R.id.imgBackView);
        click(R.id.llFlip);
        // Columns 10, 95 and 150 must equal the old columns 189, 104 and 49: 199 - x mirrors
        // across the 200 px width.
        for (int x : new int[]{10, 95, 150}) {
            assertEquals(front.getPixel(199 - x, 50), bitmap(R.id.imgFontView).getPixel(x, 50));
            assertEquals(back.getPixel(199 - x, 50), bitmap(R.id.imgBackView).getPixel(x, 50));
        }
    }

    @Test
    public void newPhotoIsEntryZeroOfBothBackgroundLists() throws Exception {
        open();
        click(R.id.llBackgroundButton);
        photoEntry(R.id.recyclerViewBackgroundPattern, LEFT);
        click(R.id.llColorButton);
        photoEntry(R.id.recyclerViewBackground, LEFT);
        click(R.id.llBackgroundButton);
        File file = new File(ed.getCacheDir(), "green.jpg");
        Bitmap green = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        green.eraseColor(Color.GREEN);
        green.compress(Bitmap.CompressFormat.JPEG, 100, new FileOutputStream(file));
        // Feeds a cropped-photo result to the activity: request code 393, with the green file's
        // path in cropp_path.
        shadowOf(ed).callOnActivityResult(393, Activity.RESULT_OK, new Intent().putExtra("cropp_path", file.getPath()));
        // The back layer turns green once the new photo is loaded.
        await(() -> near(Color.GREEN, bitmap(R.id.imgBackView).getPixel(10, 50)));
        photoEntry(R.id.recyclerViewBackgroundPattern, Color.GREEN);
        click(R.id.llColorButton);
        photoEntry(R.id.recyclerViewBackground, Color.GREEN);
    }

    /**
     * Thumbnail 0 of the list shows colour (an RGB_565 thumbnail: red alone tells the photos apart),
     * and a tap on it, after one on entry 1, sets the background.
     */
    private void photoEntry(int listId, int colour) throws Exception {
        RecyclerView list = ed.findViewById(listId);
        await(() -> {
            // Each check also advances the looper 50 ms, so thumbnails still loading can bind.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            RecyclerView.ViewHolder first = list.findViewHolderForAdapterPosition(0);
            return first != null && Math.abs(Color.red(draw(first.itemView).getPixel(5, 5)) - Color.red(colour)) < 32;
        });
        // Tapping entry 1 first changes the background, so the later tap on entry 0 shows that
        // entry 0 brings the photo back.
        tapItem(ed.getWindow().getDecorView(), listId, 1);
        await(() -> !near(colour, bitmap(R.id.imgBackView).getPixel(10, 50)));
        tapItem(ed.getWindow().getDecorView(), listId, 0);
        await(() -> near(colour, bitmap(R.id.imgBackView).getPixel(10, 50)));
    }

    @Test
    public void flipStaysThroughLaterBlurAndFilter() throws Exception {
        open();
        click(R.id.llFlip);
        SeekBar bar = ed.findViewById(R.id.blurseekbar);
        // A touch 10 px into the track sets a low blur. Point (10, 50) must still be RIGHT, so the
        // flip survives the re-blur.
        touch(bar, MotionEvent.ACTION_DOWN, bar.getPaddingLeft() + 10, bar.getHeight() / 2f);
        touch(bar, MotionEvent.ACTION_UP, bar.getPaddingLeft() + 10, bar.getHeight() / 2f);
        assertTrue(near(RIGHT, bitmap(R.id.imgBackView).getPixel(10, 50)));
        click(R.id.llGpuEffectButton);
        // The inverting filter on the flipped photo turns its left side into inverted RIGHT.
        tapItem(ed.getWindow().getDecorView(), R.id.recyclerViewGpuEffect, 3);
        await(() -> near(~RIGHT | 0xff000000, bitmap(R.id.imgFontView).getPixel(10, 50)));
    }

    @Test
    public void photoDragsAgainOnceBrushModeEnds() throws Exception {
        open();
        View photo = ed.findViewById(R.id.imgFontView), canvas = ed.findViewById(R.id.framelayoutCanvasSticker);
        click(R.id.llMagicBurshButton);
        // Done ends brush mode, so the next drag moves the photo again, to 30.
        click(R.id.layMagicBrushDone);
        stroke(canvas, 100, 100, 130, 110);
        assertEquals(30f, photo.getTranslationX(), 0.01);
        click(R.id.llMagicBurshButton);
        // Opening the filter panel while brush mode is on must also end it: the second drag brings
        // the translation to 60.
        click(R.id.llGpuEffectButton);
        stroke(canvas, 100, 100, 130, 110);
        assertEquals(60f, photo.getTranslationX(), 0.01);
        click(R.id.llMagicBurshButton);
        Toolbar toolbar = ed.findViewById(R.id.toolbar);
        // Clicks every ImageButton that is a direct child of the toolbar; the third drag must then
        // reach 90.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                click(toolbar.getChildAt(i));
            }
        }
        stroke(canvas, 100, 100, 130, 110);
        assertEquals(90f, photo.getTranslationX(), 0.01);
    }
}
