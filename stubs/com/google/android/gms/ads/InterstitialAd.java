/*
 * Stand-in for the ads SDK's interstitial, which the registry does not serve and which is not
 * rebuilt here: it fetches and draws no ad. show() is the one member that the screens call.
 */
package com.google.android.gms.ads;

public class InterstitialAd {

    /**
     * Empty here; the SDK's show() displays the loaded ad.
     */
    public void show() {
    }
}
