/*
 * Singleton factory that returns a fresh MediatorLiveData for sync progress on each invoke, so no
 * two callers share one instance.
 */
package com.dorbenor.android.conversation.presentation

import androidx.lifecycle.MediatorLiveData
import com.dorbenor.sync.helpers.SyncProgressNotifier

private object SyncProgressStateFactory : () -> MediatorLiveData<SyncProgressNotifier.SyncProgress> {
    override fun invoke(): MediatorLiveData<SyncProgressNotifier.SyncProgress> {
        return MediatorLiveData()
    }
}
