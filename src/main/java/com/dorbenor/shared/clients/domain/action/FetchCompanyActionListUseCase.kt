/*
 * Gets the list of company ids that have actions, resolves those ids into actions through
 * ActionProvider and CompanyRepository, and emits them as CompanyActionLoaded on the shared flow.
 * The id list comes from the cache key "CompanyActionList" when it is present. Otherwise
 * cacheActions fetches it from ActionApi and stores it. Any exception in this path becomes
 * FetchActionListUseCase.Result.Error. By default the cache is MemoryCacheProvider.
 */
package com.dorbenor.shared.clients.domain.action

import com.dorbenor.shared.clients.data.model.action.ActionProvider
import com.dorbenor.shared.clients.data.repository.company.CompanyRepository
import com.dorbenor.shared.clients.domain.BaseFetchListDataUseCase
import com.dorbenor.shared.clients.extensions.log
import com.dorbenor.shared.clients.provider.CacheProvider
import com.dorbenor.shared.clients.provider.MemoryCacheProvider
import io.dorbenor.shared.async.execute
import io.dorbenor.shared.http.ActionApi
import kotlinx.coroutines.flow.SharedFlow

class FetchCompanyActionListUseCase(
    private val companyRepository: CompanyRepository,
    private val companyActionApi: ActionApi,
    private val cacheProvider: CacheProvider = MemoryCacheProvider
) : BaseFetchListDataUseCase<FetchActionListUseCase.Result>() {

    override val result: SharedFlow<FetchActionListUseCase.Result> get() = resultSharedFlow

    override suspend fun execute() {
        try {
            // Falls back to the API when nothing is cached yet
            val companyIds = cacheProvider.getValue("CompanyActionList") as List<String>? ?: cacheActions()
            // If the fetch failed, companyIds is the empty list from cacheActions, so a network
            // failure still reaches this call. It is reported as Error only if getCompanyActions
            // throws.
            notifyResult(FetchActionListUseCase.Result.CompanyActionLoaded(ActionProvider.getCompanyActions(companyIds, companyRepository)))
        } catch (e: Exception) {
            notifyResult(FetchActionListUseCase.Result.Error)
            log(e)
        }
    }

    /**
     * Only a successful response is cached. A failure returns an empty list without caching it, so
     * the next execute calls the API again.
     */
    suspend fun cacheActions(): List<String> {
        return try {
            val pagingList = companyActionApi.getCompaniesWithActions().execute().also {
                // The value stored here is read back with an unchecked cast to List<String>. A
                // cached value that is not a list throws, and execute turns that into Error.
                cacheProvider.setValue("CompanyActionList", it)
            }

            pagingList
        } catch (e: Exception) {
            log(e)

            emptyList()
        }
    }

    suspend fun notifyResult(result: FetchActionListUseCase.Result) {
        resultSharedFlow.emit(result)
    }

}
