/*
 * Stand-in for the Google Mobile Ads SDK, an ad service that is not rebuilt here: video options of
 * a native ad.
 */
package com.google.android.gms.ads;

public class VideoOptions {

    public static class Builder {
        public Builder a(boolean startMuted) {
            return this;
        }

        public VideoOptions a() {
            return new VideoOptions();
        }
    }
}
