/*
 * Lists conversations in a RecyclerView with a checkbox per row for multi-selection. It keeps the
 * ConversationStateInfo list and a SelectionState built from their DTOs in the same order, so a
 * list position is also a selection index. Binding sets the document count at once and fills
 * title, date, member count and logo through asynchronous execute callbacks that drop results for
 * a recycled holder. toggleSelection and the two-argument notifyDataSetChanged redraw every row.
 * updateDataSet swaps the items and carries the current selection over to the new list.
 */
package com.dorbenor.android.views.communication

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.views.layouts.LogoImageView
import com.dorbenor.android.views.layouts.helper.SelectionState
import com.dorbenor.shared.clients.data.model.conversation.ConversationStateInfo
import com.dorbenor.shared.clients.extensions.log

import io.dorbenor.shared.domain.dtos.communication.ConversationDTO
import io.dorbenor.shared.domain.dtos.communication.ConversationPresentation
import io.dorbenor.shared.domain.dtos.communication.ui.LogoDescriptor

class ConversationSelectionAdapter(
    spaces: List<ConversationStateInfo>,
    selectedItems: List<ConversationDTO>,
    val listener: EventListener?,
    val authToken: String,
) : RecyclerView.Adapter<ConversationSelectionAdapter.CustomViewHolder>() {

    inner class CustomViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Holds the cached conversation last bound here; callbacks compare it by identity so a
         * late result from an earlier binding is not written into a reused row.
         */
        var boundItem: Any? = null
        var checkbox: CheckBox = view.findViewById(R.id.checkbox)
        var txtTitle: TextView = view.findViewById(R.id.title)
        var txtMemberCnt: TextView = view.findViewById(R.id.member_cnt)
        var txtDocCnt: TextView = view.findViewById(R.id.doc_cnt)
        var txtDate: TextView = view.findViewById(R.id.date)
        var logo: LogoImageView = view.findViewById(R.id.conv_icon)
    }

    private val conversations = ArrayList<ConversationStateInfo>()
    /**
     * Item order matches conversations, which is why onBindViewHolder can query selection by
     * adapter position.
     */
    var selectionState: SelectionState<ConversationDTO>
    val spaceLogo: Drawable by lazy {
        ResourceHelper.getDrawable(R.drawable.shared_space_logo)!!
    }

    init {
        // Both selectionState and conversations come from the same spaces list, so their indices
        // line up from the start.
        val sharedSpaceDTOs = spaces.map { it.cachedConversationItem.conversationDTO }
        selectionState = SelectionState<ConversationDTO>(sharedSpaceDTOs, selectedItems)
        this.conversations.addAll(spaces)
    }

    override fun onBindViewHolder(holder: CustomViewHolder, position: Int) {
        val item = getItem(position)
        val cachedConv = item.cachedConversationItem
        val conversation = cachedConv.conversationHelper
        holder.boundItem = cachedConv

        conversation.getSummary().execute({
            if (holder.boundItem !== cachedConv) return@execute
            holder.txtTitle.text = it.title
            holder.txtDate.text = it.lastModified
        },
            { it.log() })

        conversation.getParticipants().execute(
            {
                if (holder.boundItem === cachedConv) holder.txtMemberCnt.text = it.size.toString()
            },
            { it.log() })

        holder.txtDocCnt.text = conversation.sharedDocuments.size.toString()

        // Only CONVERSATION presentations fetch a logo; every other presentation uses the fixed
        // shared-space drawable, loaded without waiting.
        if (cachedConv.conversationDTO.presentation == ConversationPresentation.CONVERSATION) {
            conversation.getLogo().execute({
                if (holder.boundItem !== cachedConv) return@execute
                // A null logo result returns without loading, so the view keeps whatever image it
                // already showed.
                val logo = LogoDescriptor((it ?: return@execute).mainLogo.companyId, it.mainLogo.initials)
                holder.logo.load(LogoImageView.Params(logo, null, authToken))
            }, { it.log() })
        } else {
            holder.logo.loadCompany(spaceLogo)
        }

        // A shared item shows as selected and checked even when SelectionState does not hold it.
        holder.itemView.isSelected = selectionState.isSelected(position) || item.isShared
        holder.checkbox.isChecked = holder.itemView.isSelected
        // Dim the alpha when the user has no permission
        // Also dim alpha if it is a shared conversation
        holder.itemView.alpha = if (item.hasPermission && !item.isShared) 1.0f else 0.54f
        // The position is captured at bind time, not read from the holder when clicked.
        holder.itemView.setOnClickListener { listener?.onItemClick(position) }
    }

    /**
     * The selectedItems argument replaces the selection that updateDataSet just carried over, and
     * then every row is redrawn.
     */
    fun notifyDataSetChanged(
        sharedSpaces: List<ConversationStateInfo>,
        selectedItems: List<ConversationDTO>
    ) {
        updateDataSet(sharedSpaces)
        selectionState.setSelected(selectedItems)
        notifyDataSetChanged()
    }

    fun getItem(index: Int): ConversationStateInfo {
        return conversations[index]
    }

    /**
     * Looks up the row by DTO id; an id not in the list is ignored.
     */
    fun toggleSelection(itemId: String) {
        val position = conversations.indexOfFirst { it.cachedConversationItem.conversationDTO.id == itemId }
        if (position != -1) {
            toggleSelection(position)
        }
    }

    /**
     * Redraws the whole list rather than the one changed row.
     */
    fun toggleSelection(index: Int) {
        selectionState.toggleSelection(index)
        notifyDataSetChanged()
    }

    fun getSelected(): List<ConversationDTO> {
        return selectionState.getSelectedItems()
    }

    override fun getItemCount(): Int {
        return conversations.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CustomViewHolder {
        val view =
            LayoutInflater.from(parent.context)
                .inflate(R.layout.layout_conv_selection_item, parent, false)
        return CustomViewHolder(view)
    }

    fun updateDataSet(
        sectionedConversations: List<ConversationStateInfo>,
    ) {
        conversations.clear()
        conversations.addAll(sectionedConversations)
        // The selected DTOs are saved before clearState and applied again after setItems, so the
        // selection follows items to their new positions. How DTOs missing from the new list are
        // handled depends on SelectionState.setSelected. The list is not refreshed here, so
        // callers must notify the adapter.
        val selectedItems = selectionState.getSelectedItems()
        selectionState.clearState()
        val sharedSpaceDTOs = conversations.map { it.cachedConversationItem.conversationDTO }
        selectionState.setItems(sharedSpaceDTOs)
        selectionState.setSelected(selectedItems)
    }

    interface EventListener {
        fun onItemClick(index: Int)
    }
}
