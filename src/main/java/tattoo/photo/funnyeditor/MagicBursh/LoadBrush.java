package tattoo.photo.funnyeditor.MagicBursh;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;

import tattoo.photo.funnyeditor.CommonDataUtils.DebugMode;

/**
 * One shared loader of the magic brushes: brush n (from 0) is the stamp images in the asset
 * folder brush/b(n+1)/, in file name order.
 */
public class LoadBrush {

    private static LoadBrush instance;
    private final Context context;

    private LoadBrush(Context context) {
        Context app = context.getApplicationContext();
        this.context = app != null ? app : context;
    }

    public static synchronized LoadBrush loadBrushInstance(Context context) {
        if (instance == null) {
            instance = new LoadBrush(context);
        }
        return instance;
    }

    /** The stamps of brush position; empty when the folder is missing or unreadable. */
    public ArrayList<Bitmap> loadBrushInstance(int position) {
        ArrayList<Bitmap> stamps = new ArrayList<>();
        String folder = "brush/b" + (position + 1);
        try {
            String[] names = context.getAssets().list(folder);
            if (names == null) {
                return stamps;
            }
            Arrays.sort(names);
            for (String name : names) {
                InputStream in = context.getAssets().open(folder + "/" + name);
                try {
                    Bitmap bitmap = BitmapFactory.decodeStream(in);
                    if (bitmap != null) {
                        stamps.add(bitmap);
                    }
                } finally {
                    in.close();
                }
            }
        } catch (IOException e) {
            DebugMode.printException(e);
        }
        return stamps;
    }
}
