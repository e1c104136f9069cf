/*
 * Queues file downloads with the system DownloadManager from a FragmentActivity. The short
 * download derives an extension and MIME type from the URL and passes them, with the shared user
 * agent, to the full download. That function builds its request through buildRequest and shows a
 * toast on success or failure. buildRequest names the target through getDestFile, which places it
 * in the download directory from Util.
 */
package com.dorbenor.android.utils

import android.app.DownloadManager
import android.content.Context
import android.net.Uri
import android.webkit.CookieManager
import android.webkit.MimeTypeMap
import android.webkit.URLUtil
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import com.dorbenor.android.core.extension.ensureNotExists
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.repository.network.services.HttpRequestHelper
import com.dorbenor.android.simpleimport.R
import com.dorbenor.shared.clients.extensions.log
import java.io.File

/**
 * Example: a url ending in report.pdf with proposedFileName "Report" yields "Report.pdf". A name
 * already ending in pdf is kept, and a null name lets getDestFile guess one.
 */
fun download(context: FragmentActivity, url: String, proposedFileName: String?) {
    val extension = MimeTypeMap.getFileExtensionFromUrl(url)
    val fileType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)
    var fileName = proposedFileName
    if (fileName != null && !fileName.endsWith(extension!!)) {
        fileName = "$fileName.$extension"
    }
    download(context, url, HttpRequestHelper.USER_AGENT, null, fileType, fileName)
}

fun buildRequest(url: String, userAgent: String, contentDisposition: String?, mimetype: String?, proposedFileName: String?): DownloadManager.Request {
    val destFile = getDestFile(url, contentDisposition, mimetype, proposedFileName)
    val request = DownloadManager.Request(Uri.parse(url))
    // The WebView cookies for the URL are attached so the queued request carries the same session.
    // The destination file's name doubles as the notification title.
    request.addRequestHeader("cookie", CookieManager.getInstance().getCookie(url))
        .addRequestHeader("User-Agent", userAgent)
        .setDescription(ResourceHelper.get(R.string.pdf_export_notification_downloading))
        .setTitle(destFile.name)
        .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
        .setDestinationUri(Uri.fromFile(destFile))
    if (mimetype != null) {
        request.setMimeType(mimetype)
    }
    return request
}

/**
 * Any Throwable from building or enqueueing is logged and reported with an error toast. The
 * success toast only means the request was queued, since DownloadManager downloads in the
 * background.
 */
fun download(context: FragmentActivity, url: String, userAgent: String, contentDisposition: String?, mimetype: String?, proposedFileName: String? = null) {
    try {
        buildRequest(url, userAgent, contentDisposition, mimetype, proposedFileName).let {
            val dm = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
            dm.enqueue(it)
            Toast.makeText(context.applicationContext, ResourceHelper.get(R.string.pdf_export_notification_downloading), Toast.LENGTH_LONG).show()
        }
    } catch (e: Throwable) {
        e.log()
        Toast.makeText(context.applicationContext, ResourceHelper.get(R.string.error_try_again), Toast.LENGTH_LONG).show()
    }
}

fun getDestFile(url: String, contentDisposition: String?, mimetype: String?, proposedFileName: String?): File {
    val filename = proposedFileName ?: URLUtil.guessFileName(url, contentDisposition, mimetype)
    val downloadDir = Util.getDownloadDir()
    // mkdir creates only the last directory level. If it fails, the error is logged without
    // throwing, and a file inside the missing directory is still returned.
    if (!(downloadDir.exists() || downloadDir.mkdir()))
        IllegalStateException("External dir not created ${downloadDir.path}").log()
    return File(downloadDir, filename).ensureNotExists()
}
