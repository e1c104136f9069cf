/*
 * Loads foreign tax accounts once per execute, either all of them or only those for the given
 * TaxService, and emits Loaded or NotFound. Unlike a live query, nothing is observed afterwards
 * and no Loading state is emitted. Exceptions during the fetch are logged and emitted as Error.
 * notifyResult keeps the accounts field matching the last emitted result, and cleanUp clears it
 * together with the inherited state before each fetch.
 */
package com.dorbenor.shared.clients.domain.account

import com.dorbenor.shared.clients.data.model.account.ForeignAccount
import com.dorbenor.shared.clients.data.repository.account.ForeignAccountRepository
import com.dorbenor.shared.clients.domain.BaseFetchDataUseCase
import com.dorbenor.shared.clients.extensions.log
import io.dorbenor.shared.domain.taxes.TaxService
import kotlinx.coroutines.flow.SharedFlow

class FetchTaxAccountsUseCase(
    private val accRepository: ForeignAccountRepository,
) : BaseFetchDataUseCase<FetchTaxAccountsUseCase.Params, FetchTaxAccountsUseCase.Result>() {
    /**
     * Exposes the inherited shared flow as the public stream of results.
     */
    override val result: SharedFlow<Result>
        get() = resultSharedFlow
    private var accounts: List<ForeignAccount>? = null

    override suspend fun execute(params: Params) {
        try {
            initDocumentFetch(params.serviceType)
        } catch (ex: Exception) {
            ex.log()
            notifyResult(Result.Error)
        }
    }

    private suspend fun initDocumentFetch(
        service: TaxService?,
    ) {
        cleanUp()
        // A null service type means no filter, so every tax account is fetched.
        accounts = if (service == null) {
            accRepository.fetchAllTaxAccounts()
        } else {
            accRepository.fetchTaxAccountsByType(service)
        }
        onAccountsFetched()
    }

    private suspend fun onAccountsFetched() {
        // A null list and an empty list both produce NotFound.
        accounts?.let { list ->
            when {
                list.isEmpty() -> notifyResult(Result.NotFound)
                else -> notifyResult(
                    Result.Loaded(
                        taxAccounts = list,
                    )
                )
            }
        } ?: run { notifyResult(Result.NotFound) }
    }

    private suspend fun notifyResult(result: Result) {
        if (result is Result.Loaded) {
            accounts = result.taxAccounts
        }
        // Clearing the cached list here stops accounts from an earlier fetch from outliving a
        // failed or empty one.
        if (result is Result.NotFound || result is Result.Error) {
            accounts = null
        }
        resultSharedFlow.emit(result)
    }

    /**
     * Called at the start of every fetch, so each execute begins with no cached accounts.
     */
    override fun cleanUp() {
        super.cleanUp()
        accounts = null
    }

    class Params(
        val serviceType: TaxService?,
    )

    sealed class Result {
        data class Loaded(val taxAccounts: List<ForeignAccount>) : Result()
        object Error : Result()
        object NotFound : Result()
    }
}
