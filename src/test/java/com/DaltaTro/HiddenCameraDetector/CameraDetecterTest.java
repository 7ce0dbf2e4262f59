/*
 * Drives the magnetometer screen under Robolectric: each test feeds it fake magnetic-field
 * readings and checks the value, status label, gauge and beep it shows, and that it listens to the
 * sensor only while resumed. The setup gives the shadow sensor manager one magnetometer and makes
 * every media source report 200 ms, so a beep started by one reading has ended before the next
 * reading is sent.
 */
package com.DaltaTro.HiddenCameraDetector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.widget.TextView;

import com.github.anastr.speedviewlib.Gauge;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

@RunWith(RobolectricTestRunner.class)
public class CameraDetecterTest {
    private ShadowSensorManager sensors;
    private ActivityController<CameraDetecter> controller;
    private CameraDetecter screen;

    @Before
    public void start() {
        SensorManager manager = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(SensorManager.class);
        sensors = shadowOf(manager);
        sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD));
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
        controller = Robolectric.buildActivity(CameraDetecter.class).setup();
        screen = controller.get();
    }

    /** Sends one reading, says whether it set the beep playing, and lets the beep end. */
    private boolean read(float x, float y, float z) {
        // The sensor is looked up from the shadow's own list, which holds the one magnetometer
        // added in start().
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(sensors.getSensorList(Sensor.TYPE_MAGNETIC_FIELD).get(0))
                .setValues(new float[] {x, y, z}).setTimestamp(1).build());
        // Checked before idling: the one-second idle below lets the 200 ms beep run out, so the
        // next reading starts from silence and its result reflects that reading alone.
        boolean beeping = screen.mediaPlayer != null && screen.mediaPlayer.isPlaying();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return beeping;
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void listensWhileShownAndShowsEachReading() {
        assertTrue(sensors.hasListener(screen));
        // The reading 60, 80, 0 has magnitude sqrt(3600 + 6400) = 100, which the screen is
        // expected to show as "100", label within the 81 to 120 band and put at 5 on the gauge.
        assertTrue(read(60, 80, 0));
        assertEquals("100", text(R.id.m_value));
        assertEquals("POTENTIAL CAMERA/SMALL SPEAKER DETECTED", text(R.id.status));
        assertEquals(5, ((Gauge) screen.findViewById(R.id.pointerSpeedometer)).getSpeed(), 0);
        // Pausing must unregister the listener, so readings stop reaching a hidden screen.
        controller.pause();
        assertFalse(sensors.hasListener(screen));
    }

    @Test
    public void bandEdgesAndBeepRange() {
        // Each row is field strength, expected label and expected beep. The reading lies on z
        // alone, so its magnitude is that value. Rows sit on both sides of each edge: labels
        // change at 45, 81, 121 and 141, while the beep runs from 81 up to 139 and is off again at
        // 140.9.
        Object[][] cases = {
                {44.9f, "NO POTENTIAL CAMERA DETECTED", false},
                {45f, "COMPUTER/TV/MOBILE DETECTED", false},
                {80.9f, "COMPUTER/TV/MOBILE DETECTED", false},
                {81f, "POTENTIAL CAMERA/SMALL SPEAKER DETECTED", true},
                {120f, "POTENTIAL CAMERA/SMALL SPEAKER DETECTED", true},
                {121f, "POTENTIAL CAMERA DETECTED", true},
                {139f, "POTENTIAL CAMERA DETECTED", true},
                {140.9f, "POTENTIAL CAMERA DETECTED", false},
                {141f, "DETECTED HIGH RADIATIONS", false},
        };
        for (Object[] c : cases) {
            assertEquals("beep at " + c[0], c[2], read(0, 0, (float) c[0]));
            assertEquals("label at " + c[0], c[1], text(R.id.status));
        }
    }
}
