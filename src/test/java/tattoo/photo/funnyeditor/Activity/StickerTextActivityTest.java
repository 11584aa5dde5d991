/*
 * Exercises StickerTextActivity: the text-entry round trip through TextStickerEditDilog, the
 * styling panels, and the gate on storage permissions. open() grants or withholds the permissions
 * before building the screen and caches the text view that every assertion reads. tap() opens a
 * panel and clicks an item of one of its lists, idling the main looper in 200 ms steps because
 * lists and textures fill in later. fill() and assertFill() read whatever colour or shader the
 * text paint holds by painting a 1x200 strip and sampling its top and bottom rows.
 */
package tattoo.photo.funnyeditor.Activity;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import tattoo.photo.funnyeditor.CommonDataUtils.Utils;
import tattoo.photo.funnyeditor.R;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StickerTextActivityTest {

    /**
     * Both fields are set by open(), so every test calls it before anything else.
     */
    private StickerTextActivity screen;
    private TextView text;

    /**
     * With storage false the permissions stay ungranted, which the last test relies on to see the
     * activity ask for them and ignore clicks.
     */
    private void open(boolean storage) {
        if (storage) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        screen = Robolectric.buildActivity(StickerTextActivity.class).setup().get();
        text = screen.findViewById(R.id.textView);
    }

    @Test
    public void enteredTextIsSavedAsPngAndItsPathReturned() {
        open(true);
        // Setting up the screen launches the text editor for a result with request code 555.
        ShadowActivity.IntentForResult edit = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(555, edit.requestCode);
        // The editor is built from the very intent that was recorded, so it sees the same extras.
        TextStickerEditDilog editor = Robolectric.buildActivity(TextStickerEditDilog.class, edit.intent).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog's EditText is the first child of the appcompat custom frame, where a view set
        // on the AlertDialog is placed.
        FrameLayout custom = dialog.findViewById(android.support.v7.appcompat.R.id.custom);
        EditText input = (EditText) custom.getChildAt(0);
        input.setText("Ink me");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(editor.isFinishing());
        // Results are not routed between activities built separately, so the editor's code and
        // data are handed back by hand.
        shadowOf(screen).receiveResult(edit.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        assertEquals("Ink me", text.getText().toString());

        screen.findViewById(R.id.imgSave).performClick();
        assertEquals(StickerTextActivity.RESULT_OK, shadowOf(screen).getResultCode());
        // The saved PNG's path comes back in the "text_path" extra of the result.
        Bitmap png = BitmapFactory.decodeFile(shadowOf(screen).getResultIntent().getStringExtra("text_path"));
        View layout = screen.findViewById(R.id.textviewLayout);
        // Width and height are compared as one string, so a mismatch in either shows both; the PNG
        // must match the textviewLayout view's size.
        assertEquals(layout.getWidth() + "x" + layout.getHeight(), png.getWidth() + "x" + png.getHeight());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void stylingControlsPaintTheText() throws Exception {
        open(true);
        String[] colors = screen.getResources().getStringArray(R.array.colorArray);
        // Font item 2 should be DejaVu Sans Mono; equal widths of "Wil", whose letters differ
        // widely in proportional fonts, show that typeface is in use.
        tap(R.id.llFont, R.id.recyclerViewFont, 2);
        Paint mono = new Paint();
        mono.setTextSize(text.getTextSize());
        mono.setTypeface(Typeface.createFromAsset(screen.getAssets(), "fonts/DejaVuSansMono.ttf"));
        assertEquals(mono.measureText("Wil"), text.getPaint().measureText("Wil"), 0.01);

        tap(R.id.btn_textColor, R.id.recyclerViewColorGallery, 2);
        // A plain colour paints the strip uniformly, so its top and bottom match.
        assertFill(colors[2], colors[2]);
        screen.findViewById(R.id.colorCheckBox).performClick();
        // The checkbox turns the fill into a gradient whose top stays colors[2] while its bottom
        // becomes colors[12].
        assertFill(colors[2], colors[12]);
        screen.findViewById(R.id.btn_multiColor).performClick();
        // With multi-colour on, a gallery pick with no bar button changes only the gradient's
        // bottom colour, here to colors[5].
        tap(0, R.id.recyclerViewColorGallery, 5);
        assertFill(colors[2], colors[5]);

        ((SeekBar) screen.findViewById(R.id.shadwoXYSeekBar)).setProgress(100);
        ((SeekBar) screen.findViewById(R.id.shadowRadiosSeekBar)).setProgress(50);
        tap(R.id.llShadowColor, R.id.recyclerViewShadowcolorGallery, 3);
        assertEquals(Color.parseColor(colors[3]), text.getShadowColor());
        // Radius progress 50 yields a shadow radius of exactly 10.
        assertEquals(10f, text.getShadowRadius(), 0);

        tap(R.id.llTextColor, R.id.recyclerViewTexturnPattern, 0);
        // The texture reaches the paint later, so this waits until the shader is a BitmapShader.
        for (int i = 0; i < 2000 && !(text.getPaint().getShader() instanceof BitmapShader); i++) {
            idle(5);
        }
        // The expected texture is the first name that the asset manager lists under textures, and
        // its pixel at (0,1) must equal the strip's pixel at the same point.
        Bitmap texture = Utils.getBitmapFromAsset(screen, "textures/" + screen.getAssets().list("textures")[0]);
        assertEquals(texture.getPixel(0, 1), fill().getPixel(0, 1));

        int[] styles = {R.id.tvBold, R.id.tvItalic, R.id.tvBItalic, R.id.tvNormal};
        for (int i = 0; i < styles.length; i++) {
            // The style panel is reopened before each pick.
            tap(R.id.llTextBoldNormal, 0, 0);
            screen.findViewById(styles[i]).performClick();
            assertEquals(new int[]{Typeface.BOLD, Typeface.ITALIC, Typeface.BOLD_ITALIC, Typeface.NORMAL}[i],
                    text.getTypeface().getStyle());
        }

        ((SeekBar) screen.findViewById(R.id.seekBarTextSize)).setProgress(60);
        ((SeekBar) screen.findViewById(R.id.textOpacitySeekBar)).setProgress(40);
        assertEquals(60f, text.getTextSize(), 0.01); // sp at density 1
        // Opacity progress 40 gives an alpha of 0.4.
        assertEquals(0.4f, text.getAlpha(), 0.001);
    }

    @Test
    public void withoutStorageClicksAskForItAndChangeNothing() throws Exception {
        open(false);
        screen.findViewById(R.id.llTextBoldNormal).performClick();
        screen.findViewById(R.id.tvBold).performClick();
        // Picking a style without storage must trigger a permission request.
        assertNotNull(shadowOf(screen).getLastRequestedPermission());
        // With all zeros, tap() only idles the looper so posted work can settle.
        tap(0, 0, 0);
        // The style panel stays hidden and the text keeps the normal style, so the click changed
        // nothing.
        assertEquals(View.GONE, screen.findViewById(R.id.llNormalBoldLayout).getVisibility());
        assertEquals(Typeface.NORMAL, text.getTypeface().getStyle());
        screen.findViewById(R.id.imgSave).performClick();
        // Save does nothing without storage, so the screen stays open.
        assertFalse(screen.isFinishing());
    }

    /** Opens a panel with its bar button (0: none), then taps item of the list (0: no list). */
    private void tap(int button, int list, int item) throws InterruptedException {
        if (button != 0) screen.findViewById(button).performClick();
        idle(0);
        if (list != 0) {
            RecyclerView rv = screen.findViewById(list);
            // Waits up to 2000 rounds for the item's holder; if it never appears, the click below
            // throws on null.
            for (int i = 0; i < 2000 && rv.findViewHolderForAdapterPosition(item) == null; i++) {
                idle(5); // the textures are listed off the main thread
            }
            rv.findViewHolderForAdapterPosition(item).itemView.performClick();
        }
    }

    private static void idle(int sleepMs) throws InterruptedException {
        // Advancing the paused main looper by 200 ms runs delayed posts; the sleep gives
        // background threads real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Thread.sleep(sleepMs);
    }

    /** A 1x200 strip filled with the text's paint: y 0 lies above its gradient, y 199 below. */
    private Bitmap fill() {
        // The strip is taller than the gradient, so its first and last rows show the gradient's
        // two end colours.
        Bitmap strip = Bitmap.createBitmap(1, 200, Bitmap.Config.ARGB_8888);
        new Canvas(strip).drawRect(0, 0, 1, 200, text.getPaint());
        return strip;
    }

    private void assertFill(String top, String bottom) {
        assertEquals(Color.parseColor(top), fill().getPixel(0, 0));
        assertEquals(Color.parseColor(bottom), fill().getPixel(0, 199));
    }
}
