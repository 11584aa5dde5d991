/*
 * Shared base for the app's activities: it supplies a Handler, an alert manager and
 * storage-permission helpers. canReadWritePermission reports whether both storage permissions are
 * granted. openReadWritePermissionDialog picks between asking for permissions and showing the
 * alert manager's permission dialog.
 */
package tattoo.photo.funnyeditor.Activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;

import tattoo.photo.funnyeditor.CommonDataUtils.Utils;
import tattoo.photo.funnyeditor.android.dialog.AlertDialogManager;

public class BaseActivity extends AppCompatActivity {
    /**
     * Created with no Looper while the activity is being constructed, so it is bound to the main
     * thread and runnables posted to it run there.
     */
    public Handler handler = new Handler();
    public AlertDialogManager alert = new AlertDialogManager();

    /**
     * Returns this activity typed as FragmentActivity, for helpers that need an activity
     * reference.
     */
    public FragmentActivity getActivity() {
        return BaseActivity.this;
    }
    /**
     * Order of checks: a rationale for write requests write alone; else a rationale for read
     * requests read alone; else, on the first call, the stored flag is cleared and both are
     * requested; otherwise the alert is shown. Rationale is false both before the first request
     * and after the user has refused permanently, and the saved flag tells those two cases apart.
     * permission_constant comes back as the request code in the result callback.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void openReadWritePermissionDialog(int permission_constant) {
        boolean firstTimePermission = Utils.getPref(getActivity(),"firstTimePermission", true);
        if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    permission_constant);
        } else {
            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                    Manifest.permission.READ_EXTERNAL_STORAGE)) {

                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                        permission_constant);
            } else {
                if (firstTimePermission) {
                    Utils.setPref(getActivity(),"firstTimePermission", false);
                    ActivityCompat.requestPermissions(getActivity(),
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                            permission_constant);
                } else {
                    alert.showAlertPermissionDialog(getActivity());
                }
            }
        }
    }

    public boolean canReadWritePermission() {
        boolean isCheck = false;
        // Below API 23 permissions are granted at install time, so true is returned with no
        // runtime check.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            isCheck = true;
        } else {
            // true only when write and read are both granted; missing either one yields false.
            if (ContextCompat.checkSelfPermission(getActivity(),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                isCheck = false;
            } else {
                if (ContextCompat.checkSelfPermission(getActivity(),
                        Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    isCheck = false;
                } else {
                    isCheck = true;
                }
            }
        }
        return isCheck;
    }


}
