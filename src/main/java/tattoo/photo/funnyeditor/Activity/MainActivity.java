/*
 * Home screen whose two buttons share one click handler: without the storage permission a tap only
 * opens the permission dialog, otherwise one button starts the system image picker and the other
 * opens the album. The picked Uri comes back in onActivityResult and is turned into a file path.
 * That path is handed to the editor as the "image_uri" extra, or a toast is shown when no existing
 * file is found.
 */
package tattoo.photo.funnyeditor.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import java.io.File;

import tattoo.photo.funnyeditor.CommonDataUtils.Constant;
import tattoo.photo.funnyeditor.CommonDataUtils.UriHelper;
import tattoo.photo.funnyeditor.R;

/**
 * Home screen: pick a photo to edit, or open My Album. Both need the storage permission first.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewById(R.id.btnPickPhoto).setOnClickListener(this);
        findViewById(R.id.btnMyAlbum).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (!canReadWritePermission()) {
            openReadWritePermissionDialog(Constant.READ_WRITE_PERMISSION);
        } else if (v.getId() == R.id.btnPickPhoto) {
            // The picker result comes back under request 292, as in the editor.
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType("image/*");
            startActivityForResult(intent, 292);
        } else if (v.getId() == R.id.btnMyAlbum) {
            startActivity(new Intent(this, Album.class));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 292 && resultCode == RESULT_OK) {
            // A null intent or Uri, a scheme other than file or content, or a row without a DATA
            // column all leave path null and lead to the toast.
            String path = data != null && data.getData() != null ? UriHelper.getPath(this, data.getData()) : null;
            if (path != null && new File(path).exists()) {
                Intent editor = new Intent(this, GFPhotoEditor.class);
                editor.putExtra("image_uri", new File(path).getAbsolutePath());
                startActivity(editor);
            } else {
                alert.showAlertToast(this, getString(R.string.Picture_not_exist_in_memory_card));
            }
        }
    }
}
