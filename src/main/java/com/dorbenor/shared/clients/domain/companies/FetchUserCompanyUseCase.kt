/*
 * Looks up one company by the id from the team login info, publishes it as Loaded or NotFound on a
 * shared result flow, then keeps watching it. execute is the entry point: it runs the lookup and
 * turns any thrown exception into a logged NotFound. After the first result, a coroutine in the
 * base class's scope follows the Realm query and publishes again when the company is deleted or
 * changes. Calling it again cancels the earlier watch before starting a new one.
 */
package com.dorbenor.shared.clients.domain.companies

import com.dorbenor.shared.clients.data.model.company.Company
import com.dorbenor.shared.clients.data.repository.company.CompanyRepository
import com.dorbenor.shared.clients.domain.BaseFetchListDataUseCase
import com.dorbenor.shared.clients.extensions.log
import com.dorbenor.shared.clients.provider.TeamLoginInfoProvider
import io.realm.kotlin.ext.isValid
import io.realm.kotlin.notifications.DeletedObject
import io.realm.kotlin.notifications.UpdatedObject
import io.realm.kotlin.query.RealmSingleQuery
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch

class FetchUserCompanyUseCase constructor(
    private val companyRepository: CompanyRepository,
    teamLoginInfoProvider: TeamLoginInfoProvider,
) : BaseFetchListDataUseCase<FetchUserCompanyUseCase.Result>() {
    /**
     * Read from the provider on first use only, then reused for every lookup and every NotFound
     * result.
     */
    val userCompanyId by lazy { teamLoginInfoProvider.getUserCompanyId() }

    suspend fun notifyResult(result: Result) {
        resultSharedFlow.emit(result)
    }

    /**
     * Hands back whatever the repository returns; nothing goes onto the result flow and execute
     * does not use it.
     */
    fun fetch() = companyRepository.getUserCompany(userCompanyId)

    suspend fun initCompanyFetch() {
        fetchAndObserve(companyRepository)
    }

    suspend fun fetchAndObserve(repo: CompanyRepository) {
        // Stops the previous watch so a repeated fetch does not leave two collectors emitting for
        // the same company.
        job?.cancel()
        // When the Realm is not valid, nothing is emitted and no watch starts, so subscribers get
        // no result from this call.
        if (repo.isRealmValid()) {
            val fetchedUserCompanyObservable: RealmSingleQuery<Company> = repo.getUserCompanyObservable(userCompanyId)
            val fetchedUserCompany = fetchedUserCompanyObservable.find()

            // A found company gets its dynamic attributes filled in before wrapping; a null lookup
            // becomes NotFound with the id.
            val loadedAction = fetchedUserCompany?.let {
                Result.Loaded(repo.populateDynamicAttributes(it))
            } ?: Result.NotFound(userCompanyId)
            notifyResult(loadedAction)
            // Keep following the company and report deletions and updates
            job = scope.launch {
                // Change kinds other than delete and update are ignored, because the current state
                // was already emitted just above.
                fetchedUserCompanyObservable.asFlow().collect { result ->
                    when (result) {
                        is DeletedObject -> {
                            onChange(Result.NotFound(userCompanyId))
                        }
                        is UpdatedObject<Company> -> {
                            // An update whose object is no longer valid is skipped, so no Loaded
                            // result is emitted for it.
                            if (result.obj.isValid()) {
                                onChange(Result.Loaded(repo.populateDynamicAttributes(result.obj)))
                            }
                        }
                        else -> {
                            /** not implemented */
                        }
                    }
                }
            }
        }
    }

    sealed class Result {
        data class Loaded(val company: Company) : Result()
        data class NotFound(val companyId: String?) : Result()
    }

    override val result: SharedFlow<Result>
        get() = resultSharedFlow

    override suspend fun execute() {
        try {
            // Only exceptions thrown while setting up the watch land here; failures inside the
            // launched collector are not caught by this block.
            initCompanyFetch()
        } catch (exception: Exception) {
            log(exception)
            val userCompanyNotFound = Result.NotFound(userCompanyId)
            notifyResult(userCompanyNotFound)
        }
    }

    /**
     * Emits to the same shared flow as notifyResult, so subscribers see first loads and later
     * changes in one stream.
     */
    override suspend fun onChange(result: Result) {
        resultSharedFlow.emit(result)
    }
}
