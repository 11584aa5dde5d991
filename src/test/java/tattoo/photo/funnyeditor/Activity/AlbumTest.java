/*
 * Runs the Album activity on the JVM with native graphics and drives its photo grid and the pager
 * dialog opened from it. open() grants storage permissions, builds the activity and idles the main
 * looper so posted setup work has run. The test first checks the empty state. It then writes two
 * PNGs into Utils.getSaveFolder(), opens a fresh Album and uses the dialog's share, set-as and
 * delete buttons. Each step is checked through the started intents, the latest toast, the shadow
 * wallpaper and the files on disk.
 */
package tattoo.photo.funnyeditor.Activity;

import android.Manifest;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import tattoo.photo.funnyeditor.CommonDataUtils.Utils;
import tattoo.photo.funnyeditor.R;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AlbumTest {

    private Album open() {
        // Granted before the activity is built, so permission checks made during setup see them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        Album album = Robolectric.buildActivity(Album.class).setup().get();
        // Runs main-thread work posted during setup before the caller looks at views.
        shadowOf(Looper.getMainLooper()).idle();
        return album;
    }

    @Test
    public void gridOpensPagerThatSharesSetsWallpaperAndDeletes() throws Exception {
        Album empty = open();
        assertEquals(View.VISIBLE, empty.findViewById(R.id.tvNodataFound).getVisibility());
        assertEquals(View.GONE, empty.findViewById(R.id.recyclerViewAlbum).getVisibility());

        File[] saved = new File[2];
        for (int i = 0; i < 2; i++) {
            saved[i] = new File(Utils.getSaveFolder(), "pic" + i + ".png");
            saved[i].getParentFile().mkdirs();
            Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(i == 0 ? Color.RED : Color.BLUE);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(saved[i]));
            saved[i].setLastModified(1000000L * (i + 1)); // pic1 is the newest: shown first
        }
        Album album = open();
        RecyclerView grid = album.findViewById(R.id.recyclerViewAlbum);
        assertEquals(View.GONE, album.findViewById(R.id.tvNodataFound).getVisibility());
        assertEquals(2, grid.getAdapter().getItemCount());

        // Position 1 is pic0, the older file, and the pager opens on that page. Share must put
        // pic0's file URI inside a chooser intent.
        ViewPager pager = openPager(grid, 1);
        assertEquals(1, pager.getCurrentItem());
        ShadowDialog.getLatestDialog().findViewById(R.id.imgShare).performClick();
        Intent chooser = shadowOf(album).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.fromFile(saved[0]), share.getParcelableExtra(Intent.EXTRA_STREAM));

        // Position 0 is pic1, the blue image, so setting it as wallpaper must leave a blue system
        // wallpaper bitmap.
        openPager(grid, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.imgSetAs).performClick();
        assertEquals("Wallpaper Set", ShadowToast.getTextOfLatestToast());
        Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(album)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        assertEquals(Color.BLUE, wallpaper.getPixel(0, 0));

        // Opened on pic1 and then moved to page 1, so Delete acts on pic0 rather than on the grid
        // item that was tapped.
        openPager(grid, 0).setCurrentItem(1);
        ShadowDialog.getLatestDialog().findViewById(R.id.imgDelete).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The file stays on disk until the confirmation is accepted.
        assertTrue(saved[0].exists());
        confirm.findViewById(R.id.delete_yes).performClick();
        // Lets work posted by the confirmation run before the file, the dialog and the adapter
        // count are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(saved[0].exists());
        assertTrue(saved[1].exists());
        assertFalse(confirm.isShowing());
        assertEquals(1, grid.getAdapter().getItemCount());
    }

    private static ViewPager openPager(RecyclerView grid, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        // findViewHolderForAdapterPosition returns null for rows not yet laid out, hence the idle
        // first.
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
        return ShadowDialog.getLatestDialog().findViewById(R.id.viewPager);
    }
}
