/*
 * Shows a clickable banner with a pluralised message for the number of failed uploads and passes
 * taps on the whole view to an optional listener. updateFailedCount stores a new count and redraws
 * the text.
 */
package com.dorbenor.android.views.dashboard

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.simpleimport.R

class FailedUploadsNotificationView(context: Context, private var failedUploadCount: Int, eventListener: EventListener?) : LinearLayout(context) {

    interface EventListener {
        fun onNotificationClick(view: View)
    }

    private var layoutInflater: LayoutInflater = LayoutInflater.from(context)

    init {
        layoutInflater.inflate(R.layout.layout_failed_uploads_notification, this)
        setOnClickListener { eventListener?.onNotificationClick(this) }
        showFailedCount(failedUploadCount)
    }

    fun updateFailedCount(count: Int) {
        failedUploadCount = count
        showFailedCount(failedUploadCount)
    }

    private fun showFailedCount(failedUploadCount: Int) {
        // The count picks the plural form and then fills it in, e.g. a count of 1 selects the
        // singular string and formats 1 into it.
        val displayNumber = ResourceHelper.get(R.plurals.failed_uploads_notification_msg, failedUploadCount)
        findViewById<TextView>(R.id.failed_upload_msg).text = String.format(displayNumber, failedUploadCount)
    }

}
