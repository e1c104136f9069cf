package com.dorbenor.shared.clients.domain.companies

import com.dorbenor.shared.clients.data.model.company.BrandInfo
import com.dorbenor.shared.clients.data.repository.company.CompanyConnectionSettingRepository
import com.dorbenor.shared.clients.data.repository.company.CompanyRepository
import com.dorbenor.shared.clients.domain.BaseFetchDataUseCase
import com.dorbenor.shared.clients.extensions.log
import com.dorbenor.shared.clients.provider.BrandingInfoProvider
import io.dorbenor.shared.async.execute
import io.dorbenor.shared.domain.dtos.ConfiguredCompanyDTO
import io.dorbenor.shared.domain.interfaces.LoggedInUserProvider
import io.dorbenor.shared.domain.setting.SettingService
import io.dorbenor.shared.domain.setting.constants.BrandingSetting
import io.dorbenor.shared.http.CompanyApi
import io.dorbenor.shared.utils.NetworkStatusProvider
import kotlinx.coroutines.flow.SharedFlow

class FetchBrandingCompanyUseCase(
    private val networkStatusProvider: NetworkStatusProvider,
    private val loggedInUserProvider: LoggedInUserProvider,
    private val companyRepository: CompanyRepository,
    private val companyConnectionSettingRepository: CompanyConnectionSettingRepository,
    private val companyApi: CompanyApi,
    private val settingService: SettingService,
    private val brandingInfoProvider: BrandingInfoProvider
) : BaseFetchDataUseCase<FetchBrandingCompanyUseCase.Params, FetchBrandingCompanyUseCase.Result>() {

    class Params

    /**
     * Every run emits exactly one Result. Anything thrown while fetching ends up as Error through
     * execute.
     */
    sealed class Result {
        object Error : Result()
        data class LoadedLocal(val company: ConfiguredCompanyDTO) : Result()
        data class LoadedExternal(val company: ConfiguredCompanyDTO) : Result()
    }

    override val result: SharedFlow<Result> get() = resultSharedFlow

    override suspend fun execute(params: Params) {
        // Exceptions from the repositories or the API call are logged and turned into Error rather
        // than rethrown to the caller.
        try {
            initCompanyFetch()
        } catch (e: Exception) {
            log(e)
            resultSharedFlow.emit(Result.Error)
        }
    }

    suspend fun initCompanyFetch() {
        // Logged-in users get the branding of the company stored in their signup setting. Everyone
        // else gets it from the branding provider.
        if (loggedInUserProvider.loggedIn) {
            val signupCompanyId = settingService.get(BrandingSetting.SIGNUP_COMPANY)?.value
            getLocalBranding(signupCompanyId)
        } else {
            getExternalBranding()
        }
    }

    /**
     * Retrieves the stored company branding from the database if enabled.
     * Otherwise, we emit an error state.
     */
    suspend fun getLocalBranding(signupCompanyId: String?) {
        if (signupCompanyId.isNullOrEmpty()) {
            resultSharedFlow.emit(Result.Error)
            return
        }
        val company = companyRepository.get(id = signupCompanyId)
        val setting = companyConnectionSettingRepository.fetchForCompany(signupCompanyId)
        // Both the company and its connection setting must exist locally. If either is missing,
        // this falls through to Error.
        if (company != null && setting != null) {
            val stored = ConfiguredCompanyDTO(
                companyName = company.companyName,
                companyConnectionSetting = setting.toDTO()
            ).apply {
                version = company.version
                id = company.id
                modified = company.modified
                connectedToOtherUser = company.connectedToOtherUser
                connectedToType = company.connectedToType
                connectedToUserId = company.connectedToUserId
                contactType = company.contactType
                documentCounter = company.documentCounter
                fromUserDb = company.fromUserDb
                contactStatus = company.contactStatus
            }
            // A stored company with branding disabled also ends in Error.
            if (stored.companyConnectionSetting.enableBranding) {
                resultSharedFlow.emit(Result.LoadedLocal(stored))
                return
            }
        }
        resultSharedFlow.emit(Result.Error)
    }

    /**
     * Retrieves the external company per the branding information.
     * 1. Locally check if the company branding is stored.
     * 2. If the stored company has the same id as the incoming brand id, we just use it.
     * Otherwise, we fetch the new company branding with [persistUpdatedCompanyBrand].
     * 3. Based on the retrieved company, we finally update the saved company, and emit the state.
     */
    suspend fun getExternalBranding() {
        val brandingInfo = BrandInfo(
            deepLink = brandingInfoProvider.getBrandingDeepLink(),
            brandId = brandingInfoProvider.getBrandingCompanyId()
        )
        // No branding information available at all.
        if (brandingInfo.brandId == null) {
            resultSharedFlow.emit(Result.Error)
            return
        }
        val storedBrandInfo = brandingInfoProvider.brandingConfig
        // We can use the locally stored company info.
        if (storedBrandInfo != null && storedBrandInfo.id == brandingInfo.brandId) {
            // A cached config with branding disabled gives Error without refetching, because the
            // return below skips the API call.
            if (storedBrandInfo.companyConnectionSetting.enableBranding) {
                resultSharedFlow.emit(Result.LoadedExternal(storedBrandInfo))
            } else {
                resultSharedFlow.emit(Result.Error)
            }
            return
        }
        // brandId is not null here, since the null case returned above.
        persistUpdatedCompanyBrand(brandingInfo.brandId!!)
    }

    /**
     * Fetches the configured company info by id, saves it and emits the state.
     */
    suspend fun persistUpdatedCompanyBrand(companyId: String) {
        // The company cannot be fetched from the API if it has not been done earlier, and the device is offline.
        if (!networkStatusProvider.isOnline()) {
            resultSharedFlow.emit(Result.Error)
            return
        }
        val configuredCompany = companyApi.getExternalCompany(id = companyId).execute()
        // The config is saved even when branding is disabled. A later call with the same brand id
        // then gives Error from the cache without going online.
        brandingInfoProvider.save(configuredCompany)
        if (configuredCompany.companyConnectionSetting.enableBranding) {
            resultSharedFlow.emit(Result.LoadedExternal(configuredCompany))
        } else {
            resultSharedFlow.emit(Result.Error)
        }
    }
}
