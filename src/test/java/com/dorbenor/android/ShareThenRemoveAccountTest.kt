package com.dorbenor.android

import android.accounts.AccountManager
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.MatrixCursor
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.provider.OpenableColumns
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.annotation.GraphicsMode
import start.Phone
import start.ServerUser
import start.apiServerUrl
import start.signIn
import java.io.File

/**
 * In one app start: another app shares a picture with the app before anyone has signed in (job 15): the app asks
 * for the sign-in, and once the user has signed in and the first sync is done, it uploads the picture to the user's
 * documents. Then the user removes the app's account in Android's settings (5): the app signs out on the server
 * and ends its process to start anew.
 */
@RunWith(AppStartRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ShareThenRemoveAccountTest {
    @Test
    fun aPictureSharedBeforeSignInIsUploadedAfterItThenTheAccountIsRemovedInSettings() {
        Robolectric.setupContentProvider(OtherAppFiles::class.java, OtherAppFiles.AUTHORITY)
        val server = ServerUser("sharer")
        val phone = Phone()

        phone.open(Intent(Intent.ACTION_SEND).setType("image/png")
            .putExtra(Intent.EXTRA_STREAM, Uri.parse("content://${OtherAppFiles.AUTHORITY}/Receipt.png"))
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION))
        phone.signIn("sharer")

        phone.runUntil(120) { server.list("documents").isNotEmpty() }
        assertEquals(1, server.list("documents").size)

        // Android Settings: the user removes the app's account there.
        val accounts = AccountManager.get(phone.app)
        val account = accounts.accounts.single()
        val session = accounts.peekAuthToken(account, "FULL_ACCESS")
        phone.removeAccountInSettings(account)
        assertEquals(0, accounts.accounts.size)
        assertEquals(401, ServerUser.call(session, "documents/rest/query", "{}").statusCode())
        assertTrue("the app restarts in a new process", phone.ended)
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
