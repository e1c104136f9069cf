package com.commonsware.cwac.cam2;

/**
 * Limits the camera is opened with.
 */
public class CameraConstraints {

    /**
     * The ratio a device with known camera constraints starts with, in the stored form ("4:3").
     */
    public String defaultCamRatio;

    /**
     * The constraints known for the device the app runs on, or null when none are known, as for
     * the stand-in camera device.
     */
    public static CameraConstraints get() {
        return null;
    }

    /**
     * The aspect ratio of preview and picture. toString gives the long side first, "4:3" or
     * "16:9", which is the form the ratio is stored in.
     */
    public enum CamRatio {
        Ratio_4_3(4, 3),
        Ratio_16_9(16, 9);

        public final int longSide;
        public final int shortSide;

        CamRatio(int longSide, int shortSide) {
            this.longSide = longSide;
            this.shortSide = shortSide;
        }

        @Override
        public String toString() {
            return longSide + ":" + shortSide;
        }
    }
}
