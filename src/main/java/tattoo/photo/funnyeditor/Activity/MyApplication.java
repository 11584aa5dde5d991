/*
 * Runs once when the process starts. It switches the reminder alarm on through Utils, stores a
 * user-agent string in preferences and configures the global ImageLoader singleton before any
 * activity uses it. It also offers two media-scanner helpers: refreshGallery scans a path and only
 * logs the outcome, while refreshdeleteGallery scans a path and then deletes the resulting media
 * store row and broadcasts a rescan of it.
 */
package tattoo.photo.funnyeditor.Activity;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;

import tattoo.photo.funnyeditor.CommonDataUtils.DebugMode;
import tattoo.photo.funnyeditor.CommonDataUtils.Utils;

public class MyApplication extends Application {
    public void onCreate() {
        super.onCreate();
        Utils.changeReminderAlarm(true, getApplicationContext());

        String versionName = null;
        try {
            // The suffix has the form "(versionCode;versionName)"; code 5 with name "1.2" gives
            // "(5;1.2)". It is appended to the system http.agent property, and a null property
            // becomes the text "null" by string concatenation.
            versionName = "(" + getApplicationContext().getPackageManager().getPackageInfo(getApplicationContext().getPackageName(), 0).versionCode + ";" + getApplicationContext().getPackageManager().getPackageInfo(getApplicationContext().getPackageName(), 0).versionName + ")";
            String defaultAgent = System.getProperty("http.agent") + versionName;
            Utils.setPref(getApplicationContext(), "USER_AGENT", defaultAgent);
        } catch (PackageManager.NameNotFoundException e) {
            DebugMode.printException(e);
        }
        initImageLoader();
    }

    public void initImageLoader() {
        try {
            // true lets StorageUtils prefer external storage for the cache directory.
            File cacheDir = StorageUtils.getCacheDirectory(getApplicationContext(), true);
            System.out.println("DevcacheDir:" + cacheDir.getAbsolutePath());
            // Display defaults: cache in memory and on disk, apply EXIF orientation, decode as
            // ARGB_8888 and scale images exactly to the target size.
            DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder().cacheInMemory(true).considerExifParams(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.ARGB_8888).imageScaleType(ImageScaleType.EXACTLY).build();
            // Loader threads run at priority 3, and only one cached size per image is kept in
            // memory. The memory cache holds weak references, so the collector can free entries,
            // and the disk cache has no size limit.
            ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext()).threadPriority(3).denyCacheImageMultipleSizesInMemory().memoryCache(new WeakMemoryCache()).diskCache(new UnlimitedDiscCache(cacheDir)).defaultDisplayImageOptions(defaultOptions).build();
            // ImageLoader must be initialized before any display call, which is why this runs from
            // Application.onCreate.
            ImageLoader.getInstance().init(config);
        } catch (Exception e) {
            DebugMode.printException(e);
        }
    }


    /**
     * Scans the path; when the scanner returns a content URI, that row is deleted from the media
     * store. Next, a scan broadcast for the URI is sent on KitKat and newer, or a media-mounted
     * broadcast on older versions. Each step has its own catch, so a failure there is only logged.
     */
    public void refreshdeleteGallery(File file) {
        try {
            MediaScannerConnection.scanFile(getApplicationContext(), new String[]{file.getAbsolutePath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                public void onScanCompleted(String path, Uri uri) {
                    System.out.println("DevGallery Refreshed Successfully");
                    try {
                        if (path != null)
                            System.out.println("DevGallery Refreshed path:" + path);
                        // When the scan yields no URI there is no media store row to delete, so
                        // the callback stops here.
                        if (uri == null) {
                            return;
                        }
                        System.out.println("DevGallery Refreshed uri:" + uri);
                        try {
                            getApplicationContext().getContentResolver().delete(uri, null, null);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                try {
                                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                    intent.setData(uri);
                                    getApplicationContext().sendBroadcast(intent);
                                } catch (Exception e2) {
                                    e2.printStackTrace();
                                }
                            } else {
                                try {
                                    getApplicationContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, uri));
                                } catch (Exception e3) {
                                    e3.printStackTrace();
                                }
                            }
                        } catch (Exception e) {
                            DebugMode.printException(e);
                        }
                    } catch (Exception e) {
                        DebugMode.printException(e);
                    }
                }
            });
        } catch (Exception e) {
            DebugMode.printException(e);
        }
    }

    /**
     * Asks the media scanner to index the path so new files appear in the media store; the
     * completion callback only logs the path and URI.
     */
    public void refreshGallery(File file) {
        try {
            MediaScannerConnection.scanFile(getApplicationContext(), new String[]{file.getAbsolutePath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                public void onScanCompleted(String path, Uri uri) {
                    System.out.println("DevGallery Refreshed Successfully");
                    try {
                        if (uri != null) {
                            System.out.println("DevGallery Refreshed uri:" + uri);
                        }
                        if (path != null) {
                            System.out.println("DevGallery Refreshed path:" + path);
                        }
                    } catch (Exception e) {
                        DebugMode.printException(e);
                    }
                }
            });
        } catch (Exception e) {
            DebugMode.printException(e);
        }
    }

    public void resumeAdd() {
    }
}
