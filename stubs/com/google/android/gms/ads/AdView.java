/*
 * Stand-in for the Google Mobile Ads SDK, an ad service that is not rebuilt here: the type of the
 * ad view fields of the screens, which no screen fills.
 */
package com.google.android.gms.ads;

/**
 * Not a View here, unlike the SDK's AdView.
 */
public class AdView {
}
