/*
 * Adapts a sectioned document grid or list for picking documents, adding per-item and per-section
 * checkboxes on top of the parent adapter's binding. Each row is first filled by the parent, then
 * has its sharing and swipe controls hidden, then gets one of three renderings: pending upload (no
 * checkbox), selectable (checkbox wired to toggleSelection) or preselected (a fixed check image,
 * forced selected). Preselection is matched by fId against the preSelected list, and the selection
 * state is a PreSelectedSectionedSelectionState seeded with that same list. When a branding
 * company is given, new view holders get backgrounds whose outline and fill colours follow the
 * view's selected and activated states.
 */
package com.dorbenor.android.views.documents

import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView

import androidx.annotation.ColorInt

import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.utils.ColorUtil
import com.dorbenor.android.utils.getIntPxForDp
import com.dorbenor.android.utils.getPxForDp
import com.dorbenor.android.utils.extensions.getPrimaryColor
import com.dorbenor.android.utils.extensions.setEnabledState
import com.dorbenor.android.views.layouts.helper.PreSelectedSectionedSelectionState
import com.dorbenor.android.views.layouts.helper.SectionedSelectionState
import com.dorbenor.shared.clients.data.model.company.Company
import com.dorbenor.shared.clients.data.model.document.Document
import com.dorbenor.shared.clients.data.model.enums.UploadStatus
import com.dorbenor.shared.clients.extensions.getFIds
import com.dorbenor.shared.clients.helpers.SortCriteria

import io.realm.kotlin.ext.isValid

/**
 * preSelected is kept as a property because both isPreselected overloads and initSelectionState
 * read it; when it is null, isPreselected returns false for every document and every section.
 */
open class SelectDocListGridAdapter(
    sectionedDocs: Map<String, List<Document>>?,
    val preSelected: List<Document>?,
    serverRequestToken: String,
    isMultiSelectAllowed: Boolean,
    criteria: SortCriteria,
    itemDisplayType: ItemDisplayType = ItemDisplayType.GridLarge,
    selection: SectionedSelectionState<Document>? = null,
    override val selectionEventListener: SectionedSelectionState.SelectionEventListener<Document>,
brandingCompany: Company? = null
) :
    PreSelectDocListGridAdapter(
        sectionedDocs,
        preSelected,
        serverRequestToken,
        isMultiSelectAllowed,
        criteria,
        itemDisplayType,
        selection,
        selectionEventListener,
        brandingCompany
    ) {

    override fun onBindHeaderViewHolder(
        holder: CustomViewHolder,
        section: Int,
        expanded: Boolean
    ) {
        super.onBindHeaderViewHolder(holder, section, expanded)

        val showSelctionDocViewHolder = holder as SelectDocViewHolder

        // The listener is cleared before isChecked is set, so restoring the checked state on a
        // recycled header cannot fire a listener left from an earlier bind.
        showSelctionDocViewHolder.chkSelection?.setOnCheckedChangeListener(null)
        // A section whose documents are all preselected is shown disabled and checked, so the user
        // cannot change it.
        showSelctionDocViewHolder.itemView.setEnabledState(!isPreselected(section))
        showSelctionDocViewHolder.chkSelection?.isChecked = selectionState!!.isSelected(section) || isPreselected(section)
        showSelctionDocViewHolder.chkSelection?.visibility = if (headerSelectable!!) View.VISIBLE else View.GONE
    }


    override fun onBindViewHolder(holder: CustomViewHolder, section: Int, relativePosition: Int, absolutePosition: Int) {
        super.onBindViewHolder(holder, section, relativePosition, absolutePosition)

        val showSelctionDocViewHolder = holder as SelectDocViewHolder
        // Cleared up front so that isChecked changes made by the render functions below do not
        // call toggleSelection through a listener from an earlier bind.
        showSelctionDocViewHolder.chkSelection!!.setOnCheckedChangeListener(null)

        // Selection rows never offer sharing or swipe actions, whatever the parent binding turned
        // on.
        holder.shareIcon?.visibility = View.GONE
        holder.shareSwipeContainer?.visibility = View.GONE
        holder.deleteSwipeContainer?.visibility = View.GONE
        holder.swipeLayout?.isSwipeEnabled = false

        val document = getDocument(section, relativePosition)
        // A Realm object that is no longer valid, or a document flagged deleted, keeps only the
        // parent's binding and the cleared listener; no selection rendering is applied.
        if(!document.isValid() || document.deleted) {
            return
        }

        if(document.uploadState == UploadStatus.DOCUMENT_STATUS_UPLOAD_PENDING) {
            renderPendingView(showSelctionDocViewHolder, absolutePosition)
        } else {
            renderView(showSelctionDocViewHolder, absolutePosition)
        }

        // Runs after the normal or pending rendering so that it overrides their checkbox
        // visibility and listener for preselected documents.
        if(isPreselected(document)) {
            renderPreselectedView(showSelctionDocViewHolder, absolutePosition)
        }
    }

    /**
     * Membership is by fId only. Example: preSelected fIds [a, b] and a document with fId b gives
     * true; fId c gives false.
     */
    fun isPreselected(document: Document?) : Boolean {

        val fIds = preSelected?.getFIds()

        return (fIds?.let{ document?.fId in fIds }) ?: false
    }

    /**
     * True when every fId in the section also appears in preSelected. Example: section [a, b] with
     * preSelected [a, b, c] gives true, section [a, d] gives false. An empty section gives true
     * whenever preSelected is non-null, because containsAll of an empty collection is true.
     */
    fun isPreselected(section: Int) : Boolean {

        val documentFIds = getDocuments(section).getFIds()
        val preSelectedDocumentFIds = preSelected?.getFIds()

        return (preSelectedDocumentFIds?.let{ preSelectedDocumentFIds.containsAll(documentFIds) }) ?: false
    }

    /**
     * The checkbox first mirrors itemView.isSelected, and only then is the listener attached, so
     * this bind does not itself toggle the selection. Any later check change calls toggleSelection
     * with the adapter-wide position.
     */
    open fun renderView(holder: SelectDocViewHolder, position: Int) {
        holder.imgDocUploading?.visibility = View.GONE
        holder.chkSelection!!.visibility = View.VISIBLE
        holder.chkSelection!!.isChecked = holder.itemView.isSelected
        holder.preSelectionChkImg!!.visibility = View.GONE

        holder.chkSelection!!.setOnCheckedChangeListener{ _, _ -> toggleSelection(position) }
    }

    /**
     * Upload-pending documents cannot be selected: the listener is removed and the checkbox
     * hidden, leaving the uploading indicator visible.
     */
    open fun renderPendingView(holder: SelectDocViewHolder, position: Int) {
        holder.chkSelection!!.setOnCheckedChangeListener(null)
        holder.imgDocUploading?.visibility = View.VISIBLE
        holder.chkSelection!!.visibility = View.GONE
        holder.preSelectionChkImg!!.visibility = View.GONE
    }

    /**
     * Setting itemView.isSelected makes the state-dependent branded backgrounds show their
     * selected colours; the checkbox is swapped for a static image with no listener, so the item
     * cannot be toggled.
     */
    open fun renderPreselectedView(holder: SelectDocViewHolder, position: Int) {
        holder.chkSelection!!.setOnCheckedChangeListener(null)
        holder.itemView.isSelected = true
        holder.chkSelection!!.visibility = View.GONE
        holder.preSelectionChkImg!!.visibility = View.VISIBLE
    }

    /**
     * Every display type other than GridLarge and List falls back to the small-grid layout.
     */
    override fun getItemResId(itemDisplayType: ItemDisplayType): Int {
        return when (itemDisplayType) {
            ItemDisplayType.GridLarge -> R.layout.layout_doc_lrg_grid_item_selection
            ItemDisplayType.List -> R.layout.layout_doc_list_item_selection
            else -> R.layout.layout_doc_small_grid_item_selection
        }
    }

    /**
     * A null preSelected list becomes empty, so the selection state always starts from a non-null
     * list.
     */
    override fun initSelectionState(): SectionedSelectionState<Document> = PreSelectedSectionedSelectionState(sections, preSelected
        ?: emptyList(), selectionEventListener)


    /**
     * Branded backgrounds are applied only when brandingCompany is set; any other display type
     * keeps the layout's own backgrounds. The safe calls skip a layout that lacks the targeted id.
     */
    override fun getViewHolder(view: View): CustomViewHolder {
        brandingCompany?.let { company ->
            when (itemDisplayType) {
                ItemDisplayType.GridLarge -> {
                    view.findViewById<ViewGroup>(R.id.item_container)
                        ?.background = getLargeGridItemBackground(company.getPrimaryColor())
                    view.findViewById<ViewGroup>(R.id.constraintLayout)
                        ?.background = getLargeGridBottomViewBg(company.getPrimaryColor())
                }
                ItemDisplayType.List -> {
                    view.findViewById<ViewGroup>(R.id.item_container)
                        ?.background = getListItemBackground(company.getPrimaryColor())
                }
                ItemDisplayType.GridSmall -> {
                    view.findViewById<ViewGroup>(R.id.item_container)
                        ?.background = getSmallGridItemBackground(company.getPrimaryColor())
                }
                else -> {}
            }
        }
        return SelectDocViewHolder(view)
    }

    /**
     * A 1dp outline with 4dp corners whose stroke turns to the branding colour when the view is
     * selected or activated.
     */
    fun getLargeGridItemBackground(@ColorInt color: Int): Drawable {
        val shape = GradientDrawable()
        val strokeWidth = getIntPxForDp(1f)
        val colorStateList = getOutlineSelectorColor(color)
        shape.setStroke(strokeWidth, colorStateList)
        shape.setCornerRadius(getPxForDp(4f))
        return shape
    }

    /**
     * Fill for the large grid's bottom part: white by default and the branding colour at 8% alpha
     * when selected or activated, with only the bottom corners rounded to the same 4dp as the
     * outline.
     */
    fun getLargeGridBottomViewBg(@ColorInt color: Int): Drawable {
        val bottomView = GradientDrawable()
        val backgroundStateList = getLargeGridBackgroundSelectorColor(color)
        bottomView.color = backgroundStateList
        val imageRoundedCorner = 4f
        // The last pair, unlabelled here, is the bottom-left radius.
        bottomView.cornerRadii = floatArrayOf(
                0f, 0f, // 0 : Top Left
                0f, 0f, // 1 : Top Right
                getPxForDp(imageRoundedCorner), getPxForDp(imageRoundedCorner), // 2 : Bottom Right
                getPxForDp(imageRoundedCorner), getPxForDp(imageRoundedCorner))

        return bottomView
    }

    /**
     * Two layers: a state-dependent fill underneath and a 1dp outline with 4dp corners on top. In
     * GridSmall mode the outline's default colour is transparent, so the border shows only when
     * selected or activated.
     */
    fun getSmallGridItemBackground(@ColorInt color: Int): Drawable {
        val backgroundRect = GradientDrawable()
        backgroundRect.color = getBackgroundSelectorColor(color)
        val topRect = GradientDrawable()
        topRect.setStroke(getIntPxForDp(1f), getOutlineSelectorColor(color))
        topRect.setCornerRadius(getPxForDp(4f))
        return LayerDrawable(arrayOf(backgroundRect, topRect))
    }

    /**
     * Same layering as the small grid, but with square corners, and because the display type is
     * List the outline's default colour is the grey resource.
     */
    fun getListItemBackground(@ColorInt color: Int): Drawable {
        val backgroundRect = GradientDrawable()
        backgroundRect.color = getBackgroundSelectorColor(color)
        val topRect = GradientDrawable()
        topRect.setStroke(getIntPxForDp(1f), getOutlineSelectorColor(color))
        return LayerDrawable(arrayOf(backgroundRect, topRect))
    }

    /**
     * ColorStateList picks the first state set that matches, so selected is checked first, then
     * activated; the empty last set is the default for every other state.
     */
    fun getOutlineSelectorColor(brandingColor: Int): ColorStateList {
        val alphaColor =
            if (itemDisplayType == ItemDisplayType.GridSmall) {
                android.R.color.transparent
            } else {
                R.color.gray_700_alpha32
            }

        return ColorStateList(
                arrayOf(
                    intArrayOf(android.R.attr.state_selected),
                    intArrayOf(android.R.attr.state_activated),
                    intArrayOf()
                ), intArrayOf(
            brandingColor,
            brandingColor,
                ResourceHelper.getColor(alphaColor)
        )
        )
    }

    fun getBackgroundSelectorColor(brandingColor: Int): ColorStateList {
        val colorDefault = ResourceHelper.getColor(android.R.color.transparent)
        val selectedColor = ColorUtil.getColorWithAlpha(brandingColor, 0.08f)

        return ColorStateList(
                arrayOf(
                    intArrayOf(android.R.attr.state_selected),
                    intArrayOf(android.R.attr.state_activated),
                    intArrayOf()
                ),
                intArrayOf(
                    selectedColor,
                    selectedColor,
                    colorDefault
                )
        )
    }

    /**
     * Same as getBackgroundSelectorColor except that the default is white instead of transparent.
     */
    fun getLargeGridBackgroundSelectorColor(brandingColor: Int): ColorStateList {
        val colorDefault = ResourceHelper.getColor(R.color.white)
        val selectedColor = ColorUtil.getColorWithAlpha(brandingColor, 0.08f)

        return ColorStateList(
                arrayOf(
                    intArrayOf(android.R.attr.state_selected),
                    intArrayOf(android.R.attr.state_activated),
                    intArrayOf()
                ),
                intArrayOf(
                    selectedColor,
                    selectedColor,
                    colorDefault
                )
        )
    }



    override fun getSectionResId() = R.layout.layout_document_grid_section_selection


    /**
     * Both views are looked up once per holder; findViewById gives null when the inflated layout
     * lacks the id, and the render functions use !! on them.
     */
    inner class SelectDocViewHolder(view: View) : CustomViewHolder(view) {
        val chkSelection: CheckBox?
        val preSelectionChkImg: ImageView?

        init {
            chkSelection = view.findViewById(R.id.selection_chk)
            preSelectionChkImg = view.findViewById(R.id.selection_chk_img)
        }
    }

}
