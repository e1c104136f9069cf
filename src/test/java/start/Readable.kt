package start

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.view.View
import android.widget.TextView

/**
 * What keeps a user from seeing, reading or tapping the views with [ids] (each the shown one in the topmost window
 * that has it): one not shown, of no size or reaching out of its window, a text cut off or in the colour around it,
 * two of them over each other. Empty when each can be seen, read and tapped.
 */
fun Phone.unreadable(vararg ids: Int): List<String> {
    val name = { id: Int -> app.resources.getResourceEntryName(id) }
    val views = ids.associateWith { view(it) }
    val faults = views.filterValues { it == null || it.width == 0 || it.height == 0 }.keys.map { "${name(it)}: not shown" }.toMutableList()
    val shown = views.filterValues { it != null && it.width > 0 && it.height > 0 }.mapValues { (_, v) -> v!! }
    val apart = shown.entries.map { it.key to rect(it.value) }
    for (i in apart.indices) for (j in i + 1 until apart.size) {
        val (a, b) = apart[i].second to apart[j].second
        if (Rect.intersects(a, b) && !a.contains(b) && !b.contains(a)) faults += "${name(apart[i].first)} and ${name(apart[j].first)} overlap"
    }
    for ((id, v) in shown) {
        // As the user scrolls to it: then it lies within its window, and its text can be read.
        v.requestRectangleOnScreen(Rect(0, 0, v.width, v.height), true)
        if (!rect(v.rootView).contains(rect(v))) faults += "${name(id)}: cut off by its window"
        // A switch or check box without a text of its own is labelled by the texts beside it.
        if (v is TextView && !(v is android.widget.CompoundButton && v.text.isNullOrEmpty())) faults += textFaults(v).map { "${name(id)}: $it" }
    }
    return faults
}

private fun rect(view: View) = IntArray(2).also { view.getLocationOnScreen(it) }.let { Rect(it[0], it[1], it[0] + view.width, it[1] + view.height) }

/**
 * A text (or an empty field's hint) that doesn't fit its view, or whose letters stand out from what is drawn around
 * them by less than a contrast of 3 (2 for a hint, which is meant to be faint).
 */
private fun textFaults(view: TextView): List<String> {
    val text = view.text.takeUnless { it.isNullOrEmpty() } ?: view.hint
    if (text.isNullOrBlank()) return listOf("no text")
    val layout = view.layout ?: return listOf("not laid out")
    val faults = mutableListOf<String>()
    val (width, height) = view.width - view.compoundPaddingLeft - view.compoundPaddingRight to view.height - view.extendedPaddingTop - view.extendedPaddingBottom
    if (view.text.isNotEmpty() && (layout.height > height + 1 ||
            (0 until layout.lineCount).any { layout.getEllipsisCount(it) > 0 || layout.getLineWidth(it) > width + 1 })) {
        faults += "\"$text\" cut off"
    }
    // The text's box as the window draws it: its most frequent colour is the background; the letters must contrast with it.
    val root = view.rootView
    val screen = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888).also { root.draw(Canvas(it)) }
    val at = IntArray(2).also { view.getLocationInWindow(it) }
    val box = Rect(at[0] + view.compoundPaddingLeft, at[1] + view.extendedPaddingTop, at[0] + view.compoundPaddingLeft + width, at[1] + view.extendedPaddingTop + height)
    if (width <= 0 || height <= 0 || !box.intersect(0, 0, screen.width, screen.height)) return faults + "\"$text\" outside the window"
    val pixels = IntArray(box.width() * box.height()).also { screen.getPixels(it, 0, box.width(), box.left, box.top, box.width(), box.height()) }
    val background = pixels.toList().groupingBy { it }.eachCount().maxByOrNull { it.value }!!.key
    if (pixels.maxOf { contrast(it, background) } < (if (view.text.isEmpty()) 2.0 else 3.0)) faults += "\"$text\" not readable on its background"
    return faults
}

private fun contrast(a: Int, b: Int): Double {
    fun luminance(c: Int) = listOf(Color.red(c), Color.green(c), Color.blue(c)).map { it / 255.0 }
        .map { if (it <= 0.03928) it / 12.92 else Math.pow((it + 0.055) / 1.055, 2.4) }.let { 0.2126 * it[0] + 0.7152 * it[1] + 0.0722 * it[2] }
    val (la, lb) = luminance(a) to luminance(b)
    return (maxOf(la, lb) + 0.05) / (minOf(la, lb) + 0.05)
}

/** Saves the topmost window (an activity, a dialog, a sheet) as a PNG and answers the texts that it shows. */
fun Phone.screenTop(file: java.io.File): List<String> {
    val root = windows().last()
    val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888).also { root.draw(Canvas(it)) }
    file.parentFile.mkdirs()
    file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    return Phone.texts(root)
}
