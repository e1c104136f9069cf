/*
 * Abstract fragment for giving roles to invited participants and confirming the invites. In
 * onAttach it injects a wrapper through the host's ConversationComponentProvider and keeps the
 * host as its EventListener when the host implements it. After the view is created it binds the
 * role layout and then collects the presenter's screen states. Those states build a participant
 * adapter once (with or without two-factor options), fill the "all" role spinner, hand finished
 * invites to the host, or pop back when no contacts remain. The share menu item checks the
 * adapter's input and then sends the edited invite list to the presenter.
 */
package com.dorbenor.android.views.communication

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.LinearLayout
import android.widget.Toast

import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewbinding.ViewBinding

import com.dorbenor.android.components.ConversationComponentProvider
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.simpleimport.databinding.FragmentParticipantRoleSelectionBinding
import com.dorbenor.android.utils.providers.AndroidLoggedInUserProvider
import com.dorbenor.android.views.BaseFragmentInteractor
import com.dorbenor.android.views.layouts.helper.DividerItemDecorator
import com.dorbenor.shared.clients.data.model.conversation.ParticipantInviteInfo
import com.dorbenor.shared.clients.presentation.presenters.communication.BaseParticipantInviteInfoPresenter
import com.dorbenor.shared.clients.presentation.viewModels.communication.ContactOrConversationViewModel

import io.dorbenor.shared.domain.dtos.communication.AuthenticationFactor
import io.dorbenor.shared.domain.dtos.communication.Role

import javax.inject.Inject

import kotlinx.coroutines.launch

/**
 * Subclasses supply the action bar title, the role-selection binding and the share item text; the
 * adapter calls back through onRoleChanged and onRemoveParticipant.
 */
abstract class BaseParticipantInviteInfoFragment<VB : ViewBinding> :
    BaseFragmentInteractor<VB, BaseParticipantInviteInfoPresenter>(), BaseParticipantInviteInfoAdapter.EventListener{

    /**
     * Assigned in onViewCreated; every state handler reads it, so nothing may touch it before the
     * view exists.
     */
    lateinit var roleBinding: FragmentParticipantRoleSelectionBinding
    /**
     * Stays null until the first roles state arrives and is then created once; isInputValid treats
     * null as invalid input.
     */
    protected var adapter: BaseParticipantInviteInfoAdapter<*>? = null
    /**
     * Kept across re-attachment, so injection runs only once per fragment instance.
     */
    lateinit var injectionUtilityWrapper: InjectionUtilityWrapper
    private var nextMenuItem: MenuItem? = null

    abstract fun setActionbarTitle()
    abstract fun getRoleSelectionBinding(): FragmentParticipantRoleSelectionBinding
    abstract fun getMenuItemText(): String
    /**
     * Set only when the host activity implements EventListener; otherwise finalizeInvites does
     * nothing.
     */
    var eventListener: EventListener? = null

    override fun onAttach(context: Context) {
        // Fails fast, because the injection below needs the host's conversation component.
        if (context !is ConversationComponentProvider) throw IllegalStateException("Activity hosting BaseParticipantInviteInfoFragment should implement ConversationComponentProvider")
        if (!this::injectionUtilityWrapper.isInitialized) {
            injectionUtilityWrapper = InjectionUtilityWrapper().also {
                context.provideConversationComponent().inject(it)
            }
        }
        super.onAttach(context)
        if (context is EventListener) eventListener = context
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // Without this, onCreateOptionsMenu is never called and the share item never appears.
        setHasOptionsMenu(true)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setActionbarTitle()
        roleBinding = getRoleSelectionBinding()
        // Runs after roleBinding is assigned, because every state branch reads roleBinding.
        handleViewStates()

        roleBinding.apply {
            rvParticipants.layoutManager = LinearLayoutManager(context)
            rvParticipants.addItemDecoration(
                DividerItemDecorator(requireContext(), LinearLayout.VERTICAL, true)
            )

            tvAddMore.setOnClickListener { onChangeParticipantsClick() }
            // Only the two-factor adapter reacts to the switch; with the basic adapter the toggle
            // is ignored.
            tfaView.twoFactorAuthSwitch.setOnCheckedChangeListener { _, isChecked ->
                (adapter as? TFAParticipantInviteInfoAdapter)?.onTFAChanged(isChecked)
            }
        }
    }

    fun handleViewStates() {
        // Collection is bound to the view lifecycle, so it stops when the view is destroyed and
        // restarts when onViewCreated runs again.
        viewLifecycleOwner.lifecycleScope.launch {
            presenter.getScreenState().collect { state ->
                when (state) {
                    is BaseParticipantInviteInfoPresenter.ParticipantInviteInfoState.ShowConversationRoles ->
                        prepareExtendedParticipantAdapter(
                            state.participantInviteInfo,
                            state.allowedRoles,
                            state.authenticationFactor,
                        )

                    is BaseParticipantInviteInfoPresenter.ParticipantInviteInfoState.ShowSharedSpaceRoles ->
                        prepareBasicParticipantAdapter(
                            state.participantInviteInfo,
                            state.allowedRoles
                        )

                    is BaseParticipantInviteInfoPresenter.ParticipantInviteInfoState.FinalizeInvites ->
                        finalizeInvites(state.participants)

                    is BaseParticipantInviteInfoPresenter.ParticipantInviteInfoState.ShowSelectionCleared ->
                        onSelectionCleared()
                }
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Clears any items already in the menu so only the share item defined here remains.
        menu.clear()
        inflater.inflate(R.menu.menu_share_with_contact, menu)
        nextMenuItem = menu.findItem(R.id.share).apply {
            title = getMenuItemText()
        }
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The click is consumed even when validation fails; in that case isInputValid has already
        // shown the error toast.
        return if (item.itemId == R.id.share) {
            if (isInputValid()) {
                presenter.onDoneClick(getUpdatedInviteInfo())
            }
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    fun prepareExtendedParticipantAdapter(
        participantInviteInfo: List<ParticipantInviteInfo>,
        allowedRoles: List<Role>,
        authenticationFactor: List<AuthenticationFactor>,
    ) {
        roleBinding.apply {
            participantListContainer.isVisible =
                participantInviteInfo.isNotEmpty()
            // True only when SMS_TAN is the sole factor. For example, [SMS_TAN] makes it optional
            // and hides the switch, [SMS_TAN, another] shows the switch, and [] hides it.
            val isTFAOptional =
                authenticationFactor.contains(AuthenticationFactor.SMS_TAN) && (authenticationFactor.size == 1 && authenticationFactor.contains(
                    AuthenticationFactor.SMS_TAN
                ))
            tfaView.root.isVisible = authenticationFactor.contains(AuthenticationFactor.SMS_TAN) && !isTFAOptional
            setUpSpinner(allowedRoles)
            // Only the first state creates the adapter, so later states do not pass their new
            // lists to it; they only re-attach the adapter and redraw.
            if (adapter == null)
                adapter = TFAParticipantInviteInfoAdapter(
                    AndroidLoggedInUserProvider.token,
                    roleList = allowedRoles,
                    allowedSecondAuthFactors = authenticationFactor,
                    inviteList = participantInviteInfo,
                    listener = this@BaseParticipantInviteInfoFragment,
                )
            rvParticipants.adapter = adapter
            adapter?.notifyDataSetChanged()
        }
    }

    fun prepareBasicParticipantAdapter(
        participantInviteInfo: List<ParticipantInviteInfo>,
        allowedRoles: List<Role>,
    ) {
        roleBinding.apply {
            participantListContainer.isVisible =
                participantInviteInfo.isNotEmpty()
            setUpSpinner(allowedRoles)
            if (adapter == null)
                // Same create-once rule as the extended adapter, but without second-factor
                // options, so the two-factor switch has no effect.
                adapter = BaseParticipantInviteInfoAdapter<BaseParticipantInviteInfoAdapter.CustomViewHolder>(
                    AndroidLoggedInUserProvider.token,
                    roleList = allowedRoles,
                    inviteList = participantInviteInfo,
                    listener = this@BaseParticipantInviteInfoFragment,
                )
            rvParticipants.adapter = adapter
            adapter?.notifyDataSetChanged()
        }
    }

    /**
     * The spinner adapter is rebuilt on every state; hasCustomItem puts a hint entry at position 0
     * ahead of the roles.
     */
    fun setUpSpinner(allowedRoles: List<Role>) {
        roleBinding.apply {
            allSpinner.adapter =
                ConversationRoleSpinnerAdapter(
                    requireContext(),
                    allowedRoles,
                    hasCustomItem = true,
                    false
                )
            allSpinner.onItemSelectedListener = getItemSelectedListener(allowedRoles)
        }
    }

    fun getItemSelectedListener(allowedRoles: List<Role>): AdapterView.OnItemSelectedListener {
        return object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                p0: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long,
            ) {
                // The hint shifts the roles by one: spinner position 3 maps to allowedRoles[2].
                if (position != 0) { // if not first position which is hint
                    val role = allowedRoles[position - 1]
                    adapter?.setAllParticipantRoles(role)
                }
                // The highlight is updated even when the hint is picked, so the spinner always
                // shows the current position as selected.
                val spAdapter = roleBinding.allSpinner.adapter as ConversationRoleSpinnerAdapter
                spAdapter.setSelected(position)
            }

            override fun onNothingSelected(p0: AdapterView<*>?) {}
        }
    }

    override fun onRoleChanged(
        list: List<ParticipantInviteInfo>,
        roleList: List<Role>,
        role: Role,
    ) {
        showSelectedRole(list, roleList, role)
    }

    override fun onRemoveParticipant(participantId: String) {
        presenter.onRemoveClick(participantId)
    }

    fun showSelectedRole(
        participantInviteInfo: List<ParticipantInviteInfo>,
        allowedRoles: List<Role>,
        role: Role,
    ) {
        roleBinding.apply {
            // The "all" spinner shows a role only when every participant has that role; mixed
            // roles fall back to the hint at 0. An empty list counts as all-matching.
            val index = when (participantInviteInfo.all { it.role == role }) {
                true -> (roleBinding.allSpinner.adapter as ConversationRoleSpinnerAdapter).getIndex(
                    role
                )

                false -> 0
            }
            // Detaching the listener stops setSelection from firing onItemSelected, which would
            // otherwise push the role back onto every participant; the listener is attached again
            // afterwards.
            allSpinner.onItemSelectedListener = null
            allSpinner.setSelection(index)
            val adapter = (allSpinner.adapter as ConversationRoleSpinnerAdapter)
            adapter.setSelected(index)
            adapter.notifyDataSetChanged()
            allSpinner.onItemSelectedListener = getItemSelectedListener(allowedRoles)
        }
    }

    open fun isInputValid(): Boolean {
        // Fails when no adapter exists yet or when the adapter reports invalid invite info; both
        // cases show the phone-number-required message.
        if (adapter == null || !(adapter?.isInviteInfoValid() ?: true)) {
            notifyError(ResourceHelper.get(R.string.phone_number_required))
            return false
        }
        return true
    }

    /**
     * Only the participant list is passed; the other EventListener parameters keep their defaults.
     */
    open fun finalizeInvites(participants: List<ParticipantInviteInfo>) {
        eventListener?.onParticipantsFinalized(participants)
    }

    open fun onSelectionCleared() {
        onChangeParticipantsClick() // if all contacts removed then pop top view to get back contact selection
    }

    fun getUpdatedInviteInfo(): List<ParticipantInviteInfo> {
        // Throws if no roles state has arrived yet; the share path calls it only after
        // isInputValid has confirmed an adapter exists.
        return adapter!!.getUpdatedInviteInfo()
    }

    fun notifyError(message: String) {
        Toast.makeText(this.context, message, Toast.LENGTH_SHORT).show()
    }

    open fun onChangeParticipantsClick() {
        // Pops this fragment off the back stack so the user returns to the previous screen.
        activityInteractor.popBackStack()
    }

    /**
     * Holds the field-injected view model, filled in onAttach from the host's conversation
     * component.
     */
    class InjectionUtilityWrapper {
        @Inject
        lateinit var viewModel: ContactOrConversationViewModel
    }

    /**
     * Implemented by the host activity to receive the finished participant list; the optional
     * parameters default to null and false.
     */
    interface EventListener {
        fun onParticipantsFinalized(
            participants: List<ParticipantInviteInfo>,
            message: String? = null,
            converTitle: String? = null,
            withShareAction: Boolean = false,
        )
    }
}
