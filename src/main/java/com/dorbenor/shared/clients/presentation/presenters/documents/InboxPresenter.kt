/*
 * Turns inbox data from the view model, sync progress and user actions into one stream of
 * InboxState events for the view to collect. Construction starts three collectors:
 * unarchived-document states (debounced), failed-upload states and sync progress, each mapped to
 * emitted states. User actions such as archive, delete, retry and tooltip clicks first check
 * document permissions or stored settings. They then either emit a state directly or launch
 * view-model work whose results return through those collectors. A shared recheck emits the SSO
 * warning, the welcome tour and the next tooltip, and runs on fetchData and at certain sync
 * events.
 */
package com.dorbenor.shared.clients.presentation.presenters.documents

import com.dorbenor.shared.clients.constants.SharedKeys
import com.dorbenor.shared.clients.data.model.document.Document
import com.dorbenor.shared.clients.extensions.launchDefault
import com.dorbenor.shared.clients.extensions.valid
import com.dorbenor.shared.clients.helpers.DocumentActionRuleProvider
import com.dorbenor.shared.clients.helpers.DocumentActionRuleProvider.ActionPermissionState
import com.dorbenor.shared.clients.helpers.InlineTooltipHelper
import com.dorbenor.shared.clients.presentation.presenters.Presenter
import com.dorbenor.shared.clients.presentation.viewModels.documents.InboxViewModel
import com.dorbenor.shared.clients.provider.BrandingInfoProvider
import com.dorbenor.shared.clients.provider.MemoryCacheProvider
import com.dorbenor.shared.clients.provider.SyncApiStatus
import com.dorbenor.shared.clients.provider.SyncStatusProvider
import com.dorbenor.shared.clients.util.StringResourceHelper

import io.dorbenor.core.shared.enums.Language
import io.dorbenor.shared.domain.setting.SettingKeyInterface
import io.dorbenor.shared.domain.setting.SettingService
import io.dorbenor.shared.domain.setting.constants.DefaultTourSettings
import io.dorbenor.shared.domain.setting.constants.EinsUndEinsSetting
import io.dorbenor.shared.i18n.CommonI18NHelper
import io.dorbenor.shared.i18n.PartnerI18nKeys
import io.dorbenor.shared.ui.DefaultColor
import io.dorbenor.shared.utils.NetworkStatusProvider
import io.dorbenor.shared.utils.TourHelper
import com.dorbenor.shared.clients.lifecycle.AppInstance

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.debounce
import io.dorbenor.shared.domain.setting.constants.BrandingSetting
import io.dorbenor.shared.domain.setting.constants.MobileSettings

@Suppress("UNREACHABLE_CODE")
class InboxPresenter(
    val syncStatusProvider: SyncStatusProvider,
    private val networkStatusProvider: NetworkStatusProvider,
    val viewModel: InboxViewModel,
    private val brandingInfoProvider: BrandingInfoProvider,
    scope: CoroutineScope,
) : Presenter(scope) {

    /**
     * Every event the view can receive. The msgKey fields are filled with
     * StringResourceHelper.getString results. ShowError is also used for plain confirmations such
     * as archiving and deletion.
     */
    sealed class InboxState {
        object ShowWelcomeTour : InboxState()
        object ShowTagTour : InboxState()
        object ShowAddressTour : InboxState()
        object ShowWebAppTour : InboxState()
        data class ShowError(val msgKey: String) : InboxState()
        data class ShowSnackBar(val msgKey: String) : InboxState()
        object ShowProgressBar : InboxState()
        object ShowNoDocumentsFound : InboxState()
        data class ShowDocuments(val documents: List<Document>) : InboxState()
        object HideTooltip : InboxState()
        data class ShowTooltip(val setting: SettingKeyInterface<*>) : InboxState()
        data class ShowDocumentDetailView(val document: Document, val canNavigate: Boolean) : InboxState()
        object ShowLicenseError : InboxState()
        object ShowNetIdWarning : InboxState()
        object HideNetIdWarning : InboxState()
        object HideUploadFailWarning : InboxState()
        object ShowPinCodeView : InboxState()
        data class ShowUploadFailWarning(val count: Int) : InboxState()
        data class ChangeNoDocsText(val text: String) : InboxState()
        object ArchiveComplete : InboxState()
        data class ShowDeleteConfirmDialog(val documentId: String) : InboxState()
        data class StartReUpload(val documentId: String) : InboxState()
        data class HandleRedeemLink(val deeplink: String) : InboxState()
        object StopRefresh : InboxState()
        object StartRefresh : InboxState()
    }

    /**
     * Holds the collector for delete results. A new delete cancels the previous collector before
     * starting its own. The collector is also cleared after its first result or on destroy.
     */
    private var deleteDocJob: Job? = null

    val tourHelper: TourHelper by lazy {
        AppInstance.instance.instanceMaker.tourHelper
    }

    private val settingService: SettingService by lazy {
        AppInstance.settingService
    }
    /**
     * Set only by requestSync while online. While true, even a non-full sync start emits
     * StartRefresh. Complete, Failed and the offline branch of requestSync reset it.
     */
    var isManualSync: Boolean = false

    /**
     * With 50 extra buffer slots and SUSPEND, a lagging collector makes emit wait instead of
     * dropping states. With replay left at 0, states emitted while nobody collects are not kept
     * for later collectors. It is internal so the top-level extension functions below can emit
     * into it.
     */
    internal val _inboxState: MutableSharedFlow<InboxState> by lazy {
        MutableSharedFlow(
            onBufferOverflow = BufferOverflow.SUSPEND,
            extraBufferCapacity = 50,
        )
    }
    val inboxState: SharedFlow<InboxState>
        get() = _inboxState

    override fun onViewCreated() {
        super.onViewCreated()
        fetchData()
    }

    /**
     * Cancels the delete-result collector and releases the view model.
     */
    override fun destroy() {
        super.destroy()
        deleteDocJob?.cancel()
        deleteDocJob = null
        viewModel.onCleared()
    }

    /**
     * Launches the collectors at construction, so results triggered later by onViewCreated,
     * fetchData or user actions are routed to the matching handler.
     */
    init {
        scope.launch {
            // Only the latest state after 500 ms without a new one is handled. For example,
            // ShowLoading followed by Loaded within 300 ms never shows the progress bar.
            viewModel.getFetchUnarchivedDocumentState()
                .debounce(500L)
                .collect { state ->
                    onFetchUnarchivedDocumentStateChange(state)
                }
        }

        scope.launch {
            viewModel.getFailedUploadsSharedState().collect { state ->
                onFailedUploadsStateChange(state)
            }
        }

        scope.launch {
            syncStatusProvider.syncStateSharedFlow.collect { progress ->
                onSyncProgress(progress)
            }
        }
    }

    suspend fun onFetchUnarchivedDocumentStateChange(state: InboxViewModel.FetchUnarchivedDocumentState) {
        when (state) {
            is InboxViewModel.FetchUnarchivedDocumentState.Loaded -> {
                // A Loaded state whose list fails valid() is reported like an unknown failure
                // rather than shown.
                if (state.documents.valid()) {
                    _inboxState.emit(
                        InboxState.ShowDocuments(state.documents)
                    )
                } else {
                    _inboxState.emit(InboxState.ShowError(StringResourceHelper.getString(SharedKeys.key_unknown_failure)))
                }
            }

            InboxViewModel.FetchUnarchivedDocumentState.ShowError ->
                _inboxState.emit(
                    InboxState.ShowError(StringResourceHelper.getString(SharedKeys.key_unknown_failure))
                )

            InboxViewModel.FetchUnarchivedDocumentState.ShowLoading -> _inboxState.emit(
                InboxState.ShowProgressBar
            )

            InboxViewModel.FetchUnarchivedDocumentState.ShowNothingFound -> _inboxState.emit(
                InboxState.ShowNoDocumentsFound
            )
        }
    }

    /**
     * Only Loaded states change the warning, and only when the list passes valid(). An empty list
     * hides the warning, and three failed documents emit ShowUploadFailWarning(3). All other
     * states are ignored.
     */
    suspend fun onFailedUploadsStateChange(state: InboxViewModel.FetchFailedUploadsState) {
        when (state) {
            is InboxViewModel.FetchFailedUploadsState.Loaded -> {
                if (state.documents.valid()) {
                    if (state.documents.isEmpty()) {
                        _inboxState.emit(InboxState.HideUploadFailWarning)
                    } else {
                        _inboxState.emit(InboxState.ShowUploadFailWarning(state.documents.size))
                    }
                }
            }

            else -> { }
        }
    }

    /**
     * StartRefresh appears only for manual or full syncs, so a background partial sync shows no
     * spinner. A partial sync rechecks pending info as soon as it starts, while a full sync waits
     * for Complete. Example: a background partial sync with isManualSync false emits no
     * StartRefresh, rechecks at once, then gets StopRefresh on Complete.
     */
    suspend fun onSyncProgress(progress: SyncApiStatus) {
        when (progress) {
            is SyncApiStatus.Start -> {
                if (isManualSync || progress.isAFullSync) {
                    _inboxState.emit(InboxState.StartRefresh)
                }
                if (!progress.isAFullSync) {
                    recheckForPendingInfo()
                }
            }

            is SyncApiStatus.Complete -> {
                isManualSync = false
                _inboxState.emit(InboxState.StopRefresh)
                if (progress.isAFullSync) {
                    recheckForPendingInfo()
                }
            }

            is SyncApiStatus.Failed -> {
                isManualSync = false
                _inboxState.emit(InboxState.StopRefresh)
            }
            else -> {}
        }
    }

    /**
     * Offline, no sync is requested. An error is emitted and StopRefresh ends the refresh
     * indicator the view may already show.
     */
    fun requestSync() {
        if (networkStatusProvider.isOnline()) {
            isManualSync = true
            syncStatusProvider.requestSync()
        } else {
            isManualSync = false
            updateViewState(InboxState.ShowError(StringResourceHelper.getString(SharedKeys.key_no_internet)))
            updateViewState(InboxState.StopRefresh)
        }
    }

    /**
     * Three separate launches, so the document fetch, the failed-upload fetch and the branding
     * text plus recheck do not wait on each other. The fetch results reach the view through the
     * init collectors, not through these calls.
     */
    fun fetchData() {
        launchDefault(scope) {
            viewModel.fetchUnarchivedDocuments()
        }

        launchDefault(scope) {
            viewModel.fetchUploadFailedDocuments()
        }

        launchDefault(scope) {
            showBrandingText()
            recheckForPendingInfo()
        }
    }

    /**
     * Runs in a fixed order on Dispatchers.Default: SSO warning state, then the one-time welcome
     * tour, then the next tooltip or HideTooltip.
     */
    private suspend fun recheckForPendingInfo() {
        withContext(Dispatchers.Default) {
            checkForSettingChange()
            checkForWelcomeTour()
            getNextToolTip()
        }
    }

    /**
     * Stores true for the dismissed setting before looking up the next tooltip, so that lookup
     * reads the updated value.
     */
    fun processTooltipDismissClick(setting: SettingKeyInterface<Boolean>) {
        launchDefault(scope) {
            settingService.set(setting, true)
            getNextToolTip()
        }
    }

    fun processTooltipClick(currentSetting: SettingKeyInterface<*>) {
        launchDefault(scope) {
            handleTooltipClick(currentSetting)
        }
    }

    /**
     * Adds the tags, marks the tag tour as viewed, and then shows the address tour only if its
     * viewed setting is false. When that setting is unset, its default value is used.
     */
    fun onTagTooltipClick(tagNames: Array<String>) {
        launchDefault(scope) {
            addTag(tagNames)
            settingService.set(DefaultTourSettings.WELCOME_TOUR_TAGS_VIEWED, true)
            val shouldShowTooltip = settingService.getValueOrDefault(
                SettingService.ensureBooleanKey(DefaultTourSettings.WELCOME_PROVIDE_ADDRESS_VIEWED)
            ) ?: DefaultTourSettings.WELCOME_PROVIDE_ADDRESS_VIEWED.defaultValue
            if (!shouldShowTooltip) {
                withContext(Dispatchers.Main) {
                    _inboxState.emit(InboxState.ShowAddressTour)
                }
            }
        }
    }

    /**
     * Gives each tag the colour at the same position in DefaultColor.TAG_COLORS, dropping the
     * colour's first character and upper-casing the rest. Example: with 3 colours and 5 tags, tags
     * 0 to 2 get colours 0 to 2. Tags 3 and 4 are then passed to a recursive call that starts
     * again at colour 0. With no colours, the first tag hits the else branch and nothing is added.
     */
    private suspend fun addTag(tagNames: Array<String>) {
        val validTagColors = DefaultColor.TAG_COLORS
        var colorPosition = 0
        for (tagName in tagNames) {
            val tagPos = colorPosition
            colorPosition += 1
            if (tagPos < validTagColors.size) {
                val color = validTagColors[tagPos].substring(1).toUpperCase()
                viewModel.addTag(tagName, color)
            } else {
                // Colours used up: start the colour cycle again for the remaining tags
                if (validTagColors.isNotEmpty()) {
                    addTag(tagNames.copyOfRange(tagPos, tagNames.size))
                }
                break
            }
        }
    }

    /**
     * The callback's error is ignored, and a null setting does nothing.
     */
    private suspend fun checkForWelcomeTour() {
        tourHelper.getWelcomeTour().execute { setting, error ->
            // Two rechecks may run at once: one reads and marks the setting before the other reads it.
            if (setting != null) synchronized(this) {
                // Falls back from the stored value to the setting's default and then to false.
                // Storing true right after emitting means the welcome tour is shown once.
                val isWelcomeTourViewed = settingService.getValueOrDefault(SettingService.ensureBooleanKey(setting)) ?: setting.defaultValue ?: false
                if (!isWelcomeTourViewed) {
                    updateViewState(InboxState.ShowWelcomeTour)
                    settingService.set(setting, true)
                }
            }
        }
    }

    /**
     * Emits a show or hide state on every recheck, so the warning follows the current stored
     * value. An unset value falls back to the setting's default.
     */
    private suspend fun checkForSettingChange() {
        val setting = EinsUndEinsSetting.ONLY_EINS_UND_EINS_SSO_CONNECTED
        val isConnectedWithSSO = settingService.getValueOrDefault(SettingService.ensureBooleanKey(setting))
            ?: setting.defaultValue
        if (isConnectedWithSSO) {
            withContext(Dispatchers.Main) {
                _inboxState.emit(InboxState.ShowNetIdWarning)
            }
        } else {
            withContext(Dispatchers.Main) {
                _inboxState.emit(InboxState.HideNetIdWarning)
            }
        }
    }

    /**
     * A new InlineTooltipHelper is created on each call. When it returns null, HideTooltip is
     * emitted so a stale tooltip disappears.
     */
    internal suspend fun getNextToolTip() {
        val relevantSetting = InlineTooltipHelper().getNextRelevantSetting()
        if (relevantSetting != null) {
            withContext(Dispatchers.Main) {
                _inboxState.emit(
                    InboxState.ShowTooltip(relevantSetting)
                )
            }
        } else {
            withContext(Dispatchers.Main) {
                _inboxState.emit(InboxState.HideTooltip)
            }
        }
    }

    fun onDocumentClick(document: Document) {
        updateViewState(InboxState.ShowDocumentDetailView(document, true))
    }

    /**
     * Both upload denials give the same locked message. When allowed, the archive call is launched
     * without waiting, and the confirmation and ArchiveComplete are emitted right away,
     * independent of when the archive finishes.
     */
    fun onArchiveClick(document: Document) {
        when (DocumentActionRuleProvider.canEdit(document)) {
            ActionPermissionState.DeniedPermission -> {
                updateViewState(InboxState.ShowSnackBar(StringResourceHelper.getString(SharedKeys.key_document_edit_forbidden)))
            }
            ActionPermissionState.DeniedLicense -> {
                updateViewState(InboxState.ShowLicenseError)
            }
            ActionPermissionState.DeniedUploading -> {
                updateViewState(InboxState.ShowSnackBar(StringResourceHelper.getString(SharedKeys.key_document_edit_locked)))
            }
            ActionPermissionState.DeniedUploadPending -> {
                updateViewState(InboxState.ShowSnackBar(StringResourceHelper.getString(SharedKeys.key_document_edit_locked)))
            }
            ActionPermissionState.Allowed -> {
                launchDefault(scope) {
                    viewModel.setAsArchived(document.fId)
                }
                updateViewState(InboxState.ShowError(StringResourceHelper.getString(SharedKeys.key_document_archived)))
                updateViewState(InboxState.ArchiveComplete)
            }
        }
    }

    /**
     * StartReUpload is emitted only when setReUpload returns true; otherwise nothing is shown.
     */
    fun onRetryClick(document: Document) {
        scope.launch {
            if (viewModel.setReUpload(document)) {
                _inboxState.emit(InboxState.StartReUpload(document.fId))
            }
        }
    }

    /**
     * Unlike archiving, DeniedUploadPending still lets a delete go ahead. Only a cached
     * SkipDeleteConfirmation value of exactly true skips the dialog. A missing or false value
     * shows the confirmation dialog.
     */
    fun onDeleteClick(document: Document) {
        when (DocumentActionRuleProvider.canDelete(document)) {
            ActionPermissionState.DeniedPermission -> {
                updateViewState(InboxState.ShowError(StringResourceHelper.getString(SharedKeys.key_document_share_denied)))
            }
            ActionPermissionState.DeniedLicense -> {
                updateViewState(InboxState.ShowLicenseError)
            }
            ActionPermissionState.DeniedUploading -> {
                updateViewState(InboxState.ShowError(StringResourceHelper.getString(SharedKeys.key_cant_delete_document_still_uploading)))
            }
            ActionPermissionState.Allowed, ActionPermissionState.DeniedUploadPending -> {
                if (MemoryCacheProvider.getValue("SkipDeleteConfirmation") == true) {
                    deleteDocJob?.cancel()
                    deleteDocJob = null
                    // The result collector is launched before the delete call, so the outcome has
                    // a listener.
                    deleteDocJob = scope.launch {
                        viewModel.getDeleteDocumentSharedState().collect { state ->
                            onDeleteDocumentResult(state)
                        }
                    }
                    launchDefault(scope) {
                        viewModel.deleteDocuments(document.fId)
                    }
                } else {
                    updateViewState(InboxState.ShowDeleteConfirmDialog(document.fId))
                }
            }
        }
    }

    /**
     * Handles one result and then cancels its own collector, so each delete produces one message.
     */
    suspend fun onDeleteDocumentResult(state: InboxViewModel.DeleteDocumentState) {
        when (state) {
            InboxViewModel.DeleteDocumentState.ShowSuccess -> {
                _inboxState.emit(InboxState.ShowError(StringResourceHelper.getString(SharedKeys.key_document_has_been_deleted)))
            }
            InboxViewModel.DeleteDocumentState.ShowError -> {
                _inboxState.emit(InboxState.ShowError(StringResourceHelper.getString(SharedKeys.key_unknown_failure)))
            }
        }
        deleteDocJob?.cancel()
        deleteDocJob = null
    }

    /**
     * Lets non-suspending callers emit by launching a coroutine in scope for each state.
     */
    private fun updateViewState(state: InboxState) {
        scope.launch {
            _inboxState.emit(state)
        }
    }

    /**
     * Emits only when branding text exists; otherwise the view keeps its own no-documents text.
     */
    private suspend fun showBrandingText() {
        fetchBrandingCooperationText()?.let { text ->
            withContext(Dispatchers.Main) {
                _inboxState.emit(InboxState.ChangeNoDocsText(text))
            }
        }
    }

    /**
     * A null config, a null connection setting or a null enableBranding all count as disabled and
     * yield null. When enabled, the welcome message is looked up with the language name from
     * CommonI18NHelper built with Language.GERMAN. That lookup can also yield null.
     */
    private suspend fun fetchBrandingCooperationText(): String? {
        val brandingConfig = brandingInfoProvider.brandingConfig
        val enableBranding = brandingConfig?.companyConnectionSetting?.enableBranding ?: false
        return if (enableBranding) {
            brandingConfig?.companyConnectionSetting?.ask?.getI18nTextOrDefault(
                PartnerI18nKeys.Dashboard.WELCOME_MESSAGE,
                CommonI18NHelper(Language.GERMAN).currentLanguage.name
            )
        } else {
            null
        }
    }
}

/**
 * Maps the clicked tooltip's setting to a view event emitted on Dispatchers.Main. The redeem case
 * emits only when the view model returns a deeplink. The pin-code case stores true first, so that
 * tooltip is marked handled. Settings matching no branch emit nothing. In every case the next
 * tooltip is then looked up.
 */
suspend fun InboxPresenter.handleTooltipClick(currentSetting: SettingKeyInterface<*>) {
    when (currentSetting) {
        DefaultTourSettings.WELCOME_TOUR_TAGS_VIEWED -> {
            withContext(Dispatchers.Main) {
                processTooltipClickShowTagTour()
            }
        }

        DefaultTourSettings.WELCOME_PROVIDE_ADDRESS_VIEWED -> {
            withContext(Dispatchers.Main) {
                processTooltipClickShowAddressTour()
            }
        }

        MobileSettings.MOBILE_SUGGEST_USE_WEBAPP -> {
            withContext(Dispatchers.Main) {
                processTooltipClickShowWebAppTour()
            }
        }

        BrandingSetting.SUGGEST_TO_REDEEM_POINTS_VIEWED -> {
            viewModel.getDeeplinkForRedeem()?.let {
                withContext(Dispatchers.Main) {
                    processTooltipClickHandleRedeemLink(link = it)
                }
            }
        }

        MobileSettings.MOBILE_SUGGEST_USE_PINCODE -> {
            settingService.set(MobileSettings.MOBILE_SUGGEST_USE_PINCODE, true)
            withContext(Dispatchers.Main) {
                processTooltipClickShowPinCodeView()
            }
        }
    }
    // get next tooltip
    getNextToolTip()
}

/**
 * Each of these helpers emits one fixed state into the presenter's internal flow for
 * handleTooltipClick.
 */
suspend fun InboxPresenter.processTooltipClickShowTagTour() {
    _inboxState.emit(InboxPresenter.InboxState.ShowTagTour)
}

suspend fun InboxPresenter.processTooltipClickShowAddressTour() {
    _inboxState.emit(InboxPresenter.InboxState.ShowAddressTour)
}

suspend fun InboxPresenter.processTooltipClickShowWebAppTour() {
    _inboxState.emit(InboxPresenter.InboxState.ShowWebAppTour)
}

suspend fun InboxPresenter.processTooltipClickHandleRedeemLink(link: String) {
    _inboxState.emit(InboxPresenter.InboxState.HandleRedeemLink(link))
}

suspend fun InboxPresenter.processTooltipClickShowPinCodeView() {
    _inboxState.emit(InboxPresenter.InboxState.ShowPinCodeView)
}

val InboxPresenter.settingService: SettingService by lazy { AppInstance.instance.instanceMaker.settingService }

val InboxPresenter.tourHelper: TourHelper by lazy { AppInstance.instance.instanceMaker.tourHelper }

private suspend fun InboxPresenter.showNoDocsText(noDocsText: String) {
    _inboxState.emit(InboxPresenter.InboxState.ChangeNoDocsText(noDocsText))
}
