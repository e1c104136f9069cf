/*
 * Edits a document's expiration date: the base presenter loads the document, and this class holds
 * an on/off flag and a date, validates and saves them through the edit use case, and sends view
 * states out through screenState. onDocLoaded sets the flag and date from the document's
 * attributes, and toggleFeature, onDateClick and onDateSelected change them. saveAttribute checks
 * and writes the value. Save outcomes come back through the collector started in initObservers and
 * become ShowComplete or ShowError.
 */
package com.dorbenor.shared.clients.presentation.presenters.documents

import com.dorbenor.shared.clients.constants.SharedKeys
import com.dorbenor.shared.clients.data.model.document.Document
import com.dorbenor.shared.clients.domain.documents.EditDocumentUseCase
import com.dorbenor.shared.clients.domain.documents.FetchDocByIdUseCase
import com.dorbenor.shared.clients.extensions.launchDefault
import com.dorbenor.shared.clients.extensions.toDateTime
import com.dorbenor.shared.clients.util.StringResourceHelper
import com.soywiz.klock.Date
import com.soywiz.klock.DateTime
import com.soywiz.klock.wrapped.WDate
import com.soywiz.klock.wrapped.wrapped
import io.dorbenor.dynamicAttributes.shared.DocumentAttributes
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow

class EditDocExpiryPresenter(
    private val editDocumentUseCase: EditDocumentUseCase,
    fetchDocByIdUseCase: FetchDocByIdUseCase,
    documentId: String,
    scope: CoroutineScope
) :
    BaseDocPresenter(fetchDocByIdUseCase, documentId, scope) {
    /**
     * True after loading only when the document already has an expiration date.
     */
    private var enabled = false
    private var expiryDate: Date? = null

    /**
     * Built with no replay, so a state emitted while nothing collects is lost rather than shown
     * later.
     */
    val screenState: MutableSharedFlow<EditExpiryViewState> by lazy {
        MutableSharedFlow()
    }

    /**
     * Read once when the presenter is built; it is both the earliest allowed date and the default
     * date.
     */
    private val today: Date = DateTime.now().date

    override fun initObservers(): List<Job> {
        return listOf(scope.launch {
            editDocumentUseCase.result.collect {
                onEditDocStateChange(it)
            }
        })
    }

    override fun onDocLoaded(document: Document) {
        super.onDocLoaded(document)
        // Assumes the loaded document has attributes; `!!` throws if they are null.
        expiryDate = document.attributes!!.get(DocumentAttributes.GeneralDynamicProperties.EXPIRATION_DATE)
        enabled = expiryDate != null
        updateView()
    }

    fun saveAttribute() {
        // Dates are checked only when expiry is on. With today the 10th, a date of the 9th fails
        // with invalid_min_date and nothing is saved.
        if (enabled && expiryDate != null) {
            if (expiryDate!! < today) {
                scope.launch {
                    val error =
                        EditExpiryViewState.ShowError(StringResourceHelper.getString(SharedKeys.invalid_min_date))
                    screenState.emit(error)
                }
                return
            }
            // The expiry date has to lie after the document's locked date
            val lockedDate = document.lockedUntil?.toDateTime()?.date
            // Uses `<=`, so with a lock until the 15th, the 15th is rejected and the 16th passes.
            if (lockedDate != null && expiryDate!! <= lockedDate) {
                scope.launch {
                    val error =
                        EditExpiryViewState.ShowError(StringResourceHelper.getString(SharedKeys.invalid_expiry_date))
                    screenState.emit(error)
                }
                return
            }
        }

        // Turned off means saving writes null, which clears the stored expiration.
        if (!enabled) {
            expiryDate = null
        }

        // The outcome is not read here; it arrives through editDocumentUseCase.result.
        scope.launchDefault {
            editDocumentUseCase.updateAttributeValue(
                document.fId,
                DocumentAttributes.GeneralDynamicProperties.EXPIRATION_DATE,
                expiryDate
            )
        }
    }

    fun toggleFeature() {
        enabled = !enabled

        // Turning it on without a date picks today. Turning it off keeps the date in memory, so
        // turning it back on restores it.
        if (enabled && expiryDate == null) {
            expiryDate = today
        }
        updateView()
    }

    /**
     * Sets the same today default, but only opens the picker and does not send ShowExpiryInfo.
     */
    fun onDateClick() {
        scope.launch {
            if (expiryDate == null) {
                expiryDate = today
            }
            val show = EditExpiryViewState.ShowDateSelection(expiryDate!!.wrapped)
            screenState.emit(show)
        }
    }

    /**
     * The picked date is not checked here; past or locked dates are rejected only in
     * saveAttribute.
     */
    fun onDateSelected(date: WDate) {
        expiryDate = date.value
        updateView()
    }

    private fun updateView() {
        scope.launch {
            val show = EditExpiryViewState.ShowExpiryInfo(enabled, expiryDate?.wrapped)
            screenState.emit(show)
        }
    }

    override fun showDocNotFoundError() {
        scope.launch {
            screenState.emit(EditExpiryViewState.ShowDocNotFoundError)
        }
    }

    override fun destroy() {
        super.destroy()
        editDocumentUseCase.cleanUp()
    }

    /**
     * Any other result kind emits nothing.
     */
    private suspend fun onEditDocStateChange(state: EditDocumentUseCase.Result) {
        if (state is EditDocumentUseCase.Result.Success) {
            screenState.emit(EditExpiryViewState.ShowComplete)
        } else if (state is EditDocumentUseCase.Result.Error) {
            screenState.emit(EditExpiryViewState.ShowError(StringResourceHelper.getString(SharedKeys.action_fail_retry)))
        }
    }

    sealed class EditExpiryViewState {
        object ShowComplete : EditExpiryViewState()
        object ShowDocNotFoundError : EditExpiryViewState()
        data class ShowError(val msgKey: String) : EditExpiryViewState()
        data class ShowExpiryInfo(val isEnabled: Boolean, val date: WDate?) : EditExpiryViewState()
        data class ShowDateSelection(val currentDate: WDate) : EditExpiryViewState()
    }
}
