/*
 * Shows a bottom-sheet dialog that edits one attribute of a document, with the attribute and
 * document id taken from its arguments bundle. onCreate reads those arguments, onCreateView
 * inflates the binding, onViewCreated builds the matching view slice and initializes it in the
 * container, and onDialogShown applies the stored panel state and installs the slice's view.
 * Slices call back through the listener methods to dismiss, show errors, start intents or dialogs,
 * or open a fresh instance of this dialog for another attribute, after which the current one
 * dismisses itself. Payment data for the QR view travels as separate bundle entries.
 */
package com.dorbenor.android.views.documents.viewslice

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import com.dorbenor.android.DorbenorApplication
import com.dorbenor.android.components.DaggerDocumentComponent
import com.dorbenor.android.components.DocumentComponent
import com.dorbenor.android.components.DocumentComponentProvider
import com.dorbenor.android.core.data.model.enums.DocumentAttribute
import com.dorbenor.android.modules.document.DocumentModule
import com.dorbenor.android.simpleimport.databinding.DlgEditDocAttrBinding
import com.dorbenor.android.utils.extensions.setContent
import com.dorbenor.android.views.RoundedBottomSheetDialog
import com.dorbenor.android.views.documents.viewslice.contacts.EditDocAddNewReceiverViewSlice
import com.dorbenor.android.views.documents.viewslice.contacts.EditDocAddNewSenderViewSlice
import com.dorbenor.android.views.documents.viewslice.contacts.EditDocSelectReceiverViewSlice
import com.dorbenor.android.views.documents.viewslice.contacts.EditDocSelectSenderViewSlice
import com.dorbenor.android.views.documents.viewslice.contacts.EditDocSenderReceiverViewSlice
import io.dorbenor.shared.payment.DocumentPaymentData

class EditDocAttrDialog: RoundedBottomSheetDialog(), DocumentComponentProvider,
    BaseEditDocAttrViewSlice.AttrEventListener, EditDocDorbenorPayViewSlice.EventListener {

    /**
     * Both lateinit fields are set in onCreate, so any code running earlier would fail on access.
     */
    private lateinit var attrToEdit: DocumentAttribute
    private lateinit var documentId: String
    /**
     * Stays null until onViewCreated; onDialogShown dereferences it with !!, so it relies on the
     * view having been created first.
     */
    private var viewSlice: BaseEditDocAttrViewSlice<*>? = null
    private lateinit var dialogBinding: DlgEditDocAttrBinding

    /**
     * Built on first access; requireActivity throws if the fragment is not attached at that
     * moment.
     */
    val component: DocumentComponent by lazy{
        DaggerDocumentComponent.builder()
            .dorbenorAppComponent(DorbenorApplication.getInstance().component)
            .viewModel(DocumentModule.ViewModel(requireActivity()))
            .misc(DocumentModule.Misc())
            .build()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Touches outside the sheet do not dismiss it, so an edit is only left through the slice's
        // own actions.
        dialog.setCanceledOnTouchOutside(false)
        return dialog
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        requireArguments().run {
            // A missing id or attribute fails at creation rather than later inside a slice.
            documentId = getString(ARG_DOCUMENT_ID) ?: throw IllegalArgumentException("DocumentId not provided")
            // The cast is to a nullable type so an absent key reaches the elvis throw instead of
            // failing the cast.
            attrToEdit = getSerializable(ARG_ATTRIBUTE) as DocumentAttribute? ?: throw IllegalArgumentException("Attribute to edit not provided")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // dialogBinding is already set here because onCreateView runs before onViewCreated.
        viewSlice = getViewSlice(attrToEdit)
        viewSlice?.initView(lifecycle, dialogBinding.editViewContainer)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        dialogBinding = DlgEditDocAttrBinding.inflate(inflater, container, false)
        return dialogBinding.root
    }

    override fun onDialogShown() {
        super.onDialogShown()

        // The behavior is assumed non-null once the dialog is shown. The state comes from the
        // bundle; Bundle.getInt yields 0 if the key was never written.
        dialogBehavior!!.run {
            isFitToContents = false
            state = requireArguments().getInt(ARG_PANEL_STATE)
        }

        // The slice's view is attached only after the sheet is shown and its state set.
        dialogBinding.editViewContainer.setContent(viewSlice!!.getContainerView())
    }

    override fun exit() {
        dismiss()
    }

    override fun showError(message: String) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }

    override fun launchIntent(intent: Intent) {
        startActivity(intent)
    }

    override fun launchDialog(frg: DialogFragment, tag: String) {
        val fragment = requireActivity().supportFragmentManager.findFragmentByTag(tag)
        // If a dialog with the same tag is already visible, nothing new is shown, so repeated taps
        // do not stack copies.
        if (fragment != null && fragment.isVisible) return
        frg.show(requireActivity().supportFragmentManager, tag)
    }

    /**
     * Maps each attribute to its slice, passing this dialog as the listener. The add-new slices
     * also get the optional query text, the pay slice gets this dialog a second time as its pay
     * event listener, and the QR slice gets payment data rebuilt from the bundle. Any other
     * attribute throws IllegalStateException.
     */
    fun getViewSlice(docAttrib: DocumentAttribute): BaseEditDocAttrViewSlice<*> {
        return when (docAttrib) {
            DocumentAttribute.Note -> EditDocNoteViewSlice(documentId, this)

            DocumentAttribute.IssueDate -> EditIssueDateViewSlice(documentId, this)

            DocumentAttribute.Title -> EditDocTitleViewSlice(documentId, this)

            DocumentAttribute.Tags -> EditDocTagViewSlice(documentId, this)

            DocumentAttribute.Sender -> EditDocSenderReceiverViewSlice(documentId, this)

            DocumentAttribute.SelectSender -> EditDocSelectSenderViewSlice(documentId, this)

            DocumentAttribute.SelectReceiver -> EditDocSelectReceiverViewSlice(documentId, this)

            DocumentAttribute.AddNewSender -> {
                val queryText: String? = requireArguments().getString(ARG_QUERY_TEXT)
                EditDocAddNewSenderViewSlice(documentId, this, queryText)
            }

            DocumentAttribute.AddNewReceiver -> {
                val queryText: String? = requireArguments().getString(ARG_QUERY_TEXT)
                EditDocAddNewReceiverViewSlice(documentId, this, queryText)
            }

            DocumentAttribute.DorbenorBox -> EditDocBoxViewSlice(documentId, this)

            DocumentAttribute.Expiry -> EditDocExpiryViewSlice(documentId, this)

            DocumentAttribute.ImproveAnalysis -> BeAHeroViewSlice(documentId, this)

            DocumentAttribute.AnalyseAgain -> EditDocAnalyseAgainViewSlice(documentId, this)

            DocumentAttribute.DocumentType -> EditDocTypeViewSlice(documentId, this)

            DocumentAttribute.RevisionProof -> EditDocRevisionLockViewSlice(documentId, this)

            DocumentAttribute.DorbenorPay -> EditDocDorbenorPayViewSlice(documentId, this, this)

            DocumentAttribute.DorbenorPayQR -> EditDocDorbenorPayQRCodeViewSlice(documentId, this, getDocumentPaymentData())

            else -> throw IllegalStateException("Editing $docAttrib not yet supported")
        }
    }

    /**
     * Strings absent from the bundle come back as null, but getDouble returns 0.0 for a missing
     * key. Since newInstance skips the amount when it is null, a payment created with amount =
     * null is read back here with amount 0.0.
     */
    fun getDocumentPaymentData(): DocumentPaymentData {
        return requireArguments().run {
            DocumentPaymentData(
                name = getString(ARG_ACCOUNT_HOLDER),
                iban = getString(ARG_IBAN),
                bic = getString(ARG_BIC),
                amount = getDouble(ARG_AMOUNT),
                reference = getString(ARG_REASON)
            )
        }
    }

    /**
     * The new dialog inherits the current sheet state, so the panel keeps its height when
     * switching attributes; this one is dismissed only after the replacement has been shown.
     */
    override fun launchAttrView(attribute: DocumentAttribute, documentId: String, queryText: String?) {
        newInstance(attribute, documentId, dialogBehavior!!.state, queryText).show(requireActivity().supportFragmentManager, "EditDocAttrDialog")
        exit()
    }

    /**
     * Same hand-over as launchAttrView, but through the payment factory so the QR slice can
     * rebuild the data from the bundle.
     */
    override fun gotoQRCode(data: DocumentPaymentData) {
        newInstance(DocumentAttribute.DorbenorPayQR, documentId, dialogBehavior!!.state, data).show(requireActivity().supportFragmentManager, "EditDocAttrDialog")
        exit()
    }

    override fun shouldShowDragHandle(): Boolean {
        return true
    }

    override fun shouldUpdateOnKeyboard(): Boolean {
        return false
    }

    companion object {
        /**
         * Keys shared by the factories that write the bundle and the methods that read it back.
         */
        private const val ARG_DOCUMENT_ID = "ARG_DOCUMENT_ID"
        private const val ARG_PANEL_STATE = "ARG_PANEL_STATE"
        private const val ARG_ATTRIBUTE = "ARG_ATTRIBUTE"
        private const val ARG_QUERY_TEXT = "ARG_QUERY_TEXT"
        private const val ARG_ACCOUNT_HOLDER = "ARG_ACCOUNT_HOLDER"
        private const val ARG_IBAN = "ARG_IBAN"
        private const val ARG_BIC = "ARG_BIC"
        private const val ARG_AMOUNT = "ARG_AMOUNT"
        private const val ARG_REASON = "ARG_REASON"

        /**
         * General factory for every attribute except the QR view. The query text is stored with
         * putSerializable, which also accepts null, and getViewSlice reads it back with getString.
         */
        fun newInstance(attribute: DocumentAttribute,
                        documentId: String,
                        panelState: Int,
                        queryText: String? = null): EditDocAttrDialog {

            return EditDocAttrDialog().apply {
                arguments = Bundle().apply {
                    putString(ARG_DOCUMENT_ID, documentId)
                    putInt(ARG_PANEL_STATE, panelState)
                    putSerializable(ARG_ATTRIBUTE, attribute)
                    putSerializable(ARG_QUERY_TEXT, queryText)
                }
            }
        }

        fun newInstance(attribute: DocumentAttribute,
                        documentId: String,
                        panelState: Int,
                        documentPaymentData: DocumentPaymentData): EditDocAttrDialog {

            return EditDocAttrDialog().apply {
                arguments = Bundle().apply {
                    putString(ARG_DOCUMENT_ID, documentId)
                    putInt(ARG_PANEL_STATE, panelState)
                    putSerializable(ARG_ATTRIBUTE, attribute)
                    putString(ARG_ACCOUNT_HOLDER, documentPaymentData.name)
                    putString(ARG_IBAN, documentPaymentData.iban)
                    putString(ARG_BIC, documentPaymentData.bic)
                    putString(ARG_REASON, documentPaymentData.reference)
                    documentPaymentData.amount?.let { putDouble(ARG_AMOUNT, it.toDouble()) }
                }
            }
        }
    }
}
