package com.dorbenor.android.presentation.sync

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.ViewModel
import com.dorbenor.sync.helpers.SyncProgressNotifier
import javax.inject.Inject

/**
 * This viewModel handles changes in the sync progress and exposes the state of the sync progress.
 *
 * To observe the sync progress changes, you can add observers for syncProgressStateLiveData.
 */
class SyncViewModel @Inject constructor() : ViewModel() {
    /**
     * The lazy delegate still creates this during construction, because the init block reads it.
     */
    val syncProgressState by lazy {
        MediatorLiveData<SyncProgress>()
    }

    /**
     * To observe the sync progress changes, you can add observers for syncProgressStateLiveData.
     */
    val syncProgressStateLiveData: LiveData<SyncProgress>
        get() = syncProgressState

    var lastCategoryProcessed: String? = null
    /**
     * Starts enabled; only a failed sync turns it off, and nothing in this class turns it back on.
     */
    var isShowingAnimationsEnabled: Boolean = true

    /**
     * Listening SyncProgressNotifier to handles the SyncProgress progress state changes
     */
    init {
        // MediatorLiveData only observes its sources while it has active observers, so notifier
        // updates reach onSyncProgress only while syncProgressStateLiveData is observed.
        syncProgressState.addSource(SyncProgressNotifier.getLiveData()) {
            onSyncProgress(it)
        }
    }

    /**
     * It handles the SyncProgress progress state changes to expose a SyncProgressNotifier.SyncProgress state.
     * @param progress The notified sync progress.
     * It changes the value in [syncProgressState] which exposed thorough [syncProgressStateLiveData].
     */
    fun onSyncProgress(progress: SyncProgressNotifier.SyncProgress) {
        // Each notifier state maps one to one to a local state carrying the same fields.
        // LiveData.setValue must run on the main thread, so direct callers of this method must be
        // on it too.
        when (progress) {
            is SyncProgressNotifier.SyncProgress.Init -> {
                syncProgressState.value = SyncProgress.Init(progress.isAFullSync)
            }
            is SyncProgressNotifier.SyncProgress.Start -> {
                syncProgressState.value = SyncProgress.Start(progress.isAFullSync)
            }
            is SyncProgressNotifier.SyncProgress.End -> {
                syncProgressState.value = SyncProgress.End(progress.isAFullSync)
            }
            is SyncProgressNotifier.SyncProgress.Failed -> {

                // A failed sync turns off the sync animations.
                isShowingAnimationsEnabled = false

                syncProgressState.value = SyncProgress.Failed(progress.isAFullSync, progress.exception)
            }
            is SyncProgressNotifier.SyncProgress.ProgressUpdate -> {
                syncProgressState.value = SyncProgress.ProgressUpdate(
                    progress.isAFullSync,
                    progress.progressPercentage,
                    progress.currentCategory
                )
            }
        }
    }

    /**
     * Sealed, so a when over these states can cover every case without an else branch.
     */
    sealed class SyncProgress {
        data class Init(val isAFullSync: Boolean) : SyncProgress()
        data class Start(val isAFullSync: Boolean) : SyncProgress()
        data class End(val isAFullSync: Boolean) : SyncProgress()
        data class Failed(val isAFullSync: Boolean, val exception: Exception) : SyncProgress()
        data class ProgressUpdate(
            val isAFullSync: Boolean,
            val progressPercentage: Float,
            val currentCategory: String
        ) : SyncProgress()
    }
}
