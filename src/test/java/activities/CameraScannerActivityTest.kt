package activities

import android.Manifest
import android.app.Application
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.net.Uri
import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import com.commonsware.cwac.cam2.CameraEngine
import com.dorbenor.android.camera.R
import com.dorbenor.camera.DorbenorCamera
import fragments.PreviewFragment
import fragments.ScannerFragment
import models.ImageContextPage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import start.OpenCvBitmaps
import viewmodels.CameraViewModel
import java.io.File
import kotlin.math.abs

/**
 * The scanner: the capture screen sees a page through the stand-in camera, finds its edges,
 * takes the picture and hands the cropped page to the preview.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(
    application = Application::class,
    shadows = [OpenCvBitmaps::class],
    instrumentedPackages = ["org.opencv.android"]
)
class CameraScannerActivityTest {

    /** A white page, tilted a little, on a dark desk; portrait 900 x 1200. */
    private fun scene(): Bitmap {
        val bitmap = Bitmap.createBitmap(900, 1200, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.rgb(40, 40, 40))
        val page = Path().apply {
            moveTo(PAGE[0], PAGE[1]); lineTo(PAGE[2], PAGE[3]); lineTo(PAGE[4], PAGE[5]); lineTo(PAGE[6], PAGE[7]); close()
        }
        canvas.drawPath(page, Paint().apply { color = Color.WHITE; isAntiAlias = true })
        val ink = Paint().apply { color = Color.BLACK; strokeWidth = 6f }
        for (y in 400..800 step 60) canvas.drawLine(300f, y.toFloat(), 600f, y.toFloat(), ink)
        return bitmap
    }

    private fun waitFor(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!condition()) {
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun capturedPageReachesThePreviewWithItsEdges() {
        val app = RuntimeEnvironment.getApplication()
        DorbenorCamera.init(app)
        CameraEngine.setScene(scene())
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)

        val activity = Robolectric.buildActivity(CameraScannerActivity::class.java).setup().get()
        val viewModel = ViewModelProvider(activity)[CameraViewModel::class.java]
        val scanner = activity.supportFragmentManager.findFragmentById(R.id.root_content) as ScannerFragment
        waitFor("edges in the preview frames") { scanner.pictureFloaties[0] > 0 }

        scanner.requireView().findViewById<android.view.View>(R.id.iv_capture).performClick()
        waitFor("the processed page") { viewModel.allPagesProcessed() }
        scanner.requireView().findViewById<android.view.View>(R.id.preview_container).performClick()
        waitFor("the preview") { activity.supportFragmentManager.findFragmentById(R.id.root_content) is PreviewFragment }

        val page = viewModel.capturedDocuments.first().pageList.first() as ImageContextPage
        // The corners found on the picture (top right, bottom right, bottom left, top left) lie on
        // the page's corners, scaled from the scene to the 1200 x 1600 picture.
        val points = page.imageContext.pointsAsDouble
        val scale = page.imageContext.savedFileWidth / 900.0
        val expected = doubleArrayOf(PAGE[2] * scale, PAGE[3] * scale, PAGE[4] * scale, PAGE[5] * scale,
            PAGE[6] * scale, PAGE[7] * scale, PAGE[0] * scale, PAGE[1] * scale)
        for (i in 0 until 8) {
            assertTrue("corner value $i: ${points[i]} vs ${expected[i]}", abs(points[i] - expected[i]) < 0.05 * page.imageContext.savedFileWidth)
        }
        // The page shown is the straightened page: about as wide and high as the paper.
        val shown = BitmapFactory.decodeFile(Uri.parse(page.imageContext.path).path)
        assertTrue(File(Uri.parse(page.imageContext.croppedPath).path!!).exists())
        assertEquals(560.0 / 720.0, shown.width.toDouble() / shown.height, 0.08)
        // The hint's orientation compares each edge's own axis: a page wider at the top than at
        // the bottom, 900 wide and 400 high, lies across.
        assertFalse(utils.Utils.isVertical(floatArrayOf(0f, 0f, 900f, 0f, 600f, 400f, 300f, 400f)))
    }

    @Test
    fun oneFrameWorkerAndTheQrHighlightAcrossAPause() {
        val app = RuntimeEnvironment.getApplication()
        DorbenorCamera.init(app)
        CameraEngine.setScene(scene())
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val workers = { Thread.getAllStackTraces().keys.count { it.name == "Buffer Runner" && it.isAlive } }
        val before = workers()

        val controller = Robolectric.buildActivity(CameraScannerActivity::class.java).setup()
        val scanner = controller.get().supportFragmentManager.findFragmentById(R.id.root_content) as ScannerFragment
        waitFor("edges in the preview frames") { scanner.pictureFloaties[0] > 0 }
        // The worker started on resume gives way to the one started when the camera opened.
        waitFor("one worker") { workers() == before + 1 }
        scanner.highlightQrCode(intArrayOf(100, 100, 200, 200))
        waitFor("the QR code highlight") { scanner.highlightView?.parent != null }

        // Paused, the worker waiting for frames ends; resumed, a new one finds the edges again,
        // and the highlight is shown again.
        controller.pause()
        waitFor("the worker to end while paused") { workers() == before }
        scanner.pictureFloaties.fill(0f)
        controller.resume()
        waitFor("edges after resume") { scanner.pictureFloaties[0] > 0 }
        waitFor("one worker after resume") { workers() == before + 1 }
        assertTrue("the highlight after resume", scanner.highlightView.parent != null)
    }

    companion object {
        /** Page corners in the scene: top left, top right, bottom right, bottom left. */
        val PAGE = floatArrayOf(170f, 250f, 730f, 230f, 750f, 960f, 160f, 980f)
    }
}
