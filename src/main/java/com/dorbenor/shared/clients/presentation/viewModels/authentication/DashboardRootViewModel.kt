/*
 * Turns the shared-space and tag creation actions into one-shot UI events on two shared flows.
 * Each create call runs a coroutine scope that starts a collector on the use case's result flow
 * and a separate coroutine that executes the use case. The matching handler maps the result to a
 * UI state, emits it, and cancels the collector, which lets the scope and the call finish. The
 * jobs live in fields so that a repeated call or onCleared can cancel a collector that is still
 * waiting.
 */
package com.dorbenor.shared.clients.presentation.viewModels.authentication

import com.dorbenor.shared.clients.data.model.document.Tag
import com.dorbenor.shared.clients.domain.conversation.AddSharedSpaceUseCase
import com.dorbenor.shared.clients.domain.tags.AddNewTagUseCase
import com.dorbenor.shared.clients.presentation.ViewModel
import com.dorbenor.shared.clients.provider.UnreadCountProvider
import com.dorbenor.shared.clients.provider.UserCompanyProvider
import io.dorbenor.shared.domain.dtos.communication.ConversationDTO
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

class DashboardRootViewModel(
    val userProvider: UserCompanyProvider,
    val unreadCountProvider: UnreadCountProvider,
    private val addSharedSpaceUseCase: AddSharedSpaceUseCase,
    private val addNewTagUseCase: AddNewTagUseCase
) : ViewModel() {

    /**
     * With no replay or buffer, emit waits until every current subscriber has taken the value, and
     * a value emitted while nothing collects is dropped, so the UI must already be collecting
     * before a create call.
     */
    val addSpaceState by lazy {
        MutableSharedFlow<AddSpaceState>()
    }
    val addTagState by lazy {
        MutableSharedFlow<AddTagState>()
    }

    private var addSpaceJob: Job? = null
    private var addTagJob: Job? = null

    suspend fun onAddSpaceStateChange(state: AddSharedSpaceUseCase.Result) {
        when (state) {
            is AddSharedSpaceUseCase.Result.Error -> addSpaceState.emit(AddSpaceState.Error)
            is AddSharedSpaceUseCase.Result.Created -> addSpaceState.emit(
                AddSpaceState.Created(
                    state.sharedSpaceDTO
                )
            )
        }
        // This runs inside addSpaceJob's own collect, so cancelling it ends that collector at its
        // next suspension, and createSharedSpace's coroutineScope can then return.
        addSpaceJob?.cancel()
        addSpaceJob = null
    }

    suspend fun onAddNewTagResult(result: AddNewTagUseCase.Result) {
        // Any result type not matched above, including future ones, is reported as the generic
        // Error state.
        val state = when (result) {
            is AddNewTagUseCase.Result.Success -> AddTagState.Success(result.tag)
            is AddNewTagUseCase.Result.InvalidTagName -> AddTagState.InvalidTagName
            is AddNewTagUseCase.Result.TagAlreadyExists -> AddTagState.TagAlreadyExists
            else -> AddTagState.Error
        }
        addTagState.emit(state)
        addTagJob?.cancel()
        addTagJob = null
    }

    // Listens for the use case result until it arrives, then runs the use case
    suspend fun createSharedSpace(name: String) {
        // The scope returns only after the execute coroutine completes and the collector has been
        // cancelled by onAddSpaceStateChange, so the caller stays suspended until a result is
        // handled.
        coroutineScope {
            // Cancelling the old collector first stops a previous call's handler from also
            // receiving this call's result.
            addSpaceJob?.cancel()
            addSpaceJob = launch {
                addSharedSpaceUseCase.result.collect {
                    onAddSpaceStateChange(it)
                }
            }
            launch {
                addSharedSpaceUseCase.execute(AddSharedSpaceUseCase.Params(name))
            }
        }
    }

    // Listens for the use case result until it arrives, then runs the use case
    suspend fun onAddTag(tagName: String, color: String) {
        // Same pattern as createSharedSpace. The call stays suspended until onAddNewTagResult
        // cancels addTagJob.
        coroutineScope {
            addTagJob?.cancel()
            addTagJob = launch {
                addNewTagUseCase.result.collect {
                    onAddNewTagResult(it)
                }
            }
            launch {
                addNewTagUseCase.execute(AddNewTagUseCase.Params(tagName, color))
            }
        }
    }

    sealed class AddSpaceState {
        data class Created(val sharedSpaceDTO: ConversationDTO) : AddSpaceState()
        data object Error : AddSpaceState()
    }

    sealed class AddTagState {
        data class Success(val tag: Tag) : AddTagState()
        data object InvalidTagName : AddTagState()
        data object TagAlreadyExists : AddTagState()
        data object Error : AddTagState()
    }

    /**
     * Releases the use cases and the user provider, then cancels any collector that is still
     * waiting so no state is emitted after clearing.
     */
    public override fun onCleared() {
        addNewTagUseCase.cleanUp()
        addSharedSpaceUseCase.cleanUp()
        userProvider.cleanUp()
        addTagJob?.cancel()
        addSpaceJob?.cancel()
        addTagJob = null
        addSpaceJob = null
    }
}
