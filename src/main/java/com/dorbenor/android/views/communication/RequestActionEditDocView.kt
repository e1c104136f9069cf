/*
 * Hosts a RequestActionDocumentSelectionView and connects it to a presenter and an outside
 * listener for a document-type requested action. bind only asks the presenter to act.
 * showRequestedAction creates the child selection view, adds it to this layout and binds it, and
 * notifyBindViewCalled rebinds it later. Child events run two ways: selection changes go to the
 * presenter, while clicks and merge navigation go to eventListener, enriched with the presenter's
 * message DTO and requested action. Most methods reach the child directly and so require
 * showRequestedAction to have run. getValue and getSelectedDocumentsIds check isViewInitialized
 * first and fall back to null or an empty list.
 */
package com.dorbenor.android.views.communication

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.LinearLayout
import com.commonsware.cwac.cam2.ImageContext
import com.dorbenor.android.presenters.communication.RequestActionEditDocPresenter
import com.dorbenor.shared.clients.data.model.company.Company
import io.dorbenor.dynamicAttributes.shared.instanceTypes.Attribute
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicType
import io.dorbenor.shared.domain.dtos.communication.messages.RequestActionMessageDTO
import io.dorbenor.shared.domain.dtos.communication.messages.requestAction.RequestedAction
import io.dorbenor.shared.validation.Violation

class RequestActionEditDocView(
    context: Context,
    presenter: RequestActionEditDocPresenter<RequestActionEditDocPresenter.View>
) : BaseRequestActionView<RequestActionEditDocPresenter.View, RequestActionEditDocPresenter<RequestActionEditDocPresenter.View>>(context, presenter),
                                                         RequestActionEditDocPresenter.View, RequestActionDocumentSelectionView.EventListener {
    
    /**
     * Typed as the general factory listener. Document-specific callbacks reach it only when it
     * also implements the nested EventListener, which is checked on every call.
     */
    override var eventListener: RequestedActionEditViewFactory.EventListener? = null
    /**
     * Assigned only in showRequestedAction. Any use before that throws
     * UninitializedPropertyAccessException, which isViewInitialized lets callers avoid.
     */
    private lateinit var aggregatorView: RequestActionDocumentSelectionView

    override fun bind() {
        presenter.onBindViewCalled()
    }

    override fun isViewInitialized(): Boolean {
        return ::aggregatorView.isInitialized
    }
    
    /**
     * Stores the flag on the presenter instead of touching the child, so it works before the child
     * exists. The child itself changes only through setViewReadOnlyStatus.
     */
    override fun setReadOnlyState(isReadOnly: Boolean) {
        presenter.readOnly = isReadOnly
    }

    override fun setViewReadOnlyStatus(isReadOnly: Boolean) {
        aggregatorView.setReadOnlyState(isReadOnly)
    }

    /**
     * The title is force-unwrapped, so a requested action without a title throws here. Each call
     * builds a new child, sets vertical orientation, appends the child and re-points
     * aggregatorView at it. The child is then bound once it has its listener and layout data.
     */
    override fun showRequestedAction(
        requestedAction: RequestedAction,
        company: Company?,
        conversationId: String,
        preSelectedDocumentIds: List<String>,
        allowMultiDocuments: Boolean,
        deactivateEnhancement: Boolean,
        colorMode: ImageContext.Method?,
        uploadMetaData: HashMap<String, String>,
        checkDocLicense: Boolean,
        uploadAsTeam: Boolean
    ) {
        aggregatorView = RequestActionDocumentSelectionView(context)
        aggregatorView.eventListener = this
        orientation = LinearLayout.VERTICAL
        addView(aggregatorView)
        aggregatorView.initLayout(
            title = requestedAction.title!!,
            description = requestedAction.description,
            company = company,
            conversationId = conversationId,
            identifier = requestedAction.id,
            preSelectedDocumentIds = preSelectedDocumentIds,
            allowMultiDocuments = allowMultiDocuments,
            uploadMetaData = uploadMetaData,
            checkDocLicense = checkDocLicense,
            deactivateEnhancement = deactivateEnhancement,
            colorMode = colorMode,
            uploadAsTeam = uploadAsTeam,
        )
        aggregatorView.bind()
    }

    /**
     * Rebinds the existing child and needs showRequestedAction to have run first.
     */
    override fun notifyBindViewCalled() {
        aggregatorView.bind()
    }

    /**
     * Results of started activities and picked URIs are handed straight to the child, which owns
     * document picking.
     */
    override fun handleResult(requestCode: Int, resultCode: Int, data: Intent?) {
        aggregatorView.handleResult(requestCode, resultCode, data)
    }

    override fun docSelectionResult(result: List<Uri>) {
        aggregatorView.docSelectionResult(result)
    }

    fun onDocumentReplaced(newDocId: String, oldDocId: String, identifier: String?) {
        aggregatorView.onDocumentReplaced(newDocId, oldDocId, identifier)
    }

    fun selectDocuments(documentIds: List<String>) {
        aggregatorView.selectDocuments(documentIds)
    }

    /**
     * The modified flag is reset before the presenter's visibility hook runs.
     */
    override fun onViewVisible() {
        hideSoftKeyboard()
        this.isInputModified = false
        presenter.onViewVisible()
    }

    override fun displayViolations(violations: List<Violation>) {
        aggregatorView.displayViolations(violations)
    }

    /**
     * Before the child exists the value is null. After that, the presenter turns the currently
     * selected document ids into the typed value.
     */
    override fun <T> getValue(): T? {
        return if (isViewInitialized()) presenter.getValue(getSelectedDocumentsIds()) else null
    }

    /**
     * Relays the presenter's typed change notification unchanged to the factory-level listener.
     */
    override fun <T> notifyInputValueChanged(requestedAction: RequestedAction, responseType: DynamicType<T>, value: T, hadUserInteraction: Boolean) {
        eventListener?.onInputValueChanged(requestedAction, responseType, value, hadUserInteraction)
    }

    /**
     * Extended contract a host must implement to receive document picking, preview and merge
     * navigation. Listeners that only implement the factory interface receive none of these calls.
     */
    interface EventListener : RequestedActionEditViewFactory.EventListener {
        fun onSelectDocumentClick(requestActionMessageDTO: RequestActionMessageDTO, requestedAction: RequestedAction, preSelectedDocIds: List<String>?)
        fun onSelectFromFileSystemClick(requestActionMessageDTO: RequestActionMessageDTO, requestedAction: RequestedAction)
        fun onSelectFromGalleryClick(requestActionMessageDTO: RequestActionMessageDTO, requestedAction: RequestedAction)
        fun onScanDocumentClick(requestActionMessageDTO: RequestActionMessageDTO, requestedAction: RequestedAction)
        fun onDocumentPreviewClick(documentId: String)
        fun navigateToChooseToMergeDocsFragment(
            companyId: String?,
            conversationId: String?,
            identifier: String?,
            uris: List<Uri>,
            uploadMetaData: HashMap<String, String>?,
            checkDocLicense: Boolean,
            uploadAsTeam: Boolean
        )
    }

    /**
     * Selection changes go to the presenter, not to the listener, together with whether the user
     * caused them.
     */
    override fun onDocumentSelectionChanged(selectedDocIds: List<String>, hadUserInteraction: Boolean) {
        presenter.notifyDocumentSelectionChanged(selectedDocIds, hadUserInteraction)
    }

    /**
     * When eventListener is null or lacks the nested interface, the click is silently dropped; the
     * same applies to the scan, file system, gallery, preview and merge handlers below.
     */
    override fun onSelectDocumentClick(preSelectedDocIds: List<String>) {
        eventListener?.let {
            if (it is EventListener) {
                it.onSelectDocumentClick(
                    requestActionMessageDTO = presenter.requestActionMessageDTO,
                    requestedAction = presenter.requestedAction,
                    preSelectedDocIds = preSelectedDocIds
                )
            }
        }
    }

    override fun onScanDocumentClick() {
        eventListener?.let {
            if (it is EventListener) {
                it.onScanDocumentClick(
                    requestActionMessageDTO = presenter.requestActionMessageDTO,
                    requestedAction = presenter.requestedAction
                )
            }
        }
    }

    override fun onSelectFromFileSystemClick() {
        eventListener?.let {
            if (it is EventListener) {
                it.onSelectFromFileSystemClick(
                    requestActionMessageDTO = presenter.requestActionMessageDTO,
                    requestedAction = presenter.requestedAction
                )
            }
        }
    }

    override fun onSelectFromGalleryClick() {
        eventListener?.let {
            if (it is EventListener) {
                it.onSelectFromGalleryClick(
                    requestActionMessageDTO = presenter.requestActionMessageDTO,
                    requestedAction = presenter.requestedAction
                )
            }
        }
    }

    override fun onDocumentPreviewClick(documentId: String) {
        eventListener?.let {
            if (it is EventListener) {
                it.onDocumentPreviewClick(documentId)
            }
        }
    }

    /**
     * Returns an empty list until the child has been created.
     */
    override fun getSelectedDocumentsIds(): List<String> {
        return if (isViewInitialized()) aggregatorView.getSelectedDocumentIds() else listOf()
    }

    /**
     * The child is given the presenter's skip-analysis flag and branding company. success runs
     * only if the child invokes its completion callback.
     */
    fun verifyDocuments(success: () -> Unit) {
        aggregatorView.verifyDocuments(presenter.canSkipDocumentAnalysis(), presenter.getBrandingCompany()) {
            success.invoke()
        }
    }

    /**
     * Forwards the merge navigation arguments from the child to the listener unchanged.
     */
    override fun navigateToChooseToMergeDocsFragment(
        companyId: String?,
        conversationId: String?,
        identifier: String?,
        uris: List<Uri>,
        uploadMetaData: HashMap<String, String>?,
        checkDocLicense: Boolean,
        uploadAsTeam: Boolean
    ) {
        eventListener?.let {
            if (it is EventListener) {
                it.navigateToChooseToMergeDocsFragment(
                    companyId,
                    conversationId,
                    identifier,
                    uris,
                    uploadMetaData,
                    checkDocLicense,
                    uploadAsTeam
                )
            }
        }
    }

    override fun setValue(value: Attribute?, dynamicType: DynamicType<*>, updateDynamicType: Boolean) {}

    companion object

}
