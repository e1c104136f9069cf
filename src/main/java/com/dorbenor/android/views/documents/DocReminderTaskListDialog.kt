/*
 * Shows a bottom sheet that lists the reminder tasks of one document, whose id comes from the
 * fragment arguments. onCreate builds a presenter from the activity-scoped view model, the network
 * status provider, that id and the fragment's lifecycleScope. onViewCreated wires the clicks and
 * collects the presenter's screen states, sending each state to one UI method. Loading starts only
 * in onDialogShown, after the panel state is applied. Adapter row actions and filter selections go
 * to the presenter, while opening, creating and editing a reminder are passed to the external
 * EventListener.
 */
package com.dorbenor.android.views.documents

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.simpleimport.databinding.DialogDocReminderListBinding
import com.dorbenor.android.utils.extensions.setEnabledState
import com.dorbenor.android.utils.extensions.showEnabled
import com.dorbenor.android.utils.providers.AndroidLoggedInUserProvider
import com.dorbenor.android.views.RoundedBottomSheetDialog
import com.dorbenor.android.views.documents.premium.PremiumInfoActivity
import com.dorbenor.android.views.notifications.ReminderTaskAdapter
import com.dorbenor.android.views.notifications.ReminderTaskFilterDialog
import com.dorbenor.android.views.utils.GeneralLicensesUtil
import com.dorbenor.shared.clients.data.model.document.Reminder
import com.dorbenor.shared.clients.data.model.document.ReminderTaskInfo
import com.dorbenor.shared.clients.data.model.enums.PremiumFeature
import com.dorbenor.shared.clients.data.model.enums.ReminderAssigneeFilter
import com.dorbenor.shared.clients.data.model.enums.ReminderDateFilter
import com.dorbenor.shared.clients.lifecycle.AppInstance
import com.dorbenor.shared.clients.presentation.factories.ReminderViewModelFactory
import com.dorbenor.shared.clients.presentation.presenters.reminders.ReminderTaskListPresenter
import com.dorbenor.shared.clients.presentation.presenters.reminders.ReminderTaskListPresenter.ReminderTaskListViewState.ShowError
import com.dorbenor.shared.clients.presentation.presenters.reminders.ReminderTaskListPresenter.ReminderTaskListViewState.ShowFilterDialog
import com.dorbenor.shared.clients.presentation.presenters.reminders.ReminderTaskListPresenter.ReminderTaskListViewState.ShowLoading
import com.dorbenor.shared.clients.presentation.presenters.reminders.ReminderTaskListPresenter.ReminderTaskListViewState.ShowNoReminders
import com.dorbenor.shared.clients.presentation.presenters.reminders.ReminderTaskListPresenter.ReminderTaskListViewState.ShowNoRemindersForQuery
import com.dorbenor.shared.clients.presentation.presenters.reminders.ReminderTaskListPresenter.ReminderTaskListViewState.ShowPermissionDenied
import com.dorbenor.shared.clients.presentation.presenters.reminders.ReminderTaskListPresenter.ReminderTaskListViewState.ShowPremiumInfo
import com.dorbenor.shared.clients.presentation.presenters.reminders.ReminderTaskListPresenter.ReminderTaskListViewState.ShowReminderDone
import com.dorbenor.shared.clients.presentation.presenters.reminders.ReminderTaskListPresenter.ReminderTaskListViewState.ShowReminders
import com.dorbenor.shared.clients.presentation.presenters.reminders.ReminderTaskListPresenter.ReminderTaskListViewState.UpdateAssigneeFilter
import com.dorbenor.shared.clients.presentation.presenters.reminders.ReminderTaskListPresenter.ReminderTaskListViewState.UpdateFilters
import com.dorbenor.shared.clients.presentation.viewModels.reminders.ReminderViewModel
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import kotlinx.coroutines.launch

/**
 * Implements both the adapter and the filter-dialog listener interfaces, so it can pass itself as
 * the callback target to each.
 */
class DocReminderTaskListDialog :
    RoundedBottomSheetDialog(),
    ReminderTaskAdapter.EventListener, ReminderTaskFilterDialog.EventListener {

    /**
     * Assigned in onCreateView; any method that touches it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: DialogDocReminderListBinding
    /**
     * Scoped to the host activity, so the same ReminderViewModel instance is shared with the
     * activity's other fragments.
     */
    val viewModel: ReminderViewModel by activityViewModels { ReminderViewModelFactory }
    lateinit var presenter: ReminderTaskListPresenter
    /**
     * Kept between state updates so showReminders can refresh the existing adapter instead of
     * building a new one.
     */
    var reminderAdapter: ReminderTaskAdapter? = null
    /**
     * Set only by getInstance and not stored in the arguments. A fragment the system recreates
     * therefore has a null listener, and the forwarded clicks do nothing.
     */
    var listener: EventListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing DOC_ID fails at once with IllegalArgumentException. Missing arguments
        // altogether make requireArguments throw IllegalStateException.
        val docId = requireArguments().getString(DOC_ID) ?: throw IllegalArgumentException(
            "parameter DOCUMENT_ID is not provided"
        )
        presenter = ReminderTaskListPresenter(
            viewModel,
            AppInstance.networkStatusProvider,
            docId,
            lifecycleScope
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment manager attaches the returned view itself.
        binding = DialogDocReminderListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initListeners()
        binding.reminderList.apply {
            // Hides the date-filter separator and the calendar button from the shared list layout
            // for this per-document list.
            dateFilterSeparator.visibility = View.GONE
            btnCalendar.visibility = View.GONE
        }

        // Collects in the fragment's lifecycleScope, not the view's, so collection can outlive a
        // destroyed view; the guard below covers that case.
        lifecycleScope.launch {
            presenter.screenState
                .collect {
                    // States that arrive while the fragment is detached, hidden or without a view
                    // are dropped, not queued, because every branch uses binding or
                    // requireContext.
                    if (isAdded && !isHidden && this@DocReminderTaskListDialog.view != null) {
                        // Runs before every state, so the spinner stays visible only until the
                        // state after ShowLoading arrives.
                        hideProgress()
                        when (it) {
                            is ShowFilterDialog ->
                                showFilterDialog(
                                    it.currentDateCriteria,
                                    it.currentAssgCriteria
                                )

                            is ShowError -> notifyError(it.msgKey)
                            is ShowLoading -> showProgress()
                            is ShowNoReminders -> showNoReminders(it.hasOtherTasks)
                            is ShowNoRemindersForQuery -> showNoRemindersForQuery(
                                it.query
                            )

                            // Matched without `is`, so ShowPermissionDenied is a single object
                            // rather than a class.
                            ShowPermissionDenied ->
                                GeneralLicensesUtil
                                    .showPermissionDeniedToast(requireContext())

                            is ShowReminderDone ->
                                showReminderDoneMessage(
                                    it.reminder,
                                    it.done
                                )

                            is ShowReminders -> showReminders(it.reminders)
                            is UpdateAssigneeFilter ->
                                updateAssigneeFilter(it.isVisible)

                            is ShowPremiumInfo -> showPremiumInfo(it.feature)
                            is UpdateFilters -> updateFilterUI(
                                it.dateCriteria,
                                it.assigneeCriteria
                            )
                            else -> {}
                        }
                    }
                }
        }
    }

    /**
     * Runs on each onViewCreated. A freshly inflated view brings fresh label texts, so each view
     * gets one colon; calling this twice on the same view would give "::".
     */
    fun initListeners() {
        binding.apply {
            imgBack.setOnClickListener {
                dismiss()
            }
            tvCreate.setOnClickListener {
                listener?.onReminderCreateClick()
            }
            reminderList.apply {
                filterType.setOnClickListener {
                    // Neither filter click opens the dialog directly. The presenter answers with
                    // ShowFilterDialog, which carries the current criteria.
                    presenter.onDateFilterClick()
                }
                filterAssignee.setOnClickListener {
                    presenter.onAssigneeFilterClick()
                }

                // the filter labels get a trailing colon
                assigneeLabel.text = assigneeLabel.text.toString() + ":"
                typeLabel.text = typeLabel.text.toString() + ":"
            }
        }
    }

    fun updateAssigneeFilter(isVisible: Boolean) {
        binding.reminderList.apply {
            filterAssignee.visibility = if (isVisible) View.VISIBLE else View.GONE
        }
    }

    fun showPremiumInfo(feature: PremiumFeature) {
        PremiumInfoActivity.getIntent(requireContext(), feature).let {
            startActivity(it)
        }
    }

    fun updateFilterUI(
        dateCriteria: ReminderDateFilter,
        assigneeCriteria: ReminderAssigneeFilter?
    ) {
        binding.reminderList.apply {
            typeText.setText(dateCriteria.titleResId)
            // A null assignee criterion leaves the assignee text unchanged, while the date text is
            // always set.
            assigneeCriteria?.run { assigneeText.setText(titleResId) }
        }
    }

    /**
     * The two overloads differ only by parameter type. The filter dialog picks one, and the
     * presenter keeps the chosen criterion.
     */
    override fun onCriteriaSelected(assigneeCriteria: ReminderAssigneeFilter) {
        presenter.setAssigneeCriteria(assigneeCriteria)
    }

    override fun onCriteriaSelected(dateCriteria: ReminderDateFilter) {
        presenter.setDateCriteria(dateCriteria)
    }

    fun showFilterDialog(
        currentDateCriteria: ReminderDateFilter,
        currentAssgCriteria: ReminderAssigneeFilter?
    ) {
        // Uses the activity's fragment manager, so the filter dialog is a sibling of this sheet
        // rather than a child, and this sheet is its listener.
        ReminderTaskFilterDialog.newInstance(
            this,
            currentDateCriteria,
            currentAssgCriteria
        ).show(requireActivity().supportFragmentManager, "ReminderTaskFilterDialog")
    }

    fun showReminders(reminders: Map<String, List<ReminderTaskInfo>>) {
        // Without an auth token the method does nothing, so the list keeps its previous contents
        // and the spinner stays hidden.
        AndroidLoggedInUserProvider.authToken?.let { token ->
            binding.reminderList.apply {
                noRemindersContainer.visibility = View.GONE
                taskListContainer.visibility = View.VISIBLE
                recyclerView.visibility = View.VISIBLE

                // Reuses the adapter only while it is still attached. After the view is recreated,
                // recyclerView.adapter is null, so a new adapter and layout manager are built even
                // though the field still holds the old adapter.
                if (reminderAdapter != null && recyclerView.adapter == reminderAdapter) {
                    reminderAdapter?.notifyDataSetChanged(reminders)
                } else {
                    reminderAdapter = ReminderTaskAdapter(reminders, false, token, this@DocReminderTaskListDialog)
                    recyclerView.apply {
                        this.layoutManager = LinearLayoutManager(this@DocReminderTaskListDialog.context)
                        adapter = reminderAdapter
                    }

                    // Filters are re-enabled only on this first-build path.
                    filterAssignee.showEnabled()
                    filterType.showEnabled()
                }
            }
        }
    }

    /**
     * The search variant of the empty state hides the description line and uses the empty-search
     * image and text.
     */
    fun showNoRemindersForQuery(query: String) {
        binding.reminderList.apply {
            taskListContainer.visibility = View.VISIBLE
            recyclerView.visibility = View.GONE
            noRemindersContainer.visibility = View.VISIBLE
            nothingFoundDesc.visibility = View.GONE
            nothingFoundImg.setImageDrawable(
                ContextCompat.getDrawable(requireContext(), R.drawable.ic_img_emptysearch)
            )
            nothingFoundText.text =
                ResourceHelper.get(R.string.search_result_empty)
        }
    }

    fun showNoReminders(hasOtherTasks: Boolean) {
        showEmptyView()
        binding.reminderList.apply {
            // The filters stay usable only when other tasks exist, so the user can change the
            // criteria to reach them.
            filterAssignee.setEnabledState(hasOtherTasks)
            filterType.setEnabledState(hasOtherTasks)
        }
    }

    /**
     * Shows the general empty state: the description line is visible and the reminder image and
     * empty-list title are used.
     */
    fun showEmptyView() {
        binding.reminderList.apply {
            taskListContainer.visibility = View.VISIBLE
            recyclerView.visibility = View.GONE
            noRemindersContainer.visibility = View.VISIBLE
            nothingFoundDesc.visibility = View.VISIBLE
            nothingFoundImg.setImageDrawable(
                ContextCompat.getDrawable(requireContext(), R.drawable.reminder_set)
            )
            nothingFoundText.text =
                ResourceHelper.get(R.string.task_list_empty_title)
        }
    }

    /**
     * Asks for confirmation before deleting. Only the positive button calls
     * presenter.deleteReminder with the row's id.
     */
    override fun onDeleteClick(reminderId: String) {
        MaterialAlertDialogBuilder(
            requireContext(),
            com.dorbenor.android.simpleimport.R.style.AlertDialogMaterialTheme
        ).apply {
            setTitle(R.string.delete_task_title)
            setMessage(R.string.delete_task_description)
            setPositiveButton(R.string.delete_task) { _, _ ->
                presenter.deleteReminder(reminderId)
            }
            // The cancel label comes from the camera module's R class, not from this module's.
            setNegativeButton(com.dorbenor.android.camera.R.string.cancel) { dialog, _ ->
                dialog.dismiss()
            }
            // Not cancelable, so back presses and outside taps cannot close it; only the two
            // buttons can.
            setCancelable(false)
        }.show()
    }

    override fun onMarkAsDoneClick(reminder: Reminder) {
        presenter.markReminderAsDone(reminder)
    }

    /**
     * Builds a two-line message: the done or undone text, a newline, then the description cut to
     * 40 characters. A 50-character description becomes its first 40 characters plus "..." (43 in
     * total). A null description skips run, and orEmpty turns the null into "", so the message
     * ends with the newline. The message is shown through notifyError as a long toast.
     */
    fun showReminderDoneMessage(reminder: Reminder, isDone: Boolean) {
        // reminder status update message
        val info = ResourceHelper.get(
            if (isDone) R.string.notify_task_done
            else R.string.notify_task_undone
        ) + '\n' + reminder.description?.run {
            // The test is strict: a description of exactly 40 characters is kept whole.
            if (length > 40) {
                substring(0, 40) + "..."
            } else {
                reminder.description
            }
        }.orEmpty()
        notifyError(info)
    }

    override fun onItemClick(reminder: Reminder) {
        listener?.onReminderClick(reminder)
    }

    override fun onEditClick(reminder: Reminder) {
        listener?.onReminderEditClick(reminder)
    }

    fun showProgress() {
        binding.reminderList.progressBar.visibility = View.VISIBLE
    }

    fun hideProgress() {
        binding.reminderList.progressBar.visibility = View.GONE
    }

    fun notifyError(message: String) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show()
    }

    /**
     * Loading is started here rather than in onViewCreated, so the first presenter.onViewCreated
     * call happens only after the sheet is shown. The call repeats each time this callback runs.
     * The !! throws if the base class has no behavior yet.
     */
    override fun onDialogShown() {
        super.onDialogShown()
        // applies the panel state passed in the arguments
        val dialogBehavior = dialogBehavior!!
        // Turning off fit-to-contents lets BottomSheetBehavior use its half-expanded state, so the
        // argument can hold that state.
        dialogBehavior.isFitToContents = false
        // The stored int is assigned straight to the behavior, so it must be one of the
        // BottomSheetBehavior state values.
        dialogBehavior.state = requireArguments().getInt(ARG_PANEL_STATE)
        presenter.onViewCreated()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs on fragment destruction, not view destruction, matching the presenter's creation in
        // onCreate.
        presenter.destroy()
    }

    override fun shouldShowDragHandle(): Boolean = true

    /**
     * Callbacks to the host for actions that leave this sheet: opening, creating and editing a
     * reminder.
     */
    interface EventListener {
        fun onReminderClick(reminder: Reminder)
        fun onReminderCreateClick()
        fun onReminderEditClick(reminder: Reminder)
    }

    companion object {
        /**
         * The argument keys are private, so instances should come from getInstance, which fills
         * both keys.
         */
        private const val DOC_ID = "DOC_ID"
        private const val ARG_PANEL_STATE = "ARG_PANEL_STATE"

        /**
         * Puts the document id and the panel state into the arguments bundle, which survives
         * fragment recreation, but sets the listener only as a field.
         */
        fun getInstance(
            docId: String,
            listener: EventListener?,
            panelState: Int
        ) = DocReminderTaskListDialog()
            .apply {
                arguments = Bundle().apply {
                    putString(DOC_ID, docId)
                    putInt(ARG_PANEL_STATE, panelState)
                }
                this.listener = listener
            }
    }
}
