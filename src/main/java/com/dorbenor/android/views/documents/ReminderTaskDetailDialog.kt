/*
 * Shows one reminder task in a bottom-sheet dialog, sends every user tap to a
 * ReminderTaskDetailPresenter and draws whatever states that presenter emits. getInstance puts the
 * reminder id and the sheet state into the fragment arguments. onCreate reads the id and builds
 * the presenter with the activity-shared view model and the fragment's lifecycleScope.
 * onViewCreated wires the clicks, starts collecting states and then notifies the presenter. Each
 * state is turned into rendered details, the assignee block, a toast, a delete confirmation, an
 * edit callback or a dismissal, and onDestroy hands teardown to the presenter.
 */
package com.dorbenor.android.views.documents

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import com.dorbenor.android.core.extension.DateUtil
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.simpleimport.databinding.DialogTaskDetailBinding
import com.dorbenor.android.utils.extensions.applyTint
import com.dorbenor.android.utils.extensions.removeStrikeThroughText
import com.dorbenor.android.utils.extensions.strikeThroughText
import com.dorbenor.android.utils.providers.AndroidLoggedInUserProvider
import com.dorbenor.android.views.RoundedBottomSheetDialog
import com.dorbenor.android.views.layouts.LogoImageView
import com.dorbenor.android.views.utils.GeneralLicensesUtil
import com.dorbenor.shared.clients.data.model.company.Company
import com.dorbenor.shared.clients.data.model.document.Reminder
import com.dorbenor.shared.clients.extensions.getLogoDescriptor
import com.dorbenor.shared.clients.extensions.isDone
import com.dorbenor.shared.clients.extensions.isOverdue
import com.dorbenor.shared.clients.presentation.factories.ReminderViewModelFactory
import com.dorbenor.shared.clients.presentation.presenters.reminders.ReminderTaskDetailPresenter
import com.dorbenor.shared.clients.presentation.viewModels.reminders.ReminderViewModel
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import kotlinx.coroutines.launch

class ReminderTaskDetailDialog : RoundedBottomSheetDialog() {
    /**
     * The view model is scoped to the host activity, so this dialog shares the instance with
     * anything else in that activity that asks for it.
     */
    private val viewModel: ReminderViewModel by activityViewModels { ReminderViewModelFactory }
    private lateinit var binding: DialogTaskDetailBinding
    private lateinit var presenter: ReminderTaskDetailPresenter

    /**
     * Held only in memory and not in the arguments bundle; while it is null, edit states reach no
     * one.
     */
    private var listener: TaskDetailDialogListener? = null
    /**
     * Colors are resolved once at construction and used by showReminderDetails to tint the
     * checkbox and the side indicator by status: green for done, red for overdue, dark blue
     * otherwise.
     */
    private val redColor = ResourceHelper.getColor(R.color.textfieldboxes_error_color)
    private val darkBlueColor = ResourceHelper.getColor(R.color.secondary_dark)
    private val greenColor = ResourceHelper.getColor(R.color.colorPrimary)
    private val grayColor = ResourceHelper.getColor(R.color.dark_alpha_99)
    private val transparent = ResourceHelper.getColor(android.R.color.transparent)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing id throws here, so the dialog must be built through getInstance or with an
        // equivalent bundle.
        val reminderId = requireArguments().getString(REMINDER_ID)
            ?: throw IllegalArgumentException("parameter REMINDER_ID is not provided")
        presenter = ReminderTaskDetailPresenter(
            reminderId = reminderId,
            viewModel = viewModel,
            scope = lifecycleScope
        )
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DialogTaskDetailBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initClickListeners()
        // The collector starts from a posted runnable, so presenter.onViewCreated below runs
        // synchronously before collection begins.
        view.post {
            lifecycleScope.launch {
                presenter.getReminderDetailState().collect { state ->
                    if (!isVisible) return@collect
                    // States that arrive while the dialog is not visible are skipped by the check
                    // above and are not replayed later.
                    when (state) {
                        is ReminderTaskDetailPresenter.FetchReminderState.Dismiss -> dismissDialog()
                        is ReminderTaskDetailPresenter.FetchReminderState.ShowReminderEdit -> {
                            // The edit screen itself is left to the listener, which receives only
                            // the reminder's fId.
                            notifyEditClick(state.reminder.fId)
                        }
                        is ReminderTaskDetailPresenter.FetchReminderState.ShowAssignee -> showAssignee(
                            reminder = state.reminder,
                            company = state.company
                        )
                        is ReminderTaskDetailPresenter.FetchReminderState.ShowError -> {
                            notifyError(state.msgKey)
                        }
                        is ReminderTaskDetailPresenter.FetchReminderState.ShowReminderDetails -> {
                            showReminderDetails(
                                state.reminder
                            )
                        }
                        ReminderTaskDetailPresenter.FetchReminderState.ShowPermissionDenied -> {
                            // A permission-denied state only shows a toast and leaves the dialog
                            // open.
                            GeneralLicensesUtil.showPermissionDeniedToast(requireContext())
                        }
                        ReminderTaskDetailPresenter.FetchReminderState.ShowDeleteConfirmation -> {
                            // Delete taps first go to the presenter, which decides through this
                            // state whether the user is asked to confirm.
                            showConfirmationDialog()
                        }
                        else -> {}
                    }
                }
            }
        }
        presenter.onViewCreated()
    }

    private fun showConfirmationDialog() {
        // Non-cancelable, so only the two buttons close it; the positive button starts the
        // deletion in the presenter, and this dialog does nothing further until a new state
        // arrives.
        MaterialAlertDialogBuilder(requireContext(), R.style.AlertDialogMaterialTheme)
            .setTitle(R.string.delete_task_title)
            .setMessage(R.string.delete_task_description)
            .setPositiveButton(R.string.delete_task) { _, _ ->
                presenter.deleteReminder()
            }
            .setNegativeButton(com.dorbenor.android.camera.R.string.cancel) { dialog, _ ->
                dialog.dismiss()
            }
            .setCancelable(false)
            .show()
    }

    /**
     * No listener changes the UI directly; every visible change comes back as a presenter state.
     */
    private fun initClickListeners() {
        binding.run {
            imgBack.setOnClickListener { presenter.onBackClick() }
            tvEdit.setOnClickListener { presenter.onEditClick() }
            ivCheckbox.setOnClickListener { presenter.onMarkAsDoneClicked() }
            btnDeleteTask.setOnClickListener { presenter.onDeleteClick() }
        }
    }

    private fun notifyError(message: String) {
        Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT)
            .show()
    }

    private fun notifyEditClick(reminderId: String) {
        listener?.onEditReminderTaskClick(reminderId)
    }

    private fun showReminderDetails(reminder: Reminder) {
        binding.run {
            tvTaskTitle.text = reminder.description
            // A null or blank detailed description hides both the label and the text.
            if (reminder.detailedDescription.isNullOrBlank().not()) {
                tvDescLabel.visibility = View.VISIBLE
                tvDesc.visibility = View.VISIBLE

                tvDesc.text = reminder.detailedDescription
            } else {
                tvDescLabel.visibility = View.GONE
                tvDesc.visibility = View.GONE
            }

            // A null startDate hides only the label; tvDueDate keeps its current visibility and
            // any text it already had.
            reminder.startDate?.let {
                tvDueDateLabel.visibility = View.VISIBLE
                tvDueDate.text = DateUtil.toHumanFormat(it)
            } ?: run {
                tvDueDateLabel.visibility = View.GONE
            }

            when {
                // Done is checked before overdue, so a reminder that is both gets the green,
                // struck-through style. Every branch sets all five properties, so re-rendering
                // after a status change clears the previous styling.
                reminder.isDone -> {
                    tvTaskTitle.strikeThroughText()
                    tvDueDate.strikeThroughText()
                    leftOverdueIndicator.applyTint(transparent)
                    ivCheckbox.isSelected = true
                    ivCheckbox.applyTint(greenColor)
                }
                reminder.isOverdue -> {
                    tvTaskTitle.removeStrikeThroughText()
                    tvDueDate.removeStrikeThroughText()
                    leftOverdueIndicator.applyTint(redColor)
                    ivCheckbox.isSelected = false
                    ivCheckbox.applyTint(redColor)
                }
                else -> {
                    tvTaskTitle.removeStrikeThroughText()
                    tvDueDate.removeStrikeThroughText()
                    leftOverdueIndicator.applyTint(darkBlueColor)
                    ivCheckbox.isSelected = false
                    ivCheckbox.applyTint(darkBlueColor)
                }
            }
        }
    }

    private fun showAssignee(reminder: Reminder, company: Company) {
        // The assignee section appears only while the reminder is not done, and it is hidden again
        // if a later state shows it done.
        if (!reminder.isDone) {
            binding.run {
                tvAssigneeLabel.visibility = View.VISIBLE
                assigneeContainer.visibility = View.VISIBLE
                // The avatar is loaded only when an auth token exists; the name below is set
                // either way.
                AndroidLoggedInUserProvider.authToken?.let { authToken ->
                    tvAssigneeAvatar.load(
                        LogoImageView.Params(
                            userCompany = company.getLogoDescriptor(),
                            teamCompany = null,
                            authToken = authToken
                        )
                    )
                }
                // A company without a main contact gives null, which leaves the name view empty.
                tvAssigneeName.text = company.mainContact?.companyName
            }
        } else {
            binding.run {
                tvAssigneeLabel.visibility = View.GONE
                assigneeContainer.visibility = View.GONE
            }
        }
    }

    override fun shouldShowDragHandle(): Boolean {
        return true
    }

    override fun onDialogShown() {
        super.onDialogShown()

        // The `!!` relies on the base dialog having created its behavior before it calls
        // onDialogShown.
        val dialogBehavior = dialogBehavior!!
        // Turning off fit-to-contents lets the sheet rest at the state taken from the arguments;
        // if that key is absent, getInt returns 0.
        dialogBehavior.isFitToContents = false
        dialogBehavior.state = requireArguments().getInt(ARG_PANEL_STATE)
    }

    override fun onDestroy() {
        super.onDestroy()

        // The presenter is released only when the fragment itself is destroyed, not when its view
        // is.
        presenter.destroy()
    }

    private fun dismissDialog() {
        dismiss()
    }

    companion object {
        private const val REMINDER_ID = "REMINDER_ID"
        private const val DOCUMENT_TITLE = "DOCUMENT_TITLE"
        private const val ARG_PANEL_STATE = "ARG_PANEL_STATE"

        /**
         * Stores the id, the optional title and the sheet state in the arguments, and sets the
         * listener directly on the instance.
         */
        fun getInstance(
            reminderId: String,
            documentTitle: String?,
            listener: TaskDetailDialogListener?,
            panelState: Int
        ): ReminderTaskDetailDialog {
            val dialog = ReminderTaskDetailDialog()
            dialog.arguments = Bundle().apply {
                putString(REMINDER_ID, reminderId)
                putString(DOCUMENT_TITLE, documentTitle)
                putInt(ARG_PANEL_STATE, panelState)
            }
            dialog.listener = listener
            return dialog
        }
    }

    /**
     * Implemented by the host to open the edit flow for the reminder id it receives.
     */
    interface TaskDetailDialogListener {
        fun onEditReminderTaskClick(reminderId: String)
    }
}
