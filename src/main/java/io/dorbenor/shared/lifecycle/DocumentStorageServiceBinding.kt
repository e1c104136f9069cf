/*
 * Produces a Kodein singleton binding that lazily wraps the document DAO in a StorageService, in
 * the same way as the other storage bindings.
 */
package io.dorbenor.shared.lifecycle

import io.dorbenor.shared.domain.dtos.DocumentApiDTO
import io.dorbenor.shared.lifecycle.modules.DaoModule
import io.dorbenor.shared.storage.StorageService
import org.kodein.di.DI
import org.kodein.di.bindings.DIBinding
import org.kodein.di.singleton

class DocumentStorageServiceBinding(private val builder: DI.MainBuilder, private val daoModule: DaoModule) :
    () -> DIBinding<*, *, StorageService<DocumentApiDTO>> {
    /**
     * Each invoke returns a fresh binding with its own cached instance.
     */
    override fun invoke(): DIBinding<*, *, StorageService<DocumentApiDTO>> = builder.singleton {
        StorageService(daoModule.documentDAO)
    }
}
