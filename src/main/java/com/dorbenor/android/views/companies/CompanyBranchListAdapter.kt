/*
 * Displays a company's branch contacts as swipeable cards in a RecyclerView, one card per contact
 * from the adapter's own list. Binding fills each card from its contact: the edit icon shows only
 * for editable contacts, phone and email rows show only when they have values, and the highlight
 * strip shows only on the main contact. Callers refresh the cards through
 * notifyDataSetChanged(contacts, mainContactId), which stores the new main id and list before
 * asking for a redraw. Edit taps go from the view holder to ContactEventListener.
 */
package com.dorbenor.android.views.companies

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.daimajia.swipe.adapters.RecyclerSwipeAdapter
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.utils.extensions.arrayListOf
import com.dorbenor.android.utils.extensions.applyTint
import com.dorbenor.android.utils.extensions.getInteractionColor
import com.dorbenor.android.utils.extensions.getPrimaryColor
import com.dorbenor.android.utils.extensions.render
import com.dorbenor.shared.clients.data.model.company.Contact
import com.dorbenor.shared.clients.extensions.canEdit
import com.dorbenor.shared.clients.extensions.getFormattedAddress
import com.dorbenor.shared.clients.extensions.getLogoDescriptor

import java.util.ArrayList

class CompanyBranchListAdapter(companyContacts: List<Contact>?, private var mainContactId: String?, val eventListener: ContactEventListener,
                               private val authToken: String) : RecyclerSwipeAdapter<CompanyBranchListAdapter.CustomViewHolder>() {

    /**
     * Backing list for the adapter; item counts, binding and getItem all index into it.
     */
    private var allContacts: ArrayList<Contact> = arrayListOf(companyContacts)

    override fun getItemCount(): Int = allContacts.size

    /**
     * Every row uses the same swipe layout id, whatever its position.
     */
    override fun getSwipeLayoutResourceId(position: Int): Int = R.id.swipe_layout

    override fun onBindViewHolder(holder: CustomViewHolder, position: Int) {
        val contact = getItem(position)
        // The edit icon is found by tag and may be missing, so layouts without it skip this block.
        holder.edit_branch?.let { editBranch ->
            editBranch.applyTint(ResourceHelper.getColor(R.color.dark_alpha_99))
            if (contact.canEdit()) {
                editBranch.visibility = View.VISIBLE
            } else {
                editBranch.visibility = View.GONE
            }
        }
        // Brand colours and the logo are set only when the contact has a company.
        contact.company?.let {
            holder.cardHighlight.setBackgroundColor(it.getPrimaryColor())
            holder.mail_txt.setTextColor(it.getInteractionColor())
            holder.phone_txt.setTextColor(it.getInteractionColor())
            it.getLogoDescriptor().render(holder.contact_img, holder.contact_initials_txt, authToken)
        }
        // Kotlin compares these nullable strings by value, so null == null is true. If both ids
        // are null the card is highlighted, but a null mainContactId with a non-null fId hides it.
        holder.cardHighlight.visibility = if (contact.fId == mainContactId) View.VISIBLE else View.GONE
        holder.contact_branch_name.setText(contact.companyName)
        holder.address_content.setText(contact.getFormattedAddress())
        // A null or empty number hides the whole row, and the text is set only when the row is
        // shown.
        if (contact.phoneNumber.isNullOrEmpty()) {
            holder.phone_container.visibility = View.GONE
        } else {
            holder.phone_container.visibility = View.VISIBLE
            holder.phone_txt.setText(contact.phoneNumber)
        }
        if (contact.email.isNullOrEmpty()) {
            holder.mail_container.visibility = View.GONE
        } else {
            holder.mail_container.visibility = View.VISIBLE
            holder.mail_txt.setText(contact.email)
        }
    }

    /**
     * Replaces the contents of the list. A null list leaves it empty. This method does not notify
     * the view, so callers must refresh it themselves.
     */
    fun updateDataSet(contacts: List<Contact>?) {
        allContacts.clear()
        contacts?.let { allContacts.addAll(contacts) }
    }

    /**
     * The main id is stored before the redraw so that rebinding highlights the new main contact.
     */
    fun notifyDataSetChanged(contacts: List<Contact>?, mainContactId: String?) {
        this.mainContactId = mainContactId
        updateDataSet(contacts)
        notifyDataSetChanged()
    }

    /**
     * An out-of-range position throws IndexOutOfBoundsException.
     */
    fun getItem(position: Int) = allContacts[position]

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CustomViewHolder {
        val v = LayoutInflater.from(parent.context)
                .inflate(R.layout.layout_contact_branch_item, parent, false)
        return CustomViewHolder(v)
    }

    /**
     * Declared inner so the click handler can reach getItem and eventListener.
     */
    inner class CustomViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        val cardHighlight = view.findViewById<View>(R.id.card_highlight)
        val contact_img = view.findViewById<ImageView>(R.id.contact_img)
        private val contact_img_container = view.findViewById<FrameLayout>(R.id.contact_img_container)
        val contact_initials_txt = view.findViewById<TextView>(R.id.contact_initials_txt)
        val contact_branch_name = view.findViewById<TextView>(R.id.contact_branch_name)
        val edit_branch: ImageView? = view.findViewWithTag<ImageView>("edit_branch")
        private val address_container = view.findViewById<LinearLayout>(R.id.address_container)
        val address_content = view.findViewById<TextView>(R.id.address_txt)
        val phone_container = view.findViewById<LinearLayout>(R.id.number_container)
        val phone_txt = view.findViewById<TextView>(R.id.phone_txt)
        val mail_container = view.findViewById<LinearLayout>(R.id.email_container)
        val mail_txt = view.findViewById<TextView>(R.id.email_txt)

        init {
            edit_branch?.setOnClickListener {
                // During layout changes adapterPosition can be NO_POSITION (-1). Without this
                // guard, getItem(-1) would throw.
                if (adapterPosition != RecyclerView.NO_POSITION) eventListener.editContact(getItem(adapterPosition))
            }
        }
    }

    /**
     * Implemented by the screen hosting this list, which receives the tapped contact.
     */
    interface ContactEventListener {
        fun editContact(contact: Contact)
    }
}
