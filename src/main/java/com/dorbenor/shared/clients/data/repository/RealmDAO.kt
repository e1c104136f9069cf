/*
 * Adapts a Realm-backed DTO repository to the DAO interface by wrapping each repository call in an
 * Operation. The Realm and the repository are built lazily on first use, so realmProvider is not
 * called at construction. Each operation runs its repository call synchronously inside execute and
 * hands the result to onData, or any caught Exception to onError.
 */
package com.dorbenor.shared.clients.data.repository

import com.dorbenor.shared.clients.data.provider.RepositoryProvider
import io.dorbenor.shared.async.Operation
import io.dorbenor.shared.domain.dtos.BaseDTO
import io.dorbenor.shared.http.PagingList
import io.dorbenor.shared.storage.DAO
import io.dorbenor.shared.storage.query.QueryCriterion
import io.dorbenor.shared.storage.query.SortOrder
import io.realm.kotlin.TypedRealm
import kotlin.reflect.KClass

class RealmDAO<DTO : BaseDTO>(dtoClass: KClass<DTO>, val realmProvider: () -> TypedRealm) : DAO<DTO> {

    /**
     * realmProvider is invoked once, on first access; every later access reuses that same
     * TypedRealm.
     */
    val realm by lazy { realmProvider() }

    /**
     * Built on first access from dtoClass and realm, which also forces realm to open at that
     * point.
     */
    val repository by lazy {
        @Suppress("UNCHECKED_CAST")
        RepositoryProvider.getDTORepository(dtoClass, realm)
    }

    override fun put(entity: DTO): Operation<DTO> = object : Operation<DTO>() {
        override fun cancel() {
            cancelOperation()
        }

        override fun execute(onData: (DTO) -> Unit, onError: (t: Throwable) -> Unit) {
            // An Exception thrown by onData itself is also caught here and passed to onError.
            try {
                // The DTO returned by persist is forwarded, not the entity passed in.
                onData(repository.persist(entity))
            } catch (e: Exception) {
                onError(e)
            }
        }

        private fun cancelOperation() {
            // no op
        }
    }

    override fun get(id: String): Operation<DTO?> = object : Operation<DTO?>() {
        override fun cancel() {
            cancelOperation()
        }

        override fun execute(onData: (DTO?) -> Unit, onError: (t: Throwable) -> Unit) {
            try {
                // A null from the repository reaches onData unchanged, which is why the Operation
                // type is nullable.
                onData(repository.get(id))
            } catch (e: Exception) {
                onError(e)
            }
        }

        private fun cancelOperation() {
            // no op
        }

    }

    override fun deleteById(id: String): Operation<Boolean> = object : Operation<Boolean>() {
        override fun cancel() {
            cancelOperation()
        }

        override fun execute(onData: (Boolean) -> Unit, onError: (t: Throwable) -> Unit) {
            try {
                // The Boolean from delete is forwarded as is.
                onData(repository.delete(id))
            } catch (e: Exception) {
                onError(e)
            }
        }

        private fun cancelOperation() {
            // no-op
        }
    }

    override fun doFilter(
        offset: Int?,
        limit: Int?,
        criteria: List<QueryCriterion>?,
        sortOrder: List<SortOrder>
    ): Operation<PagingList<DTO>> = object : Operation<PagingList<DTO>>() {
        override fun cancel() {
            cancelOperation()
        }

        override fun execute(onData: (PagingList<DTO>) -> Unit, onError: (t: Throwable) -> Unit) {
            try {
                // Null offset, limit and criteria are passed straight through, so the repository's
                // filter decides what they mean.
                onData(repository.filter(offset, limit, criteria, sortOrder))
            } catch (e: Exception) {
                onError(e)
            }
        }

        private fun cancelOperation() {
            // no-op
        }

    }
}
