package com.commonsware.cwac.cam2;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;

import com.commonsware.cwac.cam2.models.SnappingLines;
import com.commonsware.cwac.cam2.util.CameraUtils;
import com.commonsware.cwac.cam2.util.Crashlytics;
import com.commonsware.cwac.cam2.util.Util;
import com.commonsware.cwac.cam2.util.UtilKt;

import org.opencv.core.Core;
import org.opencv.core.Mat;
import org.opencv.core.MatOfDouble;
import org.opencv.core.MatOfInt;
import org.opencv.imgcodecs.Imgcodecs;
import org.opencv.imgproc.Imgproc;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.UUID;

import io.reactivex.disposables.Disposable;

/**
 * One picture and the files made from it: the original ("_origin"), the cropped page ("_cropped")
 * and the enhanced page ("_enhanced"), all named after the picture's uuid. path is the file that
 * is shown and uploaded; it moves from the original to the cropped and then the enhanced file as
 * processing goes on.
 *
 * At most one processing run works on the picture at a time: a new run is queued with
 * setNextProcess and starts when stopCurrentSubscription has ended the current one.
 */
public class ImageContext {
    private static final String TAG = "ImageContext";
    /**
     * Below this variance of the Laplacian, a cropped page counts as blurry.
     */
    private static final double BLUR_THRESHOLD = 50.0;

    public enum State {
        CAPTURED, CROPPING, ENHANCING, ROTATING, FINAL
    }

    /**
     * method is the value handed to the enhancement and stored in settings and intents.
     */
    public enum Method {
        COLOR(0), GRAY(1);

        public final int method;

        Method(int method) {
            this.method = method;
        }
    }

    /**
     * strength is the weight of the enhancement, from 0 (off) to 1.
     */
    public enum Strength {
        OFF(0f), LOW(0.25f), MEDIUM(0.5f), HIGH(0.75f);

        public final float strength;

        Strength(float strength) {
            this.strength = strength;
        }
    }

    /**
     * Picture size classes, smallest first; the stored integer is the position.
     */
    public enum CameraResolutionQuality {
        LOW, MEDIUM, HIGH, ULTRA;

        public static int getInteger(CameraResolutionQuality quality) {
            return quality.ordinal();
        }

        /**
         * Null for an integer that is no position.
         */
        public static CameraResolutionQuality getResolution(Integer value) {
            CameraResolutionQuality[] all = values();
            return value != null && value >= 0 && value < all.length ? all[value] : null;
        }
    }

    private final Context context;
    private final String uuid;
    private byte[] originalImage;
    private int savedFileRotation;
    private String path;
    private final String originalPath;
    private String croppedPath;
    private String enhancedPath;
    private double[] newPoints;
    private SnappingLines snappingLines = new SnappingLines();
    private ImageProcessingResult imageProcessingResult = new ImageProcessingResult();
    private State state = State.CAPTURED;
    private Method enhancementMethod = Method.COLOR;
    private Strength enhancementStrength = Strength.OFF;
    private boolean autoEnhancementActivated = false;
    private int manualRotation = 0;
    private int editRotation = 0;
    public boolean manuallyCropped = false;
    private boolean blurry = false;
    private int savedFileWidth;
    private int savedFileHeight;
    private Disposable currentDisposable;
    private Runnable nextProcess;

    /**
     * A new picture: JPEG bytes that still have to be turned by rotation degrees (clockwise) to
     * stand upright, and their width and height. Nothing is written until saveJpeg.
     */
    public ImageContext(Context context, byte[] jpeg, int rotation, int width, int height) {
        this.context = context;
        this.uuid = UUID.randomUUID().toString();
        this.originalImage = jpeg;
        this.savedFileRotation = rotation;
        this.savedFileWidth = width;
        this.savedFileHeight = height;
        this.originalPath = fileUri("_origin");
        this.croppedPath = fileUri("_cropped");
        this.enhancedPath = fileUri("_enhanced");
    }

    /**
     * A picture that is already stored at path (a file or content URI), known by uuid. It is
     * shown as it is and counts as processed. Its original is a copy in its own "_origin" file,
     * as a captured picture's is, which becomes path (an upload keeps the original only by that
     * name, see SaveCapturedDocUseCase.prepareUploads).
     */
    public ImageContext(Context context, String uuid, String path) {
        this.context = context;
        this.uuid = uuid;
        this.path = path;
        this.originalPath = fileUri("_origin");
        this.croppedPath = fileUri("_cropped");
        this.enhancedPath = fileUri("_enhanced");
        this.state = State.FINAL;
        this.originalImage = UtilKt.getBytes(context, path);
        saveJpeg();
        this.originalImage = null;
        readSavedFileSize(this.path);
    }

    private String fileUri(String postfix) {
        File file = CameraUtils.getOutputMediaFile(false, "IMG_" + uuid, postfix, context);
        return file == null ? null : Uri.fromFile(file).toString();
    }

    private static String filePath(String uri) {
        return uri == null ? null : Uri.parse(uri).getPath();
    }

    public Context getContext() {
        return context;
    }

    public String getUuid() {
        return uuid;
    }

    public synchronized String getPath() {
        return path;
    }

    public String getOriginalPath() {
        return originalPath;
    }

    public synchronized String getCroppedPath() {
        return croppedPath;
    }

    public synchronized String getEnhancedPath() {
        return enhancedPath;
    }

    public synchronized void setEnhancedPath(String enhancedPath) {
        this.enhancedPath = enhancedPath;
    }

    /**
     * Writes the picture bytes to the original file, which becomes path.
     */
    public synchronized void saveJpeg() {
        if (originalImage == null || originalPath == null) return;
        try (FileOutputStream out = new FileOutputStream(filePath(originalPath))) {
            out.write(originalImage);
            path = originalPath;
        } catch (IOException e) {
            Crashlytics.logException(e);
            Log.e(TAG, "saveJpeg failed", e);
        }
    }

    /**
     * The original picture as encoded bytes: the captured bytes until the original file is
     * rewritten, the file's content after that.
     */
    public synchronized byte[] getOriginalImage() {
        if (originalImage != null) return originalImage;
        return originalPath == null ? null : UtilKt.getBytes(context, originalPath);
    }

    /** The cropped page; the original while no cropped one has been written. */
    public synchronized byte[] getCroppedImage() {
        return written(croppedPath) ? UtilKt.getBytes(context, croppedPath) : getOriginalImage();
    }

    /** The enhanced page; the cropped one while no enhancement has been written (enhancement off). */
    public synchronized byte[] getEnhancedImage() {
        return written(enhancedPath) ? UtilKt.getBytes(context, enhancedPath) : getCroppedImage();
    }

    private static boolean written(String uri) {
        return uri != null && new File(filePath(uri)).exists();
    }

    public synchronized int getSavedFileRotation() {
        return savedFileRotation;
    }

    public synchronized int getSavedFileWidth() {
        return savedFileWidth;
    }

    public synchronized int getSavedFileHeight() {
        return savedFileHeight;
    }

    /**
     * The page corners in the upright original, x and y for top right, bottom right, bottom left
     * and top left. All -1 when no corners are known.
     */
    public synchronized double[] getPointsAsDouble() {
        if (newPoints == null) {
            newPoints = new double[8];
            Arrays.fill(newPoints, -1);
        }
        return newPoints;
    }

    public synchronized double[] getNewPoints() {
        return newPoints;
    }

    public synchronized void setNewPoints(double[] newPoints) {
        this.newPoints = newPoints;
    }

    public synchronized SnappingLines getSnappingLines() {
        return snappingLines;
    }

    public synchronized void setSnappingLines(SnappingLines snappingLines) {
        this.snappingLines = snappingLines == null ? new SnappingLines() : snappingLines;
    }

    public synchronized ImageProcessingResult getImageProcessingResult() {
        return imageProcessingResult;
    }

    public synchronized State getState() {
        return state;
    }

    public synchronized void setState(State state) {
        this.state = state;
    }

    public synchronized Method getEnhancementMethod() {
        return enhancementMethod;
    }

    public synchronized Strength getEnhancementStrength() {
        return enhancementStrength;
    }

    /**
     * A null method keeps the current one.
     */
    public synchronized void setEnhancementParams(Method method, Strength strength) {
        if (method != null) enhancementMethod = method;
        if (strength != null) enhancementStrength = strength;
    }

    public synchronized boolean getAutoEnhancementActivated() {
        return autoEnhancementActivated;
    }

    public synchronized void setAutoEnhancementActivated(boolean autoEnhancementActivated) {
        this.autoEnhancementActivated = autoEnhancementActivated;
    }

    public synchronized int getManualRotation() {
        return manualRotation;
    }

    public synchronized void setManualRotation(int manualRotation) {
        this.manualRotation = manualRotation;
    }

    public synchronized int getEditRotation() {
        return editRotation;
    }

    public synchronized void setEditRotation(int editRotation) {
        this.editRotation = editRotation;
    }

    public boolean isManuallyCropped() {
        return manuallyCropped;
    }

    public synchronized boolean isBlurry() {
        return blurry;
    }

    /**
     * Writes a new original from the processing result, if there is one. It is stored upright, so
     * no rotation is left to apply.
     */
    public synchronized void saveOriginalResult() {
        Mat mat = imageProcessingResult.getOriginalMat();
        if (mat == null || mat.empty() || originalPath == null) return;
        if (write(originalPath, mat)) {
            originalImage = null;
            savedFileRotation = 0;
        }
    }

    /**
     * Writes the cropped page from the processing result, if there is one; it becomes path, and
     * its sharpness decides whether the page counts as blurry.
     */
    public synchronized void saveCroppedResult() {
        Mat mat = imageProcessingResult.getCroppedMat();
        if (mat == null || mat.empty() || croppedPath == null) return;
        if (write(croppedPath, mat)) {
            path = croppedPath;
            blurry = isBlurry(mat);
        }
    }

    /**
     * Writes the given enhanced page, or else the one in the processing result; it becomes path.
     */
    public synchronized void saveEnhancedResult(Mat enhancedMat) {
        Mat mat = enhancedMat != null ? enhancedMat : imageProcessingResult.getEnhancedMat();
        if (mat == null || mat.empty() || enhancedPath == null) return;
        if (write(enhancedPath, mat)) {
            path = enhancedPath;
        }
    }

    /**
     * Writes a resized result over the shown file, if there is one.
     */
    public synchronized void saveResizedResult() {
        Mat mat = imageProcessingResult.getResizedMat();
        if (mat == null || mat.empty() || path == null) return;
        write(path, mat);
    }

    /**
     * Notes the size of the stored original.
     */
    public synchronized void saveImageResultSize() {
        readSavedFileSize(originalPath);
    }

    /**
     * Frees the processing result's images.
     */
    public synchronized void cleanup() {
        release(imageProcessingResult.getOriginalMat());
        release(imageProcessingResult.getCroppedMat());
        release(imageProcessingResult.getEnhancedMat());
        release(imageProcessingResult.getResizedMat());
        imageProcessingResult = new ImageProcessingResult();
    }

    public synchronized void logAllSizes() {
        Log.d(TAG, "sizes of " + uuid + ": original " + fileSize(originalPath) + ", cropped "
                + fileSize(croppedPath) + ", enhanced " + fileSize(enhancedPath)
                + ", shown " + savedFileWidth + "x" + savedFileHeight);
    }

    public synchronized void setCurrentDisposable(Disposable disposable) {
        currentDisposable = disposable;
    }

    /**
     * Ends the running processing, whose end starts the queued one. When nothing is running the
     * queued process starts here.
     */
    public void stopCurrentSubscription() {
        Disposable disposable;
        synchronized (this) {
            disposable = currentDisposable;
        }
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        } else {
            runNextProcess();
        }
    }

    public synchronized void setNextProcess(Runnable process) {
        nextProcess = process;
    }

    public synchronized boolean hasNextProcess() {
        return nextProcess != null;
    }

    /**
     * Takes the queued process off the queue and runs it.
     */
    public void runNextProcess() {
        Runnable process;
        synchronized (this) {
            process = nextProcess;
            nextProcess = null;
        }
        if (process != null) process.run();
    }

    /**
     * Deletes every file made for this picture.
     */
    public synchronized void deleteAll() {
        Util.deleteFile(originalPath);
        Util.deleteFile(croppedPath);
        Util.deleteFile(enhancedPath);
    }

    private void readSavedFileSize(String uri) {
        String file = filePath(uri);
        if (file == null || !new File(file).exists()) return;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file, options);
        if (options.outWidth > 0 && options.outHeight > 0) {
            savedFileWidth = options.outWidth;
            savedFileHeight = options.outHeight;
        }
    }

    private static boolean write(String uri, Mat mat) {
        MatOfInt params = new MatOfInt(Imgcodecs.IMWRITE_JPEG_QUALITY, 95);
        boolean written = Imgcodecs.imwrite(filePath(uri), mat, params);
        params.release();
        if (!written) Log.e(TAG, "could not write " + uri);
        return written;
    }

    private static boolean isBlurry(Mat mat) {
        Mat gray = new Mat();
        Mat laplacian = new Mat();
        MatOfDouble mean = new MatOfDouble();
        MatOfDouble deviation = new MatOfDouble();
        try {
            if (mat.channels() == 1) mat.copyTo(gray);
            else Imgproc.cvtColor(mat, gray, mat.channels() == 4 ? Imgproc.COLOR_BGRA2GRAY : Imgproc.COLOR_BGR2GRAY);
            Imgproc.Laplacian(gray, laplacian, org.opencv.core.CvType.CV_64F);
            Core.meanStdDev(laplacian, mean, deviation);
            double sd = deviation.toArray()[0];
            return sd * sd < BLUR_THRESHOLD;
        } finally {
            gray.release();
            laplacian.release();
            mean.release();
            deviation.release();
        }
    }

    private static void release(Mat mat) {
        if (mat != null) mat.release();
    }

    private static long fileSize(String uri) {
        String file = filePath(uri);
        return file == null ? 0 : new File(file).length();
    }
}
