/*
 * Draws a bitmap and, when a selection rectangle is set, stretches an optional overlay bitmap over
 * that rectangle and fills it with a color. The selection and overlay are stored state that draw
 * reads, so changes show up on the next draw.
 */
package views.widgets

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import androidx.annotation.AnyThread
import androidx.annotation.ColorInt
import androidx.annotation.MainThread

// All highlights are handled in a single overlay.
class HighlightableBitmapDrawable(
        res: Resources,
        bitmap: Bitmap?,
        @ColorInt @JvmField val mColor: Int
) : BitmapDrawable(res, bitmap) {

    @MainThread
    fun selectRegion(region: Rect?) {
        mSelection = region
    }

    @AnyThread
    fun setOverlay(overlay: Bitmap?) {
        mOverlay = overlay
    }

    @JvmField
    var mSelection: Rect? = null
    @JvmField
    var mOverlay: Bitmap? = null

    override fun draw(canvas: Canvas) {
        super.draw(canvas)

        if (mSelection != null) {
            // Draw the overlay (if any) into the selected region, then tint that region.
            val overlay = mOverlay
            // The overlay is read once into a local because setOverlay may run on any thread.
            if (overlay != null) {
                // A null source rectangle scales the whole overlay to fill the selection.
                canvas.drawBitmap(overlay, null, mSelection!!, null)
            }
            // The clip keeps drawColor inside the selection, and restoring afterwards stops that
            // clip from limiting later drawing on this canvas.
            val saveCount = canvas.save()
            canvas.clipRect(mSelection!!)
            canvas.drawColor(mColor)
            canvas.restoreToCount(saveCount)
        }
    }
}
