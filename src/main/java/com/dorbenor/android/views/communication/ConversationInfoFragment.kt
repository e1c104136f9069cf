/*
 * Shows a conversation's detail screen: participants, pending task count, a custom attribute
 * section, a notification switch and leave/delete actions. The host activity injects the view
 * model in onAttach, and createPresenter builds a CommunicationInfoPresenter from the conversation
 * id argument. In onViewCreated the fragment collects the presenter's screenState flow and passes
 * each state to one of the view methods in the "methods called by Presenter" region. Input flows
 * the other way: click listeners, adapter callbacks and dialog buttons call presenter methods. The
 * invite menu item is kept after the menu is created so later states can show or hide it.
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
import com.dorbenor.android.core.extension.StringUtils
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.simpleimport.databinding.FragmentConversationInfoBinding
import com.dorbenor.android.utils.ColorUtil
import com.dorbenor.android.utils.extensions.companyWarningColor
import com.dorbenor.android.utils.extensions.primaryButtonTextColor
import com.dorbenor.android.utils.extensions.primaryColor
import com.dorbenor.android.utils.extensions.showDisabled
import com.dorbenor.android.utils.extensions.showEnabled
import com.dorbenor.android.utils.providers.AndroidLoggedInUserProvider
import com.dorbenor.android.views.BaseFragmentInteractor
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
import kotlinx.coroutines.launch
import javax.inject.Inject

/**
 * Implements ParticipantActionListener so the adapter built in showParticipants can report row
 * taps. Each callback only forwards the participant to the matching presenter method.
 */
class ConversationInfoFragment : BaseFragmentInteractor<FragmentConversationInfoBinding, CommunicationInfoPresenter>(),
    ConversationParticipantsListAdapter.ParticipantActionListener {
    /**
     * Filled by the host's conversation component in onAttach. It must be set before
     * createPresenter runs, because that method passes it into the presenter.
     */
    @Inject
    lateinit var viewModel: CommunicationInfoViewModel
    /**
     * Set only in onCreateOptionsMenu. Until then it is null, so an InviteUser state that arrives
     * earlier changes nothing.
     */
    private var inviteMenuItem: MenuItem? = null

    /**
     * Built on the first successful showParticipants call. Later calls reuse it through
     * notifyDataSetChanged as long as the RecyclerView still holds this same instance.
     */
    private var participantAdapter: ConversationParticipantsListAdapter? = null

    companion object {
        private const val ARG_CONVERSATION_ID = "ARG_CONVERSATION_ID"

        /**
         * Puts the id into the arguments Bundle, which the framework restores when it recreates
         * the fragment. createPresenter depends on this key being there.
         */
        fun newInstance(
            conversationId: String
        ): ConversationInfoFragment {
            val args = Bundle()
            args.putString(ARG_CONVERSATION_ID, conversationId)
            val fragment = ConversationInfoFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onAttach(context: Context) {
        // A host that does not implement ConversationComponentProvider fails immediately with an
        // IllegalStateException. Injection happens before super.onAttach and is skipped when the
        // view model is already set, so a re-attached instance is not injected twice.
        @Suppress("KotlinConstantConditions")
        if (context is ConversationComponentProvider) {
            if (!this::viewModel.isInitialized) {
                context.provideConversationComponent().inject(this)
            }
        } else {
            throw IllegalStateException(
                "Activity hosting ConversationInfoFragment should implement ConversationComponentProvider"
            )
        }
        super.onAttach(context)
    }

    /**
     * Throws if the argument key is absent. The !! also throws if the key is present but holds
     * null. lifecycleScope is cancelled when the fragment is destroyed, which ends coroutines the
     * presenter starts in it.
     */
    override fun createPresenter(): CommunicationInfoPresenter {
        val args = requireArguments()

        if (!args.containsKey(ARG_CONVERSATION_ID)) {
            throw IllegalStateException("ARG_CONVERSATION_ID should be provided!")
        }

        val conversationId = args.getString(ARG_CONVERSATION_ID)!!
        return CommunicationInfoPresenter(
            conversationId,
            viewModel,
            lifecycleScope
        )
    }

    override fun getTagName(): String {
        return "ConversationInfoFragment"
    }

    fun showProgress() {
        binding.progressBar.visibility = View.VISIBLE
    }

    fun hideProgress() {
        binding.progressBar.visibility = View.GONE
    }

    /**
     * The message is shown exactly as the presenter passes it, as short toast text.
     */
    fun notifyError(msgKey: String?) {
        Toast.makeText(context, msgKey, Toast.LENGTH_SHORT).show()
    }


    /**
     * participants maps keys to lists of ParticipantInfo. LinkedHashMap keeps insertion order, so
     * groups appear in the order the presenter built them.
     */
    fun showParticipants(
        conversationHelper: ExtendedConversationHelper,
        loggedInUserCompanyId: String,
        participants: LinkedHashMap<String, List<ParticipantInfo>>,
        allowParticipantUpdate: Boolean
    ) {
        val participantsListView = binding.rvParticipants
        // On the reuse path only the helper and participants are handed over. currentUserId, token
        // and allowParticipantUpdate keep the values from when the adapter was built. After the
        // view is recreated, the new RecyclerView has no adapter, so the comparison fails and a
        // fresh adapter is built.
        if (participantAdapter != null && participantsListView.adapter == participantAdapter) {
            participantAdapter?.notifyDataSetChanged(conversationHelper, participants)
        } else {
            // With no auth token nothing is attached and participantAdapter stays null, so the
            // next ShowParticipants state tries again.
            val authToken = AndroidLoggedInUserProvider.authToken
            if (authToken != null) {
                participantsListView.layoutManager = LinearLayoutManager(requireContext())

                participantAdapter =
                    ConversationParticipantsListAdapter(
                        conversationHelper = conversationHelper,
                        currentUserId = loggedInUserCompanyId,
                        participants = participants,
                        token = authToken,
                        allowParticipantUpdate = allowParticipantUpdate,
                        listener = this
                    )
                participantsListView.adapter = participantAdapter
            }
        }
    }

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
     * The text currently in the title field goes to the presenter before the base class handles
     * back. The base class's return value decides whether the press is consumed.
     */
    override fun onBackPressed(): Boolean {
        presenter.onBackPressed(binding.conversationNameTxt.text.toString())
        return super.onBackPressed()
    }


    // region methods called by Presenter
    fun setNotificationState(isMuted: Boolean) {
        // A checked switch means notifications are on, so muted true unchecks it.
        binding.notificationSwitch.isChecked = !isMuted
    }

    /**
     * Only the leave and delete texts are tinted, both with the company's warning color.
     */
    fun applyBranding(company: Company) {
        binding.leaveConversationTxt.setTextColor(company.companyWarningColor)
        binding.deleteConversationTxt.setTextColor(company.companyWarningColor)
    }

    /**
     * Moves to the task list for this conversation through the activity interactor, keyed by the
     * conversation's fId.
     */
    fun navigateToTasks(conversation: Conversation) {
        val destination = TaskListFragment.newInstance(conversation.fId)
        activityInteractor.navigateTo(destination)
    }

    fun navigateToProfile() {
        activityInteractor.navigateTo(MyContactDetailsActivity.getIntent(requireContext()))
    }

    fun navigateToTimeline(conversation: Conversation) {
        val destination = ConversationTimelineFragment.newInstance(conversation.fId)
        activityInteractor.navigateTo(destination)
    }

    fun navigateToCustomAttrs(conversation: Conversation, title: String) {
        val destination = ConversationCustomAttrFragment.newInstance(conversation.fId, title)
        activityInteractor.navigateTo(destination)
    }

    /**
     * setText is used here, so the title replaces whatever the layout showed before.
     */
    fun setCustomAttrSectionTitle(title: String) {
        binding.customAttrSectionTitle.setText(title)
    }

    fun displayTaskCount(pendingTasks: Int) {
        binding.taskCountTxt.text = "$pendingTasks"
    }

    /**
     * Only the title is written to the view here; the subtitle argument is not shown.
     */
    fun setConversationTitle(title: String, subTitle: String) {
        binding.conversationNameTxt.setText(title)
    }

    fun setLeaveConversationState(enabled: Boolean) {
        binding.leaveConversationTxt.visibility = if (enabled) View.VISIBLE else View.GONE
    }

    fun setCustomAttrSectionState(visible: Boolean) {
        binding.customAttrSectionContainer.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setDeleteConversationState(enabled: Boolean) {
        binding.deleteConversationTxt.visibility = if (enabled) View.VISIBLE else View.GONE
    }


    /**
     * The positive button takes the company's interaction color when one is set, and colorPrimary
     * otherwise. The dialog cannot be cancelled, so the user must tap a button, and only Leave
     * calls the presenter. Button colors are set in onShow because the action buttons are styled
     * only once the dialog is showing.
     */
    fun confirmLeavingConversation(conversation: Conversation, conversationCompany: Company?) {
        val colorCode = conversationCompany?.interactionColorCode
        val positiveColor =
            if (colorCode != null) {
                ColorUtil.parseColor(colorCode, false)
            } else {
                ResourceHelper.getColor(R.color.colorPrimary)
            }
        MaterialDialog(requireContext()).show {
            // The localized confirmation string is formatted with the conversation title as its
            // argument.
            message(text = String.format(ResourceHelper.get(R.string.leave_conversation_confirmation), conversation.title))
            positiveButton(R.string.dialog_leave) {
                presenter.onLeavingCommunicationConfirmed()
            }
            negativeButton(R.string.dialog_cancel)
            cancelable(false)
            onShow { dialog ->
                val asCompanyColor = dialog.getActionButton(WhichButton.POSITIVE)
                asCompanyColor.updateTextColor(positiveColor)
                dialog.getActionButton(WhichButton.NEGATIVE)
                    .updateTextColor(ResourceHelper.getColor(R.color.f_light_grey))
            }
        }
    }

    /**
     * Same flow as confirmLeavingConversation: company color or colorPrimary for the positive
     * button, a dialog that cannot be cancelled, and only the Delete button reaching the
     * presenter.
     */
    fun confirmDeleteConversation(
        conversation: Conversation,
        conversationCompany: Company?
    ) {
        val colorCode = conversationCompany?.interactionColorCode
        val positiveColor =
            if (colorCode != null) {
                ColorUtil.parseColor(colorCode, false)
            } else {
                ResourceHelper.getColor(R.color.colorPrimary)
            }
        MaterialDialog(requireContext()).show {
            message(
                text = String.format(
                    ResourceHelper.get(R.string.conversation_delete_confirmation),
                    conversation.title
                )
            )
            positiveButton(R.string.delete) {
                presenter.onDeleteCommunicationConfirmed()
            }
            negativeButton(R.string.dialog_cancel)
            cancelable(false)
            onShow { dialog ->
                val asCompanyColor = dialog.getActionButton(WhichButton.POSITIVE)
                asCompanyColor.updateTextColor(positiveColor)
                dialog.getActionButton(WhichButton.NEGATIVE)
                    .updateTextColor(ResourceHelper.getColor(R.color.f_light_grey))
            }
        }
    }

    /**
     * The participant's id stands in for the display name when the name is null. The role screen
     * is opened with the fragment's own navigateTo, not through activityInteractor.
     */
    fun showParticipantActions(
        conversation: Conversation,
        participant: Participant,
        participantEmail: String,
        role: Role
    ) {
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

    /**
     * Opens the company detail activity, passing the participant's id as its identifier.
     */
    fun showParticipantInfo(participant: Participant) {
        activityInteractor.navigateTo(CompanyDetailActivity.getIntent(requireContext(), participant.id))
    }

    /**
     * Closes the whole hosting activity, not just this fragment.
     */
    fun dismiss() {
        activityInteractor.dismissActivity()
    }

    // endregion

    // region fragment methods
    override fun getViewBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentConversationInfoBinding {
        return FragmentConversationInfoBinding.inflate(inflater, container, false)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Must be called so the framework calls onCreateOptionsMenu, which in turn tells the
        // presenter the menu exists.
        setHasOptionsMenu(true)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        activityInteractor.setActionbarTitle(ResourceHelper.get(R.string.conversation_overview))
        // Clears any subtitle left on the action bar, since this screen shows only a title there.
        activityInteractor.setActionbarSubTitle("")

        // The collecting coroutine is kept in the base class's job field. A state that arrives
        // while the fragment is not visible is skipped, and this loop does not replay it later.
        job = (lifecycleScope.launch {
            presenter.screenState.collect { state ->
                if (!isVisible) {
                    return@collect
                }
                when (state) {
                    is CommunicationInfoPresenter.CommunicationInfoState.UpdateConversationView -> {
                        updateConversationView(
                            state.pendingTasks,
                            state.isCustomAttrVisible,
                            state.customAttributeTitle
                        )
                    }
                    is CommunicationInfoPresenter.CommunicationInfoState.UpdateView -> {
                        updateView(
                            state.isLeaveVisible,
                            state.isDeleteVisible,
                            state.isRenameVisible,
                            state.isNotificationMuted
                        )
                    }
                    is CommunicationInfoPresenter.CommunicationInfoState.ApplyBranding -> {
                        applyBranding(state.company)
                    }
                    is CommunicationInfoPresenter.CommunicationInfoState.InviteUser -> {
                        setInviteUserState(state.allowed)
                    }
                    is CommunicationInfoPresenter.CommunicationInfoState.InviteSent -> {
                        // Ends the progress indicator started by a ShowProgress state, then shows
                        // the invite-sent dialog.
                        hideProgress()
                        showInviteSent(state.participant)
                    }
                    is CommunicationInfoPresenter.CommunicationInfoState.NavigateToTasks -> {
                        navigateToTasks(state.conversation)
                    }
                    is CommunicationInfoPresenter.CommunicationInfoState.NavigateToProfile -> {
                        navigateToProfile()
                    }
                    is CommunicationInfoPresenter.CommunicationInfoState.NavigateToTimeline -> {
                        navigateToTimeline(state.conversation)
                    }
                    is CommunicationInfoPresenter.CommunicationInfoState.NavigateToInviteParticipants -> {

                    }
                    is CommunicationInfoPresenter.CommunicationInfoState.NavigateToCustomAttrs -> {
                        navigateToCustomAttrs(state.conversation, state.title)
                    }
                    is CommunicationInfoPresenter.CommunicationInfoState.SetCommunicationTitle -> {
                        setConversationTitle(state.title, state.subTitle)
                    }
                    is CommunicationInfoPresenter.CommunicationInfoState.ShowParticipants -> {
                        // The list result also ends the loading state that ShowProgress started.
                        hideProgress()
                        showParticipants(
                            conversationHelper = state.conversationHelper,
                            loggedInUserCompanyId = state.loggedInUserCompanyId,
                            participants = state.participants,
                            allowParticipantUpdate = state.allowParticipantUpdate
                        )
                    }
                    CommunicationInfoPresenter.CommunicationInfoState.Dismiss -> {
                        dismiss()
                    }
                    is CommunicationInfoPresenter.CommunicationInfoState.ShowError -> {
                        // An error ends progress, shows the toast, then closes the hosting
                        // activity.
                        hideProgress()
                        notifyError(state.errorMsg)
                        dismiss()
                    }
                    is CommunicationInfoPresenter.CommunicationInfoState.ConfirmLeavingCommunication -> {
                        confirmLeavingConversation(state.conversation, state.conversationCompany)
                    }
                    is CommunicationInfoPresenter.CommunicationInfoState.ConfirmDeleteCommunication -> {
                        confirmDeleteConversation(state.conversation, state.conversationCompany)
                    }
                    is CommunicationInfoPresenter.CommunicationInfoState.ShowParticipantActions -> {
                        showParticipantActions(state.conversation, state.participant, state.participantEmail, state.role)
                    }
                    is CommunicationInfoPresenter.CommunicationInfoState.ShowParticipantInfo -> {
                        showParticipantInfo(state.participant)
                    }
                    CommunicationInfoPresenter.CommunicationInfoState.ShowProgress -> {
                        showProgress()
                    }
                }
            }
        })

        // Clicks below are not handled here; each one is passed straight to the presenter, which
        // answers by emitting states.
        binding.yourTasksContainer.setOnClickListener {
            presenter.onYourTasksClick()
        }

        binding.timelineContainer.setOnClickListener {
            presenter.onTimelineClick()
        }

        binding.customAttrSectionContainer.setOnClickListener {
            presenter.onCustomAttrSectionClick()
        }

        binding.leaveConversationTxt.setOnClickListener {
            presenter.onLeaveCommunicationClick()
        }
        binding.deleteConversationTxt.setOnClickListener {
            presenter.onDeleteCommunicationClick()
        }

        // A switch toggles itself before its click listener runs, so isChecked already holds the
        // new value. For example, switching on gives checked true, which is sent as muted false.
        binding.notificationSwitch.setOnClickListener {
            presenter.handleConversationNotificationChanged(
                !binding.notificationSwitch.isChecked
            )
        }
    }

    /**
     * Applies the four flags from an UpdateView state in one pass. Note that the rename flag only
     * enables or disables the title field rather than hiding it.
     */
    fun updateView(isLeaveVisible: Boolean, isDeleteVisible: Boolean, isRenameVisible: Boolean, isNotificationMuted: Boolean) {
        setLeaveConversationState(isLeaveVisible)
        setDeleteConversationState(isDeleteVisible)
        setRenameConversationState(isRenameVisible)
        setNotificationState(isNotificationMuted)
    }

    /**
     * Handles an UpdateConversationView state by updating the task count and the custom attribute
     * section together.
     */
    fun updateConversationView(pendingTasks: Int, isCustomAttrVisible: Boolean, customAttributeTitle: String?) {
        displayTaskCount(pendingTasks)
        setCustomAttrSectionState(isCustomAttrVisible)
        // A null title keeps the section's current title rather than clearing it.
        customAttributeTitle?.let { title ->
            setCustomAttrSectionTitle(title)
        }
    }


    /**
     * Inflates the menu, keeps the invite item, then calls onMenuCreated, so any invite visibility
     * the presenter emits after that can reach an item that now exists.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_conversation_info_fragment, menu)
        inviteMenuItem = menu.findItem(R.id.menu_invite_contacts)
        presenter.onMenuCreated()
        super.onCreateOptionsMenu(menu, inflater)
    }

    fun setInviteUserState(isAllowed: Boolean) {
        inviteMenuItem?.isVisible = isAllowed
    }

    /**
     * Uses the showEnabled and showDisabled extensions on the title field instead of hiding it.
     */
    fun setRenameConversationState(isAllowed: Boolean) {
        val conversationNameTxt = binding.conversationNameTxt
        if (isAllowed) {
            conversationNameTxt.showEnabled()
        } else {
            conversationNameTxt.showDisabled()
        }
    }
    // endregion

    fun showInviteSent(participant: Participant) {
        // The check is repeated here because the method is public and can be called outside the
        // visible-only collector.
        if (!isVisible)
            return

        // When the fragment is detached, activity is null and no dialog is shown.
        activity?.let {
            MaterialDialog(it)
                .customView(
                    R.layout.dialog_invite_sent,
                )
                .cornerRadius(literalDp = 8F)
                .onPreShow { dialog ->
                    val descTxt = dialog.findViewById<TextView>(R.id.tv_desc)
                    // The localized invite text is formatted with the participant's name, or the
                    // id if there is none, and then rendered as HTML.
                    descTxt.text = StringUtils.fromHTML(
                        ResourceHelper.getFormatted(
                            R.string.invite_again_desc,
                            participant.name ?: participant.id
                        )
                    )

                    val yesBtn = dialog.findViewById<TextView>(R.id.btn_yes)
                    // With no branding company, the Yes button keeps the layout's default look.
                    // Either way it only dismisses the dialog.
                    presenter.getBrandingCompany()?.let { brandingCompany ->
                        yesBtn.background.setTint(brandingCompany.primaryColor)
                        yesBtn.setTextColor(brandingCompany.primaryButtonTextColor)
                    }
                    yesBtn.setOnClickListener {
                        dialog.dismiss()
                    }
                }
                .show()
        }
    }
}
