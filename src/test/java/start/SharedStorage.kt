package start

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Environment
import android.os.ParcelFileDescriptor
import android.provider.DocumentsContract.Document
import android.webkit.MimeTypeMap
import java.io.File

/**
 * The phone's shared storage as its documents provider hands files to a picker's caller: a document URI
 * opens the file, and a query answers its name, size, type and time, the columns that provider answers.
 * Robolectric has none; [Phone] registers it for the file picker.
 */
class SharedStorage : ContentProvider() {
    override fun onCreate() = true

    private fun file(uri: Uri) = File(Environment.getExternalStorageDirectory(), uri.lastPathSegment!!.substringAfter(':'))

    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor = ParcelFileDescriptor.open(file(uri), ParcelFileDescriptor.MODE_READ_ONLY)

    override fun getType(uri: Uri): String? = MimeTypeMap.getSingleton().getMimeTypeFromExtension(file(uri).extension)

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?): Cursor {
        val file = file(uri)
        return MatrixCursor(arrayOf(Document.COLUMN_DISPLAY_NAME, Document.COLUMN_SIZE, Document.COLUMN_MIME_TYPE, Document.COLUMN_LAST_MODIFIED))
            .apply { addRow(arrayOf(file.name, file.length(), getType(uri), file.lastModified())) }
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?) = 0
    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?) = 0

    companion object {
        const val AUTHORITY = "com.android.externalstorage.documents"

        /** The document URI of [file], a file in shared storage. */
        fun uri(file: File): Uri = android.provider.DocumentsContract.buildDocumentUri(AUTHORITY,
            "primary:" + file.relativeTo(Environment.getExternalStorageDirectory()).path)
    }
}
