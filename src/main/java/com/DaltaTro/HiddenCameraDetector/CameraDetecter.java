/*
 * Reads the magnetometer while the screen is in the foreground and turns each reading into one
 * field strength, shown as a number, a status phrase and a gauge position. onResume registers the
 * listener and onPause removes it, so onSensorChanged runs only between them. It relies on
 * onCreate having set up the views, the sensor manager and the player. A beep plays while the
 * strength lies strictly between 80 and 140. Pressing back updates a counter in the "apprater"
 * preferences before closing.
 */
package com.DaltaTro.HiddenCameraDetector;

import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.github.anastr.speedviewlib.Gauge;
import com.google.android.gms.ads.InterstitialAd;

public class CameraDetecter extends AppCompatActivity implements SensorEventListener {

    private SensorManager sensorManager;
    private TextView value,status;
    Gauge gauge;
    MediaPlayer mediaPlayer;
    /**
     * One-element table of raw sound resources; only index 0 is ever read.
     */
    int[] beep = {R.raw.beep};
    /**
     * Holds the count last read from preferences in onBackPressed; nothing else reads it.
     */
    int getcount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_detecter);

        // AdManager may have no ad ready; a null result just skips the interstitial.
        InterstitialAd ad = AdManager.getAd();
        if (ad != null)
            ad.show();
        value= (TextView) findViewById(R.id.m_value);
        status= (TextView) findViewById(R.id.status);
        gauge = (Gauge) findViewById(R.id.pointerSpeedometer);
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        // Made once here; onSensorChanged makes it again if it is null.
        mediaPlayer = MediaPlayer.create(this, beep[0]);

    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Only the magnetic field sensor is registered, but the type check keeps other event types
        // out of the maths below.
        if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
            float x = event.values[0];
            float y = event.values[1];
            float z = event.values[2];

            // magnitude of the magnetic field vector in microtesla
            long final_value= (long) Math.sqrt(x * x + y * y + z * z);
            // The long cast drops the fraction, so the bands below compare whole numbers. For
            // example, x=60, y=80, z=0 gives sqrt(10000)=100, which starts the beep and falls in
            // the 81 to 120 band.
            if (final_value > 80 && final_value < 140) {

                if (mediaPlayer == null) {
                    mediaPlayer = MediaPlayer.create(this, beep[0]);
                }
                // start() is called again for every reading in the band, and readings keep
                // arriving at SENSOR_DELAY_NORMAL.
                mediaPlayer.start();

            }
            else if (final_value <= 80 && final_value >= 140) {
                if (mediaPlayer != null) {
                    mediaPlayer.stop();
                }
            }

            // For a whole number these tests pick exactly one band: below 45, 45 to 80, 81 to 120,
            // 121 to 140, above 140.
            if(final_value < 45)
            {
                status.setText("NO POTENTIAL CAMERA DETECTED");
            }
            else if(final_value >=45 && final_value <= 80)
            {
                status.setText("COMPUTER/TV/MOBILE DETECTED");
            }
            else if(final_value > 80 && final_value <= 120)
            {
                status.setText("POTENTIAL CAMERA/SMALL SPEAKER DETECTED");
            }
            else if(final_value > 120 && final_value <= 140)
            {
                status.setText("POTENTIAL CAMERA DETECTED");
            }
            else if(final_value > 140)
            {
                status.setText("DETECTED HIGH RADIATIONS");
            }

            value.setText(String.valueOf(final_value));

            // The gauge's 0 to 100 range maps 2000 to full scale. Dividing by 2000.0 keeps the
            // maths in double so small values don't become 0. For example, 100 gives 100 / 2000.0
            // * 100 = 5.
            gauge.speedTo((long) (final_value / 2000.0 * 100.0));

        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {

    }

    protected void onResume() {
        super.onResume();
        // Pairs with onPause so sensor events arrive only while the activity is visible.
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD), SensorManager.SENSOR_DELAY_NORMAL);
    }


    protected void onPause() {
        super.onPause();
        sensorManager.unregisterListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mediaPlayer != null) {
            // Frees the player that onCreate or onSensorChanged made.
            mediaPlayer.release();
        }
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // The counter goes up by one on each back press until it reaches 3 or "later" is set. At
        // that point it is reset to 0. From 0, presses store 1, 2 and 3, then 0.
        SharedPreferences preferences = getSharedPreferences("apprater", MODE_PRIVATE);
        SharedPreferences.Editor prefedit = preferences.edit();
        getcount = preferences.getInt("count", 0);
        boolean later = preferences.getBoolean("later", false);
        if (getcount != 3 && !later) {
            int count = preferences.getInt("count", 0) + 1;

            if (prefedit != null) {

                prefedit.putInt("count", count);
                prefedit.commit();
            }

        } else {
            prefedit.putInt("count", 0);
            prefedit.commit();
        }
        finish();
    }

}
