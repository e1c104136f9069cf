/*
 * Turns sync progress events from SyncProgressNotifier's LiveData into app side effects and into a
 * shared flow of SyncApiStatus. startListening must be called to attach syncObserver, which passes
 * every event to onSyncStateChange. On Start it records the unprocessed document ids and the
 * account status. On End and Failed it does its work on a new thread, and the End path compares
 * against that recorded state. Full-sync start and progress events may open the sync activity, at
 * most once every five seconds, and repeated failures are counted in a preference that a
 * successful sync resets.
 */
package com.dorbenor.android.repository.local.sync

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import androidx.lifecycle.Observer
import com.dorbenor.android.DorbenorApplication
import com.dorbenor.android.core.extension.isNetworkException
import com.dorbenor.android.core.helpers.DynamicAttributeHelperKmm
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.core.helpers.SettingProviderCL
import com.dorbenor.android.core.helpers.SharedPreferenceHelper
import com.dorbenor.android.repository.local.authentication.AccountManagerHelper
import com.dorbenor.android.repository.network.services.UploadWorker
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.utils.AppLifecycleHandler
import com.dorbenor.android.utils.BrandingManager
import com.dorbenor.android.utils.ExceptionLogger
import com.dorbenor.android.utils.exceptions.SyncFailedException
import com.dorbenor.android.utils.Util
import com.dorbenor.android.utils.linkpreview.LinkPreviewManager
import com.dorbenor.shared.clients.data.model.account.AccountStatus
import com.dorbenor.shared.clients.domain.account.FetchAccountStatusUseCase
import com.dorbenor.shared.clients.domain.companies.FetchConfiguredCompanyUseCase
import com.dorbenor.shared.clients.domain.documents.GetUnprocessedDocumentIdsUseCase
import com.dorbenor.shared.clients.domain.documents.RemoveLocalImagesUseCase
import com.dorbenor.shared.clients.domain.documents.RemoveThumbnailUseCase
import com.dorbenor.shared.clients.extensions.isEqualTo
import com.dorbenor.shared.clients.extensions.log
import com.dorbenor.shared.clients.helpers.NetworkHelper
import com.dorbenor.shared.clients.lifecycle.modules.DIContainer
import com.dorbenor.shared.clients.provider.SyncApiStatus
import com.dorbenor.shared.clients.provider.SyncStatusProvider
import com.dorbenor.sync.exceptions.SyncCancelledException
import com.dorbenor.sync.helpers.SyncProgressNotifier
import io.dorbenor.shared.domain.setting.constants.BrandingSetting
import io.dorbenor.shared.domain.setting.constants.UserConfigurationRelatedSettings
import io.dorbenor.shared.http.ktor.OfflineException
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow

object SyncEventObserver : SyncStatusProvider {
    /**
     * A single lazily created Observer instance, so registering and any later removal refer to the
     * same object; the `!!` throws if the LiveData ever holds a null value.
     */
    val syncObserver  by lazy {
        Observer<SyncProgressNotifier.SyncProgress> {
            onSyncStateChange(it!!)
        }
    }

    val removeLocalImagesUseCase: RemoveLocalImagesUseCase by lazy {
        DIContainer.removeLocalImagesUseCase
    }

    val getUnprocessedDocIdsUseCase: GetUnprocessedDocumentIdsUseCase by lazy {
        DIContainer.getUnprocessedDocumentIdsUseCase
    }

    val configuredCompanyUseCase: FetchConfiguredCompanyUseCase by lazy {
        DIContainer.fetchConfiguredCompanyUseCase
    }

    val removeThumbnailUseCase: RemoveThumbnailUseCase by lazy {
        DIContainer.removeThumbnailUseCase
    }

    val accStatusUseCase: FetchAccountStatusUseCase by lazy {
        DIContainer.fetchAccountStatusUseCase
    }

    /**
     * One extra buffer slot with DROP_OLDEST means tryEmit never fails or suspends: a slow
     * collector just loses older states and sees the newest. Without subscribers the emitted value
     * is dropped and not replayed.
     */
    override val syncStateSharedFlow: MutableSharedFlow<SyncApiStatus> by lazy {
        MutableSharedFlow(extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)
    }

    /**
     * Recorded by processSyncStart and read when the sync ends; it stays null if an End arrives
     * without a prior Start.
     */
    private var newDocumentIds: List<String>? = null
    private var accStatus: AccountStatus? = null
    var didLastSyncFail : Boolean = false
        private set
    /**
     * Time of the last sync activity launch in milliseconds. 0 means none since the last completed
     * sync, so the next check passes at once.
     */
    private var activityDisplayTimestamp: Long = 0L

    /**
     * observeForever has no lifecycle owner, so events arrive while the process lives. LiveData
     * ignores a second registration of the same observer instance.
     */
    fun startListening() {
        SyncProgressNotifier.getLiveData().observeForever(syncObserver)
    }

    /**
     * Each branch sets didLastSyncFail before its handler runs and emits to the flow only after
     * the handler is started. End and Failed handlers return right away because their work is
     * queued on another thread.
     */
    fun onSyncStateChange(state: SyncProgressNotifier.SyncProgress) {
        val applicationContext = DorbenorApplication.appContext
        when (state) {
            is SyncProgressNotifier.SyncProgress.Start -> {
                didLastSyncFail = false
                processSyncStart()
                // A full sync brings up the sync activity as soon as it starts; later full-sync
                // progress updates try again, subject to the five-second throttle.
                if (state.isAFullSync) { updateTimestampOnSync(false) }
                syncStateSharedFlow.tryEmit(SyncApiStatus.Start(isAFullSync = state.isAFullSync))
            }
            is SyncProgressNotifier.SyncProgress.End -> {
                didLastSyncFail = false
                processSyncEnd(applicationContext, state.isAFullSync)
                syncStateSharedFlow.tryEmit(SyncApiStatus.Complete(isAFullSync = state.isAFullSync))
            }
            is SyncProgressNotifier.SyncProgress.Failed -> {
                didLastSyncFail = true
                processSyncFailed(applicationContext, state.isAFullSync, state.exception)
                syncStateSharedFlow.tryEmit(SyncApiStatus.Failed(isAFullSync = state.isAFullSync, exception = state.exception))
            }
            is SyncProgressNotifier.SyncProgress.ProgressUpdate -> {
                if (state.isAFullSync) { updateTimestampOnSync(false) }
            }
            else -> {}
        }
    }

    fun processSyncStart() {
        // Both fetches run on the observer's calling thread, before the Start status is emitted.
        newDocumentIds = getUnprocessedDocIdsUseCase.fetch()
        accStatus = accStatusUseCase.fetch()
    }

    fun removeThumbnailsForProcessedDocuments() {
        // Nothing is removed when the start snapshot is missing or empty.
        if (newDocumentIds.isNullOrEmpty()) return
        removeThumbnailUseCase.removeThumbnailsForDocIds(newDocumentIds!!)
    }

    fun checkAccountUpdate() {
        // A null fetch result, or no snapshot from the start, sets no flag, so the first status
        // seen never triggers the toast. The snapshot is only refreshed by the next Start.
        val updatedAccStatus = accStatusUseCase.fetch() ?: return
        accStatus?.let {
            if (!it.isEqualTo(updatedAccStatus)) {
                SharedPreferenceHelper.put("SHOW_ACCOUNT_STATUS_UPDATED_TOAST", true)
            }
        }
    }

    fun processSyncEnd(context: Context, fullSync: Boolean) {
        // The steps run in order on a fresh thread: the content URI notification comes first so
        // observers hear of the finish before cleanup and the upload start.
        Single.fromCallable {
            context.contentResolver.notifyChange(Uri.parse("content://" + ResourceHelper.get(R.string.contentAuthorityName) + "/SYNC/FINISHED"), null, false)
            if (fullSync) {
               refreshBranding()
                updateTimestampOnSync(true)
                DynamicAttributeHelperKmm.initSchemas()
            }
            removeLocalImagesUseCase.executeForAllPendingDocuments()
            removeThumbnailsForProcessedDocuments()
            syncMissingThumbnails()
            LinkPreviewManager.syncPendingLinkPreviews()
            checkAccountUpdate()
            // Clearing the counter after a success makes the count in processSyncFailed mean
            // consecutive failures.
            SharedPreferenceHelper.remove("PrefSyncFailed")
            UploadWorker.start()
        }.subscribeOn(Schedulers.newThread()).subscribe()
    }

    fun processSyncFailed(context: Context, fullSync: Boolean, exception: Exception) {
        Single.fromCallable {
            when(exception) {
                // Cancelled syncs skip counting and toasts but still send the finished
                // notification and still go through the logout check below.
                !is SyncCancelledException -> {
                    // Example: a stored 2 becomes 3, so the exception is logged once; a fourth
                    // failure stores 4 and is not logged again until a success resets the counter.
                    val count: Int = SharedPreferenceHelper.getInt("PrefSyncFailed", 0) + 1
                    SharedPreferenceHelper.put("PrefSyncFailed", count)
                    if (count == 3) {
                        SyncFailedException("Sync failed more than 3 times.", exception).log()
                    }
                    // Network-type failures show a toast only when the exception is
                    // OfflineException or the device is offline, and only in the foreground; other
                    // failures show the generic message in the foreground.
                    if (exception.isNetworkException || exception is InterruptedException) {
                        if ((exception is OfflineException || !NetworkHelper.isOnline()) && AppLifecycleHandler.isApplicationInForeground()) {
                            showNetworkErrorOccurred(context)
                        }
                    } else {
                        if (AppLifecycleHandler.isApplicationInForeground()) {
                            showErrorOccurred(context)
                        }
                    }
                }
            }
            // Sync-finished is announced on failure as well
            context.contentResolver.notifyChange(Uri.parse("content://" + ResourceHelper.get(R.string.contentAuthorityName) + "/SYNC/FINISHED"), null, false)
            // This check is independent of the one above, so any network exception during a full
            // sync removes the account.
            if (exception.isNetworkException && fullSync) {
                log("SyncEventObserver: Logging out user because of network exception during full sync")
                logout(context)
            }
        }.subscribeOn(Schedulers.newThread()).subscribe()
    }

    fun refreshBranding() {
        // With no signup company, branding is cleared. If the company fetch returns null, the
        // saved branding is left as it is.
        val companyId = SettingProviderCL.getString(BrandingSetting.SIGNUP_COMPANY)
        if (companyId == null) {
            BrandingManager.clearBranding()
        } else {
            configuredCompanyUseCase.fetch(companyId)?.let { BrandingManager.save(it) }
        }

        // DO_NOT_TRACK defaults to false, so tracking is on unless the setting is explicitly true.
        val doTracking = !SettingProviderCL.getBoolean(UserConfigurationRelatedSettings.DO_NOT_TRACK, false)
        ExceptionLogger.initAppTracking(DorbenorApplication.appContext, doTracking)
    }

    fun logout(context: Context) {
        // Removes the account and restarts the app.
        AccountManagerHelper.removeAccountAndRestart()
    }

    fun showErrorOccurred(context: Context) {
        // Posted to the main looper because the failure handler calls this from a background
        // thread and Toast must be shown on the main thread.
        Handler(Looper.getMainLooper()).post {
            Toast.makeText(context, ResourceHelper.get(R.string.unknown_failure), Toast.LENGTH_LONG).show()
        }
    }

    fun showNetworkErrorOccurred(context: Context) {
        Handler(Looper.getMainLooper()).post {
            Toast.makeText(
                context,
                ResourceHelper.get(R.string.check_internet_and_retry),
                Toast.LENGTH_LONG
            ).show()
        }
    }

    fun syncMissingThumbnails() {
        GetThumbnailWorker.schedulePendingDownloads()
    }

    /**
     * Does nothing unless an activity is visible. Example: last launch at 10_000 ms and a progress
     * event at 13_000 ms gives 3_000, not over 5_000, so nothing opens; at 16_000 ms it opens and
     * the time is stored.
     */
    fun updateTimestampOnSync(isSyncComplete: Boolean) {
        if (DorbenorApplication.isActivityVisible) {
            if (isSyncComplete) {
                activityDisplayTimestamp = 0L
            } else {
                val topActivity = Util.getTopActivityNameInStack(DorbenorApplication.appContext)
                if (System.currentTimeMillis() - activityDisplayTimestamp > 5 * 1000 &&
                    topActivity?.contains("SyncActivity") != true) {
                    activityDisplayTimestamp = System.currentTimeMillis()
                    showInitialSyncActivity()
                }
            }
        }
    }

    fun showInitialSyncActivity() {
        val intent = DorbenorApplication.instance.component.injectableProvider.getSyncActivity(DorbenorApplication.appContext, true)
        // NEW_TASK is required when starting from the application context; SINGLE_TOP reuses the
        // sync activity if it is already on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
        DorbenorApplication.appContext.startActivity(intent)
    }

     fun isFullSyncInProgress(): Boolean {
        // Reads the current LiveData value, so only a full-sync ProgressUpdate counts; a full-sync
        // Start, End or Failed value returns false.
        val syncProgress = SyncProgressNotifier.getLiveData().value
        if (syncProgress is SyncProgressNotifier.SyncProgress.ProgressUpdate &&
            syncProgress.isAFullSync) {
            return true
        }
        return false
    }

    override fun requestSync() {
        // Both requests are handed to SyncHelper; the resulting events come back through
        // syncObserver.
        SyncHelper.requestSyncImmediately()
    }

    override fun requestFullSync() {
        SyncHelper.requestFullSync()
    }
}
