package tattoo.photo.funnyeditor.Adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import tattoo.photo.funnyeditor.Bean.BeanMoreApp;
import tattoo.photo.funnyeditor.R;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MoreAppAdapterTest {

    @Test
    public void tilesShowNameAndLogoAndReportTaps() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Each call writes a distinct solid colour, so the sampled pixel tells the two sources
        // apart.
        String red = image(host, "red.png", Color.RED), blue = image(host, "blue.png", Color.BLUE);
        // The second app has no logo_url: its img_url stands in.
        List<BeanMoreApp> apps = new Gson().fromJson("[{\"name\":\"Ink\",\"logo_url\":\"" + red + "\"},"
                + "{\"name\":\"Blur\",\"logo_url\":\"\",\"img_url\":\"" + blue + "\"}]",
                new TypeToken<List<BeanMoreApp>>() { }.getType());
        // Taps are kept in click order, so the final check covers both the order and the
        // positions.
        final List<Integer> taps = new ArrayList<>();
        MoreAppAdapter adapter = new MoreAppAdapter(host, apps);
        adapter.setClickListener(new MoreAppAdapter.MoreAppItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                taps.add(position);
            }
        });
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        list.setAdapter(adapter);
        // Attaching the list and idling lets it lay out and create holders for both rows before
        // they are looked up.
        host.setContentView(list);
        ShadowLooper.idleMainLooper();

        String[] names = {"Ink", "Blur"};
        int[] colors = {Color.RED, Color.BLUE};
        for (int i = 0; i < 2; i++) {
            View tile = list.findViewHolderForAdapterPosition(i).itemView;
            assertEquals(names[i], ((TextView) tile.findViewById(R.id.title)).getText().toString());
            ImageView logo = tile.findViewById(R.id.thumbnail);
            // Logos load after binding, so this polls up to 2000 times, idling and sleeping 5 ms
            // each round.
            for (int t = 0; t < 2000 && logo.getDrawable() == null; t++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(5);
            }
            // Drawing into a 4x4 bitmap reads the colour whatever drawable type was set; pixel
            // (1,1) must be red for row 0 and blue for row 1.
            Bitmap shown = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
            logo.getDrawable().setBounds(0, 0, 4, 4);
            logo.getDrawable().draw(new Canvas(shown));
            assertEquals(colors[i], shown.getPixel(1, 1));
            // The click on the thumbnail itself must reach the listener with the row's position.
            tile.findViewById(R.id.thumbnail).performClick();
        }
        assertEquals(List.of(0, 1), taps);
    }

    private static String image(Activity host, String name, int color) throws Exception {
        File file = new File(host.getCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(file));
        return "file://" + file.getAbsolutePath();
    }
}
