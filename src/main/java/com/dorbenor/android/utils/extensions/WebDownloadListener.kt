/*
 * Starts file downloads from a WebView and asks for write-storage permission first on releases
 * below Android Q. Each download stores its work in onPermissionGranted. That work runs at once
 * when no request is needed, or from the permission result callback once the user grants it.
 */
package com.dorbenor.android.utils.extensions

import android.Manifest
import android.os.Build
import android.webkit.DownloadListener
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.FragmentActivity
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.simpleimport.R
import utils.PermissionUtil
import com.dorbenor.android.utils.download

class WebDownloadListener(
    val context: FragmentActivity
): DownloadListener {

    val permission = Manifest.permission.WRITE_EXTERNAL_STORAGE
    var onPermissionGranted: (() -> Unit)? = null
    var requestPermissionLauncher: ActivityResultLauncher<String>? = null

    /**
     * The launcher is registered during construction, so the listener has to be created before the
     * activity is started, as registerForActivityResult requires.
     */
    init {
        initLauncher()
    }

    fun initLauncher() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q)
            requestPermissionLauncher = context.registerForActivityResult(
                ActivityResultContracts.RequestPermission()
            ) { isGranted: Boolean ->
                if (isGranted) {
                    onPermissionGranted?.invoke()
                } else {
                    // On refusal, the first lambda asks for the permission again and the second
                    // drops the pending download.
                    PermissionUtil.handlePermissionDeclined(
                        context,
                        permission,
                        ResourceHelper.get(R.string.permission_required_write_storage_desc),
                        ResourceHelper.get(R.string.permission_required_write_storage_declined),
                        { requestPermissionLauncher?.launch(permission) },
                        { onPermissionGranted = null }
                    )
                }
            }
    }
    override fun onDownloadStart(
        url: String,
        userAgent: String,
        contentDisposition: String,
        mimetype: String,
        contentLength: Long
    ) {
        // This is set before any permission check so the launcher callback can run the same
        // download later. A new download replaces one that is still waiting.
        onPermissionGranted = {
            download(context,
                url,
                userAgent,
                contentDisposition,
                mimetype)
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            onPermissionGranted?.invoke()
        } else {
            if (PermissionUtil.checkPermission(context, permission))
                onPermissionGranted?.invoke()
            else requestPermissionLauncher?.launch(permission)
        }
    }
}
