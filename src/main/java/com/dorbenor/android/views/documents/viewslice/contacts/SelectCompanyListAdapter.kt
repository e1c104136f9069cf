/*
 * Shows companies grouped under section titles in a sectioned RecyclerView, where each company row
 * can expand to list the company's other contacts. A section index is turned into a map key by
 * walking the key set, so item lookup, item counts and header binding all depend on the same key
 * order. Expansion is remembered by absolute adapter position in expansionState, which survives
 * rebinding and is reset only by clearExpansionState. Taps on rows, contacts and the overflow icon
 * are passed to EventListener.
 */
package com.dorbenor.android.views.documents.viewslice.contacts

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.afollestad.sectionedrecyclerview.SectionedRecyclerViewAdapter
import com.afollestad.sectionedrecyclerview.SectionedViewHolder
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.utils.getIntPxForDp
import com.dorbenor.android.utils.extensions.getPostFix
import com.dorbenor.android.views.layouts.LogoImageView
import com.dorbenor.shared.clients.data.model.company.CompanyInfo
import com.dorbenor.shared.clients.data.model.company.Contact
import com.dorbenor.shared.clients.extensions.getDetailedAddress
import java.util.Locale

class SelectCompanyListAdapter(
    private var sections: HashMap<String, List<CompanyInfo>>,
    private val authToken: String,
    private val eventListener: EventListener,
) : SectionedRecyclerViewAdapter<SelectCompanyListAdapter.CustomViewHolder>() {
    init {
        // With this on, a section with zero companies still gets a header row, unless its title is
        // empty, which onBindHeaderViewHolder hides.
        this.shouldShowHeadersForEmptySections(true)
    }

    /**
     * Swaps in the new map and rebinds everything, but expansionState is kept, so a row at a
     * previously expanded position opens expanded unless clearExpansionState is called too.
     */
    fun notifyDataSetChanged(sectionedCompanies: HashMap<String, List<CompanyInfo>>) {
        sections = sectionedCompanies
        notifyDataSetChanged()
    }

    /**
     * Absolute adapter position to expanded flag; a missing entry counts as collapsed.
     */
    private val expansionState = mutableMapOf<Int, Boolean>()

    /**
     * Arrow angle for an expanded row (270) and a collapsed row (90).
     */
    private val COLLAPSE_ROTATION = 270f
    private val EXPAND_ROTATION = 90f

    fun clearExpansionState() {
        expansionState.clear()
    }

    fun get(
        section: Int,
        relativePosition: Int,
    ): CompanyInfo {
        // Throws on the !! if the key is missing, and throws IndexOutOfBoundsException if
        // relativePosition is past the section's list.
        return sections[getSectionKey(section)]!![relativePosition]
    }

    fun getSectionKey(section: Int): String {
        // Order follows the HashMap's key iteration, which is not insertion order, and elementAt
        // walks the keys on every call.
        return sections.keys.elementAt(section)
    }

    fun isLastItemInSection(
        sectionIndex: Int,
        relativePosition: Int,
    ): Boolean {
        // For a section holding 3 companies, only relativePosition 2 returns true.
        return this.getItemCount(sectionIndex) - 1 == relativePosition
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): CustomViewHolder {
        // -2 is the header view type of the sectioned adapter
        val layoutResId =
            if (viewType == -2) R.layout.layout_select_assignee_header else R.layout.layout_item_company_selection
        val view: View = LayoutInflater.from(parent.context).inflate(layoutResId, parent, false)
        return CustomViewHolder(view)
    }

    fun getSectionAbsolutePosition(sectionTitle: String): Int {
        val sectionIndex = sections.keys.indexOf(sectionTitle)
        return if (sectionIndex != -1) {
            // The header sits directly above the section's first item, so if that item is at
            // absolute position 5 this returns 4.
            getAbsolutePosition(sectionIndex, 0) - 1
        } else {
            -1
        }
    }

    override fun onBindViewHolder(
        holder: CustomViewHolder,
        section: Int,
        relativePosition: Int,
        absolutePosition: Int,
    ) {
        val companyInfo = get(section, relativePosition)
        val company = companyInfo.company
        // Reset on every bind because the holder may be recycled.
        holder.container?.visibility = View.VISIBLE

        holder.logoImageView?.load(
            authToken,
            companyInfo.company,
            companyInfo.teamCompany
        )

        // With no main contact the name ends in a trailing space.
        holder.tvCompanyName?.text = "${company.companyName} ${company.mainContact?.getPostFix() ?: ""}"
        holder.tvCompanyAddress?.text = companyInfo.address
        holder.tvDocCount?.text = company.documentCounter.toString()

        // Both branches set visibility, since a recycled holder keeps the previous row's state.
        if (this.isLastItemInSection(section, relativePosition)) {
            holder.divider?.visibility = View.INVISIBLE
        } else {
            holder.divider?.visibility = View.VISIBLE
        }
        holder.container?.let { container ->
            container.setOnClickListener {
                // Looks the company up again when tapped, using the section and position captured
                // at bind time.
                eventListener.onCompanySelected(get(section, relativePosition))
            }
        }

        // Clears contact views left over from the company this holder showed before.
        holder.contactsContainer?.removeAllViews()
        // Drops the main contact, which the row itself already shows; with no main contact,
        // contacts whose fId is non-null are all kept.
        val filteredContacts = company.contacts.filter { it.fId != company.mainContact?.fId }
        filteredContacts.forEach {
            holder.contactsContainer?.addView(getContactView(holder, it))
        }
        val isExpanded = expansionState[absolutePosition] ?: false
        holder.contactsContainer?.visibility =
            if (isExpanded) View.VISIBLE else View.GONE
        // Counts the unfiltered list, so a company with the main contact plus one other shows the
        // arrow and one child row.
        holder.iv_expand?.visibility =
            if (company.contacts.size > 1) View.VISIBLE else View.GONE

        holder.iv_expand?.rotation =
            if (expansionState[absolutePosition] == true) COLLAPSE_ROTATION else EXPAND_ROTATION
        holder.iv_expand?.setOnClickListener {
            // The new state is the opposite of the current visibility, read before the next step
            // flips that visibility.
            expansionState[absolutePosition] =
                !(holder.contactsContainer?.visibility == View.VISIBLE)
            holder.contactsContainer?.visibility =
                if (holder.contactsContainer?.visibility == View.VISIBLE) View.GONE else View.VISIBLE

            // Rotation is taken from the stored state, so it matches what the next rebind will
            // draw.
            holder.iv_expand?.rotation =
                if (expansionState[absolutePosition] == true) COLLAPSE_ROTATION else EXPAND_ROTATION
        }

        holder.iv_overflow?.setOnClickListener {
            // The !! holds because this listener is only attached when iv_overflow is non-null.
            eventListener.onOverflowClick(companyInfo, holder.iv_overflow!!)
        }
    }

    fun getContactView(
        holder: CustomViewHolder,
        contact: Contact
    ): View {
        // The container is passed only for layout parameters; the view is not attached here, and
        // the caller adds it to contactsContainer.
        val contactView: View =
            LayoutInflater.from(holder.itemView.context)
                .inflate(R.layout.layout_individual_contact, holder.container, false)
        val name = contactView.findViewById<TextView>(R.id.tv_company_name)
        val address = contactView.findViewById<TextView>(R.id.tv_company_address)
        val docCount = contactView.findViewById<TextView>(R.id.tv_document_count)

        // Uses the contact's company name when present, otherwise first and last name.
        name.text =
            "${contact.companyName ?: (contact.firstName + " " + contact.lastName)} ${contact.getPostFix()}"
        address.text = contact.getDetailedAddress()
        docCount.text = contact.documentCounter.toString()
        contactView.setOnClickListener {
            eventListener.onContactSelected(contact)
        }
        return contactView
    }

    override fun getItemCount(section: Int): Int {
        // Throws on the !! if the section index resolves to no list.
        return sections[getSectionKey(section)]!!.size
    }

    override fun getSectionCount(): Int {
        return sections.size
    }

    override fun onBindHeaderViewHolder(
        holder: CustomViewHolder,
        sectionIndex: Int,
        expanded: Boolean,
    ) {
        val sectionTitle = getSectionKey(sectionIndex)
        holder.header?.let {
            // An empty title hides the header; the three localized titles get a plain 16dp label,
            // and any other title gets an uppercased 32dp grey band.
            if (sectionTitle.isEmpty()) {
                it.visibility = View.GONE
            } else if (sectionTitle == ResourceHelper.get(R.string.all_contact_type)
                || sectionTitle == ResourceHelper.get(R.string.own_contact_type)
                || sectionTitle == ResourceHelper.get(R.string.recent)
            ) {
                it.visibility = View.VISIBLE
                it.text = sectionTitle
                it.setTextColor(ResourceHelper.getColor(R.color.dark_alpha_99))
                it.background = null
                it.layoutParams.height = getIntPxForDp(16f)
            } else {
                it.visibility = View.VISIBLE
                it.text = sectionTitle.uppercase(Locale.ROOT)
                it.setTextColor(ResourceHelper.getColor(R.color.dark_alpha_87))
                it.setBackgroundColor(ResourceHelper.getColor(R.color.grey_overlay_8))
                it.layoutParams.height = getIntPxForDp(32f)
            }
        }
    }

    /**
     * Footers draw nothing.
     */
    override fun onBindFooterViewHolder(
        holder: CustomViewHolder,
        section: Int,
    ) {
    }

    /**
     * Used for both header and item layouts; findViewById gives null for ids absent from whichever
     * layout was inflated, so every field is nullable.
     */
    inner class CustomViewHolder : SectionedViewHolder {
        val header: TextView?
        val container: ConstraintLayout?
        val tvCompanyName: TextView?
        val tvCompanyAddress: TextView?
        val tvDocCount: TextView?
        val logoImageView: LogoImageView?
        val divider: View?
        val contactsContainer: LinearLayout?
        val iv_expand: ImageView?
        val iv_overflow: ImageView?

        constructor(view: View) : super(view) {
            header = view.findViewById(R.id.title_txt)
            container = view.findViewById(R.id.item_container)
            tvCompanyName = view.findViewById(R.id.tv_company_name)
            tvCompanyAddress = view.findViewById(R.id.tv_company_address)
            tvDocCount = view.findViewById(R.id.tv_document_count)
            logoImageView = view.findViewById(R.id.logoImageView)
            divider = view.findViewById(R.id.divider)
            contactsContainer = view.findViewById(R.id.contacts_container)
            iv_expand = view.findViewById(R.id.iv_expand_contacts)
            iv_overflow = view.findViewById(R.id.iv_item_overflow)
        }
    }

    /**
     * Callbacks for tapping a contact row, a company row, or a row's overflow icon, which is
     * passed as the anchor.
     */
    interface EventListener {
        fun onContactSelected(contact: Contact)
        fun onCompanySelected(company: CompanyInfo)
        fun onOverflowClick(company: CompanyInfo, anchor: View)
    }
}
