// Stand-in for the camera library's flash modes (the camera device can't be had here). Each mode
// carries the icon that shows it.
package com.commonsware.cwac.cam2;

import com.dorbenor.android.camera.R;

public enum FlashMode {
    OFF(R.drawable.ic_flash_off), TORSH(R.drawable.ic_flash_on);

    public final int flashRessource;

    FlashMode(int flashRessource) {
        this.flashRessource = flashRessource;
    }
}
