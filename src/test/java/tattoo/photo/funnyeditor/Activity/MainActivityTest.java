/*
 * Robolectric tests for the app's entry screens: the launch path from the splash screen to the
 * home screen, and the home screen's picker, album and storage-permission behaviour. Each test
 * builds its activities directly and reads what they start from their shadows, not by running the
 * started screens. Storage permission is granted by grantStorage only in the tests that need the
 * picker or album to open; the refusal test leaves it ungranted.
 */
package tattoo.photo.funnyeditor.Activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

import tattoo.photo.funnyeditor.R;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** The README's start command: launches the app as the launcher does and prints the home screen. */
    @Test
    public void launcherReachesHomeScreen() {
        // The launch intent is resolved from the package manager, so the test starts whatever
        // activity the manifest makes the launcher entry.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity splash = Robolectric.buildActivity(SplashScreenActivity.class, launch).setup().get();
        // The splash must already have started MainActivity and be finishing by the end of setup,
        // because the test reads both without idling the looper.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        MainActivity home = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        StringBuilder shown = new StringBuilder();
        // Collects every visible text on the home screen so the test can assert on it and print
        // it.
        printTexts(home.getWindow().getDecorView(), shown);
        System.out.println("Home screen shows:" + shown);
        assertTrue(shown.toString().contains(home.getString(R.string.pick_photo)));
        assertTrue(shown.toString().contains(home.getString(R.string.my_album)));
    }

    /**
     * Walks the tree depth-first, appending only TextViews that are shown, each bracketed on its
     * own indented line, so hidden views add nothing.
     */
    private static void printTexts(View view, StringBuilder out) {
        if (view instanceof TextView && view.isShown()) {
            out.append("\n  [").append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    @Test
    public void pickedPhotoOpensEditorWithItsPath() throws Exception {
        grantStorage();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.btnPickPhoto).performClick();
        ShadowActivity shadow = shadowOf(home);
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals("image/*", pick.getType());

        File photo = new File(home.getCacheDir(), "picked.jpg");
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, new FileOutputStream(photo));
        // The result carries a file URI, and the editor intent is expected to carry that file's
        // absolute path as a string, not the URI.
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        Intent editor = shadow.getNextStartedActivity();
        assertEquals(GFPhotoEditor.class.getName(), editor.getComponent().getClassName());
        assertEquals(photo.getAbsolutePath(), editor.getStringExtra("image_uri"));
    }

    @Test
    public void withoutStorageAsksOnceThenShowsTheAlert() {
        // No grantStorage here, so both storage permissions start ungranted.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.btnPickPhoto).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                request.requestedPermissions);
        // Asking for permission must be the only effect of the first tap: nothing may open the
        // picker yet.
        assertNoPicker(home);

        // Refused: the next tap shows the app's alert instead of asking again.
        home.findViewById(R.id.btnMyAlbum).performClick();
        AlertDialog dialog = (AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        TextView message = dialog.findViewById(android.R.id.message);
        // The expected message is the allow_permission string with the app name substituted into
        // it.
        assertEquals(String.format(home.getString(R.string.allow_permission), home.getString(R.string.app_name)),
                message.getText().toString());
        assertNoPicker(home);
    }

    /**
     * Drains every remaining started intent; each must be neither a pick action nor an explicit
     * component, so neither the gallery nor another app screen was opened.
     */
    private static void assertNoPicker(Activity home) {
        for (Intent started; (started = shadowOf(home).getNextStartedActivity()) != null; ) {
            assertTrue(!Intent.ACTION_PICK.equals(started.getAction()) && started.getComponent() == null);
        }
    }

    @Test
    public void myAlbumOpensAlbum() {
        grantStorage();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.btnMyAlbum).performClick();
        // With storage granted, the album button must start the Album activity directly.
        assertEquals(Album.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    private static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }
}
