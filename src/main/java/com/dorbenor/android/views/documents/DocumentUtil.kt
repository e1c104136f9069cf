package com.dorbenor.android.views.documents

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import com.dorbenor.android.core.extension.isPdf
import com.dorbenor.android.core.extension.isXML
import com.dorbenor.android.core.util.copy
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.utils.PictureUtils
import com.dorbenor.android.utils.Util
import com.dorbenor.camera.utils.FileHandler
import com.dorbenor.shared.clients.extensions.log
import java.io.File
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object DocumentUtil {

    /**
     * Returns an Intent to view the given {@code uri} using any application that support pdf files
     * <p>
     */
    fun getViewIntent(uri: Uri): Intent {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.setDataAndType(uri, "application/pdf")
        // Assigning the flags replaces any existing ones, leaving only the read grant for the
        // receiving app.
        intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
        return intent
    }

    /**
     * Returns an intent to view all the documents in folder(if more than one document) else return only that document intent
     */
    fun getViewIntent(uris: List<Uri>): Intent {
        if (uris.size == 1)
            return getViewIntent(uris[0])
        val intent = Intent(Intent.ACTION_VIEW)
        // With several URIs, only the first one's folder is opened, so all of them are expected to
        // share that folder.
        intent.setDataAndType(Uri.parse(getPath(uris)), "resource/folder")
        intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
        return intent
    }

    /**
     * Returns an Intent to Share the given {@code uri} using any application that support pdf files
     * <p>
     */
    fun getShareIntent(uri: Uri): Intent {
        val shareIntent = Intent(Intent.ACTION_SEND)
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri)
        shareIntent.type = "application/pdf"
        return shareIntent
    }

    /**
     * Returns an intent to send all the given {@code uris} using any application that support pdf files
     */
    fun getShareIntent(uris: List<Uri>): Intent {
        // A single URI uses ACTION_SEND. An empty list still builds ACTION_SEND_MULTIPLE with no
        // streams.
        if (uris.size == 1)
            return getShareIntent(uris[0])
        val shareIntent = Intent(Intent.ACTION_SEND_MULTIPLE)
        shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, ArrayList(uris));
        shareIntent.type = "application/pdf"
        return shareIntent
    }

    /**
     * Returns an Intent to email the given {@code uri} using any application that support pdf files
     * <p>
     */
    fun getEmailIntent(uri: Uri): Intent {
        val emailIntent = Intent(Intent.ACTION_SENDTO)
        emailIntent.data = Uri.parse("mailto:")
        emailIntent.putExtra(Intent.EXTRA_STREAM, uri)
        return emailIntent
    }

    /**
     * Returns an Intent to email all the given {@code uris} using any application that support pdf files
     * <p>
     */
    fun getEmailIntent(uris: List<Uri>): Intent {
        if (uris.size == 1)
            return getEmailIntent(uris[0])
        val emailIntent = Intent(Intent.ACTION_SENDTO)
        emailIntent.data = Uri.parse("mailto:")
        emailIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, ArrayList(uris));
        return emailIntent
    }

    /**
     * A single URI gives its own path, several give the first one's folder. An empty list throws
     * IndexOutOfBoundsException.
     */
    fun getPath(uris: List<Uri>): String? {
        return when {
            uris.size == 1 -> uris[0].path
            else -> getFolderPath(uris[0])
        }
    }

    fun getFolderPath(uri: Uri): String? {
        return when {
            // Only "file" URIs have a usable parent directory. Any other scheme falls back to the
            // download directory.
            uri.scheme == "file" -> File(uri.path).parent
            else -> Util.getDownloadDir().absolutePath
        }
    }

    /**
     * Returns list of Uris with the documents are at local storage
     *
     * @param context   The context
     * @param uris      the list of uris to get the local storage uris
     * @return the list of uris with the local storage documents
     */
    suspend fun getLocalUris(context: Context, uris: List<Uri>): List<Uri> {
        val listFilesUris: MutableList<Uri> = mutableListOf()
        var sumSizeKb = 0
        for (i in uris.indices) {
            try {
                // PDF and XML files keep the provider's display name when it is usable, otherwise
                // they get a UUID name with a matching extension. Any other type always gets a
                // UUID name with no extension passed.
                val desFile: File = when {
                    uris[i].isPdf() -> {
                        val fileInformation = FileHandler.getFileInfo(uris[i], context)
                        val fileName = fileInformation.name?.let { localFileName(it) }

                        if (fileName != null) {
                            PictureUtils.getLocalFile(fileName, context)
                        } else {
                            PictureUtils.getUUIDFile(extension = ".pdf", folder = context)
                        }
                    }
                    uris[i].isXML() -> {
                        val fileInformation = FileHandler.getFileInfo(uris[i], context)
                        val fileName = fileInformation.name?.let { localFileName(it) }

                        if (fileName != null) {
                            PictureUtils.getLocalFile(fileName, context)
                        } else {
                            PictureUtils.getUUIDFile(extension = ".xml", folder = context)
                        }
                    }
                    else -> {
                        PictureUtils.getUUIDFile(folder = context)
                    }
                }
                sumSizeKb += copy(context, uris[i], desFile)
                listFilesUris.add(Uri.fromFile(desFile))
            } catch (e: IOException) {
                e.printStackTrace()
                e.log()
            } catch (e: SecurityException) {
                // The toast is shown on the main thread. It appears once for every restricted URI,
                // and that URI is left out of the result.
                withContext(Dispatchers.Main){
                    Toast.makeText(context, R.string.restricted_doc_error,Toast.LENGTH_SHORT).show()
                }

            }
        }
        return listFilesUris
    }

    /**
     * Keeps only the last path segment, with backslashes read as separators, so a name supplied by
     * the provider cannot add directories to the local path. For example "..\docs\scan.pdf"
     * becomes "scan.pdf". Empty, "." and ".." give null, and the caller then falls back to a UUID
     * name.
     */
    private fun localFileName(name: String): String? {
        val baseName = File(name.replace('\\', '/')).name
        return baseName.takeUnless { it.isEmpty() || it == "." || it == ".." }
    }
}
