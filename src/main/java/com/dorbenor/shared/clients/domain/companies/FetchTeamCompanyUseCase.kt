/*
 * Looks up the company for the logged-in team, publishes it once as a Result on a shared flow, and
 * keeps publishing as the stored record changes. execute() reads the cached team id. It emits
 * NotFound when that id is null or empty, emits Error when an exception reaches it, and otherwise
 * hands the id to fetchAndObserve(). That method emits the current lookup and then starts a
 * coroutine in scope, stored in job, that maps later changes to NotFound or Loaded.
 */
package com.dorbenor.shared.clients.domain.companies

import com.dorbenor.shared.clients.data.model.company.Company
import com.dorbenor.shared.clients.data.repository.company.CompanyRepository
import com.dorbenor.shared.clients.domain.BaseFetchListDataUseCase
import com.dorbenor.shared.clients.extensions.log
import com.dorbenor.shared.clients.provider.TeamLoginInfoProvider
import io.realm.kotlin.ext.isValid
import io.realm.kotlin.notifications.DeletedObject
import io.realm.kotlin.notifications.SingleQueryChange
import io.realm.kotlin.notifications.UpdatedObject
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch

class FetchTeamCompanyUseCase(
    private val companyRepository: CompanyRepository,
    private val teamLoginInfoProvider: TeamLoginInfoProvider
) : BaseFetchListDataUseCase<FetchTeamCompanyUseCase.Result>() {

    sealed class Result {
        object NotFound : FetchTeamCompanyUseCase.Result()
        object Error : FetchTeamCompanyUseCase.Result()
        data class Loaded(val company: Company) : FetchTeamCompanyUseCase.Result()
    }

    /**
     * Lazy, so the provider is asked only on first access, and that value, even null, is kept for
     * the life of this object.
     */
    val teamOwnerId: String? by lazy { teamLoginInfoProvider.getTeamId() }

    fun fetch(teamId: String): Company? = companyRepository.fetch(teamId)

    /**
     * A company without a teamId yields null without querying the repository.
     */
    fun fetch(company: Company): Company? = company.teamId?.let { fetch(it) }

    override suspend fun execute() {
        try {
            if (teamOwnerId.isNullOrEmpty()) {
                notifyResult(Result.NotFound)
                return
            }
            initCompanyFetch(teamOwnerId!!)
        } catch (e: Exception) {
            e.log()
            notifyResult(Result.Error)
        }
    }

    suspend fun initCompanyFetch(teamId: String) {
        fetchAndObserve(companyRepository, teamId)
    }

    suspend fun fetchAndObserve(repo: CompanyRepository, id: String) {
        // Stops the previous observation, so repeated calls leave only one collector emitting
        // results.
        job?.cancel()
        val query = repo.fetchObservable(id)
        // Dynamic attributes are filled here and on each update, so every Loaded carries them.
        val data = query.find()?.let { repo.populateDynamicAttributes(it) }
        val result = data?.let { Result.Loaded(it) } ?: Result.NotFound
        notifyResult(result)
        job = scope.launch {
            query.asFlow().collect { changes: SingleQueryChange<Company> ->
                when (changes) {
                    is DeletedObject<*> -> {
                        val result = Result.NotFound
                        onChange(result)
                    }

                    is UpdatedObject -> {
                        // An update whose object is no longer valid emits nothing.
                        if (changes.obj.isValid()) {
                            val result = Result.Loaded(repo.populateDynamicAttributes(changes.obj))
                            onChange(result)
                        }
                    }

                    else -> {}
                }
            }
        }
    }

    override val result: SharedFlow<Result>
        get() = resultSharedFlow

    /**
     * Both notifyResult and onChange emit to the same flow, so subscribers cannot tell a direct
     * fetch from an observed change.
     */
    suspend fun notifyResult(result: Result) {
        resultSharedFlow.emit(result)
    }

    override suspend fun onChange(result: Result) {
        resultSharedFlow.emit(result)
    }
}
