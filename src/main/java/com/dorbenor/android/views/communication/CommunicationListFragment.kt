/*
 * Shows the dashboard's conversations in groups and turns each state the presenter emits into a
 * view change, dialog, toast, snackbar or navigation. Row taps, dialog buttons and invitation
 * decisions go back to the presenter, which answers with new states on the communicationState flow
 * that onViewCreated collects. The scroll position is kept in firstVisiblePosition:
 * updateViewState records it before data changes or state is saved, and scrollToLastPosition
 * restores it once the adapter has data. The result launcher is registered in onAttach, so it
 * exists before showInvitationInfo hands it to the invitation display manager.
 */
package com.dorbenor.android.views.communication

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.afollestad.materialdialogs.callbacks.onShow
import com.dorbenor.android.DorbenorApplication
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.core.helpers.SharedPreferenceHelper
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.simpleimport.databinding.FragmentConversationListBinding
import com.dorbenor.android.utils.communication.CommInvitationDisplayManager
import com.dorbenor.android.utils.providers.AndroidLoggedInUserProvider
import com.dorbenor.android.views.BaseFragmentInteractor
import com.dorbenor.android.views.DashboardRootActivity
import com.dorbenor.android.views.RootLevelFragment
import com.dorbenor.shared.clients.data.model.conversation.ConversationWrapper
import com.dorbenor.shared.clients.helpers.NetworkHelper
import com.dorbenor.shared.clients.helpers.SortCriteria
import com.dorbenor.shared.clients.lifecycle.CommunicationListType
import com.dorbenor.shared.clients.lifecycle.ViewModelsProvider
import com.dorbenor.shared.clients.presentation.presenters.communication.CommunicationListPresenter
import com.dorbenor.shared.clients.presentation.viewModels.communication.CommunicationListViewModel
import com.google.android.material.snackbar.Snackbar
import io.dorbenor.shared.domain.dtos.communication.ConversationDTO
import io.dorbenor.shared.domain.dtos.communication.ConversationPresentation
import io.dorbenor.shared.domain.dtos.communication.ExpirationInformation
import io.dorbenor.shared.domain.dtos.communication.InvitationInformationDTO
import io.dorbenor.shared.domain.dtos.company.CompanyConnectionSettingDTO
import kotlinx.coroutines.launch

/**
 * Open so that subclasses can override initViewModel, createAdapter and the open display methods
 * and reuse this state handling for another list.
 */
open class CommunicationListFragment :
        BaseFragmentInteractor<FragmentConversationListBinding, CommunicationListPresenter>(), RootLevelFragment,
        CommInvitationDisplayManager.EventListener,
        CommunicationListAdapter.EventListener {

    /**
     * Assigned only when the host context implements EventListener. Otherwise it stays null and
     * load notifications are skipped.
     */
    private var convEventListener: EventListener? = null
    private lateinit var progressBar: ProgressBar
    lateinit var listRecyclerView: RecyclerView
    var communicationListAdapter: CommunicationListAdapter? = null
    /**
     * -1 means no position is stored, and scrollToLastPosition does nothing for any negative
     * value.
     */
    private var firstVisiblePosition = -1
    /**
     * Assigned in initLaunchers from onAttach. showInvitationInfo passes it on, so an invitation
     * result comes back to the callback registered there.
     */
    private lateinit var displayManagerLauncher: ActivityResultLauncher<Intent>

    /**
     * Lazy, so initViewModel runs once, on first access, which normally happens when
     * createPresenter builds the presenter.
     */
    val viewModel : CommunicationListViewModel by lazy {
        initViewModel()
    }
      open fun initViewModel() : CommunicationListViewModel {
          // Default list type for this fragment. A subclass overrides this method to get a view
          // model for another type.
          return ViewModelsProvider.provideCommunicationListViewModel(CommunicationListType.DASHBOARD)
    }

    companion object {
        fun newInstance() = CommunicationListFragment()
    }

    /**
     * True when the activity reports no top fragment or this one is on top. The ShowInvitationInfo
     * state is dropped when this is false.
     */
    fun isCurrentFragment(): Boolean {
        val topFragment = activityInteractor.getTopFragment()
        return (topFragment == null) || (topFragment == this)
    }

    override fun getTagName(): String = "CommunicationListFragment"

    override fun handleAction(): Boolean {
        return false
    }

    override fun getSearchMenuItem(): MenuItem? = null

    override fun getViewBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentConversationListBinding {
        return FragmentConversationListBinding.inflate(inflater, container, false)
    }

    override fun getActionBarTitle() = ResourceHelper.get(R.string.dashboard)

    /**
     * The presenter gets lifecycleScope, so coroutines it launches there are cancelled when this
     * fragment is destroyed.
     */
    override fun createPresenter() = CommunicationListPresenter(
        viewModel = viewModel, scope = lifecycleScope
    )

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is EventListener) {
            convEventListener = context
        }
        // Registers a new launcher on each attach, so the property always holds one registered
        // against the current attachment.
        initLaunchers()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Stores the first fully visible row before the framework saves state, so a later
        // showCommunications can scroll back to it.
        updateViewState()
        super.onSaveInstanceState(outState)
    }

    private fun initLaunchers() {
        //register callback for the result of the invitation screen
        displayManagerLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                if (result.resultCode == Activity.RESULT_OK && result.data != null && result.data!!.hasExtra(
                        "PARAM_CONVERSATION_ID"
                    ) && result.data!!.hasExtra(
                        "PARAM_INVITATION_INFO_DTO"
                    )
                ) {
                    // Runs only on RESULT_OK with both extras present. Only the conversation id is
                    // read. The invitation extra is required but not used here.
                    presenter.onAcceptSuccess(result.data?.getStringExtra("PARAM_CONVERSATION_ID")!!)
                }
            }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        progressBar = view.findViewById(R.id.progress_bar)
        // The recycler view id comes from another module's R class, not the R imported by this
        // file.
        listRecyclerView = view.findViewById(com.dorbenor.sync.R.id.recycler_view)
        // Sets the empty-state image and texts before any state arrives, so the first
        // ShowCommunications or empty state finds them ready.
        setUpConversations()
        // Keeps the collecting coroutine in the inherited job property. The coroutine runs in
        // lifecycleScope until the fragment is destroyed.
        job = lifecycleScope.launch {
            // States that arrive while the fragment is not visible are skipped, not queued, so a
            // dialog requested while hidden never appears.
            presenter.communicationState.collect { state ->
                if (!isVisible) return@collect
                // Every handled state hides the progress bar first. ShowProgress then shows it
                // again, so that state ends with the bar visible.
                hideProgress()
                when (state) {
                    is CommunicationListPresenter.CommunicationListState.DeleteSpace -> confirmDeleteSpace(
                        state.sharedSpaceDTO
                    )
                    is CommunicationListPresenter.CommunicationListState.DeleteConversation -> confirmCommunicationDelete(
                        state.conversationDto
                    )
                    is CommunicationListPresenter.CommunicationListState.InvitationRejected -> confirmInvitationRejection(
                        state.conversationDto
                    )
                    is CommunicationListPresenter.CommunicationListState.LeaveSpace -> confirmLeavingSpace(state.sharedSpaceDTO)
                    is CommunicationListPresenter.CommunicationListState.LeaveConversation -> confirmLeavingConversation(
                        state.conversationDto
                    )
                    is CommunicationListPresenter.CommunicationListState.NavigateToCommunication -> navigateToCommunication(
                        state.conversation.id,
                        state.deepLinkString,
                        state.presentationTypeOnLoad
                    )
                    CommunicationListPresenter.CommunicationListState.ShowAccountNotActivated -> showAccountNotActivated()
                    CommunicationListPresenter.CommunicationListState.ShowActivationEmailSent -> showActivationEmailSent()
                    is CommunicationListPresenter.CommunicationListState.ShowCommunications -> showCommunications(
                        state.communications
                    )
                    is CommunicationListPresenter.CommunicationListState.ShowError -> notifyError(
                        state.msgKey
                    )
                    is CommunicationListPresenter.CommunicationListState.ShowExpiredConvInfo -> showExpiredConversationInfo(
                        state.expirationInfo
                    )
                    is CommunicationListPresenter.CommunicationListState.ShowInvitationInfo -> if (isCurrentFragment()) {
                        // Shown only when this fragment is on top; otherwise the invitation state
                        // is ignored.
                        showInvitationInfo(
                            state.invitationInfoDTO,
                            state.companyConnectionSettingDTO,
                            state.inviteText
                        )
                    }
                    CommunicationListPresenter.CommunicationListState.ShowNoCommunicationExist -> showNoCommunicationExist()
                    is CommunicationListPresenter.CommunicationListState.ShowNoCommunicationFound -> showNoCommunicationFound(
                        state.query
                    )
                    CommunicationListPresenter.CommunicationListState.ShowProgress -> showProgress()
                    CommunicationListPresenter.CommunicationListState.ShowUserAlreadyActive -> showUserAlreadyActive()
                    CommunicationListPresenter.CommunicationListState.ShowUserNotFound -> showUserNotFound()
                    is CommunicationListPresenter.CommunicationListState.ShowSortDialog -> showSortDialog(state.currentCriteria)
                    is CommunicationListPresenter.CommunicationListState.UpdateSortView -> updateSortUI(
                        state.criteria
                    )
                    else -> Unit
                }
            }
        }
    }

    /**
     * Hides the sort bar and sets the default empty-state image, title and text. Both "nothing
     * found" methods later replace the text.
     */
    fun setUpConversations() {
        binding.currentSortContainer.isVisible = false
        binding.ivEmpty.setImageDrawable(
            ContextCompat.getDrawable(
                requireContext(),
                R.drawable.ic_dashboard_empty
            )
        )
        binding.nothingFoundTitle.text = ResourceHelper.get(R.string.no_acitvity)
        binding.nothingFoundText.text = ResourceHelper.get(R.string.no_conversations_found)
    }

    override fun onDestroy() {
        // The presenter is torn down before the framework's own destroy step runs.
        presenter.destroy()
        super.onDestroy()
    }

    open fun endSearch() {
        presenter.onEndSearchRequest()
    }

    open fun showProgress() {
        progressBar.visibility = View.VISIBLE
    }

    open fun hideProgress() {
        progressBar.visibility = View.GONE
    }

    /**
     * The key is shown as the toast text as it is, with no resource lookup.
     */
    open fun notifyError(msgKey: String?) {
        Toast.makeText(context, msgKey, Toast.LENGTH_SHORT).show()
    }

    /**
     * Does nothing at all while there is no auth token: the list stays as it is and the listener
     * is not told.
     */
    open fun showCommunications(communications: Map<String, List<ConversationWrapper>>) {
        AndroidLoggedInUserProvider.authToken?.let { authToken ->
            binding.conversationContainer.isVisible = true
            // Reuse path: the adapter exists and is attached. The position is saved first. The
            // data update is posted, so it runs after the current frame, while
            // scrollToLastPosition runs at once, before that update.
            if (communicationListAdapter != null && listRecyclerView.adapter == communicationListAdapter) {
                updateViewState()
                listRecyclerView.post {
                    communicationListAdapter!!.notifyDataSetChanged(
                        communications
                    )
                }
                scrollToLastPosition()
            } else {
                // First load: the adapter is created now but attached in a posted runnable,
                // together with a new LinearLayoutManager, and the scroll is restored only after
                // it is attached.
                communicationListAdapter =
                    createAdapter(requireContext(), authToken, communications, this)
                listRecyclerView.post {
                    listRecyclerView.layoutManager = LinearLayoutManager(context)
                    listRecyclerView.adapter = communicationListAdapter
                    scrollToLastPosition()
                }
                // When the map has a group under the empty-string key, one more full refresh is
                // posted 100 ms later, after the attach runnable. Example: keys {"", "Today"}
                // causes that extra refresh, but {"Today"} does not.
                if (communications.keys.contains("")) {
                    listRecyclerView.postDelayed({ communicationListAdapter!!.notifyDataSetChanged() }, 100)
                }
            }
            // Empty means no groups at all. A map like {"Today": []} counts as non-empty, so the
            // empty view stays hidden.
            binding.nothingFoundContainer.isVisible = communications.isEmpty()
            convEventListener?.onConversationsLoaded(communications.isEmpty())
        }
    }

    /**
     * When NetworkHelper.isOnlineWithToast returns false, no dialog is built.
     */
    fun confirmInvitationRejection(conversationDTO: ConversationDTO) {
        if (NetworkHelper.isOnlineWithToast()) {
            val dialogBuilder = MaterialDialog(requireContext())
                .title(R.string.reject_invitation_title)
                .message(
                    text = String.format(
                        ResourceHelper.get(R.string.reject_invitation_confirmation), conversationDTO.title
                    )
                )
                .positiveButton(R.string.yes) { presenter.onRejectInviteConfirmed(conversationDTO) }
                .negativeButton(com.dorbenor.android.camera.R.string.cancel)
                .onShow { dialog ->
                    dialog.getActionButton(WhichButton.NEGATIVE).updateTextColor(ResourceHelper.getColor(R.color.f_light_grey))
                }
            // Yes calls onRejectInviteConfirmed. Cancel only closes the dialog.
            dialogBuilder.show()
        }
    }

    fun showSortDialog(currentCriteria: SortCriteria) {
        // Opened through the activity's fragment manager under a fixed tag.
        val dialog = SortConversationCriteriaDialog.newInstance(currentCriteria)
        dialog.setListener(object : SortConversationCriteriaDialog.EventListener {
            override fun onCriteriaSelected(criteria: SortCriteria) {
                // Saves the scroll position before the presenter re-sorts, so the list that
                // follows can scroll back to it.
                updateViewState()
                presenter.setSortCriteria(criteria)
            }
        })
        dialog.show(
            requireActivity().supportFragmentManager,
            "SortConvCriteriaDialog"
        )
    }

    fun updateSortUI(criteria: SortCriteria) {
        // The sort label comes from the criteria type's resource id. The arrow shows the
        // direction: up for ascending, down for descending.
        binding.currentSortTitle.text = ResourceHelper.get(criteria.type.resourceId)
        if (criteria.isAscending) {
            binding.currentSortOrder.setImageResource(R.drawable.ic_up_arrow)
        } else {
            binding.currentSortOrder.setImageResource(R.drawable.ic_down_arrow)
        }
    }

    open fun showNoCommunicationFound(query: String) {
        // INVISIBLE, not GONE, so the list keeps its layout space while the empty view is shown.
        binding.conversationContainer.visibility = View.INVISIBLE
        binding.nothingFoundContainer.visibility = View.VISIBLE
        // The search query is put into the localized "nothing found" message.
        binding.nothingFoundText.text =
            String.format(ResourceHelper.get(R.string.nothing_found_in_search), query)
    }

    open fun showNoCommunicationExist() {
        binding.conversationContainer.visibility = View.INVISIBLE
        binding.nothingFoundContainer.visibility = View.VISIBLE
        binding.nothingFoundText.setText(R.string.no_conversations_found)
        // Tells the listener the list is empty, as showCommunications does for an empty map.
        convEventListener?.onConversationsLoaded(true)
    }

    open fun updateViewState() {
        if (isViewBindingInitialized) {
            // The position is recorded only while the progress bar is not visible and a layout
            // manager is set. The cast holds because the only layout manager this class sets is a
            // LinearLayoutManager.
            if (progressBar.visibility != View.VISIBLE && listRecyclerView.layoutManager != null) {
                // Returns -1 when no row is fully visible, and scrollToLastPosition skips that
                // value.
                firstVisiblePosition =
                    (listRecyclerView.layoutManager as LinearLayoutManager).findFirstCompletelyVisibleItemPosition()
            }
        }
    }

    private fun scrollToLastPosition() {
        // Reuses the last recorded row. The value is never reset here, so each later load scrolls
        // back to the same row until a new one is recorded.
        if (firstVisiblePosition >= 0) {
            listRecyclerView.layoutManager?.scrollToPosition(firstVisiblePosition)
        }
    }

    /**
     * Unlike the space and leave dialogs, this one doesn't call cancelable(false).
     */
    fun confirmCommunicationDelete(conversationDTO: ConversationDTO) {
        val msg =
            String.format(ResourceHelper.get(R.string.conversation_delete_confirmation), conversationDTO.title)
        val dialogBuilder = MaterialDialog(requireContext())
            .message(text = msg)
            .positiveButton(R.string.dialog_delete) { presenter.onDeleteConfirmed(conversationDTO) }
            .negativeButton(R.string.dialog_cancel)
            .onShow { dialog ->
                dialog.getActionButton(WhichButton.NEGATIVE).updateTextColor(ResourceHelper.getColor(R.color.f_light_grey))
            }
        dialogBuilder.show()
    }

    /**
     * Deleting a space uses the same presenter call as deleting a conversation. Only the text and
     * cancelable(false) differ, so just its buttons can close it.
     */
    fun confirmDeleteSpace(conversationDTO: ConversationDTO) {
        val dialogBuilder = MaterialDialog(requireContext())
            .message(text = String.format(ResourceHelper.get(R.string.shared_space_delete_confirmation), conversationDTO.title))
            .positiveButton(R.string.delete) { presenter.onDeleteConfirmed(conversationDTO) }
            .negativeButton(R.string.dialog_cancel)
            .cancelable(false)
            .onShow { dialog ->
                dialog.getActionButton(WhichButton.NEGATIVE).updateTextColor(ResourceHelper.getColor(R.color.f_light_grey))
            }
        dialogBuilder.show()
    }

    /**
     * Leaving a conversation and leaving a space both end in onLeavingConfirmed. Only the message
     * text differs.
     */
    fun confirmLeavingConversation(conversationDTO: ConversationDTO) {
        val dialogBuilder = MaterialDialog(requireContext())
            .message(text = String.format(ResourceHelper.get(R.string.leave_conversation_confirmation), conversationDTO.title))
            .positiveButton(R.string.dialog_leave) { presenter.onLeavingConfirmed(conversationDTO) }
            .negativeButton(R.string.dialog_cancel)
            .cancelable(false)
            .onShow { dialog ->
                dialog.getActionButton(WhichButton.NEGATIVE).updateTextColor(ResourceHelper.getColor(R.color.f_light_grey))
            }
        dialogBuilder.show()
    }

    fun confirmLeavingSpace(conversationDTO: ConversationDTO) {
        val dialogBuilder = MaterialDialog(requireContext())
            .message(text = String.format(ResourceHelper.get(R.string.leave_shared_space_confirmation), conversationDTO.title))
            .positiveButton(R.string.dialog_leave) { presenter.onLeavingConfirmed(conversationDTO) }
            .negativeButton(R.string.dialog_cancel)
            .cancelable(false)
            .onShow { dialog ->
                dialog.getActionButton(WhichButton.NEGATIVE).updateTextColor(ResourceHelper.getColor(R.color.f_light_grey))
            }
        dialogBuilder.show()
    }

    /**
     * Falls back to a generic message when the information or its expirationText is null.
     */
    private fun showExpiredConversationInfo(expirationInformation: ExpirationInformation?) {
        MaterialDialog(requireContext())
            .title(R.string.expired_conv_dialog_title)
            .message(text = expirationInformation?.expirationText ?: ResourceHelper.get(R.string.conversation_has_expired))
            .positiveButton(R.string.ok_action)
            .show()
    }

    /**
     * The negative button asks the presenter to resend the verification email to the address
     * stored in shared preferences. The positive button only closes the dialog.
     */
    private fun showAccountNotActivated() {
        val dialog = MaterialDialog(requireContext())
        dialog.title(R.string.verify_your_email_address)
            .message(R.string.email_verification_pending_desc)
            .negativeButton(R.string.resend_email) {
                presenter.onResendEmailClick(
                    SharedPreferenceHelper.getString(
                        "dorbenorUSERMAIL",
                        ""
                    )!!
                )
            }
            .positiveButton(R.string.ok_action)
            .onShow { shownDialog ->
                shownDialog.getActionButton(WhichButton.NEGATIVE).updateTextColor(ResourceHelper.getColor(R.color.f_light_grey))
            }
        dialog.show()
    }

    private fun showActivationEmailSent() {
        // An anchor is used only when the host is DashboardRootActivity. Otherwise the snackbar
        // appears in its default position.
        val anchor = (activity as? DashboardRootActivity)?.snackBarAnchor()
        Snackbar.make(
            binding.conversationContainer, ResourceHelper.get(
                R.string.verification_email_sent
            ), Snackbar.LENGTH_SHORT
        ).apply {
            //pass the anchor if it exists
            anchor?.let { anchorView = it }
            show()
        }
    }

    private fun showUserAlreadyActive() {
        Toast.makeText(
            context,
            ResourceHelper.get(R.string.email_already_verified),
            Toast.LENGTH_SHORT
        ).show()
    }

    private fun showUserNotFound() {
        Toast.makeText(
            context,
            ResourceHelper.get(R.string.no_user_with_this_email),
            Toast.LENGTH_SHORT
        ).show()
    }

    /**
     * The detail intent is built by the injected provider, and activityInteractor starts it.
     */
    fun navigateToCommunication(conversationId: String, deepLinkString: String?, presentationTypeOnLoad: ConversationPresentation?) {
        activityInteractor.navigateTo(
            DorbenorApplication.instance.component.injectableProvider.getConvDetailActivityIntent(
                requireContext(), conversationId, deepLinkString, presentationTypeOnLoad))
    }

    /**
     * List row callbacks below forward the tapped wrapper to the presenter, which decides which
     * state follows.
     */
    override fun onDeleteClick(conversationWrapper: ConversationWrapper) {
        presenter.onDeleteClick(conversationWrapper)
    }

    override fun onMarkAsUnreadClick(conversationWrapper: ConversationWrapper) {
        presenter.onMarkAsUnread(conversationWrapper)
    }

    override fun onMarkAsReadClick(conversationWrapper: ConversationWrapper) {
        presenter.onMarkAsRead(conversationWrapper)
    }

    override fun onItemClick(conversationWrapper: ConversationWrapper) {
        // A plain row tap passes null as the second argument. Routing with a value for it goes
        // through the presenter's process methods.
        presenter.onConversationClick(conversationWrapper, null)
    }

    /**
     * Ignored until the view binding exists. The link is not queued for later.
     */
    fun onConversationDeeplinkReceived(conversationId: String, deepLinkString: String) {
        if (isViewBindingInitialized) {
            presenter.processConversation(conversationId, deepLinkString)
        }
    }

    /**
     * Ignored until the view binding exists. Otherwise the presenter handles the token and may
     * answer with ShowInvitationInfo.
     */
    fun onConversationInviteTokenReceived(conversationToken: String, deepLinkString: String?) {
        if (isViewBindingInitialized) {
            presenter.processInvitation(conversationToken, deepLinkString)
        }
    }

    /**
     * Same presenter call as the deep link path, but here the link may be null.
     */
    fun onConversationIdReceived(conversationId: String, deepLinkString: String?) {
        if (isViewBindingInitialized) {
            presenter.processConversation(conversationId, deepLinkString)
        }
    }

    /**
     * Open so that subclasses can return their own adapter. This default does not use the context.
     */
    open fun createAdapter(
        context: Context,
        authToken: String,
        conversations: Map<String, List<ConversationWrapper>>?,
        eventListener: CommunicationListAdapter.EventListener
    ): CommunicationListAdapter {
        return CommunicationListAdapter(
            authToken,
            conversations,
            eventListener
        )
    }

    /**
     * Implemented by a host that wants to know after each load whether the list is empty.
     */
    interface EventListener {
        fun onConversationsLoaded(isEmptyList: Boolean)
    }

    fun showInvitationInfo(
        invitationInformationDTO: InvitationInformationDTO,
        companyConnectionSettingDTO: CompanyConnectionSettingDTO?,
        inviteText: String
    ) {
        // The display manager gets this fragment as its listener and the launcher from onAttach.
        // The decisions come back through onAcceptInvite, onRejectInvite and onCancelInvite.
        DorbenorApplication.instance.component.injectableProvider.getCommInvitationDisplayManager(this)
            .showInvitationForFragment(
                this,
                displayManagerLauncher,
                invitationInformationDTO,
                companyConnectionSettingDTO,
                inviteText
            )
    }

    fun isConversationListEmpty(): Boolean {
        // True both before the first adapter exists and when it reports zero items.
        return communicationListAdapter == null || communicationListAdapter!!.itemCount <= 0
    }

    override fun onCancelInvite(conversationId: String) {
        // Cancelling only hides the progress bar. The conversation id is not used.
        hideProgress()
    }

    override fun onAcceptInvite(invitationInfo: InvitationInformationDTO, password: String?) {
        // The optional password is forwarded with the invitation to the presenter.
        presenter.onAcceptInvite(invitationInfo, password)
    }

    override fun onRejectInvite(conversationId: String, token: String, password: String?) {
        // The id, token and optional password go to the presenter as they are.
        presenter.onRejectInvite(conversationId, token, password)
    }
}
