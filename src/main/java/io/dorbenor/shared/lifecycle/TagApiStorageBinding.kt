/*
 * Produces a Kodein Singleton binding for StorageService<TagApiDTO>, with scope and context taken
 * from the builder when invoke is called; the created service wraps daoModule.tagDAO.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package io.dorbenor.shared.lifecycle

import io.dorbenor.shared.domain.dtos.TagApiDTO
import io.dorbenor.shared.lifecycle.modules.DaoModule
import io.dorbenor.shared.storage.StorageService
import org.kodein.di.DI
import org.kodein.di.bindings.DIBinding
import org.kodein.di.bindings.Singleton
import org.kodein.type.GenericJVMTypeTokenDelegate
import org.kodein.type.JVMTypeToken
import org.kodein.type.TypeReference
import org.kodein.type.typeToken

class TagApiStorageBinding(
    private val builder: DI.MainBuilder,
    private val daoModule: DaoModule
) : () -> DIBinding<*, *, StorageService<TagApiDTO>> {

    override fun invoke(): DIBinding<*, *, StorageService<TagApiDTO>> {
        val scope = builder.scope
        val contextTypeWrap = builder.contextType
        val explicitContext = builder.explicitContext
        // superType of the anonymous TypeReference keeps TagApiDTO in the binding key; the raw
        // Class cast is unchecked because generic arguments are erased.
        return Singleton(
            scope,
            contextTypeWrap,
            explicitContext,
            GenericJVMTypeTokenDelegate(
                typeToken(object : TypeReference<StorageService<TagApiDTO>>() {}.superType) as JVMTypeToken<StorageService<TagApiDTO>>,
                StorageService::class.java as Class<StorageService<TagApiDTO>>
            ),
            null,
            true
        ) {
            // Evaluated once on first retrieval, so tagDAO is read at that point and the result is
            // reused.
            StorageService(daoModule.tagDAO)
        }
    }
}
