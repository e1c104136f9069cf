/*
 * Lists boxes for the user to pick one, building on BoxAdapter's list, selection and click
 * handling. Each new row gets a layout by view type, and the optional drawables and text colors
 * passed to the constructor are applied to it. A tap selects the row before the base class handles
 * the click. When allowView is set, a view-documents button and separator appear only on the row
 * whose box is still the one selected at construction. That button reports the box through
 * onNavigateToDocInBoxClicked.
 */
package com.dorbenor.android.views.fileeebox

import android.content.res.ColorStateList
import android.graphics.drawable.StateListDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.views.layouts.helper.CustomAdapter
import com.dorbenor.shared.clients.data.model.dorbenorBox.DorbenorBox
import io.realm.kotlin.ext.isValid

class SelectBoxAdapter(
        boxList: List<DorbenorBox>,
        selectedBoxId: String? = null,
        listener: CustomAdapter.OnItemClickListener? = null,
        private val allowView: Boolean = false,
        private val checkIconDrawbale: StateListDrawable? = null,
        private val itemSelector: StateListDrawable? = null,
        private val diyItemSelector: StateListDrawable? = null,
        private val textColorSelector: ColorStateList? = null,
        eventListener: EventListener? = null
): BoxAdapter(boxList, selectedBoxId, listener, eventListener) {

    // Box selected when the adapter was created; only it offers the view-documents button
    private val alreadySelectedBox: String?


    interface EventListener: BoxAdapter.EventListener {
        fun onNavigateToDocInBoxClicked(boxId: String)
    }

    init {
        // Fixed at construction from the base class's selectedBox; later selection changes update
        // selectedBox but never this value.
        alreadySelectedBox = selectedBox
    }

    override fun getItemResId(viewType: Int): Int {
        return when(viewType) {
            itemTypeDIYBox -> R.layout.layout_select_diy_box_item
            else -> R.layout.layout_select_box_item
        }
    }

    override fun onItemClick(index: Int) {
        setSelected(index)
        super.onItemClick(index)
    }

    override fun uponCreateViewHolder(parent: ViewGroup, viewType: Int): CustomViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(getItemResId(viewType), parent, false)
        if (checkIconDrawbale != null) {
            val checkIconView = view.findViewById<ImageView>(R.id.ic_check)
            // Each row gets its own drawable from the shared constant state, so one row's pressed
            // or checked state does not show on other rows; `!!` throws if the drawable has no
            // constant state.
            checkIconView.setImageDrawable(checkIconDrawbale.constantState!!.newDrawable())
        }
        // Backgrounds are replaced only when both selectors are given; passing just one leaves the
        // layout's own background.
        if (diyItemSelector != null && itemSelector != null) {
            view.background = (if (viewType == itemTypeDIYBox) {
                diyItemSelector
            } else {
                itemSelector
            }).constantState!!.newDrawable()
        }
        
        // Both row layouts must contain txt_box_number and txt_box_title, or setTextColor is
        // called on null and throws.
        if (textColorSelector != null) {
            val number = view.findViewById<TextView>(R.id.txt_box_number)
            val title = view.findViewById<TextView>(R.id.txt_box_title)

            number.setTextColor(textColorSelector)
            title.setTextColor(textColorSelector)
        }

        return CustomViewHolder(view)
    }

    override fun uponBindViewHolder(viewHolder: CustomViewHolder, position: Int) {
        super.uponBindViewHolder(viewHolder, position)

        val dorbenorBox = boxList[position]
        // True only for a non-null, still-valid Realm box that is both the current and the initial
        // selection. Example: built with "A", the user taps "B": no row shows the button; tapping
        // "A" again shows it on A.
        val selected = dorbenorBox != null && dorbenorBox.isValid() && dorbenorBox.fId == selectedBox && dorbenorBox.fId == alreadySelectedBox

        if (allowView) {
            viewHolder.viewDocBtn?.visibility = if (selected) View.VISIBLE else View.GONE
            viewHolder.separator?.visibility = if (!selected) View.GONE else View.VISIBLE

            // The listener is set on every bind but only acts if the row was selected when bound;
            // it reads selectedBox at click time.
            viewHolder.viewDocBtn?.setOnClickListener {
                if (selected)
                    (eventListener as EventListener?)?.onNavigateToDocInBoxClicked(selectedBox!!)
            }
        }
    }
}
