/*
 * Edits a document's type and the attributes that belong to that type, with all loading,
 * validation and saving done by an EditDocTypePresenter built from the injected use cases.
 * initListeners starts a coroutine that collects the presenter's screen states and passes each one
 * to handleViewState. Depending on the state, handleViewState rebuilds the attribute form, opens
 * the type-selection dialog, shows violations, sends form values back for validation, or exits. A
 * type picked in SelectDocTypeDialog comes back through onTypeSelected, and the back button starts
 * the save path that ends in saveData. The lock flag is shared by updateUI and the label click
 * listener, and isDocTypeEdited decides whether a later refresh may recompute it.
 */
package com.dorbenor.android.views.documents.viewslice

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dorbenor.android.simpleimport.databinding.LayoutEditDocTypeBinding
import com.dorbenor.android.utils.showUnlockConfirmationDialog
import com.dorbenor.android.utils.extensions.setBlurred
import com.dorbenor.android.views.dynamicattributes.EditableViewProviderImpl
import com.dorbenor.shared.clients.data.model.document.Document
import com.dorbenor.shared.clients.data.model.document.DocumentType
import com.dorbenor.shared.clients.domain.documents.EditDocumentUseCase
import com.dorbenor.shared.clients.domain.documents.documentType.FetchAllDocumentTypeUseCase
import com.dorbenor.shared.clients.domain.documents.documentType.GetDocumentTypeSchemeUseCase
import com.dorbenor.shared.clients.extensions.isDocTypeEditAllowed
import com.dorbenor.shared.clients.extensions.isEInvoice
import com.dorbenor.shared.clients.helpers.EditableDocumentTypeViewBuilder
import com.dorbenor.shared.clients.lifecycle.AppInstance
import com.dorbenor.shared.clients.lifecycle.modules.DIContainer
import com.dorbenor.shared.clients.presentation.presenters.documents.EditDocTypePresenter
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DocumentTypeSchemeDTO
import io.dorbenor.shared.validation.validator.DocumentValidator
import java.util.Date
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class EditDocTypeViewSlice(
    documentId:String,
    eventListener: AttrEventListener
) : BaseEditDocAttrViewSlice<LayoutEditDocTypeBinding>(
    documentId, eventListener
) , SelectDocTypeDialog.ActionListener, SelectDocDateDialog.ActionListener {


    /**
     * These dependencies are resolved when the slice is constructed and are only used to build the
     * presenter in attachPresenter.
     */
    private val fetchTypeUseCase :FetchAllDocumentTypeUseCase = DIContainer.fetchAllDocumentTypeUseCase
    private val saveTypeUseCase : EditDocumentUseCase = DIContainer.editDocumentUseCase
    private val docTypeSchemeUseCase: GetDocumentTypeSchemeUseCase = DIContainer.getDocumentTypeSchemeUseCase
    private val validator: DocumentValidator = AppInstance.instance.instanceMaker.documentValidator
    /**
     * This is assigned only in updateUI, so a DisplayViolations or ValidateInput state must come
     * after at least one ShowAttributes state, or reading it throws.
     */
    private lateinit var viewBuilder: EditableDocumentTypeViewBuilder
    /**
     * When this is false, the type label is blurred, the lock icon is visible, and tapping the
     * label asks for unlock confirmation instead of opening the type selection.
     */
    private var isEditDocTypeAllowed = true
    /**
     * This becomes true once the user picks a type. From then on, updateUI keeps the current lock
     * flag instead of recomputing it from the document.
     */
    private var isDocTypeEdited = false
    /**
     * fetchDocUseCase comes from the base class. The presenter gets this slice's coroutine scope,
     * so its work runs in that scope.
     */
    override fun attachPresenter() {
        presenter = EditDocTypePresenter(
            validator,
            saveTypeUseCase,
            fetchTypeUseCase,
            docTypeSchemeUseCase,
            fetchDocUseCase,
            documentId,
            scope
        )
    }

    override fun getViewBinding(viewGroup: ViewGroup?): LayoutEditDocTypeBinding {
        return LayoutEditDocTypeBinding.inflate(LayoutInflater.from(viewGroup?.context), viewGroup, false)
    }

    /**
     * The collector job is returned to the caller, and the click listeners are attached in also
     * once the list has been built.
     */
    override fun initListeners(): List<Job> {
        return listOf(
            scope.launch {
                (presenter as EditDocTypePresenter).screenStateFlow.collect {
                    handleViewState(it)
                }
            },
        ).also {
            binding.apply {
                imgBack.setOnClickListener {
                    save()
                }
                arrowLayout.labelTxt.setOnClickListener{
                    // When unlocked, the presenter answers with a ShowTypeSelection state. When
                    // locked, confirming the dialog unblurs the label, sets the flag and hides the
                    // icon, so the next tap opens the selection.
                    if(isEditDocTypeAllowed) (presenter as EditDocTypePresenter).onTypeClick()
                    else showUnlockConfirmationDialog(context) {
                        arrowLayout.labelTxt.setBlurred(false)
                        isEditDocTypeAllowed = true
                        ivLock.visibility = View.GONE
                    }
                }
            }
        }
    }

    /**
     * This only delegates the save. The form values reach the presenter separately, when a
     * ValidateInput state arrives in handleViewState.
     */
    override fun saveData() {
        (presenter as EditDocTypePresenter).saveAttribute()
    }


    private fun updateUI(
        documentType: DocumentType,
        schemeDTO: DocumentTypeSchemeDTO,
        document: Document
    ) {
        binding.apply {
            arrowLayout.labelTxt.text = documentType.localizedName
            // For example, on the first ShowAttributes the flag comes from
            // document.isDocTypeEditAllowed. After onTypeSelected, later ShowAttributes states
            // keep the value that was already set.
            isEditDocTypeAllowed = if (isDocTypeEdited) isEditDocTypeAllowed else document.isDocTypeEditAllowed(documentType)
            ivLock.visibility = if (isEditDocTypeAllowed) View.GONE else View.VISIBLE
            eInvoiceInfoBanner.visibility = if (document.isEInvoice()) View.VISIBLE else View.GONE
            arrowLayout.labelTxt.setBlurred(!isEditDocTypeAllowed)

            // Clearing the container first means a new type replaces the old form instead of
            // appending to it. Reassigning viewBuilder keeps violations and schema values tied to
            // the form that is currently shown.
            dynamicAttrContainer.removeAllViews()
            viewBuilder = EditableDocumentTypeViewBuilder(
                schemeDTO,
                document.toDTO().attributes,
                EditableViewProviderImpl(context)
            )
            dynamicAttrContainer.addView(viewBuilder.build())
        }
    }

    private fun showSelection(allDocTypes: List<DocumentType>, selType:DocumentType?) {
        // This slice is set as the dialog's listener, so the chosen type returns through
        // onTypeSelected. The dialog is shown through eventListener under a fixed tag.
        SelectDocTypeDialog.newInstance(allDocTypes, selType).apply {
            listener = this@EditDocTypeViewSlice
        }.let {
            eventListener.launchDialog(it, "SelectDocTypeDialog")
        }
    }

    private fun handleViewState(state: EditDocTypePresenter.EditDocTypeViewState) {
        when(state) {
            is EditDocTypePresenter.EditDocTypeViewState.ShowComplete -> exit()
            is EditDocTypePresenter.EditDocTypeViewState.ShowDocNotFoundError -> onDocNotFound()
            is EditDocTypePresenter.EditDocTypeViewState.ShowError -> notifyError(state.msgKey)
            is EditDocTypePresenter.EditDocTypeViewState.DisplayViolations -> viewBuilder.displayViolations(state.violations)
            is EditDocTypePresenter.EditDocTypeViewState.ShowAttributes ->
                updateUI(
                    documentType = state.defaultType,
                    schemeDTO = state.docTypeSchemaDTO,
                    document = state.document
                )
            is EditDocTypePresenter.EditDocTypeViewState.ShowTypeSelection -> {
                showSelection(
                    allDocTypes = state.allTypes,
                    selType = state.selectedType
                )
            }
            is EditDocTypePresenter.EditDocTypeViewState.ValidateInput -> {
                (presenter as EditDocTypePresenter).validateInput(viewBuilder.getSchemaValue())
            }
        }
    }

    override fun onTypeSelected(type: DocumentType) {
        // The flag is set before forwarding, so the ShowAttributes state that follows does not
        // reset the lock state.
        isDocTypeEdited = true
        (presenter as EditDocTypePresenter).onTypeSelected(type)
    }

    /**
     * This is required by SelectDocDateDialog.ActionListener and does nothing here.
     */
    override fun onDateSelected(date: Date?) {
    }

}
