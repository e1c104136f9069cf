/*
 * Backs a sectioned, checkable list of companies: each map key becomes a header row, hidden when
 * the key is empty, and each CompanyInfo under it becomes a row with name, email, logo and
 * checkbox. Selection lives in the preselected list and is matched by company fId, not object
 * identity. Checkbox clicks only report the intended new state to the EventListener, and
 * updateSelection, given the new list, redraws just the rows it finds changed. Section and row
 * indices follow the iteration order of the sections map.
 */
package com.dorbenor.android.views.communication

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView

import com.afollestad.sectionedrecyclerview.SectionedRecyclerViewAdapter
import com.afollestad.sectionedrecyclerview.SectionedViewHolder
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.views.layouts.LogoImageView
import com.dorbenor.android.views.layouts.helper.SectionedSelectionState
import com.dorbenor.shared.clients.data.model.company.CompanyInfo
import com.dorbenor.shared.clients.extensions.logoDescriptor

import io.dorbenor.dynamicAttributes.shared.CompanyAttributes

import java.util.Locale

class ContactSelectionAdapter(sections: Map<String, List<CompanyInfo>>,
                              private var preselected: List<CompanyInfo>,
                              val signUpCompanyId: String?,
                              private val authToken: String,
                              private var eventListener: EventListener) : SectionedRecyclerViewAdapter<ContactSelectionAdapter.CustomViewHolder>(), SectionedSelectionState.SectionedSelectionListener {

    private var sections : Map<String, List<CompanyInfo>> = sections

    /**
     * Replaces data and selection together, then redraws every row, since positions may no longer
     * match.
     */
    fun notifyDataSetChanged(sectionedCompanies : Map<String, List<CompanyInfo>>, preselected: List<CompanyInfo>) {
        this.preselected = preselected
        this.sections = sectionedCompanies
        this.notifyDataSetChanged()
    }

    /**
     * Returns the adapter position of the section's header row, one before its first item's
     * absolute position, or -1 when the title is not a key.
     */
    fun getSectionAbsolutePosition(sectionTitle: String): Int {
        val index = sections.keys.indexOf(sectionTitle)
        return if (index != -1) {
            @Suppress("BlackBoxTest")
            getAbsolutePosition(index, 0) - 1
        } else -1
    }

    fun clear() {
        sections = emptyMap()
        notifyDataSetChanged()
    }

    /**
     * Which rows are refreshed depends on list sizes: with preselected [A, B, C] and selected [A],
     * the old list is larger, so B and C are redrawn.
     */
    fun updateSelection(selected : List<CompanyInfo>) {
        val updatableElements = LinkedHashSet<CompanyInfo>()
        if (preselected.size > selected.size) {
            updatableElements.addAll(preselected.subtract(selected))
        } else {
            updatableElements.addAll(selected.subtract(preselected))
        }

        // Stored before notifying so the rebinds triggered below read the new selection.
        preselected = selected

        updatableElements.forEach {
            val position = findUserCoordinates(it)
            // Companies not present in any section are skipped.
            position?.let {
                @Suppress("BlackBoxTest")
                notifyItemChanged(getAbsolutePosition(it.first, it.second))
            }
        }
    }

    /**
     * Linear scan of sections in map order, matching by fId; returns (section index, index within
     * section) for the first match, or null when none matches.
     */
    fun findUserCoordinates(companyInfo: CompanyInfo): Pair<Int, Int>? {
        var sectionIndex = 0
        sections.forEach {
            val matchingInfo = it.value.filter { info ->  info.company.fId == companyInfo.company.fId }.firstOrNull()
            val relativePosition = it.value.indexOf(matchingInfo)
            if (relativePosition != -1) {
                return Pair(sectionIndex, relativePosition)
            }
            sectionIndex++
        }
        return null
    }

    interface EventListener {
        fun onItemSelectionChanged(companyInfo: CompanyInfo, isSelected: Boolean)
    }

    /**
     * Throws if relativePosition is outside the section's list.
     */
    fun get(section: Int, relativePosition: Int): CompanyInfo {
        return sections[getSectionKey(section)]!![relativePosition]
    }

    /**
     * Depends on the map's key iteration order staying the same between calls.
     */
    fun getSectionKey(section: Int) : String {
        return sections.keys.elementAt(section)
    }

    /**
     * Header rows get the header layout; every other view type gets the contact row layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CustomViewHolder {
        val resourceId = when (viewType) {
            VIEW_TYPE_HEADER -> R.layout.layout_select_assignee_header
            else -> R.layout.layout_select_contact
        }
        val view = LayoutInflater.from(parent.context).inflate(resourceId, parent, false)
        return CustomViewHolder(view)
    }

    override fun onBindHeaderViewHolder(holder: CustomViewHolder, sectionIndex: Int, expanded: Boolean) {
        val key = getSectionKey(sectionIndex)
        // An empty section key shows no header at all.
        if (key.isEmpty()) {
            holder.header?.visibility = View.GONE
        } else {
            holder.header?.visibility = View.VISIBLE
            holder.header?.let {
                it.text = key.uppercase(Locale.getDefault())
            }
        }
    }

    override fun onBindViewHolder(holder: CustomViewHolder, section: Int, relativePosition: Int, absolutePosition: Int) {
        val companyInfo = get(section, relativePosition)
        val company = companyInfo.company
        // fill profile and contacts cells
        holder.txt_name!!.text = company.mainContact?.companyName
        holder.txt_email!!.text = company.mainContact?.email
        // Checked state is derived from preselected on each bind, so recycled rows do not keep a
        // previous row's check.
        holder.checkBox?.let {
            it.isChecked = preselected.any {
                it.company.fId == company.fId
            }
        }
        // The separator is hidden only under the last row of a section.
        if (isLastItemInSection(section, relativePosition)) {
            holder.separator!!.visibility = View.GONE
        } else {
            holder.separator!!.visibility = View.VISIBLE
        }
        holder.img_logo?.load(LogoImageView.Params(companyInfo.company.logoDescriptor, companyInfo.teamCompany?.logoDescriptor, authToken))
        // For the sign-up company marked as a sponsored connection, the team logo is replaced with
        // the sponsor drawable.
        if ((company.fId == signUpCompanyId) && company.userAttributes?.getAsBoolean(CompanyAttributes.CONNECTED_AS_SPONSORED_COMPANY) == true) {
            holder.img_logo?.loadTeam(ResourceHelper.getDrawable(R.drawable.sponsor_logo))
        }
        // Reports the inverse of the stored selection, not the checkbox's own state; the checkbox
        // is corrected on the next bind.
        holder.checkBox?.setOnClickListener {
            eventListener.onItemSelectionChanged(companyInfo, !isPreselected(companyInfo))
        }
    }

    fun isPreselected(companyInfo: CompanyInfo): Boolean {
        return preselected.any {
            it.company.fId == companyInfo.company.fId
        }
    }

    override fun onBindFooterViewHolder(holder: CustomViewHolder, section: Int) {
        // no footer
    }

    override fun getItemCount(section: Int): Int {
        return sections[getSectionKey(section)]!!.size
    }

    override fun getSectionCount(): Int {
        return sections.size
    }

    /**
     * Selection callback: reports the change, then rebinds that row so its checkbox reflects
     * preselected.
     */
    override fun onSelectionStateItemSelectionChanged(sectionIndex: Int, itemIndex: Int, isSelected: Boolean) {
        val companyInfo = get(sectionIndex, itemIndex)
        eventListener.onItemSelectionChanged(companyInfo, isSelected)
        notifyItemChanged(getAbsolutePosition(sectionIndex, itemIndex))
    }

    /**
     * With 3 items, relativePosition 2 is the last one.
     */
    fun isLastItemInSection(sectionIndex: Int, relativePosition: Int): Boolean {
        return getItemCount(sectionIndex) - 1 == relativePosition
    }

    /**
     * Views are looked up once per holder and are nullable because header and contact layouts
     * contain different views.
     */
    inner class CustomViewHolder (itemView: View) : SectionedViewHolder(itemView) {
        val header = itemView.findViewById<TextView?>(R.id.title_txt)
        val img_logo = itemView.findViewById<LogoImageView?>(R.id.img_contact_logo)
        val txt_name = itemView.findViewById<TextView?>(R.id.tv_item_name)
        val txt_email = itemView.findViewById<TextView?>(R.id.tv_item_email)
        val checkBox = itemView.findViewById<CheckBox?>(R.id.check_box)
        val separator = itemView.findViewById<View?>(R.id.separator)
    }

}
