// Stand-in for the camera library's lens facings (the camera device can't be had here).
package com.commonsware.cwac.cam2;

public enum Facing {
    BACK, FRONT
}
