/*
 * Hosts one text-entry dialog over a transparent, full-window activity and returns the entered
 * text to the caller. onCreate reads an optional "edit_text" extra, then openEditTextFonts builds
 * and shows a non-cancelable AlertDialog whose field is prefilled with that text. OK puts the
 * field's text in the "edttext_path" result extra with RESULT_OK. Any dismissal finishes the
 * activity, so cancel ends it without setting a result.
 */
package tattoo.photo.funnyeditor.Activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.view.ViewGroup;
import android.widget.EditText;

import tattoo.photo.funnyeditor.CommonDataUtils.DebugMode;
import tattoo.photo.funnyeditor.CommonDataUtils.Utils;
import tattoo.photo.funnyeditor.R;

public class TextStickerEditDilog extends BaseActivity {

    private AlertDialog materialDialog;
    /**
     * Starts empty, so the field is blank when the extra is absent.
     */
    String edit_text = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_text_dialog);

        // The transparent background and MATCH_PARENT size make the dialog appear over the
        // previous screen rather than on an opaque page.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The text passed in must be known before the dialog fills its input
        if (getIntent() != null && getIntent().getExtras() != null) {
            if (getIntent().getExtras().containsKey("edit_text"))
                edit_text = getIntent().getExtras().getString("edit_text");
        }
        openEditTextFonts();
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
    }

    /**
     * Tears down any earlier dialog before a new one is built, and failures are only logged.
     * Clearing the field keeps later code from touching a discarded dialog.
     */
    private void dismissAlertDialog() {
        try {
            if (materialDialog != null) {
                if (materialDialog.isShowing()) materialDialog.dismiss();
                materialDialog.cancel();
                materialDialog = null;
            }
        } catch (Exception e) {
            DebugMode.printException(e);
        }
    }

    public void openEditTextFonts() {
        try {
            dismissAlertDialog();

            AlertDialog.Builder alertbuilder = new AlertDialog.Builder(Utils.GetDialogContext(getActivity()));
            alertbuilder.setTitle(R.string.enter_text);
            // Not cancelable, so back presses and outside touches do not close the dialog; only
            // the two buttons do.
            alertbuilder.setCancelable(false);

            // Set up the input
            final EditText editText = new EditText(getActivity());
            editText.setHint(R.string.enter_your_text);
            editText.setText(edit_text);
            // A plain text class without the multi-line flag gives a single-line field.
            editText.setInputType(InputType.TYPE_CLASS_TEXT);
            alertbuilder.setView(editText);
            // Set up the buttons
            alertbuilder.setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int whichButton) {
                    try {
                        if (dialog != null) dialog.dismiss();

                        // The value is taken as typed, so an empty field still yields RESULT_OK
                        // with an empty string.
                        String YouEditTextValue = editText.getText().toString();
                        Intent intent = new Intent();
                        intent.putExtra("edttext_path", YouEditTextValue);
                        setResult(RESULT_OK, intent);

                    } catch (Exception e) {
                        DebugMode.printException(e);
                    }
                }
            });

            alertbuilder.setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    if (dialog != null) {
                        try {
                            dialog.dismiss();
                        } catch (Exception e) {
                            DebugMode.printException(e);
                        }
                    }
                }
            });
            // Every path that closes the dialog, OK or cancel, reaches this listener. It ends the
            // activity, which delivers any result set before that point.
            alertbuilder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    finish();
                }
            });
            materialDialog = alertbuilder.create();
            materialDialog.show();
            // getButton returns the buttons only after show(), which is why the colors are set
            // here and not on the builder.
            materialDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colorPrimary));
            materialDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.txt_light_gray));
        } catch (Exception e) {
            DebugMode.PrintException(e);
        }
    }
}
