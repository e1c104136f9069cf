/*
 * Presents a conversation's shared document list by turning the view model's conversation-fetch
 * and document-removal states into one-off screen events, and by starting fetch, share and
 * mark-as-read work on that view model. The two collectors started at construction route each
 * state through onConversationStateChanged or onRemoveShareDocStateChanged, which emit
 * ShareDocListState values on screenState. The UI reads them through getShareDocState. A loaded
 * conversation whose fId matches conversationId triggers a document fetch, a branding event and an
 * event that enables or disables adding documents.
 */
package com.dorbenor.shared.clients.presentation.presenters.documents

import com.dorbenor.shared.clients.constants.SharedKeys
import com.dorbenor.shared.clients.data.model.company.Company
import com.dorbenor.shared.clients.data.model.conversation.ConversationWrapper
import com.dorbenor.shared.clients.extensions.launchDefault
import com.dorbenor.shared.clients.presentation.viewModels.communication.ConversationDocViewModel
import com.dorbenor.shared.clients.provider.SyncStatusProvider
import com.dorbenor.shared.clients.util.StringResourceHelper
import io.dorbenor.shared.async.execute
import io.dorbenor.shared.deeplinks.DeepLinkHandler
import io.dorbenor.shared.domain.dtos.communication.Permissions
import io.dorbenor.shared.utils.NetworkStatusProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch

open class SharedDocumentListPresenter(
    lifecycleScope: CoroutineScope,
    syncStatusProvider: SyncStatusProvider,
    networkStatusProvider: NetworkStatusProvider,
    val sharedDocViewModel: ConversationDocViewModel,
    var conversationId: String,
    private val isSelectionMode: Boolean,
    deepLinkHandler: DeepLinkHandler,
) :
    DocumentListPresenter(lifecycleScope, syncStatusProvider, networkStatusProvider, sharedDocViewModel, deepLinkHandler) {

    /**
     * Created with replay 0 and no extra buffer, so an event emitted while nothing collects is
     * dropped, and emit suspends until every current collector has taken the value.
     */
    private val screenState: MutableSharedFlow<ShareDocListState> by lazy {
        MutableSharedFlow()
    }

    /**
     * Always reads false and ignores writes, so this list never shows the filter whatever callers
     * set.
     */
    override var filterShown: Boolean
        get() = false
        set(value) {}

    /**
     * The collectors run as long as scope is active and stay subscribed for the presenter's whole
     * life.
     */
    init {

        scope.launch {

            sharedDocViewModel.getFetchConversationState().collect { state ->
                onConversationStateChanged(state)
            }
        }

        scope.launch {
            sharedDocViewModel.getRemoveSharedDocsState().collect { state ->
                onRemoveShareDocStateChanged(state)
            }
        }
    }


    /**
     * Nothing comes back from this call; the fetched conversation arrives later through the
     * FetchConversationState collector and then onConversationStateChanged.
     */
    override fun getDocuments() {
        scope.launchDefault {
            sharedDocViewModel.fetchConversation(conversationId)
        }
    }

    fun getShareDocState(): SharedFlow<ShareDocListState> {
        return screenState
    }

    /**
     * conversationCompany may still be null here, for example before a conversation has loaded,
     * and the null is passed on to the dialog event as it is.
     */
    fun onAddDocumentClick() {
        scope.launch {
            screenState.emit(
                ShareDocListState.ShowSelectDocumentDialog(
                    conversationId,
                    sharedDocViewModel.conversationCompany
                )
            )
        }
    }

    /**
     * Emits nothing while conversationCompany is null, so no branding event goes out until the
     * company is known.
     */
    fun applyBranding() {
        sharedDocViewModel.conversationCompany?.let { company ->
            scope.launch {
                screenState.emit(ShareDocListState.ApplyBranding(company))
            }
        }
    }

    /**
     * The Job is returned so the caller can wait for marking as read to finish before leaving the
     * screen.
     */
    fun onBackPressed(): Job {
        return scope.launchDefault {
            sharedDocViewModel.markConversationAsRead()
        }
    }

    /**
     * Does nothing if the view model has no wrapper or conversation yet, and shares under that
     * conversation's fId rather than the conversationId field.
     */
    fun onDocumentsSelected(documentIds: List<String>, identifier: String?) {
        sharedDocViewModel.conversationWrapper?.let { iterationData ->
            iterationData.conversation?.let {
                scope.launchDefault {
                    sharedDocViewModel.shareDocuments(it.fId, documentIds, identifier)
                }
            }
        }
    }

    /**
     * Both Removed and ShowNotAllRemovedError end action mode with isDocDeleted true; only the
     * partial case carries a message, and any other state emits nothing.
     */
    suspend fun onRemoveShareDocStateChanged(state: ConversationDocViewModel.RemoveSharedDocsState) {
        when (state) {
            ConversationDocViewModel.RemoveSharedDocsState.Error ->
                screenState.emit(
                    ShareDocListState.ShowError(
                        StringResourceHelper.getString(
                            SharedKeys.key_unknown_failure
                        )
                    )
                )
            ConversationDocViewModel.RemoveSharedDocsState.Removed ->
                screenState.emit(ShareDocListState.FinishActionMode(true, null))
            ConversationDocViewModel.RemoveSharedDocsState.ShowNotAllRemovedError ->
                screenState.emit(
                    ShareDocListState.FinishActionMode(
                        true,
                        StringResourceHelper.getString(
                            SharedKeys.key_not_all_documents_removed
                        )
                    )
                )
            else -> {
            }
        }
    }

    suspend fun onConversationStateChanged(state: ConversationDocViewModel.FetchConversationState) {
        // The identity check works because Error is matched as a single instance, while Loaded is
        // a type check because it carries a conversation.
        if (state === ConversationDocViewModel.FetchConversationState.Error) {
            screenState.emit(
                ShareDocListState.ShowError(
                    StringResourceHelper.getString(
                        SharedKeys.key_unknown_failure
                    )
                )
            )
        } else if (state is ConversationDocViewModel.FetchConversationState.Loaded) {
            onConversationAvailable(state.conversation)
        }
    }

    suspend fun onConversationAvailable(conversationWrapper: ConversationWrapper) {
        // Ignore updates that belong to a different conversation
        if (conversationWrapper.conversation.fId != conversationId) return

        // The document fetch is started but not awaited, so the branding and add-state events
        // below can go out before the documents arrive.
        scope.launchDefault {
            sharedDocViewModel.fetchAllDocuments()
        }
        applyBranding()
        // isAllowed is null when the view model has no wrapper or helper, and null counts as not
        // allowed below.
        val isAllowed =
            sharedDocViewModel.conversationWrapper?.conversationHelper?.checkPermission(Permissions.Documents.ADD)
                ?.execute()
        // For example, isSelectionMode false and isAllowed true gives true, while selection mode
        // gives false whatever the permission is.
        screenState.emit(
            ShareDocListState.SetAddDocumentState(
                !isSelectionMode && isAllowed == true
            )
        )

    }


    sealed class ShareDocListState {
        data class ShowSelectDocumentDialog(val conversationId: String, val company: Company?) : ShareDocListState()
        /**
         * In this presenter messageKey receives the text already returned by
         * StringResourceHelper.getString.
         */
        data class ShowError(val messageKey: String) : ShareDocListState()
        data class ApplyBranding(val company: Company) : ShareDocListState()
        data class SetAddDocumentState(val isAddDocumentAllowed: Boolean) : ShareDocListState()
        data class FinishActionMode(
            val isDocDeleted: Boolean,
            val messageKey: String?,
        ) : ShareDocListState()

        /**
         * conversationId and uploadMetaData are lateinit, so equals, hashCode or toString throws
         * UninitializedPropertyAccessException until both are assigned.
         */
        class InitiateDocumentCapture protected constructor() : ShareDocListState() {
            lateinit var conversationId: String
            var primaryColor: String? = null
            var secondaryColor: String? = null
            lateinit var uploadMetaData: HashMap<String, String>
            var checkDocLicense = false
            var uploadAsTeam = false

            /**
             * Two instances are equal only when all six properties match.
             */
            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is InitiateDocumentCapture) return false
                return conversationId == other.conversationId &&
                    primaryColor == other.primaryColor &&
                    secondaryColor == other.secondaryColor &&
                    uploadMetaData == other.uploadMetaData &&
                    checkDocLicense == other.checkDocLicense &&
                    uploadAsTeam == other.uploadAsTeam
            }

            /**
             * Each step multiplies by 31 before adding the next property, and a null colour adds
             * 0, so instances that are equal always get the same hash.
             */
            override fun hashCode(): Int {
                var result = conversationId.hashCode()
                result = 31 * result + (primaryColor?.hashCode() ?: 0)
                result = 31 * result + (secondaryColor?.hashCode() ?: 0)
                result = 31 * result + uploadMetaData.hashCode()
                result = 31 * result + checkDocLicense.hashCode()
                result = 31 * result + uploadAsTeam.hashCode()
                return result
            }

            override fun toString(): String {
                return "InitiateDocumentCapture(conversationId=$conversationId, primaryColor=$primaryColor, " +
                    "secondaryColor=$secondaryColor, uploadMetaData=$uploadMetaData, " +
                    "checkDocLicense=$checkDocLicense, uploadAsTeam=$uploadAsTeam)"
            }
        }
    }
}
