// Stand-in for the ads SDK's interstitial: loadAd marks it loaded (nothing is fetched), show tells
// the listener that the ad opened.
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {

    private String adUnitId;
    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        // Marks the ad loaded without calling onAdLoaded, unlike the ads SDK, which reports
        // onAdLoaded once the ad is fetched.
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded)
            return;
        loaded = false;
        if (adListener != null)
            adListener.onAdOpened();
    }
}
