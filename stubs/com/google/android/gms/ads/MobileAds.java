/*
 * Stand-in for Google Mobile Ads (not the real SDK, which no registry here serves): only the
 * members that the program calls. There is no ad server here; see AdView.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context, String applicationCode) {
    }
}
