/*
 * Stand-in for the Google Mobile Ads SDK, an ad service that is not rebuilt here: the view that
 * shows a native ad's media. The stand-in's ads have none, so it stays empty.
 */
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows nothing; the SDK displays the given media.
     */
    public void setMediaContent(UnifiedNativeAd.MediaContent mediaContent) {
    }
}
