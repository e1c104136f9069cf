/*
 * Backs a RecyclerView of existing conversations with an optional trailing row for starting a new
 * process. Positions below conversations.size show a conversation. When canCreateNew is true, the
 * one position after them shows the new entry. getItem returns null for any position outside the
 * list, and onBindViewHolder uses that null to choose the new row. Row clicks are forwarded to
 * ActionListener.
 */
package com.dorbenor.android.views.communication

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.utils.extensions.formatIssueDate
import com.dorbenor.shared.clients.extensions.toSLDate
import io.dorbenor.shared.domain.dtos.communication.ConversationDTO
import io.dorbenor.shared.http.ExistingConversations

class ActionConversationListAdapter(
    private val existingConversations: ExistingConversations,
    private val listener: ActionListener
) : RecyclerView.Adapter<ActionConversationListAdapter.CustomViewHolder>() {

    /**
     * getOrNull gives null past the end. For example, with 3 conversations and canCreateNew, the
     * count is 4 and position 3 returns null, which binds as the new-process row.
     */
    fun getItem(position: Int): ConversationDTO? {
        return existingConversations.conversations.getOrNull(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CustomViewHolder {
        return getViewHolder(parent, viewType);
    }

    fun getViewHolder(parent: ViewGroup, viewType: Int): CustomViewHolder {
        return CustomViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.layout_action_conv_item,
                parent,
                false
            ).apply {
                // The inflated root's params are replaced with LinearLayout WRAP_CONTENT params in
                // both directions.
                layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            }
        )
    }

    override fun onBindViewHolder(holder: CustomViewHolder, position: Int) {
        val item = getItem(position)
        if (item != null) {
            holder.txtTitle.text = item.title
            // The modified time is preferred over the created time; if both are null, or a
            // conversion step yields null, the date is left empty.
            holder.txtDate.text = (item.modifiedDateTime ?: item.createdDateTime)?.toSLDate()?.formatIssueDate() ?: ""
            // Holders are recycled, and one last bound as the new row has its description visible,
            // so it must be hidden explicitly here.
            holder.txtDesc.visibility = View.GONE
            holder.itemView.setOnClickListener {
                // The listener receives the item captured at bind time, not a lookup by position
                // at click time.
                listener.onConversationClicked(item)
            }
        } else if (existingConversations.canCreateNew) {
            holder.txtTitle.text = ResourceHelper.get(R.string.resume_action_new_title)
            holder.txtDate.text = ""
            holder.txtDesc.text = ResourceHelper.get(R.string.resume_action_new_desc)
            holder.txtDesc.visibility = View.VISIBLE
            holder.itemView.setOnClickListener {
                listener.onNewProcessClicked()
            }
        } else {
            // Just hide it, should not happen as the item count only covers the conversations and the optional new item
            holder.itemView.visibility = View.GONE
        }
    }

    override fun getItemCount(): Int {
        // For example, 2 conversations with canCreateNew give 3 rows; without it, 2.
        return existingConversations.conversations.size + if (existingConversations.canCreateNew) 1 else 0
    }

    override fun getItemId(position: Int): Long {
        // The id equals the position, so a conversation's id changes whenever rows before it
        // shift.
        return position.toLong()
    }

    /**
     * The three text views are looked up once per holder and reused on every bind.
     */
    inner class CustomViewHolder(rootView: View): RecyclerView.ViewHolder(rootView) {
        val txtTitle: TextView = rootView.findViewById(R.id.tv_title)
        val txtDate: TextView = rootView.findViewById(R.id.tv_date)
        val txtDesc: TextView = rootView.findViewById(R.id.tv_desc)
    }

    interface ActionListener {
        fun onNewProcessClicked()
        fun onConversationClicked(dto: ConversationDTO)
    }
}
