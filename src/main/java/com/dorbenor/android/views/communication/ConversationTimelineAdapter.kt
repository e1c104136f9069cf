/*
 * Shows a conversation's history entries as a vertical timeline in a RecyclerView. The adapter
 * keeps its own list of entries, which the overloaded notifyDataSetChanged replaces in full before
 * triggering a full rebind. The view type of each row is the ordinal of its entry's message type,
 * or the START_MESSAGE_TYPE sentinel when the entry has no type. getViewHolder picks a layout from
 * that type, and onBindViewHolder fills start rows directly while passing all other rows to
 * CustomViewHolder.bind. bind looks up the sender through ConversationHelper and shows either a
 * fixed "me" badge for the user's company or the participant's logo.
 */
package com.dorbenor.android.views.communication

import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.dorbenor.android.core.extension.DateUtil
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.utils.extensions.render
import com.dorbenor.android.views.layouts.helper.EventfulAdapter
import com.dorbenor.shared.clients.extensions.getLogoDescriptor
import com.dorbenor.shared.clients.extensions.toSLDate

import io.dorbenor.shared.domain.dtos.communication.ConversationDTO
import io.dorbenor.shared.domain.dtos.communication.ConversationHelper
import io.dorbenor.shared.domain.dtos.communication.messages.MessageType
import io.dorbenor.shared.domain.dtos.communication.participants.Participant
import io.dorbenor.shared.domain.dtos.communication.ui.HistoryEntry

/**
 * A null timeline leaves the adapter empty until the list-taking notifyDataSetChanged is called.
 */
class ConversationTimelineAdapter(
    private val userCompanyId: String,
    private val conversationDTO: ConversationDTO,
    private val conversationHelper: ConversationHelper,
    private val authToken: String,
    timeline: List<HistoryEntry>?,
    private var listener: EventfulAdapter.OnItemClickListener
) : EventfulAdapter<ConversationTimelineAdapter.CustomViewHolder>(listener) {
    /**
     * Entries are copied into this list by addAll, so later changes to the caller's list take
     * effect only after notifyDataSetChanged(timeline) is called.
     */
    private var history = arrayListOf<HistoryEntry>()

    // This type is added to show initial start sign
    private var START_MESSAGE_TYPE: Int = -30

    init {
        timeline?.also {
            history.addAll(it)
        }
    }

    /**
     * Clears before adding so the new list fully replaces the old one; a null argument leaves zero
     * items.
     */
    fun notifyDataSetChanged(timeline: List<HistoryEntry>?) {
        history.clear()
        timeline?.also {
            history.addAll(it)
        }
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return history.size
    }

    /**
     * Returns null for any index outside 0 until history.size, so getItemViewType never throws on
     * a bad position.
     */
    fun getMilestone(position: Int): HistoryEntry? {
        if (position>=0 && position<history.size ) {
            return history[position]
        }else {
            return null
        }
    }

    override fun onBindViewHolder(holder:CustomViewHolder, position:Int) {
        // The position comes from RecyclerView and is below getItemCount, so direct indexing is
        // used here.
        val milestone = history[position]
        // START_MESSAGE_TYPE is -30 and enum ordinals start at 0, so an untyped entry can never be
        // mistaken for a real message type.
        when(getItemViewType(position)) {
            START_MESSAGE_TYPE -> {
                // The start layout must contain message_txt and datetime_txt, because the not-null
                // assertions throw otherwise.
                holder.txtMessage!!.text = milestone.text

                //Set message time and formatted date
                holder.txtTimestamp!!.text = DateFormat.getLongDateFormat(holder.txtMessage.context).format(
                    milestone.timestamp.toSLDate())

                //Hiding top timeline for initial message
                holder.topTimeLine?.visibility = View.GONE
            }
            else -> {
                // Visibility is set on every bind because recycled holders keep their old state;
                // for example, with 3 entries the holder at position 2 (lastIndex) hides its
                // bottom line, and if that holder is reused at position 0 the line must be shown
                // again.
                holder.bind(milestone,getParticipant(milestone.senderId),userCompanyId,authToken)
                holder.topTimeLine?.visibility = View.VISIBLE
                holder.bottomTimeLine?.visibility = if (position==(history.lastIndex)) View.GONE else View.VISIBLE
            }
        }
    }


    override fun getViewHolder(parent: ViewGroup, viewType: Int): CustomViewHolder {
        val layout = when(viewType) {
            START_MESSAGE_TYPE -> R.layout.layout_timeline_start_item
            // Only STATUS entries get the status layout; every other typed entry uses the generic
            // item layout.
            MessageType.STATUS.ordinal -> R.layout.layout_timeline_status_item
            else -> R.layout.layout_timeline_item
        }

        val view = LayoutInflater.from(parent!!.context).inflate(layout, parent, false)
        return CustomViewHolder(view)
    }

    override fun getItemViewType(position: Int): Int {
        // For example, an entry whose type is STATUS gives STATUS.ordinal, and an entry with a
        // null type gives -30.
        return getMilestone(position)?.type?.ordinal ?:START_MESSAGE_TYPE
    }

    /**
     * A null sender id returns null without a lookup, so bind then draws no logo.
     */
    fun getParticipant(participantId:String?): Participant? {

        return participantId?.let {
            conversationHelper.getParticipantOrFormer(it)
        }
    }

    /**
     * One holder class serves all three layouts, so views that a layout may lack are held as
     * nullable and checked before use.
     */
    class CustomViewHolder (view: View) : RecyclerView.ViewHolder(view) {
        private val senderLogoContainer:ViewGroup? = view.findViewById(R.id.sender_logo_container)
        val txtMessage: TextView? = view.findViewById(R.id.message_txt)
        val txtTimestamp: TextView? = view.findViewById(R.id.datetime_txt)
        private val imgSenderLogo = view.findViewById<ImageView>(R.id.sender_logo)
        private val txtSenderInitials = view.findViewById<TextView>(R.id.sender_initials_txt)
        val topTimeLine: View? = view.findViewById(R.id.timeline_top)
        val bottomTimeLine: View? = view.findViewById(R.id.timeline_bottom)

        /**
         * Unlike the start row's long date format, timeline rows show a humanized timestamp.
         */
        fun bind(milestone: HistoryEntry, participant: Participant?, userCompanyId: String, authToken: String) {

            //Set message time and formatted date
            txtMessage!!.text = milestone.text
            txtTimestamp?.also {
                it.text = DateUtil.humanize(milestone.timestamp.toSLDate())
            }

            // The logo section runs only when the layout has the container, and it assumes the
            // logo and initials views exist alongside it.
            senderLogoContainer?.also {
                // When the sender id equals the user's company id, the row shows the fixed "me"
                // badge in place of a fetched logo.
                if (userCompanyId == milestone.senderId ) {
                    imgSenderLogo.visibility = View.GONE
                    txtSenderInitials.visibility = View.VISIBLE
                    txtSenderInitials.setBackgroundColor(
                        ResourceHelper.getColor(
                            R.color.sender_initial_bg_color
                        )
                    )
                    txtSenderInitials.setText(R.string.timeline_sender_me)
                } else {
                    // The previous drawable is cleared first so that a recycled row never shows
                    // another sender's logo; with a null participant the image stays empty.
                    imgSenderLogo.setImageDrawable(null)
                    imgSenderLogo.visibility = View.VISIBLE
                    txtSenderInitials.visibility = View.GONE
                    participant?.also {
                        // Without a logo descriptor this returns from bind, leaving the logo views
                        // cleared.
                        val logoDescriptor = it.getLogoDescriptor()?:return
                        // render fills either the image or the initials view, using authToken to
                        // load the logo.
                        logoDescriptor.render(imgSenderLogo,txtSenderInitials,authToken)
                    }
                }
            }
        }

    }
}
