package tattoo.photo.funnyeditor.Activity;

import android.content.Intent;
import android.os.Bundle;

/**
 * The launcher, also opened by the reminder notification. It shows no screen of its own: it opens
 * MainActivity and finishes.
 */
public class SplashScreenActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
