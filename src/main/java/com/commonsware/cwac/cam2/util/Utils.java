package com.commonsware.cwac.cam2.util;

import android.os.Build;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import com.commonsware.cwac.cam2.CameraConstraints;
import com.commonsware.cwac.cam2.ImageContext;

/**
 * The camera preferences that the camera is opened with, and size helpers. The preferences live
 * for the process and are set again each time a camera screen starts.
 */
public class Utils {
    private static ImageContext.CameraResolutionQuality preferredImageQuality =
            ImageContext.CameraResolutionQuality.HIGH;
    private static String preferredRatio = CameraConstraints.CamRatio.Ratio_4_3.toString();
    private static String preferredResolution = null;

    public static void setPreferredImageQuality(ImageContext.CameraResolutionQuality quality) {
        preferredImageQuality = quality;
    }

    public static ImageContext.CameraResolutionQuality getPreferredImageQuality() {
        return preferredImageQuality;
    }

    /**
     * Takes the ratio in its toString form, "4:3" or "16:9".
     */
    public static void setPreferredRatio(String ratio) {
        preferredRatio = ratio;
    }

    /**
     * 16:9 only for exactly "16:9"; anything else is 4:3.
     */
    public static CameraConstraints.CamRatio getPreferredRatio() {
        return CameraConstraints.CamRatio.Ratio_16_9.toString().equals(preferredRatio)
                ? CameraConstraints.CamRatio.Ratio_16_9 : CameraConstraints.CamRatio.Ratio_4_3;
    }

    /**
     * Takes the picture size as "width:height", e.g. "1920:1080".
     */
    public static void setPreferredResolution(String resolution) {
        preferredResolution = resolution;
    }

    /**
     * The preferred picture size with the short side as width, or null when none is set or it
     * does not read as "width:height".
     */
    public static Size getPreferredResolution() {
        if (preferredResolution == null) return null;
        String[] parts = preferredResolution.split(":");
        if (parts.length != 2) return null;
        try {
            int a = Integer.parseInt(parts[0].trim());
            int b = Integer.parseInt(parts[1].trim());
            return new Size(Math.min(a, b), Math.max(a, b));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * The short side of the preferred picture size, or -1 when there is none.
     */
    public static int getPreferredShownPictureWidth() {
        Size size = getPreferredResolution();
        return size == null ? -1 : size.getWidth();
    }

    /**
     * Long side over short side, so a size and its rotation give the same ratio: 1920x1080 and
     * 1080x1920 both give 1.78.
     */
    public static double getAspectRatio(Size size) {
        double longSide = Math.max(size.getWidth(), size.getHeight());
        double shortSide = Math.min(size.getWidth(), size.getHeight());
        return longSide / shortSide;
    }

    /**
     * True when both sizes have the same aspect ratio, within 0.01.
     */
    public static boolean matchAspectRatio(Size first, Size second) {
        if (first == null || second == null) return false;
        return Math.abs(getAspectRatio(first) - getAspectRatio(second)) < 0.01;
    }

    public static void logDeviceInfo() {
        Crashlytics.setString("device_manufacturer", Build.MANUFACTURER);
        Crashlytics.setString("device_model", Build.MODEL);
        Crashlytics.setString("device_product", Build.PRODUCT);
        Crashlytics.setInt("device_sdk", Build.VERSION.SDK_INT);
    }

    /**
     * The sizes with the aspect ratio of the given one, in either orientation.
     */
    public static List<Size> filterSizes(List<Size> sizes, Size ratio) {
        List<Size> result = new ArrayList<>();
        for (Size size : sizes) {
            if (matchAspectRatio(size, ratio)) result.add(size);
        }
        return result;
    }

    /**
     * Drops each size that has within 5% of the pixels of the size after it; the last one stays.
     */
    public static List<Size> filterSimilarSizes(List<Size> sizes) {
        List<Size> result = new ArrayList<>();
        for (int i = 0; i < sizes.size(); i++) {
            if (i == sizes.size() - 1) {
                result.add(sizes.get(i));
            } else {
                long first = sizes.get(i).getPixelSum();
                long next = sizes.get(i + 1).getPixelSum();
                if (Math.abs(first - next) * 100 >= 5 * Math.max(first, next)) result.add(sizes.get(i));
            }
        }
        return result;
    }

    public static boolean isSameRatio(int width, int height, int otherWidth, int otherHeight) {
        return matchAspectRatio(new Size(width, height), new Size(otherWidth, otherHeight));
    }

    /**
     * The four largest sizes, smallest first.
     */
    public static List<Size> filterPictureSizesAndSort(List<Size> sizes) {
        List<Size> sorted = new ArrayList<>(sizes);
        Collections.sort(sorted, new CompareSizesByArea());
        return sorted.subList(Math.max(sorted.size() - 4, 0), sorted.size());
    }

    public static class CompareSizesByArea implements Comparator<Size> {
        @Override
        public int compare(Size lhs, Size rhs) {
            return Long.signum((long) lhs.getWidth() * lhs.getHeight() - (long) rhs.getWidth() * rhs.getHeight());
        }
    }
}
