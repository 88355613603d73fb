/*
 * Stand-in for the Google Mobile Ads SDK, an ad service that is not rebuilt here: video options of
 * a native ad.
 */
package com.google.android.gms.ads;

public class VideoOptions {

    public static class Builder {
        /**
         * Ignored here, unlike the SDK, which applies it.
         */
        public Builder setStartMuted(boolean startMuted) {
            return this;
        }

        public VideoOptions build() {
            return new VideoOptions();
        }
    }
}
