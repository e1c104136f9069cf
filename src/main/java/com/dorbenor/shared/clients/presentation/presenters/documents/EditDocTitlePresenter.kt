/*
 * Drives a screen that edits a document's title. Once the base presenter supplies the loaded
 * document, it publishes the current title and auto-title flag, checks and submits edits, and
 * turns the edit use case's results into view states. Every state goes out through one shared flow
 * that views collect. initObservers subscribes to the use case's result stream, and destroy cleans
 * up that use case after the base teardown.
 */
package com.dorbenor.shared.clients.presentation.presenters.documents

import com.dorbenor.shared.clients.constants.SharedKeys
import com.dorbenor.shared.clients.data.model.document.Document
import com.dorbenor.shared.clients.domain.documents.EditDocumentUseCase
import com.dorbenor.shared.clients.domain.documents.FetchDocByIdUseCase
import com.dorbenor.shared.clients.extensions.launchDefault
import com.dorbenor.shared.clients.lifecycle.AppInstance
import com.dorbenor.shared.clients.extensions.getAutoTitle
import com.dorbenor.shared.clients.presentation.presenters.documents.EditDocTitlePresenter.EditDocTitleViewState.ShowComplete
import com.dorbenor.shared.clients.presentation.presenters.documents.EditDocTitlePresenter.EditDocTitleViewState.ShowDocNotFoundError
import com.dorbenor.shared.clients.presentation.presenters.documents.EditDocTitlePresenter.EditDocTitleViewState.ShowError
import com.dorbenor.shared.clients.presentation.presenters.documents.EditDocTitlePresenter.EditDocTitleViewState.ShowInvalidName
import com.dorbenor.shared.clients.presentation.presenters.documents.EditDocTitlePresenter.EditDocTitleViewState.ShowTitle
import com.dorbenor.shared.clients.presentation.presenters.documents.EditDocTitlePresenter.EditDocTitleViewState.ShowWebSettings
import com.dorbenor.shared.clients.util.StringResourceHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.collect

class EditDocTitlePresenter(
    val editDocumentUseCase: EditDocumentUseCase,
    fetchDocByIdUseCase: FetchDocByIdUseCase,
    documentId: String,
    scope: CoroutineScope
) : BaseDocPresenter(fetchDocByIdUseCase, documentId, scope) {

    /**
     * Built with default arguments, so it has no replay and no buffer: a view that subscribes late
     * misses earlier states such as ShowTitle, and emit waits for active collectors.
     */
    val screenState: MutableSharedFlow<EditDocTitleViewState> by lazy { MutableSharedFlow<EditDocTitleViewState>() }

    override fun initObservers(): List<Job> {
        return listOf(
            scope.launch { editDocumentUseCase.result.collect(::onEditDocStateChange) }
        )
    }

    override fun onDocLoaded(document: Document) {
        super.onDocLoaded(document)
        scope.launch {
            // The auto-title switch is the inverse of preventAutoTitle; saveAttribute applies the
            // same inversion when writing it back.
            screenState.emit(ShowTitle(document.title, !document.preventAutoTitle))
        }
    }

    fun getSharedScreenState(): SharedFlow<EditDocTitleViewState> = screenState

    /**
     * Builds the suggested title from the document held by the base presenter and the user's
     * current language.
     */
    fun getAutoTitleText(): String =
        document.getAutoTitle(AppInstance.instance.instanceMaker.userLanguageProvider.userLanguage)

    fun saveAttribute(title: String, autoTitle: Boolean) {
        scope.launchDefault {
            // Length is counted after trimming, so "  a  " has length 1 and is rejected while "ab"
            // passes. The untrimmed title is what gets saved.
            val isValidName = (2..200).contains(title.trim().length)
            if (isValidName) {
                // Success or failure is not returned here; it arrives through the result stream
                // collected in initObservers.
                editDocumentUseCase.updateTitle(
                    document.fId,
                    title,
                    !autoTitle
                )
            } else {
                // Only this emission is switched to Main; the check above runs in the
                // launchDefault context.
                withContext(Dispatchers.Main) { screenState.emit(ShowInvalidName) }
            }
        }
    }

    fun onSettingUrlClick() {
        scope.launch { screenState.emit(ShowWebSettings("/account/settings/document-settings")) }
    }

    override fun showDocNotFoundError() {
        scope.launch { screenState.emit(ShowDocNotFoundError) }
    }

    /**
     * Base teardown runs first, then the edit use case is cleaned up.
     */
    override fun destroy() {
        super.destroy()
        editDocumentUseCase.cleanUp()
    }

    /**
     * Only Success and Error map to states; any other result emits nothing. ShowError carries the
     * text returned for the retry key, not the key itself.
     */
    suspend fun onEditDocStateChange(state: EditDocumentUseCase.Result) {
        when (state) {
            is EditDocumentUseCase.Result.Success -> {
                screenState.emit(ShowComplete)
            }
            is EditDocumentUseCase.Result.Error -> {
                screenState.emit(ShowError(StringResourceHelper.getString(SharedKeys.action_fail_retry)))
            }
            else -> {}
        }
    }

    /**
     * States pushed to the view through screenState; ShowTitle comes from loading, ShowInvalidName
     * and ShowComplete or ShowError from saving.
     */
    sealed class EditDocTitleViewState {
        object ShowDocNotFoundError : EditDocTitleViewState()
        object ShowComplete : EditDocTitleViewState()
        data class ShowError(val msgKey: String) : EditDocTitleViewState()
        data class ShowTitle(val title: String, val enableAutoTitle: Boolean) : EditDocTitleViewState()
        object ShowInvalidName : EditDocTitleViewState()
        data class ShowWebSettings(val redirectPath: String) : EditDocTitleViewState()
    }
}
