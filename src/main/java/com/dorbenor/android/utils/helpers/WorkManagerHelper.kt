/*
 * Thin wrappers over WorkManager. One enqueues a request using the caller's context, and the other
 * cancels all work using the application context.
 */
package com.dorbenor.android.utils.helpers

import android.content.Context

import androidx.work.WorkManager
import androidx.work.WorkRequest

import com.dorbenor.android.DorbenorApplication

object WorkManagerHelper {
    fun submitWork(context: Context, workRequest: WorkRequest) {
        WorkManager.getInstance(context).enqueue(workRequest)
    }

    fun cancelAllWork() {
        WorkManager.getInstance(DorbenorApplication.appContext).cancelAllWork()
    }
}
