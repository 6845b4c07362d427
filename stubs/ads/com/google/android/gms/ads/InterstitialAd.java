// Stand-in for Google's ad SDK, which is not served as a jar: an ad that loads at once on the
// main thread and shows nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /** Marks the ad loaded and tells the listener from the main thread, after the caller returns. */
    public void loadAd(AdRequest request) {
        // Never fails, unlike Google's ad, which loads over the network.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                if (listener != null) {
                    listener.onAdLoaded();
                }
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Shows nothing, unlike Google's.
     */
    public void show() {
    }
}
