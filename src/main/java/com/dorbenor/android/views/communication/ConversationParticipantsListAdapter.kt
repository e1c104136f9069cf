/*
 * Shows conversation participants in a sectioned RecyclerView list, grouped under string keys
 * whose iteration order gives the section order. Sections are copied into the adapter's own map at
 * construction and replaced wholesale by notifyDataSetChanged; get, getItemCount and getSectionKey
 * all turn a section index into a key by walking that map. Binding fills the name, email, logo and
 * pending-state rows and routes clicks to a ParticipantActionListener, while the role label is
 * filled later by an asynchronous lookup. Headers show the section key and are hidden when the key
 * is empty; footers bind nothing.
 */
package com.dorbenor.android.views.communication

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.afollestad.sectionedrecyclerview.SectionedRecyclerViewAdapter
import com.afollestad.sectionedrecyclerview.SectionedViewHolder
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.views.layouts.LogoImageView
import com.dorbenor.shared.clients.data.model.conversation.ParticipantInfo
import com.dorbenor.shared.clients.extensions.log
import com.dorbenor.shared.clients.extensions.logoDescriptor
import io.dorbenor.shared.domain.dtos.communication.participants.Participant
import io.dorbenor.shared.utils.ExtendedConversationHelper
import java.util.HashMap
import java.util.LinkedHashMap

class ConversationParticipantsListAdapter(
    private var conversationHelper: ExtendedConversationHelper,
    private val currentUserId: String,
    participants: LinkedHashMap<String, List<ParticipantInfo>>,
    private val token: String,
    private val allowParticipantUpdate: Boolean,
    private val listener: ParticipantActionListener
) : SectionedRecyclerViewAdapter<ConversationParticipantsListAdapter.CustomViewHolder>() {

    /**
     * Section index n is the n-th key in this map's insertion order, so the order of insertion is
     * the order on screen.
     */
    private var sections: LinkedHashMap<String, List<ParticipantInfo>> = LinkedHashMap()

    override fun onBindViewHolder(
        holder: CustomViewHolder,
        section: Int,
        relativePosition: Int,
        absolutePosition: Int
    ) {
        val item = get(section, relativePosition)
        val participant = get(section, relativePosition).participant
        // Records which participant this holder currently shows, so the asynchronous role callback
        // below can tell whether the holder has been rebound in the meantime.
        holder.boundItem = participant

        //setName
        holder.name!!.text = participant.name

        //setEmail
        if (item.email.isNullOrEmpty()) {
            holder.email!!.visibility = View.GONE
        } else {
            holder.email!!.visibility = View.VISIBLE
            holder.email!!.text = item.email!!
        }

        // hide separator for the last item in the section
        if (isLastItemInSection(section, relativePosition)) holder.separator!!.visibility =
            View.GONE else holder.separator!!.visibility = View.VISIBLE

        val legacyLogoDescriptor = participant.logoDescriptor
        val legacyConnectedCompanyDescriptor = item.teamCompany?.logoDescriptor

        holder.logo!!.load(
            LogoImageView.Params(
                legacyLogoDescriptor,
                legacyConnectedCompanyDescriptor,
                token,
                false
            )
        )

        // INVISIBLE rather than GONE keeps the row layout stable; the arrow appears only when
        // updates are allowed and the row is not the current user.
        holder.navImg!!.visibility =
            if (allowParticipantUpdate && currentUserId != participant.id) View.VISIBLE else View.INVISIBLE

        // The role arrives through a callback that may run after this holder has been recycled for
        // another participant.
        conversationHelper.getRole(participant.id).execute({
            // Identity check: a result for an earlier participant is dropped so it cannot
            // overwrite the newer row's role.
            if (holder.boundItem !== participant) return@execute
            // For example, a role named ADMIN gives the key role_admin_title.
            val roleResourceId = "role_${it.name.lowercase()}_title"
            val roleResourceFromString = ResourceHelper.get(roleResourceId)
            // The code treats getting the key back unchanged as a failed lookup; it then shows the
            // upper-cased role name and logs the miss.
            if (roleResourceId != roleResourceFromString) {
                holder.role!!.text = roleResourceFromString
            } else {
                holder.role!!.text = it.name.uppercase()
                log(IllegalStateException("ParticipantListAdapter - could not find resource with key - $roleResourceId"))
            }
        }, { log(it) })

        // Both pending containers are looked up as nullable, so rows whose layout lacks them skip
        // this logic.
        holder.invitePendingContainer?.let {
            it.visibility = if (participant.invitationPending) View.VISIBLE else View.GONE
        }

        // A pending invite takes precedence: the verification container is hidden while the
        // invite container is shown.
        if (holder.invitePendingContainer?.visibility == View.VISIBLE) {
            holder.verifyPendingContainer?.visibility = View.GONE
            // The click listener is set on every bind so that it captures the participant now
            // shown, not one from an earlier bind.
            holder.invitePendingContainer.findViewById<View>(R.id.btn_invite)?.setOnClickListener {
                listener.onInviteAgainClicked(participant)
            }
        } else {
            holder.verifyPendingContainer?.let {
                it.visibility = if (participant.emailNotVerified) View.VISIBLE else View.GONE
            }
        }

        holder.itemView.setOnClickListener { listener.onParticipantClicked(participant) }
        // The role click listener is always attached; it forwards the click only when participant
        // updates are allowed.
        holder.roleContainer!!.setOnClickListener {
            if (allowParticipantUpdate) listener.onParticipantRoleClicked(participant)
        }
    }

    /**
     * Replaces every section and swaps the helper used by later role lookups. The new section
     * order follows the iteration order of the map passed in.
     */
    fun notifyDataSetChanged(
        helper: ExtendedConversationHelper,
        participants: HashMap<String, List<ParticipantInfo>>
    ) {
        sections.clear()
        sections.putAll(participants)
        conversationHelper = helper
        super<SectionedRecyclerViewAdapter>.notifyDataSetChanged()
    }


    operator fun get(section: Int, relativePosition: Int): ParticipantInfo {
        // Throws if relativePosition is outside the section's list.
        return sections.get(getSectionKey(section))!![relativePosition]
    }

    /**
     * elementAt walks the key set, so the cost grows with the section index; an index past the
     * last section throws.
     */
    fun getSectionKey(section: Int) = sections.keys.elementAt(section)

    override fun getItemCount(section: Int): Int = sections.get(getSectionKey(section))!!.size

    override fun getSectionCount(): Int = sections.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CustomViewHolder {
        // Only the header view type gets the header layout; every other type gets the participant
        // row.
        val layout =
            if (viewType == VIEW_TYPE_HEADER) R.layout.item_participant_list_header else R.layout.item_conv_participant
        val view: View = LayoutInflater.from(parent.context).inflate(layout, parent, false)
        return CustomViewHolder(view)
    }

    override fun onBindHeaderViewHolder(
        holder: CustomViewHolder,
        sectionHeaderIndex: Int,
        expanded: Boolean
    ) {
        val key = getSectionKey(sectionHeaderIndex)
        // An empty key hides the header, so a section can appear without a title.
        if (key.isEmpty())
            holder.header?.let {
                it.visibility = View.GONE
            }
        else {
            holder.header?.let {
                it.visibility = View.VISIBLE
                it.text = key
            }
        }
    }

    /**
     * For a section of 3 items, only relativePosition 2 returns true.
     */
    fun isLastItemInSection(sectionIndex: Int, relativePosition: Int): Boolean =
        getItemCount(sectionIndex) - 1 == relativePosition

    override fun onBindFooterViewHolder(holder: CustomViewHolder?, section: Int) {}

    /**
     * One holder class serves both the header and row layouts, so each view lookup may be null
     * depending on which layout was inflated.
     */
    inner class CustomViewHolder(view: View) : SectionedViewHolder(view) {
        var boundItem: Any? = null
        val header: TextView? = view.findViewById<TextView>(R.id.title_txt)
        val logo = view.findViewById<LogoImageView>(R.id.img_logo)
        val name: TextView? = view.findViewById<TextView>(R.id.tv_item_name)
        val email: TextView? = view.findViewById<TextView>(R.id.tv_item_email)
        val role: TextView? = view.findViewById<TextView>(R.id.role_txt)
        val navImg: ImageView? = view.findViewById<ImageView>(R.id.navigation_img)
        val roleContainer: ViewGroup? = view.findViewById<ViewGroup>(R.id.role_container)
        val invitePendingContainer: ViewGroup? =
            view.findViewById<ViewGroup>(R.id.invite_pending_container)
        val verifyPendingContainer: ViewGroup? =
            view.findViewById<ViewGroup>(R.id.verify_pending_container)
        val separator: View? = view.findViewById(R.id.separator)
    }

    interface ParticipantActionListener {
        fun onParticipantClicked(participant: Participant)
        fun onParticipantRoleClicked(participant: Participant)
        fun onInviteAgainClicked(participant: Participant)
    }

    /**
     * Runs after the sections property is initialised, so the constructor's participants fill the
     * adapter's own map.
     */
    init {
        sections.putAll(participants)
    }
}
