package com.google.android.gms.ads;

/**
 * Stand-in for the ads SDK's ad listener. d() is one more of its callbacks, which one (the ad
 * opened or left the app) the use does not show. The ads stand-ins load nothing, so none of these
 * is called.
 */
public abstract class AdListener {

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void d() {
    }

    public void onAdLoaded() {
    }
}
