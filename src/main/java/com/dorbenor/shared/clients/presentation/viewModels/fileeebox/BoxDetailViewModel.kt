/*
 * Turns user actions on a box into use-case calls and turns the use cases' results back into UI
 * states. Each public suspend method starts work on one of five use cases and returns nothing. The
 * init block collects each use case's result flow and maps every result to a state in one of the
 * sealed classes at the bottom. Each state is emitted on one of four shared flows. Fetch results
 * and removal results share fetchDorbenorBoxState. The flows come from a plain MutableSharedFlow()
 * with no replay, so a subscriber sees only states emitted after it starts collecting.
 */
package com.dorbenor.shared.clients.presentation.viewModels.fileeebox

import com.dorbenor.shared.clients.constants.SharedKeys
import com.dorbenor.shared.clients.data.model.document.Document
import com.dorbenor.shared.clients.data.model.document.Page
import com.dorbenor.shared.clients.data.model.dorbenorBox.BoxRemovalHistory
import com.dorbenor.shared.clients.data.model.dorbenorBox.DorbenorBox
import com.dorbenor.shared.clients.domain.dorbenorBox.DeleteDorbenorBoxUseCase
import com.dorbenor.shared.clients.domain.dorbenorBox.FetchBoxRemovalHistoryUseCase
import com.dorbenor.shared.clients.domain.dorbenorBox.FetchDorbenorBoxUseCase
import com.dorbenor.shared.clients.domain.dorbenorBox.RemoveFromDorbenorBoxUseCase
import com.dorbenor.shared.clients.domain.dorbenorBox.VerifyDorbenorBoxQRCodeUseCase
import com.dorbenor.shared.clients.presentation.ViewModel
import com.dorbenor.shared.clients.presentation.launch
import com.dorbenor.shared.clients.util.StringResourceHelper

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

/**
 * ViewModel responsible for the 'Box detail' section
 */
class BoxDetailViewModel constructor(
        private val fetchBoxUseCase: FetchDorbenorBoxUseCase,
        private val removeFromBoxUseCase: RemoveFromDorbenorBoxUseCase,
        private val deleteBoxUseCase: DeleteDorbenorBoxUseCase,
        private val verifyBoxQRCodeUseCase: VerifyDorbenorBoxQRCodeUseCase,
        private val boxRemovalHistoryUseCase: FetchBoxRemovalHistoryUseCase
) : ViewModel() {

    /**
     * This is read from the fetch use case on every access and is not stored here, so it shows
     * whatever box that use case holds at that moment.
     */
    internal val dorbenorBox: DorbenorBox?
        get() = fetchBoxUseCase.dorbenorBox

    /**
     * Falls back to an empty list when no box is held, so callers never handle null here.
     */
    internal val pages: List<Page>
        get() = dorbenorBox?.pages ?: listOf()

    //region Fetch box detail
    private val fetchBoxState = MutableSharedFlow<FetchDorbenorBoxState>()
    /**
     * This flow carries states from both fetch and removal results. It has no replay and no
     * buffer: with no collector an emitted state is lost, and with collectors emit suspends until
     * each one takes the value.
     */
    val fetchDorbenorBoxState: SharedFlow<FetchDorbenorBoxState>
        get() = fetchBoxState

    /**
     * Returns nothing. The outcome arrives as a FetchDorbenorBoxState through the collector started
     * in init.
     */
    suspend fun fetch(boxId: String) {
        // Results, including Loading, reach fetchDorbenorBoxState through
        // onFetchDorbenorBoxResult.
        fetchBoxUseCase.execute(FetchDorbenorBoxUseCase.Params(boxId))
    }
    //endregion

    //region Delete/Wipe box
    private val deleteBoxState: MutableSharedFlow<DeleteDorbenorBoxState> by lazy { MutableSharedFlow() }
    /**
     * The lazy flow is created on first access. That can be a subscriber reading
     * deleteDorbenorBoxState or the init collector emitting a result, whichever comes first.
     */
    val deleteDorbenorBoxState: SharedFlow<DeleteDorbenorBoxState>
        get() = deleteBoxState

    /**
     * The outcome, including a wrong password or no network, arrives on deleteDorbenorBoxState.
     */
    suspend fun onDeleteDorbenorBox(boxId: String, deleteDocuments: Boolean, password: String?) {
        // The use case reports through its result flow, which init routes to
        // onDeleteDorbenorBoxResult.
        deleteBoxUseCase.remoteDelete(boxId, deleteDocuments, password)
    }

    /**
     * Both reset and delete report through deleteDorbenorBoxState with the same states, so a
     * subscriber cannot tell which call produced a result.
     */
    suspend fun onResetDorbenorBox(boxId: String, deleteDocuments: Boolean, password: String?) {
        deleteBoxUseCase.remoteWipe(boxId, deleteDocuments, password)
    }
    //endregion

    //region Manage Box by QR
    fun getNextBoxNumber() = fetchBoxUseCase.nextBoxNumber

    /**
     * Unlike most calls here, this returns its answer directly from the fetch use case instead of
     * through a state flow.
     */
    fun getDorbenorBoxByCode(qrCode: String) = fetchBoxUseCase.getBoxByQRCode(qrCode)
    //endregion

    //region Modify box
    suspend fun removeDocumentFromDorbenorBox(dorbenorBoxId: String, documentIds: List<String>) {
        // The outcome arrives on fetchDorbenorBoxState as ShowRemoved or ShowError, not on a flow
        // of its own.
        removeFromBoxUseCase.execute(RemoveFromDorbenorBoxUseCase.Params(dorbenorBoxId, documentIds))
    }

    // Verify QR code
    private val verifyQRCodeState: MutableSharedFlow<VerifyDorbenorBoxCodeState> by lazy { MutableSharedFlow() }
    /**
     * This flow gets one state per verification result: success, no network, or error with the
     * code that was checked.
     */
    val verifyBoxCodeState: SharedFlow<VerifyDorbenorBoxCodeState>
        get() = verifyQRCodeState

    suspend fun verifyBoxCode(boxCode: String) {
        // The outcome is emitted on verifyBoxCodeState by onVerifyQRCodeResult.
        verifyBoxQRCodeUseCase.execute(VerifyDorbenorBoxQRCodeUseCase.Params(boxCode))
    }

    //Return document to box
    private val returnToBoxState: MutableSharedFlow<ReturnDorbenorBoxState> by lazy { MutableSharedFlow() }
    /**
     * This single flow carries both removal-history results and document lookups, so subscribers
     * tell them apart by state type.
     */
    val returnDorbenorBoxState: SharedFlow<ReturnDorbenorBoxState>
        get() = returnToBoxState

    /**
     * Documents arrive on returnDorbenorBoxState as ShowDocumentsSuccessful, not as a return value.
     */
    suspend fun getDocumentsForRemoval(documentIds: List<String>, recentRemovedFirst: Boolean) {
        boxRemovalHistoryUseCase.getAllDocuments(documentIds, recentRemovedFirst)
    }
    //endregion

    fun isBoxHistoryAvailable(): Boolean {
        // This answers at once from the history use case, with no state flow involved.
        return boxRemovalHistoryUseCase.isBoxHistoryAvailable()
    }

    /**
     * Gives each use case a chance to release its resources when the view model is cleared.
     */
    override fun onCleared() {
        fetchBoxUseCase.cleanUp()
        removeFromBoxUseCase.cleanUp()
        deleteBoxUseCase.cleanUp()
        verifyBoxQRCodeUseCase.cleanUp()
        boxRemovalHistoryUseCase.cleanUp()
        removeFromBoxUseCase.cleanUp()
    }

    /**
     * Each collect runs in its own launched coroutine. A collect suspends until its flow ends, so
     * chaining them in one coroutine would delay the later collectors until the earlier flows
     * finished.
     */
    init {
        launch {
            fetchBoxUseCase.result.collect {
                onFetchDorbenorBoxResult(it)
            }
        }

        launch {
            removeFromBoxUseCase.result.collect {
                onRemoveFromDorbenorBoxResult(it)
            }
        }

        launch {
            deleteBoxUseCase.result.collect {
                onDeleteDorbenorBoxResult(it)
            }
        }

        launch {
            verifyBoxQRCodeUseCase.result.collect {
                onVerifyQRCodeResult(it)
            }
        }

        launch {
            boxRemovalHistoryUseCase.result.collect {
                onReturnDorbenorBoxState(it)
            }
        }
    }

    /**
     * The safe call makes this a no-op returning null when no box is held.
     */
    fun invalidateBoxCache() = dorbenorBox?.invalidateCache()

    //region on UseCase result
    private suspend fun onFetchDorbenorBoxResult(result: FetchDorbenorBoxUseCase.Result) {
        // The exhaustive when maps each fetch result to exactly one state. Error carries no detail
        // into ShowError.
        val state = when (result) {
            is FetchDorbenorBoxUseCase.Result.Loading -> FetchDorbenorBoxState.ShowLoading
            is FetchDorbenorBoxUseCase.Result.Loaded -> FetchDorbenorBoxState.Loaded(result.dorbenorBox)
            is FetchDorbenorBoxUseCase.Result.Error -> FetchDorbenorBoxState.ShowError
            is FetchDorbenorBoxUseCase.Result.DorbenorBoxNotFound -> FetchDorbenorBoxState.ShowBoxNotFound(result.dorbenorBoxId)
            is FetchDorbenorBoxUseCase.Result.DorbenorBoxDocumentLoaded -> FetchDorbenorBoxState.ShowDorbenorBoxDocumentLoaded(result.dorbenorBox, result.documents)
        }
        fetchBoxState.emit(state)
    }

    private suspend fun onRemoveFromDorbenorBoxResult(result: RemoveFromDorbenorBoxUseCase.Result) {
        // Only Success and Error produce a state. Any other removal result is ignored and emits
        // nothing.
        if (result is RemoveFromDorbenorBoxUseCase.Result.Success)
            fetchBoxState.emit(FetchDorbenorBoxState.ShowRemoved(result.dorbenorBox, result.documentIds))
        if (result is RemoveFromDorbenorBoxUseCase.Result.Error)
            fetchBoxState.emit(FetchDorbenorBoxState.ShowError)
    }

    private suspend fun onDeleteDorbenorBoxResult(result: DeleteDorbenorBoxUseCase.Result) {
        // The Success field fId becomes ShowSuccess.dorbenorBoxId. Error keeps its message text.
        val state = when (result) {
            is DeleteDorbenorBoxUseCase.Result.Success -> DeleteDorbenorBoxState.ShowSuccess(result.fId)
            is DeleteDorbenorBoxUseCase.Result.NoNetwork -> DeleteDorbenorBoxState.ShowNoNetwork
            is DeleteDorbenorBoxUseCase.Result.WrongPassword -> DeleteDorbenorBoxState.ShowWrongPassword
            is DeleteDorbenorBoxUseCase.Result.Error -> DeleteDorbenorBoxState.ShowError(result.msg)
        }
        deleteBoxState.emit(state)
    }

    private suspend fun onVerifyQRCodeResult(result: VerifyDorbenorBoxQRCodeUseCase.Result) {
        // proposedBoxNr is passed through as-is and may be null, matching the Int? in
        // ShowVerificationSuccessful.
        val state = when (result) {
            is VerifyDorbenorBoxQRCodeUseCase.Result.VerificationSuccessful -> VerifyDorbenorBoxCodeState.ShowVerificationSuccessful(result.fbCode, result.proposedBoxNr)
            is VerifyDorbenorBoxQRCodeUseCase.Result.NoNetwork -> VerifyDorbenorBoxCodeState.ShowNoNetwork
            is VerifyDorbenorBoxQRCodeUseCase.Result.Error -> VerifyDorbenorBoxCodeState.ShowError(result.fbCode, result.error)
        }
        verifyQRCodeState.emit(state)
    }

    private suspend fun onReturnDorbenorBoxState(result: FetchBoxRemovalHistoryUseCase.Result) {
        // Whatever the use case's Error holds, subscribers get the localized text for
        // SharedKeys.key_unknown_failure. NotFound becomes ShowNotFound.
        val state = when (result) {
            is FetchBoxRemovalHistoryUseCase.Result.Loaded -> ReturnDorbenorBoxState.ShowRemovalHistorySuccessful(result.boxRemovalHistory)
            is FetchBoxRemovalHistoryUseCase.Result.NotFound -> ReturnDorbenorBoxState.ShowNotFound
            is FetchBoxRemovalHistoryUseCase.Result.Error -> ReturnDorbenorBoxState.ShowError(StringResourceHelper.getString(SharedKeys.key_unknown_failure))
            is FetchBoxRemovalHistoryUseCase.Result.GetDocumentSuccess -> ReturnDorbenorBoxState.ShowDocumentsSuccessful(result.documents)
        }
        returnToBoxState.emit(state)
    }
    //endregion

    //region State
    sealed class FetchDorbenorBoxState {
        /**
         * These are the states for loading a box and removing documents from it, emitted on
         * fetchDorbenorBoxState.
         */
        data class Loaded(val dorbenorBox: DorbenorBox) : FetchDorbenorBoxState()
        data class ShowBoxNotFound(val dorbenorBoxId: String) : FetchDorbenorBoxState()
        data object ShowError : FetchDorbenorBoxState()
        data class ShowDorbenorBoxDocumentLoaded(val dorbenorBox: DorbenorBox, val documents: List<Document>) : FetchDorbenorBoxState()
        data object ShowLoading : FetchDorbenorBoxState()
        /**
         * documentIds are the ids the removal use case reported, not the list passed to
         * removeDocumentFromDorbenorBox.
         */
        data class ShowRemoved(val dorbenorBox: DorbenorBox, val documentIds: List<String>) : FetchDorbenorBoxState()
    }

    /**
     * These are the states shared by delete and reset, emitted on deleteDorbenorBoxState.
     */
    sealed class DeleteDorbenorBoxState {
        data class ShowError(val msg: String) : DeleteDorbenorBoxState()
        data object ShowNoNetwork : DeleteDorbenorBoxState()
        data object ShowWrongPassword : DeleteDorbenorBoxState()
        data class ShowSuccess(val dorbenorBoxId: String) : DeleteDorbenorBoxState()
    }

    /**
     * These are the states for checking a scanned box code, emitted on verifyBoxCodeState.
     */
    sealed class VerifyDorbenorBoxCodeState {
        data class ShowError(val fbCode: String, val error: String) : VerifyDorbenorBoxCodeState()
        /**
         * proposedBoxNr is null whenever the use case supplied no number.
         */
        data class ShowVerificationSuccessful(val fbCode: String, val proposedBoxNr: Int?) : VerifyDorbenorBoxCodeState()
        data object ShowNoNetwork : VerifyDorbenorBoxCodeState()
    }

    /**
     * These are the states for removal history and document lookups, emitted on
     * returnDorbenorBoxState.
     */
    sealed class ReturnDorbenorBoxState {
        /**
         * msgString defaults to null, but onReturnDorbenorBoxState always passes the localized
         * failure text.
         */
        data class ShowError(val msgString: String? = null) : ReturnDorbenorBoxState()
        data class ShowDocumentsSuccessful(val result: List<Document>) : ReturnDorbenorBoxState()
        data class ShowRemovalHistorySuccessful(val result: List<BoxRemovalHistory>) : ReturnDorbenorBoxState()
        data object ShowNotFound : ReturnDorbenorBoxState()
    }
    //endregion
}
