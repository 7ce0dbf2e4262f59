/*
 * Checks the camera preview screen under Robolectric: how it asks for the camera permission, when
 * it opens the camera and starts the preview, and that the camera is released when the screen
 * closes. AsyncTask work goes to a paused executor that runs only when the test says so. settle()
 * must therefore follow each step, so that background work and the main-thread messages it posts
 * can finish. open() and answer() call it themselves.
 */
package com.DaltaTro.HiddenCameraDetector;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class InfraredDetectionTest {
    private static final String[] CAMERA = {Manifest.permission.CAMERA};
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Queues background tasks until runAll() is called, so a test can stop between the background
     * part and the main-thread part of the camera start.
     */
    private final PausedExecutorService background = new PausedExecutorService();
    private ActivityController<Infrared_Detection> controller;
    private Infrared_Detection screen;

    @Before
    public void useBackgroundThread() {
        // Set before any screen is built, so that every task the screen starts lands in the paused
        // executor.
        ShadowPausedAsyncTask.overrideExecutor(background);
    }

    private void open() {
        controller = Robolectric.buildActivity(Infrared_Detection.class).setup();
        screen = controller.get();
        settle();
    }

    private void settle() {
        // Repeats because a background task can post to the main looper and a main-thread message
        // can queue more background work. It ends on the first pass in which no task ran.
        do shadowOf(Looper.getMainLooper()).idle(); while (background.runAll() > 0);
    }

    private void answer(int... results) {
        PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        assertEquals(123, request.requestCode);
        assertArrayEquals(CAMERA, request.requestedPermissions);
        // No results stands for a cancelled request, for which Android hands back empty permission
        // and result arrays.
        screen.onRequestPermissionsResult(request.requestCode, results.length == 0 ? new String[0] : CAMERA, results);
        settle();
    }

    @Test
    public void heldPermissionStartsPreviewAndClosingReleasesCamera() {
        shadowOf(app).grantPermissions(CAMERA);
        open();
        Camera camera = screen.camera;
        assertTrue(shadowOf(camera).isPreviewing());
        assertEquals(90, shadowOf(camera).getDisplayOrientation());
        // The preview must be drawn on the screen's own surface holder, rotated 90 degrees.
        assertEquals(screen.surfaceHolder, shadowOf(camera).getPreviewDisplay());
        controller.pause().stop().destroy();
        assertTrue(shadowOf(camera).isReleased());
    }

    @Test
    public void surfaceWatchedFromCreationAndCameraReleasedBeforePreview() {
        shadowOf(app).grantPermissions(CAMERA);
        controller = Robolectric.buildActivity(Infrared_Detection.class).setup();
        screen = controller.get();
        // The surface callback must already be registered when setup() returns, before any
        // background work has run.
        assertEquals(1, shadowOf(screen.surfaceView).getFakeSurfaceHolder().getCallbacks().size());
        // Runs the background tasks once without idling the main looper, so work they post back is
        // still pending when the screen is destroyed. The camera they opened must still end up
        // released after settling.
        background.runAll();
        Camera camera = screen.camera;
        controller.pause().stop().destroy();
        settle();
        assertTrue(shadowOf(camera).isReleased());
    }

    @Test
    public void requestGrantedStartsPreview() {
        open();
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(screen.camera);
        // Granted in the shadow before answering, so a permission check made while the answer is
        // handled sees the permission as held.
        shadowOf(app).grantPermissions(CAMERA);
        answer(PackageManager.PERMISSION_GRANTED);
        assertTrue(shadowOf(screen.camera).isPreviewing());
    }

    @Test
    public void requestRefusedOrCancelledStartsNothing() {
        open();
        answer(PackageManager.PERMISSION_DENIED);
        // A refusal followed by a cancelled request; neither may open the camera.
        answer();
        assertNull(screen.camera);
    }

    @Test
    public void declinedBeforeAsksThroughDialogFirst() {
        // Android reports the permission as declined before, so the screen is expected to explain
        // in a dialog first and to hold the request until the dialog's positive button (button1)
        // is pressed.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        open();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNull(shadowOf(screen).getLastRequestedPermission());
        dialog.findViewById(android.R.id.button1).performClick();
        settle();
        answer(PackageManager.PERMISSION_GRANTED);
        assertTrue(shadowOf(screen.camera).isPreviewing());
    }
}
