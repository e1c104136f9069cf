/*
 * Shows a bottom sheet for creating or editing a reminder task on a document and hands every
 * decision to ReminderTaskEditPresenter. onCreate reads the arguments written by the companion
 * factories and builds the presenter around the activity-scoped ReminderViewModel. Once the sheet
 * is shown, it configures the sheet, wires the views and then calls presenter.onViewCreated. User
 * actions are forwarded to the presenter, and the presenter's screenState flow, collected from
 * onViewCreated, drives the view updates, toasts and dismissals.
 */
package com.dorbenor.android.views.documents

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import com.dorbenor.android.core.extension.DateUtil
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.simpleimport.databinding.DialogTaskCreateEditBinding
import com.dorbenor.android.utils.extensions.showDisabled
import com.dorbenor.android.utils.extensions.showEnabled
import com.dorbenor.android.views.RoundedBottomSheetDialog
import com.dorbenor.android.views.utils.GeneralLicensesUtil
import com.dorbenor.shared.clients.data.model.company.Company
import com.dorbenor.shared.clients.data.model.document.Reminder
import com.dorbenor.shared.clients.presentation.factories.ReminderViewModelFactory
import com.dorbenor.shared.clients.presentation.presenters.reminders.ReminderTaskEditPresenter
import com.dorbenor.shared.clients.presentation.viewModels.reminders.ReminderViewModel
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import java.util.Date
import kotlinx.coroutines.launch

/**
 * Also acts as the AssigneeSelectionDialog's listener, so a picked company comes back through
 * onAssigneeSelected.
 */
class ReminderTaskEditDialog : RoundedBottomSheetDialog(), AssigneeSelectionDialog.AssigneeSelectionListener {

  /**
   * Quick-pick due dates, each turned into a concrete date by setDate.
   */
  enum class RemindOn {
    Today,
    Tomorrow,
    NextWeek,
    NextMonth,
    NextYear
  }

  /**
   * Only creation is reported to the caller; edits and deletions simply close the sheet.
   */
  interface TaskEditDialogListener {
    fun onReminderCreated(reminderId: String)
  }

  lateinit var binding: DialogTaskCreateEditBinding
  /**
   * Scoped to the hosting activity, so the instance is shared with other fragments of that
   * activity and is built by ReminderViewModelFactory.
   */
  val viewModel: ReminderViewModel by activityViewModels { ReminderViewModelFactory }
  /**
   * Assigned only by the companion factories, and null when no listener was passed.
   */
  var listener: TaskEditDialogListener? = null
  lateinit var presenter: ReminderTaskEditPresenter

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // A missing DOCUMENT_ID fails fast, while REMINDER_ID is null in create mode because
    // getInstanceForCreate never stores it, and IS_EDIT_MODE reads as false when absent.
    val documentId = requireArguments().getString("DOCUMENT_ID") ?: throw IllegalStateException("documentId must be provided")
    val reminderId = requireArguments().getString("REMINDER_ID")
    val isEditMode = requireArguments().getBoolean("IS_EDIT_MODE")
    // Built before any view exists and given lifecycleScope, so the presenter's coroutines end
    // with the fragment.
    presenter = ReminderTaskEditPresenter(
      documentId,
      reminderId,
      viewModel,
      isEditMode,
      lifecycleScope
    )
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    binding = DialogTaskCreateEditBinding.inflate(inflater, container, false)
    return binding.root
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // Collection starts after the view's next layout pass and keeps running in lifecycleScope
    // until the fragment is destroyed.
    view.post {
      lifecycleScope.launch {
        presenter.screenState.collect {
          // States arriving while the dialog is not shown are ignored
          if (!isVisible) return@collect
          when (it) {
            is ReminderTaskEditPresenter.ScreenState.ConfirmationDelete -> {
              showDeleteConfirmationDialog()
            }
            is ReminderTaskEditPresenter.ScreenState.ReminderDeleted -> {
              notifyReminderDeleted()
            }
            is ReminderTaskEditPresenter.ScreenState.UpdateView -> {
              updateViews(it.isEditMode, it.isTeamUser, it.isAssignableToViewers)
            }
            is ReminderTaskEditPresenter.ScreenState.ShowReminder -> {
              showReminderDetails(it.reminder)
            }
            is ReminderTaskEditPresenter.ScreenState.ShowAssignee -> {
              showAssignee(it.company)
            }
            is ReminderTaskEditPresenter.ScreenState.ClearAssignee -> {
              clearAssignee()
            }
            is ReminderTaskEditPresenter.ScreenState.ShowError -> {
              notifyError(it.msgKey)
            }
            is ReminderTaskEditPresenter.ScreenState.ReminderEdited -> {
              notifyReminderEdited()
            }
            is ReminderTaskEditPresenter.ScreenState.ReminderCreated -> {
              notifyReminderCreated(it.reminderId)
            }
            is ReminderTaskEditPresenter.ScreenState.ShowNoDueDateSelectedError -> {
              showNoDueDateSelected()
            }
            is ReminderTaskEditPresenter.ScreenState.ShowSelectAssigneeDialog -> {
              showSelectAssigneeDialog()
            }
            is ReminderTaskEditPresenter.ScreenState.Dismiss -> {
              dismissDialog()
            }
            // These states are single objects and match by equality rather than by an is check.
            ReminderTaskEditPresenter.ScreenState.ShowPermissionDenied -> {
              GeneralLicensesUtil.showPermissionDeniedToast(requireContext())
            }
            ReminderTaskEditPresenter.ScreenState.ReminderNotFound -> {
              dismissDialog()
            }
            // Save is greyed out here and re-enabled only by EnableSaveOnError.
            ReminderTaskEditPresenter.ScreenState.DisableSave -> {
              binding.tvSaveCreate.showDisabled()
            }
            is ReminderTaskEditPresenter.ScreenState.EnableSaveOnError -> {
              binding.tvSaveCreate.showEnabled()
              notifyError(it.msgKey)
            }
              else -> {}
          }
        }
      }
    }
  }

  override fun shouldShowDragHandle() = true

  /**
   * Order matters: the sheet and the views are ready before presenter.onViewCreated runs, so the
   * states it emits land on configured views.
   */
  override fun onDialogShown() {
    super.onDialogShown()
    setDialogBehaviour()
    initViews()
    initClickListeners()
    presenter.onViewCreated()
  }

  fun setDialogBehaviour() {
    // Throws if the behaviour is not yet available. Turning off fit-to-contents allows the
    // half-expanded state, which getInstanceForCreate uses as its default.
    dialogBehavior!!.apply {
      isFitToContents = false
      state = requireArguments().getInt("ARG_PANEL_STATE")
    }
  }

  fun initViews() {
    // Keep the bottom sheet from taking over touches while the description field is scrolled
    binding.edtDescription?.setOnTouchListener { v, event ->
      v.parent.requestDisallowInterceptTouchEvent(event.action != MotionEvent.ACTION_UP)
      // Returning false lets the text field still receive and scroll with the touch.
      false
    }
  }

  fun initClickListeners() {
    with(binding) {
      tvSaveCreate.setOnClickListener {
        // Sends the raw field values and the selected date, and the presenter does the validation,
        // answering for example with ShowNoDueDateSelectedError.
        presenter.onSaveClick(
          edtTitle.text.toString(),
          edtDescription.text.toString(),
          dueDateField.getSelectedDate()
        )
      }
      tvToday.setOnClickListener {
        setDate(RemindOn.Today)
      }
      tvTomorrow.setOnClickListener {
        setDate(RemindOn.Tomorrow)
      }
      tvNextWeek.setOnClickListener {
        setDate(RemindOn.NextWeek)
      }
      tvNextMonth.setOnClickListener {
        setDate(RemindOn.NextMonth)
      }
      tvNextYear.setOnClickListener {
        setDate(RemindOn.NextYear)
      }
      btnDeleteTask.setOnClickListener {
        presenter.onDeleteClick()
      }
      assigneeFieldContainer.setOnClickListener {
        presenter.onAssigneeFieldClick()
      }
      imgBack.setOnClickListener {
        dismissDialog()
      }
    }
  }

  fun showNoDueDateSelected() {
    binding.dueDateField.setError(ResourceHelper.get(R.string.field_required), false)
  }

  fun setDate(remindOn: RemindOn) {
    // Every option counts from DateUtil.startTime of the current date, so Today is that value
    // itself and Tomorrow is DateUtil.dayAfter of it.
    val currentDate = DateUtil.startTime(Date())
    val newDate = when (remindOn) {
      RemindOn.Today -> currentDate
      RemindOn.Tomorrow -> DateUtil.dayAfter(currentDate)
      RemindOn.NextWeek -> DateUtil.nextWeekStartDate(currentDate)
      RemindOn.NextMonth -> DateUtil.nextMonthStartDate(currentDate)
      RemindOn.NextYear -> DateUtil.nextYearStartDate(currentDate)
    }
    // Overwrites any date already picked, including one loaded from an existing reminder.
    binding.dueDateField.setSelectedDate(newDate)
  }

  /**
   * Both modes label the button with the same save string, and the modes differ in the heading,
   * the delete button and the title prefill. The assignee row appears only for team users, with
   * the viewer warning shown when isAssignableToViewers is false.
   */
  fun updateViews(isEditMode: Boolean, isTeamUser: Boolean, isAssignableToViewers: Boolean) {
    if (isEditMode) {
      binding.tvCreateEditLabel.text = ResourceHelper.get(R.string.edit_task)
      binding.tvSaveCreate.text = ResourceHelper.get(R.string.save)
      binding.btnDeleteTask.visibility = View.VISIBLE
    } else {
      binding.tvCreateEditLabel.text = ResourceHelper.get(R.string.new_task)
      binding.tvSaveCreate.text = ResourceHelper.get(R.string.save)
      binding.btnDeleteTask.visibility = View.GONE
      // Only getInstanceForCreate stores DOCUMENT_TITLE, so edit-mode titles come from
      // ShowReminder instead.
      requireArguments().getString("DOCUMENT_TITLE")?.let { title ->
        binding.edtTitle.setText(title)
      }
    }
    if (isTeamUser) {
      binding.tvAssingeeLabel.visibility = View.VISIBLE
      binding.assigneeFieldContainer.visibility = View.VISIBLE
      binding.tvViewersUnassignableWarning.visibility =
        if (isAssignableToViewers) View.GONE else View.VISIBLE
    } else {
      binding.tvAssingeeLabel.visibility = View.GONE
      binding.assigneeFieldContainer.visibility = View.GONE
      binding.tvViewersUnassignableWarning.visibility = View.GONE
    }
  }

  fun showReminderDetails(reminder: Reminder) {
    with(binding) {
      // The reminder's description fills the title field, and detailedDescription fills the
      // description field.
      edtTitle.setText(reminder.description)
      edtDescription.setText(reminder.detailedDescription)
      dueDateField.setSelectedDate(reminder.startDate)
    }
  }

  fun showAssignee(company: Company) {
    with(binding) {
      // A company with no mainContact leaves the name text empty.
      tvTeamMemberName.text = company.mainContact?.companyName
    }
  }

  fun clearAssignee() {
    with(binding) {
      // Restores the placeholder prompt rather than blanking the field.
      tvTeamMemberName.text = ResourceHelper.get(R.string.search_for_member)
    }
  }

  fun notifyError(message: String) {
    Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
  }

  fun notifyReminderEdited() {
    dismissDialog()
  }

  /**
   * Confirms with a long toast, then tells the caller the new id, then closes.
   */
  fun notifyReminderCreated(reminderId: String) {
    Toast.makeText(requireContext(), R.string.task_created, Toast.LENGTH_LONG).show()
    listener?.onReminderCreated(reminderId)
    dismissDialog()
  }

  fun notifyReminderDeleted() {
    dismissDialog()
  }

  fun showSelectAssigneeDialog() {
    // Shown on the activity's fragment manager with this dialog as its listener, so the choice
    // comes back through onAssigneeSelected.
    AssigneeSelectionDialog.getInstance(this)
      .show(requireActivity().supportFragmentManager, "AssigneeSelectionDialog")
  }

  fun showDeleteConfirmationDialog() {
    // Made non-cancelable, so only the two buttons close it. Delete hands off to
    // presenter.onDeleteConfirm, and Cancel just closes the alert while the sheet stays open.
    MaterialAlertDialogBuilder(requireContext(), R.style.AlertDialogMaterialTheme)
      .setTitle(R.string.delete_task_title)
      .setMessage(R.string.delete_task_description)
      .setPositiveButton(R.string.delete_task) { _, _ -> presenter.onDeleteConfirm() }
      .setNegativeButton(com.dorbenor.android.camera.R.string.cancel) { dialog, _ -> dialog.dismiss() }
      .setCancelable(false)
      .show()
  }

  /**
   * The presenter decides how to reflect the choice, such as by emitting ShowAssignee.
   */
  override fun onAssigneeSelected(company: Company) {
    presenter.onAssigneeSelected(company)
  }

  fun dismissDialog() {
    dismiss()
  }

  companion object {

    /**
     * Stores REMINDER_ID but no DOCUMENT_TITLE, so in create mode the title starts empty.
     */
    fun getInstance(
      documentId: String,
      reminderId: String,
      isEditMode: Boolean,
      listener: TaskEditDialogListener?,
      panelState: Int
    ): ReminderTaskEditDialog {
      val dialog = ReminderTaskEditDialog()
      val args = Bundle()
      args.putString("REMINDER_ID", reminderId)
      args.putString("DOCUMENT_ID", documentId)
      args.putBoolean("IS_EDIT_MODE", isEditMode)
      args.putInt("ARG_PANEL_STATE", panelState)
      dialog.arguments = args
      // The listener is stored on the instance itself, not in the arguments bundle.
      dialog.listener = listener
      return dialog
    }

    /**
     * Always create mode without a REMINDER_ID, so the presenter receives a null reminderId. The
     * document title prefills the task title, and the sheet opens half expanded unless told
     * otherwise.
     */
    fun getInstanceForCreate(
      documentId: String,
      documentTitle: String,
      listener: TaskEditDialogListener? = null,
      panelState: Int = BottomSheetBehavior.STATE_HALF_EXPANDED
    ): ReminderTaskEditDialog {
      val dialog = ReminderTaskEditDialog()
      val args = Bundle()
      args.putBoolean("IS_EDIT_MODE", false)
      args.putString("DOCUMENT_TITLE", documentTitle)
      args.putString("DOCUMENT_ID", documentId)
      args.putInt("ARG_PANEL_STATE", panelState)
      dialog.arguments = args
      dialog.listener = listener
      return dialog
    }

  }
}
