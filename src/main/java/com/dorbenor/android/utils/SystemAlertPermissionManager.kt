package com.dorbenor.android.utils

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.fragment.app.Fragment
import com.dorbenor.android.DorbenorApplication

/**
 * The permission to draw over other apps, which the return-to-box assistant needs.
 */
object SystemAlertPermissionManager {

    /**
     * Below Android M the permission comes with the install.
     */
    fun isSystemAlertPermissionGranted(): Boolean =
        Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(DorbenorApplication.appContext)

    /**
     * Opens the system setting where the user grants or withdraws it for this app.
     */
    fun requestSystemAlertPermission(fragment: Fragment) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return
        val context = fragment.requireContext()
        fragment.startActivity(
            Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + context.packageName))
        )
    }
}
