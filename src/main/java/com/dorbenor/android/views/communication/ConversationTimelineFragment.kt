/*
 * Shows the history timeline of one conversation, whose id comes from the fragment arguments and
 * is handed to a presenter built with an injected view model. createPresenter reads the lateinit
 * viewModel, so the injection in onAttach has to happen before it runs. Once the view exists, the
 * fragment collects the presenter's screen state. Each state shows a list of history entries,
 * shows an empty-state message, shows an error toast and closes the activity, or opens the
 * conversation's task list. Item clicks in the list go back to the presenter by index.
 */
package com.dorbenor.android.views.communication

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.dorbenor.android.components.ConversationComponentProvider
import com.dorbenor.android.core.extension.DateUtil
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.simpleimport.databinding.FragmentConversationTimelineBinding
import com.dorbenor.android.utils.providers.AndroidLoggedInUserProvider
import com.dorbenor.android.views.BaseFragmentInteractor
import com.dorbenor.android.views.layouts.helper.EventfulAdapter
import com.dorbenor.shared.clients.extensions.toSLDate
import com.dorbenor.shared.clients.lifecycle.AppInstance
import com.dorbenor.shared.clients.presentation.presenters.communication.ConversationTimelinePresenter
import com.dorbenor.shared.clients.presentation.viewModels.communication.CommunicationInfoViewModel
import io.dorbenor.shared.domain.dtos.communication.ConversationDTO
import io.dorbenor.shared.domain.dtos.communication.ui.HistoryEntry
import io.dorbenor.shared.utils.ExtendedConversationHelper
import kotlinx.coroutines.launch
import javax.inject.Inject

class ConversationTimelineFragment : BaseFragmentInteractor<FragmentConversationTimelineBinding, ConversationTimelinePresenter>(), EventfulAdapter.OnItemClickListener {
    /**
     * Kept between state updates so that a later timeline state can refresh the existing adapter
     * instead of building a new one. It stays null until the first timeline is shown.
     */
    var conversationsAdapter: ConversationTimelineAdapter? = null

    @Inject
    lateinit var viewModel: CommunicationInfoViewModel

    override fun getTagName(): String {
        return "ConversationTimelineFragment"
    }

    override fun createPresenter(): ConversationTimelinePresenter {
        // Throws IllegalStateException when the fragment was created without newInstance, or with
        // arguments that lack the id.
        check(requireArguments().containsKey(ARG_CONVERSATION_ID)) {
            "Missing argument $ARG_CONVERSATION_ID"
        }

        // The key is known to exist here, but a null value stored under it would still fail this
        // non-null assertion.
        val conversationId = requireArguments().getString(ARG_CONVERSATION_ID)!!

        return ConversationTimelinePresenter(conversationId, viewModel,
            AppInstance.teamInfoProvider, lifecycleScope)
    }

    override fun onAttach(context: Context) {
        check(context is ConversationComponentProvider) {
            "Activity hosting ConversationTimelineFragment should implement ConversationComponentProvider"
        }
        // Injection is skipped when the view model is already set, so reattaching the same
        // instance keeps its existing view model.
        if (!this::viewModel.isInitialized) {
            // context is smart-cast to ConversationComponentProvider by the check above.
            context.provideConversationComponent()
                .inject(this)
        }
        // Called after injection, so the view model is in place before the base class runs its own
        // attach logic.
        super.onAttach(context)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // This is the view's lifecycleScope, so the collection runs until the view is destroyed
        // and starts again when the view is recreated.
        viewLifecycleOwner.lifecycleScope.launch {
            presenter.screenState.collect { screenState ->
                when (screenState) {
                    is ConversationTimelinePresenter.ConversationTimelineState.ShowTimeline -> {
                        showTimeline(
                            screenState.userCompanyId, screenState.conversationWrapper.conversationDTO,
                            screenState.conversationWrapper.conversationHelper, screenState.history)
                    }
                    is ConversationTimelinePresenter.ConversationTimelineState.ShowEmptyState -> {
                        showEmptyState(screenState.historyEntry)
                    }
                    is ConversationTimelinePresenter.ConversationTimelineState.ShowError -> {
                        notifyError(screenState.msgKey)
                        // This closes the whole hosting activity, not just this fragment.
                        dismiss()
                    }
                    is ConversationTimelinePresenter.ConversationTimelineState.NavigateToTaskList -> {
                        navigateToTaskList(screenState.conversationId)
                    }
                }
            }
        }
    }

    fun notifyError(message: String) {
        Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
    }

    fun showTimeline(
        userCompanyId: String,
        conversation: ConversationDTO,
        conversationHelper: ExtendedConversationHelper,
        history: List<HistoryEntry>
    ) {
        binding.recyclerView.visibility = View.VISIBLE
        binding.nothingFoundContainer.visibility = View.GONE

        // The adapter is reused only while it is still the one attached to this RecyclerView. A
        // newly inflated view has no adapter yet, so in that case a fresh adapter is built.
        if (conversationsAdapter != null && binding.recyclerView.adapter == conversationsAdapter) {
            // Only the new history reaches a reused adapter. The company id, conversation and
            // helper it was built with stay unchanged.
            conversationsAdapter!!.notifyDataSetChanged(history)
        } else {
            conversationsAdapter = ConversationTimelineAdapter(
                userCompanyId,
                conversation,
                conversationHelper,
                AndroidLoggedInUserProvider.token,
                history,
                this
            )
            // Layout manager and adapter are set in a runnable posted to the view, so they are
            // attached later on the main thread, not during this call.
            binding.recyclerView.post {
                binding.recyclerView.layoutManager = LinearLayoutManager(context)
                binding.recyclerView.adapter = conversationsAdapter
            }
        }
    }

    fun showEmptyState(historyEntry: HistoryEntry) {
        binding.recyclerView.visibility = View.GONE
        binding.nothingFoundContainer.visibility = View.VISIBLE
        // The string resource is formatted with one argument: the formatted date of the given
        // entry's timestamp.
        binding.nothingFoundText.text = String.format(
            ResourceHelper.get(R.string.no_timeline_entries),
            DateUtil.format(historyEntry.timestamp.toSLDate())
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        activityInteractor.setActionbarTitle(
            ResourceHelper.get(R.string.timeline_fragment_title)
        )
        // An empty subtitle clears any subtitle left by a previous screen.
        activityInteractor.setActionbarSubTitle("")
        setHasOptionsMenu(true)

        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun getViewBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentConversationTimelineBinding {
        return FragmentConversationTimelineBinding.inflate(inflater, container, false)
    }

    /**
     * Long presses are ignored on this screen.
     */
    override fun onItemLongPress(index: Int) {
    }

    override fun onItemClick(index: Int) {
        // The raw list index is passed on, and the presenter resolves which milestone it refers
        // to.
        presenter.onMilestoneClick(index)
    }

    fun navigateToTaskList(conversationId: String) {
        val taskListFragment = TaskListFragment.newInstance(conversationId)

        activityInteractor.navigateTo(taskListFragment)
    }

    fun dismiss() {
        activityInteractor.dismissActivity()
    }

    companion object {
        private const val ARG_CONVERSATION_ID = "ARG_CONVERSATION_ID"

        /**
         * This is the only shown way to supply ARG_CONVERSATION_ID, which createPresenter
         * requires.
         */
        fun newInstance(conversationId: String): ConversationTimelineFragment {
            val args = Bundle()
            args.putString(ARG_CONVERSATION_ID, conversationId)

            val fragment = ConversationTimelineFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
