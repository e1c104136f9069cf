/*
 * Feeds a sectioned RecyclerView with companies grouped under string keys, one row per company.
 * The constructor map is copied into an insertion-ordered map, and every section index is turned
 * into a key by walking that map's keys, so item counts, binding and lookups all go through
 * getSectionKey. Headers show the key in upper case or collapse when the key is empty. Rows show
 * logo, name, address and counters, report clicks to the listener, and set an enabled state from
 * the company's team role.
 */
package com.dorbenor.android.views.documents

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.afollestad.sectionedrecyclerview.SectionedRecyclerViewAdapter
import com.afollestad.sectionedrecyclerview.SectionedViewHolder
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.utils.getIntPxForDp
import com.dorbenor.android.utils.extensions.setEnabledState
import com.dorbenor.android.views.layouts.LogoImageView
import com.dorbenor.shared.clients.data.model.company.Company
import com.dorbenor.shared.clients.data.model.company.CompanyInfo
import com.dorbenor.shared.clients.data.model.company.Contact
import com.dorbenor.shared.clients.extensions.getLogoDescriptor
import com.dorbenor.shared.clients.extensions.getShortAddress
import io.dorbenor.shared.domain.teams.TeamMemberRole

class AssigneeSelectionAdapter(
    sectionedCompanies: HashMap<String, List<CompanyInfo>>,
    val authToken: String,
    val isAssignableToViewers: Boolean,
    var eventListener: EventListener
) : SectionedRecyclerViewAdapter<AssigneeSelectionAdapter.CustomViewHolder>() {

    /**
     * Sections appear in the order the source HashMap yields its entries, which is not sorted by
     * key.
     */
    var sections: LinkedHashMap<String, List<CompanyInfo>> = LinkedHashMap()
    val sectionTopMargin by lazy { getIntPxForDp(32f) }

    init {
        sections.putAll(sectionedCompanies)
    }

    /**
     * Clearing first drops keys that are absent from the new map before the full refresh.
     */
    fun notifyDataSetChanged(sectionedCompanies: HashMap<String, List<CompanyInfo>>) {
        sections.clear()
        sections.putAll(sectionedCompanies)
        notifyDataSetChanged()
    }

    fun get(section: Int, relativePosition: Int): CompanyInfo {
        // The key always comes from this map, so the !! holds for a valid section index; a bad
        // relativePosition throws IndexOutOfBoundsException.
        return sections[getSectionKey(section)]!![relativePosition]
    }

    fun getSectionKey(section: Int): String {
        // elementAt walks the key set, so the cost grows with the section index.
        return sections.keys.elementAt(section)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CustomViewHolder {
        // Only the header type gets the section layout; every other view type gets the row layout.
        val layout =
            if (viewType == VIEW_TYPE_HEADER) R.layout.layout_task_section_item else R.layout.layout_item_assignee_selection
        return CustomViewHolder(LayoutInflater.from(parent.context).inflate(layout, parent, false))
    }

    override fun onBindHeaderViewHolder(holder: CustomViewHolder, sectionIndex: Int, expanded: Boolean) {
        val key = getSectionKey(sectionIndex)
        if (key.isEmpty()) {
            holder.headerView?.visibility = View.GONE
        } else {
            holder.headerView?.let {
                // Only sections after the first get the 32dp gap. Index 0 sets 0 so a recycled
                // holder doesn't keep an old margin.
                val topMargin = if (sectionIndex > 0) sectionTopMargin else 0
                it.layoutParams = (it.layoutParams as ViewGroup.MarginLayoutParams).apply {
                    setMargins(leftMargin, topMargin, rightMargin, bottomMargin)
                }
                // Recycled holders may have been hidden for an empty key, so visibility is
                // restored here.
                it.visibility = View.VISIBLE
            }
            holder.header?.text = key.uppercase()
        }
    }

    override fun onBindFooterViewHolder(holder: CustomViewHolder, sectionIndex: Int) = Unit

    fun isLastItemInSection(sectionIndex: Int, relativePosition: Int): Boolean {
        // With 3 items in a section, relative position 2 is the last.
        return getItemCount(sectionIndex) - 1 == relativePosition
    }

    override fun onBindViewHolder(holder: CustomViewHolder, section: Int, relativePosition: Int, absolutePosition: Int) {
        val item: CompanyInfo = get(section, relativePosition)
        val company = item.company
        val mainContact: Contact? = company.mainContact

        holder.logoImageView?.load(
            LogoImageView.Params(
                company.getLogoDescriptor(),
                item.teamCompany?.getLogoDescriptor(),
                authToken
            )
        )

        holder.tvCompanyName?.text = company.companyName
        val shortAddress: String? = mainContact?.getShortAddress()
        // A null or blank address hides the line; the else branch re-shows it for recycled
        // holders.
        if (shortAddress.isNullOrBlank()) holder.tvCompanyAddress?.visibility = View.GONE
        else {
            holder.tvCompanyAddress?.visibility = View.VISIBLE
            holder.tvCompanyAddress?.text = shortAddress
        }

        holder.tvDocCount?.text = company.documentCounter.toString()
        holder.tvMsgCount?.text = item.messagesCount.toString()

        if (isLastItemInSection(section, relativePosition))
            // INVISIBLE keeps the divider's space, so the last row keeps the same height.
            holder.divider?.visibility = View.INVISIBLE
        else
            holder.divider?.visibility = View.VISIBLE

        // The lambda reads eventListener when clicked, so reassigning it affects rows already
        // bound.
        holder.itemView.setOnClickListener {
            eventListener.onItemSelected(company)
        }
        // A VIEWER company with isAssignableToViewers false is disabled; any other role, or the
        // flag set, enables the row.
        holder.itemView.setEnabledState(isAssignableToViewers || company.teamMemberRole != TeamMemberRole.VIEWER)
    }

    override fun getItemCount(section: Int): Int {
        return sections[getSectionKey(section)]!!.size
    }

    override fun getSectionCount(): Int {
        return sections.size
    }


    /**
     * The same holder serves header and row layouts, so views missing from a layout are null and
     * the safe calls skip them.
     */
    inner class CustomViewHolder(itemView: View) : SectionedViewHolder(itemView) {
        val headerView: ViewGroup? = itemView.findViewById(R.id.header_container)
        val header: TextView? = itemView.findViewById(R.id.title_txt)
        val tvCompanyName: TextView? = itemView.findViewById(R.id.tv_company_name)
        val tvCompanyAddress: TextView? = itemView.findViewById(R.id.tv_company_address)
        val tvDocCount: TextView? = itemView.findViewById(R.id.tv_document_count)
        val tvMsgCount: TextView? = itemView.findViewById(R.id.tv_messages_count)
        val logoImageView: LogoImageView? = itemView.findViewById(R.id.logoImageView)
        val divider: View? = itemView.findViewById(R.id.divider)
    }

    interface EventListener {
        fun onItemSelected(company: Company)
    }

}
