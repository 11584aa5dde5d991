// Stand-in for the Facebook Audience Network SDK, which is not served here: no ad is ever served.
package com.facebook.ads;

import android.content.Context;
import android.util.Log;

/**
 * A full-screen ad that never loads: a load reports NO_FILL to the listener, if any.
 */
public class InterstitialAd implements Ad {

    private final String placementId;
    private InterstitialAdListener adListener;

    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(InterstitialAdListener listener) {
        adListener = listener;
    }

    @Override
    public void loadAd() {
        if (adListener != null) {
            adListener.onError(this, AdError.NO_FILL);
        }
    }

    /** Nothing to show, as no ad is ever loaded; says so in the log. */
    public boolean show() {
        Log.w("InterstitialAd", "The interstitial has not loaded: " + placementId);
        return false;
    }

    /** Drops the listener; later loads report nothing. */
    @Override
    public void destroy() {
        adListener = null;
    }
}
