/*
 * Runs SavedActivity under Robolectric with native graphics through one long scenario. It writes a
 * one-pixel red PNG to the save folder and opens the screen with that file URI in the "URI" extra.
 * It checks that the image view draws red, then clicks each share button twice: first with no
 * matching app, then after registering an ACTION_SEND target for that package. The last steps
 * cover the chooser, back and home buttons, and they reuse the same opening intent.
 */
package tattoo.photo.funnyeditor.Activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import tattoo.photo.funnyeditor.CommonDataUtils.Utils;
import tattoo.photo.funnyeditor.R;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SavedActivityTest {

    @Test
    public void showsAndSharesTheSavedPicture() throws Exception {
        File picture = new File(Utils.getSaveFolder(), "saved.png");
        // The save folder may not exist in a fresh sandbox, so it is created first; otherwise the
        // FileOutputStream below would fail to open.
        picture.getParentFile().mkdirs();
        Bitmap red = Bitmap.createBitmap(new int[]{Color.RED}, 1, 1, Bitmap.Config.ARGB_8888);
        red.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(picture));
        // The URI is built as a plain string, and later assertions compare against Uri.parse of
        // this same string, so the extras must carry it unchanged.
        String uri = "file://" + picture.getAbsolutePath();
        Intent open = new Intent(RuntimeEnvironment.getApplication(), SavedActivity.class).putExtra("URI", uri);
        SavedActivity saved = Robolectric.buildActivity(SavedActivity.class, open).setup().get();
        ImageView shown = saved.findViewById(R.id.shareimageview);
        // Polls until the drawable is set after setup, in up to 2000 rounds of looper idling plus
        // 5 ms; if it never appears, the getDrawable() calls below throw.
        for (int i = 0; i < 2000 && shown.getDrawable() == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(5);
        }
        // Drawing the drawable into a 2x2 bitmap reads its colour whatever drawable type the
        // activity used; pixel (1,1) must be red.
        Bitmap onScreen = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
        shown.getDrawable().setBounds(0, 0, 2, 2);
        shown.getDrawable().draw(new Canvas(onScreen));
        assertEquals(Color.RED, onScreen.getPixel(1, 1));

        // With activity checking on, starting an intent that no installed activity resolves is not
        // recorded as a started activity, which makes the first click of each button take the
        // not-installed path.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // The two arrays are parallel: index i pairs a button with its package name and the label
        // used in the expected toast.
        int[] buttons = {R.id.iv_whatsapp, R.id.iv_facebook, R.id.iv_instagram, R.id.llGooglePlus};
        String[][] apps = {{"com.whatsapp", "WhatsApp"}, {"com.facebook.katana", "Facebook"},
                {"com.instagram.android", "Instagram"}, {"com.google.android.apps.plus", "Google Plus"}};
        for (int i = 0; i < buttons.length; i++) {
            saved.findViewById(buttons[i]).performClick();
            assertEquals(apps[i][1] + " doesn't installed", ShadowToast.getTextOfLatestToast());
            assertEquals(null, shadowOf(saved).getNextStartedActivity());

            ResolveInfo app = new ResolveInfo();
            app.activityInfo = new ActivityInfo();
            app.activityInfo.packageName = apps[i][0];
            app.activityInfo.name = apps[i][0] + ".Share";
            shadowOf(saved.getPackageManager()).addResolveInfoForIntent(
                    new Intent(Intent.ACTION_SEND).setType("image/*").setPackage(apps[i][0]), app);
            saved.findViewById(buttons[i]).performClick();
            Intent share = shadowOf(saved).getNextStartedActivity();
            assertEquals(apps[i][0], share.getPackage());
            // The share intent must carry exactly the opened URI as EXTRA_STREAM.
            assertEquals(Uri.parse(uri), share.getParcelableExtra(Intent.EXTRA_STREAM));
        }

        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false); // the system chooser is always there
        // More opens an ACTION_CHOOSER that wraps the send intent in EXTRA_INTENT, so the stream
        // is read one level down.
        saved.findViewById(R.id.llMore).performClick();
        Intent chooser = shadowOf(saved).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Uri.parse(uri), ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM));

        saved.findViewById(R.id.imgBack).performClick();
        assertTrue(saved.isFinishing());

        // A new instance is needed because the first one is already finishing after back.
        SavedActivity again = Robolectric.buildActivity(SavedActivity.class, open).setup().get();
        again.findViewById(R.id.imgHome).performClick();
        Intent home = shadowOf(again).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // The flags are compared for equality, so any extra flag on the home intent fails the
        // test.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, home.getFlags());
        assertTrue(home.getBooleanExtra("ToHome", false));
        assertTrue(again.isFinishing());
    }
}
