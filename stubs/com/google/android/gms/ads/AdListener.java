/*
 * Stand-in for Google Mobile Ads (not the real SDK): what a banner tells about its loads.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdFailedToLoad(int errorCode) {
    }
}
