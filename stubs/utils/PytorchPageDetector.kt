// Stand-in for the PyTorch page-segmentation model, which can't be had here (no model file, no
// PyTorch runtime). Like the model, it turns a picture into a mask of the same size, white where
// the page is and black elsewhere; it takes the page to be what is brighter than Otsu's threshold
// of the picture's luminance, as a sheet of paper is before a darker background.
package utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color

class PytorchPageDetector(context: Context) {

    fun process(bitmap: Bitmap): Bitmap {
        val width = bitmap.width
        val height = bitmap.height
        val pixels = IntArray(width * height)
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height)
        val luminance = IntArray(pixels.size) { i ->
            val p = pixels[i]
            (299 * Color.red(p) + 587 * Color.green(p) + 114 * Color.blue(p)) / 1000
        }
        val threshold = otsuThreshold(luminance)
        val mask = IntArray(pixels.size) { i -> if (luminance[i] > threshold) Color.WHITE else Color.BLACK }
        return Bitmap.createBitmap(mask, width, height, Bitmap.Config.ARGB_8888)
    }

    /**
     * The grey level that best splits the histogram into two classes.
     */
    private fun otsuThreshold(values: IntArray): Int {
        val histogram = IntArray(256)
        values.forEach { histogram[it.coerceIn(0, 255)]++ }
        val total = values.size.toDouble()
        val sumAll = (0..255).sumOf { it.toDouble() * histogram[it] }
        var sumBackground = 0.0
        var weightBackground = 0.0
        var bestVariance = -1.0
        var threshold = 127
        for (level in 0..255) {
            weightBackground += histogram[level]
            if (weightBackground == 0.0) continue
            val weightForeground = total - weightBackground
            if (weightForeground == 0.0) break
            sumBackground += level.toDouble() * histogram[level]
            val meanBackground = sumBackground / weightBackground
            val meanForeground = (sumAll - sumBackground) / weightForeground
            val variance = weightBackground * weightForeground * (meanBackground - meanForeground) * (meanBackground - meanForeground)
            if (variance > bestVariance) {
                bestVariance = variance
                threshold = level
            }
        }
        return threshold
    }
}
