/*
 * Adapts a DTO repository, found by DTO class on first use, to the sync layer's storage
 * operations. Incoming DTOs are written and then linked. stashAndGetModified and commitModified
 * let the sync side collect local changes and then confirm them by id. Persisting, removing,
 * stashing and committing are skipped while the realm is closed.
 */
package com.dorbenor.shared.clients.data.storage

import com.dorbenor.shared.clients.data.model.Entity
import com.dorbenor.shared.clients.core.RealmHelper
import com.dorbenor.shared.clients.data.model.enums.SyncStatus
import com.dorbenor.shared.clients.data.provider.RepositoryProvider
import io.dorbenor.shared.domain.dtos.BaseDTO
import io.dorbenor.shared.sync.SyncStorageOperation
import io.realm.kotlin.TypedRealm
import kotlin.reflect.KClass

class KRealmObjectStorage<DTO : BaseDTO>(
    private val dtoClass: KClass<DTO>,
    private val realm: TypedRealm = RealmHelper.realm
) : SyncStorageOperation<DTO> {

    /**
     * Lazy, so the repository is resolved against the given realm only when first needed.
     */
    val dtoRepository by lazy { RepositoryProvider.getDTORepository(dtoClass, realm) }

    fun persist(dto: DTO): DTO {
        if (dtoRepository.isRealmValid()) {
            val existing = dtoRepository.fetch(dto.id)
            // A stored record whose syncStatus is CHANGED is never overwritten by incoming data.
            // New or other records are written, then their relationships are built.
            if (existing == null || (existing as Entity).syncStatus != SyncStatus.CHANGED) {
                dtoRepository.addOrUpdate(dto)
                dtoRepository.makeRelationship(dto)
            }
        }
        // The input DTO comes back whether or not it was written.
        return dto
    }

    override fun batchPersist(objects: Iterable<DTO>) = objects.forEach(::persist)

    override fun batchRemove(idsToDelete: Iterable<String>) {
        if (dtoRepository.isRealmValid()) {
            dtoRepository.batchRemove(idsToDelete, null)
        }
    }

    override fun stashAndGetModified(): List<DTO> {
        // The list is read before the realm check, so it is returned even when stashing is
        // skipped.
        val modifiedObjects = dtoRepository.modified
        if (dtoRepository.isRealmValid()) {
            dtoRepository.stashModified()
        }
        return modifiedObjects
    }

    override fun commitModified(idsToCommit: Iterable<String>) {
        if (dtoRepository.isRealmValid()) {
            dtoRepository.commitModified(idsToCommit.toList())
        }
    }

    operator fun get(id: String): DTO? = dtoRepository.get(id)
}
