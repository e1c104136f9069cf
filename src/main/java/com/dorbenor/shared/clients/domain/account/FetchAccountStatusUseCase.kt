/*
 * Publishes the stored account status as a stream of results: execute first emits Loading, then
 * emits Loaded or StatusNotFound from an initial read of the repository's observable query. It
 * then launches a collector on the inherited scope that reacts to later changes to that object.
 * The collector is kept in the inherited job and cancelled on the next execute, so only one
 * observer runs at a time. onChange keeps accountStatus in line with the last Loaded or
 * StatusNotFound result. Exceptions thrown while setting up are logged and emitted as Error.
 */
package com.dorbenor.shared.clients.domain.account

import com.dorbenor.shared.clients.data.model.account.AccountStatus
import com.dorbenor.shared.clients.data.repository.account.AccountStatusRepository
import com.dorbenor.shared.clients.domain.BaseFetchDataUseCase
import com.dorbenor.shared.clients.extensions.log
import io.realm.kotlin.ext.isValid
import io.realm.kotlin.notifications.DeletedObject
import io.realm.kotlin.notifications.UpdatedObject
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.launch

class FetchAccountStatusUseCase(
    private val accountStatusRepository: AccountStatusRepository,
) :
    BaseFetchDataUseCase<FetchAccountStatusUseCase.Params, FetchAccountStatusUseCase.Result>() {

    /**
     * Last known account status, kept in sync with the emitted results.
     */
    var accountStatus: AccountStatus? = null
        private set

    /**
     * Reads straight from the repository without emitting anything or touching accountStatus.
     */
    fun fetch(): AccountStatus? {
        return accountStatusRepository.fetch()
    }

    override suspend fun execute(params: Params) {
        resultSharedFlow.emit(Result.Loading)
        try {
            fetchAndObserve(accountStatusRepository)
        } catch (ex: Exception) {
            ex.log()
            resultSharedFlow.emit(Result.Error)
        }
    }

    private suspend fun fetchAndObserve(
        repo: AccountStatusRepository,
    ) {
        // Stops the collector from a previous execute so two observers never emit side by side.
        job?.cancel()
        val fetchObservable = repo.fetchObservable()
        // A null snapshot means no status is stored, which becomes StatusNotFound.
        accountStatus = fetchObservable.find()
        accountStatus?.run {
            resultSharedFlow.emit(Result.Loaded(this))
        } ?: kotlin.run {
            resultSharedFlow.emit(Result.StatusNotFound)
        }

        // The collector runs after execute returns, so exceptions inside it do not reach execute's
        // catch block.
        job = scope.launch {
            // Debouncing by 500 ms collapses bursts of changes: updates at 0, 200 and 400 ms
            // produce one emission about 900 ms in, carrying the last state.
            fetchObservable.asFlow()
                .debounce(500)
                .collect {
                    when (it) {
                        is DeletedObject -> onChange(Result.StatusNotFound)
                        is UpdatedObject -> {
                            val data = it.obj

                            // An updated object can still be invalid or flagged deleted, and both
                            // cases count as not found.
                            val res = if (data.isValid() && !data.deleted) {
                                Result.Loaded(accountStatus = data)
                            } else {
                                Result.StatusNotFound
                            }
                            onChange(res)
                        }
                        else -> {}
                    }
                }
        }
    }

    /**
     * The cached field is set before emitting, so a collector that reads accountStatus sees the
     * value just emitted; Loading and Error leave the field unchanged.
     */
    override suspend fun onChange(
        result: Result,
    ) {
        if (result is Result.Loaded) {
            accountStatus = result.accountStatus
        }
        if (result is Result.StatusNotFound) {
            accountStatus = null
        }
        resultSharedFlow.emit(result)
    }

    class Params

    sealed class Result {
        data class Loaded(val accountStatus: AccountStatus) : Result()
        object StatusNotFound : Result()
        object Loading : Result()
        object Error : Result()
    }
}
