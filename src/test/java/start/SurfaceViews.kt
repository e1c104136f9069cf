package start

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.PixelFormat
import android.graphics.Rect
import android.view.Surface
import android.view.SurfaceHolder
import android.view.SurfaceView
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowSurfaceView

/**
 * The phone's surfaces for SurfaceViews, which Robolectric leaves without one (its holder has no frame
 * and no canvas): the holder of a view shown in a window ([Phone.createSurfaces]) is created at the
 * view's size, and its canvas draws into a bitmap of that size. Test classes that show such views
 * name this shadow in their @Config.
 */
@Implements(SurfaceView::class)
class SurfaceViews : ShadowSurfaceView() {
    @RealObject
    private lateinit var view: SurfaceView
    private val holder by lazy { Holder(view) }

    @Implementation
    override fun getHolder(): SurfaceHolder = holder

    class Holder(private val view: SurfaceView) : SurfaceHolder {
        private val callbacks = LinkedHashSet<SurfaceHolder.Callback>()
        private var frame: Rect? = null
        private var pixels: Bitmap? = null

        /** Creates the surface at the view's size, once, as the window manager does when the view is laid out. */
        fun create() {
            if (frame != null) return
            frame = Rect(0, 0, view.width, view.height)
            pixels = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            callbacks.toList().forEach { it.surfaceCreated(this) }
            callbacks.toList().forEach { it.surfaceChanged(this, PixelFormat.RGBA_8888, view.width, view.height) }
        }

        override fun addCallback(callback: SurfaceHolder.Callback) { callbacks += callback }
        override fun removeCallback(callback: SurfaceHolder.Callback) { callbacks -= callback }
        override fun isCreating() = false
        @Deprecated("as SurfaceHolder's") override fun setType(type: Int) {}
        override fun setFixedSize(width: Int, height: Int) {}
        override fun setSizeFromLayout() {}
        override fun setFormat(format: Int) {}
        override fun setKeepScreenOn(screenOn: Boolean) {}
        override fun lockCanvas(): Canvas? = pixels?.let { Canvas(it) }
        override fun lockCanvas(dirty: Rect?): Canvas? = lockCanvas()
        override fun unlockCanvasAndPost(canvas: Canvas) {}
        override fun getSurfaceFrame(): Rect? = frame?.let { Rect(it) }
        override fun getSurface(): Surface? = null
    }
}
