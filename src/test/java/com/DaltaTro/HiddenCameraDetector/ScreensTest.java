/*
 * Each test runs the same check over the three screens in SCREENS: building each with setup(),
 * then pressing back or setting the static ad field.
 */
package com.DaltaTro.HiddenCameraDetector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.SharedPreferences;

import com.google.android.gms.ads.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** What every screen shares: the interstitial as it opens, and the back-press counter. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    private static final Class<?>[] SCREENS = {CameraDetecter.class, Infrared_Detection.class, TipsAndTricks.class};
    /**
     * The same preferences file that Launcher fills with the count and later entries.
     */
    private final SharedPreferences apprater = RuntimeEnvironment.getApplication().getSharedPreferences("apprater", 0);

    @SuppressWarnings("unchecked")
    private static Activity open(Class<?> screen) {
        return Robolectric.buildActivity((Class<Activity>) screen).setup().get();
    }

    /**
     * Opens a fresh copy of the screen, presses back, requires it to finish and returns the stored
     * count afterwards.
     */
    private int back(Class<?> screen) {
        Activity activity = open(screen);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        return apprater.getInt("count", 0);
    }

    @Test
    public void backPressStepsCountToThreeThenZeroOnEveryScreen() {
        // Count after each of four back presses from a cleared store: up by one each time, then
        // back to 0 after reaching three.
        int[] expected = {1, 2, 3, 0};
        for (Class<?> screen : SCREENS) {
            apprater.edit().clear().commit();
            for (int count : expected) assertEquals(screen.getSimpleName(), count, back(screen));
        }
    }

    @Test
    public void laterResetsCountOnEveryScreen() {
        for (Class<?> screen : SCREENS) {
            // With later set, one back press from a count of 1 must leave 0.
            apprater.edit().putInt("count", 1).putBoolean("later", true).commit();
            assertEquals(screen.getSimpleName(), 0, back(screen));
        }
    }

    @Test
    public void loadedInterstitialIsShownAndNoneIsSkipped() {
        // Held in an array so that the anonymous ad below can add to it.
        int[] shown = {0};
        for (Class<?> screen : SCREENS) {
            AdManager.interstitialAd = null;
            // With no ad loaded, opening must still succeed, and nothing is counted.
            open(screen);
            AdManager.interstitialAd = new InterstitialAd() {
                @Override
                public void show() {
                    shown[0]++;
                }
            };
            open(screen);
        }
        // Cleared so the static ad does not stay set for other tests.
        AdManager.interstitialAd = null;
        // One show() for each screen opened with the ad, and none for the openings without it.
        assertEquals(SCREENS.length, shown[0]);
    }
}
