/*
 * Loads a conversation when the presenter is built, then fills an attached view with the requested
 * action, the document ids already stored as its answer, and upload settings. The init block
 * assigns the conversation asynchronously for two helper kinds and from the cache for all others.
 * attachView reads the stored result, flattens it into a list of ids and passes it, with upload
 * metadata, license and team flags, to showRequestedAction. Selection changes flow back through
 * notifyDocumentSelectionChanged, which uses getValue to turn the ids into the shape the response
 * type expects. readOnly is pushed to the view whenever it is set and again on each full attach.
 */
package com.dorbenor.android.presenters.communication

import com.commonsware.cwac.cam2.ImageContext
import com.dorbenor.android.utils.providers.AndroidInstanceProvider
import com.dorbenor.android.utils.providers.TeamInfoProvider
import com.dorbenor.shared.clients.data.model.company.Company
import com.dorbenor.shared.clients.domain.conversation.ConversationCacheManager
import com.dorbenor.shared.clients.extensions.log
import io.dorbenor.dynamicAttributes.shared.instanceTypes.ListAttribute
import io.dorbenor.dynamicAttributes.shared.instanceTypes.ValueAttribute
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicListType
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicSetType
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicType
import io.dorbenor.shared.actions.ActionsTaskHelper
import io.dorbenor.shared.domain.dtos.communication.ConversationDTO
import io.dorbenor.shared.domain.dtos.communication.messages.RequestActionMessageDTO
import io.dorbenor.shared.domain.dtos.communication.messages.requestAction.RequestedAction
import io.dorbenor.shared.domain.dtos.communication.messages.requestAction.RequestedActionType
import io.dorbenor.shared.domain.dtos.documents.ColorMode
import io.dorbenor.shared.i18n.I18NHelper
import io.dorbenor.shared.utils.UploadUtil
import io.dorbenor.shared.utils.conversations.tasks.DocumentStepAnalysisMode
import io.dorbenor.shared.utils.conversations.tasks.ExtendedActionTaskHelper
import io.dorbenor.shared.utils.conversations.tasks.ForeignAccountTaskHelper

/**
 * company is only stored here; it is passed to both showRequestedAction calls and returned as is
 * by getBrandingCompany.
 */
class RequestActionEditDocPresenter<V : RequestActionEditDocPresenter.View>(
    private val company: Company?,
    val requestActionMessageDTO: RequestActionMessageDTO,
    requestedAction: RequestedAction, actionTaskHelper: ExtendedActionTaskHelper, private val i18NHelper: I18NHelper
) : BaseRequestActionPresenter<V>(requestedAction, actionTaskHelper) {

    /**
     * Set in init, possibly only later in an async success callback. While it is unassigned, e.g.
     * after a failed load, attachView shows no requested action.
     */
    private lateinit var conversationDto: ConversationDTO

    /**
     * The setter reaches the view only if one is attached and reports itself initialized;
     * otherwise the stored value is applied later by attachView.
     */
    var readOnly: Boolean = false
        set(value) {
            field = value
            ifViewAttached {
                if (it.isViewInitialized()) {
                    it.setViewReadOnlyStatus(value)
                }
            }
        }

    init {
        // For the two asynchronous helper kinds the field is set in onData. If attachView runs
        // before that, it returns early and the view shows nothing until the next attach. Errors
        // are only logged.
        when (actionTaskHelper) {
            is ActionsTaskHelper -> actionTaskHelper.getConversationToStore().execute(
                onData = { conversationDTO ->
                    conversationDto = conversationDTO
                },
                onError = {
                    it.log()
                }
            )
            is ForeignAccountTaskHelper -> actionTaskHelper.getConversationToStore().execute(
                onData = { conversationDTO ->
                    conversationDto = conversationDTO
                },
                onError = {
                    it.log()
                }
            )
            else -> {
                // This branch needs the conversation to be in ConversationCacheManager; if it is
                // missing, the !! throws and the constructor fails.
                conversationDto = ConversationCacheManager.get(actionTaskHelper.conversationId)?.conversationDTO!!
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun attachView(view: V) {
        super.attachView(view)
        // This early return also skips setViewReadOnlyStatus, so readOnly is not applied on such
        // an attach.
        if (!::conversationDto.isInitialized) return
        val preSelectedDocumentIds = mutableListOf<String>()

        actionTaskHelper.getResponseType(requestedAction)?.let { responseType ->
            when (responseType) {
                is DynamicListType<*> -> {
                    // The stored result is first cast to List. A ListAttribute that passes that
                    // cast is then unwrapped to its value collection. For example, a stored list
                    // "a","b" becomes the pre-selected ids [a, b].
                    var preSelected: Any? = actionTaskHelper.results[responseType] as List<*>?
                    if (preSelected != null) {
                        if (preSelected is ListAttribute<*> && preSelected.value is Collection<*>) {
                            preSelected = preSelected.value as Collection<String>
                        }

                        preSelectedDocumentIds.addAll(preSelected as Collection<String>)
                    }
                }
                else -> {
                    // A single-value response is accepted either as a ValueAttribute with a String
                    // value or as a plain String; any other stored type adds no id.
                    val preSelected = actionTaskHelper.results[responseType]
                    if (preSelected != null) {
                        when (preSelected) {
                            is ValueAttribute<*> -> {
                                val preSelectedValue = preSelected.value as? String
                                if (preSelectedValue != null) {
                                    preSelectedDocumentIds.add(preSelectedValue)
                                }
                            }
                            is String -> {
                                preSelectedDocumentIds.add(preSelected)
                            }

                        }
                    }
                }
            }
        }
        ifViewAttached {
            val uploadMetaData = UploadUtil.getUploadMetaDataFromTaskAndConversation(requestedAction, conversationDto)
            val checkDocLicense = UploadUtil.chargeUserForUpload(conversationDto)
            // true when the sender id reported for this conversation matches the current team id.
            val uploadAsTeam = isCurrentSenderTeam(conversationDto)

            // Only DOCUMENT actions pass enhancement settings. Other action types get the
            // interface defaults: enhancement not deactivated and no color mode.
            if (requestedAction.actionType == RequestedActionType.DOCUMENT) {
                val documentEnhancementConfiguration = requestedAction.documentEnhancementConfigurationOrDefault

                it.showRequestedAction(
                    requestedAction,
                    company,
                    conversationDto.id,
                    preSelectedDocumentIds,
                    actionTaskHelper.getResponseType(requestedAction) is DynamicListType<*>,
                    documentEnhancementConfiguration.forbidImageEnhancement,
                    getAllowedMethod(documentEnhancementConfiguration.allowedColorMode),
                    HashMap(uploadMetaData), checkDocLicense, uploadAsTeam
                )
            } else {
                // allowMultiDocuments is true only when the response type is a DynamicListType.
                it.showRequestedAction(
                    requestedAction,
                    company,
                    conversationDto.id,
                    preSelectedDocumentIds,
                    actionTaskHelper.getResponseType(requestedAction) is DynamicListType<*>,
                    uploadMetaData = HashMap(uploadMetaData),
                    checkDocLicense = checkDocLicense,
                    uploadAsTeam = uploadAsTeam
                )
            }
            // Applied again here because setting readOnly before a view was initialized did not
            // reach it.
            it.setViewReadOnlyStatus(readOnly)
        }
    }

    fun isCurrentSenderTeam(conversationDto: ConversationDTO): Boolean = AndroidInstanceProvider.instanceMaker.conversationHelperAsyncService.ask(conversationDto).senderId == TeamInfoProvider.getTeamId()

    interface View : BaseRequestActionPresenter.View {
        fun showRequestedAction(
            requestedAction: RequestedAction,
            company: Company?,
            conversationId: String,
            preSelectedDocumentIds: List<String>,
            allowMultiDocuments: Boolean,
            deactivateEnhancement: Boolean = false,
            colorMode: ImageContext.Method? = null,
            uploadMetaData: HashMap<String, String>,
            checkDocLicense: Boolean,
            uploadAsTeam: Boolean
        )

        fun <T> notifyInputValueChanged(requestedAction: RequestedAction, responseType: DynamicType<T>, value: T, hadUserInteraction: Boolean)

        fun setViewReadOnlyStatus(isReadOnly: Boolean)

        fun isViewInitialized(): Boolean

        fun notifyBindViewCalled()

        fun getSelectedDocumentsIds(): List<String>
    }

    @Suppress("UNCHECKED_CAST")
    fun notifyDocumentSelectionChanged(selectedDocumentIds: List<String>, hadUserInteraction: Boolean) {
        val key = actionTaskHelper.getResponseType(requestedAction)
        ifViewAttached {
            // key!! throws if the action has no response type. An empty selection is sent as null,
            // because getValue returns null for it.
            it.notifyInputValueChanged(requestedAction, key!! as DynamicType<Any?>, getValue<Any>(selectedDocumentIds), hadUserInteraction)
        }
    }

    fun onBindViewCalled() {
        ifViewAttached {
            if (it.isViewInitialized()) {
                // Calls made before the view reports itself initialized are dropped, not queued.
                it.notifyBindViewCalled()
            }
        }
    }

    fun onViewVisible() {
        ifViewAttached {
            // Reports the view's current selection again with hadUserInteraction set to false, so
            // the value is synced without being marked as a user change.
            notifyDocumentSelectionChanged(it.getSelectedDocumentsIds(), false)
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun <T : Any> getValue(selectedDocumentIds: List<String>): T? {
        // The casts below are unchecked, so a T that does not match the response type fails only
        // where the caller uses the value.
        if (selectedDocumentIds.isEmpty()) return null
        val responseType = actionTaskHelper.getResponseType(requestedAction)
        when (responseType) {
            is DynamicSetType<*> -> return selectedDocumentIds.toSet() as T
            is DynamicListType<*> -> return selectedDocumentIds.toList() as T
            else -> {
                // Types other than set and list keep only the first id, so ["a","b"] becomes "a".
                return selectedDocumentIds.toList()[0] as T
            }
        }
    }

    fun getBrandingCompany(): Company? {
        return company
    }

    /**
     * true only when the mode stored for this action's key is NO_WAIT.
     */
    fun canSkipDocumentAnalysis(): Boolean = actionTaskHelper.getDocumentStepAnalysisMode(requestedAction.key) == DocumentStepAnalysisMode.NO_WAIT

    fun getAllowedMethod(colorMode: ColorMode?): ImageContext.Method? =
        when (colorMode) {
            ColorMode.COLOR -> ImageContext.Method.COLOR
            ColorMode.GREYSCALE -> ImageContext.Method.GRAY
            else -> null;
        }
}
