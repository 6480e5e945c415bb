/*
 * Stand-in for Google Mobile Ads (not the real SDK): the smart banner's height, 50 dp.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
    public static final AdSize SMART_BANNER = new AdSize(50);

    private final int mAltoDp;

    private AdSize(int altoDp) {
        mAltoDp = altoDp;
    }

    public int getHeightInPixels(Context context) {
        return Math.round(mAltoDp * context.getResources().getDisplayMetrics().density);
    }
}
