/*
 * Watches network state and, on every WIFI or CELLULAR state while an account exists, queues the
 * offline-document cleanup work, syncs pending link previews and starts the upload worker. A
 * DISCONNECTED state is only logged, and other states do nothing.
 */
package com.dorbenor.android.repository.network.services

import android.content.Context
import android.util.Log

import com.dorbenor.android.repository.local.authentication.DorbenorAccountHelper
import com.dorbenor.android.utils.helpers.WorkManagerHelper
import com.dorbenor.android.utils.linkpreview.LinkPreviewManager
import com.dorbenor.android.workers.RemoveBoxDocumentsMarkedOfflineWorker
import com.dorbenor.shared.clients.helpers.NetworkHelper

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

object NetworkStateReceiver {

    @JvmField
    val TAG: String = NetworkStateReceiver::class.java.simpleName

    /**
     * Each call builds a fresh CoroutineScope that nothing here keeps or cancels, so repeated
     * calls register separate observers.
     */
    fun initialize(context: Context) {
        // The lambda runs once for each state the helper emits.
        NetworkHelper.observeNWState(CoroutineScope(Dispatchers.IO)) {
            when (it) {
                NetworkHelper.NetworkState.WIFI,
                NetworkHelper.NetworkState.CELLULAR -> {
                    // This account check runs on every reconnect, not at initialize time, so
                    // sign-in after startup is picked up.
                    if (DorbenorAccountHelper.accountExists) {
                        WorkManagerHelper.submitWork(context, workRequest = RemoveBoxDocumentsMarkedOfflineWorker.getWorkRequest())
                        LinkPreviewManager.syncPendingLinkPreviews()
                        UploadWorker.start()
                    }
                }
                NetworkHelper.NetworkState.DISCONNECTED -> {
                    Log.d(TAG, "There's no network connectivity")
                }
                else -> {}
            }
        }
    }
}
