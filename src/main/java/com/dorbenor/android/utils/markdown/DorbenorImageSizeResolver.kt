package com.dorbenor.android.utils.markdown

import android.graphics.Rect
import io.noties.markwon.image.AsyncDrawable
import io.noties.markwon.image.ImageSize
import io.noties.markwon.image.ImageSizeResolver

class DorbenorImageSizeResolver(val maxImageWidth: Int, val maxImageHeight:Int): ImageSizeResolver() {

    val UNIT_PERCENT = "%"
    val UNIT_EM = "em"

    /**
     * Em units scale with the last known markdown text size; the canvas width is passed on but not
     * used.
     */
    override fun resolveImageSize(drawable: AsyncDrawable): Rect {
        val size = drawable.imageSize
        val currentBounds = drawable.result.bounds

        val cw = drawable.lastKnownCanvasWidth
        val ts = drawable.lastKnowTextSize
        return resolveImageSize(size, currentBounds, cw, ts)
    }

    /**
     * THis is overrided version of resolveimage size to change tghe way of resolving the unit in em. This uses the mark down text size.
     * @param imageSize: size of the image.
     * @param imageBounds: Bounds of the image.
     * @param canvasWidthToIgnore: canvas width, unused
     * @param textSize: text raw size to resolve unit em
     */
    fun resolveImageSize(
            imageSize: ImageSize?,
            imageBounds: Rect,
            canvasWidthToIgnore: Int,
            textSize: Float): Rect {
        val maxWidth = maxImageWidth
        // Without an explicit size, only oversized images change; e.g. 1600x900 with max 800x800
        // becomes 800x450.
        if (imageSize == null) {
            // in case the image is larger than the max size -> scale it down proportionally
            if (imageBounds.width() > maxWidth || imageBounds.height() > maxImageHeight) {
                return getThumbnailRect(imageBounds.width(), imageBounds.height(), maxImageWidth, maxImageHeight)
            }
            return imageBounds
        }
        val dimensionWidth: ImageSize.Dimension? = imageSize.width
        val dimensionHeight: ImageSize.Dimension? = imageSize.height
        val originalWidth: Int = imageBounds.width()
        val originalHeight: Int = imageBounds.height()
        // A zero original height makes this infinite or NaN.
        val ratio = originalWidth.toFloat() / originalHeight

        // a percent width is taken relative to maxImageWidth
        var newBounds = imageBounds
        if (dimensionWidth != null) {
            val imageWidth: Int = if (UNIT_PERCENT == dimensionWidth.unit) {
                (maxWidth * (dimensionWidth.value / 100F) + .5F).toInt()
            } else {
                resolveAbsolute(dimensionWidth, originalWidth, textSize)
            }

            // if height is missing or in `%` -> derive it from the original ratio,
            // otherwise resolve it as well
            val imageHeight: Int = if (dimensionHeight == null || UNIT_PERCENT == dimensionHeight.unit) {
                (imageWidth / ratio + .5F).toInt()
            } else {
                resolveAbsolute(dimensionHeight, originalHeight, textSize)
            }
            newBounds = Rect(0, 0, imageWidth, imageHeight)
        } else if (dimensionHeight != null && UNIT_PERCENT != dimensionHeight.unit) {
            val h = resolveAbsolute(dimensionHeight, originalHeight, textSize)
            newBounds = Rect(0, 0, (h * ratio + .5F).toInt(), h)
        }
        return newBounds
    }

    @Suppress("SameParameterValue")
    fun resolveAbsolute(dimension: ImageSize.Dimension, original: Int, textSize: Float): Int {
        // Em is multiplied by text size, e.g. 2em at 16f gives 32; other units use the raw value.
        // original is not used.
        val value = if (UNIT_EM == dimension.unit) {
            dimension.value * textSize
        } else {
            dimension.value
        }
        return (value + 0.5f).toInt()
    }

    companion object {
        fun getThumbnailRect(actualWidth: Int, actualHeight: Int, maxWidth: Int, maxHeight: Int): Rect {
            val aWidth = actualWidth.toFloat()
            val aHeight = actualHeight.toFloat()
            // The tighter limit wins so both sides fit; the results are truncated, not rounded.
            val scale = Math.min(maxWidth / aWidth, maxHeight / aHeight)
            return Rect(0, 0, (aWidth * scale).toInt(), (aHeight * scale).toInt())
        }
    }
}
