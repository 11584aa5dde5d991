/*
 * Shows a saved image, given as a URI string in the "URI" extra, and lets the user share it or
 * leave the screen. onCreate reads the URI, starts a banner ad request and then binds the views,
 * loading the image into the preview with Glide. onClick builds a send intent that carries the
 * image stream and a line of text. Depending on the tapped view, it then targets one app package,
 * opens a system chooser, closes the screen, or restarts the main screen in a fresh task. The home
 * path also starts a Facebook interstitial, which onDestroy releases.
 */
package tattoo.photo.funnyeditor.Activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import tattoo.photo.funnyeditor.R;

public class SavedActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Image location from the launching intent: Glide loads it for the preview, and every share
     * intent uses it, parsed as a Uri, as EXTRA_STREAM.
     */
    private String struri;
    LinearLayout llWhatsapp, llFacbook, llInstagram, llMore, llGooglePlus;
    private ImageView iv_instagram, iv_facebook, iv_Share_More, iv_GooglePlus, iv_whatsapp;
    private ImageView finalimg, imgHome, imgBack;
    private AdView mAdView;
    private Activity activity;
    /**
     * Created only when the home button is tapped, so it stays null otherwise; onDestroy checks
     * for that.
     */
    private InterstitialAd FBinterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_saved);
        activity = this;
        struri = getIntent().getExtras().getString("URI");
        mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();


        // The banner's visibility follows its lifecycle: it is shown once an ad loads and set to
        // GONE when the ad closes, fails or sends the user out of the app, so a failed request
        // takes up no layout space.
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                mAdView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdClosed() {
                mAdView.setVisibility(View.GONE);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                mAdView.setVisibility(View.GONE);
            }

            @Override
            public void onAdLeftApplication() {
                mAdView.setVisibility(View.GONE);
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }
        });
        mAdView.loadAd(adRequest);
        // Must run after struri is set, since bindview hands struri to Glide.
        bindview();
    }

    private void bindview() {
        llWhatsapp = (LinearLayout) findViewById(R.id.llWhatsapp);
        llFacbook = (LinearLayout) findViewById(R.id.llFacbook);
        llInstagram = (LinearLayout) findViewById(R.id.llInstagram);
        llGooglePlus = (LinearLayout) findViewById(R.id.llGooglePlus);
        llMore = (LinearLayout) findViewById(R.id.llMore);

        // Each row and its icon both use this activity as listener, and onClick treats each pair
        // as one target through stacked case labels.
        llWhatsapp.setOnClickListener(this);
        llFacbook.setOnClickListener(this);
        llInstagram.setOnClickListener(this);
        llGooglePlus.setOnClickListener(this);
        llMore.setOnClickListener(this);

        imgBack = (ImageView) findViewById(R.id.imgBack);
        imgBack.setOnClickListener(this);

        finalimg = (ImageView) findViewById(R.id.shareimageview);
        Glide.with(this).load(struri).into(finalimg);

        imgHome = (ImageView) findViewById(R.id.imgHome);

        imgHome.setOnClickListener(this);
        iv_whatsapp = (ImageView) findViewById(R.id.iv_whatsapp);
        iv_whatsapp.setOnClickListener(this);
        iv_instagram = (ImageView) findViewById(R.id.iv_instagram);
        iv_instagram.setOnClickListener(this);
        iv_GooglePlus = (ImageView) findViewById(R.id.iv_GooglePlus);
        iv_GooglePlus.setOnClickListener(this);
        iv_facebook = (ImageView) findViewById(R.id.iv_facebook);
        iv_facebook.setOnClickListener(this);
        iv_Share_More = (ImageView) findViewById(R.id.iv_Share_More);
        iv_Share_More.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Built on every click, but only the four package-targeted cases send it; back and home
        // ignore it, and the "more" case builds its own intent.
        final Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/*");
        share.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.app_name) + " Created By : https://play.google.com/store/apps/details?id=" + getPackageName());
        share.putExtra(Intent.EXTRA_STREAM, Uri.parse(struri));

        switch (v.getId()) {
            case R.id.imgBack:
                finish();
                break;
            case R.id.imgHome:
                onFacebookAds();
                Intent homeIntent = new Intent(this, MainActivity.class);
                // NEW_TASK together with CLEAR_TASK removes every activity in the current task, so
                // pressing back from the main screen does not return here.
                homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                homeIntent.putExtra("ToHome", true);
                startActivity(homeIntent);

                finish();
                break;

            case R.id.llWhatsapp:
            case R.id.iv_whatsapp:
                // setPackage limits the send to one app. If that app is not installed,
                // startActivity throws ActivityNotFoundException, and the catch turns it into a
                // toast instead of a crash.
                try {
                    share.setPackage("com.whatsapp");
                    startActivity(share);
                } catch (Exception e) {
                    Toast.makeText(this, "WhatsApp doesn't installed", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.llFacbook:
            case R.id.iv_facebook:
                try {
                    share.setPackage("com.facebook.katana");
                    startActivity(share);
                } catch (Exception e) {
                    Toast.makeText(this, "Facebook doesn't installed", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.llInstagram:
            case R.id.iv_instagram:
                try {
                    share.setPackage("com.instagram.android");
                    startActivity(share);
                } catch (Exception e) {
                    Toast.makeText(this, "Instagram doesn't installed", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.llGooglePlus:
            case R.id.iv_GooglePlus:
                try {
                    share.setPackage("com.google.android.apps.plus");
                    startActivity(share);
                } catch (Exception e) {
                    Toast.makeText(this, "Google Plus doesn't installed", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.llMore:
            case R.id.iv_Share_More:
                Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                shareIntent.setType("image/*");
                shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, getResources().getString(R.string.app_name) + " Create By : https://play.google.com/store/apps/details?id=" + getPackageName());
                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(struri));
                startActivity(Intent.createChooser(shareIntent, "Share Image using"));
                break;
        }

    }

    //.....Facebook Ads....
    private void onFacebookAds() {
        // The placement id comes from resources. Each call creates a new ad object and replaces
        // the field.
        FBinterstitialAd = new InterstitialAd(this, activity.getString(R.string.fb_intertial_id));
        FBinterstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            // The ad is shown as soon as it loads. The other callbacks are empty, so a load error
            // leaves no visible trace.
            @Override
            public void onAdLoaded(Ad ad) {
                FBinterstitialAd.show();
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });

        FBinterstitialAd.loadAd();
    }

    @Override
    protected void onDestroy() {
        // The guard is needed because the interstitial exists only if the home path ran.
        if (FBinterstitialAd != null) {
            FBinterstitialAd.destroy();
        }
        super.onDestroy();
    }
}
