package com.dorbenor.android

import android.Manifest
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Rect
import android.widget.ImageView
import android.widget.RadioButton
import android.view.View
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import com.commonsware.cwac.cam2.CameraEngine
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.views.DashboardRootActivity
import com.dorbenor.android.views.camera.DorbenorCamera
import com.dorbenor.android.views.camera.EditDocumentCamera
import com.dorbenor.android.views.documents.DocumentDetailActivity
import com.dorbenor.android.views.settings.SettingsActivity
import com.dorbenor.android.views.tour.GenericTour
import kotlinx.serialization.json.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import start.ServerUser
import start.OpenCvBitmaps
import start.Phone
import start.scene
import start.SurfaceViews
import start.apiServerUrl
import start.drag
import start.tap
import start.touch
import start.tapLink
import start.view
import start.seen
import start.windows
import start.walkToDashboard
import java.io.File
import java.time.Duration
import start.shownTexts
import start.unreadable
import com.dorbenor.android.camera.R as CameraR

/**
 * Scanning from the app's start, in one app start: the camera's preferences (grey pictures, strongly
 * enhanced), three pages scanned from the dashboard, edited in the preview (one is turned,
 * set back to colour, moved to the front, another deleted) and uploaded; the server gets one document with
 * the two pages as edited. The camera, the page editor, its rotate and enhance screens and the sheet after the
 * upload show their pages and controls. From the sheet, the document's detail: its pages edited, one
 * turned; the server gets it turned.
 */
@RunWith(AppStartRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = [SurfaceViews::class, OpenCvBitmaps::class], instrumentedPackages = ["org.opencv.android"])
class ScanEditUploadTest {
    private val phone = Phone()

    @Test
    fun scanThreePagesEditThemAndUploadTwo() {
        shadowOf(phone.app).grantPermissions(Manifest.permission.CAMERA)  // the user allowed the camera
        phone.walkToDashboard("sven")

        // Settings, scan: grey pictures, strongly enhanced.
        phone.tap(R.id.settings_container)  // the More sheet's: the drawer opens
        phone.runUntil(2) { false }
        phone.tap(R.id.settings_container, within = R.id.footer)
        assertTrue(phone.runUntil(10) { phone.top is SettingsActivity })
        phone.tap(R.id.scan_container)
        // The stored ratio is marked once the camera is ready.
        val ratio = if (com.commonsware.cwac.cam2.util.Utils.getPreferredRatio() == com.commonsware.cwac.cam2.CameraConstraints.CamRatio.Ratio_16_9) R.id.ratio16_9 else R.id.ratio4_3
        assertTrue(phone.runUntil(10) { phone.view(ratio)?.isSelected == true })
        phone.tap(R.id.grayscale_container)
        phone.tap(R.id.high_enhance_container)
        phone.top.onBackPressed()
        phone.runUntil(2) { false }
        phone.top.onBackPressed()
        assertTrue(phone.runUntil(10) { phone.top is DashboardRootActivity })

        // The dashboard's sheet: scan.
        phone.tap(R.id.action_icon_layout)
        phone.runUntil(2) { false }
        phone.tap(R.id.scan_action_view)
        assertTrue(phone.runUntil { phone.top is GenericTour })
        phone.tapLink("Got it")
        assertTrue(phone.runUntil { phone.top is DorbenorCamera })
        assertTrue(phone.runUntil { phone.seen(CameraR.id.camera_container) != null && phone.seen(CameraR.id.iv_capture) != null && phone.seen(CameraR.id.iv_back) != null })
        screen("0-camera")

        for ((taken, lines) in listOf(3, 5, 7).withIndex()) {
            CameraEngine.setScene(scene(lines))
            phone.runUntil(2) { false }  // held over the page
            assertTrue(phone.runUntil { phone.view(CameraR.id.iv_capture)?.isEnabled == true })
            phone.tap(CameraR.id.iv_capture)
            assertTrue("page ${taken + 1} not taken", phone.runUntil { "${taken + 1}" in phone.shownTexts() })
        }
        assertTrue(phone.seen(CameraR.id.preview_container) != null)
        phone.tap(CameraR.id.preview_container)
        assertTrue(phone.runUntil { "3 / 3" in phone.shownTexts() })
        editorShown("1-preview")

        // A double tap on the page, once processed, zooms it over the editor; Back zooms it out again.
        assertTrue(phone.runUntil { phone.view(CameraR.id.processing_view) == null })
        val thumb = phone.view(CameraR.id.item_image)!!
        phone.touch(thumb)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        phone.touch(thumb)
        assertTrue(phone.runUntil { phone.seen(CameraR.id.expanded_image)?.width() == thumb.rootView.width })
        screen("1-zoomed")
        phone.back()
        assertTrue(phone.runUntil { phone.view(CameraR.id.expanded_image) == null && phone.top is DorbenorCamera })

        // The third page: turned and set back to colour; the first page moved to the end; then the page shown (the first) deleted.
        phone.tap(CameraR.id.iv_crop_rotate)
        assertTrue(phone.runUntil { phone.view(CameraR.id.iv_rotate) != null })
        phone.runUntil(2) { false }
        apart(CameraR.id.deskew_surface, CameraR.id.iv_cancel, CameraR.id.iv_rotate, CameraR.id.iv_done)
        phone.tap(CameraR.id.iv_rotate)
        phone.runUntil(2) { false }
        screen("1-rotated")
        phone.tap(CameraR.id.iv_done)
        assertTrue(phone.runUntil { phone.view(CameraR.id.iv_more) != null && phone.view(CameraR.id.iv_rotate) == null })
        phone.runUntil(3) { false }
        phone.tap(CameraR.id.iv_more)
        phone.tap(CameraR.id.enhancement_tab)
        assertTrue(phone.runUntil { phone.view(CameraR.id.btn_enhance_color) != null })
        phone.tap(CameraR.id.btn_enhance_color)
        phone.runUntil(2) { false }
        screen("1-enhanced")
        assertEquals(listOf<String>(), phone.unreadable(CameraR.id.btn_enhance_color, CameraR.id.btn_enhance_grayscale, CameraR.id.btn_none,
            CameraR.id.btn_low, CameraR.id.btn_mid, CameraR.id.btn_high))
        assertTrue((phone.view(CameraR.id.enhance_image) as ImageView).drawable != null)
        assertTrue(phone.shownTexts().containsAll(listOf("Color", "Gray", "None", "Low", "Medium", "High")))
        assertEquals("one method chosen", 1, listOf(CameraR.id.btn_enhance_color, CameraR.id.btn_enhance_grayscale).count { (phone.view(it) as RadioButton).isChecked })
        apart(CameraR.id.enhance_image, CameraR.id.btn_enhance_color, CameraR.id.btn_enhance_grayscale, CameraR.id.btn_none,
            CameraR.id.btn_low, CameraR.id.btn_mid, CameraR.id.btn_high, CameraR.id.iv_cancel, CameraR.id.iv_done)
        phone.tap(CameraR.id.iv_done)
        phone.runUntil(3) { false }
        phone.tap(CameraR.id.iv_more)
        phone.tap(CameraR.id.move_pages_tab)
        assertTrue(phone.runUntil { (phone.view(CameraR.id.recyclerView) as? RecyclerView)?.childCount == 3 })
        val pages = phone.view(CameraR.id.recyclerView) as RecyclerView
        phone.drag(pages.getChildAt(0), pages.getChildAt(2))
        screen("2-reordered")
        phone.tap(CameraR.id.iv_done)
        phone.runUntil(3) { false }
        phone.tap(CameraR.id.iv_more)
        phone.tap(CameraR.id.delete_tab)
        phone.runUntil(2) { false }
        phone.tap(CameraR.id.btn_upload)

        // After the first upload, its tour; then the server holds the document with the two pages as edited.
        assertTrue(phone.runUntil { phone.top is GenericTour })
        phone.tapLink("Close")
        // The sheet over the camera shows the document's page and its buttons.
        assertTrue(phone.runUntil { phone.top is DorbenorCamera && phone.seen(R.id.btn_done) != null })
        assertTrue(phone.runUntil { (phone.view(R.id.iv_page_preview) as ImageView).drawable != null })
        screen("3-sheet")
        assertEquals(listOf<String>(), phone.unreadable(R.id.txt_done))
        assertTrue("the sheet is as wide as a dialog", phone.windows().last().width > phone.top.window.decorView.width / 2)
        apart(R.id.iv_page_preview, R.id.btn_new, R.id.btn_done, R.id.view_container)
        val server = ServerUser("sven")
        assertTrue(phone.runUntil(60) { server.list("documents").isNotEmpty() })
        val document = server.list("documents").single()
        val shown = (document["pages"] as kotlinx.serialization.json.JsonArray).map { page ->
            server.page((page as JsonObject)["id"].toString().trim('"')).let { BitmapFactory.decodeByteArray(it, 0, it.size) }
        }
        shown.forEachIndexed { i, page -> File("target/screens/ScanEditUploadTest/uploaded-${i + 1}.png").outputStream().use { page.compress(Bitmap.CompressFormat.PNG, 100, it) } }
        assertEquals(2, shown.size)
        assertTrue("the second page first, upright and grey", shown[0].height > shown[0].width && !hasColour(shown[0]))
        assertTrue("the third page second, turned and in colour", shown[1].width > shown[1].height && hasColour(shown[1]))

        // Its pages edited from its detail, once it is analysed: one turned; the server gets it turned.
        assertTrue(phone.runUntil(30) { phone.app.getString(R.string.analysis_complete) in phone.shownTexts() })
        phone.tap(R.id.view_container)
        assertTrue(phone.runUntil { phone.top is DocumentDetailActivity })
        phone.tap(R.id.menu_more)
        phone.tap(R.id.edit_container)
        assertTrue(phone.runUntil(30) { phone.top is EditDocumentCamera && "2 / 2" in phone.shownTexts() })
        editorShown("4-edit")
        phone.tap(CameraR.id.iv_crop_rotate)
        assertTrue(phone.runUntil { phone.view(CameraR.id.iv_rotate) != null })
        phone.runUntil(2) { false }
        phone.tap(CameraR.id.iv_rotate)
        phone.runUntil(2) { false }
        phone.tap(CameraR.id.iv_done)
        phone.runUntil(3) { false }
        phone.tap(CameraR.id.btn_upload)
        assertTrue(phone.runUntil(30) { phone.top is DocumentDetailActivity })
        assertTrue("a page turned on the server", phone.runUntil(30) {
            (server.list("documents").single()["pages"] as kotlinx.serialization.json.JsonArray).any { (it as JsonObject)["rotation"] != null }
        })
    }

    /** A picture of the top window, to target/screens/ScanEditUploadTest/[name].png, and its texts. */
    private fun screen(name: String) = println("$name: " + phone.screen(phone.windows().last(), File("target/screens/ScanEditUploadTest/$name.png")))

    /** The page editor shows its page, its controls apart from it, and the upload button's word. */
    private fun editorShown(name: String) {
        assertTrue(phone.runUntil { (phone.view(CameraR.id.item_image) as? ImageView)?.drawable != null })
        screen(name)
        assertTrue(phone.seen(CameraR.id.item_image) != null)
        apart(CameraR.id.rv_pages, CameraR.id.iv_back, CameraR.id.iv_camera, CameraR.id.iv_crop_rotate, CameraR.id.iv_more, CameraR.id.btn_upload)
        assertTrue("Upload" in phone.shownTexts())
        assertEquals(listOf<String>(), phone.unreadable(CameraR.id.tv_btn_text))
    }

    /** The view with [shown] is seen, and each control of [controls] too, apart from it. */
    private fun apart(shown: Int, vararg controls: Int) {
        val page = phone.seen(shown)
        for (id in controls) {
            val at = phone.seen(id)
            assertTrue("${phone.app.resources.getResourceEntryName(id)} at $at, ${phone.app.resources.getResourceEntryName(shown)} at $page",
                page != null && at != null && !Rect.intersects(page, at))
        }
    }

    /** Whether some pixels of [page] are clearly red (its ink), not grey. */
    private fun hasColour(page: Bitmap): Boolean {
        val pixels = IntArray(page.width * page.height).also { page.getPixels(it, 0, page.width, 0, 0, page.width, page.height) }
        return pixels.count { Color.red(it) - Color.green(it) > 60 } > 100
    }

    companion object {
        /** The client reads the server's URLs when the application starts, before a test runs. */
        @JvmStatic
        @BeforeClass
        fun startServer() {
            apiServerUrl()
        }
    }
}
