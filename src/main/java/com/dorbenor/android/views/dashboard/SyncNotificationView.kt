/*
 * Banner that asks the user to turn on device-wide automatic sync. All three of its buttons end in
 * updateTimeAndNotify, which records when the banner was handled and then calls the listener's
 * onComplete.
 */
package com.dorbenor.android.views.dashboard

import android.content.ContentResolver
import android.content.Context
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.Toast
import com.dorbenor.android.core.helpers.SharedPreferenceHelper
import com.dorbenor.android.simpleimport.R

class SyncNotificationView(context: Context, val listener: EventListener?) : LinearLayout(context) {

    interface EventListener {
        fun onComplete()
    }

    private var layoutInflater: LayoutInflater = LayoutInflater.from(context)

    init {
        layoutInflater.inflate(R.layout.sync_enabling_notification, this)

        findViewById<View>(R.id.btn_do_not_activate_sync_globally).setOnClickListener { updateTimeAndNotify() }
        findViewById<View>(R.id.btn_activate_sync_globally).setOnClickListener {
            ContentResolver.setMasterSyncAutomatically(true)
            // The setting is read back after it is set, so the toast shows whether the change
            // actually took effect.
            if (ContentResolver.getMasterSyncAutomatically())
                Toast.makeText(context, resources.getString(R.string.activateSync_successful), Toast.LENGTH_LONG).show()
            else
                Toast.makeText(context, "error", Toast.LENGTH_LONG).show()

            updateTimeAndNotify()
        }

        findViewById<View>(R.id.dismiss_sync_notification_img).setOnClickListener { updateTimeAndNotify() }
    }

    private fun updateTimeAndNotify() {
        // The time is stored in whole seconds, e.g. 1,700,000,123,456 ms is saved as
        // 1,700,000,123.
        SharedPreferenceHelper.put("syncNotificationLastShown", System.currentTimeMillis() / DateUtils.SECOND_IN_MILLIS)
        listener?.onComplete()
    }

}
