/*
 * Shows document search criteria as selectable chips in a RecyclerView and reports chip taps
 * through EventListener. Each row reads its criteria from criterias and its selected flag from a
 * separate SelectionState, and notifyDataSetChanged(companies, selected) updates both before
 * redrawing. Tag criteria get a coloured dot and a tinted background built in
 * setTagNameBackground. Other criteria show a static drawable or a logo, drawn by render from a
 * company descriptor or loaded asynchronously from the cached conversation.
 */
package com.dorbenor.android.views.documents

import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.dorbenor.android.core.extension.StringUtils
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.entities.collections.searchsuggestion.DocSearchCriteriaCompany
import com.dorbenor.android.entities.collections.searchsuggestion.DocSearchCriteriaConversation
import com.dorbenor.android.entities.collections.searchsuggestion.DocSearchCriteriaTag
import com.dorbenor.android.entities.collections.searchsuggestion.DocumentSearchCriteria
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.utils.ColorUtil
import com.dorbenor.android.utils.getIntPxForDp
import com.dorbenor.android.utils.extensions.clearTint
import com.dorbenor.android.utils.extensions.render as renderLogo
import com.dorbenor.android.views.layouts.helper.SelectionState
import com.dorbenor.shared.clients.domain.conversation.ConversationCacheManager
import com.dorbenor.shared.clients.extensions.log

import io.dorbenor.shared.domain.dtos.communication.ConversationPresentation
import io.dorbenor.shared.domain.dtos.communication.ui.LogoDescriptor

/**
 * Adapter for search filters chips
 */
class DocFilterSuggestionChipAdapter(
    val authToken: String,
    companies: List<DocumentSearchCriteria>,
    val eventListener: EventListener? = null,
    selected: List<DocumentSearchCriteria>? = null
) : RecyclerView.Adapter<DocFilterSuggestionChipAdapter.CustomViewHolder>() {

    /**
     * Selection lives apart from criterias, so every list replacement must also update
     * selectionState, as notifyDataSetChanged(companies, selected) does.
     */
    private var selectionState = SelectionState(companies, selected)

    /**
     * A copy of the constructor list, so the later clear and addAll calls never change the
     * caller's list.
     */
    internal var criterias = ArrayList(companies)
    /**
     * Loaded on first use and then shared by every conversation chip with the space presentation;
     * the !! throws if the resource lookup returns null.
     */
    val spaceLogo: Drawable by lazy {
        ResourceHelper.getDrawable(R.drawable.shared_space_logo)!!
    }

    /**
     * Replaces the contents in place rather than the list object, so async logo callbacks that
     * compare against criterias see the new items. Passing null for selected resets the selection.
     */
    fun notifyDataSetChanged(companies: List<DocumentSearchCriteria>, selected: List<DocumentSearchCriteria>?) {
        criterias.clear()
        criterias.addAll(companies)
        selectionState.items = companies
        selectionState.setSelected(selected)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CustomViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        // attachToRoot is false because RecyclerView attaches the row itself.
        val itemView = layoutInflater.inflate(getLayoutResId(), parent, false)
        return CustomViewHolder(itemView).apply {
            // Replaces the inflated params with wrap-content params, so each chip is as wide and
            // tall as its own content.
            itemView.layoutParams = StaggeredGridLayoutManager.LayoutParams(
                StaggeredGridLayoutManager.LayoutParams.WRAP_CONTENT,
                StaggeredGridLayoutManager.LayoutParams.WRAP_CONTENT
            )
        }
    }

    override fun onBindViewHolder(holder: CustomViewHolder, pos: Int) {
        val criteria = criterias[pos]

        holder.txtTitle.text = criteria.title

        // The selected flag comes from selectionState by position, so it is only correct while
        // selectionState.items matches criterias.
        holder.itemView.isSelected = selectionState.isSelected(pos)
        holder.itemView.tag = pos
        // Tag chip: a coloured circle sits left of the title, the logo area is hidden and the
        // background is tinted with the same colour.
        if (criteria is DocSearchCriteriaTag) {
            val tag = criteria
            val color = tag.getColor()

            val tintDrawable = ColorUtil.getDrawableWithTint(
                holder.itemView.context,
                color,
                com.dorbenor.android.camera.R.drawable.circle_filled_8dp
            )
            holder.txtTitle.setCompoundDrawablesWithIntrinsicBounds(tintDrawable, null, null, null)
            holder.logoWrapper.visibility = View.GONE

            setTagNameBackground(holder.itemView, color)
        } else {
            //reset for re use
            holder.txtTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
            holder.logoWrapper.visibility = View.VISIBLE
            holder.itemView.background = ResourceHelper.getDrawable(R.drawable.rounded_rect_doc_library_outline)
            // A null drawableRes means the logo is built at runtime; otherwise a fixed image
            // resource is shown.
            if (criteria.drawableRes == null) {
                holder.logoContainer?.visibility = View.VISIBLE
                holder.imgStaicLogo?.visibility = View.GONE
                holder.imgLogo.visibility = View.VISIBLE

                if (criteria is DocSearchCriteriaCompany) {
                    //Load company logos
                    val companyDescriptor = LogoDescriptor(
                        criteria.id,
                        StringUtils.getInitialLetters(criteria.title)
                    )
                    render(companyDescriptor, holder)

                } else if (criteria is DocSearchCriteriaConversation) {
                    //Load Converastion logos
                    holder.imgLogo.clearTint()
                    // If the conversation is not cached, nothing is loaded for the logo.
                    val cw = ConversationCacheManager.get(criteria.id)
                    cw?.run {
                        if (conversation.presentation == ConversationPresentation.DORBENOR_SPACE) {
                            holder.imgLogo.setImageDrawable(spaceLogo)
                        } else {
                            // The logo arrives in a callback that may run after this holder has
                            // been rebound; failures are only logged.
                            conversationHelper.getLogo().execute({ logoConfiguration ->
                                if (logoConfiguration == null) return@execute
                                // Drops stale results. Example: a holder bound at position 3 is
                                // scrolled away and rebound to position 7 before loading ends, so
                                // adapterPosition 7 ≠ 3 and the logo is skipped. The identity
                                // check also catches a list replaced by notifyDataSetChanged that
                                // puts a different criteria at position 3.
                                if (holder.adapterPosition != pos || criterias.getOrNull(pos) !== criteria) return@execute
                                // Without a company id no logo is rendered.
                                if (logoConfiguration.mainLogo.companyId != null) {
                                    val descriptor = LogoDescriptor(
                                        logoConfiguration.mainLogo.companyId,
                                        logoConfiguration.mainLogo.initials
                                    )
                                    render(descriptor, holder)
                                }
                            }) { ex -> ex.log() }
                        }
                    }
                }
            } else {
                holder.logoContainer?.visibility = View.GONE
                holder.imgStaicLogo?.visibility = View.VISIBLE
                // The !! holds because this branch runs only after the null check above.
                holder.imgStaicLogo?.setImageResource(criteria.drawableRes!!)
            }
        }

        // Set on every bind so the listener captures the criteria now shown, not the one from an
        // earlier binding.
        holder.itemView.setOnClickListener {
            eventListener?.onFilterClick(criteria)
        }
    }

    /**
     * Draws the logo into imgLogo, or initials into txtCompanyInitials, using the adapter's auth
     * token.
     */
    fun render(companyLogo: LogoDescriptor, holder: CustomViewHolder){
        companyLogo.renderLogo(holder.imgLogo,holder.txtCompanyInitials, authToken)
    }

    override fun getItemCount(): Int {
        return criterias.size
    }

    private fun setTagNameBackground(itemView: View, color: Int) {
        // mutate() gives this chip its own drawable state, so setting the stroke and colour does
        // not change other views using the same resource. The cast throws if the resource is
        // missing or is not a GradientDrawable.
        val background = ContextCompat.getDrawable(
            itemView.context,
            R.drawable.rounded_rect_thick
        )?.mutate() as GradientDrawable

        background.setStroke(getIntPxForDp(2f), color)
        // The border uses the full tag colour and the fill uses 8% alpha of it.
        background.setColor(ColorUtil.getColorWithAlpha(color, 0.08f))
        itemView.background = background
    }

    class CustomViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val txtTitle = view.findViewById<TextView>(R.id.text_title)
        val imgLogo = view.findViewById<ImageView>(R.id.logo_img)
        /**
         * imgStaicLogo and logoContainer are nullable, so a layout without them still binds; calls
         * on them are skipped.
         */
        val imgStaicLogo: ImageView? = view.findViewById(R.id.static_logo)
        val txtCompanyInitials = view.findViewById<TextView>(R.id.company_initials_txt)
        val logoContainer: ViewGroup? = view.findViewById(R.id.logo_container)
        val logoWrapper: ViewGroup = view.findViewById(R.id.logo_wrapper)
    }


    interface EventListener {
        fun onFilterClick(documentFilterCriteria: DocumentSearchCriteria)
    }

    /**
     * Used by onCreateViewHolder for every row.
     */
    @LayoutRes
    protected open fun getLayoutResId() = R.layout.document_filter_criteria_chip_item

}
