/*
 * Publishes fetched action lists to observers as a shared flow. At construction it subscribes to
 * the result streams of both use cases and turns their loaded results into ActionListState events.
 * The fetch and cache methods only start the use cases on the IO launcher, and their results come
 * back through those init collectors. Clearing releases both use cases.
 */
package com.dorbenor.shared.clients.presentation.viewModels.action

import com.dorbenor.shared.clients.data.model.action.Action
import com.dorbenor.shared.clients.data.model.action.ScreenOrigin
import com.dorbenor.shared.clients.domain.action.FetchActionListUseCase
import com.dorbenor.shared.clients.domain.action.FetchCompanyActionListUseCase
import com.dorbenor.shared.clients.presentation.ViewModel
import com.dorbenor.shared.clients.presentation.launch
import com.dorbenor.shared.clients.presentation.launchIO
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

class ActionListViewModel(
  private val fetchActionListUseCase: FetchActionListUseCase?,
  private val fetchCompanyActionListUseCase: FetchCompanyActionListUseCase
) : ViewModel() {
  /**
   * A MutableSharedFlow with default settings has no replay, so events emitted while nothing is
   * collecting are lost to later subscribers.
   */
  val actionListState by lazy { MutableSharedFlow<ActionListState>() }
  val sharedActionListState: SharedFlow<ActionListState>
    get() = actionListState

  init {
    launch {
      // When the action-list use case is null, this collector does nothing and getActionList has
      // no effect.
      val result = fetchActionListUseCase?.result
      result?.collect {
        onFetchActionsResult(it)
      }
    }
    launch {
      val result = fetchCompanyActionListUseCase.result
      result.collect {
        onFetchActionsResult(it)
      }
    }
  }

  fun cacheCompanyActions() {
    launchIO {
      fetchCompanyActionListUseCase.cacheActions()
    }
  }

  fun getCompanyActionList() {
    launchIO {
      fetchCompanyActionListUseCase.execute()
    }
  }

  fun getActionList(screenOrigin: ScreenOrigin) {
    launchIO {
      fetchActionListUseCase?.execute(FetchActionListUseCase.Params(screenOrigin))
    }
  }

  /**
   * Both streams share this mapper, and any result other than the two loaded kinds is ignored.
   */
  private suspend fun onFetchActionsResult(result: FetchActionListUseCase.Result) {
    when (result) {
      is FetchActionListUseCase.Result.Loaded -> {
        actionListState.emit(ActionListState.Loaded(result.actions))
      }
      is FetchActionListUseCase.Result.CompanyActionLoaded -> {
        actionListState.emit(ActionListState.CompanyActionLoaded(result.actions))
      }
      else -> Unit
    }
  }

  public override fun onCleared() {
    super.onCleared()
    // The company use case is always cleaned up, and the optional one only when it is present.
    fetchCompanyActionListUseCase.cleanUp()
    fetchActionListUseCase?.cleanUp()
  }

  sealed class ActionListState {
    data class Loaded(val actions: List<Action>) : ActionListState()
    data class CompanyActionLoaded(val actions: List<Action>) : ActionListState()
  }
}
