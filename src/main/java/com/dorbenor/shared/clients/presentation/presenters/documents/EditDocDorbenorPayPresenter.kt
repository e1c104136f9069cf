/*
 * Drives a payment screen for one document and sends view states to the UI through a shared flow.
 * After the base presenter loads the document, payment data for it is requested and shown. On
 * continue, the entered amount and bank account are either saved to the document first or used for
 * navigation straight away, depending on shouldUpdateLocalDocument. When saving, the entered
 * details wait in a field until the edit use case reports back. That result arrives only through
 * the collector started in initObservers.
 */
package com.dorbenor.shared.clients.presentation.presenters.documents

import com.dorbenor.shared.clients.constants.SharedKeys
import com.dorbenor.shared.clients.data.model.document.Document
import com.dorbenor.shared.clients.domain.documents.EditDocumentUseCase
import com.dorbenor.shared.clients.domain.documents.FetchDocByIdUseCase
import com.dorbenor.shared.clients.extensions.launchDefault
import com.dorbenor.shared.clients.extensions.log
import com.dorbenor.shared.clients.util.StringResourceHelper

import io.dorbenor.dynamicAttributes.shared.DocumentAttributes.TypeSpecificDynamicProperties
import io.dorbenor.dynamicAttributes.shared.combinedAttributes.Amount
import io.dorbenor.dynamicAttributes.shared.combinedAttributes.BankAccount
import io.dorbenor.shared.enums.Currency
import io.dorbenor.shared.payment.DocumentPaymentData
import io.dorbenor.shared.payment.PaymentUtil

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

class EditDocDorbenorPayPresenter(
    val paymentUtil: PaymentUtil,
    val editDocumentUseCase: EditDocumentUseCase,
    fetchDocByIdUseCase: FetchDocByIdUseCase,
    documentId: String,
    scope: CoroutineScope
) : BaseDocPresenter(fetchDocByIdUseCase, documentId, scope) {

    /**
     * Set by onContinueClick and cleared on both success and error, so each save leads to at most
     * one QR navigation.
     */
    private var documentPaymentData: DocumentPaymentData? = null

    /**
     * No replay: states emitted while nothing collects the flow are dropped.
     */
    private val screenState: MutableSharedFlow<DorbenorPayViewState> by lazy { MutableSharedFlow<DorbenorPayViewState>() }
    val screenStateFlow: SharedFlow<DorbenorPayViewState> get() = screenState
    /**
     * When false, onContinueClick skips saving and navigates with the entered values.
     */
    var shouldUpdateLocalDocument = true

    override fun initObservers(): List<Job> {
        return listOf(
            scope.launch { editDocumentUseCase.result.collect { onEditDocStateChange(it) } }
        )
    }

    /**
     * Payment data is requested by document id; on failure the error is logged and a generic error
     * state is emitted.
     */
    override fun onDocLoaded(document: Document) {
        super.onDocLoaded(document)
        paymentUtil
            .forDocument(documentId)
            .execute({ showDocumentPaymentData(it) }, { log(it); showUnknownError() })
    }

    private fun showDocumentPaymentData(data: DocumentPaymentData) {
        scope.launch {
            screenState.emit(DorbenorPayViewState.ShowDocPaymentData(data))
        }
    }

    private fun showUnknownError() {
        scope.launch {
            val errorMsg = StringResourceHelper.getString(SharedKeys.action_fail_retry)
            screenState.emit(DorbenorPayViewState.ShowError(errorMsg))
        }
    }

    override fun showDocNotFoundError() {
        scope.launch {
            screenState.emit(DorbenorPayViewState.ShowDocNotFoundError)
        }
    }

    /**
     * A success replaces the held document and reruns onDocLoaded, which requests payment data
     * again. Navigation follows only if details from onContinueClick are pending.
     */
    private fun onEditDocStateChange(state: EditDocumentUseCase.Result) {
        scope.launch {
            if (state is EditDocumentUseCase.Result.Success) {
                document = state.document
                onDocLoaded(document)
                val paymentData = documentPaymentData
                if (paymentData != null) {
                    // Cleared before emitting, so a later success not caused by a continue click
                    // cannot navigate again with old details.
                    documentPaymentData = null
                    with(paymentData) {
                        screenState.emit(
                            DorbenorPayViewState.NavigateToQRCode(
                                name!!,
                                iban!!,
                                amount!!,
                                bic,
                                reference
                            )
                        )
                    }
                }
            } else if (state is EditDocumentUseCase.Result.Error) {
                // Dropping the pending details means a later successful edit will not navigate
                // with these values.
                documentPaymentData = null
                screenState.emit(DorbenorPayViewState.ShowError(StringResourceHelper.getString(SharedKeys.action_fail_retry)))
            }
        }
    }

    fun onContinueClick(name: String, iban: String, amount: Double, bic: String, reason: String) {
        if (shouldUpdateLocalDocument) {
            // Stored before the edit starts, so it is present when the success result arrives.
            documentPaymentData = DocumentPaymentData(name, iban, bic, amount, reason)
            launchDefault(scope) {
                // The amount is saved in euros. The bank account attribute is taken from the
                // current document when present, so fields not set here keep their values;
                // otherwise a new BankAccount is filled.
                editDocumentUseCase.updateMultipleAttributeValues(
                    documentId,
                    TypeSpecificDynamicProperties.AMOUNT,
                    TypeSpecificDynamicProperties.BANK_ACCOUNT1,
                    Amount(amount, Currency.EURO),
                    (document.attributes?.get(TypeSpecificDynamicProperties.BANK_ACCOUNT1)
                        ?: BankAccount()).apply {
                        accountHolder = name
                        this.iban = iban
                        this.bic = bic
                    }
                )
            }
        } else {
            // Navigates at once with the entered values and no save.
            scope.launch {
                screenState.emit(
                    DorbenorPayViewState.NavigateToQRCode(
                        name,
                        iban,
                        amount,
                        bic,
                        reason
                    )
                )
            }
        }
    }


    /**
     * All outputs the screen reacts to: shown data, errors and navigation.
     */
    sealed class DorbenorPayViewState {
        data class ShowDocPaymentData(val docPaymentData: DocumentPaymentData) :
            DorbenorPayViewState()

        object ShowDocNotFoundError : DorbenorPayViewState()

        /**
         * Receives text already returned by StringResourceHelper.getString.
         */
        data class ShowError(val msgKey: String) : DorbenorPayViewState()


        /**
         * bic and reason may be null. The save path passes bic and reference from the pending
         * payment data.
         */
        data class NavigateToQRCode(
            val name: String,
            val iban: String,
            val amount: Double,
            val bic: String?,
            val reason: String?
        ) :
            DorbenorPayViewState()
    }

}
