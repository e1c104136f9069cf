/*
 * Edits a document's issue date with a date picker, backed by an EditDocIssueDatePresenter.
 * initListeners starts a coroutine that collects the presenter's screen states, and
 * handleViewState uses each one to fill the picker, report an error, or exit. The back button
 * triggers save, and saveData then passes whatever date the picker holds at that moment. The clear
 * button skips the picker and asks the presenter to remove the attribute, and the result arrives
 * as a later state.
 */
package com.dorbenor.android.views.documents.viewslice

import android.view.LayoutInflater
import android.view.ViewGroup
import com.dorbenor.android.simpleimport.databinding.LayoutEditDocIssueDateBinding
import com.dorbenor.shared.clients.presentation.presenters.documents.EditDocIssueDatePresenter
import java.util.Date
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class EditIssueDateViewSlice(
    documentId: String,
    eventListener: AttrEventListener
) : BaseEditDocAttrViewSlice<LayoutEditDocIssueDateBinding>(
    documentId, eventListener
) {
    override fun attachPresenter() {
        presenter = EditDocIssueDatePresenter(
            editUseCase, fetchDocUseCase, documentId, scope
        )
    }

    override fun getViewBinding(viewGroup: ViewGroup?): LayoutEditDocIssueDateBinding {
        return LayoutEditDocIssueDateBinding.inflate(LayoutInflater.from(viewGroup?.context), viewGroup, false)
    }

    override fun initListeners(): List<Job> {
        return listOf(
            scope.launch {
                (presenter as EditDocIssueDatePresenter).screenState.collect {
                    handleViewState(it)
                }
            },
        ).also {
            binding.imgBack.setOnClickListener {
                save()
            }
            // The removal goes straight to the presenter and not through save. Any completion or
            // error comes back through the collected screen state.
            binding.tvClearDate.setOnClickListener {
                (presenter as EditDocIssueDatePresenter).removeAttribute()
            }
        }
    }

    private fun handleViewState(state: EditDocIssueDatePresenter.EditDocIssueDateViewState) {
        // ShowComplete and ShowDocNotFoundError are matched by identity as objects, while the
        // other states are matched by type because they carry data.
        when (state) {
            EditDocIssueDatePresenter.EditDocIssueDateViewState.ShowComplete -> exit()
            EditDocIssueDatePresenter.EditDocIssueDateViewState.ShowDocNotFoundError -> onDocNotFound()
            is EditDocIssueDatePresenter.EditDocIssueDateViewState.ShowError -> notifyError(state.msgKey)
            is EditDocIssueDatePresenter.EditDocIssueDateViewState.ShowIssueDate -> showIssueDate(state.date)
        }
    }

    private fun showIssueDate(date: Date?) {
        // The date may be null, and in that case it is passed to the picker as null.
        binding.datePicker.initialize(null, date)
    }

    /**
     * selectedDate is read only at save time, so it reflects the last value the user picked.
     */
    override fun saveData() {
        (presenter as EditDocIssueDatePresenter).saveAttribute(binding.datePicker.selectedDate)
    }
}
