/*
 * Resolves the company linked to a conversation and publishes its state as Result values on
 * resultSharedFlow. The suspend execute reads the companyId from the conversation cache, then
 * fetchAndObserve emits the current company once and launches a job that keeps reporting its
 * changes. The company field tracks the last Loaded or CompanyNotFound result, and each new fetch
 * cancels the previous observer job.
 */
package com.dorbenor.shared.clients.domain.conversation

import com.dorbenor.shared.clients.data.model.company.Company
import com.dorbenor.shared.clients.data.repository.company.CompanyRepository
import com.dorbenor.shared.clients.domain.BaseFetchDataUseCase
import com.dorbenor.shared.clients.extensions.log

import io.realm.kotlin.ext.isValid
import io.realm.kotlin.notifications.DeletedObject
import io.realm.kotlin.notifications.UpdatedObject

import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.launch

class FetchConversationCompanyUseCase(private val companyRepository: CompanyRepository,
                                      private val conversationCacheManager: IConversationCacheManager = ConversationCacheManager): BaseFetchDataUseCase<FetchConversationCompanyUseCase.Params, FetchConversationCompanyUseCase.Result>() {

    sealed class Result {
        data class Loaded (val company: Company): Result()
        object CompanyNotFound: Result()
        object Loading: Result()
        object Error: Result()
    }

    class Params () {
        lateinit var conversationId: String
    }

    /**
     * Set by the initial lookup in fetchAndObserve and by onChange, and cleared on
     * CompanyNotFound, while Loading and Error leave it unchanged.
     */
    var company: Company? = null

    override suspend fun onChange(result: Result) {
        if (result is Result.Loaded) {
            company = result.company
        }

        if (result is Result.CompanyNotFound) {
            company = null
        }

        resultSharedFlow.emit(result)
    }

    override suspend fun execute(params: Params) {
        try {
            resultSharedFlow.emit(Result.Loading)

            // A missing cache entry, conversation or companyId leads to CompanyNotFound rather
            // than Error.
            val companyId = conversationCacheManager.get(params.conversationId)?.conversation?.companyId

            if (companyId != null) {
                fetchAndObserve(companyRepository, companyId)
            } else {
                resultSharedFlow.emit(Result.CompanyNotFound)
            }
        } catch (e: Exception) {
            // Catches failures from the cache lookup and the initial fetch; exceptions inside the
            // launched collector do not reach this handler.
            log(e)
            resultSharedFlow.emit(Result.Error)
        }
    }

    /**
     * Returns the company or null without emitting results, touching the company field or starting
     * an observer.
     */
    fun execute (conversationId: String): Company? {
        val company = conversationCacheManager.get(conversationId)?.conversation?.companyId?.let {
            companyId -> companyRepository.fetch(companyId)
        }
        return company
    }

    suspend fun fetchAndObserve(
        repo: CompanyRepository,
        companyId: String
    ) {

        // Cancelling first keeps one collector alive, so switching conversations stops results for
        // the old company.
        job?.cancel()
        val companyQuery = repo.fetchObservable(companyId)

        company = companyQuery.find()

        if (company != null) {
            resultSharedFlow.emit(Result.Loaded(companyQuery.find()!!))
        } else {
            resultSharedFlow.emit(Result.CompanyNotFound)
        }

        // Keep following changes to the company until the next fetch cancels this job
        job = scope.launch {
            // Updates less than 500 ms apart collapse into the last one, so two changes 200 ms
            // apart yield a single Loaded.
            companyQuery
                .asFlow()
                .debounce(500L)
                .collect {
                    when (it) {
                        is UpdatedObject -> {
                            val updatedObject = it.obj
                            if (updatedObject.isValid() && !updatedObject.deleted) {
                                onChange(Result.Loaded(updatedObject))
                            } else {
                                onChange(Result.CompanyNotFound)
                            }
                        }
                        is DeletedObject -> {
                            onChange(Result.CompanyNotFound)
                        }
                        else -> {}
                    }
                }
        }
    }
}
