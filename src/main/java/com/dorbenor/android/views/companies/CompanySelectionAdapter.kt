/*
 * Binds a sectioned list of company contacts, where each section title is a map key and its rows
 * are that key's CompanyInfo list. Sections appear in the map's insertion order, and every lookup
 * goes from a section index to a key and then to a list. Each row shows the company's address, an
 * overflow popup with edit-address and select-branch actions sent to the EventListener by section
 * and relative position, and a logo built from the personal and optional team company.
 */
package com.dorbenor.android.views.companies

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupMenu
import android.widget.TextView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.afollestad.sectionedrecyclerview.SectionedViewHolder
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.utils.extensions.getPostFix
import com.dorbenor.android.views.layouts.LogoImageView
import com.dorbenor.android.views.layouts.helper.EventfulSectionedAdapter
import com.dorbenor.shared.clients.data.model.company.Company
import com.dorbenor.shared.clients.data.model.company.CompanyInfo
import com.dorbenor.shared.clients.extensions.canEdit
import com.dorbenor.shared.clients.extensions.getFullAddress
import com.dorbenor.shared.clients.extensions.identifyContact
import com.dorbenor.shared.clients.extensions.getLogoDescriptor

class CompanySelectionAdapter(
    private val authToken: String,
    private val eventListener: EventListener,
    private val sections: LinkedHashMap<String, List<CompanyInfo>>
) : EventfulSectionedAdapter<CompanySelectionAdapter.CustomViewHolder>() {

    interface EventListener : EventfulSectionedAdapter.OnItemClickListener {
        fun onEditAddressClick(relativePosition: Int, sectionPosition: Int)

        fun onSelectBranchClick(relativePosition: Int, sectionPosition: Int)
    }

    override fun onBindViewHolder(
        holder: CustomViewHolder, section: Int, relativePosition: Int,
        absolutePosition: Int
    ) {
        // relativePosition indexes into this section's list, not into the whole adapter.
        val contact = sections[getSectionKey(section)]!![relativePosition]
        val company = contact.company
        holder.txtTitle.text = getContactAddress(company)

        // OverFlow menu
        val popup = PopupMenu(holder.itemView.context, holder.overflowMenuImage)
        //Inflating the Popup using xml file
        popup.inflate(R.menu.menu_company_selection)
        // Without edit rights both items go, leaving the menu empty.
        if (!company.canEdit()) {
            popup.menu.removeItem(R.id.menu_edit_address)
            popup.menu.removeItem(R.id.menu_select_branch)
        }

        //registering popup with OnMenuItemClickListener
        popup.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                R.id.menu_edit_address -> {
                    eventListener.onEditAddressClick(relativePosition = relativePosition, sectionPosition = section)
                }
                R.id.menu_select_branch -> {
                    eventListener.onSelectBranchClick(relativePosition = relativePosition, sectionPosition = section)
                }
            }
            // Returns true for every item, so each click counts as handled.
            true
        }

        if (popup.menu.size() != 0) {
            holder.overflowMenuImage.visibility = View.VISIBLE
            holder.overflowMenuImage.setOnClickListener {
                popup.show()
            }
        } else {
            // INVISIBLE rather than GONE keeps the icon's space, so rows line up whether or not
            // they have a menu.
            holder.overflowMenuImage.visibility = View.INVISIBLE
        }

        val personalCompanyLogoDescriptor = company.getLogoDescriptor()
        // With no team company the second descriptor is null.
        val teamCompanyLogoDescriptor = contact.teamCompany?.getLogoDescriptor()
        holder.imgLogo.load(LogoImageView.Params(personalCompanyLogoDescriptor, teamCompanyLogoDescriptor, authToken))
    }

    override fun getItemCount(section: Int): Int {
        val key = getSectionKey(section)
        return sections[key]!!.size
    }

    fun getSectionKey(section: Int): String {
        // elementAt walks the keys in insertion order, e.g. section 2 gives the third key added;
        // the cost grows with the index.
        return sections.keys.elementAt(section)
    }


    override fun onBindHeaderViewHolder(holder: CustomViewHolder, section: Int, expanded: Boolean) {
        holder.txtTitle.text = getSectionKey(section)
    }

    override fun onBindFooterViewHolder(holder: CustomViewHolder, section: Int) {
        holder.txtTitle.text = getSectionKey(section)
    }

    override fun getSectionCount(): Int {
        return sections.size
    }

    override fun getViewHolder(parent: ViewGroup, viewType: Int): CustomViewHolder {
        // -2 is the header view type
        val layoutId = if (viewType == -2) R.layout.layout_contact_section else R.layout.layout_contact_selection_item
        val v = LayoutInflater.from(parent!!.context).inflate(layoutId, parent, false)

        // These params replace the ones set by inflation, so each cell wraps its content.
        val layoutParams = StaggeredGridLayoutManager.LayoutParams(
            StaggeredGridLayoutManager.LayoutParams.WRAP_CONTENT,
            StaggeredGridLayoutManager.LayoutParams.WRAP_CONTENT
        )

        v.layoutParams = layoutParams

        return CustomViewHolder(v)
    }

    inner class CustomViewHolder(view: View) : SectionedViewHolder(view) {
        /**
         * Headers and items share this holder, so both layouts need all four ids; a missing one
         * makes findViewById return null, and assigning that to these non-null fields throws.
         */
        val txtTitle: TextView = view.findViewById(R.id.contact_address_txt)
        val imgLogo: LogoImageView = view.findViewById(R.id.contact_img)
        private val logoBackground: ViewGroup = view.findViewById(R.id.logo_background)
        val overflowMenuImage : ImageView = view.findViewById(R.id.overflow_menu_icon)
    }

    /**
     * If identifyContact yields null, the title is null.
     */
    fun getContactAddress(company: Company): String? = company.identifyContact()?.run {
        getFullAddress(getPostFix())
    }
}
