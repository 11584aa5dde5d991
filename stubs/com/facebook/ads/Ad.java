// Stand-in for the Facebook Audience Network SDK, which is not served here: no ad is ever served.
package com.facebook.ads;

/**
 * An ad, as handed to listener callbacks.
 */
public interface Ad {
    void loadAd();

    void destroy();
}
