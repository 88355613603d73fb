/*
 * Stand-in for the Google Mobile Ads SDK, an ad service that is not rebuilt here: a native ad, the
 * type of a field that no screen fills. Image is the type of an ad's image assets.
 */
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

public class NativeAd {

    public abstract static class Image {
        public abstract Drawable getDrawable();
    }
}
