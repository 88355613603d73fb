/*
 * Stand-in for the Google Mobile Ads SDK, an ad service that is not rebuilt here: native ad
 * options.
 */
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.VideoOptions;

public class NativeAdOptions {

    public static class Builder {
        /**
         * Ignored here, unlike the SDK, which applies them.
         */
        public Builder setVideoOptions(VideoOptions videoOptions) {
            return this;
        }

        public NativeAdOptions build() {
            return new NativeAdOptions();
        }
    }
}
