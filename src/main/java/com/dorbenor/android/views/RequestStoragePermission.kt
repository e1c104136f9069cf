/*
 * A callback that requests the dashboard activity's storage permission through its launcher.
 */
package com.dorbenor.android.views

class RequestStoragePermission(private val activity: DashboardRootActivity) : () -> Unit {
    override fun invoke() {
        // When the launcher is null, the request is skipped.
        activity.storagePermissionLauncher?.launch(activity.permission)
    }
}
