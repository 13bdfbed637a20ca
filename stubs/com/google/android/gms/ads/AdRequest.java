// Stand-in for the ad service's request (outside code that is not rebuilt here): it asks for nothing.
package com.google.android.gms.ads;

public final class AdRequest {

    private AdRequest() {
    }

    /**
     * Builder offers no targeting or test-device options.
     */
    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
