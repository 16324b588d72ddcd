// Stand-in for Google Mobile Ads' AdListener (not the real SDK): never called, as no ad is ever loaded.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }
}
