/*
 * Shows the tasks of one conversation, driven by states that a presenter emits for the
 * conversation id stored in the fragment arguments. onViewCreated collects the presenter's
 * screenState and routes each state to a method that changes views, shows a toast, dialog or
 * snackbar, or opens another activity through activityInteractor. The list adapter is kept in a
 * field and reused for later ShowTasks states while it is still attached to the RecyclerView. The
 * completed-tasks toggle and isCollapsed work on that same adapter.
 */
package com.dorbenor.android.views.communication

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.afollestad.materialdialogs.callbacks.onShow
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.core.helpers.SharedPreferenceHelper
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.simpleimport.databinding.FragmentTaskListBinding
import com.dorbenor.android.utils.extensions.getInteractionColor
import com.dorbenor.android.utils.providers.AndroidLoggedInUserProvider
import com.dorbenor.android.views.BaseFragmentInteractor
import com.dorbenor.shared.clients.data.model.company.Company
import com.dorbenor.shared.clients.presentation.factories.ConversationViewModelFactory
import com.dorbenor.shared.clients.presentation.presenters.communication.TaskListPresenter
import com.dorbenor.shared.clients.presentation.viewModels.TaskListViewModel
import com.google.android.material.snackbar.Snackbar
import io.dorbenor.shared.domain.dtos.communication.ConversationDTO
import io.dorbenor.shared.domain.dtos.communication.messages.ActionResultMessageDTO
import io.dorbenor.shared.domain.dtos.communication.messages.RequestActionMessageDTO
import io.dorbenor.shared.domain.dtos.communication.tasks.Task
import io.dorbenor.shared.domain.dtos.communication.tasks.TaskSummary
import io.dorbenor.shared.utils.ExtendedConversationHelper
import kotlinx.coroutines.launch

class TaskListFragment : BaseFragmentInteractor<FragmentTaskListBinding, TaskListPresenter>(), TaskListAdapter.EventListener {

    private var adapter: TaskListAdapter? = null
    /**
     * Whether the completed section is collapsed. It starts false, so the first tap on the toggle
     * collapses it.
     */
    private var isCollapsed = false

    /**
     * Scoped to the activity, so other fragments of the same activity that ask for
     * TaskListViewModel get this same instance, built by ConversationViewModelFactory.
     */
    val viewModel: TaskListViewModel by activityViewModels { ConversationViewModelFactory }

    override fun createPresenter(): TaskListPresenter {
        val args = requireArguments()
        // A fragment not created through newInstance has no such key and fails here with
        // IllegalStateException.
        if (!args.containsKey("ARG_CONVERSATION_ID")) {
            throw IllegalStateException("Param PARAM_CONVERSATION_ID should be provided")
        }
        // If the key is present but holds null, the non-null assertion throws instead.
        val conversationId = args.getString("ARG_CONVERSATION_ID")!!
        // The presenter gets the fragment's lifecycleScope rather than the view's, so its work is
        // not tied to the view lifecycle.
        return TaskListPresenter(conversationId, viewModel, AndroidLoggedInUserProvider, lifecycleScope)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Collection runs in the view lifecycle scope and stops when the view is destroyed, so the
        // binding is not touched after that.
        viewLifecycleOwner.lifecycleScope.launch {
            presenter.screenState.collect {
                // Every state hides the progress bar first, so a bar shown by ShowProgress stays
                // up only until the next state arrives.
                hideProgress()
                // States that arrive while the fragment is not visible are dropped after the
                // progress bar is hidden.
                if(!isVisible) return@collect
                when (it) {
                    is TaskListPresenter.TaskListState.ShowProgress -> showProgress()
                    is TaskListPresenter.TaskListState.ShowError -> notifyError(it.msgKey)
                    is TaskListPresenter.TaskListState.DismissWithError -> {
                        // The toast is shown before popping, while requireContext still has a
                        // context to return.
                        notifyError(it.msgKey)
                        closeView()
                    }
                    is TaskListPresenter.TaskListState.ShowTasks -> showTaskSummary(it.conversationDTO, it.helper, it.taskSummary, it.company)
                    // ShowNoTasks, ShowAccountNotActivated and ShowEmailSent are matched by
                    // equality, not with is, unlike the other branches.
                    TaskListPresenter.TaskListState.ShowNoTasks -> showNoTasks()
                    is TaskListPresenter.TaskListState.UpdateUI -> handleToggle(it.doneTaskToggleVisible)
                    TaskListPresenter.TaskListState.ShowAccountNotActivated -> showAccountNotActivated()
                    TaskListPresenter.TaskListState.ShowEmailSent -> showActivationEmailSent()
                    is TaskListPresenter.TaskListState.ShowRequestActionWizard -> {
                        handleRequestAction(it.conversationId, it.requestActionMessage)
                    }
                    is TaskListPresenter.TaskListState.ShowRequestActionSummary -> {
                        showRequestActionSummary(it.conversationId, it.requestActionMessage, it.actionResultMessageDTO)
                    }
                    is TaskListPresenter.TaskListState.HandleExternalConversationDeeplink -> {
                        handleConversationDeeplink(it.link)
                    }
                    is TaskListPresenter.TaskListState.ShowRequestDocumentWizard -> initiateDocumentSelection(it.conversationId, it.reqDocMsgId, it.title)
                }
            }
        }
    }

    fun showProgress() {
        binding.progressBar.visibility = View.VISIBLE
    }

    fun hideProgress() {
        binding.progressBar.visibility = View.GONE
    }

    fun notifyError(msg: String) {
        Toast.makeText(requireContext(), msg, Toast.LENGTH_SHORT).show()
    }

    override fun getTagName(): String = "TaskListFragment"

    companion object {
        /**
         * Stores the id under the same key that createPresenter requires.
         */
        fun newInstance(conversationId: String): TaskListFragment {
            return TaskListFragment().apply {
                val args = Bundle()
                args.putString("ARG_CONVERSATION_ID", conversationId)
                arguments = args
            }
        }
    }

    override fun onPendingTaskClick(task: Task) {
        // The presenter decides what a click leads to and answers with a new screen state.
        presenter.onTaskClick(task)
    }

    fun initiateDocumentSelection(conversationId: String, reqDocMsgId: String, title: String) {
        val requestDocumentIntent = RequestDocsMsgActivity.getIntent(requireContext(), conversationId, reqDocMsgId, title, null)
        activityInteractor.navigateTo(requestDocumentIntent)
    }

    fun applyBranding(company: Company) {
        binding.btnToggle.setTextColor(company.getInteractionColor())
    }

    fun showTaskSummary(conversationDTO: ConversationDTO, helper: ExtendedConversationHelper, taskSummary: TaskSummary, company: Company?) {
        company?.let { applyBranding(company) }
        binding.nothingFoundContainer.visibility = View.GONE
        binding.recyclerView.visibility = View.VISIBLE
        // Local copy so the mutable field can be smart-cast after the null check.
        val safeAdapter = adapter
        // Reuse the adapter if it is already attached to the list
        if(safeAdapter != null && binding.recyclerView.adapter == safeAdapter) {
            // On reuse only the conversation and summary are passed, so the helper, company and
            // token given at creation stay in the adapter.
            safeAdapter.notifyDataSetChanged(conversationDTO, taskSummary)
        } else {
            // The auth token is read once, when the adapter is created.
            adapter = initTaskAdapter(conversationDTO, helper, taskSummary, company, AndroidLoggedInUserProvider.getToken())
            // Attaching is deferred to the RecyclerView's message queue. Until it runs,
            // recyclerView.adapter differs from the field, so a ShowTasks state arriving in
            // between builds another adapter, and the field's latest value is the one attached.
            binding.recyclerView.post {
                val layoutManager = LinearLayoutManager(context)
                binding.recyclerView.layoutManager = layoutManager
                binding.recyclerView.adapter = adapter
            }
        }
    }

    fun initTaskAdapter(conversationDTO: ConversationDTO, helper: ExtendedConversationHelper, taskSummary: TaskSummary, company: Company?, authToken: String): TaskListAdapter {
        return TaskListAdapter(conversationDTO, helper, taskSummary, company, authToken, this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The action bar title and subtitle are set before super inflates the view.
        activityInteractor.setActionbarTitle(ResourceHelper.get(R.string.reminder_tasks))
        activityInteractor.setActionbarSubTitle("")
        setHasOptionsMenu(true)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun getViewBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentTaskListBinding {
        return FragmentTaskListBinding.inflate(inflater, container, false)
    }

    /**
     * Starts the activity directly with startActivity, not through activityInteractor like the
     * other navigation methods.
     */
    fun handleConversationDeeplink(url: String) {
        val context = requireActivity()
        val intent = ConversationDetailActivity.getIntentFromDeepLink(context, url)
        startActivity(intent)
    }

    fun closeView() {
        activityInteractor.popBackStack()
    }

    fun handleRequestAction(conversationId: String, requestActionMessageDTO: RequestActionMessageDTO) {
        val requestActionIntent = ConversationRequestActionActivity.getIntent(requireContext(), conversationId, requestActionMessageDTO.id)
        activityInteractor.navigateTo(requestActionIntent)
    }

    fun showRequestActionSummary(conversationId: String, requestActionMessage: RequestActionMessageDTO, actionResultMessageDTO: ActionResultMessageDTO) {
        val intent = ActionResultSummaryActivity.getIntent(requireContext(), conversationId, requestActionMessage.id, actionResultMessageDTO.id)
        activityInteractor.navigateTo(intent)
    }

    fun showNoTasks() {
        binding.recyclerView.visibility = View.GONE
        binding.nothingFoundContainer.visibility = View.VISIBLE
    }

    fun handleToggle(visible: Boolean) {
        // Hiding the toggle leaves any earlier click listener in place.
        binding.btnToggle.visibility = if(visible) View.VISIBLE else View.GONE

        if(visible) {
            // Each visible UpdateUI installs a new listener in place of the previous one.
            binding.btnToggle.setOnClickListener {
                val safeAdapter = adapter
                // With no adapter yet, a tap does nothing and isCollapsed keeps its value.
                if(safeAdapter != null) {
                    // The completed section is looked up by the string resource of its title.
                    val key = safeAdapter.getKey(R.string.tasks_completed)
                    // Example: isCollapsed false → the section collapses, the label becomes
                    // show_done_tasks and isCollapsed turns true. The next tap expands it and sets
                    // hide_done_tasks.
                    if (isCollapsed) {
                        safeAdapter.expandSection(key)
                        binding.btnToggle.text = getString(R.string.hide_done_tasks)
                    } else {
                        safeAdapter.collapseSection(key)
                        binding.btnToggle.text = getString(R.string.show_done_tasks)
                    }
                    isCollapsed = !isCollapsed
                }

            }
        }
    }

    fun showAccountNotActivated() {
        MaterialDialog(requireContext()).show {
            title(R.string.verify_your_email_address)
            message(R.string.email_verification_pending_desc)
            negativeButton(R.string.resend_email
            ) {
                // The address comes from shared preferences with an empty default. The presenter
                // answers with a state such as ShowEmailSent.
                presenter.onResendEmailClick(SharedPreferenceHelper.getString("dorbenorUSERMAIL", "")!!)
            }
            positiveButton(R.string.ok_action
            )
            // onShow runs once the dialog is displayed, when its action buttons exist and can be
            // recolored.
            onShow {
                it.getActionButton(WhichButton.NEGATIVE).updateTextColor(ResourceHelper.getColor(R.color.f_light_grey))
            }
        }
    }

    fun showActivationEmailSent() {
        // The snackbar is anchored to the RecyclerView, so it needs the view to exist. The
        // emitting flow is collected only while it does.
        Snackbar.make(binding.recyclerView, ResourceHelper.get(R.string.verification_email_sent), Snackbar.LENGTH_SHORT).show()
    }
}
