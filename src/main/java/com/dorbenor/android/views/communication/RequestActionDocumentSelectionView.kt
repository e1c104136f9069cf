/*
 * A custom ConstraintLayout that lets the user pick documents for a request action, from inside
 * the app, by scanning, from the gallery or from the file system, and lists the chosen documents.
 * It is the view half of a presenter pairing: initLayout builds the presenter once and attaches
 * this view, button clicks and activity results are forwarded to the presenter, and the presenter
 * calls back through the View methods to toggle sections, apply colors and fill the list.
 * Navigation requests and selection changes go on to the host through the optional eventListener.
 * Many public methods dereference presenter directly, so initLayout must run first; only
 * getSelectedDocumentIds, handleResult and docSelectionResult check isViewInitialized.
 */
package com.dorbenor.android.views.communication

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.commonsware.cwac.cam2.ImageContext
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.presenters.communication.RequestActionDocumentSelectionViewPresenter
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.simpleimport.databinding.LayoutDocumentRequestViewBinding
import com.dorbenor.android.utils.ColorUtil
import com.dorbenor.android.utils.getPxForDp
import com.dorbenor.android.utils.extensions.applyTint
import com.dorbenor.android.utils.extensions.getBrandLinkColor
import com.dorbenor.android.utils.extensions.getInteractionColor
import com.dorbenor.android.utils.extensions.getPrimaryColor
import com.dorbenor.android.utils.extensions.getViolationMessage
import com.dorbenor.android.utils.extensions.setReadOnly
import com.dorbenor.android.utils.providers.AndroidLoggedInUserProvider
import com.dorbenor.shared.clients.data.model.company.Company
import com.dorbenor.shared.clients.data.model.document.Document
import com.dorbenor.shared.clients.helpers.NetworkHelper
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import io.dorbenor.dynamicAttributes.shared.validation.constraints.ConstraintSeverity
import io.dorbenor.shared.validation.Violation

/**
 * Implements both the presenter's View contract and the adapter's listener, so it gets callbacks
 * from the presenter and from each row of the selected-documents list.
 */
class RequestActionDocumentSelectionView : ConstraintLayout,
    RequestActionDocumentSelectionViewPresenter.View, RequestActionSelectedDocsAdapter.Companion.EventListener {

    /**
     * Inflated with attachToParent set to true, so the layout's children are added directly under
     * this ConstraintLayout.
     */
    private val binding: LayoutDocumentRequestViewBinding

    /**
     * Assigned only by the first initLayout call, and isViewInitialized tests exactly this field.
     */
    private lateinit var presenter: RequestActionDocumentSelectionViewPresenter<RequestActionDocumentSelectionViewPresenter.View>
    var eventListener: EventListener? = null
    /**
     * Created by the first showDocuments call and reused afterwards; while it is still null,
     * verifyDocuments finds no local or analyzing documents and calls success straight away.
     */
    var adapter: RequestActionSelectedDocsAdapter? = null

    /**
     * All three constructors end here, and because binding is a val it must be assigned in this
     * body.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        binding = LayoutDocumentRequestViewBinding.inflate(LayoutInflater.from(context), this, true)
        binding.selectedDocsRv.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        // With nested scrolling off, the list scrolls along with an enclosing scrolling parent
        // instead of on its own.
        binding.selectedDocsRv.isNestedScrollingEnabled = false
    }

    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, 0)
    constructor(context: Context) : this(context, null, 0)

    /**
     * The listeners dereference presenter, so this must only run after the presenter exists; the
     * gallery and file buttons return early when NetworkHelper.isOnlineWithToast() reports
     * offline, while the in-app and scan buttons have no such check.
     */
    fun addClickListeners() {
        binding.fromApp.setOnClickListener {
            presenter.handleSelectFromThisAppClicked()
        }
        binding.scan.setOnClickListener {
            presenter.handleScanDocumentClicked()
        }
        binding.gallery.setOnClickListener {
            if (NetworkHelper.isOnlineWithToast().not()) return@setOnClickListener
            presenter.handleSelectFromGalleryClicked()
        }
        binding.files.setOnClickListener {
            if (NetworkHelper.isOnlineWithToast().not()) return@setOnClickListener
            presenter.handleSelectFromFileSystemClicked()
        }
    }

    fun initLayout(
        title: String,
        description: String?,
        company: Company?,
        conversationId: String?,
        identifier: String?,
        preSelectedDocumentIds: List<String>,
        allowMultiDocuments: Boolean,
        uploadMetaData: HashMap<String, String>?,
        checkDocLicense: Boolean,
        deactivateEnhancement: Boolean,
        colorMode: ImageContext.Method?,
        uploadAsTeam: Boolean
    ) {
        // On later calls every argument except preSelectedDocumentIds is ignored, so a changed
        // title or company passed here is not applied.
        if (isViewInitialized().not()) {
            // presenter is not initialized yet.
            RequestActionDocumentSelectionViewPresenter<RequestActionDocumentSelectionViewPresenter.View>(
                title,
                description,
                company,
                conversationId,
                identifier,
                preSelectedDocumentIds,
                allowMultiDocuments,
                uploadMetaData,
                checkDocLicense,
                deactivateEnhancement,
                colorMode,
                uploadAsTeam
            ).also { presenter = it }.attachView(this)
            // Listeners are set only on the first call, so repeated initLayout calls do not
            // register them again.
            addClickListeners()
        } else {
            // presenter already exists, only the selection is updated
            presenter.onDocumentsPicked(preSelectedDocumentIds)
        }
    }

    override fun applyBranding(company: Company?) {
        // Falls back to the resource color when company is null or has no interaction color.
        val interactionColor = company?.getInteractionColor() ?: ResourceHelper.getColor(R.color.interaction)
        // The info area gets the interaction color at 5 percent alpha, so it reads as a light tint
        // behind the full-strength icon and text.
        binding.infoLayout.background = ColorDrawable(ColorUtil.getColorWithAlpha(interactionColor, 0.05f))
        binding.imgInfoIcon.setColorFilter(interactionColor)
        binding.txtInfo.setTextColor(interactionColor)

        val primaryColor = company?.getPrimaryColor() ?: ResourceHelper.getColor(R.color.primary_color)
        // Each container gets its own drawable from a separate getBackgroundDrawable call.
        binding.dorbenorLogoContainer.background = getBackgroundDrawable(primaryColor)
        binding.filesLogoContainer.background = getBackgroundDrawable(primaryColor)
        binding.galleryLogoContainer.background = getBackgroundDrawable(primaryColor)
        binding.scanLogoContainer.background = getBackgroundDrawable(primaryColor)
    }

    /**
     * Builds a filled rounded rectangle whose 4dp corner radius is converted to pixels for the
     * current density.
     */
    fun getBackgroundDrawable(color: Int): Drawable {
        val gradientDrawable = GradientDrawable()
        gradientDrawable.setColor(color)
        gradientDrawable.cornerRadius = getPxForDp(4f)
        return gradientDrawable
    }

    /**
     * Requires initLayout to have run first, because presenter is dereferenced without a check.
     */
    fun bind() {
        presenter.onBindViewCalled()
    }

    fun isViewInitialized(): Boolean {
        return this::presenter.isInitialized
    }

    fun setReadOnlyState(isReadOnly: Boolean) {
        binding.selectedDocsRv.setReadOnly(isReadOnly)
        binding.fromApp.setReadOnly(isReadOnly)
        binding.scan.setReadOnly(isReadOnly)
        binding.gallery.setReadOnly(isReadOnly)
        binding.files.setReadOnly(isReadOnly)
    }

    /**
     * Unchecked presenter access, so it also requires a prior initLayout.
     */
    fun clearSelection(docsToUnSelect: List<String>) {
        presenter.clearSelection(docsToUnSelect)
    }

    /**
     * Any other request code is ignored. The first code acts only when ARG_ACTION equals
     * ARG_ACTION_DOCS_SELECTED and does not look at resultCode. The second requires RESULT_OK and
     * an ARG_DOCUMENT_ID extra. Both drop the result if the presenter does not exist yet.
     */
    fun handleResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            54342 -> {
                if (data?.getStringExtra("ARG_ACTION") == "ARG_ACTION_DOCS_SELECTED") {
                    val selectedDocIds = data.getStringArrayListExtra("ARG_SELECTED_DOCUMENTS")
                    if (isViewInitialized())
                        presenter.onDocumentsPicked(selectedDocIds)
                }
            }
            54343 -> {
                if (resultCode == Activity.RESULT_OK && data?.hasExtra("ARG_DOCUMENT_ID") == true) {
                    val docId = data.getStringExtra("ARG_DOCUMENT_ID")!!
                    // The single id is wrapped in a one-element list so it takes the same
                    // onDocumentsPicked path as a multi-document selection.
                    val result = arrayListOf(docId)
                    if (isViewInitialized())
                        presenter.onDocumentsPicked(result)
                }
            }
        }
    }

    fun onDocumentReplaced(newDocId: String, oldDocId: String, identifier: String?) {
        presenter.onDocumentReplaced(newDocId, oldDocId)
    }

    fun onDocumentsSelected(documentIds: List<String>) {
        presenter.onDocumentsPicked(documentIds)
    }

    fun selectDocuments(documentIds: List<String>) {
        presenter.selectDocuments(documentIds)
    }

    /**
     * Returns an empty list rather than throwing when the presenter has not been created yet.
     */
    fun getSelectedDocumentIds(): List<String> {
        return if (isViewInitialized()) {
            presenter.getSelectedDocumentIds()
        } else {
            emptyList()
        }
    }

    /**
     * Checks run in order: documents still uploading block with a toast and success is never
     * called; otherwise analyzing documents ask for confirmation unless canSkipAnalysis is true;
     * otherwise success runs at once. For example, with analyzing documents and canSkipAnalysis
     * true, success is invoked directly.
     */
    fun verifyDocuments(canSkipAnalysis: Boolean, company: Company?, success: () -> Unit) {
        if (adapter?.containsLocalDocuments() == true) {
            Toast.makeText(context, R.string.documents_still_uploading, Toast.LENGTH_LONG).show()
        } else if (canSkipAnalysis.not() && adapter?.containsAnalyzingDocuments() == true) {
            showSkipAnalysisConfirmationScreen(company, success)
        } else {
            success.invoke()
        }
    }

    /**
     * The dialog cannot be dismissed by tapping outside or pressing back; only the positive button
     * runs success, and the negative button just dismisses.
     */
    fun showSkipAnalysisConfirmationScreen(company: Company?, success: () -> Unit) {
        val alertDialog = MaterialAlertDialogBuilder(context, R.style.AlertDialogMaterialTheme)
            .setTitle(R.string.skip_analysis_confirm_title)
            .setMessage(R.string.skip_analysis_confirm_desc)
            .setPositiveButton(R.string.skip) { _, _ -> success.invoke() }
            .setNegativeButton(com.dorbenor.android.camera.R.string.cancel) { dialog, _ -> dialog.dismiss() }
            .setCancelable(false)
            .show()
        // Button colors are set after show() because AlertDialog creates its buttons only once it
        // is shown.
        if (company != null) {
            with(alertDialog) {
                getButton(AlertDialog.BUTTON_POSITIVE)
                    .setBackgroundColor(company.getPrimaryColor())

                getButton(AlertDialog.BUTTON_NEGATIVE)
                    .setTextColor(company.getPrimaryColor())
            }
        }
    }

    fun displayViolations(violations: List<Violation>) {
        // When no message results, the method returns without changing the warning area, so
        // earlier contents stay as they were.
        getViolationMessage(violations)?.let { errorMessage ->
            binding.warningLayout.visibility = View.VISIBLE
            // error-level violations are shown in red, the rest as warnings
            val isError = violations.any {
                it.severity == ConstraintSeverity.Error
            }
            // A single Error among several warnings is enough to pick the red icon and background,
            // for example severities Warning and Error give red.
            if (isError) {
                val colorRed = ResourceHelper.getColor(R.color.violation_indicator_red)
                binding.imgViolationIcon.setImageDrawable(ResourceHelper.getDrawable(R.drawable.ic_warning))
                binding.imgViolationIcon.applyTint(colorRed)
                binding.warningLayout.background =
                    getErrorViewBackground(ColorUtil.getColorWithAlpha(colorRed, 0.08f))
            } else {
                val yellowDark = ResourceHelper.getColor(R.color.warning_color)
                binding.imgViolationIcon.setImageDrawable(ResourceHelper.getDrawable(R.drawable.ic_warning_diamond))
                binding.imgViolationIcon.applyTint(yellowDark)
                binding.warningLayout.background =
                    getErrorViewBackground(ColorUtil.getColorWithAlpha(yellowDark, 0.08f))
            }
            binding.txtViolation.text = errorMessage
        }
    }

    fun hideViolations() {
        binding.warningLayout.visibility = View.GONE
    }

    /**
     * Same rounded 4dp rectangle as getBackgroundDrawable, used for the violation box background.
     */
    fun getErrorViewBackground(color: Int): Drawable {
        val gradientDrawable = GradientDrawable()
        gradientDrawable.setColor(color)
        gradientDrawable.cornerRadius = getPxForDp(4f)
        return gradientDrawable
    }

    //region View Interface Implementation
    override fun showInputInfo(
        title: String,
        description: String?,
        isDocumentsSelected: Boolean,
        enhancementInfoMessage: String?
    ) {
        // An empty title hides the headline and shows the spacer in its place.
        if (title.isNotEmpty()) {
            binding.txtHeadline.text = title
        } else {
            binding.txtHeadline.visibility = View.GONE
            binding.stepDescSpacer.visibility = View.VISIBLE
        }
        // A null or empty description hides the step description.
        if (description != null && description.isNotEmpty()) {
            binding.txtStepDesc.text = description
        } else {
            binding.txtStepDesc.visibility = View.GONE
        }
        // The info card is shown only for a non-empty enhancement message and hidden otherwise.
        if (enhancementInfoMessage.isNullOrEmpty().not()) {
            binding.infoCard.visibility = View.VISIBLE
            binding.txtInfo.text = enhancementInfoMessage
        } else {
            binding.infoCard.visibility = View.GONE
        }
    }

    override fun notifySelectFromThisAppClicked(existingSelection: List<String>) {
        eventListener?.onSelectDocumentClick(existingSelection)
    }

    override fun notifySelectFromGalleryClicked() {
        eventListener?.onSelectFromGalleryClick()
    }

    /**
     * The list is made visible every time documents arrive, even if the list is empty.
     */
    override fun showDocuments(documents: List<Document>, allowMultiDocuments: Boolean, company: Company?) {
        binding.selectedDocsRv.visibility = View.VISIBLE
        // we are already using this adapter for showing documents
        // no need to recreate.
        if (this.adapter != null && binding.selectedDocsRv.adapter == this.adapter) {
            // The same adapter is still attached, so only its data is replaced instead of building
            // a new adapter.
            adapter!!.notifyDataSetChanged(documents)
        } else {
            // The token and link color are read only when a new adapter is built, so later changes
            // to them do not reach an adapter that is reused.
            val token = AndroidLoggedInUserProvider.getToken()
            val linkColor = company?.getBrandLinkColor()
            val adapter = RequestActionSelectedDocsAdapter(context, documents, token, linkColor, this)
            this.adapter = adapter
            binding.selectedDocsRv.adapter = adapter
        }
    }

    override fun hideDisplayImage() {
        binding.imgDisplay.visibility = View.GONE
        binding.tvSelectionDesc.visibility = View.GONE
    }

    override fun hideOptions() {
        binding.optionsLayout.visibility = View.GONE
    }

    override fun hideWarning() {
        binding.infoCard.visibility = View.GONE
    }

    override fun showWarning() {
        binding.infoCard.visibility = View.VISIBLE
    }

    override fun showOptions() {
        binding.optionsLayout.visibility = View.VISIBLE
    }

    override fun showDisplayImage() {
        binding.imgDisplay.visibility = View.VISIBLE
        binding.tvSelectionDesc.visibility = View.VISIBLE
    }

    /**
     * Any shown violations are hidden first, so an old violation message is not left on screen
     * after the selection changes.
     */
    override fun notifyInputValueChanged(existingSelection: List<String>, hadUserInteraction: Boolean) {
        hideViolations()
        eventListener?.onDocumentSelectionChanged(existingSelection, hadUserInteraction)
    }

    override fun notifyScanDocumentClicked() {
        eventListener?.onScanDocumentClick()
    }

    override fun notifySelectFromFileSystemClicked() {
        eventListener?.onSelectFromFileSystemClick()
    }

    override fun onAllDocumentsRemoved() {
    }

    //endregion
    //region Doc Rv listener
    override fun onDocumentClick(document: Document) {
        // Only the document's fId is passed on, not the Document object.
        eventListener?.onDocumentPreviewClick(document.fId)
    }

    override fun onDeleteClick(document: Document) {
        // Deletion goes to the presenter, not to the host; the host learns of the new selection
        // only if the presenter reports it.
        presenter.onDocumentDeleted(document)
    }
    //endregion

    override fun navigateToChooseToMergeDocsFragment(
        companyId: String?,
        conversationId: String?,
        identifier: String?,
        uris: List<Uri>,
        uploadMetaData: HashMap<String, String>?,
        checkDocLicense: Boolean,
        uploadAsTeam: Boolean
    ) {
        // Forwards every argument unchanged to the host, which does the actual navigation.
        eventListener?.navigateToChooseToMergeDocsFragment(
            companyId,
            conversationId,
            identifier,
            uris,
            uploadMetaData,
            checkDocLicense,
            uploadAsTeam
        )
    }

    override fun notifyError(message: String) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }

    /**
     * File-picker URIs are handed to the presenter and dropped if the presenter does not exist
     * yet.
     */
    fun docSelectionResult(result: List<Uri>) {
        if (isViewInitialized()) {
            presenter.onFilesSelectedFromFileSystem(result)
        }
    }

    /**
     * Implemented by the host to handle navigation and selection callbacks; it is nullable, so
     * each callback is skipped while no listener is set.
     */
    interface EventListener {
        fun onSelectDocumentClick(selectedDocIds: List<String>)
        fun onScanDocumentClick()
        fun onDocumentSelectionChanged(selectedDocIds: List<String>, hadUserInteraction: Boolean)
        fun onDocumentPreviewClick(documentId: String)
        fun onSelectFromFileSystemClick()
        fun onSelectFromGalleryClick()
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
}
