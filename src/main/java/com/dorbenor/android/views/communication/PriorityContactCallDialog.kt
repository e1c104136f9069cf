/*
 * Shows contacts in a bottom sheet, one tappable row each, built by PriorityContactAdapter inside
 * a vertical LinearLayout. A tap reports the chosen contact to eventListener and then closes the
 * sheet.
 */
package com.dorbenor.android.views.communication

import android.content.Context
import android.view.ViewGroup
import android.widget.LinearLayout

import com.google.android.material.bottomsheet.BottomSheetDialog

import io.dorbenor.shared.domain.dtos.communication.participants.ContactInformation

class PriorityContactCallDialog(
    context: Context,
    val eventListener: EventListener
) : BottomSheetDialog(context) {

    /**
     * Rebuilds the content on every call and then calls the inherited no-argument show to display
     * it.
     */
    fun show(infoList: List<ContactInformation>) {
        val mainContainer = LinearLayout(context)
        mainContainer.orientation = LinearLayout.VERTICAL
        initView(infoList, mainContainer)
        setContentView(
            mainContainer,
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        )
        show()
    }

    /**
     * The adapter is used only as a row factory, not attached to a list view, so every row is
     * created at once. Each row captures its index i to look up its contact on click.
     */
    fun initView(infoList: List<ContactInformation>, mainContainer: ViewGroup) {
        val adapter = PriorityContactAdapter(context, infoList)
        for (i in 0 until adapter.count) {
            val view = adapter.getView(i, null, mainContainer)
            view.setOnClickListener { onContactClick(adapter.getItem(i)!!) }
            mainContainer.addView(view)
        }
    }

    /**
     * The listener runs before dismiss and receives this dialog along with the contact.
     */
    fun onContactClick(contactInfo: ContactInformation) {
        eventListener.onCallContactClick(this, contactInfo)
        dismiss()
    }

    interface EventListener {

        fun onCallContactClick(dialog: PriorityContactCallDialog, contactInfo: ContactInformation)
    }
}
