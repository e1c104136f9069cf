package start

import android.graphics.Bitmap
import android.graphics.Color
import org.opencv.android.Utils
import org.opencv.core.CvType
import org.opencv.core.Mat
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/**
 * OpenCV's Bitmap to Mat copy, which lives in OpenCV's Android native library that the JVM can't load
 * (the JVM build of OpenCV has the rest). Test classes that run the scanner name this shadow in their
 * @Config, with instrumentedPackages = ["org.opencv.android"].
 */
@Implements(Utils::class)
class OpenCvBitmaps {
    companion object {
        @JvmStatic
        @Implementation
        fun nBitmapToMat2(bitmap: Bitmap, address: Long, unPremultiplyAlpha: Boolean) {
            val pixels = IntArray(bitmap.width * bitmap.height)
            bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
            val rgba = ByteArray(pixels.size * 4)
            pixels.forEachIndexed { i, p ->
                rgba[4 * i] = Color.red(p).toByte()
                rgba[4 * i + 1] = Color.green(p).toByte()
                rgba[4 * i + 2] = Color.blue(p).toByte()
                rgba[4 * i + 3] = Color.alpha(p).toByte()
            }
            val mat = object : Mat(address) {
                override fun finalize() {}
            }
            mat.create(bitmap.height, bitmap.width, CvType.CV_8UC4)
            mat.put(0, 0, rgba)
        }
    }
}
