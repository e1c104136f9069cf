/*
 * Publishes lists of recently modified companies as Result values on a shared flow. execute loads
 * one live Realm result set and caches it. It then starts a collector through checkChange that
 * re-emits the list on each Realm update, and later execute calls reuse the cache until cleanUp
 * clears it. fetchRecentCompanies runs a separate filtered, limited query on every call and leaves
 * the cache alone, while fetchRecentCompaniesSync returns that result instead of emitting it.
 */
package com.dorbenor.shared.clients.domain.companies

import com.dorbenor.shared.clients.data.model.company.Company
import com.dorbenor.shared.clients.data.repository.company.CompanyRepository
import com.dorbenor.shared.clients.domain.BaseFetchListDataUseCase
import com.dorbenor.shared.clients.extensions.log
import io.dorbenor.shared.domain.dtos.ContactType
import io.realm.kotlin.notifications.UpdatedResults
import io.realm.kotlin.query.RealmResults
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch

class FetchRecentCompaniesUseCase internal constructor(private val companyRepository: CompanyRepository) :
    BaseFetchListDataUseCase<FetchRecentCompaniesUseCase.Result>() {

    /**
     * Live results shared by execute and the update collector; null means the next execute must
     * query and subscribe again.
     */
    private var companyList: RealmResults<Company>? = null

    override val result: SharedFlow<Result>
        get() = resultSharedFlow

    override suspend fun execute() {
        try {
            notifyResult(Result.Loading)
            // Only the first call after construction or cleanUp queries and subscribes, so
            // repeated execute calls reuse one result set instead of adding observers.
            if (companyList == null) {
                companyList = companyRepository.getLatestModifiedCompanies()
                checkChange()
            }
            notifyResult(Result.Loaded(companyList!!))
        } catch (exception: Exception) {
            exception.log()
            notifyResult(Result.Error)
        }
    }

    suspend fun fetchRecentCompanies(
        excludeCompanies: List<String>,
        contactType: ContactType? = null,
        onlyConnected: Boolean = true,
        limit: Int = 3
    ) {
        notifyResult(Result.Loading)
        val result =
            fetchRecentCompaniesSync(excludeCompanies, contactType, onlyConnected, limit)
        notifyResult(result)
    }

    suspend fun fetchRecentCompaniesSync(
        excludeCompanies: List<String>,
        contactType: ContactType? = null,
        onlyConnected: Boolean = true,
        limit: Int = 3
    ): Result {
        // Any exception becomes Result.Error, so a caller of fetchRecentCompanies still gets a
        // final result after Loading.
        return try {
            Result.LoadedFiltered(
                companyRepository.getLatestModifiedCompanies(
                    excludeCompanies,
                    contactType,
                    onlyConnected,
                    limit
                ),
                contactType
            )
        } catch (exception: Exception) {
            exception.log()
            Result.Error
        }
    }

    // Observes the cached list and re-emits it whenever Realm reports an update.
    fun checkChange() {
        companyList?.let {
            // Cancelling the previous job first means a repeat call replaces the collector rather
            // than adding a second one.
            job?.cancel()
            job =
                scope.launch {
                    // Only UpdatedResults re-emit; the initial snapshot is skipped because execute
                    // emits Loaded for it right after this call.
                    it.asFlow().collect { collector ->
                        when (collector) {
                            is UpdatedResults<*> -> {
                                // Swapping in the updated list means a later execute emits the
                                // newest snapshot, not the one first fetched.
                                companyList = collector.list
                                onChange(Result.Loaded(companyList!!))
                            }
                            else -> {
                                // no-op
                            }
                        }
                    }
                }
        }
    }

    override suspend fun onChange(result: Result) {
        resultSharedFlow.emit(result)
    }

    suspend fun notifyResult(result: Result) {
        resultSharedFlow.emit(result)
    }

    override fun cleanUp() {
        super.cleanUp()
        companyList = null
    }

    sealed class Result {
        object Loading : Result()

        object Error : Result()

        data class Loaded(val companies: List<Company>) : Result()

        /**
         * Carries the contactType filter so collectors can tell a filtered query's result apart
         * from the cached list's Loaded.
         */
        data class LoadedFiltered(
            val companies: List<Company>,
            val contactType: ContactType?
        ) : Result()
    }
}
