/*
 * Turns the box detail view model's fetch and delete state flows into one stream of view states
 * for a delete screen. The init block starts two collectors on the scope, and each one maps
 * view-model states to FetchDorbenorBoxViewState values. onViewCreated starts the fetch for boxId.
 * removeBox starts a delete or a reset, chosen by the deleteBox and deleteDocuments flags, which
 * must be set before it is called. The outcome comes back through the delete collector as an
 * error, a password request or a navigation event.
 */
package com.dorbenor.shared.clients.presentation.presenters.fileeebox

import com.dorbenor.shared.clients.constants.SharedKeys
import com.dorbenor.shared.clients.data.model.dorbenorBox.DorbenorBox
import com.dorbenor.shared.clients.extensions.launchIO
import com.dorbenor.shared.clients.presentation.presenters.Presenter
import com.dorbenor.shared.clients.presentation.viewModels.fileeebox.BoxDetailViewModel
import com.dorbenor.shared.clients.provider.SyncStatusProvider
import com.dorbenor.shared.clients.util.StringResourceHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

class DorbenorBoxDeletePresenter(
    private val viewModel: BoxDetailViewModel,
    private val syncStatusProvider: SyncStatusProvider,
    private val boxId: String,
    scope: CoroutineScope
) : Presenter(scope) {
    /**
     * Built with no replay and no buffer, so a value emitted while nothing collects is dropped and
     * a late subscriber sees only later states.
     */
    private val fetchDorbenorBoxState: MutableSharedFlow<FetchDorbenorBoxViewState> by lazy { MutableSharedFlow() }
    /**
     * The view's only output channel, shared by fetch and delete outcomes.
     */
    val fetchDorbenorBoxStateShared: SharedFlow<FetchDorbenorBoxViewState> get() = fetchDorbenorBoxState

    /**
     * Read when removeBox's coroutine runs, not when removeBox is called.
     */
    var deleteBox = false
    var deleteDocuments = false

    init {
        // Both collectors start at construction, ahead of the fetch launched in onViewCreated.
        scope.launch { viewModel.fetchDorbenorBoxState.collect { onDorbenorBoxStateChanged(it) } }
        scope.launch { viewModel.deleteDorbenorBoxState.collect { onDeleteStateChange(it) } }
    }

    override fun onViewCreated() {
        super.onViewCreated()
        // The fetch's loading, loaded and error states reach the view through the first collector.
        scope.launch { viewModel.fetch(boxId) }
    }

    fun getCurrentDorbenorBox() = viewModel.dorbenorBox

    /**
     * Called after the view asks the user for a password, for example after RequestPassword, and
     * reuses the same delete-or-reset choice.
     */
    fun onPasswordProvided(password: String) {
        removeBox(password)
    }

    // Deletes the box entirely when deleteBox is set, otherwise only resets it
    fun removeBox(password: String?) {
        scope.launchIO {
            if (deleteBox) {
                viewModel.onDeleteDorbenorBox(boxId, deleteDocuments, password)
            } else {
                viewModel.onResetDorbenorBox(boxId, deleteDocuments, password)
            }
        }
    }

    /**
     * ShowError and ShowBoxNotFound both become the same generic failure text, and any other fetch
     * state emits nothing.
     */
    private suspend fun onDorbenorBoxStateChanged(state: BoxDetailViewModel.FetchDorbenorBoxState) {
        when (state) {
            is BoxDetailViewModel.FetchDorbenorBoxState.ShowLoading -> fetchDorbenorBoxState.emit(FetchDorbenorBoxViewState.ShowLoading)
            is BoxDetailViewModel.FetchDorbenorBoxState.Loaded -> fetchDorbenorBoxState.emit(FetchDorbenorBoxViewState.OnBoxUpdated(state.dorbenorBox))
            is BoxDetailViewModel.FetchDorbenorBoxState.ShowError ->
                fetchDorbenorBoxState.emit(FetchDorbenorBoxViewState.ShowError(StringResourceHelper.getString(SharedKeys.key_unknown_failure)))
            is BoxDetailViewModel.FetchDorbenorBoxState.ShowBoxNotFound ->
                fetchDorbenorBoxState.emit(FetchDorbenorBoxViewState.ShowError(StringResourceHelper.getString(SharedKeys.key_unknown_failure)))
            else -> {}
        }
    }

    /**
     * Three branches emit from a new coroutine so this collector can move on without waiting for
     * subscribers, while ShowError emits inline.
     */
    private suspend fun onDeleteStateChange(state: BoxDetailViewModel.DeleteDorbenorBoxState) {
        when (state) {
            is BoxDetailViewModel.DeleteDorbenorBoxState.ShowNoNetwork -> {
                scope.launch {
                    fetchDorbenorBoxState.emit(FetchDorbenorBoxViewState.ShowError(StringResourceHelper.getString(SharedKeys.key_no_internet)))
                }
            }
            is BoxDetailViewModel.DeleteDorbenorBoxState.ShowWrongPassword -> {
                scope.launch {
                    // Both emits run in one coroutine, so the view gets the error text before
                    // RequestPassword.
                    fetchDorbenorBoxState.emit(FetchDorbenorBoxViewState.ShowError(StringResourceHelper.getString(SharedKeys.key_login_wrong_password)))
                    fetchDorbenorBoxState.emit(FetchDorbenorBoxViewState.RequestPassword)
                }
            }
            is BoxDetailViewModel.DeleteDorbenorBoxState.ShowError -> fetchDorbenorBoxState.emit(FetchDorbenorBoxViewState.ShowError(state.msg))
            is BoxDetailViewModel.DeleteDorbenorBoxState.ShowSuccess -> {
                // A sync is requested before the navigation event is emitted.
                syncStatusProvider.requestSync()
                scope.launch { fetchDorbenorBoxState.emit(FetchDorbenorBoxViewState.NavigateToDorbenorBoxList) }
            }
        }
    }

    sealed class FetchDorbenorBoxViewState {
        data object ShowLoading : FetchDorbenorBoxViewState()
        data class OnBoxUpdated(val box: DorbenorBox) : FetchDorbenorBoxViewState()
        /**
         * Holds looked-up or view-model message text, not a key.
         */
        data class ShowError(val msgKey: String) : FetchDorbenorBoxViewState()
        data object NavigateToDorbenorBoxList : FetchDorbenorBoxViewState()
        data object RequestPassword : FetchDorbenorBoxViewState()
    }
}
