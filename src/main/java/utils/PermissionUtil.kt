package utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import androidx.activity.result.ActivityResultLauncher
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.afollestad.materialdialogs.MaterialDialog
import com.dorbenor.android.camera.R

object PermissionUtil {

    fun checkPermission(context: Context, permission: String): Boolean =
        ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED

    /**
     * True when the permission is granted; otherwise the launcher asks for it and this returns
     * false, and the launcher's callback gets the answer.
     */
    fun checkPermissionAndRequest(
        context: Context,
        permission: String,
        launcher: ActivityResultLauncher<String>
    ): Boolean {
        if (checkPermission(context, permission)) return true
        launcher.launch(permission)
        return false
    }

    /**
     * Tells the user why the declined permission is needed. While the system may still ask, desc is
     * shown and OK runs retryFunction; once the user has declined for good (or without desc),
     * declineDesc is shown and OK opens the app's settings. Cancel runs cancelFunction.
     */
    fun handlePermissionDeclined(
        activity: Activity,
        permission: String,
        desc: String? = null,
        declineDesc: String,
        retryFunction: () -> Unit,
        cancelFunction: () -> Unit = {}
    ) {
        val canAskAgain = ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)
        MaterialDialog(activity).show {
            if (canAskAgain && desc != null) {
                message(text = desc)
                positiveButton(R.string.ok_action) { retryFunction() }
            } else {
                message(text = declineDesc)
                positiveButton(R.string.ok_action) {
                    activity.startActivity(
                        Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                            .setData(Uri.fromParts("package", activity.packageName, null))
                    )
                }
            }
            negativeButton(R.string.cancel_action) { cancelFunction() }
        }
    }
}
