package start

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path

/** A white page with [lines] lines of red ink, tilted a little, on a dark desk; portrait 900 x 1200. */
fun scene(lines: Int): Bitmap {
    val bitmap = Bitmap.createBitmap(900, 1200, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(bitmap)
    canvas.drawColor(Color.rgb(40, 40, 40))
    val page = Path().apply { moveTo(170f, 250f); lineTo(730f, 230f); lineTo(750f, 960f); lineTo(160f, 980f); close() }
    canvas.drawPath(page, Paint().apply { color = Color.WHITE; isAntiAlias = true })
    val ink = Paint().apply { color = Color.rgb(200, 20, 20); strokeWidth = 12f }
    for (i in 0 until lines) canvas.drawLine(280f, 380f + 70 * i, 620f, 380f + 70 * i, ink)
    return bitmap
}
