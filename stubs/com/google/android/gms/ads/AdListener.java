/*
 * Stand-in for the Google Mobile Ads SDK, an ad service that is not rebuilt here: listener of ad
 * events; this stand-in sends none.
 */
package com.google.android.gms.ads;

/**
 * Declares no callbacks, unlike the SDK's listener.
 */
public abstract class AdListener {
}
