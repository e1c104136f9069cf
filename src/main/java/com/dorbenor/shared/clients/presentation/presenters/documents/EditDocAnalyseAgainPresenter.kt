/*
 * Re-runs analysis of one document and turns each use-case outcome into a one-off screen event.
 * analyseAgain starts the use case without waiting for it, and the job from initObservers collects
 * the use case's result flow and maps each result onto screenState.
 */
package com.dorbenor.shared.clients.presentation.presenters.documents

import com.dorbenor.shared.clients.constants.SharedKeys
import com.dorbenor.shared.clients.domain.documents.AnalyseAgainUseCase
import com.dorbenor.shared.clients.domain.documents.FetchDocByIdUseCase
import com.dorbenor.shared.clients.extensions.launchIO
import com.dorbenor.shared.clients.util.StringResourceHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

class EditDocAnalyseAgainPresenter(
        private val analyseAgainUseCase: AnalyseAgainUseCase,
        fetchDocByIdUseCase: FetchDocByIdUseCase,
        documentId: String,
        scope: CoroutineScope
) : BaseDocPresenter(fetchDocByIdUseCase, documentId, scope, ) {

    /**
     * With no replay or buffer, an emit waits until current collectors take the event, and events
     * emitted while nothing collects are dropped.
     */
    private val mutableScreenState: MutableSharedFlow<AnalyseAgainViewState> by lazy { MutableSharedFlow() }
    val screenState : SharedFlow<AnalyseAgainViewState> get() = mutableScreenState

    /**
     * Callers own the returned job and can cancel it to stop collecting.
     */
    override fun initObservers(): List<Job> {
        return listOf(
                scope.launch {
                    analyseAgainUseCase.result.collect { onAnalyseAgainStateChange(it) }
                }
        )
    }

    override fun showDocNotFoundError() {
            scope.launch {
                mutableScreenState.emit(AnalyseAgainViewState.ShowDocNotFoundError)
        }
    }

    suspend fun onAnalyseAgainStateChange(state: AnalyseAgainUseCase.Result) {
        // Results other than these three emit nothing.
        when (state) {
            // msgKey receives the string resolved by StringResourceHelper, not the key itself.
            AnalyseAgainUseCase.Result.Error -> mutableScreenState.emit(AnalyseAgainViewState.ShowError(StringResourceHelper.getString(SharedKeys.action_fail_retry)))
            AnalyseAgainUseCase.Result.NoNetwork -> mutableScreenState.emit(AnalyseAgainViewState.ShowNoNetwork)
            AnalyseAgainUseCase.Result.Success -> mutableScreenState.emit(AnalyseAgainViewState.ShowComplete)
            else -> {}
        }
    }

    fun analyseAgain() {
        // Returns at once; the outcome arrives only through the result flow collected in
        // initObservers.
        scope.launchIO {
            analyseAgainUseCase.execute(AnalyseAgainUseCase.Params(documentId))
        }
    }

    sealed class AnalyseAgainViewState {
        object ShowDocNotFoundError : AnalyseAgainViewState()
        object ShowComplete : AnalyseAgainViewState()
        object ShowNoNetwork : AnalyseAgainViewState()
        data class ShowError(val msgKey: String) : AnalyseAgainViewState()
    }
}
