/*
 * Static helpers shared across screens, whose only shared state is one private SharedPreferences
 * file used by the typed getPref/setPref pairs and by the counter that picks the reminder text.
 * Edited pictures are written by savePicture into the folder from getSaveFolder, and getFromSdcard
 * lists that same folder back, so both depend on its location. Gallery indexing is passed to
 * MyApplication and the reminder alarm to AlarmReceiver.
 */
package tattoo.photo.funnyeditor.CommonDataUtils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Random;

import tattoo.photo.funnyeditor.Activity.MyApplication;
import tattoo.photo.funnyeditor.R;
import tattoo.photo.funnyeditor.alarmservice.AlarmReceiver;

/**
 * Static helpers: preferences, the saved-pictures folder, bitmaps, the reminder alarm and its
 * texts, and the network state.
 */
public class Utils {
    /**
     * Every preference helper and the notification counter go through this file name, so changing
     * it leaves earlier stored values unread.
     */
    private static final String PREFS = "tattoo_photo_editor_prefs";
    private static final String NOTIFY_COUNTER = "NOTIFICATION_COUNTER";
    private static final Random RANDOM = new Random();

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static String getPref(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static void setPref(Context context, String key, String value) {
        // apply() writes to disk in the background and returns at once, but getPref already sees
        // the new value.
        prefs(context).edit().putString(key, value).apply();
    }

    public static boolean getPref(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    public static void setPref(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static Context GetDialogContext(Activity activity) {
        return activity;
    }

    public static int getColor(Context context, int res) {
        return ContextCompat.getColor(context, res);
    }

    /** The folder the edited pictures are saved in: Pictures/Tattoo Photo Editor. */
    public static File getSaveFolder() {
        // The folder is in public external storage, which is why MainActivity asks for the storage
        // permission before picking a photo or opening the album.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "Tattoo Photo Editor");
    }

    /** Absolute paths of the saved pictures (jpg, jpeg, png), newest first; empty when none. */
    public static ArrayList<String> getFromSdcard() {
        ArrayList<String> paths = new ArrayList<>();
        File[] files = getSaveFolder().listFiles();
        // listFiles returns null when the folder does not exist yet, for example before the first
        // save, or can't be read.
        if (files == null) {
            return paths;
        }
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                long x = a.lastModified(), y = b.lastModified();
                // Compares without subtracting, newest first: for times a=5 and b=9 it returns 1,
                // so b sorts before a.
                return x < y ? 1 : (x == y ? 0 : -1);
            }
        });
        for (File file : files) {
            String name = file.getName().toLowerCase();
            // The name is lowercased first, so "IMG.JPG" matches; folders and other extensions are
            // skipped.
            if (file.isFile() && (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png"))) {
                paths.add(file.getAbsolutePath());
            }
        }
        return paths;
    }

    /**
     * Writes the bitmap as name.type (JPEG for jpg/jpeg, else PNG) into the save folder and asks
     * the gallery to index it. Returns the absolute path, or null on failure.
     */
    public static String savePicture(Activity activity, Bitmap bitmap, String name, int quality, String type) {
        if (bitmap == null || name == null || type == null) {
            return null;
        }
        File folder = getSaveFolder();
        // The mkdirs result is ignored; if the folder can't be made, FileOutputStream throws and
        // the method returns null.
        folder.mkdirs();
        // A saved file with the same name and type is overwritten.
        File file = new File(folder, name + "." + type);
        // Only "jpg" and "jpeg", in any case, select JPEG; any other type selects PNG, which
        // ignores quality.
        boolean jpeg = type.equalsIgnoreCase("jpg") || type.equalsIgnoreCase("jpeg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // A false result from compress counts as failure; the finally block still closes the
            // stream.
            if (!bitmap.compress(jpeg ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG, quality, out)) {
                return null;
            }
            out.flush();
        } catch (Exception e) {
            DebugMode.printException(e);
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    DebugMode.printException(e);
                }
            }
        }
        ((MyApplication) activity.getApplication()).refreshGallery(file);
        return file.getAbsolutePath();
    }

    /**
     * The cast requires the application context to be MyApplication.
     */
    public static void refreshdeleteGallery(Context context, File file) {
        ((MyApplication) context.getApplicationContext()).refreshdeleteGallery(file);
    }

    /** The view drawn into a new bitmap of its size; null when it has no size. */
    public static Bitmap getCacheBitMap(View view) {
        // A view that is not yet laid out has width or height 0, which createBitmap would reject
        // with an exception.
        if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** A 200x200 bitmap filled with the colour. */
    public static Bitmap createImage(int color) {
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    public static Bitmap getBitmapFromAsset(Context context, String path) {
        InputStream in = null;
        try {
            in = context.getAssets().open(path);
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            DebugMode.printException(e);
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    DebugMode.printException(e);
                }
            }
        }
    }

    /** A random int from min to max, both included. */
    public static int random(int min, int max) {
        // nextInt(max - min + 1) gives 0 to max - min, so random(3, 5) returns 3, 4 or 5; if max
        // is below min the bound is 0 or less and nextInt throws.
        return min + RANDOM.nextInt(max - min + 1);
    }

    /** Now plus the given number of hours, in milliseconds. */
    public static long getFirestUpdateAlarmTime(int hour) {
        // The long factors make the product long before it can overflow int: hour 24 adds
        // 86,400,000 ms.
        return System.currentTimeMillis() + hour * 60L * 60L * 1000L;
    }

    /** Arms (true) or cancels (false) the reminder alarm. */
    public static void changeReminderAlarm(boolean on, Context context) {
        if (on) {
            new AlarmReceiver().setAlarm(context);
        } else {
            new AlarmReceiver().cancelAlarm(context);
        }
    }

    /** The reminder text picked by the notification counter. */
    public static String getNotificationText(Context context) {
        String[] texts = context.getResources().getStringArray(R.array.notification_text);
        int counter = prefs(context).getInt(NOTIFY_COUNTER, 0);
        // The counter cycles through the texts: with 5 of them, counter 7 picks index 2. Math.abs
        // keeps the index from going negative if the counter has wrapped past Integer.MAX_VALUE.
        // An empty array would throw on the modulo.
        return texts[Math.abs(counter % texts.length)];
    }

    public static void incrementNotificationCounter(Context context) {
        SharedPreferences p = prefs(context);
        // Starts from 0 when unset, so the first call stores 1 and getNotificationText then picks
        // the second text.
        p.edit().putInt(NOTIFY_COUNTER, p.getInt(NOTIFY_COUNTER, 0) + 1).apply();
    }

    public static boolean isInternetConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager and having no active network both count as not connected.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
