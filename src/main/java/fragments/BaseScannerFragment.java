/*
 * Runs a camera scanner screen. It builds a camera controller, takes preview frames through a
 * callback, and hands each frame to one background worker that scans for barcodes with ZBar and
 * finds document corners through the OpenCV wrapper. It then maps those corners into overlay
 * coordinates and picture coordinates. The fragment lifecycle drives the flow: attach registers
 * the permission launcher, view creation reads the scan config and builds the controller, resume
 * adds the overlays and the light sensor, and pause tears them down. Camera events from the shared
 * view model prepare the controller, open or close processing, save pictures and restart the
 * camera. The frame and its flag are shared under the fragment's monitor, the scanner under
 * ScannerLOCK, and the transform matrices are built from the first delivered frame.
 */
package fragments;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.customview.DialogCustomViewExtKt;
import com.commonsware.cwac.cam2.CameraController;
import com.commonsware.cwac.cam2.CameraEngine;
import com.commonsware.cwac.cam2.CameraSelectionCriteria;
import com.commonsware.cwac.cam2.CameraTwoEngine;
import com.commonsware.cwac.cam2.CameraView;
import com.commonsware.cwac.cam2.FlashMode;
import com.commonsware.cwac.cam2.FocusMode;
import com.commonsware.cwac.cam2.ImageContext;
import com.commonsware.cwac.cam2.PictureTransaction;
import com.commonsware.cwac.cam2.ProcessFrameProperties;
import com.commonsware.cwac.cam2.exceptions.CameraOpenedException;
import com.commonsware.cwac.cam2.util.CameraUtils;
import com.commonsware.cwac.cam2.util.Size;
import com.dorbenor.android.camera.R;
import com.dorbenor.camera.models.EdgeDetectionRate;
import com.dorbenor.camera.presenters.BaseScannerFragmentPresenter;
import com.dorbenor.camera.utils.ActivityInteractorKt;
import com.dorbenor.camera.views.camera.QRCodeHighlightView;
import com.dorbenor.camera.views.interactions.BaseFragmentInteractor;
import com.dorbenor.camera.views.widgets.CustomCameraView;

import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import models.AutoCaptureState;
import models.InputConfigurations;
import models.ScanConfig;

import net.sourceforge.zbar.ImageScanner;
import net.sourceforge.zbar.Symbol;

import utils.Constants;
import utils.OpenCVWrapper;
import utils.PermissionUtil;
import utils.Utils;
import utils.ZBarHelper;

import viewmodels.CameraViewModel;

import views.camera.Rectangles;

/**
 * Implements Runnable so the fragment itself is the body of the frame worker thread, and
 * Rectangles.EventListener so the edge overlay can report auto-capture state changes back to it.
 */
public abstract class BaseScannerFragment<V extends BaseScannerFragmentPresenter.View, P extends BaseScannerFragmentPresenter<V>>
        extends BaseFragment<V, P> implements Runnable, Rectangles.EventListener {

    private final static String TAG = "ScannerFragment";
    /**
     * Latest preview frame. The frame callback writes it only while newPreviewAvailable is false.
     * The worker and the barcode callable read it, and pause() clears it.
     */
    public byte[] mFrame;
    /**
     * The worker loop keeps running only while this equals its own thread, so nulling or replacing
     * it retires a worker. It is volatile so the worker sees the change.
     */
    public volatile Thread bufferThread;
    /**
     * Edge overlay surface. It is created in resume() unless document detection is DISABLED, and
     * destroyed and nulled in pause(), which is why every use checks for null.
     */
    public Rectangles mRectangles;
    public QRCodeHighlightView highlightView;
    /**
     * Set true by run(), init() and toggleCameraView(true), and cleared when processing is closed.
     * process() reads it to decide between starting a worker and first dropping the running one.
     */
    public boolean mThreadRun;
    /**
     * Built lazily in resume() and kept across pauses. releaseScanner() destroys it under
     * ScannerLOCK, and scanForBarCodes() returns null while it is absent.
     */
    public ImageScanner scanner;

    /**
     * Size of the frames the engine delivers for processing, set in initImageProcessing(). Both
     * are passed to ZBar, and highlightQrCode() uses their smaller and larger values as portrait
     * width and height.
     */
    public int processWidth;
    public int processHeight;
    public CameraController controller;

    /**
     * Both modes are read from the scan config in init(). NORMAL runs on every frame,
     * CONTINUOUS_WITH_INTERVAL is throttled in run(), and a DISABLED document mode prevents the
     * overlay from being created.
     */
    public Constants.Mode barcodeDetectionMode = Constants.Mode.NORMAL;
    public Constants.Mode documentDetectionMode = Constants.Mode.NORMAL;

    /**
     * Minimum gap in milliseconds between barcode scans in CONTINUOUS_WITH_INTERVAL mode. init()
     * overwrites it from the config.
     */
    public int barcodeDetectionInterval = 1000;
    /**
     * Although read through getFrameRate(), run() compares it against a millisecond time
     * difference, so it acts as the minimum gap in milliseconds between edge detections.
     */
    public int edgeDetectionInterval =
            EdgeDetectionRate.High.getFrameRate();

    /**
     * Started lazily by the frame callback when isStarted() is false, and stopped in pause().
     */
    public OpenCVWrapper myOpenCVWrapper;
    /**
     * Handshake flag between the frame callback and the worker. The callback sets it with a new
     * frame and ignores further frames while it is set. The worker clears it when it takes the
     * frame, and process() and surfaceChanged also clear it.
     */
    public boolean newPreviewAvailable = true;
    /**
     * that's number 4 times 2 since it carries 4 point coordinates format: x1,y1,x2,y2...
     *
     * that's freaky for preview frames low resolution
     */
    public float[] floaties = new float[8];
    /**
     * Raw output of corner_detect_preview. Indices 0 to 7 hold the four corner coordinates and
     * indices 8 to 10 hold three quality values.
     */
    public float[] mPreviewPoints;

    /**
     * that's number 4 times 2 since it carries 4 point coordinates format: x1,y1,x2,y2...
     *
     * it stores results of coordinates edge detection for a capture frame as a result
     * these coordinates being used to apply geometry transformation to the image stored on the disk
     */
    public float[] pictureFloaties = new float[8];
    /**
     * stores quality indicators of the detected document
     */
    public float[] qualityIndicators = new float[4];

    /**
     * rotation and scaling matrix being put together we use it to create correct placed rectangular
     * overlay
     */
    public Matrix rotator;
    /**
     * Mirrors overlay points about the overlay centre. It is applied last, after the vertical
     * check.
     */
    public Matrix invertor;
    /**
     * Maps process-frame coordinates to preview pixels and then to overlay pixels, including the
     * crop shift.
     */
    public Matrix scaler;

    /**
     * rotation and scaling matrix being put together we use it to transform pixel frames to
     * higher resolution and clean up detection mess
     */
    public Matrix pictureRotator;
    /**
     * Scales process-frame coordinates up to the full picture resolution.
     */
    public Matrix pictureScaler;


    /**
     * Maps overlay pixels into the camera 1 focus space. initImageProcessing() builds it, and
     * touch focus is ignored until it exists.
     */
    public Matrix focusMatrix;
    /**
     * Inverse of scaling preview pixels to overlay pixels, so it maps overlay coordinates back to
     * preview pixels.
     */
    public Matrix cam2FocusMatrix;

    /**
     * Null when the device has no light sensor, and then no listener is registered.
     */
    public Sensor mLightSensor;
    public SensorManager mSensorManager;

    // single thread executor for barcode scans
    public final ExecutorService mPool = Executors.newSingleThreadExecutor();
    /**
     * Registered in initLaunchers(). On grant it builds the controller. On denial it passes itself
     * to the error dialog so the permission can be requested again.
     */
    public ActivityResultLauncher<String> requestCameraPermission;
    /**
     * Scoped to the activity, so other fragments of the same activity share camera state and
     * configuration through it.
     */
    public CameraViewModel model;
    /**
     * Base side length in pixels of the tap rectangle, read from a dimension resource in init().
     */
    public int focusAreaSize;
    /**
     * Mirrors the last toggleCameraView call. It gates touch focus and toggleFlash, and while it
     * is false setDefaultFlashMode switches the flash off.
     */
    public boolean cameraOpened = false;
    /**
     * Most recent light sensor reading, passed as brightness to the support views. It stays 100
     * until the first sensor event arrives.
     */
    public float lightSensorValue = 100;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // createPresenter() passes model into the presenter, so model is assigned first in case
        // the base class builds the presenter during onCreate.
        model = new ViewModelProvider(requireActivity()).get(CameraViewModel.class);
        super.onCreate(savedInstanceState);


    }

    @Override
    public void onAttach(final Context context) {
        // The AndroidX Fragment.onAttach(Context) calls the Activity overload below when a host
        // activity exists, so the launchers get registered through that path.
        super.onAttach(context);
        if (context instanceof BaseFragmentInteractor.QrCodeListener) {
            qrCodeListener = (BaseFragmentInteractor.QrCodeListener) context;
        }
    }

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        // Registering here, before onCreate, satisfies the Activity Result API rule that launchers
        // are registered before the fragment is created.
        initLaunchers();
        if (activity instanceof BaseFragmentInteractor.QrCodeListener) {
            qrCodeListener = (BaseFragmentInteractor.QrCodeListener) activity;
        }
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // init() needs the view lifecycle owner and the camera overlay, so it runs only once the
        // view exists.
        init();

    }

    /**
     * Supplies the overlay group, the camera views and the support view that this class draws
     * into.
     */
    public abstract CustomCameraView getCameraContainer();

    public void initLaunchers() {

        requestCameraPermission = registerForActivityResult(new ActivityResultContracts.RequestPermission(),
                isGranted -> {
                    if (isGranted) {
                        buildController();
                    } else if (getActivityInteractor() != null && getActivity() != null) {
                        ActivityInteractorKt.showCameraPermissionErrorDialog(getActivityInteractor(), requireActivity(), requestCameraPermission);
                    }
                });
    }


    @Override
    public void onStart() {
        super.onStart();
        start();
    }

    @Override
    public void onResume() {
        super.onResume();
        resume();
        toggleCameraView(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        pause();
    }

    @Override
    public void onStop() {
        super.onStop();
        stop();
    }

    /**
     * Worker loop. It exits once mThreadRun is false, or once process() has started another worker
     * in its place, at the top of an iteration, and it sleeps in wait() until the frame callback
     * calls notify or toggleCameraView(false) or process() wakes it.
     */
    @Override
    public void run() {
        mThreadRun = true;
        while (mThreadRun && bufferThread == Thread.currentThread()) {
            if (newPreviewAvailable) {
                // Marks this frame as taken so the frame callback accepts the next one.
                newPreviewAvailable = false;

                /*
                 *  scan for codes depending on the active mode
                 */
                synchronized (ScannerLOCK) {

                    // QR mode scans at most once per 1000 ms, because scanForBarCodes() stamps
                    // lastBarcodeScanTime. With a scan at t=0, frames at 400 and 900 are skipped
                    // and the frame at 1001 is scanned.
                    if (model.getActiveMode() == Constants.ScanMode.QRCODE) {
                        if (System.currentTimeMillis() - lastBarcodeScanTime > 1000L) {
                            onCodesScanned(scanForBarCodes(), Constants.ScanMode.QRCODE);
                        }
                    } else if (model.getActiveMode() == Constants.ScanMode.SCAN) {
                        // Because && binds tighter than ||, NORMAL scans every frame, while
                        // interval mode waits barcodeDetectionInterval. With 1000, a scan at t=0
                        // makes the next eligible frame one after t=1000.
                        if (barcodeDetectionMode == Constants.Mode.NORMAL ||
                                barcodeDetectionMode == Constants.Mode.CONTINUOUS_WITH_INTERVAL &&
                                System.currentTimeMillis() - lastBarcodeScanTime > barcodeDetectionInterval) {
                            onCodesScanned(scanForBarCodes(), Constants.ScanMode.SCAN);
                        }
                    }

                }
                // Edge detection runs only in SCAN mode. NORMAL waits more than
                // edgeDetectionInterval ms and interval mode adds 1000 to that. With an interval
                // of 200, detections are more than 200 ms apart in NORMAL and more than 1200 ms
                // apart in interval mode.
                if (model.getActiveMode() == Constants.ScanMode.SCAN && (documentDetectionMode == Constants.Mode.NORMAL && System.currentTimeMillis() - lastEdgeDetectionTime > edgeDetectionInterval
                        || (documentDetectionMode == Constants.Mode.CONTINUOUS_WITH_INTERVAL && System.currentTimeMillis() - lastEdgeDetectionTime > edgeDetectionInterval + 1000))) {
                    // The time is stamped before detection starts, so the detection's own duration
                    // counts toward the next gap.
                    lastEdgeDetectionTime = System.currentTimeMillis();
                    detectEdgesInFrame(mFrame, floaties, pictureFloaties, qualityIndicators);
                    if (mRectangles != null && floaties != null) {
                        mRectangles.newPoints(floaties, qualityIndicators);
                    }
                }

                if (mRectangles != null) {
                    // The capture is posted to the UI thread on every iteration in which the
                    // overlay's flag is set.
                    if (mRectangles.takePicture) {
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(this::takePicture);
                        }
                    } else if (mRectangles.autoCaptureChanged) {
                        mRectangles.autoCaptureChanged = false;
                    }
                }
            } else { // !newPreviewAvailable
                try {
                    synchronized (this) {
                        // Waits on this fragment, the same monitor the frame callback notifies
                        // through BaseScannerFragment.this. toggleCameraView(false) and process()
                        // wake it too, and a worker they dropped stops waiting.
                        while (!newPreviewAvailable && bufferThread == Thread.currentThread()) {
                            wait();
                        }
                    }
                } catch (Exception ee) {
                    // Any failure while waiting, including an interrupt, is only printed, and the
                    // outer loop checks its exit conditions again.
                    ee.printStackTrace();
                }
            }
        } // mThreadRun
    }

    /**
     * When the fragment arguments carry a MediaStore.EXTRA_OUTPUT Uri, the picture transaction
     * writes to it. Otherwise the builder's defaults apply.
     */
    public void takePicture() {
        Uri output = null;
        if (getArguments() != null) {
            output = getArguments().getParcelable(MediaStore.EXTRA_OUTPUT);
        }

        PictureTransaction.Builder builder = new PictureTransaction.Builder();

        if (output != null)
            builder.toUri(getActivity(), output, false, false);

        if (controller != null) {
            controller.takePicture(builder.build());
        }

        if (mRectangles != null) {
            // Restarts the overlay's auto-capture timing after a capture is requested.
            mRectangles.resetTakePictureTimer();
        }
    }

    /**
     * Returns the ZBar symbols found in the current frame, or null when there is no scanner or the
     * scan fails. The worker calls it while holding ScannerLOCK, so releaseScanner() waits until a
     * running scan has finished.
     */
    @Nullable
    public final Symbol[] scanForBarCodes() {
        if (scanner == null) return null;

        // Stamped before scanning, so the throttling in run() counts from the start of this scan.
        lastBarcodeScanTime = System.currentTimeMillis();

        // The lambda reads mFrame when the pool thread runs it, not when it is submitted.
        Callable<Symbol[]> callable = () -> ZBarHelper.detectBarAndQRCodes(mFrame, processWidth, processHeight, scanner);

        @Nullable
        Future<Symbol[]> future = mPool.submit(callable);
        if (future == null) {
            return null;
        }

        try {
            // Blocks the calling worker until the pool thread returns the symbols.
            return future.get();
        } catch (InterruptedException | ExecutionException e) {
            e.printStackTrace();
            Log.e(TAG, "problem while barcode scan: " + e.toString(), e);
            return null;
        }
    }

    public final void toggleCameraView(boolean status) {
        // The open branch sets mThreadRun true before beginProcessing(). That makes process() drop
        // any existing worker and then start a new one, so the worker is always replaced.
        cameraOpened = status;

        // Closing clears mThreadRun and wakes the worker so it leaves its loop at the next check.
        // It also detaches the frame callback so no new frames arrive.
        if (!status) {
            if (mRectangles != null) {
                mRectangles.stop();
            }
            // Nulling bufferThread before notifyAll makes a waiting worker's inner wait loop and
            // outer loop both fail their thread check.
            bufferThread = null;
            mThreadRun = false;
            synchronized (this) {
                notifyAll();
            }
            if (controller != null && controller.getEngine() != null) {
                controller.getEngine().setProcessFrameCallback(null);
            }
            // The flash mode change is reported with fromUserInteraction false, so the activity
            // interactor is not told.
            turnOffFlash();

        } else {
            // Restores the flash mode the controller held before closing switched it off.
            revertFlash();
            mThreadRun = true;
            beginProcessing();
            if (mRectangles != null) {
                mRectangles.start();
            }
        }
    }

    /**
     * Stops the edge overlay and clears the auto-capture indicator. resumeEdgeDetection() restarts
     * the overlay.
     */
    public void pauseEdgeDetection() {
        if (mRectangles != null) {
            mRectangles.stop();
        }
        displayAutoCaptureView(AutoCaptureState.None);
    }

    /**
     * The points are in process-frame coordinates, and the frame size is passed as portrait width
     * and height. If the view does not exist yet, it is created in a post on the overlay, so
     * creation and the first highlight run on the UI thread.
     */
    public void highlightQrCode(int[] points) {
        if (highlightView == null) {
            getCameraOverlay().post(() -> {
                initHightlightView(model.getInputConfig().getDisplayConfig().getPrimaryColor());
                highlightView.highLight(points, Math.min(processWidth, processHeight),
                        Math.max(processWidth, processHeight));
            });
        } else {
            highlightView.highLight(points, Math.min(processWidth, processHeight),
                    Math.max(processWidth, processHeight));
        }
    }

    public void clearHighlightQrCode() {
        if (highlightView != null) {
            highlightView.stop();
        }
    }

    public void resumeEdgeDetection() {
        if (mRectangles != null) {
            mRectangles.start();
        }
    }

    private void init() {
        // Observed with the view lifecycle owner, so camera events stop arriving once the view is
        // destroyed.
        model.getCameraStateLiveData().observe(getViewLifecycleOwner(), this::onCameraStateChange);
        model.getAdditionalInfos().cameraStarted();

        focusAreaSize = getResources().getDimensionPixelSize(R.dimen.focus_area_size);
        // Set true up front, so the first beginProcessing() goes through process()'s branch that
        // drops a worker and then starts one.
        mThreadRun = true;
        myOpenCVWrapper = new OpenCVWrapper();

        mSensorManager = (SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE);

        if (mSensorManager != null) {
            mLightSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
        }

        ScanConfig scanConfig = model.getInputConfig().getScanConfig();
        if (mRectangles != null) {
            mRectangles.useAutoCapture(scanConfig.getUseAutoCapture());
        }
        // These detection settings are read once per view creation. Changing the config later has
        // no effect until the view is recreated.
        barcodeDetectionMode = scanConfig.getBarcodeDetectionMode();
        documentDetectionMode = scanConfig.getDocDetectionMode();
        barcodeDetectionInterval = scanConfig.getBarcodeDetectionInterval();
        edgeDetectionInterval = scanConfig.getEdgeDetectionRate().getFrameRate();
        Log.d(TAG, "edge detection rate: " +edgeDetectionInterval);


        getCameraOverlay().setOnTouchListener((v, event) -> {
            onCameraViewTouch(event);
            // the touch event is not consumed
            return false;
        });

        // Runtime permission checks exist from API 23. Below that the camera permission is granted
        // at install, so the controller is built at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            if (requestCameraPermission == null || getContext() == null) {
                Log.e(TAG, "problem with camera permission");
            } else if (PermissionUtil.INSTANCE.checkPermissionAndRequest(requireContext(), Manifest.permission.CAMERA, requestCameraPermission)) {
                buildController();
            }
        } else {
            buildController();
        }
    }

    /**
     * Routes each camera event from the view model to its handler. A Crash is acted on only when
     * it carries a CameraOpenedException, and other crashes are ignored here.
     */
    public final void onCameraStateChange(Constants.CameraEvent cameraEvent) {
        if (cameraEvent instanceof Constants.CameraEvent.ControllerReady) {
            prepController();
        } else if (cameraEvent instanceof Constants.CameraEvent.Closed) {
            cameraClosed();
        } else if (cameraEvent instanceof Constants.CameraEvent.Opened) {
            cameraOpened();
        } else if (cameraEvent instanceof Constants.CameraEvent.PreviewSizeSet) {
            onPreviewSizeSet(((Constants.CameraEvent.PreviewSizeSet) cameraEvent).getPreviewSize());
        } else if (cameraEvent instanceof Constants.CameraEvent.Crash) {
            if (((Constants.CameraEvent.Crash) cameraEvent).getException() instanceof CameraOpenedException) {
                showCameraOpenedErrorDialog();
            }
        } else if (cameraEvent instanceof Constants.CameraEvent.PictureTaken) {
            savePicture(((Constants.CameraEvent.PictureTaken) cameraEvent).getImageContext());
        } else if (cameraEvent instanceof Constants.CameraEvent.Restart) {
            restartCamera();
        }
    }

    public final void showCameraOpenedErrorDialog() {
        if (getActivityInteractor() != null) {
            ActivityInteractorKt.showCameraOpenedErrorDialog(getActivityInteractor(), requireContext());
        }
    }

    public abstract void onPreviewSizeSet(Size size);

    /**
     * Installs the frame callback and then starts a fresh worker. It does nothing without a
     * controller.
     */
    public final void beginProcessing() {

        if (controller == null) return;

        controller.getEngine().setProcessFrameCallback(frame -> {
            // Image processing is set up from the first frame, because the process-frame
            // properties and the overlay size are known by then. It is set up again whenever the
            // wrapper reports it is not started.
            if (!myOpenCVWrapper.isStarted()) {
                initImageProcessing();
            }

            // Uses the fragment's monitor, the same one the worker waits on, so notify() wakes the
            // waiting worker.
            synchronized (BaseScannerFragment.this) {
                // Frames that arrive before the worker has taken the previous one are dropped.
                if (!newPreviewAvailable) {
                    mFrame = frame;
                    newPreviewAvailable = true;
                    notify();
                }
            }
        });

        process();
    }

    /**
     * Defaults to false. The value goes to the corner detector and the support view, and
     * subclasses may override it.
     */
    public boolean getFileeeboxDetected() {
        return false;
    }

    /**
     * applying edge detection on a byte array preserving result in the given float array
     * background threading needed
     */
    public final boolean detectEdgesInFrame(byte[] frame, float[] returnPoints, float[] picturePoints, float[] qualities) {
        // Returns false and leaves the arrays untouched when there is no frame or no page
        // detector.
        if (frame == null || model.getPageDetector() == null) {
            return false;
        }

        boolean edgesDetected = false;
        boolean isRectangle = false;

        long startDetectionTime = System.currentTimeMillis();
        // The result holds eight corner coordinates followed by the quality values.
        mPreviewPoints = myOpenCVWrapper.corner_detect_preview(frame, model.getPageDetector(), getFileeeboxDetected());

        ((BaseScannerFragmentPresenter) getPresenter()).onEdgeDetectEnd(
                startDetectionTime,
                System.currentTimeMillis()
        );
        // do not touch freaky results -> not normalized
        for (int i = 0; i < 8; i++) {
            returnPoints[i] = mPreviewPoints[i];
            picturePoints[i] = mPreviewPoints[i];
        }

        // storing quality indicators for quality calculation
        for (int i = 0; i < 3; i++) {
            // Copies the three detector values from indices 8 to 10. Slot 3 of qualityIndicators
            // is filled below with the rectangle flag.
            qualities[i] = mPreviewPoints[i + 8];
        }

        // The eight -1 coordinates sum to -8, and that sum selects the no-edges branch.
        if (returnPoints[0] + returnPoints[1] + returnPoints[2] + returnPoints[3] +
                returnPoints[4] + returnPoints[5] + returnPoints[6] + returnPoints[7] == -8) {

            /*
             * all coordinates are -1 when no edges were detected
             */
            isRectangle = true;
            onEdgesLost();
        } else {
            // Order matters: points are scaled first, then rotated. The rotation maps (x, y) to (W
            // - y, x), where W is the overlay width, so (10, 20) with W = 1080 becomes (1060, 10).
            edgesDetected = true;
            onEdgesDetected();

            // set vars to scale points to preview
            scaler.mapPoints(returnPoints);
            // Picture points get the same treatment with picture-space matrices. In the no-edges
            // branch they stay at -1 for savePicture.
            pictureScaler.mapPoints(picturePoints);


            // point mapping for rectangle overlay
            rotator.mapPoints(returnPoints);
            pictureRotator.mapPoints(picturePoints);

            /*
             * check if we are still vertical to the document in page detection section
             */
            isRectangle = Utils.isVertical(returnPoints);

            /*
             * flip the points for the right orientation on display
             */
            invertor.mapPoints(returnPoints);
        }

        /*
         * calculating the quality indicator
         */
        qualityIndicators[3] = isRectangle ? 1 : 0;
        /*
         * set displaying user support decisions
         */
        if (mRectangles == null || (!mRectangles.autoCaptureShown && mRectangles.isRunning())) {
            // Support hints are refreshed only when there is no overlay, or when the overlay is
            // running and not showing auto-capture. The order of qualities[0] to [2] matches the
            // parameters covered area, colour amount and quality value.
            displayUserSupportViews(edgesDetected, isRectangle, qualities[0], qualities[1], lightSensorValue, qualities[2], getFileeeboxDetected());
        }

        return edgesDetected;
    }

    /**
     * Affects only the current overlay. initRectangle() applies the configured value again when
     * resume() rebuilds it.
     */
    public void setUseAutoCapture(boolean enable) {
        if (mRectangles != null) {
            mRectangles.useAutoCapture(enable);
        }
    }

    public final void initHightlightView(@ColorInt int color) {
        // The new view fills the overlay and is drawn above the children added before it.
        highlightView = new QRCodeHighlightView(requireContext(), color);
        getCameraOverlay().addView(highlightView,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Creates the edge overlay only when document detection is not DISABLED. Auto-capture is
     * enabled when either the config or hands-free mode asks for it.
     */
    public final void initRectangle(InputConfigurations config, Boolean useHandsFreeMode) {

        if (documentDetectionMode != Constants.Mode.DISABLED) {
            mRectangles = new Rectangles(getActivity(),
                    config.getDisplayConfig().getPrimaryColor(),
                    config.getDisplayConfig().getWarningColor(),
                    config.getDisplayConfig().getContourColor(),
                    this);
            mRectangles.useAutoCapture(config.getScanConfig().getUseAutoCapture() || useHandsFreeMode);

            mRectangles.getHolder().addCallback(new SurfaceHolder.Callback() {
                @Override
                public void surfaceCreated(SurfaceHolder holder) {

                }

                @Override
                public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                    // A surface change clears the flag, so the frame callback stores the next
                    // frame and the worker waits for it.
                    newPreviewAvailable = false;

                }

                @Override
                public void surfaceDestroyed(SurfaceHolder holder) {
                }
            });
            mRectangles.start();

        }
    }

    /**
     * calculates the scale factor between opencv frame processing dimension and camera preview size
     * and sets up a matrix to derotate and descale values
     */
    public final void initImageProcessing() {
        if (controller == null) return;

        View overlayView = getCameraOverlay();

        ProcessFrameProperties properties;
        float max;

        /*
         * initialise the transformation matrices
         */
        rotator = new Matrix();
        invertor = new Matrix();
        scaler = new Matrix();

        pictureRotator = new Matrix();
        pictureScaler = new Matrix();


        properties = controller.getEngine().getProcessFrameProperties();
        // Arguments are passed height first, then width, then the scaled flag.
        myOpenCVWrapper.start(properties.getProcessFrameHeight(),
                properties.getProcessFrameWidth(),
                properties.isProcessFrameScaled());

        processWidth = properties.getProcessFrameWidth();
        processHeight = properties.getProcessFrameHeight();


        // The preview and picture sizes are put in portrait order, short side as width and long
        // side as height, to match the overlay.
        float pWidth = Math.min(properties.getPreviewWidth(), properties.getPreviewHeight());
        float pHeight = Math.max(properties.getPreviewWidth(), properties.getPreviewHeight());

        float pictureWidth = Math.min(properties.getPictureWidth(), properties.getPictureHeight());
        float pictureHeight = Math.max(properties.getPictureWidth(), properties.getPictureHeight());
        // Example: a 4000x3000 picture with a 640x480 process frame gives 6.25 on both axes.
        float pictureScaleX = 1F * properties.getPictureWidth() / properties.getProcessFrameWidth();
        float pictureScaleY = 1F * properties.getPictureHeight() / properties.getProcessFrameHeight();

        // Example: a 1920x1080 preview with a 640x480 process frame gives 3 and 2.25.
        float previewScaleX = 1F * properties.getPreviewWidth() / properties.getProcessFrameWidth();
        float previewScaleY = 1F * properties.getPreviewHeight() / properties.getProcessFrameHeight();

        // Example: a 1080x2160 overlay with a portrait preview of 1080x1920 gives 1.0 and 1.125.
        float overlayScaleX = 1F * overlayView.getWidth() / pWidth;
        float overlayScaleY = 1F * overlayView.getHeight() / pHeight;

        /*
         * generating a rotation matrix for picture transformation
         */
        pictureRotator.preRotate(90);
        // The shift is by the picture's short side, so rotated points land in portrait picture
        // coordinates.
        pictureRotator.postTranslate(pictureWidth, 0);

        /*
         * generating a rotation matrix for overlay value transformation
         */
        rotator.preRotate(90);
        rotator.postTranslate(overlayView.getWidth(), 0);


        pictureScaler.preScale(pictureScaleX, pictureScaleY);
        scaler.preScale(previewScaleX, previewScaleY);

        /*
         * coordinate transformation based on preview scaling factor
         */
        max = Math.max(overlayScaleX, overlayScaleY);

        scaler.postScale(max, max);
        boolean useCameraXRotation = CameraUtils.useAltAlgorithm();
        // True only on API 21 with the Camera2 engine. Together with the alternative algorithm it
        // picks the invertor mirroring: x is flipped when either holds, y only with the
        // alternative algorithm, both about the overlay centre.
        boolean swapSizes = (Build.VERSION.SDK_INT == 21) && (
                properties.getCameraType() == ProcessFrameProperties.CameraType.CAMERA_TWO);
        // check clipping for pictures
        if (((pWidth / pHeight) > ((overlayView.getWidth() * 1F) / overlayView.getHeight())) && !swapSizes && !useCameraXRotation) {
            float g = (pWidth * max) - overlayView.getWidth();
            float h = (pHeight * max) - overlayView.getHeight();
            scaler.postTranslate(-h, -g);
        }


        /*
         *this is magic because except for the camera1 varieties cameras use their
         * frames flipped along the x axis
         */
        invertor.postScale(
                // for case when previewImage MirroredAlongX
                (useCameraXRotation || swapSizes) ? -1 : 1 /*
                 * this helps if preview flipped to use mirrored preview
                 */,
                useCameraXRotation ? -1 : 1/*
                 * this helps if preview flipped to get mirrored preview
                 */,
                overlayView.getWidth() / 2,
                overlayView.getHeight() / 2);

        /*
         * matrix to transform focus points coordinates to camera 1 coordinate
         */
        focusMatrix = new Matrix();
        cam2FocusMatrix = new Matrix();
        Matrix temp = new Matrix();
        // Need edge of matrix in middle of canvas
        temp.postScale(
                overlayView.getWidth() / 2000F,
                overlayView.getHeight() / 2000F);
        // Together with the scale above, this maps the focus space -1000..1000 onto the overlay.
        temp.postTranslate(
                overlayView.getWidth() / 2F,
                overlayView.getHeight() / 2F);

        // The inverse maps overlay x to (x - W/2) * 2000 / W. On a 1080-wide overlay, 0 maps to
        // -1000, 540 to 0 and 1080 to 1000.
        temp.invert(focusMatrix);

        /*
         * matrix to transform touch points coordinates to camera 2 coordinate
         */
        Matrix cam2Temp = new Matrix();
        cam2Temp.postScale(
                overlayView.getWidth() / pWidth,
                overlayView.getHeight() / pHeight);

        // Example: with a 1080x2160 overlay and a 1080x1920 preview, the y factor is 1.125, so
        // overlay y 1125 maps back to preview y 1000.
        cam2Temp.invert(cam2FocusMatrix);
    }

    /**
     * start image processing in a background thread
     */
    public final void process() {
        // Clearing the flag makes the new worker wait for a fresh frame from the callback.
        newPreviewAvailable = false;

        // A new thread is started only when mThreadRun is false. Otherwise the flag is cleared, the
        // running worker is dropped and woken, and the method recurses once, so the second call
        // takes the start branch.
        if (!mThreadRun) {
            try {
                // The thread runs this fragment's run(), which sets mThreadRun true again itself.
                bufferThread = new Thread(this, "Buffer Runner");
                bufferThread.start();

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            bufferThread = null;
            mThreadRun = false;
            synchronized (this) {
                notifyAll();
            }
            process();
        }
    }

    private void start() {
        if (controller != null) {
            controller.start();
        }

    }

    private void stop() {
        if (controller != null) {
            try {
                // A failure to stop is reported through the controller's error path and logged
                // rather than thrown.
                controller.stop();
            } catch (Exception e) {
                controller.postError(3494, e);
                Log.e(TAG, "Exception stopping controller", e);
            }
        }
    }

    private void resume() {

        if (scanner == null) {
            // The scanner survives pauses and is released only in onDestroy().
            scanner = buildNewImageScanner();
        }


        // pause() destroyed the previous overlay, so each resume builds a new one from the current
        // config.
        initRectangle(model.getInputConfig(), model.getUseHandsFreeMode());
        if (mRectangles != null) {
            getCameraOverlay().addView(mRectangles,
                    new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // The highlight view, once created, is re-added above it for the same reason.
        if (highlightView != null && highlightView.getParent() == null) {
            getCameraOverlay().addView(highlightView,
                    new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }

        // listen for changes of the light sensor

        if (mSensorManager != null && mLightSensor != null) {
            // Normal delay is enough for the brightness hint. pause() unregisters the listener.
            mSensorManager.registerListener(lightSensorEventListener, mLightSensor, SensorManager.SENSOR_DELAY_NORMAL);
        }


    }

    public final void pause() {
        mFrame = null;
        // Stopping the wrapper lets the frame callback set it up again after the next resume.
        myOpenCVWrapper.stop();
        // This also removes the highlight view; the highlightView field keeps it for resume().
        getCameraOverlay().removeAllViews();

        if (mSensorManager != null) {
            mSensorManager.unregisterListener(lightSensorEventListener);
        }

        // Closes processing: the worker is retired, the frame callback is detached and the flash
        // is turned off.
        toggleCameraView(false);

        // todo review destroy method
        if (mRectangles != null) {
            mRectangles.destroy();
            mRectangles = null;
        }

    }

    @Nullable
    public ImageScanner buildNewImageScanner() {
        // May return null, and scanning is then skipped. Subclasses can override it to configure a
        // different scanner.
        return ZBarHelper.getInitializedScanner(TAG);
    }

    /**
     * edge detection -> calculate transformation matrix -> transform high resolution image
     * based on matrix -> rebase image to user selected orientation
     *
     * @param context image context to edit the captured image accordingly
     */
    public final void savePicture(final ImageContext context) {

        // setNewPoints takes doubles. The points are the picture-space corners from the last edge
        // detection, and after a frame without edges they are all -1.
        double[] workArray = new double[pictureFloaties.length];
        for (int i = 0; i < pictureFloaties.length; i++) {
            workArray[i] = pictureFloaties[i];
        }

        context.setNewPoints(workArray);
        model.savePicture(context);
    }


    public final void buildController() {
        // The current camera index and flash mode are captured before the controller is replaced,
        // so a rebuild keeps them.
        final int lastCamera = controller != null ? controller.getCurrentCamera() : -1;
        final FlashMode lastFlash = controller != null ? controller.getLastFlashMode() : null;

        List<FlashMode> flashModes = new ArrayList<>();
        // Only off and torch are offered as flash modes.
        flashModes.add(FlashMode.OFF);
        flashModes.add(FlashMode.TORSH);

        final InputConfigurations config = model.getInputConfig();
        CameraSelectionCriteria selectionCriteria =
                new CameraSelectionCriteria.Builder()
                        .facing(config.getScanConfig().getCamFacing())
                        .facingExactMatch(config.getScanConfig().getCamFacingExactMatch())
                        .build();

        controller = new CameraController(FocusMode.CONTINUOUS, null, false, false);
        controller.setEngine(CameraEngine.buildInstance(getContext().getApplicationContext(),
                config.getScanConfig().isCamera2Enabled(),
                config.getScanConfig().isCamera2Forced()),
                selectionCriteria);
        controller.getEngine()
                .setDebug(config.getLicenseConfig().getDebugEnabled());
        controller.getEngine().setPreferredFlashModes(flashModes);
        controller.setQuality(1);

        if (lastCamera > -1) {
            controller.setCurrentCamera(lastCamera);
        }

        if (lastFlash != null) {
            setDefaultFlashMode(lastFlash);
        } else {
            // A config flash value of 2 selects torch, and any other value selects off.
            setDefaultFlashMode(config.getScanConfig().getFlashMode() == 2 ? FlashMode.TORSH : FlashMode.OFF);
        }

    }

    /**
     * While the camera is closed the flash is forced off, and the requested mode is stored as the
     * controller's last flash mode. buildController() reads that value on a rebuild.
     */
    public final void setDefaultFlashMode(FlashMode mode) {
        int flash = controller.switchFlashMode(cameraOpened ? mode : FlashMode.OFF);
        if (!cameraOpened) {
            controller.setLastFlashMode(mode);
        }
        onFlashModeUpdated(flash, false);
    }


    /**
     * Runs on ControllerReady and hands the controller one camera view per available camera from
     * the container.
     */
    private void prepController() {
        if (controller != null) {
            controller.setCameraViews(getCameraViews(controller.getNumberOfCameras()));
        }
    }

    /**
     * Flash changes reported from here and from revertFlash pass false, so only toggleFlash()
     * notifies the activity interactor.
     */
    public void turnOffFlash() {
        if (controller != null) {
            onFlashModeUpdated(controller.switchOffFlashMode(), false);
        }

    }

    public void turnOnFlash() {
        if (controller != null) {
            onFlashModeUpdated(controller.switchTorchFlashMode(), false);
        }
    }

    public final void revertFlash() {
        if (controller != null) {
            onFlashModeUpdated(controller.revertFlashMode(), false);
        }
    }

    @Override
    public void onDestroy() {
        // The scanner is released under its lock before the controller is destroyed, so a scan in
        // progress completes first.
        releaseScanner();
        if (controller != null) {
            controller.destroy();
        }
        super.onDestroy();
    }

    public final void releaseScanner() {
        synchronized (ScannerLOCK) {
            if (scanner != null){
                scanner.destroy();
                scanner = null;
            }
        }
    }

    /**
     * Default reactions to the Closed and Opened camera events. Subclasses may override them.
     */
    public void cameraClosed() {
        toggleCameraView(false);
    }


    public void cameraOpened() {
        toggleCameraView(true);
    }

    /**
     * Counterpart of shutdown(): it re-binds the camera views and rebuilds the overlays and sensor
     * listener.
     */
    public final void startCameraAgain() {
        prepController();
        resume();
    }

    /**
     * pause() first closes processing and overlays, and stop() then stops the controller.
     */
    private void shutdown() {
        pause();
        stop();
    }

    /**
     * Cycles the controller's flash mode only while the camera is open, and reports the change as
     * user-driven.
     */
    public void toggleFlash() {
        if (cameraOpened) {
            if (controller != null) {
                onFlashModeUpdated(controller.switchFlashMode(), true);
            }
        }

    }

    /**
     * The metering area is 1.5 times the focus area, and both are centred on the touch point.
     */
    public void onCameraViewTouch(MotionEvent event) {
        if (focusMatrix == null || !cameraOpened || controller == null) {
            return;
        }

        Rect focusRect = calculateTapArea(event.getX(), event.getY(), 1f, controller.getEngine() instanceof CameraTwoEngine);
        Rect meteringRect = calculateTapArea(event.getX(), event.getY(), 1.5f, controller.getEngine() instanceof CameraTwoEngine);

        controller.triggerManualFocus(focusRect, meteringRect);
    }

    /**
     * Convert touch position to rectangle for camera focus
     */
    public final Rect calculateTapArea(float x, float y, float coefficient, boolean cameraTwo) {
        float focusAreaSize = this.focusAreaSize;
        int areaSize = Float.valueOf(focusAreaSize * coefficient).intValue();
        int left = Utils.clamp((int) x - areaSize / 2, 0, getCameraOverlay().getWidth() - areaSize);
        int top = Utils.clamp((int) y - areaSize / 2, 0, getCameraOverlay().getHeight() - areaSize);

        RectF rectF = new RectF(left, top, left + areaSize, top + areaSize);

        // Camera two rectangles stay in overlay pixels, and only camera 1 is mapped into its focus
        // space.
        if (!cameraTwo) {
            focusMatrix.mapRect(rectF);
        }

        return new Rect(Math.round(rectF.left), Math.round(rectF.top), Math.round(rectF.right), Math.round(rectF.bottom));
    }


    public final Queue<CameraView> getCameraViews(int numberOfCameras) {
        // The mirror flag comes from the scan config and is applied by the container to every
        // camera view it returns.
        boolean mirrorPreview = model.getInputConfig().getScanConfig().getMirrorPreview();
        return getCameraContainer().getCameraViews(numberOfCameras, mirrorPreview);
    }

    public final void restartCamera() {
        if (getActivity() == null) {
            return;
        }
        // Shows a progress dialog while the camera shuts down and starts again.
        MaterialDialog dialog = new MaterialDialog(getActivity(), MaterialDialog.getDEFAULT_BEHAVIOR())
                .title(R.string.switching_ratio, null);
        DialogCustomViewExtKt.customView(dialog, R.layout.progress_indeterminate, null, false, false, false, false);
        dialog.show();
        shutdown();
        // restart after a short delay while a progress dialog is shown
        new Handler().postDelayed(() -> {
            if (getActivity() != null) {
                getActivity().runOnUiThread(() -> {
                    startCameraAgain();
                    dialog.dismiss();
                });
            }
        }, 1000L);
    }

    @Override
    public P createPresenter() {
        // The cast to P is unchecked. Subclasses that need a specific presenter type override this
        // method.
        return (P) new BaseScannerFragmentPresenter<V>(model);
    }

    /**
     * Called from the worker through detectEdgesInFrame(). It returns quietly when the fragment is
     * hidden or its activity is gone or finishing.
     */
    public final void displayUserSupportViews(boolean edgesDetected, boolean angleOK, float coveredArea, float averageAmountColor, float averageBrightness, float qualityValue, boolean fileeeboxDetected) {
        if (!isVisible() || getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        getCameraContainer().updateSupportView(
                edgesDetected,
                angleOK,
                coveredArea,
                averageAmountColor,
                averageBrightness,
                qualityValue,
                fileeeboxDetected
        );
    }

    public final void displayAutoCaptureView(AutoCaptureState start) {
        if (!isVisible() || getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        // The indicator is drawn in the configured primary colour.
        getCameraContainer().updateSupportView(start, model.getInputConfig().getDisplayConfig().getPrimaryColor());
    }

    private ViewGroup getCameraOverlay() {
        return getCameraContainer().getCameraOverlay();
    }

    @Override
    public void onAutoCaptureStatusChange(AutoCaptureState state) {
        // Any state other than None counts as auto-capture being active.
        model.autoCaptureChanged(state!= AutoCaptureState.None);
        displayAutoCaptureView(state);
    }

    /**
     * Hook that runs on the worker thread while ScannerLOCK is held. Results may be null when
     * there is no scanner or the scan failed.
     */
    public void onCodesScanned(Symbol[] results, Constants.ScanMode scanMode) {
    }

    public void onFlashModeUpdated(int flashMode, boolean fromUserInteraction) {
        // The activity interactor hears only about changes that came from the user.
        if (fromUserInteraction && getActivityInteractor() != null) {
            getActivityInteractor().flashModeChanged(flashMode);
        }
    }

    /**
     * Hooks that detectEdgesInFrame() calls on the worker thread.
     */
    public void onEdgesDetected() {
    }

    public void onEdgesLost() {
    }
    /**
     * Listening to device's light sensor value
     */
    public SensorEventListener lightSensorEventListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            // For a light sensor, values[0] holds the ambient light level.
            if (event.sensor.getType() == Sensor.TYPE_LIGHT) {
                lightSensorValue = event.values[0];
            }
        }
        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    /**
     * Starting at construction time means the first QR scan waits until more than 1000 ms after
     * the fragment was created.
     */
    public long lastBarcodeScanTime = System.currentTimeMillis();
    /**
     * The same applies to the first edge detection, which waits at least one full interval.
     */
    public long lastEdgeDetectionTime = System.currentTimeMillis();
    /**
     * Set in onAttach when the host implements the listener, and null otherwise.
     */
    public BaseFragmentInteractor.QrCodeListener qrCodeListener = null;
    /**
     * Held by the worker around barcode scanning and by releaseScanner(), so the scanner is never
     * destroyed during a scan.
     */
    public final Object ScannerLOCK = new Object();
}
