/*
 * Renders saved document-filter combinations as tappable cards: one card per inner list, with one
 * chip for each value that list's filters produce. initView must run first, because update returns
 * early until the binding exists. Each update rebuilds every card and sends each filter through
 * bindFilter, which picks a binder by filter subtype. Most binders end in bindIconFilter, while
 * tag, company and conversation filters build chips with colours or logos. Taps on a card or on
 * the clear control go to the HistoryEventListener.
 */
package com.dorbenor.android.views.documents.viewslice

import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView

import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.entities.collections.searchfilter.DocFilterCriteriaCompany
import com.dorbenor.android.entities.collections.searchfilter.DocFilterCriteriaConversation
import com.dorbenor.android.entities.collections.searchfilter.DocFilterCriteriaState
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.simpleimport.databinding.LayoutSearchHistoryBinding
import com.dorbenor.android.utils.ColorUtil
import com.dorbenor.android.utils.TagUtils
import com.dorbenor.android.utils.getIntPxForDp
import com.dorbenor.android.utils.extensions.clearTint
import com.dorbenor.android.utils.extensions.render
import com.dorbenor.android.utils.extensions.toDocumentFilterCriteria
import com.dorbenor.android.views.viewslice.BaseViewSlice
import com.dorbenor.shared.clients.data.model.document.filters.DocumentFilter
import com.dorbenor.shared.clients.domain.conversation.ConversationCacheManager
import com.dorbenor.shared.clients.extensions.log
import com.google.android.flexbox.FlexboxLayout

import io.dorbenor.shared.domain.dtos.communication.ConversationPresentation
import io.dorbenor.shared.domain.dtos.communication.ui.LogoDescriptor

/**
 * authToken is used only when drawing company logos through render; eventListener receives card
 * taps and clear requests.
 */
class SearchHistoryViewSlice(
    private val authToken: String,
    private val eventListener: HistoryEventListener
) : BaseViewSlice() {

    /**
     * Assigned in initView and checked with isInitialized in update before any use.
     */
    private lateinit var binding: LayoutSearchHistoryBinding

    fun initView(lifecycle: Lifecycle, viewGroup: ViewGroup) {
        // attachToRoot is true, so the inflated root is added to viewGroup here, and nothing else
        // needs to attach it.
        binding = LayoutSearchHistoryBinding.inflate(LayoutInflater.from(viewGroup.context),
            viewGroup,
            true)
        // The lifecycle and the root go to the base class before any update call can bind data.
        init(lifecycle, binding.root)
    }

    fun update(historyItems: List<List<DocumentFilter>>) {
        // Nothing to show until initView has inflated the layout
        if (!this::binding.isInitialized) {
            return
        }
        binding.let {
            // Each update sets the listener again; setOnClickListener replaces the previous one,
            // so repeated updates do not stack callbacks.
            it.tvHistoryClear.setOnClickListener {
                eventListener.clearAllHistory()
            }

            // Clearing first makes update replace the cards rather than append to them: calling it
            // with three lists and then with two leaves two cards.
            it.historyCards.removeAllViews()
            val inflater = LayoutInflater.from(context)
            historyItems.forEachIndexed { index, list ->
                val item = inflater.inflate(R.layout.layout_history_card, it.historyCards, false)
                val historyCard = item.findViewById<FlexboxLayout>(R.id.history_card)
                // The tag holds the card's position in historyItems, so the second list gets 1.
                historyCard.tag = index
                item.setOnClickListener {
                    // A tap passes the whole inner list, so all filters of that past search are
                    // applied together.
                    eventListener.applyHistory(list)
                }

                // An empty inner list still produces a card, with no chips.
                list.forEach { filter ->
                    bindFilter(filter, historyCard)
                }
                it.historyCards.addView(item)
            }
        }
    }

    private fun bindFilter(filter: DocumentFilter, historyCard: ViewGroup) {
        if(filter is DocumentFilter.Note || filter is DocumentFilter.ExpiryDate || filter is DocumentFilter.DorbenorBox || filter is DocumentFilter.Date || filter is DocumentFilter.VoucherType){
            bindStaticFilter(filter, historyCard)
        } else if(filter is DocumentFilter.Company){
            bindCompanyFilter(filter, historyCard)
        } else if(filter is DocumentFilter.Conversation) {
            bindConvFilter(filter, historyCard)
        } else if(filter is DocumentFilter.State) {
            bindStateFilter(filter, historyCard)
        } else if(filter is DocumentFilter.DocumentType)    {
            bindTypeFilter(filter, historyCard)
        } else if(filter is DocumentFilter.Tag ) {
            bindTagFilter(filter, historyCard)
        } else if(filter is DocumentFilter.Text) {
            bindTextFilter(filter.searchTxt, historyCard)
        } else if(filter is DocumentFilter.OnlineSearch) {
            // Online search reuses the full-text chip, so it looks the same as a local text
            // search.
            bindTextFilter(filter.searchTxt, historyCard)
        }
    }

    /**
     * Shared chip builder: it hides the logo container and shows a drawable resource as the icon.
     */
    private fun bindIconFilter(title: String, iconRes: Int, historyCard: ViewGroup) {
        val item = LayoutInflater.from(context)
            .inflate(R.layout.document_filter_criteria_chip_item, historyCard, false)
        // CustomViewHolder only caches the view lookups here; it is never attached to a
        // RecyclerView.
        val holder = CustomViewHolder(item)
        holder.txtTitle.text = title
        holder.logoContainer.visibility = View.GONE
        holder.imgStaticLogo.visibility = View.VISIBLE
        holder.imgStaticLogo.setImageResource(iconRes)
        historyCard.addView(item)
    }

    private fun bindTextFilter(txt: String, historyCard: ViewGroup){
        bindIconFilter(txt, R.drawable.ic_full_text, historyCard)
    }

    private fun bindStaticFilter(filter: DocumentFilter, historyCard: ViewGroup) {
        val criteria = filter.toDocumentFilterCriteria()
        // A filter with no criteria adds no chip, and the card keeps its other chips.
        if (criteria == null) {
            return
        }
        // iconRes is asserted non-null and throws if the criteria carries no icon.
        bindIconFilter(criteria.title, criteria.iconRes!!, historyCard)
    }

    private fun bindStateFilter(filter: DocumentFilter.State, historyCard: ViewGroup){
        // A single State filter can give up to three chips, one per non-null title, all with the
        // same icon: with archive and share titles set, two chips appear.
        val criteria = filter.toDocumentFilterCriteria() as DocFilterCriteriaState
        criteria.archiveTitle?.let { bindIconFilter(it, criteria.iconRes!!, historyCard) }
        criteria.shareTitle?.let { bindIconFilter(it, criteria.iconRes!!, historyCard) }
        criteria.storageTitle?.let { bindIconFilter(it, criteria.iconRes!!, historyCard) }
    }

    private fun bindTypeFilter(filter: DocumentFilter.DocumentType, historyCard: ViewGroup){
        // One chip per document type, each with the generic document icon; localizedName is
        // asserted non-null.
        filter.documentTypes.forEach { filter ->
            bindIconFilter(filter.localizedName!!, R.drawable.icon_document, historyCard)
        }
    }

    private fun bindTagFilter(filter: DocumentFilter.Tag, historyCard: ViewGroup) {
        // NoTags gives one fixed chip; otherwise each tag gets its own coloured chip, and an empty
        // tag list adds nothing.
        if(filter is DocumentFilter.Tag.NoTags){
            bindIconFilter(ResourceHelper.get(R.string.no_tag_filter), R.drawable.ic_tags_off, historyCard)
        } else {
            val inflater = LayoutInflater.from(context)
            filter.tags.forEach { tag ->
                val layout =
                    inflater.inflate(R.layout.layout_text_item, historyCard, false)
                // The tag's colour is used both for the leading dot and for the chip's border and
                // fill.
                val color = TagUtils.getColor(tag)
                val drawable = ColorUtil.getDrawableWithTint(
                        context,
                        color,
                        com.dorbenor.android.camera.R.drawable.circle_filled_8dp)

                layout.findViewById<TextView>(R.id.tv_title).apply {
                    text = tag.name
                    setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
                }
                // The background is built per chip with that chip's colour.
                layout.setTagNameBackground(color)
                historyCard.addView(layout)
            }
        }
    }

    private fun bindCompanyFilter(filter: DocumentFilter.Company, historyCard: ViewGroup){
        val criteria = filter.toDocumentFilterCriteria() as DocFilterCriteriaCompany
        // When the criteria supply a resource icon, the company shows as a plain icon chip and the
        // logo path is skipped.
        if (criteria.iconRes != null) {
            bindIconFilter(criteria.title, criteria.iconRes!!, historyCard)
            return
        }
        val item = LayoutInflater.from(context)
            .inflate(R.layout.document_filter_criteria_chip_item, historyCard, false)
        val holder = CustomViewHolder(item)
        holder.txtTitle.text = criteria.title
        holder.logoContainer.visibility = View.VISIBLE
        holder.imgStaticLogo.visibility = View.GONE
        holder.imgLogo.visibility = View.VISIBLE
        // A null sender logo leaves the logo view visible but with nothing drawn in it.
        criteria.getSenderLogo()?.let {
            render(it, holder.imgLogo, holder.txtCompanyInitials)
        }
        historyCard.addView(item)
    }

    private fun bindConvFilter(filter: DocumentFilter.Conversation, historyCard: ViewGroup) {
        val criteria = filter.toDocumentFilterCriteria() as DocFilterCriteriaConversation
        if (criteria.iconRes != null) {
            bindIconFilter(criteria.title, criteria.iconRes!!, historyCard)
            return
        }
        val item = LayoutInflater.from(context)
                .inflate(R.layout.document_filter_criteria_chip_item, historyCard, false)
        val holder = CustomViewHolder(item)
        holder.txtTitle.text = criteria.title
        holder.logoContainer.visibility = View.VISIBLE
        holder.imgStaticLogo.visibility = View.GONE
        holder.imgLogo.visibility = View.VISIBLE

        // The cast expects the filter inside the criteria to be SpaceOrMessage; any other
        // Conversation subtype throws ClassCastException here.
        val id = (criteria.filter as DocumentFilter.Conversation.SpaceOrMessage).conversation.fId
        // If the conversation is not cached, the chip shows only its title.
        val conversationWrapper = ConversationCacheManager.get(id)
        conversationWrapper?.apply {
            holder.imgLogo.clearTint()
            // Space conversations get a fixed shared-space logo; all others load their logo
            // through the asynchronous getLogo call.
            if(conversation.presentation == ConversationPresentation.DORBENOR_SPACE) {
                holder.imgLogo.setImageDrawable(ResourceHelper.getDrawable(R.drawable.shared_space_logo))
            } else {
                // The callback can run after the chip is already on the card; a null configuration
                // or a missing companyId leaves the logo blank, and errors are only logged.
                conversationHelper.getLogo().execute(onData = { configuration ->
                    if (configuration == null) return@execute
                    configuration.mainLogo.companyId?.let { companyId ->
                        render(LogoDescriptor(companyId, configuration.mainLogo.initials),
                            holder.imgLogo,
                            holder.txtCompanyInitials)
                    }
                }, onError = {
                    log(it)
                })
            }
        }
        // The chip is added at once, without waiting for any asynchronous logo.
        historyCard.addView(item)
    }

    class CustomViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val txtTitle: TextView = view.findViewById(R.id.text_title)
        val imgLogo: ImageView = view.findViewById(R.id.logo_img)
        val imgStaticLogo: ImageView = view.findViewById(R.id.static_logo)
        val txtCompanyInitials: TextView = view.findViewById(R.id.company_initials_txt)
        val logoContainer: ViewGroup = view.findViewById(R.id.logo_container)
    }

    private fun View.setTagNameBackground(color: Int) {
        val gradientDrawable =
            ContextCompat.getDrawable(context, R.drawable.rounded_rect_thick)?.mutate() as GradientDrawable

        // The fill is the tag colour at 0.08 alpha, a faint tint under a 2dp stroke in the full
        // colour.
        val backgroundColor = ColorUtil.getColorWithAlpha(color, 0.08f)
        gradientDrawable.setStroke(getIntPxForDp(2f), color)
        gradientDrawable.setColor(backgroundColor)
        background = gradientDrawable
    }

    /**
     * Passes the slice's authToken to LogoDescriptor.render, which draws the logo or the initials
     * into the given views.
     */
    fun render(companyLogo: LogoDescriptor, imgLogo: ImageView, txtInitials: TextView) {
        companyLogo.render(imgLogo, txtInitials, authToken)
    }

    /**
     * Implemented by the host: applyHistory gets the filters of a tapped card, and clearAllHistory
     * is called from the clear control.
     */
    interface HistoryEventListener {
        fun applyHistory(history: List<DocumentFilter>)
        fun clearAllHistory()
    }
}
