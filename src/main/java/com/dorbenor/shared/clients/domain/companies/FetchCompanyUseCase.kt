/*
 * Looks up a company by id, caches it, and publishes Loaded or NotFound results on a shared flow.
 * execute runs a new query only when the requested id differs from the cached company's fId. After
 * each new query it keeps watching the stored object, so later updates and deletions are sent
 * through onChange, which refreshes the cache and re-emits. fetchAndObserve cancels the previous
 * watcher before starting a new one, and cleanUp clears the cache so the next execute queries
 * again.
 */
package com.dorbenor.shared.clients.domain.companies

import com.dorbenor.shared.clients.data.model.company.Company
import com.dorbenor.shared.clients.data.repository.company.CompanyRepository
import com.dorbenor.shared.clients.domain.BaseFetchDataUseCase
import com.dorbenor.shared.clients.extensions.log
import io.realm.kotlin.notifications.DeletedObject
import io.realm.kotlin.notifications.UpdatedObject
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch

/**
 * use case for getting a company by ID
*/
class FetchCompanyUseCase(private val companyRepository: CompanyRepository): BaseFetchDataUseCase<FetchCompanyUseCase.Params, FetchCompanyUseCase.Result>() {

    class Params(val companyId: String)

    sealed class Result {
        data class Loaded(val company: Company): Result()
        data class NotFound(val companyId: String): Result()
    }

    override val result: SharedFlow<Result>
        get() = super.getResultSharedFlow()

    private var company: Company? = null

    suspend fun notifyResult(result: Result) {
        super.getResultSharedFlow().emit(result)
    }

    override suspend fun execute(params: Params) {
        try {
            // A null cache always queries, because null never equals the id. If "A" is cached and
            // "A" is requested again, the cached object is emitted without another query.
            if (company?.fId != params.companyId) {
                initCompanyFetch(params.companyId)
            }
            // When the query finds nothing, company stays null, so the result is NotFound carrying
            // the requested id.
            val result = company?.let {
                company -> FetchCompanyUseCase.Result.Loaded(company)
            } ?: FetchCompanyUseCase.Result.NotFound(params.companyId)

            notifyResult(result)

        } catch (e: Exception) {
            // Any exception is logged and reported as NotFound instead of being rethrown to the
            // caller.
            log(e)
            notifyResult(FetchCompanyUseCase.Result.NotFound(params.companyId))
        }

    }

    private fun initCompanyFetch(companyId: String) {
        fetchAndObserve(companyRepository, companyId)
    }

    private fun fetchAndObserve(repo: CompanyRepository, id: String) {
        // Only one watcher runs at a time, so changes to a previously watched company cannot
        // overwrite the cache.
        job?.cancel()
        val query = repo.fetchObservable(fId = id)
        // The first value comes straight from find(), and dynamic attributes are filled in the
        // same way as for later updates.
        company = (query.find()?.let { company -> repo.populateDynamicAttributes(company) })

        // keep the cached company in sync with changes to the stored object
        job = scope.launch {
            query.asFlow().collect {
                when (it) {
                    is DeletedObject -> {
                        onChange(Result.NotFound(id))
                    }
                    is UpdatedObject -> {
                        onChange(Result.Loaded(repo.populateDynamicAttributes(it.obj)))
                    }
                    else -> { }
                }
            }
        }
    }

    /**
     * Reads straight from the repository, without the cache or the watcher, and emits nothing.
     */
    fun fetchCompanyById(fId: String): Company? {
        return companyRepository.fetch(fId)
    }

    override fun cleanUp() {
        super.cleanUp()
        company = null
    }

    override suspend fun onChange(result: Result) {
        if (result is Result.Loaded) {
            // The cache is set before emitting, so a subscriber that calls execute again sees the
            // new state.
            this.company = result.company
        }
        if (result is Result.NotFound) {
            this.company = null
        }
        notifyResult(result)
    }

}
