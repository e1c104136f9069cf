package utils;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.ScaleGestureDetector;

/**
 * A utility class that can be used to get scaling values.
 */
public class ScaleGestureDetectorCompat {

    /**
     * Get the scaling on the horizontal 'X' axis of the screen.
     * @param gestureDetector the detector which detected the gesture.
     * @return the scaling value.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static float getCurrentSpanX(ScaleGestureDetector gestureDetector) {
        // TargetApi only silences lint for this call. The device must still support API 11 for it
        // to run.
        return gestureDetector.getCurrentSpanX();
    }

    /**
     * Get the scaling on the vertical 'Y' axis of the screen.
     * @param gestureDetector the detector which detected the gesture.
     * @return the scaling value.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static float getCurrentSpanY(ScaleGestureDetector gestureDetector) {
        return gestureDetector.getCurrentSpanY();
    }


}
