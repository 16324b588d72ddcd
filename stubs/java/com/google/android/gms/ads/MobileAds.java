// Stand-in for Google Mobile Ads' MobileAds (not the real SDK): nothing to set up, as no ad is ever loaded.
package com.google.android.gms.ads;

import android.content.Context;

public final class MobileAds {

    private MobileAds() {
    }

    public static void initialize(Context context, String applicationCode) {
    }
}
