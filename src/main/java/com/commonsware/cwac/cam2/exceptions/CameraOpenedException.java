/*
 * Checked exception whose message always reports a failure to connect to the camera service.
 */
package com.commonsware.cwac.cam2.exceptions;

public class CameraOpenedException extends Exception {
    public CameraOpenedException() {
        super("Failed to connect to the camera service.");
    }
}
