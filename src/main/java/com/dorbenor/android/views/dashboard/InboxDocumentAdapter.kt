/*
 * Binds a list of Document objects into inbox cards for a RecyclerView laid out as a staggered
 * grid, and forwards taps, swipes and button presses to an optional listener. The adapter keeps
 * its own copy of the list, and callers replace that copy through updateDataSet or
 * notifyDataSetChanged. Each bind fills the title, page count and source line, then loads a
 * preview image. It then sets the processing status and the recognition badge, shows either the
 * issue date or the upload error, and finally rewires the swipe actions. Colors and strings are
 * read once when the adapter is built and are shared by every bind.
 */
package com.dorbenor.android.views.dashboard

import android.content.ContentResolver
import android.graphics.drawable.Animatable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat

import com.daimajia.swipe.SwipeLayout
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.utils.ColorUtil
import com.dorbenor.android.utils.Util
import com.dorbenor.android.utils.extensions.formatIssueDate
import com.dorbenor.android.utils.extensions.formatUploadDate
import com.dorbenor.android.utils.extensions.getPreviewURL
import com.dorbenor.android.utils.extensions.load
import com.dorbenor.android.utils.providers.TeamInfoProvider
import com.dorbenor.android.views.layouts.helper.CustomAdapter
import com.dorbenor.shared.clients.data.model.document.Document
import com.dorbenor.shared.clients.data.model.document.DocumentUploadStatus
import com.dorbenor.shared.clients.data.model.document.Page
import com.dorbenor.shared.clients.extensions.canRetryUpload
import com.dorbenor.shared.clients.extensions.getPreviewPage
import com.dorbenor.shared.clients.extensions.getUploadStatus
import com.dorbenor.shared.clients.extensions.isBasicDataAvailable
import com.dorbenor.shared.clients.helpers.NetworkHelper
import com.dorbenor.shared.clients.lifecycle.modules.DIContainer

import io.dorbenor.shared.enums.AutoProcessingStatus
import io.dorbenor.shared.enums.PublicDocumentStatus

import java.util.Date

/**
 * The adapter is open so subclasses can swap the item layout through getLayout. serverRequestToken
 * is passed to the image loader only when a preview comes from the network. When eventListener is
 * null, every click handler still runs but reaches no one, because each call goes through a safe
 * call.
 */
open class InboxDocumentAdapter(
    documents: List<Document>,
    private val serverRequestToken: String,
    private var eventListener: Companion.EventListener?
): CustomAdapter<InboxDocumentAdapter.CustomViewHolder>(eventListener) {
    companion object {
        /**
         * onDeleteClick is reached from three places: the swipe delete area, the error delete
         * button and the close icon. onArchiveClick is reached only from the archive swipe area.
         */
        interface EventListener: CustomAdapter.OnItemClickListener {
            fun onItemClick(document: Document)
            fun onDeleteClick(document: Document)
            fun onRetryClick(document: Document)
            fun onArchiveClick(document: Document)
        }
    }

    /**
     * Copied into a new ArrayList, so later changes to the caller's list do not show here until
     * updateDataSet is called.
     */
    private var documents = ArrayList(documents)
    /**
     * Lazy, so the use case is first queried when an error row is bound, through showErrorView, or
     * when a caller reads this value.
     */
    val maxUploadSize by lazy { DIContainer.getMaxFileSizeAllowedUseCase.getMaximumFileSizeAllowed() }
    /**
     * Status colors and labels are resolved once here instead of on every bind.
     */
    private val orangeColor = ResourceHelper.getColor(R.color.archive_doc_partially_recognized)
    private val redColor = ResourceHelper.getColor(R.color.archive_doc_not_recognized)
    private val greenColor = ResourceHelper.getColor(R.color.archive_doc_recognized)
    private val analysisGood = ResourceHelper.get(R.string.analysis_good)
    private val analysisOk = ResourceHelper.get(R.string.analysis_ok)
    private val analysisBad = ResourceHelper.get(R.string.analysis_bad)

    /**
     * Each status color gets this 12% alpha to form the tint for the badge background behind text
     * in the full color.
     */
    private val backgroundColorAlpha = 0.12f
    private val orangeColorBkg = ColorUtil.getColorWithAlpha(orangeColor, backgroundColorAlpha)
    private val redColorBkg = ColorUtil.getColorWithAlpha(redColor, backgroundColorAlpha)
    private val greenColorBkg = ColorUtil.getColorWithAlpha(greenColor, backgroundColorAlpha)

    /**
     * Replaces the data and refreshes every row. updateDataSet on its own changes the data without
     * telling the RecyclerView, so the caller must send the notification.
     */
    fun notifyDataSetChanged(documents: List<Document>) {
        updateDataSet(documents)
        notifyDataSetChanged()
    }
    fun updateDataSet(documents: List<Document>) {
        this.documents.clear()
        this.documents.addAll(documents)
    }
    /**
     * Replaces the inflated layout params with StaggeredGridLayoutManager ones sized to wrap
     * content, so each card keeps its natural size within its span.
     */
    override fun uponCreateViewHolder(parent: ViewGroup, viewType: Int): CustomViewHolder {
        return CustomViewHolder(getLayout(parent, viewType).also {
            it.layoutParams = StaggeredGridLayoutManager.LayoutParams(
                StaggeredGridLayoutManager.LayoutParams.WRAP_CONTENT,
                StaggeredGridLayoutManager.LayoutParams.WRAP_CONTENT
            )
        })
    }

    override fun uponCreateHeaderFooterViewHolder(parent: ViewGroup, viewType: Int): CustomViewHolder {
        // Header and footer rows are full-width frames. A null parent throws here. The frame holds
        // an item layout, which the holder looks its views up in, until the header or footer view
        // takes its place when bound.
        val view = FrameLayout(parent!!.context).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            addView(getLayout(this, viewType))
        }
        return CustomViewHolder(view)
    }

    /**
     * position indexes documents directly with no bounds check, so it must stay below getCount().
     */
    override fun uponBindViewHolder(holder: CustomViewHolder, position: Int) {
        val document = documents[position]
        holder.txtTitle.text = document.title
        holder.pageCountTxt.text = document.pages.size.toString()
        holder.pageCountContainer.apply {
            // The count text is set even for a single page, but its container is shown only when
            // there are two or more pages.
            visibility = if (document.pages.size > 1) View.VISIBLE else View.GONE
        }

        // Falls back to createdDate. If both dates are null, the text starts with "" followed by a
        // space.
        val uploadDate = document.uploadDate ?: document.createdDate
        val uploadDateTxt = getUploadDateString(uploadDate)
        holder.txtDocumentSource.apply {
            val androidTxt = "Android"
            // A team login whose document has a non-empty owner name uses the template that
            // includes the owner. Every other case uses the platform-only template. An empty
            // sourceName becomes "Android" in both cases.
            text = "$uploadDateTxt " + if (TeamInfoProvider.isTeamUserLogin() && !document.owner?.name.isNullOrEmpty()) {
                String.format(ResourceHelper.get(R.string.timestamp_with_inbound_channel), document.sourceName.ifEmpty { androidTxt }, document.owner?.name)
            } else {
                String.format(ResourceHelper.get(R.string.doc_upload_platform), document.sourceName.ifEmpty { androidTxt })
            }
        }

        val previewPage = document.getPreviewPage()
        // thumbnailPath wins over the preview page's path. If both are null, loadPage chooses a
        // network preview or the placeholder instead.
        val pagePreviewPath = document.thumbnailPath ?: previewPage?._path
        val isPreviewAvailable = pagePreviewPath != null
        loadPage(isPreviewAvailable, pagePreviewPath, previewPage, holder.documentPreview)
        // Order matters here. showProcessingStatus decides whether the recognition badge is
        // visible, and showRecognitionStatus then sets its color and text.
        showProcessingStatus(document, holder)
        showRecognitionStatus(document, holder)
        // Any non-null uploadError, including 0, takes the error path.
        if (document.uploadError == null) {
            //Success
            showInfoView(document, holder)
        } else {
            //Error
            showErrorView(document, holder)
        }
        // Listeners are set again on every bind, so a recycled holder's lambdas capture the
        // document now shown rather than the previous one.
        initSwipeGestures(document, holder)
    }

    /**
     * A null date gives an empty string instead of a formatted one.
     */
    fun getUploadDateString(date: Date?): String {
        return date?.let { it.formatUploadDate() } ?: ""
    }


    /**
     * viewType is ignored, so every row inflates the same layout. attachToRoot is false so the
     * caller attaches the view.
     */
    open fun getLayout(parent: ViewGroup, @Suppress("UNUSED_PARAMETER") viewType: Int): View {
        val layoutInflater = LayoutInflater.from(parent.context)
        return layoutInflater.inflate(R.layout.layout_inbox_item, parent, false)
    }

    /**
     * Counts only documents.
     */
    override fun getCount(): Int {
        return documents.size
    }

    /**
     * Returns null instead of throwing for an out-of-range index. For example, -1 or
     * documents.size both give null.
     */
    fun getItem(index: Int): Document? {
        if (index < 0 || index >= documents.size) return null
        return documents[index]
    }

    /**
     * Checks run in order: read or basic data available gives green "good", even if re-upload is
     * suggested. Otherwise reUploadSuggested gives red "bad", and everything else gives orange
     * "ok".
     */
    fun showRecognitionStatus(document: Document, holder: CustomViewHolder) {
       if (document.read || document.isBasicDataAvailable()) {
            holder.recognitionStatus.apply {
                setTextColor(greenColor)
                text = analysisGood
                background.setTint(greenColorBkg)
            }
        } else if (document.autoProcessingStatus != null && document.autoProcessingStatus == AutoProcessingStatus.reUploadSuggested) {
            holder.recognitionStatus.apply {
               setTextColor(redColor)
               text = analysisBad
               background.setTint(redColorBkg)
           }
       } else {
            holder.recognitionStatus.apply {
                setTextColor(orangeColor)
                text = analysisOk
               background.setTint(orangeColorBkg)
            }
       }
   }

    /**
     * Maps the upload status to the status row and the badge visibility. Pending shows a static
     * image. Uploading and analysing each build a fresh mutated animated drawable and start it.
     * Analysed hides the row and shows the badge, and failed hides both. Any other status leaves
     * the holder's views as they were.
     */
    fun showProcessingStatus(document: Document, holder: CustomViewHolder) {
        when(document.getUploadStatus()) {
            DocumentUploadStatus.UPLOAD_PENDING -> {
                holder.documentStatusContainer.visibility = View.VISIBLE
                holder.recognitionStatus.visibility = View.GONE
                holder.documentStatusTxt.setText(R.string.inbox_status_pending)
                holder.documentStatusImage.setImageResource(R.drawable.upload_pending_group)
            }
            DocumentUploadStatus.UPLOADING -> {
                holder.documentStatusContainer.visibility = View.VISIBLE
                holder.recognitionStatus.visibility = View.GONE
                holder.documentStatusTxt.setText(R.string.inbox_status_uploading)
                holder.documentStatusImage.setImageDrawable(AnimatedVectorDrawableCompat.create(holder.itemView.context, R.drawable.anim_uploading)?.mutate())
                // The animation is started through the Animatable interface, which
                // AnimatedVectorDrawableCompat implements.
                val animation: Animatable = holder.documentStatusImage.drawable as Animatable
                animation.start()
            }
            DocumentUploadStatus.ANALYSING -> {
                holder.documentStatusContainer.visibility = View.VISIBLE
                holder.recognitionStatus.visibility = View.GONE
                holder.documentStatusTxt.setText(R.string.inbox_status_analyzing)
                holder.documentStatusImage.setImageDrawable(AnimatedVectorDrawableCompat.create(holder.itemView.context, R.drawable.anim_analyzing)?.mutate())
                val animation: Animatable = holder.documentStatusImage.drawable as Animatable
                animation.start()
            }
            DocumentUploadStatus.ANALYSED -> {
                holder.documentStatusContainer.visibility = View.GONE
                holder.recognitionStatus.visibility = View.VISIBLE
            }
            DocumentUploadStatus.UPLOAD_FAILED -> {
                holder.documentStatusContainer.visibility = View.GONE
                holder.recognitionStatus.visibility = View.GONE
            }
            else -> {}
        }
    }

    /**
     * Hides every error control set by showErrorView, because a recycled holder may have shown
     * them for another document. The date appears only when issueDate exists.
     */
    fun showInfoView(document: Document, holder: CustomViewHolder) {
        holder.ivClose.visibility = View.GONE
        holder.ivInfo.visibility = View.GONE
        holder.btnRetry.visibility = View.GONE
        holder.btnDelete.visibility = View.GONE
        holder.txtUploadError.visibility = View.GONE
        holder.txtDate.visibility = if (document.issueDate != null) View.VISIBLE else View.GONE
        document.issueDate?.let { holder.txtDate.text = it.formatIssueDate() }
    }

    fun showErrorView(document: Document, holder: CustomViewHolder) {
        // The 0 fallback only matters for callers other than uponBindViewHolder, which calls this
        // only when uploadError is set.
        val errorCode = document.uploadError ?: 0
        // Reading maxUploadSize here triggers its lazy lookup on the first error row.
        holder.txtUploadError.text = Util.getErrorMessage(holder.txtUploadError.context, errorCode, maxUploadSize)
        // Retryable errors get both retry and delete buttons. Others get only the close icon,
        // which also triggers a delete.
        if (canRetryUpload(errorCode)) {
            holder.btnRetry.visibility = View.VISIBLE
            holder.btnDelete.visibility = View.VISIBLE
            holder.ivClose.visibility = View.GONE
            holder.btnDelete.setOnClickListener { eventListener?.onDeleteClick(document) }
            holder.btnRetry.setOnClickListener { eventListener?.onRetryClick(document) }
        } else {
            holder.btnRetry.visibility = View.GONE
            holder.btnDelete.visibility = View.GONE
            holder.ivClose.visibility = View.VISIBLE
            holder.ivClose.setOnClickListener { eventListener?.onDeleteClick(document) }
        }

        // These apply to both branches: show the warning icon and the error text, and hide the
        // issue date.
        holder.ivInfo.visibility = View.VISIBLE
        holder.txtUploadError.visibility = View.VISIBLE
        holder.txtDate.visibility = View.GONE
    }

    fun initSwipeGestures(document: Document, holder: CustomViewHolder) {
        // The archive swipe option needs both the allow_archive resource flag and a document
        // status of DONE or CLASSIFIED.
        val isArchiveOptionVisible = ResourceHelper.getBoolean(R.bool.allow_archive) && (document.status == PublicDocumentStatus.DONE || document.status == PublicDocumentStatus.CLASSIFIED)
        // The swipe views are nullable, so a layout without them binds without error and these
        // calls are skipped.
        holder.archiveSwipeContainer?.visibility = if (isArchiveOptionVisible) View.VISIBLE else View.GONE
        holder.archiveSwipeContainer?.setOnClickListener {
            // Each swipe action closes the swipe layout before notifying the listener, and tapping
            // the card body does the same.
            holder.swipeLayout?.close()
            eventListener?.onArchiveClick(document)
        }

        holder.deleteSwipeContainer?.setOnClickListener {
            holder.swipeLayout?.close()
            eventListener?.onDeleteClick(document)
        }
        holder.itemContainer?.setOnClickListener {
            holder.swipeLayout?.close()
            eventListener?.onItemClick(document)
        }
        // A long press opens the swipe actions. Returning true consumes the event, so no click
        // follows it.
        holder.itemContainer?.setOnLongClickListener {
            holder.swipeLayout?.open()
            true
        }
    }
    /**
     * isPreviewAccessible comes from the path being non-null, so the first branch runs whenever a
     * local path exists. Otherwise an online device with a preview page fetches the page's preview
     * URL with the request token and the placeholder. If neither holds, the placeholder is loaded
     * through an android.resource URI.
     */
    fun loadPage(isPreviewAccessible: Boolean, pagePreviewPath: String?, page: Page?, imageView: ImageView) {
        when {
            isPreviewAccessible && pagePreviewPath != null -> {
                imageView.load(pagePreviewPath)
            }
            NetworkHelper.isOnline() && page != null -> {
                imageView.load(page.getPreviewURL(), serverRequestToken, false, com.dorbenor.android.camera.R.drawable.doc_placeholder)
            }
            else -> {
                imageView.load("${ContentResolver.SCHEME_ANDROID_RESOURCE}://${imageView.context.packageName}/${com.dorbenor.android.camera.R.drawable.doc_placeholder}")
            }
        }
    }

    /**
     * Looks up every child view once per holder, so binds reuse the references. Only the
     * swipe-related views are declared nullable.
     */
    inner class CustomViewHolder(v: View): RecyclerView.ViewHolder(v) {
        val txtDocumentSource: TextView
        val txtTitle: TextView
        val txtDate: TextView
        val documentPreview: ImageView
        val recognitionStatus: TextView
        val documentStatusContainer: ViewGroup
        val documentStatusImage: ImageView
        val documentStatusTxt: TextView
        val pageCountContainer: ViewGroup
        val pageCountTxt: TextView
        val swipeLayout: SwipeLayout?
        val archiveSwipeContainer: ViewGroup?
        val deleteSwipeContainer: ViewGroup?
        val itemContainer: ViewGroup?
        val ivClose: View
        val ivInfo: View
        val txtUploadError: TextView
        val btnDelete: TextView
        val btnRetry: TextView
        init {
            txtDocumentSource = itemView.findViewById(R.id.txt_document_source)
            txtTitle = itemView.findViewById(R.id.text_title)
            txtDate = itemView.findViewById(R.id.text_date)
            documentPreview =itemView.findViewById(R.id.grid_item_img)
            recognitionStatus = itemView.findViewById(R.id.text_recognition)
            documentStatusContainer = itemView.findViewById(R.id.document_status_container)
            documentStatusImage =itemView.findViewById(R.id.document_status_img)
            documentStatusTxt = itemView.findViewById(R.id.document_status_txt)
            pageCountContainer = itemView.findViewById(R.id.page_count_container)
            pageCountTxt = itemView.findViewById(R.id.txt_number_of_pages)
            swipeLayout = itemView.findViewById(R.id.swipe_layout)
            archiveSwipeContainer = itemView.findViewById(R.id.archive_container)
            deleteSwipeContainer = itemView.findViewById(R.id.delete_container)
            itemContainer = itemView.findViewById(R.id.item_container)
            ivClose = itemView.findViewById(R.id.iv_close)
            // ivInfo is bound to the iv_warning view.
            ivInfo = itemView.findViewById(R.id.iv_warning)
            txtUploadError = itemView.findViewById(R.id.error_title)
            btnDelete = itemView.findViewById(R.id.action_delete)
            btnRetry = itemView.findViewById(R.id.action_retry)
        }
    }
}
