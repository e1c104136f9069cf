// Stand-in for the camera library's Camera2 engine (the camera device can't be had here): the same
// stand-in camera as CameraEngine, reporting itself as a Camera2 camera.
package com.commonsware.cwac.cam2;

import android.content.Context;

public class CameraTwoEngine extends CameraEngine {
    CameraTwoEngine(Context context) {
        super(context);
        getProcessFrameProperties().setCameraType(ProcessFrameProperties.CameraType.CAMERA_TWO);
    }
}
