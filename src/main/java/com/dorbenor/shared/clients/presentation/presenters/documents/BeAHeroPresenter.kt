/*
 * Drives a screen where the user picks unrecognized attributes for a loaded document and adds a
 * comment, then turns that edit into an analysis-improvement request. saveAttributes stores the
 * comment and asks the edit use case to update the document. The observers started in
 * initObservers receive each edit result and, on success, run the improvement use case with the
 * stored comment unless the document already holds a be-a-hero conversation id. Outcomes of both
 * use cases, document loading and help clicks are mapped to BeAHeroViewState values emitted on
 * screenState.
 */
package com.dorbenor.shared.clients.presentation.presenters.documents

import com.dorbenor.shared.clients.constants.SharedKeys
import com.dorbenor.shared.clients.data.model.document.Document
import com.dorbenor.shared.clients.domain.conversation.AddAnalysisImprovementUseCase
import com.dorbenor.shared.clients.domain.documents.EditDocumentUseCase
import com.dorbenor.shared.clients.domain.documents.FetchDocByIdUseCase
import com.dorbenor.shared.clients.extensions.launchDefault
import com.dorbenor.shared.clients.util.StringResourceHelper
import io.dorbenor.dynamicAttributes.shared.DocumentAttributes
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

class BeAHeroPresenter(
    val editDocumentUseCase: EditDocumentUseCase,
    val addAnalysisImprovementUseCase: AddAnalysisImprovementUseCase,
    fetchDocByIdUseCase: FetchDocByIdUseCase,
    documentId: String,
    scope: CoroutineScope
) : BaseDocPresenter(
    fetchDocByIdUseCase,
    documentId,
    scope
) {

    sealed class BeAHeroViewState {
        data class ShowAttributes(val unrecognizedAttrs: Set<String>, val document: Document) : BeAHeroViewState()
        data class ShowComplete(val convId: String) : BeAHeroViewState()
        data class ShowConvExists(val convId: String) : BeAHeroViewState()
        object ShowDocNotFoundError : BeAHeroViewState()
        data class ShowError(val msgKey: String) : BeAHeroViewState()
        object ShowTour : BeAHeroViewState()
    }

    /**
     * With no replay and no extra buffer, emit suspends until every current collector has taken
     * the value, and a state emitted while nothing collects is dropped, so a view subscribing late
     * misses earlier states.
     */
    val screenState by lazy {
        MutableSharedFlow<BeAHeroViewState>(
            replay = 0,
            extraBufferCapacity = 0,
        )
    }

    /**
     * Holds the comment from saveAttributes until the edit result arrives, because
     * onEditDocStateChange only receives the document and reads the comment from here.
     */
    var comment = ""

    /**
     * One collector per use case result flow; each forwards results in arrival order to its
     * handler on this presenter's scope.
     */
    override fun initObservers(): List<Job> {
        return listOf(
            scope.launch {
                editDocumentUseCase.result.collect {
                    onEditDocStateChange(it)
                }
            },
            scope.launch {
                addAnalysisImprovementUseCase.result.collect {
                    onBeAHeroConvStateChange(it)
                }
            },
        )
    }

    override fun onDocLoaded(document: Document) {
        super.onDocLoaded(document)
        updateView(document)
    }

    fun observeScreenState(): SharedFlow<BeAHeroViewState> = screenState

    fun saveAttributes(selectedAttributes: Set<String>, comment: String) {
        this.comment = comment
        scope.launchDefault {
            // Uses the document held by the base presenter, so this needs a loaded document; the
            // result comes back through the edit collector, not here.
            editDocumentUseCase.updateUnrecognizedAttrs(document.fId, selectedAttributes)
        }
    }

    fun onHelpClick() {
        scope.launch {
            screenState.emit(BeAHeroViewState.ShowTour)
        }
    }

    fun updateView(document: Document) {
        scope.launch {
            screenState.emit(
                BeAHeroViewState.ShowAttributes(
                    unrecognizedAttrs = document.unrecognizedAttributes,
                    document = document,
                )
            )
        }
    }

    override fun showDocNotFoundError() {
        scope.launch {
            screenState.emit(
                BeAHeroViewState.ShowDocNotFoundError
            )
        }
    }

    /**
     * The base cleanup runs first, then both use cases are cleaned up.
     */
    override fun destroy() {
        super.destroy()
        editDocumentUseCase.cleanUp()
        addAnalysisImprovementUseCase.cleanUp()
    }

    /**
     * emit the complete state if the review has been successfully saved,
     * the conversation-exists state if there already is one, or an error
     */
    suspend fun onBeAHeroConvStateChange(state: AddAnalysisImprovementUseCase.Result) {
        // Result types other than these three emit nothing.
        if (state is AddAnalysisImprovementUseCase.Result.Success) {
            screenState.emit(BeAHeroViewState.ShowComplete(state.conversationDTO.id))
        } else if (state is AddAnalysisImprovementUseCase.Result.ConversationAlreadyExists){
            screenState.emit(BeAHeroViewState.ShowConvExists(state.conversationId))
        } else if (state is AddAnalysisImprovementUseCase.Result.Error) {
            screenState.emit(BeAHeroViewState.ShowError(StringResourceHelper.getString(SharedKeys.action_fail_retry)))
        }
    }

    /**
     * after a successful save the analysis improvement is started,
     * unless the document already has a "be a hero" conversation
     */
    suspend fun onEditDocStateChange(state: EditDocumentUseCase.Result) {
        if (state is EditDocumentUseCase.Result.Success) {
            // addAnalysisImprovementHandle should only be executed one time
            if (!isAnalysisImprovementDone()) {
                withContext(Dispatchers.Default) {
                    // The comment sent is whatever the last saveAttributes stored.
                    addAnalysisImprovementUseCase.execute(AddAnalysisImprovementUseCase.Params(state.document, comment))
                }
            }
        } else if (state is EditDocumentUseCase.Result.Error) {
            screenState.emit(BeAHeroViewState.ShowError(StringResourceHelper.getString(SharedKeys.action_fail_retry)))
        }
    }

    /**
     * document with conversation id for "be a hero" review can only exists if the analysis improvement has been run
     */
    fun isAnalysisImprovementDone(): Boolean {
        // The check reads document right after reloadDocument returns.
        reloadDocument()
        // True only when the attributes map exists and maps the be-a-hero conversation id key to a
        // non-null value; a null map counts as not done.
        return (document.attributes?.get(DocumentAttributes.GeneralDynamicProperties.CONVERSATION_ID_BE_A_HERO) != null)
    }
}
