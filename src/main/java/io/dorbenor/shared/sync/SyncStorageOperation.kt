/*
 * Declares per-type storage steps for sync: batch persist and remove, and stash then commit local
 * modifications.
 */
package io.dorbenor.shared.sync

import io.dorbenor.shared.domain.dtos.BaseDTO

interface SyncStorageOperation<T : BaseDTO> {

    fun batchPersist(objects: Iterable<T>)

    fun batchRemove(idsToDelete: Iterable<String>)

    fun commitModified(idsToCommit: Iterable<String>)

    fun stashAndGetModified(): List<T>

}
