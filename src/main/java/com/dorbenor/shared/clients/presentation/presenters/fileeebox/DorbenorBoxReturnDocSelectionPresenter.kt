/*
 * Turns the removal history use case's results into screen states. The init block subscribes to
 * the use case's result flow, and onViewCreated starts execute, whose results come back through
 * that subscription to onReturnDorbenorBox. Each handled result becomes one
 * ReturnDocSelectionViewState emitted on screenState, which views read as sharedScreenState.
 */
package com.dorbenor.shared.clients.presentation.presenters.fileeebox

import com.dorbenor.shared.clients.constants.SharedKeys
import com.dorbenor.shared.clients.data.model.dorbenorBox.BoxRemovalHistory
import com.dorbenor.shared.clients.domain.dorbenorBox.FetchBoxRemovalHistoryUseCase
import com.dorbenor.shared.clients.extensions.launchDefault
import com.dorbenor.shared.clients.presentation.presenters.Presenter
import com.dorbenor.shared.clients.util.StringResourceHelper

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch

/**
 * Loads the dorbenor box removal history and exposes the outcome as screen state.
 */
class DorbenorBoxReturnDocSelectionPresenter(
    scope: CoroutineScope,
    private val boxRemovalHistoryUseCase: FetchBoxRemovalHistoryUseCase
) : Presenter(scope) {

    /**
     * Created with no replay and no buffer, so a state emitted while nobody collects is dropped,
     * and a late subscriber sees only later states.
     */
    val screenState: MutableSharedFlow<ReturnDocSelectionViewState> by lazy { MutableSharedFlow() }

    val sharedScreenState: SharedFlow<ReturnDocSelectionViewState>
        get() = screenState

    init {
        scope.launch {
            boxRemovalHistoryUseCase.result.collect { onReturnDorbenorBox(it) }
        }
    }

    override fun onViewCreated() {
        super.onViewCreated()

        scope.launchDefault {
            boxRemovalHistoryUseCase.execute()
        }
    }

    suspend fun onReturnDorbenorBox(result: FetchBoxRemovalHistoryUseCase.Result) {

        // A Result that is not Loaded, NotFound or Error falls to the else branch and emits
        // nothing.
        when (result) {

            is FetchBoxRemovalHistoryUseCase.Result.Loaded -> {
                screenState.emit(ReturnDocSelectionViewState.ShowDocuments(result.boxRemovalHistory))
            }

            is FetchBoxRemovalHistoryUseCase.Result.NotFound -> {
                screenState.emit(ReturnDocSelectionViewState.NotFound)
            }

            is FetchBoxRemovalHistoryUseCase.Result.Error -> {
                // The text does not depend on the result: every Error gets the same
                // unknown-failure string.
                screenState.emit(ReturnDocSelectionViewState.Error(StringResourceHelper.getString(SharedKeys.key_unknown_failure)))
            }
            else -> {}
        }
    }

    sealed class ReturnDocSelectionViewState {
        data class ShowDocuments(val history: List<BoxRemovalHistory>) : ReturnDocSelectionViewState()
        data object NotFound : ReturnDocSelectionViewState()
        data class Error(val errorMsg: String) : ReturnDocSelectionViewState()
    }
}
