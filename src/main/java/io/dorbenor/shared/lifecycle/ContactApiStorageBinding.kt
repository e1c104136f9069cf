/*
 * Produces a Kodein Singleton binding for StorageService<ContactApiDTO>, with scope and context
 * copied from the builder when invoke is called; the created service wraps daoModule.contactDAO.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package io.dorbenor.shared.lifecycle

import io.dorbenor.shared.domain.dtos.ContactApiDTO
import io.dorbenor.shared.lifecycle.modules.DaoModule
import io.dorbenor.shared.storage.StorageService
import org.kodein.di.DI
import org.kodein.di.bindings.DIBinding
import org.kodein.di.bindings.Singleton
import org.kodein.type.GenericJVMTypeTokenDelegate
import org.kodein.type.JVMTypeToken
import org.kodein.type.TypeReference
import org.kodein.type.typeToken

class ContactApiStorageBinding(
    private val builder: DI.MainBuilder,
    private val daoModule: DaoModule
) : () -> DIBinding<*, *, StorageService<ContactApiDTO>> {

    override fun invoke(): DIBinding<*, *, StorageService<ContactApiDTO>> {
        val scope = builder.scope
        val contextTypeWrap = builder.contextType
        val explicitContext = builder.explicitContext
        // superType of the anonymous TypeReference keeps ContactApiDTO in the key instead of raw
        // StorageService; the Class cast cannot be checked at runtime because of erasure.
        return Singleton(
            scope,
            contextTypeWrap,
            explicitContext,
            GenericJVMTypeTokenDelegate(
                typeToken(object : TypeReference<StorageService<ContactApiDTO>>() {}.superType) as JVMTypeToken<StorageService<ContactApiDTO>>,
                StorageService::class.java as Class<StorageService<ContactApiDTO>>
            ),
            null,
            true
        ) {
            // Evaluated lazily on first retrieval and then reused, so contactDAO is read at that
            // point.
            StorageService(daoModule.contactDAO)
        }
    }
}
