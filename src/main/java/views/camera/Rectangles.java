package views.camera;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import androidx.annotation.ColorInt;

import com.commonsware.cwac.cam2.models.Point;
import com.dorbenor.android.camera.R;

import java.util.concurrent.ConcurrentLinkedQueue;

import models.AutoCaptureState;

import utils.KalmanFilter;

/**
 * AUTO CAPTURE PROCESS
 * The auto capture logic consists of a finite state machine with the following states:
 * - None: initial state
 * - CountdownStart: first step of the countdown
 * - ReadyToTrigger: second step of the countdown
 * - Triggered: a picture should be taken
 * Each state change is sent to the registered EventListener.
 * <p/>
 * Each state has a minimum duration, which is checked by the evaluateCaptureState method. The system needs to remain
 * in a certain state for that set duration in order to transition to the next state.
 * <p/>
 * The auto capture timer is reset when the accelerometer indicates that the camera was moved, when the detected
 * rectangle is of bad quality or when no rectangle is detected anymore.
 */
public class Rectangles extends SurfaceView implements SurfaceHolder.Callback, Runnable, SensorEventListener {
    public static final String TAG = Rectangles.class.getName();
    public static int AVERAGE_FRAME_RATE = 30;
    public double SIGNIFICANT_CHANGE_THRESHOLD = 0.015;
    public SurfaceHolder mHolder;
    public boolean running = false;
    public volatile Thread rectangleRunner;
    public Paint actualPaint;
    public float[] destination;
    public float[] buffer;
    public Paint dorbenorPaint;
    public Paint redPaint;
    public Paint dorbenorPaintBrigther;
    public Paint whitePaint_contour;
    public Paint dorbenorPaint_contour;
    public Paint clearPaint;
    public int noOfStableDetections;
    public int noOfFalseDetections;
    public float[] qualityIndicators;
    public Rect focusRect;

    public Boolean showFocusRect = false;
    public int focusCircleWidth;

    public Point bottomLeft = new Point();
    public Point topRight = new Point();

    public Bitmap topArrow;
    public Bitmap leftArrow;
    public Bitmap rightArrow;
    public Bitmap rotateLeftArrow;
    public Bitmap rotateRightArrow;
    public RectF topArrowRect;
    public RectF leftArrowRect;
    public RectF rightArrowRect;
    public int arrowMargin;

    public SharedPreferences prefs;

    public KalmanFilter[] KF = new KalmanFilter[4];
    public float[] intermediary;

    public int strokeWidth;
    public int width;
    public int height;

    public Boolean areaAlreadyUsed = false;

    /**
     * Flag indicating whether the Surface was created and is now in the running state.
     */
    public Boolean surfaceLives = false;

    /**
     * Internal state of auto capture process
     */
    public AutoCaptureState currentAutoCaptureState = AutoCaptureState.None;
    /**
     * Called as soon as a new state of the auto capture process changes
     */
    public EventListener eventListener;

    /**
     * Handler to send messages to the UI thread
     */
    public Handler handler;

    public RectF rect = new RectF();

    public long pictureCallbackTimer = 0;
    public Boolean hasSignificantlyChanged;
    public Boolean takePicture = false;
    public Boolean isNew;
    public double mAccel = 0.00f;
    public SensorManager sensorManager;
    public Sensor accelerometer;
    public boolean hasReceivedEdges = false;

    public float[] inputValues = new float[3];
    public float[] outputValues = new float[3];

    public boolean autoCapturePaused = false;

    public boolean useAutoCapture = false;
    public boolean autoCaptureShown = false;
    public boolean autoCaptureChanged = false;

    @ColorInt
    public Integer primaryColor;
    @ColorInt
    public Integer warningColor;
    @ColorInt
    public Integer contourColor;

    /**
     * Input data structure to transport points and quality indicator information to the
     * Rectangles. The input data will be stored in a queue to synchronize the data flow of the different objects.
     */
    public static class InputPoints {
        public float[] points;
        public float[] qualityIndicators;

        public InputPoints(float[] points, float[] qualityIndicators) {
            this.points = points;
            this.qualityIndicators = qualityIndicators;
        }
    }
    public ConcurrentLinkedQueue<InputPoints> inputPointsQueue = new ConcurrentLinkedQueue<>();

    public void destroy() {
        this.surfaceLives = false;
        this.eventListener = null;
        if (useAutoCapture) {
            unregisterSensor();
        }
    }

    public interface EventListener {
        void onAutoCaptureStatusChange(AutoCaptureState autoCaptureStatus);
    }

    public Rectangles(Context context, @ColorInt Integer primaryColor, @ColorInt Integer warningColor, @ColorInt Integer contourColor, final EventListener eventListener) {
        this(context, primaryColor, warningColor, contourColor);
        this.eventListener = eventListener;
    }

    public Rectangles(Context context, @ColorInt Integer primaryColor, @ColorInt Integer warningColor, @ColorInt Integer contourColor) {
        super(context);
        this.primaryColor = primaryColor;
        this.warningColor = warningColor;
        this.contourColor = contourColor;
        // A Handler built without a Looper binds to the constructing thread's Looper, so the view
        // must be created on a Looper thread.
        this.handler = new Handler();

        mHolder = this.getHolder();
        this.setZOrderOnTop(true);
        mHolder.setFormat(PixelFormat.TRANSPARENT);
        mHolder.addCallback(this);

        prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        // The preference is a fraction of the view size, not a pixel count.
        SIGNIFICANT_CHANGE_THRESHOLD = prefs.getFloat("PREF_CHANGE_SENSITIVITY", 0.015f);
        AVERAGE_FRAME_RATE = prefs.getInt("PREF_RECT_FRAME_RATE", 30);

        arrowMargin = getResources().getDimensionPixelSize(R.dimen.arrow_margin);
        strokeWidth = getResources().getDimensionPixelSize(R.dimen.document_detection_line_stroke_width);

        clearPaint = new Paint();
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        dorbenorPaint = new Paint();
        dorbenorPaint.setColor(primaryColor);
        // The SRC_ATOP color filter tints bitmaps drawn with this paint, so the hint arrows take
        // on the line color. The same holds for the two paints below.
        dorbenorPaint.setColorFilter(new PorterDuffColorFilter(primaryColor, PorterDuff.Mode.SRC_ATOP));
        dorbenorPaint.setStrokeWidth(strokeWidth);
        dorbenorPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        redPaint = new Paint();
        redPaint.setColor(warningColor);
        redPaint.setColorFilter(new PorterDuffColorFilter(warningColor, PorterDuff.Mode.SRC_ATOP));
        redPaint.setStrokeWidth(strokeWidth);
        redPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        dorbenorPaintBrigther = new Paint();
        dorbenorPaintBrigther.setColor(contourColor);
        dorbenorPaintBrigther.setColorFilter(new PorterDuffColorFilter(contourColor, PorterDuff.Mode.SRC_ATOP));
        dorbenorPaintBrigther.setStrokeWidth(strokeWidth);
        dorbenorPaintBrigther.setFlags(Paint.ANTI_ALIAS_FLAG);

        whitePaint_contour = new Paint();
        whitePaint_contour.setColor(Color.WHITE);
        whitePaint_contour.setStyle(Paint.Style.STROKE);
        whitePaint_contour.setStrokeWidth(strokeWidth);
        whitePaint_contour.setFlags(Paint.ANTI_ALIAS_FLAG);

        dorbenorPaint_contour = new Paint();
        dorbenorPaint_contour.setColor(contourColor);
        dorbenorPaint_contour.setStyle(Paint.Style.STROKE);
        dorbenorPaint_contour.setStrokeWidth(strokeWidth);
        dorbenorPaint_contour.setFlags(Paint.ANTI_ALIAS_FLAG);

        actualPaint = new Paint();

        destination = new float[8];
        buffer = new float[8];
        intermediary = new float[8];

        // get arrows and rotate them into the needed directions
        rightArrow = BitmapFactory.decodeResource(getResources(), R.drawable.ic_arrow_filled);
        rotateRightArrow = BitmapFactory.decodeResource(getResources(), R.drawable.ic_arrow_rotate);
        Matrix matrix = new Matrix();
        // postRotate accumulates. The top arrow is the right arrow turned -90°, the left arrow is
        // the top arrow turned -90° again, and after the second postRotate the matrix holds -180°,
        // which flips the rotate arrow into its left-hand form.
        matrix.postRotate(-90);

        topArrow = Bitmap.createBitmap(rightArrow, 0, 0, rightArrow.getWidth(), rightArrow.getHeight(), matrix, true);
        leftArrow = Bitmap.createBitmap(topArrow, 0, 0, topArrow.getWidth(), topArrow.getHeight(), matrix, true);
        matrix.postRotate(-90);
        rotateLeftArrow = Bitmap.createBitmap(rotateRightArrow, 0, 0, rotateRightArrow.getWidth(), rotateRightArrow.getHeight(), matrix, true);

        //Initialize a Kalman Filter for each corner
        KF[0] = KalmanFilter.buildKF(0, 0, 0.025, Math.pow(2, 2) / 2, Math.pow(3, 2));
        KF[1] = KalmanFilter.buildKF(0, 0, 0.025, Math.pow(2, 2) / 2, Math.pow(3, 2));
        KF[2] = KalmanFilter.buildKF(0, 0, 0.025, Math.pow(2, 2) / 2, Math.pow(3, 2));
        KF[3] = KalmanFilter.buildKF(0, 0, 0.025, Math.pow(2, 2) / 2, Math.pow(3, 2));
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        surfaceLives = true;
        setWillNotDraw(false);
        if (useAutoCapture) {
            initializeSensor();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {

        Rect surfaceFrame = mHolder.getSurfaceFrame();
        this.width = surfaceFrame.width();
        this.height = surfaceFrame.height();

        int center_x = this.width / 2;
        int center_y = this.height / 2;

        int arrowHeight = getResources().getDimensionPixelSize(R.dimen.arrow_width);
        int arrowWidth = getResources().getDimensionPixelSize(R.dimen.arrow_height);

        //Set the Kalman Filters starting position
        KF[0].setX(new Jama.Matrix(new double[][]{{this.width * 0.8}, {this.height * 0.9}, {0}, {0}}));
        KF[1].setX(new Jama.Matrix(new double[][]{{this.width * 0.2}, {this.height * 0.9}, {0}, {0}}));
        KF[2].setX(new Jama.Matrix(new double[][]{{this.width * 0.2}, {this.height * 0.1}, {0}, {0}}));
        KF[3].setX(new Jama.Matrix(new double[][]{{this.width * 0.8}, {this.height * 0.1}, {0}, {0}}));

        //Create the Rectangles for the arrows.
        rightArrowRect = new RectF(getWidth() - arrowMargin - arrowHeight,
                center_y - (arrowWidth / 2),
                getWidth() - arrowMargin,
                center_y + (arrowWidth / 2));
        topArrowRect = new RectF(center_x - (arrowWidth / 2),
                arrowMargin,
                center_x + (arrowWidth / 2),
                arrowMargin + arrowHeight);

        Matrix matrix = new Matrix();
        // Turning the right arrow's rectangle 180° about the center mirrors it to the left edge at
        // the same height. With width 1080, margin 20 and an arrow size of 60, the span 1000–1060
        // becomes 20–80.
        matrix.preRotate(-180, center_x, center_y);
        leftArrowRect = new RectF();
        matrix.mapRect(leftArrowRect, rightArrowRect);

        Log.d(TAG, "resetAutoCapture(): Surface changed");
        resetAutoCapture();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        destroy();
    }

    public void initializeSensor() {
        // initialize sensor when auto capture is on
        mAccel = 0.00f;
        sensorManager = (SensorManager) getContext().getSystemService(Context.SENSOR_SERVICE);
        // Linear acceleration is preferred; the raw accelerometer is the fallback.
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_LINEAR_ACCELERATION);

        if (accelerometer == null) {
            accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        }
        sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_GAME);
    }

    /**
     * Call when the AutoCapture feature must not be used anymore to release some resources.
     */
    public void unregisterSensor() {
        if(sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // to get linear acceleration, from the accelerometer
        float x = event.values[ 0 ];
        float y = event.values[ 1 ];
        float z = event.values[ 2 ];

        inputValues[0] = x;
        inputValues[1] = y;
        inputValues[2] = z;
        // With alpha 0.5, each output moves halfway toward the new reading: a previous value of 0
        // and an input of 2 give 1.
        outputValues = exponentialSmoothing(inputValues, outputValues, 0.5f);

        // using Pythagorean theorem find actual acceleration
        mAccel = Math.sqrt((outputValues[0] * outputValues[0]) + (outputValues[1] * outputValues[1]) + (outputValues[2] * outputValues[2]));
        // in f(g) -> g is roughly 9.80665
        mAccel = Math.abs(mAccel - (event.sensor != null && event.sensor.getType() == Sensor.TYPE_ACCELEROMETER ? SensorManager.GRAVITY_EARTH : 0.00f));

        // More than 0.5 m/s² of movement restarts the countdown.
        if (useAutoCapture && mAccel > 0.5) {
            restartAutoCapture();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {
    }

    /**
     * Apply exponential smoothing to the sensor values.
     *
     * @param input  new sensor values
     * @param output last smoothed values, updated in place
     * @param alpha  smoothing factor
     */
    public final float[] exponentialSmoothing(float[] input, float[] output, float alpha) {
        if (output == null) return input;
        for (int i = 0; i < input.length; i++) {
            output[i] = output[i] + alpha * (input[i] - output[i]);
        }
        return output;
    }

    public void stop() {
        Log.d(TAG, "stop()");
        running = false;
        // redraw once so the overlay gets cleared after stopping
        this.post(new Runnable() {
            @Override
            public void run() {
                invalidate();
            }
        });
        if (rectangleRunner != null) {
            rectangleRunner.interrupt();
        }
    }

    public boolean isRunning() {
        return running;
    }

    public void start() {
        Log.d(TAG, "start()");
        // Each call creates a new thread. Only the most recent one is kept for stop() to
        // interrupt.
        rectangleRunner = new Thread(this, "rectangleRunner");
        rectangleRunner.start();
    }

    public void newPoints(float[] points, float[] qualityIndicators) {
        Log.d(TAG, "newPoints received");
        mHolder = this.getHolder();
        boolean pointsInvalid = false;

        for (int i = 0; i < points.length; i++) {
            if (points[i] < 0) {
                pointsInvalid = true;
            }
            // A point is rejected if it is negative, or if it lies beyond the height (odd indexes,
            // y) or the width (even indexes, x).
            if ((i % 2 == 1 && points[i] > this.height) || (i % 2 == 0 && points[i] > this.width)) {
                pointsInvalid = true;
            }
        }

        // Push the input points on the queue so the thread can process it
        if (!pointsInvalid) {
            Log.d(TAG, "push newPoints received pushed to queue");
            // Detections reach the runner thread through this queue, and the loop takes one item
            // per iteration. The arrays are stored as given, so later writes by the caller show
            // through.
            inputPointsQueue.add(new InputPoints(points, qualityIndicators));
        } else {
            noOfFalseDetections++;
            // After more than ten invalid detections in a row, the quality indicators of the
            // rejected frame are kept. From two on, the area counts as free for a new auto
            // capture.
            if (noOfFalseDetections > 10) {
                this.qualityIndicators = qualityIndicators;
            } else if (noOfFalseDetections >= 2) {
                areaAlreadyUsed = false;
            }
        }

    }

    /**
     * Process the incoming input points.
     * Only call from within the run method
     * @param inputPoints detected corner points and quality indicators
     */
    public final void processInputPoint(InputPoints inputPoints) {
        Boolean rect_transit = checkForSignificantChange(inputPoints.points);
        // destination refers to the caller's array, not a copy.
        destination = inputPoints.points;
        if (rect_transit) {

            //We have seen a significant change, tell that we have a valid rectangle
            noOfStableDetections = 0;

            // This is the first valid detection since creation, so the countdown starts from here.
            if (!hasReceivedEdges) {
                resetAutoCapture();
                setAutoCaptureShown(false);
            }

            //Insert the received points into the Kalman filters
            hasReceivedEdges = true;
            noOfFalseDetections = 0;
            for (int i = 0; i < 4; i++) {
                KF[i].predict();
                KF[i].correct(new Jama.Matrix(new double[][]{{inputPoints.points[2 * i]}, {inputPoints.points[2 * i + 1]}}));
            }
            //The corners points were changed significantly, so reset the buffer.
            System.arraycopy(inputPoints.points, 0, buffer, 0, inputPoints.points.length);
            this.qualityIndicators = inputPoints.qualityIndicators;
            // Tells the run loop that the filters were already corrected for this iteration.
            hasSignificantlyChanged = true;
        } else {
            //We have not seen a significant change, tell that we have no new rectangles
            noOfStableDetections += 1;
            noOfFalseDetections = 0;
            this.qualityIndicators = inputPoints.qualityIndicators;
        }

        //Determine the color, depending on the quality of the rectangle
        if (this.qualityIndicators[0] == 1.0 && this.qualityIndicators[1] == 1.0) {
            actualPaint = dorbenorPaint;
        } else {
            actualPaint = redPaint;
            resetAutoCapture();
            setAutoCaptureShown(false);
        }

        evaluateCaptureState();
    }

    public final void resetAutoCapture() {
        takePicture = false;
        // Restarting the timer starts the whole countdown over. The None notice is only sent when
        // auto capture is on.
        pictureCallbackTimer = System.currentTimeMillis();
        if (useAutoCapture) {
            notifyAutoCaptureState(AutoCaptureState.None);
        }
    }

    public void pauseAutoCapture() {
        autoCapturePaused = true;
    }

    public void restartAutoCapture() {
        autoCapturePaused = false;
        Log.d(TAG, "resetAutoCapture: set autoCapturePaused = false. restartAutoCapture() called");
        hasSignificantlyChanged = takePicture = false;
        resetAutoCapture();
        setAutoCaptureShown(false);
    }

    public void resetTakePictureTimer() {
        hasSignificantlyChanged = false;
        areaAlreadyUsed = true;
        takePicture = false;
        Log.d(TAG, "resetAutoCapture: resetTakePictureTimer()");
        resetAutoCapture();
        setAutoCaptureShown(false);
    }

    /**
     * Check if a new detection significantly differs from the former one.
     * @param points corner points of the new detection
     * @return True if a significant change is noticed
     */
    public Boolean checkForSignificantChange(float points[]) {

        Boolean significantChange = false;
        for (int i = 0; i < points.length; i++) {
            // Even indexes are x and are measured against the width, odd indexes are y and are
            // measured against the height. With width 1080 and threshold 0.015, x must move more
            // than 16.2 px to count. The buffer starts at zero, so the first detection almost
            // always counts as significant.
            float change = (points[i] > this.buffer[i]) ? points[i] - this.buffer[i] : this.buffer[i] - points[i];
            float thresholdSize = (i % 2 == 1) ? this.height : this.width;
            if (change / thresholdSize > SIGNIFICANT_CHANGE_THRESHOLD) {
                significantChange = true;
                break;
            }
        }

        return significantChange;
    }

    @Override
    public void run() {
        // running becomes true only once the thread is running, so isRunning() can still return
        // false right after start().
        running = true;
        hasSignificantlyChanged = false;
        isNew = false;
        while (running && Thread.currentThread() == rectangleRunner) {

            InputPoints inputPoints = inputPointsQueue.poll();
            long startTime = System.currentTimeMillis();

            if (inputPoints != null) {
                this.isNew = true;
                processInputPoint(inputPoints);
            }

            if (hasReceivedEdges) {
                if (hasSignificantlyChanged) {
                    hasSignificantlyChanged = false;
                } else {
                    // On iterations without a significant change, the filters are corrected again
                    // with the last significant corners held in the buffer.
                    for (int i = 0; i < 4; i++) {
                        KF[i].predict();
                        KF[i].correct(new Jama.Matrix(new double[][]{{this.buffer[2 * i]}, {this.buffer[2 * i + 1]}}));
                    }
                }

                if (this.noOfFalseDetections >= 10) {
                    this.actualPaint.setAlpha(0);
                    resetAutoCapture();
                    setAutoCaptureShown(false);
                } else if (this.noOfFalseDetections >= 2) {
                    // The overlay fades with repeated invalid detections. At 2 the alpha is 255 -
                    // 127 = 128, at 3 it is 1, and from 4 on it is 0. The alpha is set on the
                    // shared paint object, so it carries into later draws until the count drops
                    // below 2.
                    this.actualPaint.setAlpha(Math.max(0, 255 - (this.noOfFalseDetections - 1) * 127));
                    resetAutoCapture();
                    setAutoCaptureShown(false);
                } else {
                    this.actualPaint.setAlpha(255);
                }

                for (int i = 0; i < 4; i++) {
                    // The values are truncated to whole pixels.
                    this.intermediary[(2 * i)] = (int) KF[i].getX().get(0, 0);
                    this.intermediary[(2 * i) + 1] = (int) KF[i].getX().get(1, 0);
                }

                // The redraw is posted because this loop runs off the UI thread.
                this.post(this::invalidate);
                isNew = false;
            }

            if (AVERAGE_FRAME_RATE > 0) {
                synchronized (this) {
                    try {
                        // AVERAGE_FRAME_RATE is used as a target loop period in milliseconds. With
                        // 30 and 12 ms of work, the wait is 18 ms. Work of 30 ms or more still
                        // waits 5 ms. With a value of zero or below, the loop polls without
                        // pausing. stop() interrupts this wait, and because running is cleared
                        // before the interrupt, the loop then exits.
                        this.wait(Math.max(AVERAGE_FRAME_RATE - (System.currentTimeMillis() - startTime), 5));
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (!this.surfaceLives) return;

        if (canvas != null) {
            try {
                canvas.drawColor(0);

                if (running && this.qualityIndicators != null) {
                    // Draw the lines for the rectangle detected
                    canvas.drawLine(this.intermediary[0], this.intermediary[1], this.intermediary[2], this.intermediary[3], actualPaint);
                    canvas.drawLine(this.intermediary[2], this.intermediary[3], this.intermediary[4], this.intermediary[5], actualPaint);
                    canvas.drawLine(this.intermediary[4], this.intermediary[5], this.intermediary[6], this.intermediary[7], actualPaint);
                    canvas.drawLine(this.intermediary[6], this.intermediary[7], this.intermediary[0], this.intermediary[1], actualPaint);

                    // Draw the hints that show the user how to turn the camera
                    if (this.qualityIndicators[3] == 0) {
                        //Visualize that the camera orientation must be changed

                        rect.set(this.intermediary[6] + arrowMargin / 2 - rotateRightArrow.getWidth() / 4, this.intermediary[7] - arrowMargin / 2 - rotateRightArrow.getHeight() / 4, this.intermediary[6] + arrowMargin / 2 + rotateRightArrow.getWidth() / 4, this.intermediary[7] - arrowMargin / 2 + rotateRightArrow.getHeight() / 4);
                        canvas.drawBitmap(rotateRightArrow, null, rect, actualPaint);
                        rect.set(this.intermediary[2] - arrowMargin / 2 - rotateRightArrow.getWidth() / 4, this.intermediary[3] + arrowMargin / 2 - rotateRightArrow.getHeight() / 4, this.intermediary[2] - arrowMargin / 2 + rotateRightArrow.getWidth() / 4, this.intermediary[3] + arrowMargin / 2 + rotateRightArrow.getHeight() / 4);
                        canvas.drawBitmap(rotateLeftArrow, null, rect, actualPaint);

                    } else if (actualPaint.equals(redPaint) && this.qualityIndicators[0] == 0) {
                        //Visualize that the rectangle is not fully in the view
                        canvas.drawBitmap(rightArrow, null, rightArrowRect, actualPaint);
                        canvas.drawBitmap(leftArrow, null, leftArrowRect, actualPaint);
                        canvas.drawBitmap(topArrow, null, topArrowRect, actualPaint);
                    }

                    //Visualize that the camera is focusing
                    if (showFocusRect) {
                        // The value is used as a radius. While it is at least the focus area's
                        // width, it shrinks by 20 per draw. focusRect must be set whenever
                        // showFocusRect is true.
                        if (focusCircleWidth < focusRect.width()) {
                            canvas.drawCircle((focusRect.left + focusRect.right) / 2, (focusRect.top + focusRect.bottom) / 2, focusCircleWidth, dorbenorPaint_contour);
                        } else {
                            // shrink the radius while it is at least the focus area's width
                            focusCircleWidth -= 20;
                            canvas.drawCircle((focusRect.left + focusRect.right) / 2, (focusRect.top + focusRect.bottom) / 2, focusCircleWidth, whitePaint_contour);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Check the several state. If the user stays in some state, then the capture state can be triggered.
     * While adjusting the camera, the capture state will not be triggered.
     */
    public final void evaluateCaptureState() {

        // This is only called from processInputPoint, so the countdown advances only while
        // detections arrive. A frame that moved the corners leaves hasSignificantlyChanged true
        // here, so it never advances the countdown. areaAlreadyUsed blocks capture after
        // resetTakePictureTimer until newPoints sees at least two invalid detections.
        if (useAutoCapture && !autoCapturePaused && !hasSignificantlyChanged && qualityIndicators != null && qualityIndicators[0] == 1 && qualityIndicators[1] == 1 && !areaAlreadyUsed) {
            // check for auto capture
            double duration = (System.currentTimeMillis() - pictureCallbackTimer) / 1000.0;

            Log.d(TAG, "evaluateCaptureState: duration:" + duration + ", currentAutoCaptureState: " + currentAutoCaptureState);
            // The three thresholds count from the same start time, so the stages fall at 0.8 s,
            // 1.6 s and 2.4 s after the last reset. Each branch also needs the previous state, so
            // one call advances at most one stage: after 2.5 s still in None, one call only
            // reaches CountdownStart, and the next reaches ReadyToTrigger.
            if (duration >= 2.4 && currentAutoCaptureState == AutoCaptureState.ReadyToTrigger) {
                takePicture = true;
                notifyAutoCaptureState(AutoCaptureState.Triggered);
            } else if (duration >= 1.6 && currentAutoCaptureState == AutoCaptureState.CountdownStart) {
                notifyAutoCaptureState(AutoCaptureState.ReadyToTrigger);
            } else if (duration >= 0.8 && currentAutoCaptureState == AutoCaptureState.None) {
                notifyAutoCaptureState(AutoCaptureState.CountdownStart);
            }

            setAutoCaptureShown(true);
        }
    }

    /**
     * Switch the auto capture feature on/off
     *
     * @param useAutoCapture true to enable auto capture
     */
    public void useAutoCapture(boolean useAutoCapture) {
        // The timer is restarted on every call, but the sensor is registered or released only when
        // the setting actually changes.
        pictureCallbackTimer = System.currentTimeMillis();
        if (this.useAutoCapture != useAutoCapture) {
            // only if changed
            if (useAutoCapture) {
                initializeSensor();
            } else {
                unregisterSensor();
            }
        }
        this.useAutoCapture = useAutoCapture;
    }

    /**
     * Mark that the auto capture UI should be shown/hidden.
     *
     * @param shown true if the auto capture UI should be shown
     */
    public void setAutoCaptureShown(boolean shown) {
        // autoCaptureChanged is only ever set here, never cleared.
        if (autoCaptureShown != shown) {
            autoCaptureChanged = true;
        }
        autoCaptureShown = shown;
    }

    /**
     * Send the new status to the event listener.
     *
     * @param autoCaptureState New state of auto capture process
     */
    public final void notifyAutoCaptureState(final AutoCaptureState autoCaptureState) {
        if (autoCaptureState != currentAutoCaptureState) {
            Log.d(TAG, "notify autoCaptureStatus: " + autoCaptureState.name());
            // The state is updated at once on the calling thread, but the listener runs later on
            // the handler's thread. The listener is read again when the posted task runs, so after
            // destroy() clears it, tasks already posted do nothing.
            currentAutoCaptureState = autoCaptureState;
            if (eventListener != null) {
                handler.post(() -> {
                    EventListener listener = eventListener;
                    if (listener != null) {
                        listener.onAutoCaptureStatusChange(autoCaptureState);
                    }
                });
            }
        }
    }

}
