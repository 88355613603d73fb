/*
 * Stand-in for the Google Mobile Ads SDK, an ad service that is not rebuilt here: a native ad. The
 * stand-in's ad is blank: every asset is null and it has no video.
 */
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

import com.google.android.gms.ads.VideoController;

public class UnifiedNativeAd {

    /** Destroys the ad. */
    public void a() {
    }

    /** Advertiser. */
    public String b() {
        return null;
    }

    /** Body. */
    public String c() {
        return null;
    }

    /** Call to action. */
    public String d() {
        return null;
    }

    /** Headline. */
    public String e() {
        return null;
    }

    /** Icon. */
    public Image f() {
        return null;
    }

    /** Media content. */
    public MediaContent h() {
        return null;
    }

    /** Price. */
    public String i() {
        return null;
    }

    /** Star rating. */
    public Double j() {
        return null;
    }

    /** Store. */
    public String k() {
        return null;
    }

    public VideoController l() {
        return new VideoController();
    }

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd);
    }

    public abstract static class Image {
        public abstract Drawable a();
    }

    public interface MediaContent {
    }
}
