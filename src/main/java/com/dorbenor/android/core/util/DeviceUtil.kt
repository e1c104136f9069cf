/*
 * Helpers for picking app storage directories, reading device and app info, and copying
 * content-URI data into a local file. getStorageDir and createFileDirWithChild choose between
 * external and internal, cache and files directories based on isExternalStorageWriteable, create
 * the directory if missing and return null on failure. copy runs on the IO dispatcher, tries one
 * channel transfer and falls back to copyBytes, which streams through an 8 KB buffer.
 */
package com.dorbenor.android.core.util

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.pdf.PdfRenderer
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.Settings
import com.dorbenor.android.core.extension.isPdf
import com.dorbenor.shared.clients.extensions.log
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Example: storage mounted and not removable, useCache true, externalCacheDir null falls through
 * to cacheDir; useCache false gives the external Pictures dir. A null context makes every branch
 * yield null.
 */
fun getStorageDir(useCache: Boolean, context: Context?): File? {
    var file: File? = null
    if(isExternalStorageWriteable()) {
        if(useCache && context?.externalCacheDir != null) {
            file = context.externalCacheDir
        } else if (useCache) {
            file = context?.cacheDir
        } else {
            file = context?.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        }
    } else {
        if(useCache) {
             file = context?.cacheDir
        } else {
            file = context?.filesDir
        }
    }
    if (file == null) {
        return null
    }

    // A directory that does not exist and cannot be created yields null instead of a path the
    // caller could not write to.
    if (!file.exists()) {
        if (!file.mkdirs()) {
            return null
        }
    }
    return file
}
@SuppressLint("InlinedApi")
fun isSamsungKeypad(context: Context): Boolean {
    val settingsStr = Settings.Secure.getString(context.contentResolver, Settings.Secure.DEFAULT_INPUT_METHOD)
    // A missing setting counts as not Samsung; the match is a case-sensitive substring test on the
    // stored value.
    return settingsStr?.contains("samsung") ?: false
}

fun isExternalStorageWriteable(): Boolean {
    // Writeable here means mounted and not removable, so a mounted removable card returns false
    // and callers fall back to internal storage.
    return if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState() && !isExternalStorageRemovable()) {
        true
    } else false
}
fun isExternalStorageRemovable(): Boolean {
    return Environment.isExternalStorageRemovable()
}
fun getAppVersion(context: Context): Int {
    val result: Int
    try {
        val manager = context.packageManager
        val packageInfo = manager.getPackageInfo(context.packageName, 0)
        // On API 28 and up the long version code is narrowed to Int, dropping its upper 32 bits;
        // older APIs read the Int field directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) result = packageInfo.longVersionCode.toInt() else result =
            packageInfo.versionCode
    } catch (e: PackageManager.NameNotFoundException) {
        // The lookup of the app's own package is rethrown unchecked, so callers never handle a
        // checked NameNotFoundException.
        throw RuntimeException("Could not get package name: $e")
    }
    return result
}

fun createFileDirWithChild(childPathName: String, useCache: Boolean, context: Context): File? {
    var file: File? = null
    if(isExternalStorageWriteable()) {
        if(useCache) {
            // Unlike getStorageDir, non-cache files go to the Documents directory, and a null
            // external cache falls back to internal cache by elvis.
            file = context.externalCacheDir ?: context.cacheDir
        } else {
            file = context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS)
        }
    } else {
        if(useCache) {
            file = context.cacheDir 
        } else {
            file = context.filesDir
        }
    }
    if (file == null) {
        return null
    }

    if (!file.exists()) {
        if (!file.mkdirs()) {
            return null
        }
    }
    // The returned File is only a path: neither it nor any subdirectories named in childPathName
    // are created.
    return File(file, childPathName)
}

suspend fun copy(context: Context, src: Uri, dst: File): Int {
    // The returned count comes from whichever copy path succeeded.
    return withContext(Dispatchers.IO) {
        var sizeRead = 0
        // Both null cases end in FileNotFoundException: no provider for the URI, or a provider
        // that returns no descriptor.
        context.contentResolver.acquireContentProviderClient(src)?.use { contentProviderClient ->
            contentProviderClient.openFile(src, "r")?.use { fd ->
                // pdf uris are opened once with a PdfRenderer, which is closed right away
                val pfd: PdfRenderer? = if (src.isPdf()) fd.run { PdfRenderer(this) } else null
                // Building the PdfRenderer throws if the descriptor does not hold a readable PDF,
                // which ends the copy before dst is opened.
                pfd?.close()
                FileInputStream(fd.fileDescriptor).channel.use { inChannel ->
                    FileOutputStream(dst).channel.use { outChannel ->
                        try {
                            // The count is what one transferTo call reports for the whole channel
                            // size, narrowed from Long to Int.
                            sizeRead = inChannel.transferTo(0, inChannel.size(), outChannel).toInt()
                        } catch (e: Exception) {
                            // if transferTo fails, fall back to a buffered copy of the bytes
                            log("Failed to transfer bytes for $src - $e, now trying bufferedRead")
                            // The fallback reopens src through the content resolver and rewrites
                            // dst from the start, so its count replaces any partial transfer.
                            sizeRead = copyBytes(context, src, dst)
                        }
                    }
                }
            } ?: throw FileNotFoundException("failed to open file descriptor from uri : $src")
        } ?: throw FileNotFoundException("failed to get provider for uri : $src")
        sizeRead
    }

    }

@Throws(IOException::class)
fun copyBytes(context: Context, src: Uri, dst: File): Int {
    var bytesread = 0

    // Opening the stream truncates dst; if openInputStream returns null the inner block is
    // skipped, 0 is returned and dst stays empty.
    dst.outputStream().use { os ->
    context.contentResolver.openInputStream(src)?.use { iS ->
        val buf = ByteArray(8192)
        while (true) {
         val len = iS.read(buf)
            // read blocks until at least one byte arrives or returns -1 at end of stream, so this
            // test fails only at the end.
            if (len > 0) {
                os.write(buf, 0, len)
                bytesread += len
            } else break
        }
        // Flush and close run inside the block; the outer use closes os a second time, which has
        // no further effect on a closed file stream.
        os.flush()
        os.close()
    }
    }
    return bytesread
}
