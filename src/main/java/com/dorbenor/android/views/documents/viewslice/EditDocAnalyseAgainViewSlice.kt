/*
 * A view slice that re-runs analysis on one document and closes when it is done. attachPresenter
 * builds the presenter from the analyse-again use case, the fetch use case, the document id and
 * the slice's scope. The casts in initListeners rely on that presenter being an
 * EditDocAnalyseAgainPresenter. Each screen state the presenter emits is turned into closing the
 * slice, the not-found handler or an error notice.
 */
package com.dorbenor.android.views.documents.viewslice

import android.view.LayoutInflater
import android.view.ViewGroup

import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.simpleimport.databinding.LayoutEditDocAnalyseAgainBinding
import com.dorbenor.shared.clients.domain.documents.AnalyseAgainUseCase
import com.dorbenor.shared.clients.lifecycle.modules.DIContainer
import com.dorbenor.shared.clients.presentation.presenters.documents.EditDocAnalyseAgainPresenter

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class EditDocAnalyseAgainViewSlice(
    documentId: String,
    eventListener: AttrEventListener
): BaseEditDocAttrViewSlice<LayoutEditDocAnalyseAgainBinding>(documentId, eventListener) {

    /**
     * Taken from the DI container when the slice is constructed and passed only to the presenter.
     */
    val analyseAgainUseCase: AnalyseAgainUseCase = DIContainer.analyseAgainUseCase

    override fun attachPresenter() {
        presenter = EditDocAnalyseAgainPresenter(analyseAgainUseCase, fetchDocUseCase, documentId, scope)
    }

    override fun getViewBinding(parent: ViewGroup?): LayoutEditDocAnalyseAgainBinding =
        LayoutEditDocAnalyseAgainBinding.inflate(LayoutInflater.from(parent?.context), parent, false)

    /**
     * Nothing to save, since the slice only triggers an action.
     */
    override fun saveData() {}

    /**
     * Returns just the job that collects state; the click listeners are set inside also, after
     * that job is launched.
     */
    override fun initListeners(): List<Job> {
        return listOf(
            scope.launch {
                (presenter as EditDocAnalyseAgainPresenter).screenState.collect {
                    onAnalyseAgainStateChange((it))
                }
            }
        ).also {
            binding.btnAnalyseAgain.setOnClickListener {
                (presenter as EditDocAnalyseAgainPresenter).analyseAgain()
            }

            binding.btnCancel.setOnClickListener {
                exit()
            }
        }
    }

    fun onAnalyseAgainStateChange(state: EditDocAnalyseAgainPresenter.AnalyseAgainViewState) {
        when(state) {
            is EditDocAnalyseAgainPresenter.AnalyseAgainViewState.ShowComplete -> {
                exit()
            }
            is EditDocAnalyseAgainPresenter.AnalyseAgainViewState.ShowDocNotFoundError -> {
                onDocNotFound()
            }
            is EditDocAnalyseAgainPresenter.AnalyseAgainViewState.ShowError -> {
                // The error is reported and the slice closes, whereas ShowNoNetwork below leaves
                // it open with the analyse button still active.
                notifyError(state.msgKey)
                exit()
            }
            is EditDocAnalyseAgainPresenter.AnalyseAgainViewState.ShowNoNetwork -> {
                notifyError(ResourceHelper.get(R.string.no_internet))
            }
        }
    }
}
