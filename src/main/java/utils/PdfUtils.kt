/*
 * Gathers PDF helpers built on the platform PdfRenderer and PDFBox. Both getPdfMetaInfo overloads
 * open a file read-only, render its first page onto a white bitmap and return page count, byte
 * size and that bitmap. They return null when the path is not a PDF or any step throws.
 * getLocalPath and copy pull a content Uri into an app-local file. isPdf decides by MIME type or
 * extension, and checkForProtectedFile loads each PDF copy with PDFBox to report encryption or
 * damage.
 */
package utils

import android.content.ContentResolver
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.pdf.PdfRenderer
import android.net.Uri
import android.os.Build
import android.os.ParcelFileDescriptor
import android.webkit.MimeTypeMap
import com.commonsware.cwac.cam2.util.CameraUtils
import com.dorbenor.camera.utils.FileHandler
import com.tom_roush.pdfbox.pdmodel.PDDocument
import com.tom_roush.pdfbox.pdmodel.encryption.InvalidPasswordException
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.nio.channels.FileChannel
import java.util.Locale
import models.PdfMetaInfo

object PdfUtils {

  fun getPdfMetaInfo(path: String, width: Int): PdfMetaInfo? {

    val file = File(path)
    val pdf = Utils.isPdf(path)

    if (pdf) {
      var mPdfRenderer: PdfRenderer? = null
      var currentPage: PdfRenderer.Page? = null
      try {
        val fileDescriptor =
          ParcelFileDescriptor.open(
            file,
            ParcelFileDescriptor.MODE_READ_ONLY
          )
        mPdfRenderer = openRenderer(fileDescriptor)
        currentPage = mPdfRenderer.openPage(0)
        // Keeps the page's aspect ratio at the given width; width 400 on a 612x792 page gives
        // 400/612*792 = 517.6, truncated to 517.
        var height = (width.toDouble() / currentPage.width.toDouble() * currentPage.height.toDouble()).toInt()
        // A very wide page can round down to 0, for example width 10 on a 1000x50 page gives 0.5,
        // so the page's own height is used because createBitmap rejects 0.
        if (height < 1) {
          height = currentPage.height
        }

        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.WHITE)
        canvas.drawBitmap(bitmap, 0f, 0f, null)
        currentPage.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
        return PdfMetaInfo(mPdfRenderer.pageCount, file.length(), bitmap)
      } catch (e: Exception) {
        // Any failure, such as a missing file or a damaged PDF, is only printed and falls through
        // to return null.
        e.printStackTrace()
      } finally {
        // The page is closed before the renderer because PdfRenderer will not close while a page
        // is open; this still runs after the return above, and the bitmap stays usable.
        currentPage?.close()
        mPdfRenderer?.close()
      }
    }
    return null
  }

  /**
   * Works like the width-taking overload but renders at the page's own size, so the bitmap is as
   * large as the page reports.
   */
  fun getPdfMetaInfo(path: String): PdfMetaInfo? {

    val file = File(path)
    val pdf = Utils.isPdf(path)

    if (pdf) {
      var mPdfRenderer: PdfRenderer? = null
      var currentPage: PdfRenderer.Page? = null
      var pdfMetaInfo: PdfMetaInfo?
      try {
        val fileDescriptor =
          ParcelFileDescriptor.open(
            file,
            ParcelFileDescriptor.MODE_READ_ONLY
          )
        mPdfRenderer = openRenderer(fileDescriptor)
        currentPage = mPdfRenderer.openPage(0)
        val bitmap = Bitmap.createBitmap(currentPage.width, currentPage.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.WHITE)
        canvas.drawBitmap(bitmap, 0f, 0f, null)
        currentPage.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
        pdfMetaInfo = PdfMetaInfo(mPdfRenderer.pageCount, file.length(), bitmap)
        return pdfMetaInfo
      } catch (e: Exception) {
        e.printStackTrace()
      } finally {
        currentPage?.close()
        mPdfRenderer?.close()
      }
    }
    return null
  }

  /**
   * Closes the descriptor when the renderer can't be built on it.
   */
  private fun openRenderer(fileDescriptor: ParcelFileDescriptor): PdfRenderer = try {
    // On success the renderer owns the descriptor and closes it in its own close, so callers close
    // only the renderer.
    PdfRenderer(fileDescriptor)
  } catch (e: Exception) {
    fileDescriptor.close()
    throw e
  }

  fun getLocalPath(context: Context, uri: Uri): File {
    val localPath = if (isPdf(uri, context)) {
      val fileInfo = FileHandler.getFileInfo(uri, context)
      // Only the last path segment of the reported name is kept, and empty, "." or ".." names fall
      // back to a UUID file with a .pdf suffix.
      val fileName = fileInfo.name
        ?.let { File(it).name }
        ?.takeIf { it.isNotEmpty() && it != "." && it != ".." }
      if (fileName != null) {
        CameraUtils.getLocalFile(fileName, context, "")
      }
      else {
        CameraUtils.getUUIDFile("", context, ".pdf")
      }
    }
    else {
      // Non-PDF sources get a UUID name with no extension.
      CameraUtils.getUUIDFile("", context)
    }

    // The file is filled before it is returned, and copy throws when the Uri has no provider or
    // descriptor.
    copy(context, uri, localPath)
    return localPath
  }


  enum class PDFStatus {
    PROTECTED, CORRUPTED, NONE
  }


  fun isPdf(uri: Uri, context: Context): Boolean {

    val extension: String? =
      when //Check uri format to avoid null
      {
        // Content Uris are judged by the resolver's MIME type and others by the path's extension;
        // the result is true when that extension contains pdf in any case.
        uri.scheme.equals(ContentResolver.SCHEME_CONTENT) -> {
          // If scheme is a content
          val mime = MimeTypeMap.getSingleton()
          mime.getExtensionFromMimeType(context.contentResolver.getType(uri))
        }
        else -> {
          //If scheme is a File
          //This will replace white spaces with %20 and also other special characters. This will avoid returning null values on file name with spaces and special characters.
          MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(File(uri.path)).toString())
        }
      }
    return if (extension != null && extension.isNotEmpty()) {
      extension.lowercase(Locale.getDefault()).contains("pdf")
    } else false
  }

  /**
   * Returns at the first PDF that is encrypted, fails the password check, or cannot be parsed.
   * Non-PDF Uris are skipped, and an empty list gives NONE.
   */
  fun checkForProtectedFile(context: Context, uris: List<Uri>): PDFStatus {

    uris.forEach {
      if (isPdf(it, context)) {
        val tempFile = CameraUtils.getUUIDFile("temp", context)!!
        // The Uri stream is copied into a temp file so PDDocument.load can read it from disk.
        FileOutputStream(tempFile).use { outputStream ->
          context.contentResolver.openInputStream(it)?.use { input -> input.copyTo(outputStream) }
        }
        try {
          PDDocument.load(tempFile).use { pd ->
            if (pd.isEncrypted) {
              return PDFStatus.PROTECTED
            }
          }

        } catch (invalidPasswordException: InvalidPasswordException) {
          return PDFStatus.PROTECTED
        } catch (e: IOException) {
          return PDFStatus.CORRUPTED
        } finally {
          // Deletes the temp file on every path, including the early returns inside the try.
          tempFile.delete()
        }
      }
    }
    return PDFStatus.NONE
  }


  /**
   * Returns the byte size written to dst. Throws FileNotFoundException when no provider client or
   * file descriptor is available.
   */
  fun copy(context: Context, src: Uri, dst: File?): Int {
    val client = context.contentResolver.acquireContentProviderClient(src)
    if (client != null) {
      val pfd = client.openFile(src, "r")
      if (pfd != null) {
        val pdfRenderer: PdfRenderer? = try {
          // For PDFs a renderer is built first, so a file it cannot open stops the copy with that
          // exception after pfd and client are released.
          if (isPdf(src, context)) PdfRenderer(pfd) else null
        } catch (e: Exception) {
          pfd.close()
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) client.close() else client.release()
          throw e
        }
        val input: FileChannel? = FileInputStream(pfd.fileDescriptor).channel
        val output: FileChannel? = FileOutputStream(dst!!).channel
        var size = 0
        try {
          input!!.transferTo(0, input.size(), output)
        } finally {
          pdfRenderer?.close()
          input?.close()
          if (output != null) {
            // Size is read before the channel closes, since a closed channel cannot report it.
            size = output.size().toInt()
            output.close()
          }
          pfd.close()
          // ContentProviderClient.close() only exists from API 24 on
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            client.close()
          } else {
            client.release()
          }
        }
        return size
      }
    }
    throw FileNotFoundException("failed to get file descriptor from uri : $src")
  }


}
