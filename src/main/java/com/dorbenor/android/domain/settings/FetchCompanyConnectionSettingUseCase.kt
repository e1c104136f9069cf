/*
 * Holds the state of a company connection setting fetch: a cached setting written by the
 * collector, the company id parameter, and the four result states posted to the inherited live
 * data.
 */
package com.dorbenor.android.domain.settings

import com.dorbenor.android.core.domain.BaseFetchDataUseCase
import com.dorbenor.shared.clients.data.model.company.CompanyConnectionSetting
import com.dorbenor.shared.clients.data.repository.company.CompanyConnectionSettingRepository

import javax.inject.Inject

class FetchCompanyConnectionSettingUseCase @Inject constructor(
    private val companyConnectionSettingRepository: CompanyConnectionSettingRepository
) : BaseFetchDataUseCase<FetchCompanyConnectionSettingUseCase.Params,
        FetchCompanyConnectionSettingUseCase.Result>() {

    /**
     * Stays null until the collector sees an update, and is reset to null on deletion.
     */
    var companyConnectionSetting: CompanyConnectionSetting? = null

    data class Params(var companyId: String)

    sealed class Result {
        data class Loaded(val companyConnectionSetting: CompanyConnectionSetting) : Result()
        object Loading : Result()
        data class NotFound(val companyId: String) : Result()
        object Error : Result()
    }
}
