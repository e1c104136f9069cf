package com.dorbenor.shared.clients.domain.companies

import com.dorbenor.shared.clients.data.model.company.CompanyConnectionSetting
import com.dorbenor.shared.clients.data.repository.company.CompanyConnectionSettingRepository
import com.dorbenor.shared.clients.domain.BaseFetchDataUseCase
import com.dorbenor.shared.clients.extensions.log
import io.realm.kotlin.notifications.DeletedObject
import io.realm.kotlin.notifications.UpdatedObject
import kotlinx.coroutines.launch

class FetchCompanyConnectionSettingUseCase: BaseFetchDataUseCase<FetchCompanyConnectionSettingUseCase.Params, FetchCompanyConnectionSettingUseCase.Result>() {

    /**
     * Must be assigned before execute is first called, since lateinit access before assignment
     * throws.
     */
    lateinit var companyConnectionSettingRepository: CompanyConnectionSettingRepository

    sealed class Result {
        object Loading: Result()
        data class Loaded(val companyConnectionSetting: CompanyConnectionSetting): Result()
        data class NotFound(val companyId: String): Result()
        object Error: Result()
    }

    data class Params(
        val companyId: String
    )

    /**
     * Cached setting for the company last queried; its fId decides whether execute must query
     * again, and it is null both before any query and after a NotFound.
     */
    private var companyConnectionSetting: CompanyConnectionSetting? = null

    override suspend fun execute(params: Params) {
        // Loading is emitted on every call, even when the cached value is about to be reused.
        resultSharedFlow.emit(Result.Loading)
        try {
            // With the cache holding company "A", asking for "A" reuses it and asking for "B"
            // queries again; a null cache never matches, so a missing company is queried again on
            // each call.
            if (companyConnectionSetting?.fId != params.companyId) {
                initFetchCompanyConnectionSetting(params.companyId)
            } else {
                resultSharedFlow.emit(companyConnectionSetting?.let { Result.Loaded(it) } ?: Result.NotFound(params.companyId))
            }
        } catch (e: Exception) {
            log(e)
            resultSharedFlow.emit(Result.Error)
        }
    }

    suspend fun initFetchCompanyConnectionSetting(companyId: String) {
        // Stops the previous observer so change events for the old company cannot overwrite the
        // cache after switching.
        job?.cancel()
        val liveData = companyConnectionSettingRepository.fetchObservableForCompany(companyId)

        // Reads the current value once so a first Loaded or NotFound is sent before any change
        // event arrives.
        liveData.find().apply {
            companyConnectionSetting = this
            if (this != null) {
                resultSharedFlow.emit(Result.Loaded(this))
            } else {
                resultSharedFlow.emit(Result.NotFound(companyId))
            }
        }
        // Keep observing the setting and forward deletions and updates
        job = scope.launch {
            liveData.asFlow().collect { change ->
                if (change is DeletedObject) onChange(Result.NotFound(companyId))
                if (change is UpdatedObject) onChange(Result.Loaded(change.obj))
            }
        }
    }

    /**
     * The cache is updated before emitting, so a later execute for the same company sees the
     * latest state.
     */
    override suspend fun onChange(result: Result) {
        if (result is Result.Loaded) {
            companyConnectionSetting = result.companyConnectionSetting
        }
        if (result is Result.NotFound) {
            companyConnectionSetting = null
        }
        resultSharedFlow.emit(result)
    }
}
