/*
 * Shows documents in a sectioned RecyclerView as large grid, small grid or list cards under
 * section headers, and tracks which headers and items are selected. Subclasses supply the
 * documents, section titles and selection state. Each absolute adapter position is turned into a
 * section and an index within it through getRelativePosition. Selection lives in a
 * SectionedSelectionState that is created lazily and calls back into this adapter so affected rows
 * are rebound. Taps, long presses and swipe actions are forwarded to an EventListener, and header
 * height comes from one cached layout-params object controlled by sectionHeight.
 */
package com.dorbenor.android.views.documents

import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.CallSuper
import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.afollestad.sectionedrecyclerview.ItemCoord
import com.afollestad.sectionedrecyclerview.SectionedRecyclerViewAdapter
import com.afollestad.sectionedrecyclerview.SectionedViewHolder
import com.daimajia.swipe.SwipeLayout
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.utils.extensions.clearSpans
import com.dorbenor.android.utils.extensions.formatIssueDate
import com.dorbenor.android.utils.extensions.formatUploadDate
import com.dorbenor.android.utils.extensions.getPreviewURL
import com.dorbenor.android.utils.extensions.load
import com.dorbenor.android.utils.extensions.setIconifiedText
import com.dorbenor.android.views.layouts.DocumentShareInfoView
import com.dorbenor.android.views.layouts.DocumentTagInfoView
import com.dorbenor.android.views.layouts.LogoImageView
import com.dorbenor.android.views.layouts.helper.SectionedSelectionState
import com.dorbenor.shared.clients.data.model.company.Company
import com.dorbenor.shared.clients.data.model.conversation.Participant
import com.dorbenor.shared.clients.data.model.document.Document
import com.dorbenor.shared.clients.data.model.document.Page
import com.dorbenor.shared.clients.data.model.enums.DocumentDisplayMode
import com.dorbenor.shared.clients.data.model.enums.DocumentSortType
import com.dorbenor.shared.clients.extensions.activeConversations
import com.dorbenor.shared.clients.extensions.daysBeforePermanentlyDeleted
import com.dorbenor.shared.clients.extensions.getLogoDescriptor
import com.dorbenor.shared.clients.extensions.logoDescriptor
import com.dorbenor.shared.clients.extensions.getPreviewPage
import com.dorbenor.shared.clients.extensions.log
import com.dorbenor.shared.clients.helpers.NetworkHelper
import com.dorbenor.shared.clients.helpers.SortCriteria
import io.realm.kotlin.ext.isValid
import kotlin.math.max

/**
 * serverRequestToken is passed to remote image loads and to the owner and share views. criteria
 * picks which date each card shows, itemDisplayType picks the item layout, and selection is an
 * optional preset state. displayMode BIN relaxes the click rules for deleted documents.
 */
abstract class BaseDocumentGridAdapter(
    val serverRequestToken: String,
    val isMultiSelectionAllowed: Boolean = true,
    val shouldShowSection: Boolean = true,
    var criteria: SortCriteria = SortCriteria(DocumentSortType.IssueDate),
    var itemDisplayType: ItemDisplayType = ItemDisplayType.GridLarge,
    selection: SectionedSelectionState<Document>? = null,
    val brandingCompany: Company? = null,
    var displayMode: DocumentDisplayMode = DocumentDisplayMode.DOCUMENTS
) : SectionedRecyclerViewAdapter<BaseDocumentGridAdapter.CustomViewHolder>(),
        SectionedSelectionState.SectionedSelectionListener {

    /**
     * One cached instance each is assigned to every item view and every header view created, so a
     * change to its height reaches all views that still hold it.
     */
    private var gridItemLayoutParams: StaggeredGridLayoutManager.LayoutParams? = null
    private var sectionLayoutParams: StaggeredGridLayoutManager.LayoutParams? = null
    // For section Selection
    var headerSelectable: Boolean? = null
        get() = isHeaderSelectable()
    var columns = 2
    private var selectionStateOrNull: SectionedSelectionState<Document>? = null
    /**
     * One-shot flag: when true, the next resetSelection skips notifyDataSetChanged and clears the
     * flag.
     */
    var selectedItemsDeleted = false
    var eventListener: EventListener? = null
    /**
     * Read when headers are bound, to show or hide their docs-found container.
     */
    var isDocsFoundVisile = false
    /**
     * When true, item checkboxes are shown, swipe actions are hidden and disabled, and header taps
     * are forwarded.
     */
    var isSelectionMode = false
    /**
     * Setting the height updates the cached header params, or creates them if none exist yet.
     * Headers pick up the new height in the post block of onBindHeaderViewHolder. For example,
     * setting 120 gives later-bound visible headers a height of 120. The default -1 equals
     * MATCH_PARENT.
     */
    var sectionHeight: Int = -1
        set(value) {
            if (value == field) return
            field = value
            if (sectionLayoutParams != null) {
                sectionLayoutParams!!.height = field
            } else {
                sectionLayoutParams = StaggeredGridLayoutManager.LayoutParams(MATCH_PARENT, value)
            }
        }

    /**
     * Stable ids are enabled here, and getItemId keeps them distinct between headers and items.
     */
    init {
        selectionStateOrNull = selection
        setHasStableIds(true)
    }

    /**
     * Bounds are set because a drawable shown inline in text through setIconifiedText needs
     * explicit bounds to be drawn.
     */
    val unreadBadge: Drawable by lazy {
        ResourceHelper.getDrawable(R.drawable.ic_badge).apply {
            setBounds(0, 0, intrinsicWidth, intrinsicHeight)
        }
    }

    /**
     * On first access with no preset state, initSelectionState() is called and this adapter is
     * registered as its listener. A state passed to the constructor is returned as is, without
     * that registration.
     */
    val selectionState: SectionedSelectionState<Document>
        get() {
            if (selectionStateOrNull == null) {
                selectionStateOrNull = initSelectionState().also {
                    it.sectionedSelectionListener = this
                }
            }

            return selectionStateOrNull!!
        }

    /**
     * True only when multi-selection is allowed and selection mode is on.
     */
    fun isHeaderSelectable(): Boolean {
        return isMultiSelectionAllowed && isSelectionMode
    }

    fun getSelectionCount(): Int {
        return selectionState.selectionCount
    }

    fun getSelectedDocuments(): List<Document> {
        return selectionState.getSelected()
    }

    /**
     * pos is an absolute adapter position, and negative values such as RecyclerView.NO_POSITION
     * are ignored. The previous state is read before resetSelection, because a reset would clear
     * it. In single-selection mode, tapping the already selected row therefore leaves nothing
     * selected. Header positions toggle the whole section, and item positions toggle one item.
     */
    open fun toggleSelection(pos: Int) {
        if (pos < 0) return
        val relativePos = getRelativePosition(pos)


        if (isHeader(pos)) {
            val wasSelected = selectionState.isSelected(relativePos.section())

            if (!isMultiSelectionAllowed) {
                resetSelection()
            }
            selectionState.setSelected(relativePos.section(), !wasSelected)

            notifySectionChanged(pos, relativePos.section())
        } else {
            val wasSelected = selectionState.isSelected(relativePos.section(), relativePos.relativePos())

            if (!isMultiSelectionAllowed) {
                resetSelection()
            }
            selectionState.setSelected(relativePos.section(), relativePos.relativePos(), !wasSelected)

            notifyItemChanged(pos)
        }
    }

    fun wasSectionSelected(sectionIndex: Int): Boolean {
        return selectionState.isSelected(sectionIndex)
    }

    fun wasItemSelected(sectionIndex: Int, itemIndex: Int): Boolean {
        return selectionState.isSelected(sectionIndex, itemIndex)
    }

    /**
     * The previous state is read from sectionIndex and itemIndex, but the write uses the
     * coordinates derived from absolutePosition, so callers must pass values that describe the
     * same row.
     */
    fun toggleSelection(sectionIndex: Int, itemIndex: Int, absolutePosition: Int) {
        val relativePos = getRelativePosition(absolutePosition)

        if (isHeader(absolutePosition)) {
            val wasSelected = wasSectionSelected(sectionIndex)

            if (!isMultiSelectionAllowed) {
                resetSelection()
            }
            selectionState.setSelected(relativePos.section(), !wasSelected)

            notifySectionChanged(absolutePosition, relativePos.section())
        } else {
            val wasSelected = wasItemSelected(sectionIndex, itemIndex)

            if (!isMultiSelectionAllowed) {
                resetSelection()
            }
            selectionState.setSelected(relativePos.section(), relativePos.relativePos(), !wasSelected)

            notifyItemChanged(absolutePosition)
        }
    }

    /**
     * Only acts when pos is a header, and does nothing for item positions. itemIndexes is handed
     * to the section-level setSelected along with the inverted state.
     */
    fun toggleSelection(pos: Int, itemIndexes: IntArray) {
        if (isHeader(pos)) {
            val relativePos = getRelativePosition(pos)

            val wasSelected = selectionState.isSelected(relativePos.section())

            if (!isMultiSelectionAllowed) {
                resetSelection()
            }
            selectionState.setSelected(relativePos.section(), itemIndexes, !wasSelected)

            notifySectionChanged(pos, relativePos.section())
        }
    }

    /**
     * Clears all selection, then rebinds every row unless selectedItemsDeleted is set, in which
     * case only that flag is cleared. The listener is notified in both cases.
     */
    fun resetSelection() {
        selectionState.clearState()
        headerSelectable = isHeaderSelectable()
        if (!selectedItemsDeleted) {
            notifyDataSetChanged()
        } else {
            selectedItemsDeleted = false
        }
        eventListener?.onResetSelection()
    }

    /**
     * Returns null for negative positions, headers, indexes past the section's item count, and
     * documents that are no longer valid or are marked deleted.
     */
    fun getItem(position: Int): Document? {
        return if (position < 0 || isHeader(position)) null
        else {
            val relativePos = getRelativePosition(position)
            if (relativePos.relativePos() < getItemCount(relativePos.section())) {
                getDocument(relativePos.section(), relativePos.relativePos()).takeIf {
                    it.isValid() && !it.deleted
                }
            } else {
                null
            }
        }
    }

    /**
     * Must return a document for any index below getItemCount(section), because onBindViewHolder
     * uses the result without a null check.
     */
    abstract fun getDocument(section: Int, index: Int): Document

    abstract fun getSectionTitle(section: Int): String

    abstract fun initSelectionState(): SectionedSelectionState<Document>

    override fun getItemId(position: Int): Long {
        // Example: item 3 of section 1 gives (2 shl 32) + 3 = 8589934595, and a header at position
        // 5 gives Long.MAX_VALUE - 5.
        val relativePos: ItemCoord = getRelativePosition(position)
        return if (isHeader(position)) {
            // Header ids count down from Long.MAX_VALUE, so they stay far from item ids. Item ids
            // put (section + 1) in the upper 32 bits and the index in the lower 32 bits, so no two
            // items share an id. These ids back setHasStableIds(true) in init.
            Long.MAX_VALUE - position
        } else ((relativePos.section() + 1).toLong() shl 32) + relativePos.relativePos().toLong()
    }

    /**
     * Open so subclasses can supply their own header layout. onCreateViewHolder uses it for
     * VIEW_TYPE_HEADER.
     */
    @LayoutRes
    open fun getSectionResId(): Int {
        return R.layout.layout_document_grid_section
    }

    /**
     * sectionHeaderIndex is captured once so the click handlers report the header's absolute
     * position from this bind.
     */
    override fun onBindHeaderViewHolder(holder: CustomViewHolder, section: Int, expanded: Boolean) {
        val title = getSectionTitle(section)
        holder.txtTitle.text = title
        val sectionHeaderIndex = getSectionHeaderIndex(section)

        // The checkbox shows the section's selection state and is visible only while headers are
        // selectable.
        holder.sectionCheckbox?.run {
            isSelected = selectionState.isSelected(section)
            isVisible = headerSelectable!!
        }
        holder.documentsFound?.run {
            isVisible = isDocsFoundVisile
        }

        // Taps are forwarded only in multi-selection mode. Long presses are forwarded whenever
        // multi-selection is allowed, and they are always consumed.
        holder.itemView.setOnClickListener {
            if (isMultiSelectionAllowed && isSelectionMode) {
                eventListener?.onSectionClick(section, sectionHeaderIndex)
            }
        }
        holder.itemView.setOnLongClickListener {
            if (isMultiSelectionAllowed) {
                eventListener?.onSectionLongPress(section, sectionHeaderIndex)
            }
            true
        }

        // A blank title hides the header, and the post block below also sets its height to 0.
        holder.itemView.visibility = if (title.isBlank()) View.GONE else View.VISIBLE
        // Posted so the height change runs after the current layout pass. A visible header takes
        // the shared section height, or 0 if those params were never created.
        holder.itemView.post {
            val param = holder.itemView.layoutParams
            param.height = if (holder.itemView.isVisible) sectionLayoutParams?.height ?: 0 else 0
            holder.itemView.layoutParams = param
        }
    }

    /**
     * Stores the new criteria first, so the full rebind shows the matching date field on every
     * card.
     */
    open fun notifyDataSetChanged(sortCriteria: SortCriteria) {
        criteria = sortCriteria
        notifyDataSetChanged()
    }

    /**
     * Footers show the same section title as the header.
     */
    override fun onBindFooterViewHolder(holder: CustomViewHolder, section: Int) {
        val title = getSectionTitle(section)
        holder.txtTitle.text = title
    }

    /**
     * The click handlers set here capture doc and the positions from this bind, so they stay
     * correct only as long as rows are rebound after data changes.
     */
    override fun onBindViewHolder(
        holder: CustomViewHolder,
        section: Int,
        relativePosition: Int,
        absolutePosition: Int
    ) {
        val doc = getDocument(section, relativePosition)
        holder.itemView.isSelected = selectionState.isSelected(section, relativePosition)


        holder.chkItemSelection?.run {
            isVisible = isSelectionMode
        }
        // Only the first item of a section updates the docs-found container, and other rows leave
        // its visibility unchanged.
        holder.documentsFound?.run {
            if (relativePosition == 0) {
                isVisible = isSelectionMode
            }
        }

        holder.txtTitle.text = doc.title

        // UploadDate shows uploadDate, and ModificationDate shows modifiedDate in issue-date
        // format. Any other sort type shows issueDate. A missing date shows an empty string, and
        // the caption names the chosen date.
        if (criteria.type == DocumentSortType.UploadDate) {
            holder.txtDate?.text = doc.uploadDate?.formatUploadDate() ?: ""
            holder.txtSortDateTitle?.text = ResourceHelper.get(R.string.sort_upload_date)
        } else if (criteria.type == DocumentSortType.ModificationDate) {
            holder.txtDate?.text = doc.modifiedDate?.formatIssueDate() ?: ""
            holder.txtSortDateTitle?.text = ResourceHelper.get(R.string.sort_modification_date)
        } else {
            holder.txtDate?.text = doc.issueDate?.formatIssueDate() ?: ""
            holder.txtSortDateTitle?.text = ResourceHelper.get(R.string.sort_issue_date)
        }

        if (holder.imgView != null) {
            val previewPage = doc.getPreviewPage()
            // Passing thumbnailPath != null as isLocal means a document with a local thumbnail
            // never goes to the network.
            loadPage(doc.thumbnailPath != null, doc.thumbnailPath, previewPage, holder.imgView)
        }

        // Because && binds tighter than ||, this accepts any valid, non-deleted document, or any
        // document in BIN mode while selection mode is on.
        holder.itemView.setOnClickListener {
            if (doc.isValid() && !doc.deleted || displayMode == DocumentDisplayMode.BIN && isSelectionMode) {
                eventListener?.onDocumentClick(doc, section, relativePosition, absolutePosition)
            }
        }
        holder.itemView.setOnLongClickListener {
            // Long press is looser than tap: in BIN mode it is forwarded even outside selection
            // mode.
            if (doc.isValid() && !doc.deleted || displayMode == DocumentDisplayMode.BIN) {
                eventListener?.onDocumentLongPress(doc, section, relativePosition, absolutePosition)
            }
            true
        }
        // The count text is always set, but pageCountContainer below hides it for single-page
        // documents in layouts that have that container.
        holder.txtPages?.run {
            isVisible = true
            text = doc.pages.size.toString()
            holder.imgPages?.isVisible = true
        }

        updateLayoutForRecognitionStatus(doc, holder.txtTitle)
        // The remaining-days row appears only in BIN mode, with a modification date and a positive
        // day count. For example, 0 days hides it.
        if (displayMode == DocumentDisplayMode.BIN && doc.modifiedDate != null && doc.daysBeforePermanentlyDeleted > 0) {
            holder.remainingDaysLayout?.isVisible = true
            val remainingDays = doc.daysBeforePermanentlyDeleted
            holder.txtRemainingDays.text = ResourceHelper.getFormatted(R.string.remaining_days, remainingDays)
        } else {
            holder.remainingDaysLayout?.isVisible = false
        }

        // Layouts with a share-info view show the owner first, otherwise the shared and
        // active-conversation info, otherwise nothing. Layouts without it fall back to ownerLogo
        // and shareIcon, where the icon depends on sharedSpaces instead of conversations.
        if (holder.shareInfoView != null) {
            if (doc.owner != null) {
                holder.shareInfoView.isVisible = true
                holder.shareInfoView.displayOwnerInfo(doc.owner!!, serverRequestToken)
            } else if (doc.shared || doc.activeConversations.isNotEmpty()) {
                holder.shareInfoView.isVisible = true
                holder.shareInfoView.displayShareInfo(doc.shared, doc.activeConversations, serverRequestToken, 5)
            } else {
                holder.shareInfoView.isVisible = false
            }
        } else if (holder.ownerLogo != null) {
            if (doc.owner != null) {
                holder.shareIcon?.isVisible = false
                val owner = doc.owner!!
                showOwnerInfo(owner, serverRequestToken, holder.ownerLogo)
            } else {
                holder.ownerLogo.isVisible = false
                holder.shareIcon?.isVisible = doc.shared || doc.sharedSpaces.isNotEmpty()
            }
        }


        holder.pageCountContainer?.isVisible = doc.pages.size > 1

        // The tag view is shown only when the document has at least one tag.
        holder.tagInfoView?.run {
            if (doc.tags.size > 0) {
                isVisible = true
                holder.tagInfoView.displayTags(doc.tags)
            } else {
                isVisible = false
            }
        }

        // Swipable layout
        holder.deleteSwipeContainer?.setOnClickListener {
            // Each swipe action first closes the swipe layout, then forwards only valid,
            // non-deleted documents.
            holder.swipeLayout?.close()
            if (doc.isValid() && !doc.deleted) {
                eventListener?.onDeleteClick(doc)
            }
        }

        holder.shareSwipeContainer?.setOnClickListener {
            holder.swipeLayout?.close()
            if (doc.isValid() && !doc.deleted) {
                eventListener?.onShareClick(doc)
            }
        }

        holder.moreSwipeContainer?.setOnClickListener {
            holder.swipeLayout?.close()
            if (doc.isValid() && !doc.deleted) {
                eventListener?.onMoreClick(doc)
            }
        }

        // Applies the same tap and long-press rules as the item view, but closes any open swipe
        // first.
        holder.itemContainer?.setOnClickListener {
            holder.swipeLayout?.close()
            if (doc.isValid() && !doc.deleted || displayMode == DocumentDisplayMode.BIN && isSelectionMode) {
                eventListener?.onDocumentClick(doc, section, relativePosition, absolutePosition)
            }
        }
        holder.itemContainer?.setOnLongClickListener {
            if (doc.isValid() && !doc.deleted || displayMode == DocumentDisplayMode.BIN) {
                eventListener?.onDocumentLongPress(doc, section, relativePosition, absolutePosition)
            }
            true
        }

        // Swipe actions are hidden during selection, and swiping works only in DOCUMENTS mode
        // outside selection.
        holder.shareSwipeContainer?.isVisible = !isSelectionMode
        holder.deleteSwipeContainer?.isVisible = !isSelectionMode
        holder.moreSwipeContainer?.isVisible = !isSelectionMode
        holder.swipeLayout?.setSwipeEnabled(!isSelectionMode && displayMode == DocumentDisplayMode.DOCUMENTS)
    }

    /**
     * Fallback order: local path, then the remote preview when online and a page exists, then the
     * bundled default image. For example, with no thumbnail and no network, the default drawable
     * is loaded through an android.resource URI built from the package name and resource id.
     */
    fun loadPage(isLocal: Boolean, pagePreviewPath: String?, page: Page?, imageView: ImageView) {
        if (isLocal && pagePreviewPath != null) {
            imageView.load(pagePreviewPath)
        } else if (NetworkHelper.isOnline() && page != null) {
            imageView.load(page.getPreviewURL(), serverRequestToken, false, true)
        } else {
            imageView.load("android.resource://" + imageView.context.packageName + "/" + R.drawable.default_document_img)
        }
    }

    /**
     * Subclasses must call super because this is where the layout and the shared layout params are
     * chosen. The header type uses getSectionResId, and every other type uses getItemResId.
     */
    @CallSuper
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CustomViewHolder {
        val layout = if (viewType == VIEW_TYPE_HEADER) {
            getSectionResId()
        } else {
            getItemResId(itemDisplayType)
        }

        val view = LayoutInflater.from(parent.context).inflate(layout, parent, false)
        view.layoutParams = if (viewType == VIEW_TYPE_HEADER) {
            getSectionLayoutParams(view)
        } else {
            getItemLayoutParams(view)
        }
        return getViewHolder(view)
    }

    open fun getViewHolder(view: View): CustomViewHolder {
        return CustomViewHolder(view)
    }

    /**
     * The view argument is not read, and every item shares one MATCH_PARENT by WRAP_CONTENT params
     * instance.
     */
    fun getItemLayoutParams(view: View): StaggeredGridLayoutManager.LayoutParams {
        if (gridItemLayoutParams == null) {
            gridItemLayoutParams = StaggeredGridLayoutManager.LayoutParams(
                    MATCH_PARENT,
                    WRAP_CONTENT
            )
        }
        return gridItemLayoutParams!!
    }

    /**
     * The height is fixed by the first header inflated: the larger of its XML height and
     * sectionHeight, or 0 when sections are hidden. For example, an XML height of 96 with
     * sectionHeight -1 gives 96, and WRAP_CONTENT (-2) with -1 gives -1, that is MATCH_PARENT.
     */
    fun getSectionLayoutParams(view: View): StaggeredGridLayoutManager.LayoutParams {
        if (sectionLayoutParams == null) {
            sectionLayoutParams = StaggeredGridLayoutManager.LayoutParams(
                    MATCH_PARENT,
                    if (shouldShowSection) max(view.layoutParams?.height ?: -1, sectionHeight) else 0
            )
        }
        return sectionLayoutParams!!
    }

    /**
     * GridSmall falls to the else branch and gets the small grid layout.
     */
    open fun getItemResId(itemDisplayType: ItemDisplayType): Int {
        return when (itemDisplayType) {
            ItemDisplayType.GridLarge -> {
                R.layout.layout_document_lrg_grid_item
            }
            ItemDisplayType.List -> {
                R.layout.layout_document_list_item
            }
            else -> {
                R.layout.layout_document_small_grid_item
            }
        }
    }

    /**
     * Invoked by the selection state. With sections shown, the whole section is refreshed through
     * its header position. Otherwise only the one item is refreshed. Any exception, such as a
     * lookup on indexes that no longer exist, is logged instead of thrown.
     */
    override fun onSelectionStateItemSelectionChanged(sectionIndex: Int, itemIndex: Int, isSelected: Boolean) {
        try {
            if (shouldShowSection) {
                notifySectionChanged(getSectionHeaderIndex(sectionIndex), sectionIndex)
            } else {
                notifyItemChanged(getAbsolutePosition(sectionIndex, itemIndex))
            }
        } catch (e: Exception) {
            e.log()
        }
    }

    /**
     * If header selectability changed, everything is rebound so all checkboxes update. Otherwise
     * the header and the itemCount rows after it are refreshed. For example, a header at 4 with 3
     * items refreshes positions 4 through 7. This relies on items directly following their header.
     */
    fun notifySectionChanged(sectionPosition: Int, sectionIndex: Int) {
        val headerSelectable = isHeaderSelectable()
        if (this.headerSelectable != headerSelectable) {
            this.headerSelectable = headerSelectable
            notifyDataSetChanged()
        } else {
            notifyItemChanged(sectionPosition)
            val itemCount = getItemCount(sectionIndex)
            for (i in 1..itemCount) {
                notifyItemChanged(sectionPosition + i)
            }
        }
    }

    /**
     * Read documents get the regular font and plain text. Unread ones get a bold title with the
     * unread badge placed at its start.
     */
    fun updateLayoutForRecognitionStatus(document: Document, titleView: TextView) {
        if (document.read) {
            titleView.setTypeface(ResourceHelper.getFont(R.font.regular_font), Typeface.NORMAL)
            titleView.clearSpans()
        } else {
            titleView.setTypeface(titleView.typeface, Typeface.BOLD)
            titleView.setIconifiedText(document.title, unreadBadge, Gravity.START)
        }
    }

    /**
     * An owner with an id gets its logo loaded with the auth token. An owner without an id gets
     * the generic companies drawable on a white background.
     */
    fun showOwnerInfo(
        owner: Participant,
        authToken: String,
        logoImageView: LogoImageView
    ) {
        logoImageView.isVisible = true
        if (owner.id != null) {
            logoImageView.load(LogoImageView.Params(owner.logoDescriptor, null, authToken))
        } else {
            // Send default Company Image : Companies
            val drawable = ContextCompat.getDrawable(logoImageView.context, R.drawable.ic_companies_grey)!!
            logoImageView.loadCompany(drawable)
            logoImageView.setBackgroundColor(Color.WHITE)
        }
    }

    /**
     * Receives the user actions forwarded from headers, items and swipe actions. Every method is
     * called from bind-time click handlers, using the positions captured at that bind.
     */
    interface EventListener {
        fun onDocumentClick(document: Document, section: Int, docIndex: Int, absolutePosition: Int)
        fun onDocumentLongPress(document: Document, section: Int, docIndex: Int, absolutePosition: Int)
        fun onSectionClick(section: Int, absolutePosition: Int)
        fun onSectionLongPress(section: Int, absolutePosition: Int)
        fun onResetSelection()
        fun onDeleteClick(document: Document)
        fun onShareClick(document: Document)
        fun onMoreClick(document: Document)
    }

    /**
     * Looks up every view once. Any view missing from the inflated layout is null, which is why
     * binding uses safe calls for most of them. txtTitle and txtRemainingDays are used without a
     * null check.
     */
    open class CustomViewHolder(view: View) : SectionedViewHolder(view) {
        val txtTitle = view.findViewById<TextView>(R.id.text_title)
        val txtSortDateTitle = view.findViewById<TextView>(R.id.txt_sort_date_title)
        val txtDate = view.findViewById<TextView>(R.id.text_date)
        val imgView = view.findViewById<ImageView>(R.id.grid_item_img)
        val imgPages = view.findViewById<ImageView>(R.id.img_pages)
        val txtPages = view.findViewById<TextView>(R.id.txt_number_of_pages)
        val pageCountContainer = view.findViewById<ViewGroup>(R.id.page_count_container)
        val sectionCheckbox = view.findViewById<ImageView>(R.id.section_check_box)
        val chkItemSelection = view.findViewById<ImageView>(R.id.selection_chk_img)
        val tagInfoView = view.findViewById<DocumentTagInfoView>(R.id.document_tag_info_view)
        val shareInfoView = view.findViewById<DocumentShareInfoView>(R.id.share_info_view)
        val ownerLogo = view.findViewById<LogoImageView>(R.id.owner_logo)
        val shareIcon = view.findViewById<ImageView>(R.id.share_logo)
        val imgDocUploading = view.findViewById<ImageView>(R.id.document_uploading_img)
        val swipeLayout = view.findViewById<SwipeLayout>(R.id.swipe_layout)
        val shareSwipeContainer = view.findViewById<ViewGroup>(R.id.share_container)
        val deleteSwipeContainer = view.findViewById<ViewGroup>(R.id.delete_container)
        val moreSwipeContainer = view.findViewById<ViewGroup>(R.id.more_container)
        val itemContainer = view.findViewById<ViewGroup>(R.id.item_container)
        val remainingDaysLayout = view.findViewById<ViewGroup>(R.id.remaining_days_layout)
        val txtRemainingDays = view.findViewById<TextView>(R.id.txt_remaining_days)
        val documentsFound = view.findViewById<ViewGroup>(R.id.docs_found_container)
    }

    /**
     * Chooses the item layout in getItemResId. The type is read when a view holder is created, not
     * when one is bound.
     */
    enum class ItemDisplayType {
        GridSmall, GridLarge, List
    }
}
