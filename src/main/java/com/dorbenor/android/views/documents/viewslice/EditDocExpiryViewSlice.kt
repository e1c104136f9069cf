/*
 * Binds the expiry-date editing screen to EditDocExpiryPresenter: the slice builds the presenter,
 * collects its screenState flow and redraws or navigates for each state. User taps go to the
 * presenter, which answers with new states. For example, ShowDateSelection opens a date dialog
 * whose pick returns through onDateSelected. Dates cross this boundary as klock dates, converted
 * to and from java.util.Date.
 */
package com.dorbenor.android.views.documents.viewslice

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dorbenor.android.core.extension.toHumanFormatFull
import com.dorbenor.android.core.extension.toJavaDate
import com.dorbenor.android.core.extension.toKlockDate
import com.dorbenor.android.simpleimport.databinding.LayoutEditDocExpiryBinding
import com.dorbenor.shared.clients.presentation.presenters.documents.EditDocExpiryPresenter
import com.soywiz.klock.wrapped.wrapped
import java.util.Date
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class EditDocExpiryViewSlice constructor(
    documentId: String,
    eventListener: BaseEditDocAttrViewSlice.AttrEventListener
) : BaseEditDocAttrViewSlice<LayoutEditDocExpiryBinding>(documentId, eventListener), SelectDocDateDialog.ActionListener {

    override fun attachPresenter() {
        // Every later cast to EditDocExpiryPresenter depends on this assignment, so it must run
        // before listeners or saveData use presenter.
        presenter = EditDocExpiryPresenter(
            editUseCase,
            fetchDocUseCase,
            documentId,
            scope
        )
    }

    override fun getViewBinding(viewGroup: ViewGroup?): LayoutEditDocExpiryBinding =
        LayoutEditDocExpiryBinding.inflate(LayoutInflater.from(viewGroup?.context), viewGroup, false)

    override fun initListeners(): List<Job> {
        // Only the state-collecting job is returned. The click listeners are set inside apply as a
        // side effect and are not part of the list.
        return listOf(scope.launch {
            (presenter as EditDocExpiryPresenter).screenState.collect {
                handleViewState(it)
            }
        }).apply {
            with(binding) {
                imgBack.setOnClickListener { save() }
                autoChk.setOnClickListener { (presenter as EditDocExpiryPresenter).toggleFeature() }
                arrowContainer.labelTxt.setOnClickListener { (presenter as EditDocExpiryPresenter).onDateClick() }
            }
        }
    }

    override fun saveData() {
        (presenter as EditDocExpiryPresenter).saveAttribute()
    }

    fun showSelection(date: com.soywiz.klock.Date) {
        // The dialog gets the current expiry plus new Date(), taken at call time, as its second
        // value. With this slice as listener, the choice comes back through onDateSelected.
        SelectDocDateDialog.newInstance(date.toJavaDate(), Date()).also {
            it.listener = this@EditDocExpiryViewSlice
        }.run { eventListener.launchDialog(this, "SelectDocDateDialog") }
    }

    fun handleViewState(state: EditDocExpiryPresenter.EditExpiryViewState) {
        when (state) {
            is EditDocExpiryPresenter.EditExpiryViewState.ShowError -> {
                notifyError(state.msgKey)
            }
            is EditDocExpiryPresenter.EditExpiryViewState.ShowDocNotFoundError -> {
                onDocNotFound()
            }
            is EditDocExpiryPresenter.EditExpiryViewState.ShowComplete -> exit()
            is EditDocExpiryPresenter.EditExpiryViewState.ShowDateSelection -> {
                showSelection(state.currentDate.value)
            }
            is EditDocExpiryPresenter.EditExpiryViewState.ShowExpiryInfo -> {
                with(binding) {
                    // The info, label and arrow rows and the checkbox all follow isEnabled.
                    infoContainer.visibility = if (state.isEnabled) View.VISIBLE else View.GONE
                    dateLabel.visibility = if (state.isEnabled) View.VISIBLE else View.GONE
                    arrowContainer.root.visibility = if (state.isEnabled) View.VISIBLE else View.GONE
                    autoChk.isChecked = state.isEnabled
                    // A null date leaves the label showing its previous text.
                    state.date?.let {
                        arrowContainer.labelTxt.text = it.value.toJavaDate().toHumanFormatFull()
                    }
                }
            }

        }
    }


    override fun onDateSelected(date: Date?) {
        // A null pick from the dialog is dropped. Otherwise it is converted to klock and wrapped
        // before reaching the presenter.
        date?.let { (presenter as EditDocExpiryPresenter).onDateSelected(it.toKlockDate().wrapped) }
    }
}
