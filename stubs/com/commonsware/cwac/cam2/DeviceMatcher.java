// Stand-in for the camera library's device checks (the camera device can't be had here): they
// describe the stand-in camera, which works with either engine.
package com.commonsware.cwac.cam2;

public class DeviceMatcher {

    public static boolean isProblematicDeviceOnNewCameraApi() {
        return false;
    }

    public static boolean supportsCameraTwo() {
        return true;
    }
}
