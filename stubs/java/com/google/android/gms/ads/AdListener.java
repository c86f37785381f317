package com.google.android.gms.ads;

/**
 * Stand-in for the ad service's AdListener: told when a stand-in ad has loaded.
 */
public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
