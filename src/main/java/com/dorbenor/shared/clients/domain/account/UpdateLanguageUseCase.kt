/*
 * Changes the signed-in user's language on the server and reports the outcome on the inherited
 * shared flow. If the device is offline, execute emits NoNetwork without calling the API.
 * Otherwise it sends a UserUpdate carrying only the language, requests a sync, and emits Success.
 * Any exception is logged and emitted as Error. Every result goes out through notifyResult.
 */
package com.dorbenor.shared.clients.domain.account

import com.dorbenor.shared.clients.constants.SharedKeys
import com.dorbenor.shared.clients.domain.BaseFetchDataUseCase
import com.dorbenor.shared.clients.extensions.displayMessage
import com.dorbenor.shared.clients.extensions.log
import com.dorbenor.shared.clients.provider.SyncStatusProvider
import com.dorbenor.shared.clients.util.StringResourceHelper

import io.dorbenor.core.shared.enums.Language
import io.dorbenor.shared.async.execute
import io.dorbenor.shared.http.UserApi
import io.dorbenor.shared.http.UserUpdate
import io.dorbenor.shared.utils.NetworkStatusProvider

/**
 * Handle user change language
 */
class UpdateLanguageUseCase(private val userApi: UserApi, private val networkStatusProvider: NetworkStatusProvider,  private val syncStatusProvider: SyncStatusProvider) : BaseFetchDataUseCase<UpdateLanguageUseCase.Params, UpdateLanguageUseCase.Result>() {
    override suspend fun execute(params: Params) {
        if (!networkStatusProvider.isOnline()) {
            notifyResult(Result.NoNetwork)
            return
        }

        try {
            userApi.update(UserUpdate(language = params.language)).execute()
            // The sync is requested only after the update call returns. If the update throws, no
            // sync happens and Error is emitted instead.
            syncStatusProvider.requestSync()
            notifyResult(Result.Success)
        } catch (e: Exception) {
            e.log()
            // Falls back to the generic unknown-failure text when the exception has no
            // displayMessage.
            val message = e.displayMessage ?: StringResourceHelper.getString(SharedKeys.key_unknown_failure)
            notifyResult(Result.Error(message))
        }
    }

    /**
     * Emits into the inherited resultSharedFlow; every outcome of execute passes through here.
     */
    suspend fun notifyResult(result: Result) {
        resultSharedFlow.emit(result)
    }

    class Params(
        val language: Language
    )

    sealed class Result {
        data object Success : Result()
        data object NoNetwork : Result()
        data class Error(val message: String) : Result()
    }
}
