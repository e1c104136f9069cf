// Stand-in for the camera library's description of one camera (the camera device can't be had
// here): its lens and the picture sizes it offers, landscape as a sensor gives them.
package com.commonsware.cwac.cam2;

import com.commonsware.cwac.cam2.util.Size;

import java.util.List;

public class CameraDescriptor {
    private final Facing facing;
    private final List<Size> pictureSizes;

    CameraDescriptor(Facing facing, List<Size> pictureSizes) {
        this.facing = facing;
        this.pictureSizes = pictureSizes;
    }

    public Facing getFacing() {
        return facing;
    }

    public List<Size> getPictureSizes() {
        return pictureSizes;
    }
}
