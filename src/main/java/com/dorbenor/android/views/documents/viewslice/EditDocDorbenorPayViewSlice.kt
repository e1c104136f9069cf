/*
 * Shows an edit screen for a document's payment details (account holder, IBAN, BIC, amount and
 * reason) and passes them to EditDocDorbenorPayPresenter. initListeners starts a coroutine that
 * feeds the presenter's screenStateFlow into onDorbenorPayStateChange. That method fills the
 * fields and records the loaded data, forwards the entered data to qrEventListener, or reports an
 * error. Text listeners compare each field with the recorded data and enable the update-metadata
 * switch only when something differs. The slice also listens to global layout to scroll the reason
 * field above the keyboard, and removes that listener in onDestroy.
 */
package com.dorbenor.android.views.documents.viewslice

import android.graphics.Rect
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver

import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.simpleimport.databinding.LayoutEditDocDorbenorPayInfoBinding
import com.dorbenor.android.utils.extensions.autoAddSeparators
import com.dorbenor.android.utils.extensions.onTextChanged
import com.dorbenor.android.utils.extensions.setAllowedCharsForNegativeNumericKeyboard
import com.dorbenor.android.utils.providers.AndroidInstanceProvider
import com.dorbenor.shared.clients.extensions.isValidIBAN
import com.dorbenor.shared.clients.presentation.presenters.documents.EditDocDorbenorPayPresenter
import com.dorbenor.shared.clients.presentation.presenters.documents.EditDocDorbenorPayPresenter.DorbenorPayViewState
import com.dorbenor.shared.clients.presentation.presenters.documents.EditDocDorbenorPayPresenter.DorbenorPayViewState.NavigateToQRCode
import com.dorbenor.shared.clients.presentation.presenters.documents.EditDocDorbenorPayPresenter.DorbenorPayViewState.ShowDocPaymentData

import io.dorbenor.shared.payment.DocumentPaymentData
import io.dorbenor.shared.payment.PaymentUtil
import io.dorbenor.shared.utils.extensions.toDouble

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class EditDocDorbenorPayViewSlice(
    documentId: String,
    eventListener: BaseEditDocAttrViewSlice.AttrEventListener,
    private val qrEventListener: EventListener
) :
    BaseEditDocAttrViewSlice<LayoutEditDocDorbenorPayInfoBinding>(
        documentId,
        eventListener
    ), ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * Read by every text listener through isAnyFieldUpdated, which reports no change until it is
     * set.
     */
    private lateinit var originalDocPaymentData: DocumentPaymentData

    /**
     * Called from onDorbenorPayStateChange with the values carried by a NavigateToQRCode state.
     */
    interface EventListener {
        fun gotoQRCode(data: DocumentPaymentData)
    }

    /**
     * Resolved on first access, which happens when attachPresenter builds the presenter.
     */
    private val paymentUtil: PaymentUtil by lazy {
        AndroidInstanceProvider.instanceMaker.paymentUtil
    }

    /**
     * Every other method casts presenter to EditDocDorbenorPayPresenter, so that cast depends on
     * the object assigned here.
     */
    override fun attachPresenter() {
        presenter = EditDocDorbenorPayPresenter(
            paymentUtil,
            editUseCase,
            fetchDocUseCase,
            documentId,
            scope
        )
    }

    /**
     * attachToParent is false, so the inflated root is not added to viewGroup here.
     */
    override fun getViewBinding(viewGroup: ViewGroup?): LayoutEditDocDorbenorPayInfoBinding {
        return LayoutEditDocDorbenorPayInfoBinding.inflate(
            LayoutInflater.from(viewGroup?.context),
            viewGroup,
            false
        )
    }

    /**
     * The returned job collects presenter states for as long as scope is active. The returned list
     * lets the caller hold that collector.
     */
    override fun initListeners(): List<Job> {

        val parentJobs = listOf(
            scope.launch {
                (presenter as EditDocDorbenorPayPresenter).screenStateFlow.collect { onDorbenorPayStateChange(it) }
            },
        )

        binding.apply {
            imgBack.setOnClickListener {
                exit()
            }

            saveBtn.setOnClickListener {
                save()
            }
            // The switch writes straight into the presenter. It only changes this flag when
            // enableUpdateMetaDataSwitch has left it enabled.
            swUpdateMetadata.setOnCheckedChangeListener { _, isChecked ->
                (presenter as EditDocDorbenorPayPresenter).shouldUpdateLocalDocument = isChecked
            }
            edtReason.apply {
                inputType = InputType.TYPE_CLASS_TEXT or
                        InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
                setSingleLine(true)
                setLines(4)
                setHorizontallyScrolling(false)
                visibility = View.VISIBLE
            }
            initTextChangeListeners()
            // The matching removeOnGlobalLayoutListener call is in onDestroy. Without it the slice
            // would stay registered on the view tree.
            root.viewTreeObserver.addOnGlobalLayoutListener(this@EditDocDorbenorPayViewSlice)
            edtAmount.apply {
                // setRawInputType changes the keyboard type without replacing the field's key
                // listener, so a signed decimal keypad is shown.
                setRawInputType(
                    InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL or
                            InputType.TYPE_NUMBER_FLAG_SIGNED
                )
                setAllowedCharsForNegativeNumericKeyboard()
                autoAddSeparators(2)
            }


        }



        return parentJobs
    }

    override fun onDestroy() {
        super.onDestroy()
        binding.root.viewTreeObserver.removeOnGlobalLayoutListener(this)
    }

    /**
     * Example: root height 2000 and visible frame bottom 1400 give keypadHeight 600, which is
     * above 300. With the reason field focused, the scroll view moves to the bottom edge of
     * reasonField.
     */
    override fun onGlobalLayout() {
        val rect = Rect()
        binding.root.run {
            this.getWindowVisibleDisplayFrame(rect)
            val height = this.height
            val keypadHeight = height - rect.bottom

            // Keyboard counts as open when it covers more than 15% of the root view
            if (keypadHeight > height * 0.15 && binding.edtReason.isFocused) {
                binding.scrollView.scrollTo(0, (binding.reasonField.y + binding.reasonField.height).toInt())
            }
        }

    }

    private fun initTextChangeListeners() {
        binding.apply {
            edtAccountHolder.onTextChanged { enableUpdateMetaDataSwitch(isAnyFieldUpdated()) }
            edtIban.onTextChanged { enableUpdateMetaDataSwitch(isAnyFieldUpdated()) }
            edtBic.onTextChanged { enableUpdateMetaDataSwitch(isAnyFieldUpdated()) }
            edtAmount.onTextChanged { enableUpdateMetaDataSwitch(isAnyFieldUpdated()) }
            edtReason.onTextChanged { enableUpdateMetaDataSwitch(isAnyFieldUpdated()) }
        }
    }

    /**
     * Returns false until the first ShowDocPaymentData state has stored the original data, so
     * edits made before loading never enable the switch. A null original value counts as empty
     * text: an empty IBAN field with a null original IBAN is unchanged.
     */
    private fun isAnyFieldUpdated(): Boolean {
        if (!::originalDocPaymentData.isInitialized) {
            return false
        }
        binding.run {
            if (edtAccountHolder.text.toString() != (originalDocPaymentData.name ?: "")) {
                return true
            }
            if (edtIban.text.toString() != (originalDocPaymentData.iban ?: "")) {
                return true
            }
            if (edtBic.text.toString() != (originalDocPaymentData.bic ?: "")) {
                return true
            }
            // The amount is compared with its default string form, for example 12.5 against the
            // text "12.5".
            if (edtAmount.text.toString() != (originalDocPaymentData.amount?.toString() ?: "")) {
                return true
            }
            if (edtReason.text.toString() != (originalDocPaymentData.reference ?: "")) {
                return true
            }
        }
        return false
    }

    /**
     * For ShowDocPaymentData, the original data is stored before the fields are set. The text
     * listeners triggered by setText then compare against the new data, find no difference and
     * disable the switch. States not matched below are ignored.
     */
    fun onDorbenorPayStateChange(screenState: DorbenorPayViewState) {
        when (screenState) {
            is ShowDocPaymentData -> {
                originalDocPaymentData = screenState.docPaymentData
                showDocumentPaymentData(screenState.docPaymentData)
                initTextChangeListeners()
            }
            is NavigateToQRCode -> {
                qrEventListener.gotoQRCode(
                    DocumentPaymentData(
                        name = screenState.name,
                        iban = screenState.iban,
                        bic = screenState.bic,
                        amount = screenState.amount,
                        reference = screenState.reason
                    )
                )
            }

            is DorbenorPayViewState.ShowDocNotFoundError -> onDocNotFound()
            is DorbenorPayViewState.ShowError -> notifyError(screenState.msgKey)
            else -> {}
        }
    }

    override fun saveData() {
        val name = binding.edtAccountHolder.text.toString()
        val iban = binding.edtIban.text.toString()
        val amount = binding.edtAmount.text.toString().toDouble() ?: 0.0
        val bic = binding.edtBic.text.toString()
        val reason = binding.edtReason.text.toString()
        (presenter as EditDocDorbenorPayPresenter).onContinueClick(name, iban, amount, bic, reason)
    }

    /**
     * Each check runs without returning early, so every failing field shows its error at once. If
     * isValidIBAN also rejects a blank IBAN, the invalid-IBAN message replaces the required-field
     * message on ibanField. BIC and reason are not checked.
     */
    override fun isInputValid(): Boolean {

        var isInputValid = true

        if (binding.edtAccountHolder.text.toString().isBlank()) {
            binding.accountHolderField.setError(ResourceHelper.get(R.string.field_required), false)
            isInputValid = false
        }
        if (binding.edtIban.text.toString().isBlank()) {
            binding.ibanField.setError(ResourceHelper.get(R.string.field_required), false)
            isInputValid = false
        }
        if (binding.edtIban.text.toString().isValidIBAN().not()) {
            binding.ibanField.setError(ResourceHelper.get(R.string.please_provide_valid_iban), false)
            isInputValid = false
        }
        if (binding.edtAmount.text.toString().isBlank()) {
            binding.amountField.setError(ResourceHelper.get(R.string.field_required), false)
            isInputValid = false
        }

        return isInputValid

    }

    private fun showDocumentPaymentData(paymentData: DocumentPaymentData) {

        binding.apply {
            paymentData.name?.let {
                edtAccountHolder.setText(it)
            }
            paymentData.amount?.let {
                edtAmount.setText(it.toDouble().toString())
            }
            paymentData.bic?.let {
                edtBic.setText(it)
            }
            paymentData.iban?.let {
                edtIban.setText(it)
            }
            paymentData.reference?.let {
                edtReason.setText(it)
            }
        }

    }

    /**
     * The container is dimmed to 0.6 alpha and the switch is disabled together, so the switch is
     * only usable when isAnyFieldUpdated reports a change.
     */
    private fun enableUpdateMetaDataSwitch(
        isEnabled: Boolean
    ) {
        binding.apply {
            if (isEnabled) {
                updateMetadataContainer.alpha = 1f
            } else {
                updateMetadataContainer.alpha = 0.6f
            }
            swUpdateMetadata.isEnabled = isEnabled
        }
    }
}
