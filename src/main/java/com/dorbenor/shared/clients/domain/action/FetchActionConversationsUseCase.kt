/*
 * Reads the conversations that already exist for a company, an action and an optional email from
 * the action API. Two entry points share the same request and a connectivity check made before it,
 * so no request is sent while offline. fetch returns the result directly and ignores the shared
 * flow. execute emits NoInternet, Loaded or Error and emits no Loading state.
 */
package com.dorbenor.shared.clients.domain.action

import com.dorbenor.shared.clients.domain.BaseFetchDataUseCase
import com.dorbenor.shared.clients.extensions.log

import io.dorbenor.shared.async.execute
import io.dorbenor.shared.http.ActionApi
import io.dorbenor.shared.http.ExistingConversations
import io.dorbenor.shared.utils.NetworkStatusProvider

class FetchActionConversationsUseCase(
    private val actionApi: ActionApi,
    private val networkStatusProvider: NetworkStatusProvider
) :
    BaseFetchDataUseCase<FetchActionConversationsUseCase.Params, FetchActionConversationsUseCase.Result>() {
    /**
     * Returns null both when offline and when the request throws, so callers of fetch cannot tell
     * the two cases apart; use execute when the reason matters.
     */
    suspend fun fetch(params: Params): ExistingConversations? {
        if (!networkStatusProvider.isOnline()) {
            return null
        }
        try {
            return actionApi.getExistingConversations(
                params.companyId,
                params.actionId,
                params.email
            ).execute()
        } catch (exception: Exception) {
            // The failure is logged and swallowed; no result is emitted on the shared flow from
            // this path.
            exception.log()
            return null
        }
    }

    /**
     * Emits exactly one Result per call. The offline check returns early, so Error only ever means
     * the request or its result handling threw.
     */
    override suspend fun execute(params: Params) {
        if (!networkStatusProvider.isOnline()) {
            resultSharedFlow.emit(Result.NoInternet)
            return
        }
        try {
            actionApi.getExistingConversations(
                params.companyId,
                params.actionId,
                params.email
            ).execute().also {
                resultSharedFlow.emit(Result.Loaded(it))
            }
        } catch (exception: Exception) {
            exception.log()
            resultSharedFlow.emit(Result.Error)
        }
    }

    /**
     * A null email is passed to getExistingConversations unchanged.
     */
    class Params(
        val companyId: String,
        val actionId: String,
        val email: String?
    )

    sealed class Result {
        data class Loaded(val conversations: ExistingConversations) : Result()

        data object NoInternet : Result()
        data object Error : Result()
    }
}
