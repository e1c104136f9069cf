/*
 * Loads a contact by id from the repository, publishes Loaded or NotFound on the shared result
 * flow, and keeps publishing as the stored contact changes. execute re-queries only when the
 * requested id differs from the cached contact's fId. fetchAndObserve cancels the previous
 * observation job, reads the current value with find(), then launches a collector that routes each
 * change through onChange. onChange updates the cached contact before emitting. cleanUp clears the
 * cache, so the next execute fetches again.
 */
package com.dorbenor.shared.clients.domain.companies

import com.dorbenor.shared.clients.data.model.company.Contact
import com.dorbenor.shared.clients.data.repository.company.ContactRepository
import com.dorbenor.shared.clients.domain.BaseFetchDataUseCase
import com.dorbenor.shared.clients.extensions.log
import io.realm.kotlin.notifications.DeletedObject
import io.realm.kotlin.notifications.UpdatedObject
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class FetchContactUseCase(private val contactRepository: ContactRepository) :
    BaseFetchDataUseCase<FetchContactUseCase.Params, FetchContactUseCase.Result>() {

    private var contact: Contact? = null

    private suspend fun notifyResult(result: FetchContactUseCase.Result) {
        resultSharedFlow.emit(result)
    }

    class Params(val contactId: String)

    sealed class Result {
        data class Loaded(val contact: Contact) : Result()
        data class NotFound(val contactId: String) : Result()
    }

    override suspend fun execute(params: Params) {
        try {
            // A null cache compares as null against a non-null id, so the first call always
            // fetches; a repeated id reuses the cached contact.
            if (contact?.fId != params.contactId) {
                initContactFetch(params.contactId)
            }
            // A missing contact and one failing valid() both report NotFound for the requested id.
            contact?.let { fetchedContact ->
                notifyResult(
                    if(fetchedContact.valid()) {
                        Result.Loaded(fetchedContact)
                    } else {
                        Result.NotFound(params.contactId)
                    }
                )
            } ?: notifyResult(Result.NotFound(params.contactId))
        } catch (exception: Exception) {
            // Any failure while fetching is logged and turned into NotFound, so collectors still
            // receive a result.
            log(exception)
            notifyResult(Result.NotFound(params.contactId))
        }
    }

    fun initContactFetch(contactId: String) {
        fetchAndObserve(contactRepository, contactId)
    }

    private fun fetchAndObserve(
        repo: ContactRepository,
        id: String
    ) {
        // Cancelling first leaves a single collector, so changes to a previously requested contact
        // can no longer overwrite the cache.
        job?.cancel()
        val observableQuery =  repo.fetchObservable(id)
        contact = observableQuery.find()
        // Keep observing the contact and forward every change to the result flow
        job = scope.launch {
            // collectLatest drops work on an older change when a newer one arrives; change kinds
            // other than deleted or updated emit nothing.
            observableQuery.asFlow().collectLatest { changes ->
                when {
                    changes is DeletedObject -> onChange(Result.NotFound(id))
                    changes is UpdatedObject -> {
                        val obj = changes.obj
                        if (obj.valid()) {
                            onChange(Result.Loaded(obj))
                        } else {
                            onChange(Result.NotFound(id))
                        }
                    }
                }
            }
        }
    }

    fun fetchContactById(fId: String): Contact? {
        return contactRepository.fetch(fId)
    }

    override val result: SharedFlow<Result> get() = resultSharedFlow

    override fun cleanUp() {
        super.cleanUp()
        contact = null
    }

    override suspend fun onChange(result: Result) {
        when (result) {
            is Result.Loaded -> {
                contact = result.contact
            }
            is Result.NotFound -> {
                contact = null
            }
        }
        notifyResult(result)
    }
}
