// Stand-in for the ad SDK's full-screen ad: a test ad that loads at once and closes when shown.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    private AdListener adListener = new AdListener();
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        loaded = true;
        adListener.onAdLoaded();
    }

    public boolean isLoaded() {
        return loaded;
    }

    // A shown ad is used up; the close callback is where the app loads the next one.
    public void show() {
        if (loaded) {
            loaded = false;
            adListener.onAdOpened();
            // Closes at once, while the real ad stays on screen until the user dismisses it.
            adListener.onAdClosed();
        }
    }
}
