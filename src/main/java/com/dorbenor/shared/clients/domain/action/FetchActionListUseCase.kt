/*
 * Loads the actions for a given screen origin and the current app from ActionProvider, then
 * publishes them as Loaded on the shared flow that BaseFetchDataUseCase provides, or as Error if
 * anything throws. The caller must set appProvider before calling execute. The Result type is also
 * used by FetchCompanyActionListUseCase, which emits CompanyActionLoaded.
 */
package com.dorbenor.shared.clients.domain.action

import com.dorbenor.shared.clients.data.model.action.Action
import com.dorbenor.shared.clients.data.model.action.ActionProvider
import com.dorbenor.shared.clients.data.model.action.AppProvider
import com.dorbenor.shared.clients.data.model.action.ScreenOrigin
import com.dorbenor.shared.clients.domain.BaseFetchDataUseCase
import com.dorbenor.shared.clients.extensions.log
import kotlinx.coroutines.flow.SharedFlow

class FetchActionListUseCase : BaseFetchDataUseCase<FetchActionListUseCase.Params, FetchActionListUseCase.Result>() {

    /**
     * Must be assigned before execute runs, because reading it unset throws. That exception is
     * caught below and is emitted as Error.
     */
    lateinit var appProvider: AppProvider

    override val result: SharedFlow<Result> get() = resultSharedFlow

    override suspend fun execute(params: Params) {
        try {
            notifyResult(Result.Loaded(ActionProvider.getActions(params.screenOrigin, appProvider.getCurrent())))
        } catch (e: Exception) {
            notifyResult(Result.Error)
            log(e)
        }
    }

    suspend fun notifyResult(result: Result) {
        resultSharedFlow.emit(result)
    }

    class Params(val screenOrigin: ScreenOrigin)

    sealed class Result {

        /**
         * This use case never emits it. FetchCompanyActionListUseCase emits it on its own flow
         * with this same Result type.
         */
        data class CompanyActionLoaded(val actions: List<Action>) : Result()

        object Error : Result()

        data class Loaded(val actions: List<Action>) : Result()
    }

}
