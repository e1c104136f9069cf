/*
 * Loads the opencv_java4 native library through ReLinker and logs device info; initialized() turns
 * true only after init, not after loadLibrary alone.
 */
package com.dorbenor.camera

import android.content.Context
import com.commonsware.cwac.cam2.util.Utils
import com.getkeepsafe.relinker.ReLinker

object DorbenorCamera {
    private var initialized: Boolean = false

    fun init(context: Context) {
        loadLibrary(context)
        Utils.logDeviceInfo()
        initialized = true
    }

    fun loadLibrary(context: Context) {
        ReLinker.loadLibrary(context, "opencv_java4")
    }

    fun initialized() = initialized
}
