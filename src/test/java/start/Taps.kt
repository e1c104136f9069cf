package start

import android.view.View
import android.webkit.WebView
import org.robolectric.Shadows.shadowOf
import start.Phone.Companion.find
import start.Phone.Companion.views

/** The phone's windows (activities, dialogs, sheets, pop-ups), the one on top last. */
fun Phone.windows(): List<View> {
    val global = Class.forName("android.view.WindowManagerGlobal")
    val views = global.getDeclaredField("mViews").apply { isAccessible = true }
    @Suppress("UNCHECKED_CAST")
    return (views.get(global.getMethod("getInstance").invoke(null)) as List<View>).filter { it.isAttachedToWindow }
}

/** The shown view with [id] (inside the one with id [within], if given) in the topmost window that has one. */
fun Phone.view(id: Int, within: Int = View.NO_ID): View? = windows().reversed().firstNotNullOfOrNull { w ->
    (if (within == View.NO_ID) views(w) else views(w).filter { it.id == within }.flatMap { views(it) }).firstOrNull { it.id == id && it.isShown }
}

/**
 * A tap on the shown view with [id] (inside the one with id [within], if given) in the topmost window that has
 * one, once it shows (within ten seconds).
 */
fun Phone.tap(id: Int, within: Int = View.NO_ID) {
    if (view(id, within) == null) runUntil(10) { view(id, within) != null }
    val view = view(id, within) ?: error("No ${app.resources.getResourceEntryName(id)} shown over ${top.javaClass.simpleName}")
    check(view.isEnabled) { "${app.resources.getResourceEntryName(id)} is disabled" }
    view.performClick()
}

/** A tap on the link of the page in the top activity's WebView that shows [text]. */
fun Phone.tapLink(text: String) {
    val web = find<WebView>(top.window.decorView) ?: error("No web page on ${top.javaClass.simpleName}")
    val url = shadowOf(web).lastLoadedUrl
    val html = if (url.startsWith("file:///android_asset/")) app.assets.open(url.removePrefix("file:///android_asset/")).reader().readText()
        else error("Not a page of the app: $url")
    val href = Regex("""<a [^>]*href="([^"]+)"[^>]*>\s*([^<]*?)\s*</a>""").findAll(html).firstOrNull { it.groupValues[2] == text }
        ?.groupValues?.get(1) ?: error("No link '$text' on $url")
    if (!shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, href)) web.loadUrl(href)
}

/** As the window manager: each SurfaceView shown in a window gets its surface (see [SurfaceViews]). */
fun Phone.createSurfaces() {
    for (view in windows().flatMap { views(it).toList() }) {
        if (view is android.view.SurfaceView && view.isShown && view.width > 0) (view.holder as? SurfaceViews.Holder)?.create()
    }
}

/** A finger held on [view] (a long press), then drawn onto [target], past its middle, and lifted there. */
fun Phone.drag(view: View, target: View) {
    val root = view.rootView
    fun centre(v: View) = IntArray(2).also { v.getLocationInWindow(it) }.let { floatArrayOf(it[0] + v.width / 2f, it[1] + v.height / 2f) }
    val (x0, y0) = centre(view).toList()
    val (xt, yt) = centre(target).toList()
    val x1 = xt + Math.signum(xt - x0) * target.width / 4
    val y1 = yt + Math.signum(yt - y0) * target.height / 4
    val down = android.os.SystemClock.uptimeMillis()
    fun touch(action: Int, x: Float, y: Float) {
        val event = android.view.MotionEvent.obtain(down, android.os.SystemClock.uptimeMillis(), action, x, y, 0)
        root.dispatchTouchEvent(event)
        event.recycle()
    }
    touch(android.view.MotionEvent.ACTION_DOWN, x0, y0)
    shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(android.view.ViewConfiguration.getLongPressTimeout() + 100L))
    // The moves run what they post at once, but let no frame pass: a list scrolls on every frame while a page
    // is held past its edge, and under Robolectric those frames would come without end.
    for (step in 1..10) {
        touch(android.view.MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * step / 10, y0 + (y1 - y0) * step / 10)
        shadowOf(android.os.Looper.getMainLooper()).idle()
    }
    touch(android.view.MotionEvent.ACTION_UP, x1, y1)
    shadowOf(android.os.Looper.getMainLooper()).idle()
}

/** A finger put on [view] and lifted at once (a tap as the touch screen gives it, not a click from code). */
fun Phone.touch(view: View) {
    val at = IntArray(2).also { view.getLocationInWindow(it) }.let { floatArrayOf(it[0] + view.width / 2f, it[1] + view.height / 2f) }
    val down = android.os.SystemClock.uptimeMillis()
    for (action in listOf(android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP)) {
        val event = android.view.MotionEvent.obtain(down, android.os.SystemClock.uptimeMillis(), action, at[0], at[1], 0)
        view.rootView.dispatchTouchEvent(event)
        event.recycle()
    }
    shadowOf(android.os.Looper.getMainLooper()).idle()
}

/** The texts that all windows show, the bottom one first. */
fun Phone.shownTexts(): List<String> = windows().flatMap { Phone.texts(it) }

/**
 * Where the shown view with [id] (see [view]) lies in its window, if it lies whole in it and is at least [dp] dp
 * a side (a control a finger can hit).
 */
fun Phone.seen(id: Int, dp: Int = 24): android.graphics.Rect? {
    val v = view(id) ?: return null
    val at = IntArray(2).also { v.getLocationInWindow(it) }
    val bounds = android.graphics.Rect(at[0], at[1], at[0] + v.width, at[1] + v.height)
    val min = dp * v.resources.displayMetrics.density
    return bounds.takeIf { v.width >= min && v.height >= min && android.graphics.Rect(0, 0, v.rootView.width, v.rootView.height).contains(it) }
}

/**
 * A finger put near the top of [view], drawn down half its height and lifted (a pull, as to refresh a list). A pulled
 * list's spinner tells the list to refresh once its view animation has ended (View.onAnimationEnd), which Robolectric's
 * own animation runner never calls: from here on view animations run as the display draws them (Phone.drawWindows).
 */
fun Phone.pull(view: View) {
    org.robolectric.shadows.ShadowView.setUseRealViewAnimations(true)
    val at = IntArray(2).also { view.getLocationInWindow(it) }
    val (x, y) = at[0] + view.width / 2f to at[1] + 20f
    val down = android.os.SystemClock.uptimeMillis()
    for (step in 0..11) {
        val action = when (step) { 0 -> android.view.MotionEvent.ACTION_DOWN; 11 -> android.view.MotionEvent.ACTION_UP; else -> android.view.MotionEvent.ACTION_MOVE }
        val event = android.view.MotionEvent.obtain(down, android.os.SystemClock.uptimeMillis(), action, x, y + view.height / 2f * minOf(step, 10) / 10, 0)
        view.rootView.dispatchTouchEvent(event)
        event.recycle()
        shadowOf(android.os.Looper.getMainLooper()).idle()
    }
}
