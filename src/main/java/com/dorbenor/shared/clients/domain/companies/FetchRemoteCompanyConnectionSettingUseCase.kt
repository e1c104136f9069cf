/*
 * Fetches one company's connection setting from the network, with two ways to get the outcome.
 * execute emits Success, Error or NoNetwork to resultSharedFlow, while fetch returns the DTO
 * itself or null. Both check connectivity first, then call getForCompany and run the request with
 * execute. Any exception is caught and logged.
 */
package com.dorbenor.shared.clients.domain.companies

import com.dorbenor.shared.clients.constants.SharedKeys
import com.dorbenor.shared.clients.domain.BaseFetchDataUseCase
import com.dorbenor.shared.clients.extensions.displayMessage
import com.dorbenor.shared.clients.extensions.log
import com.dorbenor.shared.clients.util.StringResourceHelper
import io.dorbenor.shared.async.execute
import io.dorbenor.shared.domain.dtos.company.CompanyConnectionSettingDTO
import io.dorbenor.shared.http.CompanyConnectionSettingApi
import io.dorbenor.shared.utils.NetworkStatusProvider

class FetchRemoteCompanyConnectionSettingUseCase (
    private val companyConnectionSettingApi: CompanyConnectionSettingApi,
    private val networkStatusProvider: NetworkStatusProvider
) : BaseFetchDataUseCase<FetchRemoteCompanyConnectionSettingUseCase.Params, FetchRemoteCompanyConnectionSettingUseCase.Result>(
) {

    class Params(val companyId: String, val companySettingId: String?)

    sealed class Result {
        data class Success(val connectionSettingDTO: CompanyConnectionSettingDTO) : Result()
        data class Error(val errorMessage: String) : Result()
        data object NoNetwork : Result()
    }

    public override suspend fun execute(params: Params) {
        // When offline, NoNetwork is emitted and no request is made.
        if (!networkStatusProvider.isOnline()) {
            resultSharedFlow.emit(Result.NoNetwork)
            return
        }

        try {
            // A null companySettingId is replaced by companyId, so Params("A", null) requests
            // setting "A" for company "A".
            val response = companyConnectionSettingApi.getForCompany(
                companyId = params.companyId,
                companySettingId = params.companySettingId ?: params.companyId
            )

            val dto = response.execute()

            resultSharedFlow.emit(Result.Success(dto))
        } catch (e: Exception) {
            e.log()
            // The exception's displayMessage is used if present; when it is null, the shared
            // unknown-failure string is emitted instead.
            resultSharedFlow.emit(
                Result.Error(
                    e.displayMessage ?: StringResourceHelper.getString(SharedKeys.key_unknown_failure)
                )
            )
        }
    }

    /**
     * Unlike execute, this returns null both when offline and when the request fails, so callers
     * cannot tell the two apart.
     */
    suspend fun fetch(params: Params): CompanyConnectionSettingDTO? {
        if (!networkStatusProvider.isOnline()) {
            return null
        }

        return try {
            val response = companyConnectionSettingApi.getForCompany(
                companyId = params.companyId,
                companySettingId = params.companySettingId ?: params.companyId
            )

            response.execute()
        } catch (e: Exception) {
            e.log()
            null
        }
    }

}
