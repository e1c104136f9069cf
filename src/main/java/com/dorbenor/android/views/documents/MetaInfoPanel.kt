/*
 * Shows a document's metadata in a panel: title, note, box, dates, contacts, type attributes,
 * tags, reminders, owner, revision lock and tax export entries. It also shows upload and analysis
 * progress. A caller first calls updateUI to set which sections are visible, then
 * renderDefaultAttributes, which fills each section. Most section renderers return early when
 * their container is hidden, so the feature visibility set by updateUI decides which sections are
 * filled. Every tap, including taps relayed from the tax export list adapter, goes to the single
 * eventListener; the panel itself only changes views.
 */
package com.dorbenor.android.views.documents

import android.content.Context
import android.graphics.drawable.Animatable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import androidx.core.text.HtmlCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat

import com.dorbenor.android.core.extension.DateUtil
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.simpleimport.databinding.LayoutMetaPanelBinding
import com.dorbenor.android.utils.showUnlockConfirmationDialog
import com.dorbenor.android.utils.extensions.getFullDisplayName
import com.dorbenor.android.utils.extensions.getPostFix
import com.dorbenor.android.utils.extensions.setBlurred
import com.dorbenor.android.views.FeatureManager
import com.dorbenor.android.views.dynamicattributes.ReadOnlyViewProviderImpl
import com.dorbenor.android.views.layouts.LogoImageView
import com.dorbenor.shared.clients.data.model.company.Company
import com.dorbenor.shared.clients.data.model.conversation.ConversationWrapper
import com.dorbenor.shared.clients.data.model.document.Document
import com.dorbenor.shared.clients.data.model.document.Reminder
import com.dorbenor.shared.clients.extensions.getLogoDescriptor
import com.dorbenor.shared.clients.extensions.logoDescriptor
import com.dorbenor.shared.clients.extensions.openReminders
import com.dorbenor.shared.clients.extensions.expiry
import com.dorbenor.shared.clients.extensions.isEInvoice
import com.dorbenor.shared.clients.extensions.isReadOnly
import com.dorbenor.shared.clients.extensions.toSLDate
import com.dorbenor.shared.clients.helpers.ReadOnlyDocumentTypeViewBuilder
import com.dorbenor.shared.clients.presentation.presenters.documents.DocumentDetailPresenter

import io.dorbenor.dynamicAttributes.shared.DocumentAttributes
import io.dorbenor.dynamicAttributes.shared.document.taxesExport.DocumentExportInformationTypeContainer
import io.dorbenor.dynamicAttributes.shared.instanceTypes.ComposedAttribute
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DocumentTypeSchemeDTO
import io.realm.kotlin.ext.isValid

/**
 * A LinearLayout that holds the inflated metadata layout. It also acts as the listener for its own
 * tax export adapter, so it can pass those row events on to eventListener.
 */
class MetaInfoPanel(
    context: Context,
    attrs: AttributeSet?,
    defStyle: Int
) : LinearLayout(context, attrs, defStyle), TaxExportEntriesAdapter.EventListener {

    /**
     * Constructor used when the panel is inflated from XML; it passes a defStyle of 0 to the
     * primary constructor.
     */
    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, 0)

    /**
     * Set once in init. Every render method reaches its views through metaViewContainer on this
     * binding.
     */
    val binding: LayoutMetaPanelBinding
    /**
     * Receives every user action from the panel. While it is null, taps still run but nothing is
     * notified.
     */
    var eventListener: EventListener? = null
    /**
     * Kept so renderTaxesInfo can tell whether the RecyclerView still holds the adapter this panel
     * created, and can then feed it new entries instead of building a new one.
     */
    private var taxExportEntriesAdapter: TaxExportEntriesAdapter? = null

    init {
        // Inflating with attachToRoot set to true adds the layout's views as children of this
        // panel.
        binding = LayoutMetaPanelBinding.inflate(LayoutInflater.from(context), this, true)
    }

    /**
     * Sets each section's visibility from the feature flags. Call it before the render methods,
     * because renderTaskInfo, renderTags, renderTypeAttributes and renderContact check their
     * container's visibility first and do nothing when it is hidden.
     */
    fun updateUI(
        contactsFeatureAvailable: Boolean,
        docTypeFeatureAvailable: Boolean,
        noteFeatureAvailable: Boolean,
        tagsFeatureAvailable: Boolean,
        boxFeatureAvailable: Boolean,
        reminderFeatureAvailable: Boolean
    ) {
        binding.metaViewContainer.senderContainer.isVisible = contactsFeatureAvailable
        binding.metaViewContainer.documentTypeContainer.isVisible = docTypeFeatureAvailable
        binding.metaViewContainer.noteContainer.isVisible = noteFeatureAvailable
        binding.metaViewContainer.tagsContainer.isVisible = tagsFeatureAvailable
        binding.metaViewContainer.boxContainer.isVisible = boxFeatureAvailable
        binding.metaViewContainer.taskInfoContainer.isVisible = reminderFeatureAvailable
    }

    /**
     * Fills every section for one document. authToken is passed on to the logo loaders in the
     * contact and owner sections.
     */
    fun renderDefaultAttributes(
        document: Document,
        teamCompany: Company?,
        documentTypeSchemeDTO: DocumentTypeSchemeDTO?,
        authToken: String
    ) {
        // Runs on each render and sets the same click listeners again, replacing the previous
        // ones.
        initListeners()

        binding.metaViewContainer.documentTitleTxt.text = document.title
        binding.metaViewContainer.noteTxt.text = document.note
        binding.metaViewContainer.boxTxt.text = document.dorbenorBoxInfo?.box?.getFullDisplayName()
        val useDynamicDocHistory = ResourceHelper.getBoolean(R.bool.allow_premium_info)
        val docHistoryFF = FeatureManager.isEnabled(FeatureManager.Feature.DOC_HISTORY)
        // The history entry shows when either the resource flag or the DOC_HISTORY feature is on.
        // It stays hidden only when both are off.
        binding.metaViewContainer.docHistory.isVisible = useDynamicDocHistory || docHistoryFF
        renderEInvoiceBanner(document)
        renderDates(document)
        renderContact(document, teamCompany, authToken)
        renderTags(document)
        renderTypeAttributes(document, documentTypeSchemeDTO)
        // Open reminders are read only while the document object is still valid. If it is not, the
        // task section keeps whatever it showed before.
        if (document.isValid()) {
            renderTaskInfo(document.openReminders)
        }
        renderOwnerDetails(document, authToken)
        renderRevisionInfo(document)
        renderTaxesInfo(document)
    }

    fun renderEInvoiceBanner(document: Document) {
        binding.metaViewContainer.eInvoiceInfoBanner.isVisible = document.isEInvoice()
    }

    /**
     * Shows the tax export entries stored in the document's dynamic attributes under the taxes
     * export key. The list is hidden when that entry is missing or empty.
     */
    fun renderTaxesInfo(document: Document) {
        val taxesExportEntries =
            document.dynamicAttributes[DocumentExportInformationTypeContainer.taxesExportType]
        binding.metaViewContainer.rvTaxExports.isVisible = !taxesExportEntries.isNullOrEmpty()
        // A new vertical layout manager is set on every call, even when there are no entries.
        binding.metaViewContainer.rvTaxExports.layoutManager =
            LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        // If the RecyclerView still holds this panel's adapter, the new entries go to that
        // adapter. Otherwise a new adapter is built with this panel as its listener and set on the
        // list. With null entries, the adapter stays as it is.
        taxesExportEntries?.let { entries ->
            if (binding.metaViewContainer.rvTaxExports.adapter != null &&
                binding.metaViewContainer.rvTaxExports.adapter == taxExportEntriesAdapter
            ) {
                taxExportEntriesAdapter?.notifyDataSetChanged(entries)
            } else {
                taxExportEntriesAdapter = TaxExportEntriesAdapter(entries, this)
                binding.metaViewContainer.rvTaxExports.adapter = taxExportEntriesAdapter
            }
        }
    }

    /**
     * Shows the reminder list when it is not empty, and hides the whole task container when it is
     * empty.
     */
    fun renderTaskInfo(tasks: List<Reminder>) {
        if (!binding.metaViewContainer.taskInfoContainer.isVisible) {
            return
        }
        if (tasks.isNotEmpty()) {
            binding.metaViewContainer.taskInfoView.displayTaskInfo(tasks)
            binding.metaViewContainer.taskInfoContainer.isVisible = true
        } else {
            // After this, later calls return at the visibility check above, so the section stays
            // hidden until updateUI makes it visible again.
            binding.metaViewContainer.taskInfoContainer.visibility = GONE
        }
    }

    /**
     * An empty tag list shows the plain tag text in place of the tag view. A non-empty list swaps
     * the two and refreshes the tag view with the tags.
     */
    fun renderTags(document: Document) {
        if (!binding.metaViewContainer.tagsContainer.isVisible) {
            return
        }

        if (document.tags.isEmpty()) {
            binding.metaViewContainer.tagInfoView.isVisible = false
            binding.metaViewContainer.tagTxt.isVisible = true

        } else {
            binding.metaViewContainer.tagInfoView.isVisible = true
            binding.metaViewContainer.tagTxt.isVisible = false
            binding.metaViewContainer.tagInfoView.refreshTags(document.tags)
        }
    }

    /**
     * Fills the issue date, the upload/modified line and the optional expiry row.
     */
    fun renderDates(document: Document) {
        val issueDateReadOnly =
            document.isReadOnly(DocumentAttributes.GeneralDynamicProperties.ISSUE_DATE.key)
        // A read-only issue date is blurred, shows the lock and hides the chevron. The issue date
        // click listener reads this lock's visibility to decide whether to ask for confirmation
        // first.
        binding.metaViewContainer.issueDateContainer.setBlurred(issueDateReadOnly)
        binding.metaViewContainer.ivIssueDateChevron.isVisible = !issueDateReadOnly
        binding.metaViewContainer.ivLock.isVisible = issueDateReadOnly

        // A missing issue date leaves the text empty.
        binding.metaViewContainer.issueDateTxt.text =
            document.issueDate?.let { DateUtil.toHumanFormatFull(it) } ?: ""

        // Falls back from uploadDate to createdDate, and then to " - " when neither is set.
        val uploadDate =
            document.uploadDate?.let { DateUtil.format(it) } ?: document.createdDate?.let {
                DateUtil.format(it)
            } ?: " - "
        val modifyDate = document.modified?.toSLDate()?.let { DateUtil.format(it) } ?: " - "

        // The format string takes the upload date first and the modified date second.
        binding.metaViewContainer.datesTxt.text =
            String.format(ResourceHelper.get(R.string.doc_date_info), uploadDate, modifyDate)

        // The expiry row shows only when the document has an expiry date, and is hidden otherwise.
        document.expiry?.let {
            binding.metaViewContainer.expiryDateTxt.text = DateUtil.format(it.toSLDate())
            binding.metaViewContainer.expiryDateContainer.isVisible = true
        } ?: run {
            binding.metaViewContainer.expiryDateContainer.isVisible = false
        }
    }

    /**
     * Hides the share section when there is no active link and no conversation. Otherwise it
     * passes the link state, token and conversations to the share view. renderDefaultAttributes
     * does not call this; it is called on its own.
     */
    fun renderShareInfo(
        isLinkActive: Boolean,
        conversations: List<ConversationWrapper>,
        authToken: String
    ) {
        if (!isLinkActive && conversations.isEmpty()) {
            binding.metaViewContainer.shareInfoContainer.visibility = GONE
        } else {
            binding.metaViewContainer.shareInfoView.displayShareInfo(
                isLinkActive,
                authToken,
                conversations
            )
            binding.metaViewContainer.shareInfoContainer.isVisible = true
        }
    }

    /**
     * Shows the localized type name and rebuilds the read-only attribute views. The attribute
     * views are built only when both a document type and a scheme are present.
     */
    fun renderTypeAttributes(
        document: Document, documentTypeSchemeDTO: DocumentTypeSchemeDTO?
    ) {
        if (!binding.metaViewContainer.documentTypeContainer.isVisible) {
            return
        }
        binding.metaViewContainer.typeTxt.text = document.documentType?.localizedName

        // Old attribute views are removed first, so repeated renders do not stack. If either value
        // is missing, the container stays empty.
        binding.metaViewContainer.attributeContainer.removeAllViews()
        if (document.documentType != null && documentTypeSchemeDTO != null) {
            binding.metaViewContainer.attributeContainer.addView(
                buildAttributesView(document, documentTypeSchemeDTO)
            )
        }
    }

    /**
     * Builds one read-only view tree from the scheme and the document's dynamic attributes, using
     * a view provider tied to this panel's context.
     */
    fun buildAttributesView(
        document: Document, documentTypeSchemeDTO: DocumentTypeSchemeDTO
    ): View {
        val dynamicAttributes = document.dynamicAttributes
        val readOnlyViewProvider = ReadOnlyViewProviderImpl(context)
        val documentTypeViewBuilder = ReadOnlyDocumentTypeViewBuilder(
            documentTypeSchemeDTO,
            dynamicAttributes,
            readOnlyViewProvider
        )
        return documentTypeViewBuilder.build()
    }

    /**
     * While lockedUntil is set, shows the lock period text with a clickable tail. When it is
     * cleared, the revision info is hidden.
     */
    fun renderRevisionInfo(document: Document) {
        binding.metaViewContainer.actionButtonSection.apply {
            if (document.lockedUntil != null) {
                // The lock end date is converted with toSLDate and formatted before it is put into
                // the message.
                val msg = ResourceHelper.getFormatted(
                    R.string.revision_info_doc, DateUtil.format(document.lockedUntil!!.toSLDate())
                )
                val spannableString = SpannableString(msg)

                // The span does not open the address itself; it hands the fixed address to
                // eventListener.onLinkClick.
                val linkSpan = object : ClickableSpan() {
                    override fun onClick(textView: View) {
                        eventListener?.onLinkClick("https://support.example/knowledgebase/file/35479/Revisionssichere-Ablage")
                    }

                    // Only the underline is set here, so the link keeps the text's other paint
                    // settings.
                    override fun updateDrawState(ds: TextPaint) {
                        ds.isUnderlineText = true
                    }
                }
                // The link covers the text following the last sentence.
                spannableString.setSpan(
                    linkSpan, msg!!.lastIndexOf(".") + 2, msg.length, 0
                )
                // Without LinkMovementMethod, taps on the TextView would not reach the
                // ClickableSpan.
                tvLockPeriod.movementMethod = LinkMovementMethod.getInstance()
                tvLockPeriod.text = spannableString
                revisionInfo.isVisible = true
            } else {
                revisionInfo.isVisible = false
            }
        }
    }

    /**
     * Fills the sender and receiver lines and the sender logo.
     */
    fun renderContact(document: Document, teamCompany: Company?, authToken: String) {
        if (!binding.metaViewContainer.senderContainer.isVisible) {
            return
        }
        // A contact that is no longer valid or is marked deleted is treated as absent and gets the
        // same placeholder as a missing one.
        val sender = document.sender?.takeIf { it.isValid() && !it.deleted }
        val receiver = document.receiver?.takeIf { it.isValid() && !it.deleted }
        sender?.let { contact ->
            binding.metaViewContainer.selectedSenderContainer.senderTxt.text =
                contact.companyName!!.trim() + " " + contact.getPostFix()
            val logoDescriptor = contact.company.getLogoDescriptor()
            val ownerLogoDescriptor = teamCompany?.getLogoDescriptor()
            // The logo loader gets the sender company's descriptor, the team company's descriptor
            // (null without a team) and the token.
            binding.metaViewContainer.selectedSenderContainer.contactImg.load(
                LogoImageView.Params(logoDescriptor, ownerLogoDescriptor, authToken)
            )
            binding.metaViewContainer.selectedSenderContainer.contactImg.isVisible = true

        } ?: run {
            binding.metaViewContainer.selectedSenderContainer.contactImg.isVisible = false
            // With no sender, the logo is hidden and an HTML prompt to add a sender is shown.
            binding.metaViewContainer.selectedSenderContainer.senderTxt.text =
                HtmlCompat.fromHtml(ResourceHelper.get(R.string.add_sender), 0)
        }

        // The receiver name goes into the to_receiver format string, and the postfix is appended
        // after that string.
        receiver?.let { contact ->
            binding.metaViewContainer.selectedSenderContainer.receiverTxt.text =
                String.format(
                    ResourceHelper.get(R.string.to_receiver), contact.companyName!!.trim()
                ) + " " + contact.getPostFix()
        } ?: run {
            binding.metaViewContainer.selectedSenderContainer.receiverTxt.text =
                HtmlCompat.fromHtml(ResourceHelper.get(R.string.add_receiver), 0)
        }

        // The contact block shows if at least one of the two contacts remains. With neither, the
        // block is hidden and only the no-contact label shows.
        if (sender != null || receiver != null) {
            binding.metaViewContainer.noContactLabel.isVisible = false
            binding.metaViewContainer.selectedSenderContainer.root.isVisible = true
        } else {
            binding.metaViewContainer.noContactLabel.isVisible = true
            binding.metaViewContainer.selectedSenderContainer.root.isVisible = false
        }
    }

    /**
     * Shows the owner's logo and name when the document has an owner, and hides the section when
     * it does not.
     */
    fun renderOwnerDetails(document: Document, authToken: String) {
        document.owner?.let { ownerCompany ->

            binding.metaViewContainer.ownerContainer.isVisible = true
            // No second logo descriptor is passed here, unlike the sender logo in renderContact.
            binding.metaViewContainer.ivOwnerLogo.load(
                LogoImageView.Params(
                    ownerCompany.logoDescriptor, null, authToken
                )
            )
            binding.metaViewContainer.tvOwnerName.text = ownerCompany.name
        } ?: run {
            binding.metaViewContainer.ownerContainer.isVisible = false
        }

    }

    /**
     * Hides all ten edit chevrons while the document is still being uploaded or analysed.
     */
    fun hideChevronIcons() {
        binding.metaViewContainer.ivTitleChevron.visibility = GONE
        binding.metaViewContainer.ivContactChevron.visibility = GONE
        binding.metaViewContainer.ivDocTypeChevron.visibility = GONE
        binding.metaViewContainer.ivIssueDateChevron.visibility = GONE
        binding.metaViewContainer.ivTasksChevron.visibility = GONE
        binding.metaViewContainer.ivSharedChevron.visibility = GONE
        binding.metaViewContainer.ivTagsChevron.visibility = GONE
        binding.metaViewContainer.ivBoxChevron.visibility = GONE
        binding.metaViewContainer.ivNoteChevron.visibility = GONE
        binding.metaViewContainer.ivExpiryChevron.visibility = GONE
    }

    /**
     * Shows the chevrons again. The issue date chevron follows the same read-only rule as
     * renderDates, so a locked issue date stays without a chevron.
     */
    fun showChevronIcons(document: Document) {
        binding.metaViewContainer.ivTitleChevron.visibility = VISIBLE
        binding.metaViewContainer.ivContactChevron.visibility = VISIBLE
        binding.metaViewContainer.ivDocTypeChevron.visibility = VISIBLE
        binding.metaViewContainer.ivIssueDateChevron.isVisible = !document.isReadOnly(
            DocumentAttributes.GeneralDynamicProperties.ISSUE_DATE.key
        )
        binding.metaViewContainer.ivTasksChevron.visibility = VISIBLE
        binding.metaViewContainer.ivSharedChevron.visibility = VISIBLE
        binding.metaViewContainer.ivTagsChevron.visibility = VISIBLE
        binding.metaViewContainer.ivBoxChevron.visibility = VISIBLE
        binding.metaViewContainer.ivNoteChevron.visibility = VISIBLE
        binding.metaViewContainer.ivExpiryChevron.visibility = VISIBLE
    }

    /**
     * Done shows the chevrons and hides the status row. Each other state hides the chevrons and
     * shows its own status.
     */
    fun renderUploadStatus(state: DocumentDetailPresenter.ProcessingPanelViewState) {
        when (state) {
            is DocumentDetailPresenter.ProcessingPanelViewState.Done -> {
                showChevronIcons(state.document)
                hideUploadStatusView()
            }
            DocumentDetailPresenter.ProcessingPanelViewState.ShowAnalyzing -> {
                hideChevronIcons()
                showAnalysingStatus()
            }
            DocumentDetailPresenter.ProcessingPanelViewState.ShowUploadPending -> {
                hideChevronIcons()
                showUploadPendingStatus()
            }
            DocumentDetailPresenter.ProcessingPanelViewState.ShowUploading -> {
                hideChevronIcons()
                showUploadingStatus()
            }
        }
    }
    /**
     * Shows a still image and the pending text. Any animation shown before is replaced by this
     * image.
     */
    fun showUploadPendingStatus() {
        with(binding.metaViewContainer) {
            docProcessingContainer.visibility = VISIBLE
            documentStatusImg.setImageResource(R.drawable.upload_pending_group)
            documentStatusTxt.text = ResourceHelper.get(R.string.inbox_status_pending)
        }

    }

    /**
     * Shows the uploading text and its animated icon, then starts the animation. The animation
     * does not play unless start is called after the drawable is set.
     */
    fun showUploadingStatus() {
        with(binding.metaViewContainer) {
            docProcessingContainer.visibility = VISIBLE
            documentStatusTxt.text = ResourceHelper.get(R.string.inbox_status_uploading)
            val cancelAnim =
                AnimatedVectorDrawableCompat.create(
                    context, R.drawable.anim_uploading
                )
            documentStatusImg.setImageDrawable(
                cancelAnim
            )
            // The drawable is read back from the view and cast to Animatable so it can be started.
            val drawable = documentStatusImg.drawable as Animatable
            drawable.start()
        }
    }

    /**
     * Same steps as showUploadingStatus, using the analysing text and animation.
     */
    fun showAnalysingStatus() {
        with(binding.metaViewContainer) {
            docProcessingContainer.visibility = VISIBLE
            documentStatusTxt.text = ResourceHelper.get(R.string.inbox_status_analyzing)
            val cancelAnim = AnimatedVectorDrawableCompat.create(
                    context, R.drawable.anim_analyzing
                )
            documentStatusImg.setImageDrawable(
                cancelAnim
            )
            val drawable = documentStatusImg.drawable as Animatable
            drawable.start()
        }
    }

    /**
     * Hides the status row. The chevrons are handled separately by renderUploadStatus.
     */
    fun hideUploadStatusView() {
        binding.metaViewContainer.docProcessingContainer.visibility = GONE
    }

    /**
     * Connects each tappable view to its matching EventListener callback. Taps on the title text
     * and on its container both go to onTitleClick.
     */
    fun initListeners() {
        binding.metaViewContainer.documentTitleTxt.setOnLongClickListener {
            eventListener?.onTitleLongClick()
            // Returning true marks the long click as handled.
            true
        }
        binding.metaViewContainer.docCopyId.setOnClickListener {
           eventListener?.onCopyIdClick()
        }
        binding.metaViewContainer.titleContainer.setOnClickListener {
            eventListener?.onTitleClick()
        }

        binding.metaViewContainer.documentTitleTxt.setOnClickListener {
            eventListener?.onTitleClick()
        }

        binding.metaViewContainer.shareInfoContainer.setOnClickListener {
            eventListener?.onConversationInfoClick()
        }

        binding.metaViewContainer.tagsContainer.setOnClickListener {
            eventListener?.onTagsClick()
        }
        binding.metaViewContainer.noteContainer.setOnClickListener {
            eventListener?.onNoteClick()
        }
        // When the lock icon is visible, meaning the issue date is read-only, a confirmation
        // dialog appears first. onIssueDateClick is called only through that dialog's callback.
        binding.metaViewContainer.issueDateContainer.setOnClickListener {
            with(binding.metaViewContainer) {
                if (ivLock.isVisible) {
                    showUnlockConfirmationDialog(context) {
                        eventListener?.onIssueDateClick()
                    }
                } else {
                    eventListener?.onIssueDateClick()
                }
            }
        }

        binding.metaViewContainer.boxContainer.setOnClickListener {
            eventListener?.onBoxInfoClick()
        }

        binding.metaViewContainer.senderContainer.setOnClickListener {
            eventListener?.onContactClick()
        }

        binding.metaViewContainer.documentTypeContainer.setOnClickListener {
            eventListener?.onTypeClick()
        }

        binding.metaViewContainer.taskInfoContainer.setOnClickListener {
            eventListener?.onTasksClick()
        }

        binding.metaViewContainer.expiryDateContainer.setOnClickListener {
            eventListener?.onExpiryClick()
        }

        binding.metaViewContainer.docHistory.setOnClickListener {
            eventListener?.onHistoryClick()
        }
    }

    /**
     * Passes a tax row's info tap on to the panel's listener.
     */
    override fun onTaxInfoClick(attribute: ComposedAttribute) {
        eventListener?.onTaxInfoClick(attribute)
    }

    /**
     * The adapter's retry and authenticate events reach the listener under tax-export-specific
     * names.
     */
    override fun onRetryClick(attribute: ComposedAttribute) {
        eventListener?.onTaxExportRetryClick(attribute)
    }

    override fun onAuthenticateClick(attribute: ComposedAttribute) {
        eventListener?.onTaxExportAuthenticateClick(attribute)
    }

    /**
     * Implemented by the host to handle every action from the panel: the section taps, the
     * revision link with its address, and the tax export row events with their attribute.
     */
    interface EventListener {
        fun onIssueDateClick()
        fun onHistoryClick()
        fun onCopyIdClick()
        fun onTitleClick()
        fun onTypeClick()
        fun onConversationInfoClick()
        fun onNoteClick()
        fun onTitleLongClick()
        fun onTagsClick()
        fun onBoxInfoClick()
        fun onContactClick()
        fun onTasksClick()
        fun onLinkClick(url: String)
        fun onTaxInfoClick(attribute: ComposedAttribute)
        fun onTaxExportRetryClick(attribute: ComposedAttribute)
        fun onTaxExportAuthenticateClick(attribute: ComposedAttribute)
        fun onExpiryClick()
    }

}
