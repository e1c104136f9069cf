/*
 * Turns a chosen revision-lock period into a RevisionLockUseCase call and reports the outcome as
 * view states on screenState. saveRevisionLock emits ShowProgress and then runs the use case. The
 * result is not returned to saveRevisionLock; it arrives through the collector started in
 * initObservers, which maps each result with onLockDocStateChange. A screen must be collecting
 * screenState to see these states.
 */
package com.dorbenor.shared.clients.presentation.presenters.documents

import com.dorbenor.shared.clients.constants.SharedKeys
import com.dorbenor.shared.clients.data.model.enums.RevisionLockPeriod
import com.dorbenor.shared.clients.domain.documents.FetchDocByIdUseCase
import com.dorbenor.shared.clients.domain.documents.RevisionLockUseCase
import com.dorbenor.shared.clients.extensions.launchDefault
import com.dorbenor.shared.clients.util.StringResourceHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

class EditDocRevisionLockPresenter(
    private val revisionLockUseCase: RevisionLockUseCase,
    fetchDocByIdUseCase: FetchDocByIdUseCase,
    documentId: String, scope: CoroutineScope
) : BaseDocPresenter(fetchDocByIdUseCase, documentId, scope) {

    /**
     * With no replay or buffer, emit suspends until every current collector has taken the value,
     * and states emitted while nobody collects are dropped.
     */
    private val mutableScreenState: MutableSharedFlow<RevisionLockViewState> by lazy { MutableSharedFlow() }
    val screenState: SharedFlow<RevisionLockViewState>
        get() = mutableScreenState

    override fun initObservers(): List<Job> {
        return listOf(
            scope.launch {
                // This is the only path by which use-case results reach the screen, so it must be
                // running before saveRevisionLock is called.
                revisionLockUseCase.result.collect { result ->
                    onLockDocStateChange(result)
                }
            },
        )
    }

    override fun destroy() {
        super.destroy()
        revisionLockUseCase.cleanUp()
    }

    fun saveRevisionLock(period: RevisionLockPeriod) {
        scope.launchDefault {
            // Progress is emitted on the main dispatcher before the use case starts, so the screen
            // shows it before any result can arrive.
            withContext(Dispatchers.Main) {
                mutableScreenState.emit(RevisionLockViewState.ShowProgress)
            }
            revisionLockUseCase.execute(
                RevisionLockUseCase.Params(
                    document.fId,
                    period.years
                )
            )
        }
    }

    /**
     * Maps each result variant to exactly one state; messages are resolved to text here, so the
     * key fields of ShowError and ShowCompleteWithDialog carry resolved strings.
     */
    suspend fun onLockDocStateChange(state: RevisionLockUseCase.Result) {
        when (state) {
            is RevisionLockUseCase.Result.Success -> mutableScreenState.emit(RevisionLockViewState.ShowComplete)
            is RevisionLockUseCase.Result.Error -> mutableScreenState.emit(RevisionLockViewState.ShowError(StringResourceHelper.getString(SharedKeys.action_fail_retry)))
            is RevisionLockUseCase.Result.NoNetwork -> mutableScreenState.emit(RevisionLockViewState.ShowError(StringResourceHelper.getString(SharedKeys.key_no_internet)))
            is RevisionLockUseCase.Result.SuccessWithExpiry -> mutableScreenState.emit(RevisionLockViewState.ShowCompleteWithDialog(StringResourceHelper.getString(SharedKeys.expiry_removed_title), StringResourceHelper.getString(SharedKeys.expiry_removed_desc)))
        }
    }

    override fun showDocNotFoundError() {
        // This override is not a suspend function, so the emit runs in a new coroutine on scope.
        scope.launch {
            mutableScreenState.emit(RevisionLockViewState.ShowDocNotFoundError)
        }
    }

    sealed class RevisionLockViewState {
        data class ShowError(val msgKey: String) : RevisionLockViewState()
        data class ShowCompleteWithDialog(
            val titleKey: String,
            val descKey: String
        ) : RevisionLockViewState()

        object ShowDocNotFoundError : RevisionLockViewState()
        object ShowProgress : RevisionLockViewState()
        object ShowComplete : RevisionLockViewState()
    }
}
