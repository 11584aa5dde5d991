// Stand-in for the AdMob SDK, which is not served here: no ad is ever served.
package com.google.android.gms.ads;

/**
 * An ad request; it carries nothing.
 */
public class AdRequest {

    /** The error code reported when no ad is available. */
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
