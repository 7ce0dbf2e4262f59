package com.DaltaTro.HiddenCameraDetector;

import com.google.android.gms.ads.InterstitialAd;

/**
 * Holds the interstitial that has been loaded, for the screens to show as they open. No ad server
 * can be reached here, so nothing loads one and getAd() gives null.
 */
public class AdManager {
    /**
     * Null until something assigns it; only the shown tests and Launcher set it.
     */
    static InterstitialAd interstitialAd;

    public static InterstitialAd getAd() {
        return interstitialAd;
    }
}
