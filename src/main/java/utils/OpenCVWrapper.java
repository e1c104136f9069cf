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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import models.SnappingLines;

import org.opencv.core.Core;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.MatOfByte;
import org.opencv.core.MatOfPoint;
import org.opencv.core.MatOfPoint2f;
import org.opencv.core.Scalar;
import org.opencv.imgcodecs.Imgcodecs;
import org.opencv.imgproc.Imgproc;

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

    /*
     * The image routines below take their Mats by native address. They work on borrowed Mats,
     * which leave the native object to its owner.
     */

    /**
     * Turns the image at inputImage upright by rotation degrees (clockwise) and writes the page
     * in it, straightened, to outputImage2. The page corners are pointArray (top right, bottom
     * right, bottom left, top left, in the upright image); when they are missing (-1) they are
     * found in the page mask at outputImage1 and written to pointArray. Without corners the whole
     * image is the page. The page's edges go to snappingLines.
     */
    public void CropImage(double[] pointArray, long inputImage, long outputImage1, long outputImage2,
            SnappingLines snappingLines, int rotation, boolean withNeural) {
        Mat original = borrow(inputImage);
        rotateInPlace(original, rotation);
        double[] corners = validCorners(pointArray) ? pointArray : null;
        if (corners == null) {
            Mat mask = toBinary(borrow(outputImage1));
            rotateInPlace(mask, rotation);
            double[] found = findPageCorners(mask);
            double scaleX = (double) original.cols() / mask.cols();
            double scaleY = (double) original.rows() / mask.rows();
            mask.release();
            if (found != null) {
                corners = new double[8];
                // found runs top left, top right, bottom right, bottom left
                int[] order = {1, 2, 3, 0};
                for (int i = 0; i < 4; i++) {
                    corners[2 * i] = found[2 * order[i]] * scaleX;
                    corners[2 * i + 1] = found[2 * order[i] + 1] * scaleY;
                }
                if (pointArray != null && pointArray.length >= 8) {
                    System.arraycopy(corners, 0, pointArray, 0, 8);
                }
            }
        }
        Mat page = corners != null ? warp(original, corners) : original.clone();
        if (corners != null && snappingLines != null) {
            for (int i = 0; i < 4; i++) {
                int j = (i + 1) % 4;
                snappingLines.addLine((float) corners[2 * i], (float) corners[2 * i + 1],
                        (float) corners[2 * j], (float) corners[2 * j + 1]);
            }
        }
        page.copyTo(borrow(outputImage2));
        page.release();
    }

    /**
     * Enhances a page in place. toolBarPosition is the method: 1 (gray) gives an even grey page,
     * any other value keeps the colours; sharpenValue (0 to 1) is how strongly the page is
     * evened out and sharpened.
     */
    public void EnhanceImage(long inputImage, int toolBarPosition, double sharpenValue) {
        Mat image = borrow(inputImage);
        Mat result = toolBarPosition == 1 ? toGray(image) : toColor(image);
        Mat blurred = new Mat();
        Imgproc.GaussianBlur(result, blurred, new org.opencv.core.Size(0, 0), 3);
        Core.addWeighted(result, 1 + sharpenValue, blurred, -sharpenValue, 0, result);
        Core.normalize(result, result, 0, 255, Core.NORM_MINMAX);
        blurred.release();
        result.copyTo(image);
        result.release();
    }

    /**
     * Enhances a page in place by lifting its background to white, which takes out shadows and
     * uneven light. isEnhanced keeps the colours, else the page turns grey; camWeight (0 to 1) is
     * how much of the evened page is blended over the original.
     */
    public void EnhanceImageV2(long inputImage, boolean isEnhanced, double camWeight) {
        Mat image = borrow(inputImage);
        Mat source = isEnhanced ? toColor(image) : toGray(image);
        List<Mat> channels = new ArrayList<>();
        Core.split(source, channels);
        Mat kernel = Imgproc.getStructuringElement(Imgproc.MORPH_RECT, new org.opencv.core.Size(7, 7));
        for (Mat channel : channels) {
            Mat background = new Mat();
            Imgproc.dilate(channel, background, kernel);
            Imgproc.medianBlur(background, background, 21);
            Mat difference = new Mat();
            Core.absdiff(channel, background, difference);
            Core.subtract(new Mat(difference.size(), difference.type(), Scalar.all(255)), difference, difference);
            Core.normalize(difference, difference, 0, 255, Core.NORM_MINMAX);
            Core.addWeighted(difference, camWeight, channel, 1 - camWeight, 0, channel);
            background.release();
            difference.release();
        }
        Mat result = new Mat();
        Core.merge(channels, result);
        for (Mat channel : channels) channel.release();
        kernel.release();
        source.release();
        result.copyTo(image);
        result.release();
    }

    /**
     * Turns the three images in place by rotation degrees clockwise.
     */
    public void RotateImage(long input, long output1, long output2, int rotation) {
        rotateInPlace(borrow(input), rotation);
        rotateInPlace(borrow(output1), rotation);
        rotateInPlace(borrow(output2), rotation);
    }

    /**
     * Finds the page in the preview mask at mYuv (white page on black). pointArray gets its
     * corners in mask pixels, top left, top right, bottom right, bottom left (all -1 when there is
     * no page), and in slot 8 1 when the page covers enough of the view to be read, else 0; a
     * large object such as a box must cover more.
     */
    public void NeuralCornerDetectPreview(double[] pointArray, long mYuv, boolean isLargeObject) {
        Mat mask = toBinary(borrow(mYuv));
        double[] corners = findPageCorners(mask);
        Arrays.fill(pointArray, 0, 8, -1);
        pointArray[8] = 0;
        if (corners != null) {
            System.arraycopy(corners, 0, pointArray, 0, 8);
            double area = Imgproc.contourArea(new MatOfPoint2f(cornerPoints(corners)));
            double covered = area / (mask.rows() * (double) mask.cols());
            pointArray[8] = covered >= (isLargeObject ? 0.3 : 0.15) ? 1 : 0;
        }
        mask.release();
    }

    /**
     * Writes the page in inputImage, straightened by the corners in pointsArray (top right,
     * bottom right, bottom left, top left; the whole image when they are missing), to
     * warpedImage, turned by rotation degrees clockwise.
     */
    public void ManualCropImage(double[] pointsArray, long inputImage, long warpedImage, int rotation) {
        Mat input = borrow(inputImage);
        Mat page = validCorners(pointsArray) ? warp(input, pointsArray) : input.clone();
        rotateInPlace(page, rotation);
        page.copyTo(borrow(warpedImage));
        page.release();
    }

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
    public synchronized void stop() {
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
            synchronized (this) {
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
    public void enhanceImage(ImageProcess imgProcess, int toolBarPosition, float sharpenValue) {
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
    public void enhanceImageV2(ImageProcess imgProcess, boolean isEnhance, float camWeight) {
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
    public Mat enhanceImageV2(byte[] byteArray, boolean isEnhance, float camWeight) {
        // Unlike the ImageProcess variant, this throws on failure, and the caller owns the
        // returned Mat.
        Mat resultMat = Imgcodecs.imdecode(new MatOfByte(byteArray), Imgcodecs.IMREAD_UNCHANGED);
        this.EnhanceImageV2(resultMat.getNativeObjAddr(), isEnhance, camWeight);
        return resultMat;
    }

    public Mat enhanceImage(byte[] byteArray, int toolBarPosition, float sharpenValue) {
        Mat resultMat = Imgcodecs.imdecode(new MatOfByte(byteArray), Imgcodecs.IMREAD_UNCHANGED);
        this.EnhanceImage(resultMat.getNativeObjAddr(), toolBarPosition, sharpenValue);
        return resultMat;
    }

    /**
     * The Mat at address, without taking it over: its owner still frees it.
     */
    private static Mat borrow(long address) {
        return new Mat(address) {
            @Override
            protected void finalize() {
            }
        };
    }

    private static boolean validCorners(double[] corners) {
        if (corners == null || corners.length < 8) return false;
        for (int i = 0; i < 8; i++) {
            if (corners[i] < 0 || Double.isNaN(corners[i]) || Double.isInfinite(corners[i])) return false;
        }
        return true;
    }

    /**
     * Turns mat in place by degrees clockwise, a multiple of 90.
     */
    private static void rotateInPlace(Mat mat, int degrees) {
        int turns = ((degrees / 90) % 4 + 4) % 4;
        if (turns == 0 || mat.empty()) return;
        Mat turned = new Mat();
        Core.rotate(mat, turned, turns == 1 ? Core.ROTATE_90_CLOCKWISE
                : turns == 2 ? Core.ROTATE_180 : Core.ROTATE_90_COUNTERCLOCKWISE);
        turned.copyTo(mat);
        turned.release();
    }

    private static Mat toGray(Mat image) {
        Mat gray = new Mat();
        if (image.channels() == 1) image.copyTo(gray);
        else Imgproc.cvtColor(image, gray, image.channels() == 4 ? Imgproc.COLOR_BGRA2GRAY : Imgproc.COLOR_BGR2GRAY);
        return gray;
    }

    private static Mat toColor(Mat image) {
        Mat color = new Mat();
        if (image.channels() == 3) image.copyTo(color);
        else Imgproc.cvtColor(image, color, image.channels() == 4 ? Imgproc.COLOR_BGRA2BGR : Imgproc.COLOR_GRAY2BGR);
        return color;
    }

    /**
     * A mask as 0 and 255: what is brighter than mid grey is set.
     */
    private static Mat toBinary(Mat mask) {
        Mat binary = toGray(mask);
        Imgproc.threshold(binary, binary, 127, 255, Imgproc.THRESH_BINARY);
        return binary;
    }

    /**
     * The corners of the largest white shape in a binary mask, top left, top right, bottom right,
     * bottom left, or null when there is none of at least 5% of the mask.
     */
    private static double[] findPageCorners(Mat binary) {
        List<MatOfPoint> contours = new ArrayList<>();
        Mat hierarchy = new Mat();
        Imgproc.findContours(binary.clone(), contours, hierarchy, Imgproc.RETR_EXTERNAL, Imgproc.CHAIN_APPROX_SIMPLE);
        hierarchy.release();
        MatOfPoint largest = null;
        double largestArea = 0;
        for (MatOfPoint contour : contours) {
            double area = Imgproc.contourArea(contour);
            if (area > largestArea) {
                largestArea = area;
                largest = contour;
            }
        }
        if (largest == null || largestArea < 0.05 * binary.rows() * binary.cols()) return null;
        MatOfPoint2f curve = new MatOfPoint2f(largest.toArray());
        MatOfPoint2f approx = new MatOfPoint2f();
        Imgproc.approxPolyDP(curve, approx, 0.02 * Imgproc.arcLength(curve, true), true);
        org.opencv.core.Point[] points = approx.toArray();
        if (points.length != 4 || !Imgproc.isContourConvex(new MatOfPoint(points))) {
            points = new org.opencv.core.Point[4];
            Imgproc.minAreaRect(curve).points(points);
        }
        org.opencv.core.Point topLeft = points[0], topRight = points[0], bottomRight = points[0], bottomLeft = points[0];
        for (org.opencv.core.Point p : points) {
            if (p.x + p.y < topLeft.x + topLeft.y) topLeft = p;
            if (p.x + p.y > bottomRight.x + bottomRight.y) bottomRight = p;
            if (p.y - p.x < topRight.y - topRight.x) topRight = p;
            if (p.y - p.x > bottomLeft.y - bottomLeft.x) bottomLeft = p;
        }
        return new double[]{topLeft.x, topLeft.y, topRight.x, topRight.y,
                bottomRight.x, bottomRight.y, bottomLeft.x, bottomLeft.y};
    }

    private static org.opencv.core.Point[] cornerPoints(double[] corners) {
        org.opencv.core.Point[] points = new org.opencv.core.Point[4];
        for (int i = 0; i < 4; i++) points[i] = new org.opencv.core.Point(corners[2 * i], corners[2 * i + 1]);
        return points;
    }

    /**
     * The quadrilateral with corners top right, bottom right, bottom left, top left, straightened
     * into a rectangle as large as its longer sides.
     */
    private static Mat warp(Mat image, double[] corners) {
        org.opencv.core.Point[] p = cornerPoints(corners);
        org.opencv.core.Point topRight = p[0], bottomRight = p[1], bottomLeft = p[2], topLeft = p[3];
        double width = Math.max(distance(topLeft, topRight), distance(bottomLeft, bottomRight));
        double height = Math.max(distance(topLeft, bottomLeft), distance(topRight, bottomRight));
        width = Math.max(1, Math.round(width));
        height = Math.max(1, Math.round(height));
        MatOfPoint2f source = new MatOfPoint2f(topLeft, topRight, bottomRight, bottomLeft);
        MatOfPoint2f target = new MatOfPoint2f(new org.opencv.core.Point(0, 0), new org.opencv.core.Point(width - 1, 0),
                new org.opencv.core.Point(width - 1, height - 1), new org.opencv.core.Point(0, height - 1));
        Mat transform = Imgproc.getPerspectiveTransform(source, target);
        Mat page = new Mat();
        Imgproc.warpPerspective(image, page, transform, new org.opencv.core.Size(width, height));
        transform.release();
        return page;
    }

    private static double distance(org.opencv.core.Point a, org.opencv.core.Point b) {
        return Math.hypot(a.x - b.x, a.y - b.y);
    }
}
