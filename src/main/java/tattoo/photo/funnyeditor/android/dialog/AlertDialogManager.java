/*
 * Shows toasts and one permission dialog at a time. materialDialog holds the current dialog, and
 * showAlertPermissionDialog dismisses any earlier one before it builds a new dialog that cannot be
 * cancelled. Its Allow button opens this app's system details settings through
 * startActivityForResult with Constant.READ_WRITE_PERMISSION, so the activity gets a result when
 * the user returns. Deny only closes the dialog. Each method catches exceptions and passes them to
 * DebugMode.printException.
 */
package tattoo.photo.funnyeditor.android.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.widget.Toast;

import tattoo.photo.funnyeditor.CommonDataUtils.Constant;
import tattoo.photo.funnyeditor.CommonDataUtils.DebugMode;
import tattoo.photo.funnyeditor.CommonDataUtils.Utils;
import tattoo.photo.funnyeditor.R;

public class AlertDialogManager {

	private AlertDialog materialDialog;

    /*--Dismiss Alert Dialog--*/
	public void dismissAlertDialog(){
		try{
			if(materialDialog != null){
				if (materialDialog.isShowing()){
					materialDialog.dismiss();
				}
				materialDialog.cancel();
				// Clearing the field makes a later dismiss call do nothing until a new dialog is
				// shown.
				materialDialog = null;
			}
		} catch (Exception e) {
			DebugMode.printException(e);
		}
	}


	/*--Show Alert Permission--*/
	public void showAlertPermissionDialog(final Activity activity){

		try{
			dismissAlertDialog();

            AlertDialog.Builder alertbuilder = new AlertDialog.Builder(Utils.GetDialogContext(activity));

			// The app name fills a format placeholder in the allow_permission text.
			alertbuilder.setMessage(String.format(activity.getString(R.string.allow_permission),activity.getString(R.string.app_name)));
			// Back presses and outside taps cannot close the dialog, so the user has to press a
			// button.
			alertbuilder.setCancelable(false);

			alertbuilder.setPositiveButton(R.string.btn_allow,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {

							try{
								if(dialog != null){
                                    dialog.dismiss();
								}
								Intent intent = new Intent(
										Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
								// The package scheme URI points the settings screen at this app's
								// own details page.
								Uri uri = Uri.fromParts("package",
										activity.getPackageName(), null);
								intent.setData(uri);
								activity.startActivityForResult(intent,
										Constant.READ_WRITE_PERMISSION);
							} catch (Exception e) {
								DebugMode.printException(e);
							}

						}
					});

			alertbuilder.setNegativeButton(R.string.btn_deny,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							if (dialog != null) {
								try {
                                    dialog.dismiss();
								} catch (Exception e) {
                                    DebugMode.printException(e);
								}
							}
						}
					});

            materialDialog = alertbuilder.create();
            materialDialog.show();

            // Dialog buttons exist only after show(), so this recoloring has to come after that
            // call.
            materialDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(activity.getResources().getColor(R.color.colorPrimary));
            materialDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(activity.getResources().getColor(R.color.txt_light_gray));

		} catch (Exception e) {
			DebugMode.printException(e);
		}
	}

	/*--Show Alert Toast--*/
	public void showAlertToast(Context context,String message){
		try{
			Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
			DebugMode.printException(e);
		}
	}

}
