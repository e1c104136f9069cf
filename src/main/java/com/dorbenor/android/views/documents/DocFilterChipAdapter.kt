/*
 * Shows a set of document filter criteria as chips in a staggered grid, one chip per criterion,
 * and passes taps to an optional listener. Each chip picks its logo from the criterion: a static
 * icon resource when iconRes is set, otherwise a company sender logo or a conversation logo looked
 * up in ConversationCacheManager. The adapter owns the criteria list and replaces it whole through
 * notifyDataSetChanged(Set), which rebinds every chip. Conversation logos arrive asynchronously,
 * so that callback first checks that the holder still shows the same criterion.
 */
package com.dorbenor.android.views.documents

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.entities.collections.searchfilter.DocFilterCriteriaAll
import com.dorbenor.android.entities.collections.searchfilter.DocFilterCriteriaCompany
import com.dorbenor.android.entities.collections.searchfilter.DocFilterCriteriaConversation
import com.dorbenor.android.entities.collections.searchfilter.DocumentFilterCriteria
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.utils.extensions.clearTint
import com.dorbenor.android.utils.extensions.render
import com.dorbenor.shared.clients.data.model.document.filters.DocumentFilter
import com.dorbenor.shared.clients.domain.conversation.ConversationCacheManager
import com.dorbenor.shared.clients.extensions.log

import io.dorbenor.shared.domain.dtos.communication.ConversationPresentation
import io.dorbenor.shared.domain.dtos.communication.ui.LogoDescriptor

class DocFilterChipAdapter(
        private val authToken: String,
        filters: Set<DocumentFilterCriteria>,
        private val eventListener: EventListener?)
    : RecyclerView.Adapter<DocFilterChipAdapter.CustomViewHolder>() {

    interface EventListener {
        fun onFilterClick(documentFilterCriteria: DocumentFilterCriteria)
    }

    /**
     * Copied into a mutable list so chips can be looked up by position; the iteration order of the
     * given set decides chip order.
     */
    private var criterias = filters.toMutableList()

    /**
     * Loaded once, on first use, and shared by every chip that shows a space conversation.
     */
    val spaceLogo by lazy {
        ResourceHelper.getDrawable(R.drawable.shared_space_logo)!!
    }

    override fun onBindViewHolder(holder: CustomViewHolder, position: Int) {
        val criteria = criterias[position]
        //hide title txt for DocFilterCriteriaAll
        holder.txtTitle.visibility = if (criteria is DocFilterCriteriaAll) View.GONE else View.VISIBLE
        holder.txtTitle.text = criteria.title

        val badgeCount = criteria.badgeCount()
        //no "+" sign for DocFilterCriteriaAll
        holder.badge.text = if (criteria is DocFilterCriteriaAll) badgeCount.toString() else "+$badgeCount"
        // A count of zero or less hides the badge entirely.
        holder.badge.visibility = if (badgeCount > 0) View.VISIBLE else View.GONE
        holder.arrow.visibility = if (criteria is DocFilterCriteriaAll) View.GONE else View.VISIBLE
        holder.itemView.tag = position

        // A null iconRes means the chip draws a dynamic logo inside the logo container instead of
        // the static icon.
        if (criteria.iconRes == null) {
            holder.logoContainer?.visibility = View.VISIBLE
            holder.imgStaicLogo?.visibility = View.GONE
            holder.imgLogo.visibility = View.VISIBLE

            //company chip
            if (criteria is DocFilterCriteriaCompany)
                // With no sender logo, the image is cleared so a recycled holder does not keep
                // another chip's logo.
                criteria.getSenderLogo()?.let { render(it, holder) } ?: holder.imgLogo.setImageDrawable(null)
            //dorbenor space or conversation chip
            else if (criteria is DocFilterCriteriaConversation) {
                // Precondition: the filter of a conversation criterion must be a SpaceOrMessage,
                // otherwise the cast throws.
                val conversationId = (criteria.filter as DocumentFilter.Conversation.SpaceOrMessage).conversation.fId
                ConversationCacheManager.get(conversationId)?.let { conversationWrapper ->
                    //remove tint
                    holder.imgLogo.clearTint()
                    //for dorbenor space
                    if (conversationWrapper.conversation.presentation == ConversationPresentation.DORBENOR_SPACE) {
                        holder.imgLogo.setImageDrawable(spaceLogo)
                    } else {
                        //for conversation with senders
                        conversationWrapper.conversationHelper.getLogo().execute({ configuration ->
                            if (configuration == null) return@execute
                            // The holder may have been rebound to another position before this
                            // callback runs; the identity check drops results meant for a
                            // different criterion.
                            if (criterias.getOrNull(holder.adapterPosition) !== criteria) return@execute
                            // A logo configuration without a companyId draws nothing.
                            configuration.mainLogo.companyId?.let { companyId ->
                                val descriptor = LogoDescriptor(companyId, configuration.mainLogo.initials)
                                render(descriptor, holder)
                            }
                        }) { log(it) }
                    }
                }
            }
        } else {
            holder.logoContainer?.visibility = View.GONE
            holder.imgStaicLogo?.visibility = View.VISIBLE
            holder.imgStaicLogo?.setImageResource(criteria.iconRes!!)
        }

        // The selected state mirrors whether the criterion is active, so the chip's selector
        // styling follows the current filter.
        holder.itemView.isSelected = criteria.isActive

        // Each bind replaces the listener, so a tap always reports the criterion bound most
        // recently.
        holder.itemView.setOnClickListener {
            eventListener?.onFilterClick(criteria)
        }
    }

    /**
     * Clearing and then adding keeps the new set's order, and the full refresh makes every chip
     * rebind against the new list.
     */
    fun notifyDataSetChanged(filters: Set<DocumentFilterCriteria>) {
        criterias.clear()
        criterias.addAll(filters)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CustomViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.document_filter_criteria_item, parent, false)
        // WRAP_CONTENT in both directions lets each chip size itself to its title and badge inside
        // the staggered grid.
        val layoutParam = StaggeredGridLayoutManager.LayoutParams(
                StaggeredGridLayoutManager.LayoutParams.WRAP_CONTENT,
                StaggeredGridLayoutManager.LayoutParams.WRAP_CONTENT
        )
        view.layoutParams = layoutParam
        return CustomViewHolder(view)
    }

    /**
     * Used by both the company and the conversation path; the adapter's authToken is passed along
     * to the render extension.
     */
    fun render(companyLogo: LogoDescriptor, holder: CustomViewHolder) {
        companyLogo.render(holder.imgLogo, holder.txtCompanyInitials, authToken)
    }

    override fun getItemCount(): Int {
        return criterias.size
    }

    /**
     * Looks up the chip's child views once per inflated view, so binding does not repeat
     * findViewById.
     */
    class CustomViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val txtTitle = view.findViewById<TextView>(R.id.text_title)
        val imgLogo = view.findViewById<ImageView>(R.id.logo_img)
        val imgStaicLogo = view.findViewById<ImageView>(R.id.static_logo)
        val txtCompanyInitials = view.findViewById<TextView>(R.id.company_initials_txt)
        val logoContainer = view.findViewById<ViewGroup>(R.id.logo_container)
        val badge = view.findViewById<TextView>(R.id.txt_count)
        val arrow = view.findViewById<View>(R.id.arrow_btn)
    }
}
