/*
 * Extension helpers on ActivityInteractor that show camera failure UI and close the activity
 * through dismissActivity when the user gives up. The permission variant hands off to
 * PermissionUtil with two lambdas: a retry that asks for CAMERA again through the caller's
 * launcher, and a give-up that dismisses.
 */
package com.dorbenor.camera.utils

import android.Manifest
import android.app.Activity
import android.content.Context
import androidx.activity.result.ActivityResultLauncher
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.callbacks.onDismiss
import com.dorbenor.android.camera.R
import com.dorbenor.camera.views.interactions.BaseFragmentInteractor
import utils.PermissionUtil

fun BaseFragmentInteractor.ActivityInteractor.showCameraOpenedErrorDialog(context: Context) {
    MaterialDialog(context).show {
        title(R.string.error_camera)
        message(R.string.camera_access_problem)
        positiveButton(R.string.ok_action)
        // Any dismissal, the OK button included, closes the activity.
        onDismiss {
            dismissActivity()
        }
    }
}

fun BaseFragmentInteractor.ActivityInteractor.showCameraPermissionErrorDialog(
    context: Activity,
    launcher: ActivityResultLauncher<String>
) {
    PermissionUtil.handlePermissionDeclined(
        context,
        Manifest.permission.CAMERA,
        context.getString(R.string.permission_required_camera_desc),
        context.getString(R.string.permission_required_camera_declined),
        {
            launcher.launch(Manifest.permission.CAMERA)
        },
        {
            dismissActivity()
        }
    )
}
