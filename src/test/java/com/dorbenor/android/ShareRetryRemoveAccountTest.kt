package com.dorbenor.android

import android.accounts.AccountManager
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.MatrixCursor
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.provider.OpenableColumns
import android.view.View
import android.widget.TextView
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.views.DashboardRootActivity
import com.dorbenor.android.views.tour.GenericTour
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import start.Phone
import start.ServerUser
import start.apiServerUrl
import start.localServer
import start.signIn
import java.io.File
import java.time.YearMonth
import java.time.ZoneOffset

/**
 * In one app start: another app shares a picture with the app before anyone has signed in: the app asks
 * for the sign-in, and once the user has signed in and the first sync is done, it uploads the picture to the user's
 * documents. The month's documents then run out (the user uploads the rest from elsewhere), so the server refuses
 * the next shared picture (402): its row on the dashboard says so and offers Retry, which uploads it once a new
 * month has refilled them. Then the user removes the app's account in Android's settings: the app signs
 * out on the server and ends its process to start anew.
 */
@RunWith(AppStartRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class ShareRetryRemoveAccountTest {
    private val phone = Phone()

    @Test
    fun aSharedPictureIsUploadedAfterSignInARefusedOneOnRetryThenTheAccountIsRemovedInSettings() {
        Robolectric.setupContentProvider(OtherAppFiles::class.java, OtherAppFiles.AUTHORITY)
        val server = ServerUser("sharer")

        phone.open(share("Receipt.png"))
        phone.signIn("sharer")

        phone.runUntil(120) { server.list("documents").isNotEmpty() }
        assertEquals(1, server.list("documents").size)

        // The unpaid plan's ten documents of the month are used up elsewhere; the app, which hasn't synced since,
        // uploads the next picture and the server refuses it. The user opens the app to look.
        phone.launch()
        assertTrue(phone.runUntil(60) { phone.top is DashboardRootActivity || phone.top is GenericTour })
        repeat(9) { server.upload("Letter$it.png", ServerUser.PNG) }
        phone.open(share("Bill.png"))
        assertTrue("the refused document offers Retry", phone.runUntil(60) { shown(R.id.action_retry) != null })
        assertEquals(phone.app.getString(R.string.upload_error_too_many_documents), (shown(R.id.error_title) as TextView).text.toString())
        assertEquals(10, server.list("documents").size)
        // A new month: the server refills the monthly documents on the next upload.
        localServer!!.store.users.getValue("sharer").licenseMonth = YearMonth.now(ZoneOffset.UTC).minusMonths(1)
        shown(R.id.action_retry)!!.performClick()
        assertTrue("the retried upload reaches the server", phone.runUntil(60) { server.list("documents").size == 11 })
        assertTrue("the row's error is gone", phone.runUntil(30) { shown(R.id.action_retry) == null })

        // Android Settings: the user removes the app's account there.
        val accounts = AccountManager.get(phone.app)
        val account = accounts.accounts.single()
        val session = accounts.peekAuthToken(account, "FULL_ACCESS")
        phone.removeAccountInSettings(account)
        assertEquals(0, accounts.accounts.size)
        assertEquals(401, ServerUser.call(session, "documents/rest/query", "{}").statusCode())
        assertTrue("the app restarts in a new process", phone.ended)
    }

    /** Another app's share of its file [name] with this app. */
    private fun share(name: String) = Intent(Intent.ACTION_SEND).setType("image/png")
        .putExtra(Intent.EXTRA_STREAM, Uri.parse("content://${OtherAppFiles.AUTHORITY}/$name")).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

    /** The top activity's view with [id], if it shows; the welcome tour, which opens over the dashboard a while after it, is closed first. */
    private fun shown(id: Int): View? {
        if (phone.top is GenericTour) phone.back()
        return Phone.views(phone.top.window.decorView).firstOrNull { it.id == id && it.isShown }
    }

    /** The sharing app's files, as content:// URIs of its own provider (a files app or a gallery gives them so). */
    class OtherAppFiles : ContentProvider() {
        private fun file(uri: Uri) = File(context!!.cacheDir, uri.lastPathSegment!!).apply { if (!exists()) writeBytes(ServerUser.PNG) }
        override fun onCreate() = true
        override fun getType(uri: Uri) = "image/png"
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?) =
            MatrixCursor(arrayOf(OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE)).apply { addRow(arrayOf(file(uri).name, file(uri).length())) }
        override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor = ParcelFileDescriptor.open(file(uri), ParcelFileDescriptor.MODE_READ_ONLY)
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0

        companion object {
            const val AUTHORITY = "com.example.files"
        }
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
