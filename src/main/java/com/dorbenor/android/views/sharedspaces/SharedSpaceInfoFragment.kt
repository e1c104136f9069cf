/*
 * Shows the details screen of a shared space, with its editable title, participant list,
 * notification switch and leave and delete actions. A presenter built from the ARG_CONVERSATION_ID
 * argument emits states on its screenState flow. The fragment collects that flow in onViewCreated
 * and sends each state to a view-update, dialog or navigation method. User input from clicks, the
 * options menu, the back press and adapter callbacks goes back to the presenter. createPresenter
 * hands the presenter the viewModel injected in onAttach, so it depends on that injection having
 * already happened.
 */
package com.dorbenor.android.views.sharedspaces

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast

import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager

import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.afollestad.materialdialogs.callbacks.onPreShow
import com.afollestad.materialdialogs.callbacks.onShow
import com.afollestad.materialdialogs.customview.customView
import com.dorbenor.android.components.ConversationComponentProvider
import com.dorbenor.android.core.extension.fromHTML
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.simpleimport.databinding.FragmentSharedSpaceInfoBinding
import com.dorbenor.android.utils.ColorUtil
import com.dorbenor.android.utils.extensions.primaryButtonTextColor
import com.dorbenor.android.utils.extensions.primaryColor
import com.dorbenor.android.utils.extensions.setEnabledState
import com.dorbenor.android.utils.providers.AndroidLoggedInUserProvider
import com.dorbenor.android.views.BaseFragmentInteractor
import com.dorbenor.android.views.communication.ConversationParticipantsListAdapter
import com.dorbenor.android.views.communication.ParticipantRoleFragment
import com.dorbenor.android.views.companies.CompanyDetailActivity
import com.dorbenor.android.views.settings.MyContactDetailsActivity
import com.dorbenor.shared.clients.data.model.company.Company
import com.dorbenor.shared.clients.data.model.conversation.Conversation
import com.dorbenor.shared.clients.data.model.conversation.ParticipantInfo
import com.dorbenor.shared.clients.presentation.presenters.communication.CommunicationInfoPresenter
import com.dorbenor.shared.clients.presentation.viewModels.communication.CommunicationInfoViewModel

import io.dorbenor.shared.domain.dtos.communication.Role
import io.dorbenor.shared.domain.dtos.communication.participants.Participant
import io.dorbenor.shared.utils.ExtendedConversationHelper

import java.util.LinkedHashMap

import javax.inject.Inject

import kotlinx.coroutines.launch

/**
 * Implements ParticipantActionListener so the participant adapter can report row clicks, and each
 * callback forwards straight to the presenter.
 */
class SharedSpaceInfoFragment :
    BaseFragmentInteractor<FragmentSharedSpaceInfoBinding, CommunicationInfoPresenter>(),
    ConversationParticipantsListAdapter.ParticipantActionListener {

    /**
     * Assigned in onCreateOptionsMenu and null before that, so an InviteUser state that arrives
     * before the menu exists changes nothing.
     */
    @JvmField
    var inviteMenuItem: MenuItem? = null
    /**
     * Created lazily by showParticipants once an auth token is available; later calls reuse it
     * while the RecyclerView still holds it.
     */
    @JvmField
    var participantAdapter: ConversationParticipantsListAdapter? = null

    /**
     * Supplied by the host's conversation component and passed into the presenter in
     * createPresenter.
     */
    @Inject
    lateinit var viewModel: CommunicationInfoViewModel

    override fun onAttach(context: Context) {
        // The host activity must provide the conversation component; otherwise attaching throws
        // before super.onAttach runs.
        if (context is ConversationComponentProvider) {
            // Skips injection when the field is already set, for example on a re-attach, so the
            // existing viewModel instance is kept.
            if (!this::viewModel.isInitialized) {
                context.provideConversationComponent().inject(this)
            }
        } else {
            throw IllegalStateException("Activity hosting SharedSpaceInfoFragment should implement ConversationComponentProvider")
        }

        super.onAttach(context)
    }

    override fun getTagName() = "SharedSpaceInfoFragment"

    override fun createPresenter(): CommunicationInfoPresenter {
        // The id comes from the arguments written by newInstance. A missing key throws here, and a
        // present key holding null fails on the non-null assertion.
        requireArguments().apply {
            if (containsKey("ARG_CONVERSATION_ID")) {
                // lifecycleScope ties the presenter's coroutines to this fragment's lifecycle.
                return CommunicationInfoPresenter(
                    conversationId = getString("ARG_CONVERSATION_ID")!!,
                    viewModel = viewModel,
                    scope = lifecycleScope
                )
            } else {
                throw IllegalStateException("Argument ARG_CONVERSATION_ID should be provided!")
            }
        }
    }

    override fun getViewBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentSharedSpaceInfoBinding {
        return FragmentSharedSpaceInfoBinding.inflate(inflater, container, false)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Needed so that onCreateOptionsMenu is called, which is where the invite item is found
        // and the presenter is notified.
        setHasOptionsMenu(true)

        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        activityInteractor.setActionbarTitle(ResourceHelper.get(R.string.conversation_overview))
        activityInteractor.setActionbarSubTitle("")

        // The collecting coroutine is stored in job, a field not declared in this class, and
        // states are handled in the order the flow emits them.
        job = lifecycleScope.launch {
            presenter.screenState.collect { state ->
                if (!isVisible) {
                    return@collect
                }

                when (state) {
                    is CommunicationInfoPresenter.CommunicationInfoState.ConfirmDeleteCommunication -> {
                        confirmDeleteSpace(state.conversation, state.conversationCompany)
                    }

                    is CommunicationInfoPresenter.CommunicationInfoState.ConfirmLeavingCommunication -> {
                        confirmLeavingSpace(state.conversation, state.conversationCompany)
                    }

                    CommunicationInfoPresenter.CommunicationInfoState.Dismiss -> {
                        dismiss()
                    }

                    is CommunicationInfoPresenter.CommunicationInfoState.InviteUser -> {
                        setInviteUserState(state.allowed)
                    }

                    CommunicationInfoPresenter.CommunicationInfoState.NavigateToProfile -> navigateToProfile()

                    is CommunicationInfoPresenter.CommunicationInfoState.SetCommunicationTitle -> {
                        showSharedSpaceTitle(state.title)
                    }

                    is CommunicationInfoPresenter.CommunicationInfoState.ShowError -> {
                        // Errors, participant lists and sent invites all end a loading phase, so
                        // these branches hide the progress bar before acting.
                        hideProgress()
                        notifyError(state.errorMsg)
                    }

                    is CommunicationInfoPresenter.CommunicationInfoState.ShowParticipantActions -> {
                        showParticipantActions(
                            state.conversation,
                            state.participant,
                            state.participantEmail,
                            state.role
                        )
                    }

                    is CommunicationInfoPresenter.CommunicationInfoState.ShowParticipantInfo -> {
                        showParticipantInfo(state.participant)
                    }

                    is CommunicationInfoPresenter.CommunicationInfoState.ShowParticipants -> {
                        hideProgress()
                        showParticipants(
                            state.conversationHelper,
                            state.loggedInUserCompanyId,
                            state.participants,
                            state.allowParticipantUpdate
                        )
                    }

                    CommunicationInfoPresenter.CommunicationInfoState.ShowProgress -> {
                        showProgress()
                    }

                    is CommunicationInfoPresenter.CommunicationInfoState.UpdateView -> {
                        updateView(
                            state.isLeaveVisible,
                            state.isDeleteVisible,
                            state.isRenameVisible,
                            state.isNotificationMuted
                        )
                    }
                    is CommunicationInfoPresenter.CommunicationInfoState.InviteSent -> {
                        hideProgress()
                        showInviteSent(state.participant)
                    }
                    else -> {}
                }
            }
        }

        binding.apply {
            leaveSharedSpaceTxt.setOnClickListener { presenter.onLeaveCommunicationClick() }
            deleteSharedSpaceTxt.setOnClickListener { presenter.onDeleteCommunicationClick() }
            // A switch click toggles the switch before the listener runs. Because checked means
            // notifications are on, the negation sends the new muted value: switching it off sends
            // true.
            notificationSwitch.setOnClickListener { presenter.handleConversationNotificationChanged(!notificationSwitch.isChecked) }
        }
    }

    /**
     * Applies the four flags of an UpdateView state together, each through its own setter.
     */
    fun updateView(
        leaveVisible: Boolean,
        deleteVisible: Boolean,
        renameVisible: Boolean,
        notificationMuted: Boolean,
    ) {
        setLeaveSharedSpaceState(leaveVisible)
        setDeleteSharedSpaceState(deleteVisible)
        setRenameSharedSpaceState(renameVisible)
        setNotificationState(notificationMuted)
    }

    fun setInviteUserState(isAllowed: Boolean) {
        inviteMenuItem?.isVisible = isAllowed
    }

    fun setNotificationState(isMuted: Boolean) {
        // The switch shows whether notifications are on, so it is checked exactly when the
        // conversation is not muted.
        binding?.notificationSwitch?.isChecked = isMuted
            .not()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_conversation_info_fragment, menu)
        inviteMenuItem = menu.findItem(R.id.menu_invite_contacts)

        // Called after inviteMenuItem is assigned, so an InviteUser state the presenter emits in
        // response can reach the item.
        presenter.onMenuCreated()

        super.onCreateOptionsMenu(menu, inflater)
    }

    fun setLeaveSharedSpaceState(enabled: Boolean) {
        // GONE removes the action from the layout entirely, rather than leaving an empty gap.
        binding?.leaveSharedSpaceTxt?.visibility = if (enabled) View.VISIBLE else View.GONE
    }

    fun setDeleteSharedSpaceState(enabled: Boolean) {
        binding?.deleteSharedSpaceTxt?.visibility = if (enabled) View.VISIBLE else View.GONE
    }

    fun setRenameSharedSpaceState(isAllowed: Boolean) {
        // Renaming happens by editing this title field, and the back press later reports its text
        // to the presenter.
        binding?.sharedSpaceNameTxt?.setEnabledState(isAllowed)
    }

    fun showProgress() {
        binding?.progressBar?.visibility = View.VISIBLE
    }

    fun hideProgress() {
        binding?.progressBar?.visibility = View.GONE
    }

    fun showParticipants(
        conversationHelper: ExtendedConversationHelper,
        loggedInUserCompanyId: String,
        participants: LinkedHashMap<String, List<ParticipantInfo>>,
        allowParticipantUpdate: Boolean,
    ) {
        binding?.run {
            // A new adapter is built when none exists or when the RecyclerView holds another one.
            // After the view is recreated, the new RecyclerView has no adapter, so it gets a fresh
            // one; otherwise the data is updated in place.
            if (participantAdapter == null || rvParticipants.adapter != participantAdapter) {
                // With no auth token nothing is created and the list stays empty until a later
                // ShowParticipants state finds one.
                AndroidLoggedInUserProvider.authToken?.let { token ->
                    rvParticipants.layoutManager = LinearLayoutManager(requireContext())
                    participantAdapter = ConversationParticipantsListAdapter(
                        conversationHelper,
                        loggedInUserCompanyId,
                        participants,
                        token,
                        allowParticipantUpdate,
                        this@SharedSpaceInfoFragment
                    )
                    rvParticipants.adapter = participantAdapter

                }
            } else {
                // This is the adapter's own overload. loggedInUserCompanyId and
                // allowParticipantUpdate are not passed again, so the values from creation stay in
                // effect.
                participantAdapter?.notifyDataSetChanged(conversationHelper, participants)
            }
        }
    }

    /**
     * The participant row callbacks below only forward the participant to the matching presenter
     * handler.
     */
    override fun onParticipantClicked(participant: Participant) {
        presenter.onParticipantClick(participant)
    }

    override fun onParticipantRoleClicked(participant: Participant) {
        presenter.onRoleClick(participant)
    }

    override fun onInviteAgainClicked(participant: Participant) {
        presenter.onInviteAgainClick(participant)
    }


    /**
     * Navigate to the contacts and other details screen of the user
     */
    fun navigateToProfile() {
        // Opens the user's own contact details screen through the host activity.
        activityInteractor.navigateTo(
            MyContactDetailsActivity.getIntent(
                requireContext()
            )
        )
    }

    fun notifyError(msgKey: String?) {
        // The value is shown as toast text exactly as given; it is not looked up as a resource
        // key.
        Toast.makeText(context, msgKey, Toast.LENGTH_SHORT).show()
    }

    fun showSharedSpaceTitle(title: String) {
        // The cast selects the CharSequence overload of setText for the title field.
        binding?.sharedSpaceNameTxt?.setText(title as CharSequence)
    }

    /**
     * Asks the user to confirm deleting the shared space.
     */
    fun confirmDeleteSpace(
        conversation: Conversation,
        conversationCompany: Company?,
    ) {
        // Uses the company's interaction color when it has one; with no company or no color code,
        // the app's primary color is used.
        val dialogThemeColor = conversationCompany?.interactionColorCode?.let {
            ColorUtil.parseColor(it, false)
        } ?: ResourceHelper.getColor(R.color.colorPrimary)
        MaterialDialog(requireContext()).show {

            val dialogText =
                String.format(
                    ResourceHelper.get(R.string.shared_space_delete_confirmation),
                    conversation.title,
                )

            message(text = dialogText)

            // Only the positive button reports to the presenter; cancel just closes the dialog.
            positiveButton(R.string.delete) {
                presenter.onDeleteCommunicationConfirmed()
            }
            negativeButton(R.string.dialog_cancel)
            // Back presses and outside touches cannot close the dialog, so the user has to choose
            // one of the two buttons.
            cancelable(false)

            // Button colors are applied once the dialog is shown: the positive button takes the
            // theme color and the negative button is grey.
            onShow {
                getActionButton(WhichButton.POSITIVE).updateTextColor(dialogThemeColor)
                getActionButton(WhichButton.NEGATIVE).updateTextColor(
                    ResourceHelper.getColor(
                        R.color.f_light_grey
                    )
                )
            }
        }
    }

    /**
     * Same flow as confirmDeleteSpace, but with the leave text, leave button and leave callback.
     */
    fun confirmLeavingSpace(
        conversation: Conversation,
        conversationCompany: Company?,
    ) {
        val dialogThemeColor = conversationCompany?.interactionColorCode?.let {
            ColorUtil.parseColor(it, false)
        } ?: ResourceHelper.getColor(R.color.colorPrimary)
        MaterialDialog(requireContext()).show {

            val dialogText =
                String.format(
                    ResourceHelper.get(R.string.leave_shared_space_confirmation),
                    conversation.title,
                )

            message(text = dialogText)

            positiveButton(R.string.dialog_leave) {
                presenter.onLeavingCommunicationConfirmed()
            }
            negativeButton(R.string.dialog_cancel)
            cancelable(false)

            onShow {
                getActionButton(WhichButton.POSITIVE).updateTextColor(dialogThemeColor)
                getActionButton(WhichButton.NEGATIVE).updateTextColor(
                    ResourceHelper.getColor(
                        R.color.f_light_grey
                    )
                )
            }
        }
    }

    fun showParticipantActions(
        conversation: Conversation,
        participant: Participant,
        participantEmail: String,
        role: Role,
    ) {
        // Opens the role screen for this participant inside the host, with the id standing in for
        // the name when name is null.
        navigateTo(
            ParticipantRoleFragment.newInstance(
                participant.id,
                participant.name ?: participant.id,
                participantEmail,
                conversation.fId,
                role
            )
        )
    }

    fun showParticipantInfo(participant: Participant) {
        // Opens the company detail screen, using the participant's id as the identifier.
        activityInteractor.navigateTo(CompanyDetailActivity.getIntent(requireContext(), participant.id))
    }

    /**
     * Closes the hosting activity.
     */
    fun dismiss() {
        // Closing the activity also removes this fragment, so no further states are handled after
        // it.
        activityInteractor.dismissActivity()
    }

    override fun onBackPressed(): Boolean {
        // Reports the current title text before the default back handling, so a renamed space is
        // passed to the presenter on leaving. The binding must exist at this point.
        presenter.onBackPressed(binding!!.sharedSpaceNameTxt.text.toString())
        return super.onBackPressed()
    }

    fun showInviteSent(participant: Participant) {
        // Skipped when the fragment is hidden, and also when there is no activity to host the
        // dialog.
        if (!isVisible) return
        activity?.let {
            MaterialDialog(it)
                .customView(R.layout.dialog_invite_sent)
                .cornerRadius(8f)
                .onPreShow { dialog ->
                    dialog.findViewById<TextView>(R.id.tv_desc).apply {
                        // The formatted string is parsed as HTML, so markup in the resource is
                        // rendered as styled text.
                        text =
                            ResourceHelper.getFormatted(
                                R.string.invite_again_desc,
                                participant.name ?: participant.id
                            ).fromHTML()
                    }
                    dialog.findViewById<TextView>(R.id.btn_yes).apply {
                        // Branding colors are applied only when the presenter returns a company;
                        // otherwise the layout's own button styling stays.
                        presenter.getBrandingCompany()?.let {
                            background.setTint(it.primaryColor)
                            setTextColor(it.primaryButtonTextColor)
                        }

                        // The button only closes the dialog and sends nothing to the presenter.
                        setOnClickListener {
                            dialog.dismiss()
                        }
                    }
                }
                .show()
        }
    }

    companion object {
        /**
         * Builds the fragment with ARG_CONVERSATION_ID set, which createPresenter requires.
         */
        fun newInstance(sharedSpaceId: String): SharedSpaceInfoFragment {
            return SharedSpaceInfoFragment().apply {
                arguments = Bundle().apply {
                    putString("ARG_CONVERSATION_ID", sharedSpaceId)
                }
            }
        }
    }
}
