package com.google.android.gms.ads;

/**
 * Stand-in for the ad service's AdRequest (not part of this build): carries nothing.
 */
public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
