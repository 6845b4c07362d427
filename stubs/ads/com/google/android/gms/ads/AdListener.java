// Stand-in for Google's ad SDK, which is not served as a jar: the callbacks the app overrides.
package com.google.android.gms.ads;

/**
 * Only onAdLoaded here; Google's AdListener also has failure and open/close callbacks.
 */
public abstract class AdListener {
    public void onAdLoaded() {
    }
}
