package com.dorbenor.android

import android.Manifest
import android.graphics.Bitmap
import android.graphics.Color
import android.widget.EditText
import com.commonsware.cwac.cam2.CameraEngine
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.views.camera.DorbenorBoxRegistrationCamera
import com.dorbenor.android.views.fileeebox.DorbenorBoxRegistrationActivity
import com.dorbenor.android.views.fileeebox.DorbenorBoxTourActivity
import com.dorbenor.android.views.fileeebox.DorbenorBoxTourCompleteActivity
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import start.OpenCvBitmaps
import start.Phone
import start.ServerUser
import start.SurfaceViews
import start.apiServerUrl
import start.tap
import start.walkToDashboard

/**
 * A box registered from the app's start (job 44): the box list's "add", the tour's "activate", the camera reads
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
        phone.tap(R.id.btn_add_fileeebox)
        assertTrue(phone.runUntil(10) { phone.top is DorbenorBoxTourActivity })
        phone.tap(R.id.activate_container)
        assertTrue(phone.runUntil(10) { phone.top is DorbenorBoxRegistrationCamera })

        CameraEngine.setScene(qrCode("https://box.example/fbK7Q2M9"))
        assertTrue(phone.runUntil { phone.top is DorbenorBoxRegistrationActivity })
        phone.tap(R.id.name_switch)
        phone.top.findViewById<EditText>(R.id.edt_name).setText("Archive")
        phone.tap(R.id.btn_finish)
        assertTrue(phone.runUntil(60) { phone.top is DorbenorBoxTourCompleteActivity })

        val box = ServerUser("bea").list("fileeeboxes").single()
        assertEquals("fbK7Q2M9", box["qrCode"]!!.jsonPrimitive.content)
        assertEquals("Archive", box["boxName"]!!.jsonPrimitive.content)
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
