package com.dorbenor.android

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Environment
import com.dorbenor.android.core.DorbenorCore
import com.dorbenor.android.domain.camera.CreateLocalDocumentUseCase
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.views.DashboardRootActivity
import com.dorbenor.android.views.camera.EditNewDocumentCamera
import com.dorbenor.android.views.documents.ChooseToMergeDocsActivity
import com.dorbenor.shared.clients.core.RealmHelper
import com.dorbenor.shared.clients.data.repository.account.AccountStatusRepository
import com.dorbenor.shared.clients.data.repository.document.DocumentRepository
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import start.ServerUser
import start.SharedStorage
import start.OpenCvBitmaps
import start.Phone
import start.SurfaceViews
import start.apiServerUrl
import start.tap
import start.walkToDashboard
import start.shownTexts
import start.seen
import start.windows
import start.unreadable
import java.io.File
import com.dorbenor.android.camera.R as CameraR

/**
 * Importing from the file picker, from the app's start: one picture goes to the editor and up as a
 * document; two pictures, merged in the chooser, go up as one document of two pages; a photo too large for the
 * account is shrunk before it goes up, after an offer that shows the photo and its buttons. A merge of two files
 * of which one can't be read fails.
 */
@RunWith(AppStartRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = [SurfaceViews::class, OpenCvBitmaps::class], instrumentedPackages = ["org.opencv.android"])
class ImportFilesTest {
    private val phone = Phone()

    @Test
    fun importOneFileThenTwoMerged() {
        phone.walkToDashboard("ida")
        val server = ServerUser("ida")

        pickFromFiles(picture("Receipt.png", Color.BLUE))
        assertTrue(phone.runUntil { phone.top is EditNewDocumentCamera && "1 / 1" in phone.shownTexts() })
        phone.tap(CameraR.id.btn_upload)
        assertTrue(phone.runUntil(60) { server.list("documents").size == 1 })
        assertTrue(phone.runUntil { phone.top is DashboardRootActivity })

        pickFromFiles(picture("Letter.png", Color.GREEN), picture("Letter-2.png", Color.RED))
        assertTrue(phone.runUntil { phone.top is ChooseToMergeDocsActivity })
        phone.tap(R.id.multi_docs_layout)
        phone.tap(R.id.submit_btn)
        assertTrue(phone.runUntil { phone.top is EditNewDocumentCamera && phone.shownTexts().any { it == "1 / 2" || it == "2 / 2" } })
        phone.tap(CameraR.id.btn_upload)
        assertTrue(phone.runUntil(60) { server.list("documents").size == 2 })
        val pages = server.list("documents").map { (it["pages"] as JsonArray).size }.sorted()
        assertEquals(listOf(1, 2), pages)
        assertTrue(phone.runUntil { phone.top is DashboardRootActivity })

        // A photo above the account's 15 MiB: the upload offers to shrink it; the offer's upgrade leads to the
        // store's subscription page, as the billing stand-in has no plans; shrunk, it goes up.
        val poster = grain("Poster.jpg")
        assertTrue(poster.length() > 15 * 1024 * 1024)
        pickFromFiles(poster)
        assertTrue(phone.runUntil(60) { phone.top is EditNewDocumentCamera && "1 / 1" in phone.shownTexts() })
        phone.tap(CameraR.id.btn_upload)
        // The offer shows the photo, why and how it can go up, and its buttons.
        assertTrue(phone.runUntil { phone.seen(R.id.btn_compress) != null })
        println("compression: " + phone.screen(phone.windows().last(), File("target/screens/ImportFilesTest/compression.png")))
        for (id in listOf(R.id.iv_page_preview, R.id.btn_compress, R.id.btn_next, R.id.btn_cancel)) assertTrue(phone.app.resources.getResourceEntryName(id), phone.seen(id) != null)
        assertTrue("the offer is as wide as a dialog", phone.windows().last().width > phone.top.window.decorView.width / 2)
        assertTrue(phone.shownTexts().containsAll(listOf(phone.app.getString(R.string.upload_limit_exceeded), "Shrink", "Cancel")))
        assertEquals(listOf<String>(), phone.unreadable(R.id.btn_compress, R.id.btn_cancel))
        phone.tap(R.id.btn_next)
        assertEquals("https://play.google.com/store/account/subscriptions", shadowOf(phone.app).peekNextStartedActivity().dataString)
        phone.tap(R.id.btn_compress)
        assertTrue(phone.runUntil(90) { server.list("documents").size == 3 })
        val sizes = server.list("documents").flatMap { it["pages"] as JsonArray }.map { server.page((it as JsonObject)["id"]!!.jsonPrimitive.content).size }
        assertTrue("pages of $sizes bytes", sizes.all { it in 1 until 15 * 1024 * 1024 })

        // Two files to merge, the second gone from storage: the import fails instead of leaving that file out.
        val useCase = CreateLocalDocumentUseCase(DorbenorCore.getInstanceMakerCL().licenseVerifyService,
            DocumentRepository(RealmHelper.realm), AccountStatusRepository(RealmHelper.realm), DorbenorCore.getFileInfoProvider())
        val gone = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "Gone.png")
        val uris = listOf(SharedStorage.uri(picture("Kept.png", Color.BLUE)), SharedStorage.uri(gone))
        val merged = runBlocking { useCase.execute(CreateLocalDocumentUseCase.Params(phone.app, uris, null, null, null, null, false, false)) }
        assertEquals(CreateLocalDocumentUseCase.Result.Error, merged)
    }

    /** The dashboard's sheet, upload, from files: the picker hands back [files]. */
    private fun pickFromFiles(vararg files: File) {
        phone.tap(R.id.action_icon_layout)
        phone.runUntil(2) { false }
        phone.tap(R.id.upload_action_iew)
        phone.runUntil(2) { false }
        phone.picked = files.toList()
        phone.tap(R.id.select_files)
    }

    /** A picture of a page in [ink], as a file in the phone's downloads. */
    private fun picture(name: String, ink: Int): File {
        val bitmap = Bitmap.createBitmap(600, 800, Bitmap.Config.ARGB_8888)
        Canvas(bitmap).apply { drawColor(Color.WHITE); drawRect(100f, 100f, 500f, 300f, android.graphics.Paint().apply { color = ink }) }
        val file = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), name)
        file.parentFile!!.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }

    /** A photo of fine grain in colour, 3000 x 4000, as a JPEG of best quality in the phone's downloads: some 30 MB. */
    private fun grain(name: String): File {
        val random = java.util.Random(7)
        val bitmap = Bitmap.createBitmap(3000, 4000, Bitmap.Config.ARGB_8888)
        val row = IntArray(3000)
        for (y in 0 until 4000) {
            for (x in row.indices) row[x] = random.nextInt() or Color.BLACK
            bitmap.setPixels(row, 0, 3000, 0, y, 3000, 1)
        }
        val file = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), name)
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it) }
        return file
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
