// Stand-in for the camera library's focus modes (the camera device can't be had here): the
// stand-in camera has a fixed focus, so the mode is only recorded.
package com.commonsware.cwac.cam2;

public enum FocusMode {
    CONTINUOUS, OFF
}
