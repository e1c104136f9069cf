package com.dorbenor.android.views.communication

import android.graphics.Color
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.daimajia.swipe.SwipeLayout
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.utils.extensions.clearTint
import com.dorbenor.android.utils.extensions.render
import com.dorbenor.shared.clients.data.model.conversation.ConversationWrapper
import com.dorbenor.shared.clients.extensions.log

import io.dorbenor.shared.domain.dtos.communication.ConversationPresentation
import io.dorbenor.shared.domain.dtos.communication.ui.LogoDescriptor

class CompanyConversationsAdapter(
    val authToken: String,
    conversations: List<ConversationWrapper>?
) : RecyclerView.Adapter<CompanyConversationsAdapter.ViewHolder>() {

    /**
     * Holds its own copy of the items; a null list from the constructor or from
     * notifyDataSetChanged leaves it empty.
     */
    private var conversations: ArrayList<ConversationWrapper> = ArrayList()
    private var typefaceNormal: Typeface = ResourceHelper.getFont(R.font.font_normal)
    init {
        conversations?.let { data -> this.conversations.addAll(data) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.layout_conversation_item, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val conversationWrapper = getItem(position)
        holder.boundItem = conversationWrapper
        val conversationDTO = conversationWrapper.conversationDTO
        val conversationHelper = conversationWrapper.conversationHelper

        // If the conversation is expired -> show the expired message and hide the unused fields
        if (conversationHelper.isExpired()) {
            // Rows are recycled, so every view this branch hides is made visible again in the
            // other branch.
            holder.txtTitle.text = ResourceHelper.get(R.string.invitation_has_expired)
            holder.txtSummary.visibility = View.GONE
            holder.txtDate.visibility = View.GONE
            // If the expiration info is set -> show the expiration info under the title.
            if (conversationDTO.expirationInformation?.expirationText.isNullOrEmpty().not()) {
                // Shows a fixed hint rather than expirationText; the text only decides whether the
                // hint appears.
                holder.txtSummary.visibility = View.VISIBLE
                holder.txtSummary.text =
                    ResourceHelper.get(R.string.expiration_info_click_for_more)
            } else {
                holder.txtSummary.visibility = View.GONE
            }
        } else {
            holder.txtSummary.visibility = View.VISIBLE
            holder.txtDate.visibility = View.VISIBLE

            // Fields are filled when the summary arrives; on failure it is only logged and the
            // fields are not reset.
            conversationHelper.getSummary().execute({ summary ->
                if (holder.boundItem !== conversationWrapper) return@execute
                holder.txtTitle.text = summary.title
                holder.txtSummary.text = summary.messageSummary
                holder.txtDate.text = summary.lastModified
            }) { error ->
                error.log()
            }
        }

        // Unread (or unknown state) conversations are shown in bold
        if (conversationDTO.state?.read != true) {
            // Both branches set typeface and style, so a recycled row never keeps the previous
            // item's weight.
            holder.txtTitle.setTypeface(typefaceNormal, Typeface.BOLD)
            holder.txtSummary.setTypeface(typefaceNormal, Typeface.BOLD)
        } else {
            holder.txtTitle.setTypeface(typefaceNormal, Typeface.NORMAL)
            holder.txtSummary.setTypeface(typefaceNormal, Typeface.NORMAL)
        }

        holder.imgCompanyIcon?.let {
            // Reset because the space branch dims the icon to 0.38 and the holder may be reused
            // for another item.
            it.alpha = 1.0f
            when (conversationDTO.presentation) {
                ConversationPresentation.DORBENOR_SPACE -> {
                    it.scaleType = ImageView.ScaleType.FIT_CENTER
                    it.setImageResource(R.drawable.ic_folder_shared_filled)
                    it.alpha = 0.38f
                    it.setBackgroundColor(Color.TRANSPARENT)
                }
                else -> conversationHelper.getLogo().execute({ configuration ->
                    if (configuration == null || holder.boundItem !== conversationWrapper) return@execute
                    holder.imgCompanyIcon.clearTint()

                    val descriptor = LogoDescriptor(
                        configuration.mainLogo.companyId,
                        configuration.mainLogo.initials
                    )
                    descriptor.render(
                        holder.imgCompanyIcon,
                        holder.txtCompanyInitials,
                        authToken
                    )
                }) { error ->
                    error.log()
                }
            }
            holder.imgCompanyIcon.visibility = View.VISIBLE
            // Swipe is turned off only for rows whose layout has a company icon view.
            holder.swipeLayout.setSwipeEnabled(false)
        }

    }

    override fun getItemCount(): Int = conversations.size
    /**
     * Throws IndexOutOfBoundsException for a position outside 0 until getItemCount().
     */
    fun getItem(position: Int): ConversationWrapper {
        return conversations[position]
    }

    /**
     * Replaces all items and redraws every row; passing null clears the list.
     */
    fun notifyDataSetChanged(conversations: List<ConversationWrapper>?) {
        this.conversations.clear()
        conversations?.let { this.conversations.addAll(it) }
        notifyDataSetChanged()
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var boundItem: Any? = null
        val txtTitle = view.findViewById<TextView>(R.id.text_title)
        val txtSummary = view.findViewById<TextView>(R.id.text_summary)
        val txtDate = view.findViewById<TextView>(R.id.text_date)
        val imgCompanyIcon = view.findViewById<ImageView>(R.id.company_icon)
        val txtCompanyInitials = view.findViewById<TextView>(R.id.company_initials_txt)
        val swipeLayout = view.findViewById<SwipeLayout>(R.id.swipe_layout)
    }
}
