/*
 * A RecyclerView adapter for a list of invited participants, where each row shows a name, an
 * optional email, a logo and a role spinner. Each invite is wrapped in a StateHelper in
 * stateHelperList, which is the single source the rows are drawn from. Spinner picks in a row
 * either drop that participant or set their role. Both changes are made in stateHelperList and
 * then reported through EventListener. getUpdatedInviteInfo reads the edited invites back from
 * that same list.
 */
package com.dorbenor.android.views.communication

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.views.layouts.LogoImageView
import com.dorbenor.shared.clients.data.model.conversation.ParticipantInviteInfo
import com.dorbenor.shared.clients.extensions.getLogoDescriptor
import io.dorbenor.shared.domain.dtos.communication.Role
import io.dorbenor.shared.domain.dtos.communication.participants.Participant
import io.dorbenor.shared.utils.extensions.emptyToNull

open class BaseParticipantInviteInfoAdapter<VH : BaseParticipantInviteInfoAdapter.CustomViewHolder>(
    private val authToken: String,
    val roleList: List<Role>,
    private val listener: EventListener
) : RecyclerView.Adapter<VH>() {
    
    /**
     * Only this constructor fills the list; the primary one starts with no rows. Each invite
     * starts with isCollapsed set to true.
     */
    constructor(
        authToken: String,
        roleList: List<Role>,
        inviteList: List<ParticipantInviteInfo>,
        listener: EventListener
    ) : this(authToken, roleList, listener) {
        // map is used here only for its side effect of appending to stateHelperList, which already
        // exists because property initializers run before this body.
        inviteList.map { stateHelperList.add(StateHelper(it)) }
    }
    
    open class StateHelper(var participantInfo: ParticipantInviteInfo, var isCollapsed: Boolean = true)
    
    val stateHelperList = ArrayList<StateHelper>()
    
    /**
     * Returns the held ParticipantInviteInfo objects themselves, with roles already changed in
     * place by the spinner handlers.
     */
    fun getUpdatedInviteInfo(): List<ParticipantInviteInfo> = stateHelperList.map { it.participantInfo }
    
    open fun isInviteInfoValid() = true
    
    open class CustomViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val txtName = view.findViewById(R.id.tv_item_name) as TextView
        val txtEmail = view.findViewById(R.id.tv_item_email) as TextView
        val roleSpinner = view.findViewById(R.id.role_selector) as Spinner
        val imgLogo = view.findViewById(R.id.img_contact_logo) as LogoImageView
    }
    
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        // A CustomViewHolder is always built and cast to VH. A subclass that uses a different
        // holder type has to override this method.
        @Suppress("UNCHECKED_CAST")
        return CustomViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.layout_item_participant_role, parent, false)).apply {
            roleSpinner.adapter = ConversationRoleSpinnerAdapter(parent.context, roleList)
        } as VH
    }
    
    override fun getItemCount() = stateHelperList.size
    
    override fun onBindViewHolder(holder: VH, position: Int) {
        val stateHelper = stateHelperList[position]
        val inviteInfo = stateHelper.participantInfo
        val participant: Participant = inviteInfo.participant
        
        // clear the selection listener while the views are updated
        holder.roleSpinner.onItemSelectedListener = null
        
        // An empty name falls back to the participant id.
        holder.txtName.text = participant.name.emptyToNull() ?: participant.id
        val role = inviteInfo.role
        // If the role is not in roleList, the spinner is left on whatever selection the recycled
        // row had before.
        val roleIndex = roleList.indexOf(role)
        if (roleIndex >= 0) {
            holder.roleSpinner.setSelection(roleIndex)
            (holder.roleSpinner.adapter as ConversationRoleSpinnerAdapter).setSelected(roleIndex)
        }
        // With no email, the text is set to empty and the view is hidden on the next line.
        holder.txtEmail.text = inviteInfo.email?.let { it } ?: ""
        holder.txtEmail.visibility = if (inviteInfo.email.isNullOrEmpty()) View.GONE else View.VISIBLE
        
        holder.imgLogo.load(
            LogoImageView.Params(
            userCompany = participant.getLogoDescriptor(),
            teamCompany = inviteInfo.teamCompany?.getLogoDescriptor(),
            authToken = authToken))
        
        holder.roleSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // the last spinner entry removes the participant
                when (position) {
                    // This branch is checked before the range branch. For example, with an adapter
                    // count of 4, position 3 removes the participant and positions 0 to 2 index
                    // into roleList.
                    holder.roleSpinner.adapter.count - 1 -> onRemoveParticipant(participant.id)
                    in 0..Int.MAX_VALUE -> {
                        (holder.roleSpinner.adapter as ConversationRoleSpinnerAdapter).setSelected(position)
                        onRoleSelectionChanged(participant.id, roleList[position])
                    }
                }
            }
            
            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }
    }
    
    fun onRemoveParticipant(participantId: String) {
        // The row is found by participant id rather than by the bound position, because earlier
        // removals shift positions after binding.
        val position = stateHelperList.indexOf(stateHelperList.find { it.participantInfo.participant.id == participantId })
        stateHelperList.removeAt(position)
        notifyItemRemoved(position)
        listener.onRemoveParticipant(participantId)
    }
    
    fun onRoleSelectionChanged(participantId: String, role: Role) {
        val position = stateHelperList.indexOf(stateHelperList.find { it.participantInfo.participant.id == participantId })
        stateHelperList[position].participantInfo.role = role
        // The listener receives every invite, not only the one whose role changed.
        listener.onRoleChanged(stateHelperList.map { it.participantInfo }, roleList, role)
    }
    
    fun setAllParticipantRoles(role: Role) {
        stateHelperList.forEach {
            it.participantInfo.role = role
        }
        // All rows are rebound so that every spinner shows the new role; the selection listener is
        // cleared during each bind.
        notifyDataSetChanged()
    }
    
    interface EventListener {
        fun onRoleChanged(
            updatedStateHelperList: List<ParticipantInviteInfo>,
            roleList: List<Role>,
            roleChangedTo: Role
        )
        
        fun onRemoveParticipant(participantId: String)
    }
}
