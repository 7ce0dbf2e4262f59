/*
 * Shows a live camera preview on a SurfaceView once the runtime camera permission is granted.
 * onCreate checks the permission and, if it is already granted, starts CameraPreviewTask.
 * Otherwise a request is made, and onRequestPermissionsResult starts the task once the user allows
 * it. The task sets up the surface holder on the UI thread, opens the camera in the background,
 * then attaches and starts the preview; surfaceCreated repeats that attach step. The camera and
 * previewing fields are shared between the task and onDestroy, which stops and releases the
 * camera.
 */
package com.DaltaTro.HiddenCameraDetector;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.ImageView;

import com.google.android.gms.ads.InterstitialAd;

import java.io.IOException;

public class Infrared_Detection extends AppCompatActivity implements DialogInterface.OnClickListener {
    /**
     * Request code sent with each camera permission request and matched in
     * onRequestPermissionsResult.
     */
    public static final int MY_PERMISSIONS_REQUEST_CAMERA = 123;
    /**
     * Set by CameraPreviewTask and cleared on a failed preview or in onDestroy.
     */
    Camera camera;
    ImageView  sfocus;
    boolean check_surf = false;
    SurfaceHolder surfaceHolder;
    SurfaceView surfaceView;
    /**
     * Holds the count last read from preferences in onBackPressed; nothing else reads it.
     */
    int getcount;
    String stringPath = "/sdcard/samplevideo.3gp";
    /**
     * Becomes true only after startPreview succeeds and goes back to false in onDestroy. While it
     * is true, doInBackground doesn't open the camera again.
     */
    boolean previewing = false;
    /**
     * Set in onCreate before checkPermission runs, because checkPermission casts it to Activity.
     */
    Context context;
    /**
     * Returns true when the permission is held or the API level is below 23, where camera access
     * is granted at install time. Otherwise it starts a request and returns false, and the answer
     * comes later in onRequestPermissionsResult.
     */
    public boolean checkPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {


            if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                // After an earlier refusal, a dialog is shown first and only its Allow button
                // sends the request; cancelling the dialog sends none.
                if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, Manifest.permission.CAMERA)) {
                    AlertDialog.Builder alertBuilder = new AlertDialog.Builder(context);
                    alertBuilder.setCancelable(true);
                    alertBuilder.setTitle("Permission necessary");
                    alertBuilder.setMessage("Write calendar permission is necessary to write event!!!");
                    alertBuilder.setPositiveButton("Allow", new DialogInterface.OnClickListener() {
                        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.CAMERA}, MY_PERMISSIONS_REQUEST_CAMERA);
                        }
                    });
                    AlertDialog alert = alertBuilder.create();
                    alert.show();

                } else {
                    // No explanation is needed here, so the system prompt is shown straight away.
                    ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.CAMERA}, MY_PERMISSIONS_REQUEST_CAMERA);
                }
                return false;


            } else {
                return true;
            }
        }
        return true;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_infrared__detection);

        InterstitialAd ad = AdManager.getAd();
        if (ad != null)
            ad.show();
        // Must come before checkPermission, which uses context for the checks and the dialog.
        context=Infrared_Detection.this;
        if(checkPermission())
        {
                new CameraPreviewTask().execute();

        }


    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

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
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Runs when the activity itself is a dialog's click listener, and makes the same request
        // as checkPermission.
        ActivityCompat.requestPermissions(Infrared_Detection.this, new String[]{Manifest.permission.CAMERA}, MY_PERMISSIONS_REQUEST_CAMERA);

    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_CAMERA: {
                // An interrupted request comes back with empty grantResults, so the length test
                // stops an index error and nothing starts.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    new CameraPreviewTask().execute();
                }
            }



        }
    }
    /**
     * The same object is both the AsyncTask and the surface callback, so surfaceCreated can reuse
     * onPostExecute with the holder set in onPreExecute.
     */
    public class CameraPreviewTask extends AsyncTask<Void, Void, Void> implements SurfaceHolder.Callback {

        @SuppressWarnings("deprecation")
        @Override
        protected Void doInBackground(Void... params) {
            if(!previewing){

                // Camera.open can block, so it runs off the UI thread; it returns null when the
                // device has no back-facing camera.
                camera = Camera.open();

            }

            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The window and the surface holder belong to the UI thread, so they are set up here,
            // not in doInBackground.
            getWindow().setFormat(PixelFormat.UNKNOWN);
            sfocus = (ImageView) findViewById(R.id.sfocus);
            surfaceView = (SurfaceView)findViewById(R.id.surfaceview);
            surfaceHolder = surfaceView.getHolder();
            surfaceHolder.addCallback(this);
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // Skipped while no camera is open, so an early surfaceCreated call does nothing.
            if(camera != null){
                try {

                    camera.setPreviewDisplay(surfaceHolder);
                    // Rotates the preview image 90 degrees clockwise before it starts.
                    camera.setDisplayOrientation(90);
                    camera.startPreview();
                    // Set only after startPreview succeeds.
                    previewing = true;
                } catch (IOException e) {
                    e.printStackTrace();
                    // On failure the camera is released and set to null, so onDestroy and later
                    // attach calls skip it.
                    camera.release();
                    camera = null;
                }
            }
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            check_surf = true;
            // The camera may have been opened before the surface existed: attach the preview now
            // (onPostExecute does nothing while no camera is open).
            onPostExecute(null);

        }
        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {


        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {


        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The camera is released whether or not its preview started.
        if(camera != null){
            // The preview is stopped before the camera is released.
            camera.stopPreview();
            camera.release();
            camera = null;
            previewing = false;
        }
    }

}
