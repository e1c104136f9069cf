/*
 * Drives a screen that shows a payment QR code for one document and lets the user mark that
 * document as paid. When the base presenter reports the document as loaded, a payment record is
 * fetched by document id, and the payment fields the user entered are laid over it. The QR code
 * and its link are then emitted as screen state. Results from the edit use case are collected and
 * turned into exit or error states, and all screen output goes through one shared flow that
 * observers read via screenState.
 */
package com.dorbenor.shared.clients.presentation.presenters.documents

import com.dorbenor.shared.clients.constants.SharedKeys
import com.dorbenor.shared.clients.data.model.document.Document
import com.dorbenor.shared.clients.domain.documents.EditDocumentUseCase
import com.dorbenor.shared.clients.domain.documents.FetchDocByIdUseCase
import com.dorbenor.shared.clients.extensions.launchDefault
import com.dorbenor.shared.clients.extensions.log
import com.dorbenor.shared.clients.util.StringResourceHelper
import io.dorbenor.dynamicAttributes.shared.DocumentAttributes
import io.dorbenor.shared.async.execute
import io.dorbenor.shared.payment.DocumentPaymentData
import io.dorbenor.shared.payment.PaymentUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

class EditDocDorbenorPayQRCodePresenter(
    private val paymentUtil: PaymentUtil,
    private val editDocumentUseCase: EditDocumentUseCase,
    private var documentPaymentData: DocumentPaymentData,
    fetchDocByIdUseCase: FetchDocByIdUseCase,
    documentId: String,
    scope: CoroutineScope
) : BaseDocPresenter(fetchDocByIdUseCase, documentId, scope) {

    /**
     * Set only by initDocumentPayment when the fetch succeeds; showQRCode and
     * onBezahlCodeLinkClick depend on it being set.
     */
    private lateinit var documentPayment: PaymentUtil.DocumentPayment

    /**
     * When true, Done writes the paid attribute and exits only after a successful edit result;
     * when false, Done exits at once.
     */
    var markDocumentAsPaid: Boolean = true

    /**
     * Created with no replay and no buffer, so emit suspends until collectors receive the value,
     * and states emitted while nobody collects are lost.
     */
    private val mutableScreenState: MutableSharedFlow<DorbenorPayQRState> by lazy {
        MutableSharedFlow<DorbenorPayQRState>()
    }

    val screenState: SharedFlow<DorbenorPayQRState>
        get() = mutableScreenState

    override fun initObservers() = listOf(
        scope.launch {
            // Each edit result goes through onEditDocStateChange, including the one for the paid
            // update started by onDoneClick.
            editDocumentUseCase.result.collect(::onEditDocStateChange)
        }
    )

    override fun onDocLoaded(document: Document) {
        super.onDocLoaded(document)
        scope.launch {
            initDocumentPayment()
            // If the fetch failed, an error state has already been emitted and the field stays
            // unset, so the QR step is skipped.
            if (::documentPayment.isInitialized) showQRCode()
        }
    }

    private suspend fun initDocumentPayment() {
        try {
            // If this throws, documentPayment is never assigned and the catch below emits the
            // generic error.
            documentPayment = withContext(Dispatchers.Default) {
                paymentUtil.forDocument(documentId).execute()
            }
            // Values entered by the user override the ones read from the document
            documentPayment.run {
                // Each non-null field replaces the fetched value, while a null field keeps the
                // value read from the document.
                documentPaymentData.name?.let { name = it }
                documentPaymentData.iban?.let { iban = it }
                documentPaymentData.bic?.let { bic = it }
                documentPaymentData.reference?.let { reference = it }
                documentPaymentData.currency?.let { currency = it }
            }
        } catch (ex: Exception) {
            ex.log()
            showUnknownError()

        }
    }

    override fun showDocNotFoundError() {
        scope.launch {
            mutableScreenState.emit(DorbenorPayQRState.ShowDocNotFoundError)
        }
    }

    /**
     * A null state, or any result that is neither Success nor Error, emits nothing.
     */
    private fun onEditDocStateChange(state: EditDocumentUseCase.Result?) {
        scope.launch {
            when (state) {
                is EditDocumentUseCase.Result.Success -> mutableScreenState.emit(DorbenorPayQRState.Exit)
                is EditDocumentUseCase.Result.Error ->
                    mutableScreenState.emit(DorbenorPayQRState.ShowError(
                        StringResourceHelper.getString(SharedKeys.action_fail_retry)
                    ))
                else -> {}
            }
        }
    }

    private suspend fun showUnknownError() = withContext(Dispatchers.Main) {
        mutableScreenState.emit(DorbenorPayQRState.ShowError(
            StringResourceHelper.getString(SharedKeys.action_fail_retry)
        ))
    }

    private suspend fun showQRCode() {
        try {
            val qrCode = documentPayment.giroPayQR.base64QRCode().execute()
            // Both values are read before anything is emitted, so a failure in either one produces
            // only the error state and never a partial QR state.
            val bezahlCodeLink = documentPayment.bezahlCodeUrl

            withContext(Dispatchers.Main) {
                mutableScreenState.emit(DorbenorPayQRState.ShowQRCode(qrCode, bezahlCodeLink))
            }
        } catch (ex: Exception) {
            ex.log()
            showUnknownError()
        }
    }

    fun onBezahlCodeLinkClick() {
        // Throws IllegalStateException before launching if the payment fetch failed or has not
        // finished yet.
        check(::documentPayment.isInitialized) {
            "documentPayment is not initialized!"
        }

        scope.launch {
            mutableScreenState.emit(DorbenorPayQRState.LaunchBezahlCodeUrl(documentPayment.bezahlCodeUrl))
        }
    }

    fun onDoneClick() {
        scope.launchDefault {
            if (markDocumentAsPaid) {
                // No Exit is emitted here; it follows when Success arrives through
                // onEditDocStateChange, and an Error produces a retry message instead.
                editDocumentUseCase.updateAttributeValue(
                    documentId,
                    DocumentAttributes.TypeSpecificDynamicProperties.PAYED,
                    true
                )
            } else {
                withContext(Dispatchers.Main) {
                    mutableScreenState.emit(DorbenorPayQRState.Exit)
                }
            }
        }
    }

    sealed class DorbenorPayQRState {
        /**
         * The link is private, so observers can read it only through LaunchBezahlCodeUrl.
         */
        data class ShowQRCode(val base64String: String, private val bezahlCodeLink: String) : DorbenorPayQRState()
        data class ShowError(val msgKey: String) : DorbenorPayQRState()
        object ShowDocNotFoundError : DorbenorPayQRState()
        object Exit : DorbenorPayQRState()
        data class LaunchBezahlCodeUrl(val bezahlCodeLink: String) : DorbenorPayQRState()
    }
}
