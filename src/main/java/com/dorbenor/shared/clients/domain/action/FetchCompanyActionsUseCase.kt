/*
 * Fetches the action components of one company from ActionsService and reports progress on the
 * shared flow. It checks connectivity first. When offline it emits only NoInternet and returns,
 * without Loading. When online it emits Loading and then either Loaded with the DTO list or Error.
 */
package com.dorbenor.shared.clients.domain.action

import com.dorbenor.shared.clients.domain.BaseFetchDataUseCase
import io.dorbenor.shared.actions.ActionsService
import io.dorbenor.shared.async.execute
import io.dorbenor.shared.domain.dtos.action.ActionComponentDTO
import io.dorbenor.shared.utils.NetworkStatusProvider
import kotlinx.coroutines.flow.SharedFlow

class FetchCompanyActionsUseCase(
    private val actionsService: ActionsService,
    private val networkStatusProvider: NetworkStatusProvider
) : BaseFetchDataUseCase<FetchCompanyActionsUseCase.Params, FetchCompanyActionsUseCase.Result>() {

    override val result: SharedFlow<Result> get() = resultSharedFlow

    override suspend fun execute(params: Params) {
        if (!networkStatusProvider.isOnline()) {
            resultSharedFlow.emit(Result.NoInternet)
            return
        }

        // Loading is emitted only after the online check has passed, so collectors never see
        // Loading followed by NoInternet.
        try {
            resultSharedFlow.emit(Result.Loading)
            val actions = actionsService.getActionsForCompany(params.companyId).execute()
            resultSharedFlow.emit(Result.Loaded(actions))
        } catch (e: Exception) {
            // The exception is neither logged nor passed on. Collectors only see Error.
            resultSharedFlow.emit(Result.Error)
        }
    }

    class Params(
        val companyId: String
    )

    sealed class Result {

        object Error : Result()

        data class Loaded(val actions: List<ActionComponentDTO>) : Result()

        object Loading : Result()

        object NoInternet : Result()
    }

}
