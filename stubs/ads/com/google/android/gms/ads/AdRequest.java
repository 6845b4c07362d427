// Stand-in for Google's ad SDK, which is not served as a jar: a request that carries nothing.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        /**
         * Always an empty request; Google's Builder also takes targeting options.
         */
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
