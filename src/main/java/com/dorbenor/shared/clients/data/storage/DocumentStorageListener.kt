/*
 * Hooks that receive the realm, run before a document persists and when one is removed.
 */
package com.dorbenor.shared.clients.data.storage

import io.dorbenor.shared.domain.dtos.DocumentApiDTO
import io.realm.kotlin.TypedRealm

interface DocumentStorageListener {
    fun onPrePersist(docDTO: DocumentApiDTO, realm: TypedRealm)

    fun onRemove(docId: String, realm: TypedRealm)
}
