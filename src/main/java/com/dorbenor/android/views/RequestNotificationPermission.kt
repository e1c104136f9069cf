/*
 * A callback that asks the dashboard activity's launcher for the POST_NOTIFICATIONS permission.
 */
package com.dorbenor.android.views

import android.Manifest

class RequestNotificationPermission(private val activity: DashboardRootActivity) : () -> Unit {
    override fun invoke() {
        val notificationPermission = Manifest.permission.POST_NOTIFICATIONS
        // When the launcher is null, the safe call skips the request and nothing happens.
        activity.notificationPermissionLauncher?.launch(notificationPermission)
    }
}
