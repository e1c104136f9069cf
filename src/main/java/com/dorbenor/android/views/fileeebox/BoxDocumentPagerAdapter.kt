/*
 * Shows each page of a list of documents as a ViewPager item and lets the user open or select
 * documents from it. instantiateItem inflates a page view, tags it with a ViewHolder holding its
 * position and page id, restores any selection for that position and starts the preview load.
 * Pages waiting to upload load from a local path, the rest load from the server through Glide with
 * the request token. A long click turns on multi-select, after which taps toggle selection, stored
 * per position in selectedState and per document in selectedDocuments and spread to neighbouring
 * pages of the same document. Replacing the data goes through notifyDataSetChanged(pageList),
 * which resets selection before getItemPosition decides which views to rebuild.
 */
package com.dorbenor.android.views.fileeebox

import android.app.Activity
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.util.SparseArray
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.viewpager.widget.PagerAdapter

import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.transition.Transition
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.utils.extensions.load
import com.dorbenor.android.utils.extensions.loadWithCallback
import com.dorbenor.android.utils.extensions.previewURL
import com.dorbenor.android.views.layouts.AspectResizingImageView
import com.dorbenor.shared.clients.data.model.document.Document
import com.dorbenor.shared.clients.data.model.document.Page
import com.dorbenor.shared.clients.data.model.enums.UploadStatus

import io.realm.kotlin.ext.isValid

/**
 * The adapter is the click and long-click listener of every item view; preSelectedDocument, when
 * not null, gets its own tint on pages that are not selected.
 */
class BoxDocumentPagerAdapter(
    activity: Activity,
    pageList: List<Page>,
    private val preSelectedDocument: Document?,
    private val serverRequestToken: String
) : PagerAdapter(), View.OnClickListener, View.OnLongClickListener {

    /**
     * Callbacks carry the page's Document, so a tap on any page of a multi-page document reports
     * that same document.
     */
    interface EventListener {
        fun onItemClick(document: Document)
        fun onItemSelected(document: Document)
        fun onItemDeSelected(document: Document)
    }

    /**
     * Stored as the item view's tag; id is null when the page or its document was deleted at
     * inflation time, which makes getItemPosition always rebuild that view.
     */
    class ViewHolder(
        val id: String?,
        val itemIndex: Int,
        val loadingIndicator: ProgressBar,
        val pageCount: TextView
    )

    /**
     * Live item views keyed by position; destroyItem drops entries, so selection changes and
     * resets only touch views that exist.
     */
    private val viewCollection: SparseArray<View> = SparseArray()
    /**
     * Selection per position, kept after a view is destroyed so a re-instantiated view comes back
     * selected.
     */
    private val selectedState: SparseArray<Boolean> = SparseArray()
    /**
     * Keyed by document fId, so a document with several pages counts once in selectedCount.
     */
    private val selectedDocuments: HashMap<String, Document> = HashMap()
    private val pages: ArrayList<Page> = ArrayList()
    private val tintColor: Int
    private val preSelectionColor: Int
    private val layoutInflater: LayoutInflater

    private var allowMultiSelect: Boolean = false
    private var eventListener: EventListener? = null

    init {
        layoutInflater = activity.layoutInflater
        tintColor = ResourceHelper.getColor(R.color.yellow_alpha_46)
        preSelectionColor = ResourceHelper.getColor(R.color.red_alpha_32)
        pages.addAll(pageList)
    }

    /**
     * Selection is cleared before the base notify, so no position from the old list stays selected
     * when getItemPosition and later instantiations run against the new one.
     */
    fun notifyDataSetChanged(pageList: List<Page>) {
        pages.clear()
        pages.addAll(pageList)
        resetSelection()
        notifyDataSetChanged()
    }

    fun setEventListener(eventListener: EventListener) {
        this.eventListener = eventListener
    }

    override fun instantiateItem(collection: ViewGroup, position: Int): Any {
        // Inflated without a parent and added by hand below, since PagerAdapter expects
        // instantiateItem to attach the view it returns.
        val view = layoutInflater.inflate(R.layout.fileeebox_document_item, null) as ViewGroup

        val imageView = view.findViewById<AspectResizingImageView>(R.id.document_preview)
        val loadingIndicator = view.findViewById<ProgressBar>(R.id.loading_indicator)
        val pageCountTextView = view.findViewById<TextView>(R.id.page_count)

        collection.addView(view, 0)

        view.setOnLongClickListener(this)
        view.setOnClickListener(this)

        val page: Page = pages[position]
        val id = if (!page.deleted && page.document?.deleted != true) page.fId else null
        val viewHolder = ViewHolder(id, position, loadingIndicator, pageCountTextView)
        view.tag = viewHolder

        // Restores selection for this position, for example after the user pages away from a
        // selected document and back.
        if (selectedState.get(position, false)) {
            setViewSelection(view, true)
        }

        val document = page.document

        if (document != null && !document.deleted) {
            val pages = document.pages
            // Only the document's first page shows the page count, and its text is set only when
            // the document has more than one page.
            if (pages[0].fId == page.fId) {
                viewHolder.pageCount.visibility = View.VISIBLE
                if (pages.size > 1) {
                    viewHolder.pageCount.text = String.format(
                        layoutInflater.context.resources.getString(R.string.box_doc_page_count), pages.size
                    )
                }
            } else {
                viewHolder.pageCount.visibility = View.GONE
            }
            pageCountTextView.tag = pages.size
            // Pages whose document is still waiting to upload have no server preview, so they are
            // loaded from their local path.
            val isLocal = document.uploadState == UploadStatus.DOCUMENT_STATUS_UPLOAD_PENDING
            loadPage(isLocal, page._path, page, view, imageView, viewHolder)
        } else {
            handleDeletedDocumentLayout(view, loadingIndicator)
            pageCountTextView.tag = 1
        }

        viewCollection.put(position, view)

        return view
    }

    /**
     * Keeps a view only when the page now at its stored index is still live and has the same fId;
     * if index 2 held page "a" and after an update holds "b", POSITION_NONE makes the ViewPager
     * destroy and re-create that item.
     */
    override fun getItemPosition(obj: Any): Int {
        if (obj is View) {
            if (obj.tag is ViewHolder) {
                val holder = obj.tag as ViewHolder
                val page = if (holder.itemIndex < pages.size) pages[holder.itemIndex] else null
                if (page != null && !page.deleted && page.document?.deleted != true && page.fId == holder.id) {
                    return POSITION_UNCHANGED
                }
            }
        }
        return POSITION_NONE
    }

    fun handleDeletedDocumentLayout(containerView: View, loadingIndicator: ProgressBar) {
        loadingIndicator.visibility = View.GONE
        val errorMessage = containerView.context.resources.getString(R.string.document_has_been_deleted)
        addMessageText(containerView, errorMessage)
    }

    fun handlePreviewFail(containerView: View, viewHolder: ViewHolder) {
        viewHolder.loadingIndicator.visibility = View.GONE
        val errorMessage = containerView.context.resources.getString(R.string.failed_to_load_preview)
        addMessageText(containerView, errorMessage)
    }

    fun addMessageText(containerView: View, message: String) {
        // Reuses the message view if an earlier call created it, so repeated failures do not stack
        // texts; the centering rule works for a RelativeLayout container.
        val txtMessage: AppCompatTextView = containerView.findViewById(R.id.txt_message) ?: run {
            AppCompatTextView(containerView.context).apply {
                id = R.id.txt_message
                gravity = Gravity.CENTER
                setTextColor(ResourceHelper.getColor(R.color.f_dark_grey))
                setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15F)
                layoutParams = RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                ).apply {
                    addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE)
                }
                (containerView as ViewGroup).addView(this)
            }
        }

        txtMessage.visibility = View.VISIBLE
        txtMessage.text = message
    }

    /**
     * Only the view is forgotten; selectedState keeps this position's selection.
     */
    override fun destroyItem(collection: ViewGroup, position: Int, view: Any) {
        collection.removeView(view as View)
        viewCollection.remove(position)
    }

    override fun getCount(): Int {
        return pages.size
    }

    /**
     * Counts selected documents, not selected pages.
     */
    val selectedCount: Int
        get() = selectedDocuments.size

    /**
     * Returns a new list, so callers cannot change the adapter's selection through it.
     */
    val selectedItems: List<Document>
        get() = ArrayList(selectedDocuments.values)

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view == obj
    }

    /**
     * The first long click switches multi-select on and selects the pressed document through
     * onClick; later long clicks do nothing. Returning true consumes the event so no normal click
     * follows.
     */
    override fun onLongClick(v: View): Boolean {
        if (!allowMultiSelect) {
            allowMultiSelect = true
            onClick(v)
        }
        return true
    }

    override fun onClick(view: View) {
        val holder = view.tag as ViewHolder
        val position = holder.itemIndex

        // Taps on pages whose page or document is no longer valid in Realm are ignored.
        val document = getValidObject(position) ?: return

        if (allowMultiSelect) {
            val imageView = view.findViewById<ImageView>(R.id.document_preview)
            // The preview's selected flag, written by setViewSelection, decides whether this tap
            // selects or deselects.
            if (imageView.isSelected) {
                setDocumentSelection(position, document, false)
                eventListener?.onItemDeSelected(document)
            } else {
                setDocumentSelection(position, document, true)
                eventListener?.onItemSelected(document)
            }
        } else {
            eventListener?.onItemClick(document)
        }

    }

    fun setDocumentSelection(pageIndex: Int, document: Document, selected: Boolean) {
        if (selected) {
            selectedDocuments[document.fId] = document
        } else {
            selectedDocuments.remove(document.fId)
        }

        // Apply the selection to the neighbouring pages that belong to the same document,
        // skipping pages that are no longer valid
        var iteratorPos = pageIndex
        // Walks backward from the tapped page, then forward, marking each page whose valid
        // document equals this one and stopping at the first valid page of another document;
        // invalid pages are stepped over. With pages [A, A, B, A] and a tap on index 1, indexes 1
        // and 0 change, the walk stops at B, and index 3 stays as it was.
        while (iteratorPos > -1) {
            val view = viewCollection.get(iteratorPos)
            val tempDocument = getValidObject(iteratorPos)

            if (tempDocument != null) {
                if (tempDocument != document) break

                selectedState.put(iteratorPos, selected)
                // Positions without a live view are only recorded in selectedState and take the
                // state when instantiateItem builds them.
                if (view != null) setViewSelection(view, selected)
            }
            iteratorPos--
        }

        iteratorPos = pageIndex + 1
        while (iteratorPos < (pages.size)) {
            val view = viewCollection.get(iteratorPos)
            val tempDocument = getValidObject(iteratorPos)

            if (tempDocument != null) {
                if (tempDocument != document) return

                selectedState.put(iteratorPos, selected)
                if (view != null) {
                    setViewSelection(view, selected)
                }
            }
            iteratorPos++
        }
    }

    /**
     * Returns null when the page or its document is no longer valid in Realm, such as after
     * deletion; pageIndex must be inside pages.
     */
    fun getValidObject(pageIndex: Int): Document? {
        val page = pages[pageIndex]
        if (!page.isValid()) return null

        val document = page.document ?: return null
        if (!document.isValid()) return null

        return document
    }

    fun setViewSelection(view: View, selected: Boolean) {
        val imageView = view.findViewById<ImageView>(R.id.document_preview)
        val viewHolder = view.tag as ViewHolder
        val itemPosition = viewHolder.itemIndex

        imageView.isSelected = selected
        // Also writes selectedState, so callers passing a view need not record the position
        // themselves.
        selectedState.put(itemPosition, selected)
        setImageViewHighlight(imageView, itemPosition)
    }

    fun resetSelection() {
        allowMultiSelect = false
        // Clears the selected flag on every live view and reapplies the highlight, which then
        // shows the pre-selection tint where it matches.
        for (size in 0 until viewCollection.size()) {
            val view = viewCollection.valueAt(size)
            val imageView: ImageView = view.findViewById(R.id.document_preview)
            imageView.isSelected = false
            val viewHolder = view.tag as ViewHolder
            setImageViewHighlight(imageView, viewHolder.itemIndex)
        }
        selectedState.clear()
        selectedDocuments.clear()
    }

    fun setImageViewHighlight(imageView: ImageView, itemIndex: Int) {
        // Views built for a longer list can outlive a shrink of pages, so their index is checked
        // before use.
        if (itemIndex >= pages.size) return

        // Selection tint wins over pre-selection tint; unselected pages of preSelectedDocument get
        // preSelectionColor and all others lose any filter.
        if (imageView.isSelected) {
            highlightDrawables(imageView.drawable, imageView.background, tintColor)
        } else {
            if (preSelectedDocument != null) {
                val document = pages[itemIndex].document
                if (document?.fId == preSelectedDocument.fId) {
                    highlightDrawables(imageView.drawable, imageView.background, preSelectionColor)
                    return
                }
            }
            clearDrawableHighlights(imageView.drawable, imageView.background)
        }
    }

    fun highlightDrawables(mainDrawable: Drawable?, backgroundDrawable: Drawable?, highlightColor: Int) {
        // SRC_ATOP tints only the drawable's opaque pixels, keeping its shape.
        mainDrawable?.setColorFilter(highlightColor, PorterDuff.Mode.SRC_ATOP)
        backgroundDrawable?.setColorFilter(highlightColor, PorterDuff.Mode.SRC_ATOP)
    }

    fun clearDrawableHighlights(mainDrawable: Drawable?, backgroundDrawable: Drawable?) {
        mainDrawable?.colorFilter = null
        backgroundDrawable?.colorFilter = null
    }

    fun loadPage(
        isLocal: Boolean,
        pagePreviewPath: String?,
        page: Page,
        containerView: ViewGroup,
        imageView: ImageView,
        viewHolder: ViewHolder
    ) {
        // Each attempt shows the spinner and hides any earlier failure text, so a retry starts
        // clean.
        viewHolder.loadingIndicator.visibility = View.VISIBLE
        val txtMessage: TextView? = containerView.findViewById(R.id.txt_message)
        txtMessage?.visibility = View.GONE

        if (isLocal) {
            if (pagePreviewPath != null) {
                imageView.load(pagePreviewPath)
            }
            // A local load hides the spinner at once without waiting for the image.
            viewHolder.loadingIndicator.visibility = View.GONE
        } else {
            loadWithCallback(
                page.previewURL,
                serverRequestToken,
                com.dorbenor.android.camera.R.drawable.doc_placeholder,
                object : CustomViewTarget<ImageView, Drawable>(imageView) {
                    // Each callback posts its work to the image view so the UI changes run on that
                    // view's message queue.
                    override fun onResourceCleared(placeholder: Drawable?) {
                        view.post {
                            view.setImageBitmap(null)
                            placeholder?.let {
                                view.setImageDrawable(placeholder)
                            }
                        }
                    }

                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        view.post {
                            handlePreviewFail(containerView, viewHolder)
                            // On failure the preview itself becomes the retry button, calling
                            // loadPage again with the same arguments; the check keeps an existing
                            // listener from being replaced.
                            if (view != null && !view.hasOnClickListeners()) {
                                view.setOnClickListener { loadPage(isLocal, pagePreviewPath, page, containerView, view, viewHolder) }
                            }
                        }
                    }

                    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                        view.post {
                            view.setImageDrawable(resource)
                            // Taps go back to the container once the preview has loaded.
                            view.setOnClickListener(null)
                            // setOnClickListener marks the view clickable even with a null
                            // listener, so clickability must be cleared separately or the image
                            // would still take taps meant for the container.
                            view.isClickable = false
                            // The colour filter was set on the previous drawable, so the newly
                            // loaded one needs the highlight applied again.
                            setImageViewHighlight(view, viewHolder.itemIndex)
                            (view as AspectResizingImageView).resizeByAspectRatio()
                            viewHolder.loadingIndicator.visibility = View.GONE
                        }
                    }
                }
            )
        }
    }
}
