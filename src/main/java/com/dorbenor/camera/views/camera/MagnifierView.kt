/*
 * Shows a supplied bitmap drawn through the view's own transform matrix, with a white ring and a
 * centred crosshair icon on top. Assigning bitmap triggers a redraw. onDraw then calls drawCircle
 * and drawCrosshair, and both are placed from the bitmap's size rather than the view's size.
 */
package com.dorbenor.camera.views.camera

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import com.dorbenor.android.camera.R
import utils.Utils

class MagnifierView(context: Context, attrs: AttributeSet): View(context, attrs) {

    /**
     * The !! makes construction throw if the resource cannot be loaded. Setting the field to null
     * later only makes drawCrosshair skip the icon.
     */
    var crosshair: Drawable? = ContextCompat.getDrawable(context, R.drawable.ic_crop_crosshair)!!

    var bitmap: Bitmap? = null
        set(bitmap) {
            field = bitmap
            // Invalidating here means each new bitmap, or null, is repainted without the caller
            // asking.
            invalidate()
        }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The local copy lets the mutable property be smart-cast to non-null for the rest of the
        // draw.
        val bitmap = bitmap
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, matrix, null)
            val cx = bitmap.width / 2
            val cy = bitmap.height / 2
            // If 1dp is 2px, a 200px-wide bitmap gives a radius of 98. The 2dp (4px) stroke is
            // centred on that path, so its outer edge lands at 100, the bitmap's edge.
            val radius = bitmap.width / 2 - Utils.getPxForDp(context, 1f).toInt()
            drawCircle(canvas, cx, cy, radius)
            drawCrosshair(canvas, bitmap.width / 2, bitmap.height / 2)
        }
    }

    fun drawCrosshair(canvas: Canvas, cx: Int, cy: Int) {
        val drawable = crosshair ?: return
        // The icon is rasterised again at its intrinsic size on every draw.
        val bm = drawable.toBitmap(drawable.intrinsicWidth, drawable.intrinsicHeight, Bitmap.Config.ARGB_8888)
        canvas.drawBitmap(bm, cx.toFloat() - bm.width / 2, cy.toFloat() - bm.height / 2, null)
    }

    fun drawCircle(canvas: Canvas, cx: Int, cy: Int, radius: Int) {
        val paint = Paint()
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = Utils.getPxForDp(context, 2f)
        paint.color = Color.WHITE
        canvas.drawCircle(cx.toFloat(), cy.toFloat(), radius.toFloat(), paint)
    }

}
