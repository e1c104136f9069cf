/*
 * Binds a map of section keys to company lists into a sectioned RecyclerView grid. Header rows
 * show the key; item cards show a company's name, document count, logo and optional team,
 * sponsored or partner labels. Section indices are turned back into keys by walking the keys of
 * one insertion-ordered map, so header and item binding see the same order. A selection state
 * built over that same map drives item highlighting and is cleared whenever the data is replaced.
 * Clicks go to an optional listener with the company and its section, relative and absolute
 * positions.
 */
package com.dorbenor.android.views.companies

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.afollestad.sectionedrecyclerview.SectionedRecyclerViewAdapter
import com.afollestad.sectionedrecyclerview.SectionedViewHolder
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.utils.getIntPxForDp
import com.dorbenor.android.utils.extensions.applyTint
import com.dorbenor.android.utils.extensions.clearTint
import com.dorbenor.android.utils.extensions.render
import com.dorbenor.android.views.layouts.LogoImageView
import com.dorbenor.android.views.layouts.SmallLogoImageView
import com.dorbenor.android.views.layouts.helper.SectionedSelectionState
import com.dorbenor.shared.clients.data.model.company.Company
import com.dorbenor.shared.clients.extensions.getLogoDescriptor
import com.dorbenor.shared.clients.extensions.isOwnContact

import io.dorbenor.dynamicAttributes.shared.CompanyAttributes
import io.dorbenor.shared.domain.dtos.ContactType

/**
 * authToken is public and mutable and is read at bind time for logo loading, so a new token only
 * affects rows bound after the change.
 */
class CompanyGridAdapter constructor(
    var authToken: String,
    sectionedDocs: Map<String, List<Company>>?,
    private val signUpCompanyId: String?,
    private val teamCompany: Company?)
    : SectionedRecyclerViewAdapter<CompanyGridAdapter.CustomViewHolder>() {

    private var eventListener: EventListener? = null
    /**
     * Keeps the iteration order of the map passed in, so section n is the nth key in that order.
     */
    var sections: LinkedHashMap<String, List<Company>> = LinkedHashMap()
    /**
     * Both sizes are in pixels; iconHeight (96dp) is used as the logo width for PERSON contacts,
     * and iconWidth (152dp) for everything else.
     */
    private val iconWidth: Int = getIntPxForDp(152f)
    private val iconHeight: Int = getIntPxForDp(96f)
    /**
     * Lazy, so the dp conversion runs on first header bind rather than at construction.
     */
    val sectionTopMargin: Int by lazy { getIntPxForDp(22f) }
    private var columns: Int = 2
    /**
     * Receives the same map instance that notifyDataSetChanged later clears and refills in place.
     */
    private var selectionState: SectionedSelectionState<Company>

    init {
        // A null map leaves the adapter with zero sections.
        sectionedDocs?.let { sections.putAll(it) }
        shouldShowHeadersForEmptySections(false)
        selectionState = SectionedSelectionState(sections)
    }

    fun setEventListener(listener: EventListener?) {
        eventListener = listener
    }

    fun setColumns(value: Int) {
        columns = value
    }

    /**
     * Refills the existing map instead of assigning a new one, so selectionState keeps pointing at
     * the live instance; selection is cleared because old indices may now name different
     * companies.
     */
    fun notifyDataSetChanged(sections: Map<String, List<Company>>?) {
        this.sections.clear()
        sections?.let { this.sections.putAll(it) }
        selectionState.clearState()
        super.notifyDataSetChanged()
    }

    override fun getSectionCount() = sections.size

    override fun getItemCount(section: Int) = sections.let {
        // The key always comes from sections itself, so the !! cannot fail for an in-range index.
        return@let it[getSectionKey(section)]!!.size
    }

    override fun onBindHeaderViewHolder(holder: CustomViewHolder, section: Int, expanded: Boolean) {
        holder.txtTitle.text = getSectionKey(section)

        // make margin between sections but not for the first section
        holder.itemView.findViewById<ViewGroup>(R.id.header_container).apply {
            // Section 0 gets a top margin of 0; section 1 and later get 22dp, converted to pixels.
            val margin = if (section > 0) sectionTopMargin else 0
            // Assumes the parent gives MarginLayoutParams; only the top margin changes, and the
            // other three are copied back.
            layoutParams = (layoutParams as ViewGroup.MarginLayoutParams).apply {
                setMargins(leftMargin, margin, rightMargin, bottomMargin)
            }
        }
    }

    override fun onBindFooterViewHolder(holder: CustomViewHolder, section: Int) {
        holder.txtTitle.text = getSectionKey(section)
    }

    override fun onBindViewHolder(holder: CustomViewHolder, section: Int, relativePosition: Int, absolutePosition: Int) = sections.let {
        val company = it[getSectionKey(section)]!![relativePosition]
        val isOwnContact = company.isOwnContact()

        //Selection Highlight
        holder.itemView.isSelected = selectionState.isSelected(section, relativePosition)

        //Name
        holder.txtTitle.text = company.companyName

        //Document count
        holder.documentCountTxt.text = company.documentCounter.toString()
        // Reset on every bind because the own-contact branch below hides it, and a recycled holder
        // would otherwise stay hidden.
        holder.documentCountImg.visibility = View.VISIBLE

        //Setup the Partner / Sponsor label.
        val sponsored = company.fId == signUpCompanyId && (company.userAttributes?.getAsBoolean(CompanyAttributes.CONNECTED_AS_SPONSORED_COMPANY) ?: false)
        // The sponsored container is found by a nullable tag lookup, so its visibility is only set
        // when the layout has one.
        holder.sponsoredContainer?.let {
            if (company.fId != signUpCompanyId || !sponsored) {
                it.visibility = View.GONE
            } else {
                it.visibility = View.VISIBLE
            }
        }
        // The sign-up company never gets the partner label, even when connected as a customer.
        if (company.isConnectedAsCustomer() && company.fId != signUpCompanyId) {
            val isConnected = company.connected
            holder.partnerContainer.let {
                val color = getPartnerLabelColor(holder.itemView.context, isConnected)
                // mutate() keeps the tint off the drawable state shared with other views that use
                // the same background resource.
                it.background.mutate().setTint(color)

                val img = it.findViewById<ImageView>(R.id.partner_img)
                img?.let {
                    img.setImageResource(if (isConnected) R.drawable.ic_connected_plus else R.drawable.ic_connected)
                    it.applyTint(color)
                }

                val txt = it.findViewById<TextView>(R.id.partner_txt)
                txt?.let {
                    txt.setTextColor(color)
                }
                it.visibility = View.VISIBLE
            }
        } else {
            holder.partnerContainer.visibility = View.GONE
        }

        //Setup the team label
        if (teamCompany != null && company.teamId == teamCompany.fId) {
            holder.teamLogo.visibility = View.VISIBLE
            holder.partnerContainer.visibility = View.GONE
            holder.sponsoredContainer?.let {
                it.visibility = View.GONE
            }
            holder.teamLogo.load(LogoImageView.Params(teamCompany.getLogoDescriptor(), null, authToken))
        } else {
            holder.teamLogo.visibility = View.GONE
        }

        //Hide the container, if all labels are hidden or for the own contact
        if ((holder.teamLogo.visibility == View.GONE && ((holder.sponsoredContainer == null || holder.sponsoredContainer.visibility == View.GONE) && holder.partnerContainer.visibility == View.GONE)) ||
            isOwnContact
        ) {
            holder.labelContainer.visibility = View.GONE
        } else {
            holder.labelContainer.visibility = View.VISIBLE
        }

        //Icon
        holder.imgView.clearTint()
        // Icon sizing
        holder.logoContainer.layoutParams.let {
            // Only the width changes: a PERSON contact gets a 96dp-wide box, and any other type
            // gets 152dp.
            it.width = if (company.contactType == ContactType.PERSON) iconHeight else iconWidth
            holder.logoContainer.layoutParams = it
        }
        // Icon view rendering
        val logoDescriptor = company.getLogoDescriptor()
        logoDescriptor.render(holder.imgView, holder.logoTitle, authToken, false)

        //Show the own contact details label instead of document count for own contact
        if (isOwnContact) {
            // Overrides the count text set above, so this step must come after it.
            holder.documentCountTxt.text = ResourceHelper.get(R.string.my_contact_details)
            holder.documentCountImg.visibility = View.GONE
        }

        // Click events
        holder.itemView.setOnClickListener { _ ->
            eventListener?.onCompanyClick(
                company = company,
                sectionIndex = section,
                itemIndex = relativePosition,
                absolutePosition = absolutePosition
            )
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CustomViewHolder {
        // Only headers use the section layout; items and footers both inflate the item layout.
        val layout = if (viewType == VIEW_TYPE_HEADER) {
            R.layout.layout_company_grid_section
        } else {
            R.layout.layout_item_company
        }

        val v = LayoutInflater.from(parent.context).inflate(layout, parent, false)
        return CustomViewHolder(v)
    }

    fun getSectionKey(section: Int) = sections.let {
        // elementAt walks the key set, so each lookup costs time linear in the section count; an
        // out-of-range index throws.
        it.keys.elementAt(section)
    }

    /**
     * One holder type serves headers and items, so lookups for views a layout lacks yield null;
     * only sponsoredContainer is declared nullable.
     */
    inner class CustomViewHolder(v: View) : SectionedViewHolder(v) {
        val labelContainer = v.findViewById<FrameLayout>(R.id.label_container)
        val teamLogo = v.findViewById<SmallLogoImageView>(R.id.team_logo)
        val sponsoredContainer: ViewGroup? = v.findViewWithTag("sponsored_container")
        val sponsoredImg = v.findViewWithTag<ImageView>("sponsored_img")
        val sponsoredTxt = v.findViewWithTag<TextView>("sponsored_txt")
        val partnerContainer = v.findViewWithTag<ViewGroup>("partner_container")
        val imgView = v.findViewById<ImageView>(R.id.grid_item_img)
        val pagesContainer = v.findViewById<ViewGroup>(R.id.pages_container)
        val documentCountTxt = v.findViewById<TextView>(R.id.documents_count_text)
        val documentCountImg = v.findViewById<ImageView>(R.id.documents_count_img)
        val logoTitle = v.findViewById<TextView>(R.id.logo_title)
        val logoContainer = v.findViewById<ViewGroup>(R.id.logo_container)
        val txtTitle = v.findViewById<TextView>(R.id.text_title)
        val container = v.findViewById<ConstraintLayout>(R.id.grid_item_container)
    }

    fun getPartnerLabelColor(context: Context, isConnected: Boolean): Int {
        // Connected companies get the interaction color, and others get dark_alpha_99.
        return ContextCompat.getColor(context, if (isConnected) R.color.interaction else R.color.dark_alpha_99)
    }

    override fun getRowSpan(fullSpanSize: Int, section: Int, relativePosition: Int, absolutePosition: Int): Int {
        // Every item takes a single column whatever the full span size.
        return 1
    }

    /**
     * Receives item clicks with the company, its section index, its index within the section and
     * its adapter-wide position.
     */
    interface EventListener {
        fun onCompanyClick(company: Company, sectionIndex: Int, itemIndex: Int, absolutePosition: Int)
    }
}
