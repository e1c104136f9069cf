/*
 * Renders a chat message that points to a document. The view inflates its layout and hands back a
 * holder whose bind looks the document up by id, fills in the title, date and preview, and reports
 * taps to the view's EventListener. A message flagged remove gets the same placeholder, deleted
 * title, empty date and no tap handler as a document that is missing, no longer valid or marked
 * deleted. Preview images come from a local path first, then from the network with the auth token,
 * and otherwise from a bundled placeholder drawable. Header text widths are resized from the
 * current window width, depending on whether the automation label shows.
 */
package com.dorbenor.android.views.communication

import android.app.Activity
import android.content.ContentResolver
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.window.layout.WindowMetricsCalculator
import com.zendanix.cropimageview.CropImageView
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.utils.extensions.formatIssueDate
import com.dorbenor.android.utils.extensions.formatUploadDate
import com.dorbenor.android.utils.extensions.getPreviewURL
import com.dorbenor.android.utils.extensions.load
import com.dorbenor.shared.clients.data.model.company.Company
import com.dorbenor.shared.clients.data.model.document.Document
import com.dorbenor.shared.clients.data.model.document.Page
import com.dorbenor.shared.clients.domain.documents.FetchDocByIdUseCase
import com.dorbenor.shared.clients.extensions.automationName
import com.dorbenor.shared.clients.extensions.getPreviewPage
import com.dorbenor.shared.clients.helpers.NetworkHelper
import com.dorbenor.shared.clients.lifecycle.modules.DIContainer
import io.dorbenor.shared.domain.dtos.communication.ConversationDTO
import io.dorbenor.shared.domain.dtos.communication.messages.DocumentMessageDTO
import io.dorbenor.shared.domain.dtos.communication.messages.MessageDTO
import io.dorbenor.shared.domain.dtos.communication.messages.MessageType
import io.dorbenor.shared.i18n.I18NHelper
import io.dorbenor.shared.utils.ExtendedConversationHelper
import io.realm.kotlin.ext.isValid

class DocumentMessageView(context: Context) : BaseMessageView(context) {
    /**
     * Resolved once from the shared container when the view is built; each bind calls fetch on it
     * directly and gets the document back.
     */
    private val fetchDocUseCase: FetchDocByIdUseCase = DIContainer.fetchDocByIdUseCase
    var eventListener: EventListener? = null

    init {
        // Passing this view as the root attaches the inflated layout as its children, so the
        // holder built on this view finds its ids there.
        LayoutInflater.from(context).inflate(R.layout.layout_message_document, this)
    }

    override fun getViewHolder(): MessageViewHolder {
        return DocumentMessageViewHolder(this)
    }

    /**
     * Only the presence of an automation name decides this; the name itself is never shown, only
     * the fixed label from getAutomationText.
     */
    fun shouldDisplayAutomationInfo(messageDTO: DocumentMessageDTO): Boolean = messageDTO.automationName != null

    /**
     * Puts the upper-cased automation string into the doc_upload_platform format string.
     */
    private fun getAutomationText() = ResourceHelper.getFormatted(R.string.doc_upload_platform, ResourceHelper.get(R.string.automation).uppercase())

    interface EventListener {
        fun onDocumentClick(documentId: String)
    }

    /**
     * Sources are tried in order: the local path when isLocal is true and the path is set; the
     * page's preview URL with the token when online and both page and token are present; otherwise
     * the placeholder drawable. A null preview URL is passed on as an empty string.
     */
    fun loadPage(isLocal: Boolean, pagePreviewPath: String?, page: Page?, imageView: ImageView, serverRequestToken: String?) {
        if (isLocal && pagePreviewPath != null) {
            imageView.load(pagePreviewPath)
        } else if (NetworkHelper.isOnline() && page != null && serverRequestToken != null) {
            imageView.load(page.getPreviewURL().orEmpty(), serverRequestToken, smartSize = false, placeHolder = com.dorbenor.android.camera.R.drawable.doc_placeholder)
        } else {
            // Builds an android.resource URI from the package name and drawable id, so the offline
            // placeholder goes through the same load call as a real image.
            val offlineFallbackUrl = "${ContentResolver.SCHEME_ANDROID_RESOURCE}" +
                    "://${imageView.context.packageName}/${com.dorbenor.android.camera.R.drawable.doc_placeholder}"
            imageView.load(offlineFallbackUrl)
        }
    }

    inner class DocumentMessageViewHolder(rootView: View) : MessageViewHolder(rootView, MessageType.DOCUMENT) {
        private val txtTitle: TextView = rootView.findViewById(R.id.document_title_txt)
        private val txtDate: TextView = rootView.findViewById(R.id.document_date_txt)
        /**
         * Null when the base holder has no header; every use below is null-safe.
         */
        private val txtAutomation: TextView? = header?.findViewById(R.id.tv_automation)
        private val imgPreview: CropImageView = rootView.findViewById(R.id.document_img)
        private val container: View = rootView.findViewById(R.id.document_img_container)
        override fun bind(userCompanyId: String,
                          company: Company?,
                          conversation: ConversationDTO,
                          conversationHelper: ExtendedConversationHelper,
                          message: MessageDTO,
                          authToken: String,
                          i18NHelper: I18NHelper,
                          defaultMessageBackground: Int
        ) {
            super.bind(userCompanyId, company, conversation, conversationHelper, message, authToken, i18NHelper, defaultMessageBackground)
            val documentMessage = message.asDocumentMessage()
            // A message flagged remove never queries the document store.
            if (documentMessage.remove) {
                imgPreview.setImageResource(R.drawable.document_placeholder)
                txtTitle.text = ResourceHelper.get(R.string.deleted_document)
                txtDate.text = ""
                container.setOnClickListener(null)
            } else {
                val document = getDocument(documentMessage.documentId)
                // In Realm, isValid is false once the object has been deleted or its realm closed,
                // and reading fields from such an object throws, so that check comes before
                // deleted is read.
                if (document == null || !document.isValid() || document.deleted) {
                    imgPreview.setImageResource(R.drawable.document_placeholder)
                    txtTitle.text = ResourceHelper.get(R.string.deleted_document)
                    txtDate.text = ""
                    // The same holder can be bound again, so the listener is cleared to stop an
                    // earlier document's click handler from staying attached.
                    container.setOnClickListener(null)
                } else {
                    txtTitle.text = document.title
                    val shouldDisplayAutomation = shouldDisplayAutomationInfo(documentMessage)
                    updateHeaderTextWidth(shouldDisplayAutomation)
                    txtAutomation?.isVisible = shouldDisplayAutomation
                    // The text is set even while the label is hidden, so it is already correct
                    // when a later bind shows it.
                    txtAutomation?.text = getAutomationText()
                    // Issue date takes priority over upload date; with neither, the date is left
                    // blank.
                    txtDate.text = document.issueDate?.formatIssueDate()
                        ?: document.createdDate?.formatUploadDate()
                        ?: ""
                    val previewPage = document.getPreviewPage()
                    // The thumbnail path is preferred over the preview page's own path; if either
                    // exists, loadPage treats the image as local and skips the network.
                    val localImagePath = document.thumbnailPath ?: previewPage?._path
                    loadPage(localImagePath != null, localImagePath, previewPage, imgPreview, authToken)
                    container.setOnClickListener {
                        eventListener?.onDocumentClick(documentMessage.documentId)
                    }
                }
            }
            // Long presses on the preview are forwarded to the message container
            container.setOnLongClickListener {
                // Returning true consumes the long press. This is attached in both the deleted and
                // the normal branch.
                mainContainer?.performLongClick()
                true
            }
        }

        fun getDocument(documentId: String): Document? = fetchDocUseCase.fetch(documentId)

        fun getMaxTextWidth(widthRatio: Float): Int {
            // Requires the view's context to be an Activity, or the cast throws. Truncates the
            // result: for a 1080 px window and a ratio of 0.3 it returns 324.
            val windowMetrics = WindowMetricsCalculator.getOrCreate().computeCurrentWindowMetrics(context as Activity)
            return ((windowMetrics.bounds.width() * widthRatio).toInt())
        }

        /**
         * With automation shown, the sender name and the automation label each get 30% of the
         * window width, 324 px each at 1080. Without it the name gets 60%, 648 px, and the label's
         * width is set to 0.
         */
        fun updateHeaderTextWidth(displayAutomation: Boolean) {
            val headerTextView = header?.findViewById<TextView>(R.id.sender_name_txt)
            headerTextView?.updateLayoutParams<ConstraintLayout.LayoutParams> {
                width = if (displayAutomation) getMaxTextWidth(0.3f) else getMaxTextWidth(0.6f)
            }
            txtAutomation?.updateLayoutParams<ConstraintLayout.LayoutParams> {
                width = if (displayAutomation) getMaxTextWidth(0.3f) else getMaxTextWidth(0.0f)
            }
        }
    }
}
