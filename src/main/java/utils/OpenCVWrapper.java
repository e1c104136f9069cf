package utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Build;
import android.util.Log;

import com.commonsware.cwac.cam2.ImageContext;
import com.commonsware.cwac.cam2.ImageProcess;
import com.commonsware.cwac.cam2.util.Crashlytics;
import com.dorbenor.camera.DorbenorCamera;

import java.util.Arrays;

import models.SnappingLines;

import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.MatOfByte;
import org.opencv.imgcodecs.Imgcodecs;

/**
 * Wraps the native image routines, which read and write OpenCV Mats passed by native address. The
 * preview buffers exist only between start() and stop(). Construction throws IllegalStateException
 * unless DorbenorCamera is initialized.
 */
public class OpenCVWrapper {
    public boolean started = false;
    public int[] rgbBytes = null;
    public Bitmap previewBitmap;

    public Mat mYuv;
    public Mat mBgr;
    public Mat mYuvNew;
    public Mat mGray;

    public int previewHeight, previewWidth;

    public OpenCVWrapper() {
        ensureTargetLoaded();
    }

    /**
     * The constructor calls this, so no instance is created while DorbenorCamera is uninitialized.
     */
    public final void ensureTargetLoaded() {
        if (!DorbenorCamera.INSTANCE.initialized()) {
            throw new IllegalStateException("DorbenorCamera not initialized");
        }
    }

    /*** Native to C++ ***/
    public native void CropImage(double[] pointArray, long inputImage, long outputImage1, long outputImage2,
            SnappingLines snappingLines, int rotation, boolean withNeural);

    public native void EnhanceImage(long inputImage, int toolBarPosition, double sharpenValue);

    public native void EnhanceImageV2(long inputImage, boolean isEnhanced, double camWeight);

    public native void RotateImage(long input, long output1, long output2, int rotation);

    public native void NeuralCornerDetectPreview(double[] pointArray, long mYuv, boolean isLargeObject);

    public native void ManualCropImage(double[] pointsArray, long inputImage, long warpedImage, int rotation);

    /***** Start Camera Frame Detection *********/

    public void start(int height, int width, boolean isLargeObject) {
        Crashlytics.setString("supported_CPU_ABI", Arrays.toString(Build.SUPPORTED_ABIS));
        mBgr = new Mat();
        mGray = new Mat();

        this.previewHeight = height;
        this.previewWidth = width;

        // Holds one ARGB int per preview pixel, so 640x480 needs 307200 entries.
        rgbBytes = new int[width * height];
        // A YUV420SP frame is the full-height luma plane followed by half-height interleaved
        // chroma, so a 480-row preview needs 720 rows of single bytes.
        mYuv = new Mat(height + (height / 2), width, CvType.CV_8UC1);
        mYuvNew = new Mat(height + (height / 2), width, CvType.CV_8UC1);

        previewBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        started = true;
    }

    /**
     * started is cleared first so corner_detect_preview returns defaults. Fields are nulled, so
     * calling stop twice does nothing more.
     */
    public void stop() {
        started = false;

        if (mYuv != null)
            mYuv.release();
        if (mBgr != null) {
            mBgr.release();
        }
        if (mYuvNew != null)
            mYuvNew.release();
        if (mGray != null) {
            mGray.release();
        }

        mBgr = null;
        mYuv = null;
        mYuvNew = null;
        mGray = null;
    }

    public boolean isStarted() {
        return started;
    }

    /**
     * The original is stored only for a non-zero rotation. With zero rotation the result keeps
     * whatever original Mat it already had.
     */
    public void manualDeskew(ImageProcess imgProcess, int rotation) {
        ImageContext imageContext = imgProcess.getImageContext();
        Mat original = Imgcodecs.imdecode(new MatOfByte(imageContext.getOriginalImage()), Imgcodecs.IMREAD_UNCHANGED);
        Mat croppedMat = new Mat();
        this.ManualCropImage(imageContext.getPointsAsDouble(), original.getNativeObjAddr(), croppedMat.getNativeObjAddr(),
                rotation);

        if (rotation != 0) {
            imgProcess.getImageContext().getImageProcessingResult().setOriginalMat(original);
        }

        imgProcess.getImageContext().getImageProcessingResult().setCroppedMat(croppedMat);
    }

    /**
     * All three images are rotated by the same amount. If decoding or the native call throws, no
     * Mat is stored in the result and the error is only logged and reported.
     */
    public void rotateImage(ImageProcess imgProcess, int arg) {
        Log.d("@", "rotateImage:rotation " + arg);
        ImageContext imageContext = imgProcess.getImageContext();
        try {
            Mat original = Imgcodecs.imdecode(new MatOfByte(imageContext.getOriginalImage()), Imgcodecs.IMREAD_UNCHANGED);
            Mat croppedMat = Imgcodecs.imdecode(new MatOfByte(imageContext.getCroppedImage()), Imgcodecs.IMREAD_UNCHANGED);
            Mat enhancedMat = Imgcodecs.imdecode(new MatOfByte(imageContext.getEnhancedImage()), Imgcodecs.IMREAD_UNCHANGED);

            this.RotateImage(original.getNativeObjAddr(), croppedMat.getNativeObjAddr(), enhancedMat.getNativeObjAddr(), arg);

            imgProcess.getImageContext().getImageProcessingResult().setOriginalMat(original);
            imgProcess.getImageContext().getImageProcessingResult().setCroppedMat(croppedMat);
            imgProcess.getImageContext().getImageProcessingResult().setEnhancedMat(enhancedMat);
        } catch (Throwable t){
            Crashlytics.logException(t);
            Log.e("OpenCVWrapper", "rotateImage(): an error has occurred " + t);
        }
    }

    /**
     * Eight coordinate slots of -1 mean no corners were found. Slots 8 to 10 are set to 1,
     * matching what a successful detection writes to slots 9 and 10.
     */
    public float[] getDefaultValues() {
        float[] resultWrst = new float[11];
        for (int i = 0; i < 8; i++) {
            resultWrst[i] = -1;
        }
        resultWrst[8] = 1;
        resultWrst[9] = 1;
        resultWrst[10] = 1;
        return resultWrst;
    }

    public float[] corner_detect_preview(byte[] byteArray, PytorchPageDetector detector, boolean isLargeObject) {
        // Calling this before start() or after stop() returns defaults instead of throwing.
        if (!started || mYuv == null) {
            Log.w("OpenCVWrapper", "corner_detect_preview called before OpenCVWrapper is started.");
            return getDefaultValues();
        }

        Bitmap resizedBitmap = null;
        Bitmap outputBitmap = null;

        try {
            double[] resultArray = new double[11];
            float[] resultFloats = new float[11];

            // byteArray must be a YUV420SP frame of the size given to start().
            ImageUtils.convertYUV420SPToARGB8888(byteArray, previewWidth, previewHeight, rgbBytes);
            previewBitmap.setPixels(rgbBytes, 0, previewWidth, 0, 0, previewWidth, previewHeight);

            // The detector works on 256x256 input, so the preview is scaled to that size first.
            Matrix croppingMat = ImageUtils.getTransformationMatrix(previewBitmap.getWidth(), previewBitmap.getHeight(),
                    256, 256, 0, false);
            resizedBitmap = Bitmap.createBitmap(previewBitmap, 0, 0, previewBitmap.getWidth(),
                    previewBitmap.getHeight(), croppingMat, true);

            outputBitmap = detector.process(resizedBitmap);
            // This is the reverse transform, taking detector coordinates from 256x256 back to
            // preview size.
            croppingMat = ImageUtils.getTransformationMatrix(256, 256,
                    previewBitmap.getWidth(), previewBitmap.getHeight(), 0, false);

            // Checked again after the detector call, so a session stopped in the meantime yields
            // defaults rather than writing into released Mats.
            if (started && mYuv != null) {
                org.opencv.android.Utils.bitmapToMat(outputBitmap, mYuv);
                NeuralCornerDetectPreview(resultArray, mYuv.getNativeObjAddr(), isLargeObject);

                boolean needMapping = false;
                // Only slots 0 to 7 are coordinates. Infinite or -1 values become -1.
                for (int i = 0; i < 8; i++) {
                    if (!Double.isInfinite(resultArray[i]) && resultArray[i] != -1) {
                        resultFloats[i] = (float) resultArray[i];
                        // mapPoints reads the array as x,y pairs, and it runs only if at least one
                        // coordinate is non-negative.
                        needMapping = needMapping || resultFloats[i] >= 0;
                    } else {
                        resultFloats[i] = -1.0f;
                    }
                }

                if (needMapping) {
                    croppingMat.mapPoints(resultFloats);
                }
                // Slot 8 comes from the native call unmapped. Slots 9 and 10 are fixed at 1, as in
                // the defaults.
                resultFloats[8] = (float) resultArray[8];
                resultFloats[9] = 1;
                resultFloats[10] = 1;
            } else {
                Log.w("OpenCVWrapper", "corner_detect_preview called after camera session closed.");
                return getDefaultValues();
            }
            return resultFloats;
        } catch (Exception e) {
            Crashlytics.logException(e);
            Log.e("OpenCVWrapper", "an error has occured while running C CornerDetectPreview: " + e.getMessage());
            e.printStackTrace();
            return getDefaultValues();
        } finally {
            if (resizedBitmap != null)
                resizedBitmap.recycle();
            if (outputBitmap != null)
                outputBitmap.recycle();
        }
    }

    /*** BitMap to Mat to C processing ***/
    public void cropImage(ImageProcess imgProcess, PytorchPageDetector detector, boolean isLarge) {
        // The original is decoded twice: once as a Mat for the native crop, and once as a Bitmap
        // that is scaled to 256x256 for the detector.
        try {
            Mat original = Imgcodecs.imdecode(new MatOfByte(imgProcess.getImageContext().getOriginalImage()),
                    Imgcodecs.IMREAD_UNCHANGED);
            byte[] inputArray = imgProcess.getImageContext().getOriginalImage();
            Bitmap ourBitmap = BitmapFactory.decodeByteArray(inputArray, 0, inputArray.length);

            Matrix croppingMat = ImageUtils.getTransformationMatrix(ourBitmap.getWidth(), ourBitmap.getHeight(),
                    256, 256, 0, false);
            Bitmap resizedBitmap = Bitmap.createBitmap(ourBitmap, 0, 0, ourBitmap.getWidth(), ourBitmap.getHeight(),
                    croppingMat, true);

            Bitmap outputBitmap = detector.process(resizedBitmap);
            SnappingLines snappingLines = new SnappingLines();
            Mat croppedMat = new Mat();
            Mat outputmat = new Mat();
            org.opencv.android.Utils.bitmapToMat(outputBitmap, outputmat);

            // The native crop uses the rotation saved with the file.
            int rotation = imgProcess.getImageContext().getSavedFileRotation();

            this.CropImage(imgProcess.getImageContext().getPointsAsDouble(), original.getNativeObjAddr(),
                    outputmat.getNativeObjAddr(), croppedMat.getNativeObjAddr(), snappingLines, rotation, isLarge);

            // As in manualDeskew, the original Mat is replaced only for a non-zero rotation.
            if (rotation != 0) {
                imgProcess.getImageContext().getImageProcessingResult().setOriginalMat(original);
            }
            imgProcess.getImageContext().getImageProcessingResult().setCroppedMat(croppedMat);
            imgProcess.getImageContext().setSnappingLines(snappingLines);
        } catch (Throwable t){
            Crashlytics.logException(t);
            Log.e("OpenCVWrapper", "cropImage(): an error has occurred " + t);
        }
    }

    // stores enhancedMat in the processing result
    public void enhanceImage(ImageProcess imgProcess, int toolBarPosition, double sharpenValue) {
        // The cropped image is enhanced in place and then stored. Failures are only logged and
        // reported.
        try {
            Mat resultMat = Imgcodecs.imdecode(new MatOfByte(imgProcess.getImageContext().getCroppedImage()),
                    Imgcodecs.IMREAD_UNCHANGED);
            this.EnhanceImage(resultMat.getNativeObjAddr(), toolBarPosition, sharpenValue);
            imgProcess.getImageContext().getImageProcessingResult().setEnhancedMat(resultMat);
        } catch (Throwable t){
            Crashlytics.logException(t);
            Log.e("OpenCVWrapper", "enhanceImage(imgProcess): an error has occurred " + t);
        }
    }

    // stores enhancedMat in the processing result
    public void enhanceImageV2(ImageProcess imgProcess, boolean isEnhance, double camWeight) {
        try {
            Mat resultMat = Imgcodecs.imdecode(new MatOfByte(imgProcess.getImageContext().getCroppedImage()),
                    Imgcodecs.IMREAD_UNCHANGED);
            this.EnhanceImageV2(resultMat.getNativeObjAddr(), isEnhance, camWeight);
            imgProcess.getImageContext().getImageProcessingResult().setEnhancedMat(resultMat);
        } catch (Throwable t){
            Crashlytics.logException(t);
            Log.e("OpenCVWrapper", "enhanceImage(imgProcess): an error has occurred " + t);
        }
    }

    // returns Mat
    public Mat enhanceImageV2(byte[] byteArray, boolean isEnhance, double camWeight) {
        // Unlike the ImageProcess variant, this throws on failure, and the caller owns the
        // returned Mat.
        Mat resultMat = Imgcodecs.imdecode(new MatOfByte(byteArray), Imgcodecs.IMREAD_UNCHANGED);
        this.EnhanceImageV2(resultMat.getNativeObjAddr(), isEnhance, camWeight);
        return resultMat;
    }

    public Mat enhanceImage(byte[] byteArray, int toolBarPosition, double sharpenValue) {
        Mat resultMat = Imgcodecs.imdecode(new MatOfByte(byteArray), Imgcodecs.IMREAD_UNCHANGED);
        this.EnhanceImage(resultMat.getNativeObjAddr(), toolBarPosition, sharpenValue);
        return resultMat;
    }
}
