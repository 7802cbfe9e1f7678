package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the Google Mobile Ads SDK entry point. An ad service is not rebuilt here:
 * initializing does nothing and nothing is fetched.
 */
public class MobileAds {

    public static void initialize(Context context, String applicationCode) {
    }
}
