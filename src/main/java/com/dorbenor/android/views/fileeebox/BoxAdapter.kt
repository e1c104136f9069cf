/*
 * Binds a private, mutable copy of a box list to rows and tracks one selected box by its fId
 * rather than by its position. A valid, non-deleted box gets a view type based on whether it is a
 * DIY product, and that type picks the layout to inflate. Any other position gets its type from
 * the base adapter. Binding fills in the title, number, page count, DIY label and height
 * indicator. Taps go to eventListener after the swipe layout closes, and a long press opens it.
 * Selection changes and notifyDataSetChanged(list) redraw every row, but updateDataSet only swaps
 * the data.
 */
package com.dorbenor.android.views.fileeebox

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.daimajia.swipe.SwipeLayout
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.utils.extensions.getDisplayName
import com.dorbenor.android.views.layouts.BoxHeightIndicatorView
import com.dorbenor.android.views.layouts.helper.CustomAdapter
import com.dorbenor.shared.clients.data.model.dorbenorBox.DorbenorBox
import io.dorbenor.shared.utils.DorbenorBoxHeightCalculator
import io.realm.kotlin.ext.isValid

/**
 * Displays a list of dorbenor boxes.
 */
open class BoxAdapter(
    boxList: List<DorbenorBox>,
    selectedBox: String? = null,
    listener: CustomAdapter.OnItemClickListener?,
    val eventListener: EventListener? = null,
) : CustomAdapter<BoxAdapter.CustomViewHolder>(listener) {

    /**
     * Holds the fId of the selected box, not an index, so rows are matched by id each time they
     * are bound.
     */
    var selectedBox: String? = selectedBox
        private set

    /**
     * The constructor list is copied, so updates clear and refill only this adapter's own list.
     */
    val boxList: ArrayList<DorbenorBox> = ArrayList(boxList)

    /**
     * Formatted with the adapter's locale and each box's boxNr in uponBindViewHolder.
     */
    private var formatString = ResourceHelper.get(R.string.box_number_format)
    private val diyLabel = ResourceHelper.get(R.string.diy_label)

    private var locale = ResourceHelper.getLocale()

    private val heightCalculator = DorbenorBoxHeightCalculator()

    /**
     * Two distinct view-type values returned by getNormalItemViewType; getItemResId gives its own
     * layout only to itemTypeDIYBox.
     */
    private val itemTypeRegularBox = 1001
    val itemTypeDIYBox = 2001

    /**
     * An out-of-range index makes getItem return null, so the selection stays as it is and nothing
     * is redrawn.
     */
    fun setSelected(index: Int) {
        val box = getItem(index)
        box?.let {
            selectedBox = it.fId
            this@BoxAdapter.notifyDataSetChanged()
        }
    }

    fun clearSelection() {
        selectedBox = null
        this@BoxAdapter.notifyDataSetChanged()
    }

    /**
     * Clears the internal list and adds the provided data
     *
     * @param boxList the new list to be bound
     */
    fun updateDataSet(boxList: List<DorbenorBox>) {
        // Clears and refills the list without notifying the view; the caller must notify, as
        // notifyDataSetChanged(list) does.
        this.boxList.clear()
        this.boxList += boxList
    }

    /**
     * Clears the adapter-internal list and insert the new data.
     * Visibility is notified to views.
     */
    fun notifyDataSetChanged(boxList: List<DorbenorBox>) {
        updateDataSet(boxList)
        notifyDataSetChanged()
    }

    override fun getCount() = boxList.size

    /**
     * getOrNull returns null for a negative or too-large index instead of throwing.
     */
    fun getItem(index: Int): DorbenorBox? = boxList.getOrNull(index)

    /**
     * Header and footer holders wrap an empty full-width FrameLayout, so every lookup in
     * CustomViewHolder finds nothing and all its fields are null.
     */
    override fun uponCreateHeaderFooterViewHolder(parent: ViewGroup, viewType: Int): CustomViewHolder {
        return CustomViewHolder(FrameLayout(parent.context).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        })
    }

    override fun getNormalItemViewType(position: Int): Int {
        val box = getItem(position)
        // A missing box, a Realm object that is no longer valid, or a box marked deleted falls
        // through to the base adapter's view type.
        if (box != null && box.isValid() && !box.deleted) {
            if (box.isDIYProduct())
                return itemTypeDIYBox
            return itemTypeRegularBox
        } else {
            return super.getNormalItemViewType(position)
        }
    }

    fun getSelectedItem(): DorbenorBox? = boxList.find { it.fId == selectedBox }

    /**
     * With exactly one header that is selected, this returns null even if selectedBox is set.
     */
    fun getCurrentSelectedId(): String? {
        if (headerCount == 1) {
            if (getHeader(0)?.isSelected == true) {
                return null
            }
        }

        return selectedBox
    }

    fun getSelectedItemIndex(): Int {
        // Returns -1 when header 0 is selected or when no box matches the fId. Otherwise it
        // returns the box's list position; for example, a selected third box gives 2.
        val headerSelected = getHeader(0)?.isSelected ?: false

        if (headerSelected) {
            return -1
        }

        for ((i, item) in boxList.withIndex()) {
            if (item.fId == selectedBox)
                return i
        }
        return -1
    }

    @SuppressLint("SetTextI18n")
    override fun uponBindViewHolder(viewHolder: CustomViewHolder, position: Int) {
        val box = boxList[position]

        // Only valid Realm objects are bound; for an invalid one the holder's views keep whatever
        // they showed before.
        box?.takeIf { it.isValid() }?.let {
            viewHolder.itemView.isSelected = box.fId == selectedBox
            // boxName, boxNumber and boxHeightIndicator are force-unwrapped, so both item layouts
            // must contain those ids or binding throws.
            viewHolder.boxName!!.text = it.getDisplayName()
            viewHolder.boxNumber!!.text = String.format(locale, formatString, it.boxNr)
            // A DIY box shows the bare page count, e.g. 42 becomes "42". Other boxes append a
            // suffix, e.g. 42 becomes "42/600".
            viewHolder.boxDocumentCount?.text = if (it.isDIYProduct()) {
                it.totalPageCount.toString()
            } else {
                it.totalPageCount.toString() + "/600"
            }
            // txt_diy is looked up on each bind because it is not a holder field, and it does
            // nothing in a layout without it. DIY+ products get "+" appended to the label.
            viewHolder.itemView.findViewById<TextView?>(R.id.txt_diy)?.text =
                if (it.isDIYPlusProduct()) {
                    diyLabel + "+"
                } else {
                    diyLabel
                }
            val docs = it.documents
            // The indicator is placed at the relative position the calculator gives for the box's
            // last document. A box with no documents resets it to 0.0.
            if (docs.size > 0) {
                val pos = heightCalculator.calcOffset(box, docs.last().documentId)
                viewHolder.boxHeightIndicator!!.setIndicatorHeightAsPercentage(pos.relativePosition, true)
            } else {
                viewHolder.boxHeightIndicator!!.setIndicatorHeightAsPercentage(0.0, true)
            }

            // The listeners are replaced on every bind, so they always act on the box bound most
            // recently. Closing the swipe layout first keeps it from staying open on a recycled
            // row.
            viewHolder.editContainer?.setOnClickListener {
                viewHolder.swipeLayout?.close()
                eventListener?.onEditBoxClicked(box)
            }
            viewHolder.itemContainer?.setOnClickListener {
                viewHolder.swipeLayout?.close()
                eventListener?.onBoxClicked(box)
            }
            // Returning true consumes the long press, so the container's click listener does not
            // also fire.
            viewHolder.itemContainer?.setOnLongClickListener {
                viewHolder.swipeLayout?.open()
                true
            }
        }
    }

    override fun uponCreateViewHolder(parent: ViewGroup, viewType: Int): CustomViewHolder {
        val itemResId = getItemResId(viewType)
        return CustomViewHolder(
            LayoutInflater.from(parent.context).inflate(itemResId, parent, false)
        )
    }

    /**
     * Open so subclasses can map view types to other layouts; a regular box or any unknown type
     * uses fileeebox_item.
     */
    open fun getItemResId(viewType: Int): Int =
        when (viewType) {
            itemTypeDIYBox -> {
                R.layout.fileeebox_item_diy
            }
            else -> {
                R.layout.fileeebox_item
            }
        }


    /**
     * Every view lookup is nullable because header and footer holders, and layouts without some of
     * these ids, return null.
     */
    class CustomViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val itemContainer: ViewGroup? = view.findViewById(R.id.item_container) as ViewGroup?
        val boxName: TextView? = view.findViewById(R.id.txt_box_title) as TextView?
        val boxNumber: TextView? = view.findViewById(R.id.txt_box_number) as TextView?
        val boxHeightIndicator: BoxHeightIndicatorView? = view.findViewById(R.id.box_height_indicator) as BoxHeightIndicatorView?
        val boxDocumentCount: TextView? = view.findViewById(R.id.txt_document_count) as TextView?
        val swipeLayout: SwipeLayout? = view.findViewById(R.id.swipe_layout) as SwipeLayout?
        val editContainer: ViewGroup? = view.findViewById(R.id.edit_container) as ViewGroup?
        val viewDocBtn: ViewGroup? = view.findViewById(R.id.btn_view_document) as ViewGroup?
        val separator: View? = view.findViewById(R.id.divider)
    }

    interface EventListener {
        fun onBoxClicked(dorbenorBox: DorbenorBox)
        fun onEditBoxClicked(dorbenorBox: DorbenorBox)
    }
}
