/*
 * Draws four tinted corner brackets around a box reported in the coordinates of a processed frame,
 * scaled into view space. highLight maps the bounds, sets running at once and posts the scaled
 * geometry to w, h, xPoint and yPoint on the UI thread. stop clears running. onDraw draws only
 * while running is true and the derived corner size is at least one pixel. Corner size and offset
 * are recomputed from w and h on each read.
 */
package com.dorbenor.camera.views.camera

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.view.View
import androidx.core.content.ContextCompat
import com.dorbenor.android.camera.R
import kotlin.math.max
import kotlin.math.min

class QRCodeHighlightView(context: Context, val highlighterColor: Int) : View(context) {
    var running = false
    var w = 0f
    var h = 0f
    var xPoint = 0f
    var yPoint = 0f

    fun highLight(bounds: IntArray, processWidth: Float, processHeight: Float) {
        // running becomes true before the posted geometry lands, so a draw in between uses the
        // previous box.
        running = true

        val boxW = bounds[3].toFloat()
        val boxH = bounds[2].toFloat()
        // The x axis is mirrored: with processWidth 480, bounds[1] 100 and width 50, boxX is 330.
        // bounds must have at least four entries.
        val boxX = processWidth - bounds[1] - boxW
        val boxY = bounds[0].toFloat()

        // Taking the larger ratio fills the view. For a 1080x1920 view and a 480x640 frame the
        // ratios are 2.25 and 3.0, so 3.0 is used. Before layout the view size is 0, the scale is
        // 0 and nothing is drawn.
        val scale = max(getWidth().toFloat() / processWidth, getHeight().toFloat() / processHeight)
        // post applies the values and runs invalidate on the UI thread, so this method can be
        // called from other threads.
        post {
            w = boxW * scale
            h = boxH * scale
            xPoint = boxX * scale
            yPoint = boxY * scale
            invalidate()
        }
    }

    fun stop() {
        running = false
        post { invalidate() }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.drawColor(Color.TRANSPARENT)
        if (running) {
            // A 150x90 box gives a corner size of 27 px and an offset of 9 px.
            val borderSize = cornerBitmapSize.toInt()
            if (borderSize > 0) {
                // All four corner bitmaps are created again on every frame.
                val topLeftCornerBitmap = getBitmapFromVectorDrawable(context, R.drawable.ic_qr_indicator_top_left, borderSize)
                val topRightCornerBitmap = getBitmapFromVectorDrawable(context, R.drawable.ic_qr_indicator_top_right, borderSize)
                val bottomLeftCornerBitmap = getBitmapFromVectorDrawable(context, R.drawable.ic_qr_indicator_bottom_left, borderSize)
                val bottomRightCornerBitmap = getBitmapFromVectorDrawable(context, R.drawable.ic_qr_indicator_bottom_right, borderSize)

                canvas.drawBitmap(topLeftCornerBitmap, xPoint - cornerOffset, yPoint - cornerOffset, null)
                // Subtracting the bitmap width aligns the bracket's outer edge with the pushed-out
                // box edge.
                canvas.drawBitmap(topRightCornerBitmap, xPoint + w + cornerOffset - topRightCornerBitmap.width, yPoint - cornerOffset, null)
                canvas.drawBitmap(bottomLeftCornerBitmap, xPoint - cornerOffset, yPoint + h + cornerOffset - bottomLeftCornerBitmap.height, null)
                canvas.drawBitmap(bottomRightCornerBitmap, xPoint + w + cornerOffset - bottomRightCornerBitmap.width, yPoint + h + cornerOffset - bottomRightCornerBitmap.height, null)
            }
        }
    }

    fun getBitmapFromVectorDrawable(context: Context, drawableId: Int, cornerBitmapSize: Int): Bitmap {
        // mutate keeps the tint from leaking into other drawables loaded from the same resource.
        val drawable = ContextCompat.getDrawable(context, drawableId)!!
        val wrapped = drawable.mutate().apply {
            setTint(highlighterColor)
        }
        // createBitmap rejects a size of zero, which the borderSize > 0 check in onDraw prevents.
        val bitmap = Bitmap.createBitmap(cornerBitmapSize, cornerBitmapSize, Bitmap.Config.ARGB_8888)

        val canvas = Canvas(bitmap)
        wrapped.setBounds(0, 0, canvas.width, canvas.height)
        wrapped.draw(canvas)

        return bitmap
    }

    private val cornerOffset: Int
        get() = (min(w, h) * 0.1f).toInt()

    private val cornerBitmapSize: Float
        get() = min(w, h) * 0.3f
}
