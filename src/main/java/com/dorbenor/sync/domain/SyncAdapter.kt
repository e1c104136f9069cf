/*
 * Runs a platform sync request by launching the shared sync service on an IO coroutine and
 * blocking the sync thread on a shared monitor until that coroutine ends. newSync picks a full or
 * incremental sync from the stored last-modified value, registers the adapter as progress
 * listener, saves the returned last-modified value and routes the result status to end or cancel
 * handling. Both paths finish in performSyncCleanup, which resets the flags, cancels the service
 * and job, and wakes the waiting thread. The in-progress flag and the lock live in the companion,
 * so a second onPerformSync returns at once while the flag is set.
 */
package com.dorbenor.sync.domain

import android.accounts.Account
import android.content.AbstractThreadedSyncAdapter
import android.content.ContentProviderClient
import android.content.Context
import android.content.SyncResult
import android.os.Bundle
import com.dorbenor.android.core.DorbenorCore
import com.dorbenor.android.core.helpers.SharedPreferenceHelper
import com.dorbenor.shared.clients.extensions.launchIO
import com.dorbenor.shared.clients.extensions.log
import com.dorbenor.sync.constants.SyncConstants
import com.dorbenor.sync.exceptions.SyncCancelledException
import com.dorbenor.sync.helpers.AndroidSyncInfoProvider
import com.dorbenor.sync.helpers.SyncProgressNotifier
import com.soywiz.klock.DateTime
import com.soywiz.klock.jvm.toDate
import com.soywiz.klock.jvm.toDateTime
import io.dorbenor.shared.sync.Progress
import io.dorbenor.shared.sync.ProgressListener
import io.dorbenor.shared.sync.data.SyncResultStatus
import kotlinx.coroutines.Job
import java.util.Date

/**
 * Define a Sync Adapter for the app.
 */
class SyncAdapter(context: Context) : AbstractThreadedSyncAdapter(context, true, false), ProgressListener {

    private lateinit var syncStartTime: Date
    private var syncException: Exception? = null
    /**
     * True when no last-modified value was stored at sync start; passed to every notification
     * call.
     */
    private var isAFullSync = false
    private var lastSyncedType: Class<*>? = null
    /**
     * Percent from 0 to 100, derived from the progress fraction times 100; reset to 0.0 by
     * cleanup.
     */
    private var lastSyncPercent: Double = 0.0
    private val syncService: io.dorbenor.shared.sync.SyncService by lazy { DorbenorCore.getInstanceMakerCL().syncService }
    private var job: Job? = null
    companion object {
        val sSyncAdapterLock = java.lang.Object()
        private var syncInProgress = false
        /**
         * Set only when the sync thread is about to wait, so notifyLock sends notify only after a
         * waiter has been registered.
         */
        private var locked = false
        val isSyncInProgress: Boolean
            get() = syncInProgress
    }

    /**
     * Resets locked, starts newSync on an IO coroutine, then holds this sync thread in waitLock so
     * the platform sync stays open until the coroutine cleans up.
     */
    override fun onPerformSync(account: Account, extras: Bundle, authority: String, provider: ContentProviderClient, syncResult: SyncResult) {
        log("SyncAdapter: onPerformSync: alreadyInProgress = $syncInProgress")
        if (syncInProgress) return
        syncInProgress = true
        locked = false
        job = launchIO {
            newSync()
        }
        waitLock()
    }

    /** -----------------------Notification logic helper methods------------------ **/
    private fun waitLock() {
        synchronized(sSyncAdapterLock) {
            try {
                // Checking the flag under the monitor lets a sync that already finished return
                // here without waiting.
                if (syncInProgress) {
                    log("SyncAdapter: sync in progress - waitLock(). Full sync: $isAFullSync")
                    locked = true
                    sSyncAdapterLock.wait()
                }
            } catch (e: InterruptedException) {
                notifyLock()
                e.printStackTrace()
            }

        }
    }

    private fun notifyLock() {
        log("SyncAdapter : try notifyLock, locked = $locked")
        synchronized(sSyncAdapterLock) {
            // notify wakes a single waiting thread, and only once waitLock has set locked.
            if (locked) {
                sSyncAdapterLock.notify()
            }
        }
    }

    /**
     * Cleanup releases the waiting sync thread and cancels the job before super handles the
     * cancel; an interrupt reaching waitLock is caught there and calls notifyLock again.
     */
    override fun onSyncCanceled() {
        log("SyncAdapter: onSyncCanceled()")
        onSyncCancel()
        super.onSyncCanceled()
    }

    //Show notification of sync complete
    private fun notifySyncComplete() {
        // Forces a final update when progress stopped short, e.g. a last total of 0.97 gives 97.0,
        // then 100; nothing is shown if no type was ever reported.
        if (lastSyncPercent < 100) {
            lastSyncPercent = 100.0
            updateProgress()
        }
        SyncProgressNotifier.notifySyncEnd(isAFullSync)
    }

    //Show notification of sync failure
    private fun notifySyncFailed() {
        log("SyncAdapter: notifying sync failure")
        syncException?.let { SyncProgressNotifier.onExceptionOccurred(isAFullSync, it) }
    }

    //Cleanup all the variables and flags related to sync
    private fun performSyncCleanup() {
        // Shared flags are reset before notifyLock, so the woken thread and the next onPerformSync
        // see syncInProgress as false.
        log("SyncAdapter: perform sync cleanup")
        syncException = null
        syncInProgress = false
        lastSyncPercent = 0.0
        lastSyncedType = null
        syncService.cancel()
        job?.cancel()
        notifyLock()
    }

    //what to do if sync is cancelled
    private fun onSyncCancel() {
        // The cancel flag is stored as true; nothing in this class sets it back.
        SharedPreferenceHelper.put("Synccancelled", true)
        SyncProgressNotifier.onExceptionOccurred(isAFullSync, SyncCancelledException("Sync cancelled"))
        performSyncCleanup()
        log("SyncAdapter: sync cancelled. Full sync: $isAFullSync")
    }

    /**
     * Runs on success and on failure; the choice between failure and completion notices depends on
     * syncException, not on the status. Duration example: start at 1000 ms and end at 4500 ms logs
     * 3500 ms.
     */
    private fun processSyncEnd() {
        if (syncException != null) {
            notifySyncFailed()
        } else
            notifySyncComplete()
        AndroidSyncInfoProvider.setLastSyncTriggered(Date())
        performSyncCleanup()
        log("SyncAdapter: sync end. Full sync: $isAFullSync")
        log("SyncAdapter: Time taken for sync: " + (Date().time - syncStartTime.time) + " ms")
    }

    private suspend fun newSync(){
        // syncStartTime is set here before processSyncEnd reads it.
        isAFullSync = AndroidSyncInfoProvider.getCLLastModified() == null
        syncStartTime = Date()
        syncException = null
        SyncProgressNotifier.notifySyncInitialized(isAFullSync)
        val result = syncService.doSync{
            types = SyncConstants.SUPPORTED_CL_SYNC_TYPES
            progressListener = listOf(this@SyncAdapter)
            lastModified = AndroidSyncInfoProvider.getCLLastModified()?.toDateTime()
        }
        log("SyncAdapter: new sync result $result")
        result.exception?.let { log(it) }
        syncException = result.exception
        // The new last-modified value is saved before the status switch, so any result carrying
        // one moves the next sync's starting point.
        result.newLastModified?.let {
            AndroidSyncInfoProvider.setCLLastModified(
                it.toDate()
            )
        }
        when(result.status){
            SyncResultStatus.FINISHED -> processSyncEnd()
            SyncResultStatus.CANCELED -> onSyncCancel()
            SyncResultStatus.FAILED -> processSyncEnd()
            // The service is cancelled here, then a second time inside performSyncCleanup.
            SyncResultStatus.ALREADY_RUNNING ->{
                log("SyncAdapter : already running so cancelling")
                syncService.cancel()
                onSyncCancel()
            }
            else -> {}
        }
    }

    override suspend fun start() {
        log("SyncAdapter: new sync start. Full sync: $isAFullSync")
        SyncProgressNotifier.notifySyncStart(isAFullSync)
    }

    override suspend fun update(progress: Progress) {
        // Progress without a current type is ignored; a totalProgress of 0.25 becomes 25.0
        // percent.
        progress.currentType?.let {
            lastSyncedType = it.java
            lastSyncPercent = progress.totalProgress * 100
            updateProgress()
        }
    }

    override suspend fun finished(successful: Boolean, nextLastModified: DateTime?) {
        log("SyncAdapter: new sync finished - $successful")
    }

    private fun updateProgress() {
        // No notification is sent until a synced type is known.
        lastSyncedType?.let {
            SyncProgressNotifier.updateProgress(
                isAFullSync, it, lastSyncPercent.toFloat()
            )
        }
    }
}
