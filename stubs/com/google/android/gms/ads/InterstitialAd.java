// Stand-in for the AdMob SDK, which is not served here: no ad is ever served.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

/**
 * A full-screen ad that never loads. A load reports failure to the listener set at that moment.
 */
public class InterstitialAd {

    private String adUnitId;
    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        adListener = listener;
    }

    public void loadAd(AdRequest request) {
        if (adListener != null) {
            adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
        }
    }

    /** Always false: no ad ever loads. */
    public boolean isLoaded() {
        return false;
    }

    /** Nothing to show, as no ad is ever loaded; says so in the log. */
    public void show() {
        Log.w("InterstitialAd", "The interstitial has not loaded: " + adUnitId);
    }
}
