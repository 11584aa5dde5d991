// Stand-in for the Facebook Audience Network SDK, which is not served here: no ad is ever served.
package com.facebook.ads;

/**
 * Events of a full-screen ad.
 */
public interface InterstitialAdListener {
    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);

    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
