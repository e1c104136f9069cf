/*
 * Shows one editable row per invited participant, where the name can be changed and a phone field
 * appears only when two-factor sign-in applies to that row. The constructors derive whether
 * two-factor is allowed or mandatory from the allowed second factors and wrap each invite in an
 * ExtendedStateHelper. On bind, each row's two-factor flag is normalized, and the row's text
 * watchers get its position so that typing writes straight back into the participant held in
 * stateHelperList. onTFAChanged switches every row at once, and isInviteInfoValid then demands a
 * non-blank phone for each row that has two-factor on.
 */
package com.dorbenor.android.views.communication

import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText

import com.dorbenor.android.simpleimport.R
import com.dorbenor.shared.clients.data.model.conversation.ParticipantInviteInfo

import io.dorbenor.shared.domain.dtos.communication.AuthenticationFactor
import io.dorbenor.shared.domain.dtos.communication.Role

/**
 * Represents an adapter that loads a list of participant invite info and displays it.
 * The user can change each participant display name when inviting to a conversation.
 */
class TFAParticipantInviteInfoAdapter : BaseParticipantInviteInfoAdapter<TFAParticipantInviteInfoAdapter.CustomViewHolder> {


    val isTFAAllowed: Boolean
    val isTFAMandatory: Boolean

    constructor(authToken: String, roleList: List<Role>,
                allowedSecondAuthFactors: List<AuthenticationFactor>,
                listener: EventListener) : super(authToken, roleList, listener) {
        isTFAAllowed = allowedSecondAuthFactors.contains(AuthenticationFactor.SMS_TAN)
        // Mandatory only when SMS_TAN is the sole allowed factor: [SMS_TAN] gives allowed and
        // mandatory, [SMS_TAN, another] gives allowed but not mandatory, and [] gives neither.
        isTFAMandatory = allowedSecondAuthFactors.size == 1 && allowedSecondAuthFactors.contains(AuthenticationFactor.SMS_TAN)
    }

    constructor(authToken: String, roleList: List<Role>,
                allowedSecondAuthFactors: List<AuthenticationFactor>,
                inviteList: List<ParticipantInviteInfo>, listener: EventListener)
            : this(authToken, roleList, allowedSecondAuthFactors, listener) {
        // The casts to ExtendedStateHelper later in this class depend on these entries; each one
        // starts with twoFactorEnabled false and isCollapsed true.
        inviteList.forEach {
            stateHelperList.add(ExtendedStateHelper(
                it
            )
            )
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CustomViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view =  inflater.inflate(R.layout.layout_item_participant_role, parent, false)
        // The watchers belong to this holder and are reused for whichever row it shows;
        // onBindViewHolder retargets them through updatePosition.
        val fullNameListener = FullNameTextListener()
        val phoneNumberListener =  PhoneNumberTextListener()
        return CustomViewHolder(view, fullNameListener,
            phoneNumberListener).apply {
            // Each holder gets its own spinner adapter over the same roleList.
            roleSpinner.adapter = ConversationRoleSpinnerAdapter(parent.context, roleList)
        }
    }

    override fun getItemCount(): Int {
        return stateHelperList.size
    }

    override fun isInviteInfoValid(): Boolean {
       for (i in stateHelperList.indices) {
            if ((stateHelperList[i] as ExtendedStateHelper).twoFactorEnabled) {
                // A null phone also fails: null?.isBlank() is null, and null != false is true, so
                // the method returns false.
                if (stateHelperList[i].participantInfo.participant.phoneNumber?.isBlank() != false) {
                    return false
                }
            }
       }
        return true
    }

    override fun onBindViewHolder(holder: CustomViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val participant = stateHelperList[position].participantInfo.participant
        // The positions must be set before the setText calls below, because setText fires
        // onTextChanged, which would otherwise write this row's text into the previously bound
        // participant.
        holder.fullNameTextListener.updatePosition(position)
        holder.phoneNumberTextListener.updatePosition(position)
        (stateHelperList[position] as ExtendedStateHelper).twoFactorEnabled = isTFAMandatory ||
                if (isTFAAllowed) (stateHelperList[position] as ExtendedStateHelper).twoFactorEnabled else false
        holder.txtFullName.setText(participant.name)
        // The flag set just above is true when mandatory, keeps its stored value when merely
        // allowed, and is false otherwise; it alone decides whether the phone field shows.
        val twoFactorVisibility = if ((stateHelperList[position] as ExtendedStateHelper).twoFactorEnabled) View.VISIBLE else View.GONE
        holder.txtPhoneNumber.setText(stateHelperList[position].participantInfo.participant.phoneNumber)
        holder.phoneNumberContainer.visibility = twoFactorVisibility
        // Company participants get no name field.
        holder.fullNameContainer.visibility = if (stateHelperList[position].participantInfo.participant.isCompany) View.GONE else View.VISIBLE
    }

    class CustomViewHolder(view: View,
                           val fullNameTextListener: FullNameTextListener,
                           val phoneNumberTextListener: PhoneNumberTextListener) : BaseParticipantInviteInfoAdapter.CustomViewHolder(view) {
        val txtFullName: EditText = view.findViewById(R.id.edt_full_name)
        val fullNameContainer: ViewGroup = view.findViewById(R.id.tf_full_name)
        /**
         * Init blocks and property initializers run in declaration order, so this block must stay
         * after txtFullName is assigned.
         */
        init {
            txtFullName.addTextChangedListener(fullNameTextListener)
        }
        val txtPhoneNumber: EditText = view.findViewById(R.id.edt_phone_number)
        val phoneNumberContainer: ViewGroup = view.findViewById(R.id.tf_phone_number)

        init {
            txtPhoneNumber.addTextChangedListener(phoneNumberTextListener)
        }
    }

    /**
     * Inner so it can write into the adapter's stateHelperList; position is the row it currently
     * edits.
     */
    inner class FullNameTextListener: TextWatcher {
        var position = 0

        fun updatePosition(position: Int) {
            this.position = position
        }
        override fun afterTextChanged(editable: Editable) {
        }

        override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {
        }

        /**
         * Runs on every change, including the programmatic setText in onBindViewHolder, so the
         * participant's name always mirrors the field.
         */
        override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
            stateHelperList[position].participantInfo.participant.name = charSequence.toString()
        }

    }

    inner class PhoneNumberTextListener: TextWatcher {
        var position = 0

        fun updatePosition(position: Int) {
            this.position = position
        }
        override fun afterTextChanged(editable: Editable) {
        }

        override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
            // Stores the raw text, so an erased field leaves an empty string rather than null.
            stateHelperList[position].participantInfo.participant.phoneNumber = charSequence.toString()
        }

    }

    /**
     * twoFactorEnabled is the per-row switch that onBindViewHolder normalizes and
     * isInviteInfoValid checks.
     */
    class ExtendedStateHelper(participantInfo: ParticipantInviteInfo, isCollapsed: Boolean = true, var twoFactorEnabled: Boolean = false)
        : StateHelper(participantInfo, isCollapsed)
    {
    }

    /**
     * Switching off also empties every phone number. The rebind from notifyDataSetChanged
     * normalizes the flags again: when isTFAMandatory is true, onTFAChanged(false) clears the
     * phones, but each row is forced back to enabled, so an empty phone field shows.
     */
    fun onTFAChanged(isChecked: Boolean) {
        stateHelperList.forEach {
            (it as ExtendedStateHelper).twoFactorEnabled = isChecked
        }
        if (!isChecked) {
            stateHelperList.forEach {
                (it as ExtendedStateHelper).participantInfo.participant.phoneNumber = ""
            }
        }
        notifyDataSetChanged()
    }
}
