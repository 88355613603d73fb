/*
 * Stand-in for the Google Mobile Ads SDK, an ad service that is not rebuilt here: the video of a
 * native ad. The stand-in's ads have no video.
 */
package com.google.android.gms.ads;

public class VideoController {

    /**
     * Always false; the SDK reports whether the ad has video.
     */
    public boolean hasVideoContent() {
        return false;
    }

    public void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks) {
    }

    public abstract static class VideoLifecycleCallbacks {
        public void onVideoEnd() {
        }
    }
}
