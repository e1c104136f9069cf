package com.dorbenor.android

import android.Manifest
import android.graphics.Bitmap
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.commonsware.cwac.cam2.CameraEngine
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.views.DashboardRootActivity
import com.dorbenor.android.views.camera.DorbenorBoxRegistrationCamera
import com.dorbenor.android.views.camera.DorbenorCamera
import com.dorbenor.android.views.fileeebox.BoxDetailActivity
import com.dorbenor.android.views.fileeebox.DorbenorBoxRegistrationActivity
import com.dorbenor.android.views.fileeebox.DorbenorBoxTourActivity
import com.dorbenor.android.views.fileeebox.DorbenorBoxTourCompleteActivity
import com.dorbenor.android.views.fileeebox.FileeeboxDocumentReminderActivity
import com.dorbenor.android.views.fileeebox.returnworkflow.ReturnToBoxPopupActivity
import com.dorbenor.android.views.tour.GenericTour
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowToast
import start.OpenCvBitmaps
import start.Phone
import start.scene
import start.ServerUser
import start.SurfaceViews
import start.apiServerUrl
import start.drag
import start.shownTexts
import start.tap
import start.tapLink
import start.touch
import start.unreadable
import start.view
import start.walkToDashboard
import start.windows
import com.dorbenor.android.camera.R as CameraR

/**
 * A box registered from the app's start: the box list's "add", the tour's "activate", the camera reads
 * the box's QR code, the user names the box, and the server holds it under that code and name.
 */
@RunWith(AppStartRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = [SurfaceViews::class, OpenCvBitmaps::class], instrumentedPackages = ["org.opencv.android"])
class BoxRegistrationTest {
    private val phone = Phone()

    @Test
    fun boxRegisteredByItsQrCode() {
        shadowOf(phone.app).grantPermissions(Manifest.permission.CAMERA)  // the user allowed the camera
        phone.walkToDashboard("bea")
        phone.tap(R.id.box_container)
        assertTrue(phone.runUntil(10) { phone.view(R.id.btn_add_fileeebox)?.isLaidOut == true })
        screen("0-boxes")
        assertEquals(listOf<String>(), phone.unreadable(R.id.btn_add_fileeebox))
        phone.tap(R.id.btn_add_fileeebox)
        assertTrue(phone.runUntil(10) { phone.top is DorbenorBoxTourActivity })
        screen("0-tour")
        assertEquals(listOf<String>(), phone.unreadable(R.id.chooser_title, R.id.tv_activate, R.id.tv_buy_box, R.id.tv_tutorials, R.id.tv_more_info))
        phone.tap(R.id.activate_container)
        register("fbK7Q2M9", "Archive")
        // A second box in the same app run: the complete screen's "activate" opens the camera for its code.
        phone.tap(R.id.activate_container)
        register("fbTEST0002", "Cellar")

        val boxes = ServerUser("bea").list("fileeeboxes").associate { it["qrCode"]!!.jsonPrimitive.content to it["boxName"]!!.jsonPrimitive.content }
        assertEquals(mapOf("fbK7Q2M9" to "Archive", "fbTEST0002" to "Cellar"), boxes)

        scanIntoTheBoxTakeOutAndPutBack()
    }

    /** The box's QR code before the registration camera; the box named [name] on the registration screen, registered. */
    private fun register(code: String, name: String) {
        assertTrue(phone.runUntil(10) { phone.view(R.id.camera_container) != null })
        screen("${code}-1-camera")
        assertEquals(listOf<String>(), phone.unreadable(R.id.iv_back, R.id.iv_flash, R.id.tv_info))
        CameraEngine.setScene(qrCode("https://box.example/$code"))
        assertTrue(phone.runUntil { phone.top is DorbenorBoxRegistrationActivity })
        phone.tap(R.id.name_switch)
        phone.top.findViewById<EditText>(R.id.edt_name).setText(name)
        screen("${code}-2-registration")
        assertEquals(listOf<String>(), phone.unreadable(R.id.iv_close, R.id.chooser_title, R.id.tv_box_num, R.id.name_title, R.id.name_switch,
            R.id.edt_name, R.id.btn_finish))
        phone.tap(R.id.btn_finish)
        assertTrue(phone.runUntil(60) { phone.top is DorbenorBoxTourCompleteActivity })
        screen("${code}-3-complete")
        assertEquals(listOf<String>(), phone.unreadable(R.id.iv_close, R.id.chooser_title, R.id.chooser_desc, R.id.tv_activate, R.id.tv_scan, R.id.tv_tutorials))
        CameraEngine.setScene(null)  // the sticker out of sight
    }

    private fun screen(name: String) = phone.screen(phone.top, java.io.File("target/screens/BoxRegistrationTest/$name.png"))

    /**
     * With the box just registered: a page scanned with the box chosen in the camera is filed into it on
     * the server; taken out (the box screen's slide, the reminder's "removed") it leaves the box there; put back
     * through the return assistant (its icon over other apps, the return dialog) it is in the box again.
     */
    private fun scanIntoTheBoxTakeOutAndPutBack() {
        val server = ServerUser("bea")
        fun inBox() = server.list("fileeeboxes").single { "Archive" in it.toString() }["documents"]!!.jsonArray.map { it.jsonObject["documentId"]!!.jsonPrimitive.content }
        ShadowSettings.setCanDrawOverlays(true)  // the user let the app draw over other apps
        phone.tap(R.id.iv_close)
        phone.launch()
        assertTrue(phone.runUntil { phone.top is DashboardRootActivity })
        phone.tap(R.id.dashboard_item)  // the same dashboard, still on its boxes: back to its first tab

        // The dashboard's scan; in the camera the box chosen, a page taken and uploaded; the reminder to put it in.
        phone.tap(R.id.action_icon_layout)
        phone.runUntil(2) { false }
        phone.tap(R.id.scan_action_view)
        assertTrue(phone.runUntil { phone.top is GenericTour })
        phone.tapLink("Got it")
        assertTrue(phone.runUntil { phone.top is DorbenorCamera })
        phone.tap(CameraR.id.iv_box)
        assertTrue(phone.runUntil(10) { phone.view(R.id.rv_boxes) != null && "Archive" in phone.shownTexts() })
        row(R.id.rv_boxes, "Archive").performClick()
        phone.tap(R.id.tv_save)
        CameraEngine.setScene(scene(5))
        phone.runUntil(2) { false }
        assertTrue(phone.runUntil { phone.view(CameraR.id.iv_capture)?.isEnabled == true })
        phone.tap(CameraR.id.iv_capture)
        phone.tap(CameraR.id.preview_container)
        assertTrue(phone.runUntil { "1 / 1" in phone.shownTexts() })
        // While the page is still being processed, upload answers with a toast and the user taps it again.
        val notReady = phone.app.getString(R.string.no_documents)
        var toasts = ShadowToast.shownToastCount()
        phone.tap(CameraR.id.btn_upload)
        assertTrue(phone.runUntil(60) {
            if (ShadowToast.shownToastCount() > toasts && ShadowToast.getTextOfLatestToast() == notReady) {
                toasts = ShadowToast.shownToastCount()
                phone.tap(CameraR.id.btn_upload)
            }
            phone.top is FileeeboxDocumentReminderActivity
        })
        reminderShown("4-put-into-box")
        phone.tap(R.id.btn_done)
        assertTrue(phone.runUntil { phone.top is GenericTour })  // after the first upload
        phone.tapLink("Close")
        assertTrue(phone.runUntil(60) { server.list("documents").size == 1 })
        val document = server.list("documents").single()["id"]!!.jsonPrimitive.content
        assertTrue("filed into the box", phone.runUntil(60) { inBox() == listOf(document) })
        phone.tap(R.id.btn_done)  // the upload screen's
        assertTrue(phone.runUntil { phone.top is DashboardRootActivity })

        // The box opened from the list; its first-visit tour's tips tapped on; the slide and "removed" take it out.
        phone.tap(R.id.box_container)
        assertTrue(phone.runUntil(10) { phone.view(R.id.rv_boxes) != null && "Archive" in phone.shownTexts() })
        row(R.id.rv_boxes, "Archive").findViewById<View>(R.id.item_container).performClick()
        assertTrue(phone.runUntil(10) { phone.top is BoxDetailActivity && "Box 1: Archive" in phone.shownTexts() })
        val tips = listOf(R.string.fileeebox_edit_document_tour_title, R.string.fileeebox_swipe_remove_tour_title,
            R.string.fileeebox_colored_bar_tour_title).map { phone.app.getString(it) }
        while (phone.shownTexts().any { it in tips }) {
            (Phone.views(phone.top.window.decorView).first { it is TextView && it.text in tips }.parent as View).performClick()
            phone.runUntil(1) { false }
        }
        phone.drag(phone.view(R.id.pull_out_of_box)!!, phone.view(R.id.box_height_indicator)!!)
        assertTrue(phone.runUntil { phone.top is FileeeboxDocumentReminderActivity })
        reminderShown("5-take-out-of-box")
        phone.tap(R.id.btn_done)
        assertTrue("taken out of the box", phone.runUntil(60) { inBox().isEmpty() })

        // The return assistant's icon over the screens opens the return dialog: the document chosen, put back.
        phone.touch(phone.windows().single { it is ImageView })
        assertTrue(phone.runUntil(10) { phone.top is ReturnToBoxPopupActivity && phone.view(R.id.grid_item_img, within = R.id.root_content) != null })
        phone.screen(ShadowDialog.getLatestDialog().window!!.decorView, java.io.File("target/screens/BoxRegistrationTest/6-return.png"))
        assertEquals(listOf<String>(), phone.unreadable(R.id.text_title))
        phone.touch(phone.view(R.id.grid_item_img, within = R.id.root_content)!!)
        // The dialog's button is enabled once the selection has reached it (a tap before would put nothing back).
        val putBack = (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(WhichButton.POSITIVE)
        assertTrue(phone.runUntil(10) { putBack.isEnabled })
        putBack.performClick()
        assertTrue("back in the box", phone.runUntil(60) { inBox() == listOf(document) })
        // The box's screen, only paused under the dialog's translucent one, shows it again.
        assertTrue(phone.runUntil(10) { phone.top is BoxDetailActivity && phone.view(R.id.box_is_empty_message) == null })
        screen("6-put-back")
    }

    /** The reminder to put a document into its box or take it out: its title, a description of its own, the opt-out and the button. */
    private fun reminderShown(name: String) {
        phone.runUntil(1) { false }
        screen(name)
        assertEquals(listOf<String>(), phone.unreadable(R.id.txt_reminder_text, R.id.txt_reminder_description, R.id.chk_dont_show_again, R.id.btn_done))
        val texts = listOf(R.id.txt_reminder_text, R.id.txt_reminder_description).map { (phone.view(it) as TextView).text }
        assertTrue(texts.toString(), texts[0] != texts[1])
    }

    /** The row of the list [list] that shows [text]. */
    private fun row(list: Int, text: String): View {
        val rows = phone.view(list) as ViewGroup
        return (0 until rows.childCount).map { rows.getChildAt(it) }.first { text in Phone.texts(it) }
    }

    /** The box's sticker held before the camera: [text] as a QR code, black on white; portrait 900 x 1200. */
    private fun qrCode(text: String): Bitmap {
        val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 600, 600)
        val bitmap = Bitmap.createBitmap(900, 1200, Bitmap.Config.ARGB_8888)
        bitmap.eraseColor(Color.WHITE)
        for (x in 0 until 600) for (y in 0 until 600) if (matrix[x, y]) bitmap.setPixel(150 + x, 300 + y, Color.BLACK)
        return bitmap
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
