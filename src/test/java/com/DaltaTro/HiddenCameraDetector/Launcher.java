/*
 * Runs the app's screens outside a device for manual trials. main() hands the command line to a
 * single JUnit run of launch(). launch() sets up the stored state and the fake phone parts, finds
 * the screen by its launcher label, starts it and plays each input step in order. After the start
 * and after every step, show() settles the main looper and the paused background executor. It then
 * prints the visible view tree, the beep, camera and permission state, and any open dialog. The
 * request that show() saves is the one later grant, refuse and cancel steps answer.
 */
package com.DaltaTro.HiddenCameraDetector;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.anastr.speedviewlib.Gauge;
import com.google.android.gms.ads.InterstitialAd;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSensor;

/**
 * The start: Android, played by Robolectric, starts one screen through its launcher entry in the
 * manifest, hands it the input a phone would give and prints what the screen then shows.
 * Usage: Launcher LABEL [INPUT ...], LABEL being Magnetic, Infrared or Tips. Inputs:
 * x,y,z (a magnetometer reading), allow (the dialog's Allow), grant, refuse or cancel (the answer
 * to the camera permission request), back (a back press); and, before the screen starts, held
 * (camera permission granted), declined (camera permission declined before), ad (an interstitial
 * has been loaded), count=N and later (the stored "apprater" preferences).
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    public static void main(String[] args) {
        // The test runner builds its own instance of this class, so the arguments travel through a
        // system property. Newline is the separator, so no argument may contain one.
        System.setProperty("launcher.args", String.join("\n", args));
        // Runs only launch(), under the Robolectric runner declared on the class.
        Result result = new JUnitCore().run(Request.method(Launcher.class, "launch"));
        for (Failure failure : result.getFailures()) System.err.println(failure.getTrace());
        // Robolectric's main thread does not end by itself.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    private final PausedExecutorService background = new PausedExecutorService();
    private Activity activity;
    /**
     * Last permission request already printed; the grant, refuse and cancel steps answer it.
     */
    private PermissionsRequest request;

    @Test
    public void launch() {
        List<String> input = new ArrayList<>(Arrays.asList(System.getProperty("launcher.args").split("\n")));
        // remove(0) takes the label off the front. Each remove of a flag below takes out the first
        // matching entry, so what stays in the list is the steps to play, in their order.
        String label = input.remove(0);
        Application app = RuntimeEnvironment.getApplication();
        if (input.remove("held")) shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        if (input.remove("declined"))
            shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        if (input.remove("ad")) AdManager.interstitialAd = new InterstitialAd() {
            @Override
            public void show() {
                System.out.println("interstitial shown");
            }
        };
        // Written before the screen starts so that it reads them. A count=N entry may appear
        // anywhere among the inputs and, like the flags, is taken out of the step list; if it is
        // given twice, the later value wins.
        SharedPreferences.Editor apprater = app.getSharedPreferences("apprater", 0).edit();
        if (input.remove("later")) apprater.putBoolean("later", true);
        for (Iterator<String> it = input.iterator(); it.hasNext(); ) {
            String step = it.next();
            if (step.startsWith("count=")) {
                apprater.putInt("count", Integer.parseInt(step.substring(6)));
                it.remove();
            }
        }
        apprater.commit();
        // The phone's parts: a magnetometer, a beep that lasts 200 ms, and background threads.
        shadowOf((SensorManager) app.getSystemService(Application.SENSOR_SERVICE))
                .addSensor(ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD));
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
        // Set before the screen is built, so its background tasks wait for show() to run them.
        ShadowPausedAsyncTask.overrideExecutor(background);

        // Finds every activity that declares MAIN and LAUNCHER in this package and keeps the one
        // whose label matches, ignoring case, so Tips also matches TIPS. If two matched, the last
        // one listed would win.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        PackageManager packageManager = app.getPackageManager();
        Intent intent = null;
        for (ResolveInfo entry : packageManager.queryIntentActivities(launcher, 0))
            if (entry.loadLabel(packageManager).toString().equalsIgnoreCase(label))
                intent = new Intent(launcher).setClassName(app, entry.activityInfo.name);
        if (intent == null) throw new IllegalArgumentException("no launcher entry labelled " + label);
        System.out.println("start " + label);
        // setup() takes the screen through create, start and resume, as opening it from the
        // launcher would.
        ActivityController<Activity> controller = Robolectric.buildActivity(activityClass(intent), intent).setup();
        activity = controller.get();
        show();
        for (String step : input) {
            System.out.println("> " + step);
            if (step.equals("back")) {
                // The camera is taken before the back press so that its released state can still
                // be reported after the screen is torn down.
                Camera camera = activity instanceof Infrared_Detection ? ((Infrared_Detection) activity).camera : null;
                activity.onBackPressed();
                // Only a finishing screen is taken through pause, stop and destroy, the way
                // Android would close it.
                if (activity.isFinishing()) controller.pause().stop().destroy();
                System.out.println("screen closed: " + activity.isFinishing() + ", apprater count: "
                        + app.getSharedPreferences("apprater", 0).getInt("count", 0));
                if (camera != null) System.out.println("camera released: " + shadowOf(camera).isReleased());
                // continue skips the show() below, so a back press prints only these lines.
                continue;
            } else if (step.equals("allow")) {
                // button1 is the dialog's positive button, the one the allow step stands for.
                ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
            } else if (step.matches("grant|refuse|cancel")) {
                boolean granted = step.equals("grant");
                // Granted in the shadow before answering, so a permission check made while the
                // answer is handled sees it as held.
                if (granted) shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
                // Answers the request saved by show(). cancel sends empty arrays, as Android does
                // for an interrupted request; refuse sends a denial for each requested permission.
                activity.onRequestPermissionsResult(request.requestCode,
                        step.equals("cancel") ? new String[0] : request.requestedPermissions,
                        step.equals("cancel") ? new int[0] : new int[] {granted ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
            } else {
                // Any other step must be three comma-separated numbers. Otherwise parsing throws,
                // and the run ends as a failure whose trace main() prints.
                String[] xyz = step.split(",");
                float[] values = {Float.parseFloat(xyz[0]), Float.parseFloat(xyz[1]), Float.parseFloat(xyz[2])};
                SensorManager sensors = (SensorManager) activity.getSystemService(Activity.SENSOR_SERVICE);
                // Goes to every listener registered with the sensor manager, as a real reading
                // would.
                shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                        .setSensor(sensors.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD)).setValues(values).setTimestamp(1).build());
            }
            show();
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<Activity> activityClass(Intent intent) {
        try {
            return (Class<Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Lets the main thread and the background tasks run, then prints the screen. */
    private void show() {
        shadowOf(Looper.getMainLooper()).idle();
        while (background.runAll() > 0) shadowOf(Looper.getMainLooper()).idle();
        print(activity.findViewById(android.R.id.content), "  ");
        if (activity instanceof CameraDetecter) {
            CameraDetecter screen = (CameraDetecter) activity;
            System.out.println("  beep: " + (screen.mediaPlayer != null && screen.mediaPlayer.isPlaying() ? "playing" : "silent"));
            // Once the beep state is printed, a second passes so the 200 ms beep ends and the next
            // reading's beep is reported on its own.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        if (activity instanceof Infrared_Detection) {
            Camera camera = ((Infrared_Detection) activity).camera;
            System.out.println("  camera: " + (camera == null ? "not opened" : shadowOf(camera).isPreviewing()
                    ? "preview running, rotated " + shadowOf(camera).getDisplayOrientation() : "opened, no preview"));
            PermissionsRequest last = shadowOf(activity).getLastRequestedPermission();
            // Printed only when show() sees a request object it has not seen before, so each
            // request is reported once.
            if (last != null && last != request)
                System.out.println("  permission requested: " + String.join(",", last.requestedPermissions) + " (code " + last.requestCode + ")");
            request = last;
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("  dialog:");
            // The dialog has its own window, outside the screen's content view, so its decor view
            // is printed separately with a deeper indent.
            print(dialog.getWindow().getDecorView(), "    ");
        }
    }

    private static void print(View view, String indent) {
        // A view that is not visible is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) return;
        // Views without an id (getId() gives -1 for none) print under the name text; the others
        // print under their resource entry name, such as status.
        String name = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "text";
        // Empty text views are left out.
        if (view instanceof TextView && ((TextView) view).length() > 0)
            System.out.println(indent + name + ": " + ((TextView) view).getText());
        if (view instanceof Gauge) System.out.println(indent + name + ": gauge at " + ((Gauge) view).getSpeed());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i), indent);
    }
}
