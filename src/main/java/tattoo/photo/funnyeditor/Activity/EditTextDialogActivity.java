/*
 * Activity with a transparent, full-screen window whose only content is an AlertDialog holding one
 * text field. The field starts with the "edit_text" extra when the intent has one. OK returns
 * RESULT_OK with the typed text under "edttext_path". Cancel sets no result, so the caller gets
 * the default RESULT_CANCELED. Both buttons dismiss the dialog, and the dismiss listener finishes
 * the activity, so it closes on either choice.
 */
package tattoo.photo.funnyeditor.Activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.widget.EditText;

import tattoo.photo.funnyeditor.CommonDataUtils.Utils;
import tattoo.photo.funnyeditor.R;

public class EditTextDialogActivity extends BaseActivity {

    /**
     * Keeps the current dialog so that reopening can first dismiss and drop the old one.
     */
    private AlertDialog materialDialog;
    String edit_text ="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_text_dialog);
        // A transparent, match-parent window keeps the activity itself out of sight behind the
        // dialog.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getWindow().setLayout(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
        // The "edit_text" extra is read first, so the dialog's field opens holding it.
        if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().containsKey("edit_text")) {
            edit_text= getIntent().getExtras().getString("edit_text");
        }
        openEditTextFonts();
        // The action bar is hidden so that only the dialog is visible.
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
    }

    /**
     * Dismisses the dialog if it is showing, cancels it and clears the field, so a later call
     * starts with none; exceptions are only printed.
     */
    private void dismissAlertDialog() {
        try {
            if (materialDialog != null) {
                if (materialDialog.isShowing()) {
                    materialDialog.dismiss();
                }
                materialDialog.cancel();
                materialDialog = null;
            }
        } catch (Exception e) {
            System.out.println("" + e.toString());
        }
    }

    public void openEditTextFonts() {

        try {
            dismissAlertDialog();
            AlertDialog.Builder alertbuilder = new AlertDialog.Builder(Utils.GetDialogContext(getActivity()));
            alertbuilder.setTitle(R.string.enter_text);
            // With cancelable false, neither the back key nor an outside tap closes the dialog, so
            // only OK or Cancel can end the activity.
            alertbuilder.setCancelable(false);

            final EditText editText = new EditText(getActivity());
            editText.setHint(R.string.enter_your_text);
            editText.setText(edit_text);
            // Plain single-line text input.
            editText.setInputType(InputType.TYPE_CLASS_TEXT);
            alertbuilder.setView(editText);

            alertbuilder.setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    try {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        // The result is set in this handler, before finish runs, because Dialog
                        // delivers its dismiss callback through a posted message, which arrives
                        // after this handler returns.
                        String YouEditTextValue = editText.getText().toString();
                        Intent intent = new Intent();
                        intent.putExtra("edttext_path", YouEditTextValue);
                        setResult(RESULT_OK, intent);

                    } catch (Exception e) {
                        System.out.println("" + e.toString());
                    }
                }
            });

            alertbuilder.setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    if (dialog != null) {
                        try {
                            dialog.dismiss();
                        } catch (Exception e) {
                            System.out.println("" + e.toString());
                        }
                    }
                }
            });

            // Both buttons end here, so the activity finishes on either choice.
            alertbuilder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    finish();
                }
            });

            materialDialog = alertbuilder.create();
            materialDialog.show();
            // getButton returns the buttons only after show(), which is why the colors are applied
            // after it.
            materialDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colorPrimary));
            materialDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.txt_light_gray));
        } catch (Exception e) {
            System.out.println("" + e.toString());
        }
    }
}
