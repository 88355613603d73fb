/*
 * Stand-in for the Google Mobile Ads SDK, an ad service that is not rebuilt here: the type of a
 * native ad field, which no screen fills.
 */
package com.google.android.gms.ads.formats;

public class j {
}
