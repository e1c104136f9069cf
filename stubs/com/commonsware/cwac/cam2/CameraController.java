// Stand-in for the camera library's camera controller (the camera device can't be had here): it
// picks a camera of the stand-in engine, opens it into that camera's view once the view is laid
// out, switches the flash modes of its icons, and takes pictures. Events go out on the default
// EventBus.
package com.commonsware.cwac.cam2;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;
import android.util.Log;

import com.commonsware.cwac.cam2.util.Crashlytics;

import org.greenrobot.eventbus.EventBus;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;

public class CameraController {
    private static final String TAG = "CameraController";

    public static class NoSuchCameraEvent {
    }

    public static class ControllerDestroyedEvent {
    }

    public static class ControllerReadyEvent {
        private final CameraController controller;

        public ControllerReadyEvent(CameraController controller) {
            this.controller = controller;
        }

        public boolean isEventForController(CameraController controller) {
            return this.controller == controller;
        }
    }

    private final FocusMode focusMode;
    private final ResultReceiver onError;
    private CameraEngine engine;
    private List<CameraDescriptor> cameras = new ArrayList<>();
    private final List<CameraView> cameraViews = new ArrayList<>();
    private int currentCamera = 0;
    private int quality = 1;
    private boolean started = false;
    private FlashMode currentFlashMode = FlashMode.OFF;
    private FlashMode lastFlashMode = null;

    public CameraController(FocusMode focusMode, ResultReceiver onError, boolean allowChangeFlashMode,
                            boolean isVideo) {
        this.focusMode = focusMode;
        this.onError = onError;
    }

    /**
     * Uses the engine's cameras that match the criteria (any camera when no exact match is asked
     * for and none matches); with none at all a NoSuchCameraEvent is posted, else the controller
     * is ready. As the library's engine looks its cameras up off the caller's thread and the
     * controller hears of them on the main thread, either event goes out from the main thread
     * after the caller has returned (a fragment calling this from onCreateView hears it once
     * started).
     */
    public void setEngine(CameraEngine engine, CameraSelectionCriteria criteria) {
        this.engine = engine;
        cameras = new ArrayList<>();
        for (CameraDescriptor camera : engine.getCameraDescriptors()) {
            if (criteria == null || camera.getFacing() == criteria.getFacing()) cameras.add(camera);
        }
        if (cameras.isEmpty() && criteria != null && !criteria.getFacingExactMatch()) {
            cameras.addAll(engine.getCameraDescriptors());
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (cameras.isEmpty()) {
                EventBus.getDefault().post(new NoSuchCameraEvent());
            } else {
                EventBus.getDefault().post(new ControllerReadyEvent(this));
            }
        });
    }

    public CameraEngine getEngine() {
        return engine;
    }

    public int getNumberOfCameras() {
        return cameras.size();
    }

    public CameraDescriptor getCurrentCameraDescriptor() {
        return cameras.isEmpty() ? null : cameras.get(currentCamera);
    }

    public int getCurrentCamera() {
        return currentCamera;
    }

    public void setCurrentCamera(int camera) {
        if (camera >= 0 && camera < cameras.size()) currentCamera = camera;
    }

    public void setQuality(int quality) {
        this.quality = quality;
    }

    /**
     * One view per camera, in camera order; the current camera opens into its view when started.
     */
    public void setCameraViews(Queue<CameraView> views) {
        cameraViews.clear();
        cameraViews.addAll(views);
        if (started) open();
    }

    public void start() {
        started = true;
        open();
    }

    public void stop() {
        started = false;
        if (engine != null) engine.close();
    }

    public void destroy() {
        stop();
        EventBus.getDefault().post(new ControllerDestroyedEvent());
    }

    private void open() {
        if (engine == null || cameras.isEmpty() || currentCamera >= cameraViews.size()) return;
        final CameraView view = cameraViews.get(currentCamera);
        final CameraDescriptor camera = cameras.get(currentCamera);
        view.post(() -> {
            if (started && !engine.isOpen()) engine.open(camera, view);
        });
    }

    public void takePicture(PictureTransaction transaction) {
        if (engine != null) engine.takePicture(transaction);
    }

    /**
     * The stand-in camera has a fixed focus.
     */
    public void triggerManualFocus(Rect focusRect, Rect meteringRect) {
        Log.d(TAG, "focus " + focusMode + " at " + focusRect);
    }

    public FlashMode getLastFlashMode() {
        return lastFlashMode;
    }

    public void setLastFlashMode(FlashMode mode) {
        lastFlashMode = mode;
    }

    /**
     * Sets the flash mode and returns its icon.
     */
    public int switchFlashMode(FlashMode mode) {
        currentFlashMode = mode;
        return mode.flashRessource;
    }

    /**
     * Moves on to the next of the engine's preferred flash modes and returns its icon.
     */
    public int switchFlashMode() {
        List<FlashMode> modes = engine != null ? engine.getPreferredFlashModes() : new ArrayList<>();
        if (modes.isEmpty()) return currentFlashMode.flashRessource;
        int next = (modes.indexOf(currentFlashMode) + 1) % modes.size();
        return switchFlashMode(modes.get(next));
    }

    /**
     * Turns the flash off, remembering the mode it had for revertFlashMode.
     */
    public int switchOffFlashMode() {
        if (currentFlashMode != FlashMode.OFF) lastFlashMode = currentFlashMode;
        return switchFlashMode(FlashMode.OFF);
    }

    public int switchTorchFlashMode() {
        return switchFlashMode(FlashMode.TORSH);
    }

    /**
     * Goes back to the remembered flash mode, or keeps the current one.
     */
    public int revertFlashMode() {
        if (lastFlashMode != null) {
            FlashMode mode = lastFlashMode;
            lastFlashMode = null;
            return switchFlashMode(mode);
        }
        return currentFlashMode.flashRessource;
    }

    /**
     * Reports an error to the error receiver, with its stack trace under "stackTrace".
     */
    public void postError(int code, Exception exception) {
        Crashlytics.logException(exception);
        if (onError != null) {
            StringWriter trace = new StringWriter();
            exception.printStackTrace(new PrintWriter(trace));
            Bundle data = new Bundle();
            data.putString("stackTrace", trace.toString());
            onError.send(code, data);
        }
    }
}
