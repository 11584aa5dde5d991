/*
 * Robolectric tests that drive the photo editor screen through its add-photo, snap-text,
 * text-sticker, save and back flows, using native graphics so that decoded bitmaps have real
 * pixels to check. Each test first calls open, which writes a solid-colour JPEG to the cache,
 * starts GFPhotoEditor on its path and waits until both image layers show that colour. Results are
 * then fed back through the editor's shadow, either by running the child activity or by calling
 * onActivityResult directly. Because image loading finishes on later looper turns, checks on layer
 * pixels go through waitFor rather than asserting at once.
 */
package tattoo.photo.funnyeditor.Activity;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import tattoo.photo.funnyeditor.CommonDataUtils.Constant;
import tattoo.photo.funnyeditor.CommonDataUtils.Utils;
import tattoo.photo.funnyeditor.R;
import tattoo.photo.funnyeditor.StickerView.StickerView;
import tattoo.photo.funnyeditor.dragSnapView.DragSnapView;

import static android.app.Activity.RESULT_OK;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The editor's add photo, snap text, text sticker, save and back. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GFPhotoEditorResultsTest {

    /**
     * Reassigned by every open call, so the helpers always act on the most recently started
     * editor, including the second one in the back-press test.
     */
    private GFPhotoEditor editor;

    @Test
    public void addPhotoReplacesBothLayersAndDeliveredResultsApply() throws Exception {
        open(Color.RED);
        editor.findViewById(R.id.llAddImage).performClick();
        ShadowActivity shadow = shadowOf(editor);
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Handing the pick result back to the matching started intent routes it to the request
        // code the editor used for the picker.
        shadow.receiveResult(pick, RESULT_OK, new Intent().setData(Uri.fromFile(photo("new.jpg", Color.BLUE))));
        waitForLayers(Color.BLUE);

        // A code 393 result carrying a cropp_path file is expected to replace both layers, so the
        // check waits for green on front and back.
        shadow.callOnActivityResult(393, RESULT_OK, new Intent().putExtra("cropp_path", photo("crop.jpg", Color.GREEN).getAbsolutePath()));
        waitForLayers(Color.GREEN);

        shadow.callOnActivityResult(777, RESULT_OK, new Intent().putExtra("paint_path", photo("paint.jpg", Color.BLUE).getAbsolutePath()));
        // A code 777 result with a paint_path is expected to add a StickerView as the first child
        // of the sticker layer rather than change the photo layers.
        assertTrue(((ViewGroup) editor.findViewById(R.id.img_sticker_edit)).getChildAt(0) instanceof StickerView);

        // Only the front layer is checked here: position 3 must move its pixel away from green,
        // and position 0 must bring it back to the unfiltered green photo.
        shadow.callOnActivityResult(999, RESULT_OK, new Intent().putExtra("effect_position", 3));
        waitFor(() -> !near(pixel(R.id.imgFontView), Color.GREEN));
        shadow.callOnActivityResult(999, RESULT_OK, new Intent().putExtra("effect_position", 0));
        waitFor(() -> near(pixel(R.id.imgFontView), Color.GREEN));
    }

    @Test
    public void addPhotoWithoutStorageAsksThenOpensGalleryOnceGranted() throws Exception {
        open(Color.RED);
        String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        // Storage is denied only after open, because open grants it before starting the editor.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(storage);
        editor.findViewById(R.id.llAddImage).performClick();
        assertEquals(Constant.READ_WRITE_PERMISSION_ADD_PHOTO, shadowOf(editor).getLastRequestedPermission().requestCode);
        // Clearing the started list makes the next read below return the picker started after the
        // grant, not anything started before it.
        shadowOf(editor).clearNextStartedActivities();

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(storage);
        // The two zeros are PackageManager.PERMISSION_GRANTED, one for each permission in the
        // request.
        editor.onRequestPermissionsResult(Constant.READ_WRITE_PERMISSION_ADD_PHOTO, storage, new int[]{0, 0});
        ShadowActivity.IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(292, pick.requestCode);
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
    }

    @Test
    public void snapTextShowsReopensWithItsTextAndIsRemovedAfterAsking() throws Exception {
        open(Color.RED);
        DragSnapView snap = editor.findViewById(R.id.drag_snap_view);
        editor.findViewById(R.id.llTagPic).performClick();
        ShadowActivity.IntentForResult edit = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(555, edit.requestCode);
        // Running the real dialog activity with the started intent lets its own result code and
        // result intent travel back to the editor unchanged.
        EditTextDialogActivity dialog = Robolectric.buildActivity(EditTextDialogActivity.class, edit.intent).setup().get();
        AlertDialog typing = (AlertDialog) ShadowDialog.getLatestDialog();
        find(typing.getWindow().getDecorView(), EditText.class).setText("Hello");
        typing.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling lets the click's posted work run so the dialog activity has set its result before
        // it is read.
        shadowOf(getMainLooper()).idle();
        shadowOf(editor).receiveResult(edit.intent, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
        assertEquals(View.VISIBLE, snap.getVisibility());
        assertEquals("Hello", snap.getSnapText());

        // A tap on the bar opens the text dialog holding the current text.
        TextView bar = find(snap, TextView.class);
        // The down and up events are 50 ms apart, which is well short of the long-press timeout,
        // so they count as a tap.
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        Intent again = shadowOf(editor).getNextStartedActivityForResult().intent;
        Robolectric.buildActivity(EditTextDialogActivity.class, again).setup();
        AlertDialog reopened = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Hello", find(reopened.getWindow().getDecorView(), EditText.class).getText().toString());

        // A long press asks first; Delete hides the text.
        t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // With no up event, idling one second passes the long-press timeout and fires the
        // long-press handler.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        // The confirmation must be a new dialog; getting the reopened text dialog back would mean
        // no confirmation was asked for.
        assertTrue(ask.isShowing() && ask != reopened);
        assertEquals(View.VISIBLE, snap.getVisibility());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(View.INVISIBLE, snap.getVisibility());
        assertEquals("", snap.getSnapText());
    }

    @Test
    public void snapTextEditKeepsTheDraggedBar() throws Exception {
        open(Color.RED);
        DragSnapView snap = editor.findViewById(R.id.drag_snap_view);
        shadowOf(editor).callOnActivityResult(555, RESULT_OK, new Intent().putExtra("edttext_path", "Hello"));
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        TextView bar = find(snap, TextView.class);
        long t = SystemClock.uptimeMillis();
        // Dragging from y=5 to y=45 moves the bar by 45 − 5 = 40 pixels, which is the translation
        // checked afterwards.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 5, 45, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 5, 45, 0));
        assertEquals(40f, bar.getTranslationY(), 0.01);
        // A second result with new text must reuse the single existing bar, keeping its 40-pixel
        // offset, instead of adding a fresh one at the start position.
        shadowOf(editor).callOnActivityResult(555, RESULT_OK, new Intent().putExtra("edttext_path", "Bye"));
        assertEquals(1, snap.getChildCount());
        assertEquals("Bye", snap.getSnapText());
        assertEquals(40f, find(snap, TextView.class).getTranslationY(), 0.01);
    }

    @Test
    public void photoTurnedByExifIsUprightOnBothLayers() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "turned.jpg");
        Bitmap bitmap = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.RED);
        // After clipping to the right half, the second fill paints x 100–199 blue and leaves x
        // 0–99 red.
        canvas.clipRect(100, 0, 200, 100);
        canvas.drawColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        ExifInterface exif = new ExifInterface(file.getPath());
        // ROTATE_90 asks viewers to turn the stored 200x100 image a quarter turn clockwise, so an
        // upright copy is 100 wide and 200 tall.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        open(file);
        waitForLayers(Color.RED);
        // Turned a quarter clockwise, the photo's red left half is on top.
        for (int id : new int[]{R.id.imgFontView, R.id.imgBackView}) {
            Bitmap shown = ((BitmapDrawable) ((ImageView) editor.findViewById(id)).getDrawable()).getBitmap();
            assertEquals(100, shown.getWidth());
            assertEquals(200, shown.getHeight());
            // In the turned image, (50,20) lies in the top half, which came from the red left
            // side, and (50,180) lies in the bottom half, which came from the blue side.
            assertTrue(near(shown.getPixel(50, 20), Color.RED) && near(shown.getPixel(50, 180), Color.BLUE));
        }
    }

    @Test
    public void textButtonResultBecomesSticker() throws Exception {
        open(Color.RED);
        editor.findViewById(R.id.llTextButton).performClick();
        ShadowActivity.IntentForResult text = shadowOf(editor).getNextStartedActivityForResult();
        // The text button must start its activity with request code 444; the result of
        // StickerTextActivity's save is then passed back as is.
        assertEquals(444, text.requestCode);
        StickerTextActivity sticker = Robolectric.buildActivity(StickerTextActivity.class, text.intent).setup().get();
        sticker.findViewById(R.id.imgSave).performClick();
        shadowOf(editor).receiveResult(text.intent, shadowOf(sticker).getResultCode(), shadowOf(sticker).getResultIntent());
        ViewGroup layer = editor.findViewById(R.id.img_sticker_edit);
        assertEquals(1, layer.getChildCount());
        assertTrue(layer.getChildAt(0) instanceof StickerView);
    }

    @Test
    public void saveWritesCanvasToAlbumAndOpensSavedScreen() throws Exception {
        open(Color.RED);
        editor.findViewById(R.id.imgSave).performClick();
        // Saving finishes on a later looper turn, so the test waits until some activity has been
        // started before reading it.
        waitFor(() -> shadowOf(editor).peekNextStartedActivity() != null);
        Intent saved = shadowOf(editor).getNextStartedActivity();
        assertEquals(SavedActivity.class.getName(), saved.getComponent().getClassName());
        File file = new File(saved.getStringExtra("URI").substring("file://".length()));
        assertEquals(Utils.getSaveFolder(), file.getParentFile());
        View canvas = editor.findViewById(R.id.framelayoutCanvasSticker);
        Bitmap written = BitmapFactory.decodeFile(file.getPath());
        // The written image must match the canvas frame's size exactly, and its centre pixel must
        // keep the red of the photo.
        assertEquals(canvas.getWidth(), written.getWidth());
        assertEquals(canvas.getHeight(), written.getHeight());
        assertTrue(near(written.getPixel(written.getWidth() / 2, written.getHeight() / 2), Color.RED));
    }

    @Test
    public void backClosesPanelFirstThenAsksSaveOrDiscard() throws Exception {
        open(Color.RED);
        View panel = editor.findViewById(R.id.viewGpuEffect);
        editor.findViewById(R.id.llGpuEffectButton).performClick();
        // The 200 ms idle lets the panel's show and hide run before visibility is checked.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(View.VISIBLE, panel.getVisibility());
        editor.onBackPressed();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(View.GONE, panel.getVisibility());
        assertFalse(editor.isFinishing());

        editor.onBackPressed();
        // After the panel is closed, a second back press shows a dialog; its negative button
        // finishes the editor without writing anything to the album.
        answer(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(editor.isFinishing());
        assertEquals(0, Utils.getFromSdcard().size());

        // A fresh editor is opened because the previous one is finishing; the positive answer must
        // save once, show the success toast and start no other screen.
        open(Color.RED);
        editor.onBackPressed();
        answer(AlertDialog.BUTTON_POSITIVE);
        waitFor(editor::isFinishing);
        assertEquals(1, Utils.getFromSdcard().size());
        assertEquals(editor.getString(R.string.saved_success), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(editor).getNextStartedActivity());
    }

    /**
     * Clicks a button of the latest dialog and idles the main looper so the handler's posted work
     * runs before the caller asserts.
     */
    private static void answer(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(getMainLooper()).idle();
    }

    /** Opens the editor on a 200x100 photo of one colour and waits until both layers show it. */
    private void open(int color) throws Exception {
        open(photo("start.jpg", color));
        waitForLayers(color);
    }

    /**
     * Storage is granted before the activity is built so that start-up loading does not stop at a
     * permission request; the photo is passed as a plain path in the image_uri extra.
     */
    private void open(File photo) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        Intent intent = new Intent(app, GFPhotoEditor.class).putExtra("image_uri", photo.getAbsolutePath());
        editor = Robolectric.buildActivity(GFPhotoEditor.class, intent).setup().get();
        // Both start-up loads (the filter source and the foreground file) must be done.
        waitFor(() -> ((android.support.v7.widget.RecyclerView) editor.findViewById(R.id.recyclerViewGpuEffect)).getAdapter() != null
                && shadowOf((View) editor.findViewById(R.id.imgFontView)).getOnTouchListener() != null);
    }

    private void waitForLayers(int color) throws InterruptedException {
        // Both layers must match at the same time; matching only one could pass while the other
        // still shows the earlier photo.
        waitFor(() -> near(pixel(R.id.imgFontView), color) && near(pixel(R.id.imgBackView), color));
    }

    /**
     * The file is 200x100 and written at JPEG quality 100, and a name that is used again
     * overwrites the earlier file in the cache directory.
     */
    private static File photo(String name, int color) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        return file;
    }

    /**
     * Samples (10,10) of the shown bitmap; a view with no BitmapDrawable gives 0, which differs
     * from any opaque colour by far more than near allows (red versus 0 differs by 255 in the red
     * channel).
     */
    private int pixel(int id) {
        Drawable drawable = ((ImageView) editor.findViewById(id)).getDrawable();
        return drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap().getPixel(10, 10) : 0;
    }

    /**
     * JPEG encoding shifts channels slightly, so each RGB channel may differ by up to 9 and alpha
     * is ignored; for example (250,3,2) counts as red.
     */
    private static boolean near(int a, int b) {
        return Math.abs(Color.red(a) - Color.red(b)) < 10 && Math.abs(Color.green(a) - Color.green(b)) < 10
                && Math.abs(Color.blue(a) - Color.blue(b)) < 10;
    }

    /**
     * Runs up to 2000 rounds of idling the main looper and sleeping 5 ms, which is at least 10 s
     * of sleep, so background loads can post back, then fails the test if the condition still does
     * not hold.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 2000 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(5);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Depth-first and pre-order, the root included, returning the first view of the requested type
     * or null when the subtree has none.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
